package app.home;

import com.welnerio.Home.HomeMainEntity;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * This subclass keeps List<HomeMainEntity> as a runtime type argument for parsing the paged "list"
 * array.
 */
public class PagedListTypeToken extends TypeToken<List<HomeMainEntity>> {}
