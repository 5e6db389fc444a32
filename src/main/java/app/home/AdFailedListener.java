package app.home;

/**
 * On failure, the ad row at the captured index is removed from the shared list.
 */
public class AdFailedListener extends c.d.b.b.a.b_2 {

    public final HomeAdapter adapter;
    public final int position;

    public AdFailedListener(HomeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void c(int i) {
        adapter.recipes.remove(position);
        adapter.e(position);
        adapter.a.c(position, adapter.recipes.size());
    }
}
