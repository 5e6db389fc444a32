package app.home;

/**
 * Stores the loaded ad on the item at the index captured when loading began.
 */
public class NativeAdListener implements c.d.b.b.a.n.j.b_2 {

    public final HomeAdapter adapter;
    public final int position;

    public NativeAdListener(HomeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void a(c.d.b.b.a.n.j unifiedNativeAd) {
        adapter.recipes.get(position).request = unifiedNativeAd;
        adapter.c(position);
    }
}
