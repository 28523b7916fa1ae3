/*
 * Side panel dialog built once in its constructor; the caller fills the public list, master name
 * and image, and sets the out button's listener. Only the name and the button get the typeface.
 */
package com.jy.LiveChat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jy.bingsoo.R;

/**
 * The live room's side popup: the room master's name and image, the member list and a close
 * button.
 */
public class pop_chat_side extends Dialog {
	public ListView list;
	public TextView bangjang_name;
	public ImageView bangjang_thumb;
	public Button out;

	public pop_chat_side(Context context, Typeface mTypeface) {
		super(context);
		// Must come before setContentView, since window features are rejected once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pop_chat_side);
		list = (ListView) findViewById(R.id.list);
		bangjang_name = (TextView) findViewById(R.id.bangjang_name);
		bangjang_thumb = (ImageView) findViewById(R.id.bangjang_thumb);
		out = (Button) findViewById(R.id.out);
		bangjang_name.setTypeface(mTypeface);
		out.setTypeface(mTypeface);
	}
}
