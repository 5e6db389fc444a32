package app.home;

import com.welnerio.Home.HomeMainEntity;

import java.util.List;

/**
 * It has the same element type and is used when the whole response body is parsed on a full
 * reload.
 */
public class HomeListTypeToken extends c.d.d.c0.a_2<List<HomeMainEntity>> {}
