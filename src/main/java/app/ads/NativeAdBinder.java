/*
 * Fills a UnifiedNativeAdView with one loaded native ad. The asset views must already be
 * registered on it, as AdViewHolder does, because each getter's result is cast to TextView,
 * Button, ImageView or RatingBar. The headline and media come from the SDK implementation's
 * delegate, and a RemoteException from either call is logged and that asset is left empty.
 * Optional assets are shown when present and hidden when null. The ad is then attached to the
 * view, and video lifecycle callbacks are registered only if the controller has a delegate.
 */
package app.ads;

import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.internal.ads.AdsHelpers;
import com.google.android.gms.internal.ads.MediaContentImpl;
import com.google.android.gms.internal.ads.UnifiedNativeAdImpl;

public class NativeAdBinder {
    public void populateAdView(UnifiedNativeAd adData, UnifiedNativeAdView adView) {
        // Headline and media content
        TextView headlineView = (TextView) adView.getHeadlineView();
        // The ad must be the SDK's UnifiedNativeAdImpl, whose delegate and icon fields are read
        // directly below; any other implementation throws ClassCastException.
        UnifiedNativeAdImpl adImpl = (UnifiedNativeAdImpl) adData;
        String headline;
        // A RemoteException from the delegate is logged and the headline becomes null; a null
        // headline, from either path, leaves the TextView empty.
        try {
            if (false) {
                throw (RemoteException) null;
            }
            headline = adImpl.delegate.getHeadline();
        } catch (RemoteException e) {
            AdsHelpers.logError("", e);
            headline = null;
        }
        headlineView.setText(headline);
        MediaView mediaView = adView.getMediaView();
        MediaContentImpl mediaContent = null;
        try {
            if (false) {
                throw (RemoteException) null;
            }
            // The delegate's media content is fetched twice, once for the null check and once to
            // wrap it; a null result or a RemoteException leaves mediaContent null for
            // setMediaContent.
            if (adImpl.delegate.getMediaContent() != null) {
                mediaContent = new MediaContentImpl(adImpl.delegate.getMediaContent());
            }
        } catch (RemoteException e) {
            AdsHelpers.logError("", e);
        }
        mediaView.setMediaContent(mediaContent);
        // Hide the unavailable assets
        if (adData.getBody() == null)
            adView.getBodyView().setVisibility(View.INVISIBLE);
        else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(adData.getBody());
        }
        // Missing text assets use INVISIBLE, which keeps their space in the layout so the visible
        // ones do not move.
        if (adData.getCallToAction() == null)
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(adData.getCallToAction());
        }
        // Unlike the other assets, a missing icon uses GONE and collapses its space; the drawable
        // is taken from the implementation's icon field.
        if (adImpl.icon == null)
            adView.getIconView().setVisibility(View.GONE);
        else {
            ((ImageView) adView.getIconView()).setImageDrawable(adImpl.icon.drawable);
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (adData.getPrice() == null)
            adView.getPriceView().setVisibility(View.INVISIBLE);
        else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(adData.getPrice());
        }

        if (adData.getStore() == null)
            adView.getStoreView().setVisibility(View.INVISIBLE);
        else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(adData.getStore());
        }
        // The rating is a boxed number; its float value is set on the RatingBar before the view is
        // shown.
        if (adData.getStarRating() == null)
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        else {
            ((RatingBar) adView.getStarRatingView()).setRating(adData.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (adData.getAdvertiser() == null)
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        else {
            ((TextView) adView.getAdvertiserView()).setText(adData.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Assign native adData object to the native view.
        adView.setNativeAd(adData);
        // Get the video controller for the ad.
        VideoController vc = adData.getVideoController();
        boolean hasVideo = false;
        // vc.delegate is read while holding vc.lock's monitor. A non-null value counts as having video.
        synchronized (vc.lock) {
            if (vc.delegate != null) {
                hasVideo = true;
            }
        }
        // Register lifecycle callbacks only when the ad has video content.
        if (hasVideo) {
            // The callback overrides only onVideoEnd, and that override has an empty body.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                }
            });
        }
    }
}
