/*
 * Inflates lable_layout into itself when constructed; the context must be an Activity, or the cast
 * throws ClassCastException.
 */
package com.obrinia.views;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.obrinia.baomanyi.R;

public class MenuLandscapeLinearLayout extends LinearLayout {

	public MenuLandscapeLinearLayout(Context context) {
		super(context);
		((Activity) getContext())
				.getLayoutInflater().inflate(R.layout.lable_layout, this);
	}

}
