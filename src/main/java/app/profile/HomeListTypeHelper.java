/*
 * Gson type token for a List of HomeMainEntity, the same type as HomeListType.
 */
package app.profile;

import com.google.gson.reflect.TypeToken;
import com.welnerio.Home.HomeMainEntity;

import java.util.List;

public class HomeListTypeHelper extends TypeToken<List<HomeMainEntity>> {
}
