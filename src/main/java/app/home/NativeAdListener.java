package app.home;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stores the loaded ad on the item that was at the index captured when loading began, wherever
 * the list has moved it.
 */
public class NativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final HomeAdapter adapter;
    public final com.welnerio.Home.HomeMainEntity slot;

    public NativeAdListener(HomeAdapter adapter, int position) {
        this.adapter = adapter;
        this.slot = adapter.recipes.get(position);
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        int position = adapter.recipes.indexOf(slot);
        if (position < 0) return;
        slot.nativeAd = unifiedNativeAd;
        adapter.notifyItemChanged(position);
    }
}
