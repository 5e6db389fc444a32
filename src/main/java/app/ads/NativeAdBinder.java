package app.ads;

import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import c.d.b.b.a.k;
import c.d.b.b.a.n.j;
import c.d.b.b.g.a.c3;
import c.d.b.b.g.a.z2;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Fills the native ad view's asset views from the ad data and hides any asset the ad lacks.
 */
public class NativeAdBinder {
    public void populateAdView(j adData, UnifiedNativeAdView adView) {
        // Headline and media content
        TextView headlineView = (TextView) adView.getHeadlineView();
        z2 adImpl = (z2) adData;
        // If the headline lookup throws, headline stays null and the view shows empty text.
        String headline;
        try {
            if (false) {
                throw (RemoteException) null;
            }
            headline = adImpl.a.a();
        } catch (RemoteException e) {
            c.d.b.b.b.a_2.L1("", e);
            headline = null;
        }
        headlineView.setText(headline);
        MediaView mediaView = adView.getMediaView();
        // Stays null when the lookup returns null or throws, and the media view then gets null
        // content.
        c3 mediaContent = null;
        try {
            if (false) {
                throw (RemoteException) null;
            }
            if (adImpl.a.Q1() != null) {
                mediaContent = new c3(adImpl.a.Q1());
            }
        } catch (RemoteException e) {
            c.d.b.b.b.a_2.L1("", e);
        }
        mediaView.setMediaContent(mediaContent);
        // Hide the unavailable assets
        if (adData.c() == null)
            adView.getBodyView().setVisibility(View.INVISIBLE);
        else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(adData.c());
        }
        if (adData.d() == null)
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(adData.d());
        }
        // The icon uses GONE instead, so its space collapses when there is no icon.
        if (adImpl.c_4 == null)
            adView.getIconView().setVisibility(View.GONE);
        else {
            ((ImageView) adView.getIconView()).setImageDrawable(adImpl.c_4.b);
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (adData.e() == null)
            adView.getPriceView().setVisibility(View.INVISIBLE);
        else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(adData.e());
        }

        if (adData.g() == null)
            adView.getStoreView().setVisibility(View.INVISIBLE);
        else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(adData.g());
        }
        if (adData.f() == null)
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        else {
            ((RatingBar) adView.getStarRatingView()).setRating(adData.f().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (adData.b() == null)
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        else {
            ((TextView) adView.getAdvertiserView()).setText(adData.b());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Assign native adData object to the native view.
        adView.setNativeAd(adData);
        // Get the video controller for the ad.
        k vc = adData.h();
        boolean hasVideo = false;
        // vc.b is read while holding vc.a's monitor. A non-null value counts as having video.
        synchronized (vc.a) {
            if (vc.b != null) {
                hasVideo = true;
            }
        }
        // Register lifecycle callbacks only when the ad has video content.
        if (hasVideo) {
            vc.a(new k.a_2() {
                @Override
                public void a() {
                }
            });
        }
    }
}
