/*
 * Builds the banner strip of the main screen. onCreateView sizes a PromoBannerSwitcher to the
 * screen width, shows its promo and creates an AdView that is not placed in any layout. refreshAd,
 * called by the owner on each new screen, passes that AdView to the banner only after it reports
 * ready, so until then the promo stays.
 */
package com.galnonex.easykanji;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdView;

/**
 * The banner strip of layout main_fragment. The promo shows and rotates until an ad is ready,
 * which the ad stand-in never is.
 */
public class AdsFragment extends Fragment {

	private PromoBannerSwitcher banner;
	private AdView adView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		banner = new PromoBannerSwitcher(getActivity());
		// Full width, 50 dp tall: the size of a phone ad banner.
		banner.loadBanner(metrics.widthPixels, (int) (50 * metrics.density), getActivity());
		banner.showPromo();
		// refreshAd reads this field, so refreshAd must not run before onCreateView, while adView
		// is still null.
		adView = new AdView(getActivity());
		return banner;
	}

	/**
	 * Called on every new screen. Only a ready ad replaces the promo; calling showPromo again
	 * would flip the banner to its blank spacer.
	 */
	void refreshAd() {
		if (adView.isReady()) {
			banner.showAdView(adView);
		}
	}
}
