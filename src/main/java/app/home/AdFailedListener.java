package app.home;

import com.google.android.gms.ads.AdListener;

/**
 * On failure, the ad row that was at the captured index is removed from the shared list, wherever
 * earlier removals have moved it.
 */
public class AdFailedListener extends AdListener {

    public final HomeAdapter adapter;
    public final com.welnerio.Home.HomeMainEntity slot;

    public AdFailedListener(HomeAdapter adapter, int position) {
        this.adapter = adapter;
        this.slot = adapter.recipes.get(position);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        int position = adapter.recipes.indexOf(slot);
        if (position < 0) return;
        adapter.recipes.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.mObservable.notifyItemRangeChanged(position, adapter.recipes.size());
    }
}
