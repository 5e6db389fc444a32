package app.home;

import com.welnerio.Home.HomeMainEntity;

import java.util.List;

/**
 * This subclass keeps List<HomeMainEntity> as a runtime type argument for parsing the paged "list"
 * array.
 */
public class PagedListTypeToken extends c.d.d.c0.a_2<List<HomeMainEntity>> {}
