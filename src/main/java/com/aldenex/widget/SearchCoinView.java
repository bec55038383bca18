/*
 * Shows a coin count as text beside an icon that can be hidden.
 */
package com.aldenex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.core.TextViewUtils;

public class SearchCoinView extends FrameLayout {
	private TextView coinText;
	private View coinIcon;
	private Context context;
	public SearchCoinView(Context context, AttributeSet attrs) {
		super(context, attrs);	
		this.context = context;
	}

	public SearchCoinView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	public SearchCoinView( Context context) {
		super(context);
		this.context = context;
	}
	/**
	 * Null-checks the icon and changes its visibility only when it is not already GONE.
	 */
	public void hideIcon() {
		if (null != coinIcon && coinIcon.getVisibility() != View.GONE) {
			coinIcon.setVisibility(View.GONE);
		}
	}
	public void setCoinData(int coin) {
	

		// The text is two spaces, a plus sign, the count, then a fixed suffix; for coin 5 it
		// begins "  +5".
		TextViewUtils.setText(coinText,"  +"+coin+"金币");
	}
}
