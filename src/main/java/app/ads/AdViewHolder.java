/*
 * Holds one native-ad row. It finds the card and the ad view in the inflated layout and registers
 * each asset view on the ad view, so a binder can later fetch them through the ad view's getters
 * and the ads SDK knows which view shows which asset.
 */
package app.ads;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.welnerio.R;

public class AdViewHolder extends RecyclerView.ViewHolder {
    public UnifiedNativeAdView adView;
    public CardView cardView;

    public AdViewHolder(View view) {
        super(view);
        cardView = view.findViewById(R.id.card_view);
        adView = view.findViewById(R.id.ad_view);
        // The cast throws ClassCastException if ad_media in the layout is not a MediaView.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
    }
}
