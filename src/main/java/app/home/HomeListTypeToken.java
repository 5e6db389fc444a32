/*
 * Gson list type, used to parse a full reload's response body.
 */
package app.home;

import com.welnerio.Home.HomeMainEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class HomeListTypeToken extends TypeToken<List<HomeMainEntity>> {}
