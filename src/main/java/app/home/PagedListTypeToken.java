/*
 * Gson list type, used to parse the list array of a page.
 */
package app.home;

import com.welnerio.Home.HomeMainEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PagedListTypeToken extends TypeToken<List<HomeMainEntity>> {}
