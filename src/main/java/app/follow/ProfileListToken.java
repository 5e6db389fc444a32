/*
 * Gson type token for a list of ProfileEntity, used for first pages.
 */
package app.follow;

import com.google.gson.reflect.TypeToken;
import com.welnerio.Profile.ProfileEntity;

import java.util.List;

public class ProfileListToken extends TypeToken<List<ProfileEntity>> {
}
