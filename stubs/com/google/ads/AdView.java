// Stand-in for the AdMob ad view; no ad service is rebuilt, so it never has an ad.
package com.google.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public boolean isReady() {
		return false;
	}
}
