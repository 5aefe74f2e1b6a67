/*
 * A ViewSwitcher that fills an ad slot with either an ad view or a rotating promotional text
 * banner. loadBanner must run first: it stores the size and activity, adds an invisible spacer
 * child and builds the text view. showPromo adds the text, makes the switcher clickable and starts
 * a TimerHandler whose ticks rotate the message. showAdView swaps in an ad, clears the click
 * listener, sends the handler message 1 and drops it, so a later showPromo starts a new handler. A
 * click opens the store listing, then the web page, and shows a toast if both fail.
 */
package com.galnonex.easykanji;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.ads.AdView;

public class PromoBannerSwitcher extends ViewSwitcher implements View.OnClickListener, ViewLifecycle, TickListener {

	/**
	 * Four message resources are cycled in order, and the index wraps back to 0 after the last
	 * one.
	 */
	private static final int[] promoMessageIds = { R.string.promo_banner_1, R.string.promo_banner_2, R.string.promo_banner_3, R.string.promo_banner_4 };

	private int promoWidth;
	private int promoHeight;
	private Activity activity;
	private int currentBannerIndex;
	private AdView adView;
	private TextView promoTextView;
	/**
	 * Non-null only while the promo rotation runs; showPromo uses it as a guard so the text view
	 * is not added twice.
	 */
	private TimerHandler promoHandler = null;
	private long lastRotateTime;

	public PromoBannerSwitcher(Context context) {
		super(context);
	}

	public TextView createBannerView(String message) {
		DebugLog.info("create view "+promoWidth+" "+promoHeight);
		LayoutInflater inflater = activity.getLayoutInflater();
		// The view is inflated without a parent, so its size comes from the setWidth and setHeight
		// calls below.
		TextView textView = (TextView) inflater.inflate(R.layout.promo_banner_layout, null);
		textView.setWidth(promoWidth);
		textView.setHeight(promoHeight);
		textView.setText(message);
		textView.setTextColor(Color.WHITE);
		return textView;
	}

	@Override
	public void onTick() {
		// Example: if lastRotateTime is 0 and a tick arrives at 8001 ms, index 3 becomes (3+1)%4 =
		// 0 and the first message shows again. A tick at 8000 ms or less changes nothing.
		if (System.currentTimeMillis() - lastRotateTime > 8000) { // rotate banner every 8 seconds
			currentBannerIndex = (currentBannerIndex + 1) % promoMessageIds.length;
			lastRotateTime = System.currentTimeMillis();
			promoTextView.setText(activity.getResources().getString(promoMessageIds[currentBannerIndex]));
		}
	}

	public void loadBanner(int width,int height,Activity act) {
		promoWidth = width;
		promoHeight = height;
		DebugLog.info("load banner "+promoWidth+" "+promoHeight);
		this.activity = act;
		currentBannerIndex = 0;
		TextView separator = new TextView(activity);
		separator.setHeight(promoHeight);
		separator.setWidth(promoWidth);
		separator.setVisibility(View.INVISIBLE);
		addView(separator);
		// The push_top_in animation is set on the switcher itself, not on each child.
		setAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.push_top_in));
		promoTextView = createBannerView(activity.getResources().getString(promoMessageIds[currentBannerIndex]));
	}

	public void showAdView(AdView newAdView) {
		DebugLog.info("adding ad view "+newAdView.getWidth()+" "+newAdView.getHeight()+" child count:"+getChildCount());
		try {

			// Two children means the spacer plus the promo or an old ad. All of them are removed,
			// so the new ad becomes the only child.
			if (getChildCount() == 2) {
				removeAllViews();
			} else if (adView != null) {
				for (int i = getChildCount(); i >= 0; --i) {
					View child = getChildAt(i);
					if (child == adView) {
						removeView(adView);
					}
				}
			}
			this.adView = newAdView;
			addView(adView);
			showNext();
			setOnClickListener(null);
			if (promoHandler != null) {
				promoHandler.sendEmptyMessage(1);
				promoHandler = null;
			}
		} catch (Exception e) {
			// Any exception while swapping in the ad falls back to showing the promo text.
			e.printStackTrace();
			showPromo();
		}
	}

	public void showPromo() {
		if (promoHandler == null) {
			DebugLog.info("show promo");
			
			// With two children, the old ad is removed and the spacer kept. If there is no ad,
			// every child is cleared before the text is added.
			if (getChildCount() == 2) {
				if (adView != null) {
					removeView(adView);
				} else {
					removeAllViews();
				}
			}
			addView(promoTextView);
			setOnClickListener(this);
			lastRotateTime = System.currentTimeMillis();
			promoHandler = new TimerHandler(this);
			promoHandler.sendEmptyMessage(0);
		}
		// Runs even when the promo is already active, flipping to the other child.
		showNext();
	}

	public int getPromoHeight() {
		return promoHeight;
	}

	public int getPromoWidth() {
		return promoWidth;
	}
	

	@Override
	public void onClick(View v) {
		// Stays true until one of the two startActivity calls succeeds; if it is still true at the
		// end, a toast reports the link error.
		boolean error = true;

		try {
			Intent marketIntent = new Intent(Intent.ACTION_VIEW);
			marketIntent.setData(Uri.parse("market://details?id=com.galnonex.easykanjiplus"));
			activity.startActivity(marketIntent);
			error = false;
		} catch (ActivityNotFoundException e) {
		}
		// fall back to the web store page when no market app handles the link
		if (error) {
			try {
				Intent remarketIntent = new Intent(Intent.ACTION_VIEW);
				remarketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.galnonex.easykanjiplus"));
				activity.startActivity(remarketIntent);
				error = false;
			} catch (Exception f) {
			}
		}
		if (error) {
			Toast.makeText(activity.getApplicationContext(), R.string.error_link, Toast.LENGTH_SHORT).show();
		}
	}

}
