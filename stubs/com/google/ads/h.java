// Stand-in for the AdMob ad view (obfuscated h); no ad service is rebuilt, so it never has an ad.
package com.google.ads;

import android.content.Context;
import android.view.View;

public class h extends View {

	public h(Context context) {
		super(context);
	}

	public boolean isReady() {
		return false;
	}
}
