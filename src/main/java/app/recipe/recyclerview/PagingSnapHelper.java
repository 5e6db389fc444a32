package app.recipe.recyclerview;

import app.recyclerview.PagerSnapHelper;

/**
 * PagerSnapHelper under the recipe viewer's name.
 */
public class PagingSnapHelper extends PagerSnapHelper {
}
