/*
 * Shows two promotional links that both open the same store listing. onCreateView wires both text
 * views to this fragment. A click tries the market scheme first, then the web store page. If
 * neither activity could start, it shows a short error toast.
 */
package com.galnonex.easykanji;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class PromoLinksFragment extends BaseFragment implements View.OnClickListener {

	private TextView promoLink1;
	private TextView promoLink2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.promo_layout, container, false);
		setState(MenuState.MainMenu);
		promoLink1 = (TextView) view.findViewById(R.id.textViewPromo1);
		promoLink1.setOnClickListener(this);
		promoLink2 = (TextView) view.findViewById(R.id.textViewPromo2);
		promoLink2.setOnClickListener(this);
		initialized = true;
		return view;
	}

	@Override
	public void onClick(View view) {
		// Clicks from other views are ignored; both links behave the same way.
		if (view == promoLink1 || view == promoLink2) {
			boolean error = true;

			// Only ActivityNotFoundException is caught for the first attempt, so other failures
			// propagate; the second attempt catches every exception.
			try {
				Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				marketIntent.setData(Uri.parse("market://details?id=com.galnonex.easykanjiplus"));
				startActivity(marketIntent);
				error = false;
			} catch (ActivityNotFoundException e) {
			}
			// fall back to the web store page when no market app handles the link
			if (error) {
				try {
					Intent remarketIntent = new Intent(Intent.ACTION_VIEW);
					remarketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.galnonex.easykanjiplus"));
					startActivity(remarketIntent);
					error = false;
				} catch (Exception f) {
				}
			}
			if (error) {
				Toast.makeText(mainFragment.getApplicationContext(), R.string.error_link, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * True once onCreateView has finished building the view.
	 */
	@Override
	public boolean isLocked() {
		return initialized;
	}

}
