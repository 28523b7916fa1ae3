/*
 * Dialog that inflates its layout once in the constructor and exposes the found views as public
 * fields, so the caller fills the images and texts and attaches the two buttons' listeners.
 */
package com.jy.FriendView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.bingsoo.R;

/**
 * A friend's detail popup: both images, name, talk line and uploader, with the news and talk
 * buttons.
 */
public class pop_detail_friend extends Dialog {
	public ImageView big_thumb, thumb;
	public TextView name, talk, writer;
	public Button news, talk_friend;

	public pop_detail_friend(Context context, Typeface mTypeface) {
		super(context);
		// The feature must be requested before setContentView; the framework rejects it once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pop_detail_friend);
		big_thumb = (ImageView) findViewById(R.id.big_thumb);
		thumb = (ImageView) findViewById(R.id.thumb);
		name = (TextView) findViewById(R.id.name);
		talk = (TextView) findViewById(R.id.talk);
		writer = (TextView) findViewById(R.id.writer);
		news = (Button) findViewById(R.id.news);
		talk_friend = (Button) findViewById(R.id.talk_friend);
		// Button extends TextView, so both buttons share the array and get the typeface too; the
		// two image views get none.
		for (TextView v : new TextView[] { name, talk, writer, news, talk_friend }) {
			v.setTypeface(mTypeface);
		}
	}
}
