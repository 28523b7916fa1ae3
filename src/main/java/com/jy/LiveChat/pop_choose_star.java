package com.jy.LiveChat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.jy.bingsoo.R;

/**
 * Popup grid of characters to pick from; the caller sets its adapter and click listener.
 */
public class pop_choose_star extends Dialog {
	public GridView star_gridView;

	public pop_choose_star(Context context, Typeface mTypeface) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pop_choose_star);
		star_gridView = (GridView) findViewById(R.id.star_gridView);
		((TextView) findViewById(R.id.top_name)).setTypeface(mTypeface);
	}
}
