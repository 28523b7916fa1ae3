/*
 * Chat screen for one room. onCreate picks the room whose otherIdx matches the extra, calls
 * DB.updateNolookClear for it, redraws its stored lines and wires the send button. Sending stores
 * the user's line and draws it, then gets a reply either locally or from the server through ask.
 * Both paths end in answer, which broadcasts the reply with the room's thumb, name and idx and
 * draws it. Each draw appends a row to bottom and scrolls to the end once layout is done.
 */
package com.jy.BotChat;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jy.DB.InterLocalDB;
import com.jy.DB.t_room;
import com.jy.DB.t_talk;
import com.jy.bingsoo.R;
import com.jy.http.http_make_jyk;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tool.Tool_Image;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Chat with one character (extra "otherIdx"). The user's lines are stored with mode 1; the
 * character's answer is shown here and goes as a broadcast to Receiver, which stores it with mode 0.
 */
public class bot_chating_room extends Activity {
	InterLocalDB DB;
	t_room room;
	Typeface mTypeface;
	EditText editText1;
	LinearLayout bottom;
	ScrollView scroll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bot_chating_room);
		mTypeface = Typeface.createFromAsset(getAssets(), "nanum.ttf");
		new Tool_Image().init_img(this);
		DB = new InterLocalDB(this);

		// Precondition: some room from get_room has this otherIdx; if several do, the last wins,
		// and with none room stays null and room.other below throws NullPointerException.
		int otherIdx = getIntent().getIntExtra("otherIdx", 0);
		for (t_room r : DB.get_room()) {
			if (r.otherIdx == otherIdx) room = r;
		}
		DB.updateNolookClear(otherIdx);

		// Looked up before any line is drawn: each sent line's row has a view with the id send too.
		View send_btn = findViewById(R.id.send);
		editText1 = (EditText) findViewById(R.id.editText1);
		bottom = (LinearLayout) findViewById(R.id.bottom);
		scroll = (ScrollView) findViewById(R.id.scroll);
		TextView top_name = (TextView) findViewById(R.id.top_name);
		top_name.setTypeface(mTypeface);
		top_name.setText(room.other);
		ImageLoader.getInstance().displayImage(room.thumbnail, (ImageView) findViewById(R.id.thumb), Tool_Image.options);

		// get_talk answers newest first; the screen shows the newest last.
		ArrayList<t_talk> talks = DB.get_talk(room.idx);
		// Rows of mode 1 are the user's own lines; any other mode is drawn as the character's.
		for (int i = talks.size() - 1; i >= 0; i--) {
			if (talks.get(i).mode == 1) DrawSendMessage(talks.get(i).talk);
			else DrawRecvMessage(talks.get(i).talk);
		}

		send_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String user_msg = editText1.getText().toString();
				// Only a fully empty field is refused; a line of spaces is sent.
				if (user_msg.equals("")) {
					Toast.makeText(bot_chating_room.this, "글을 입력해주세요", Toast.LENGTH_SHORT).show();
					return;
				}
				// The user's line is stored and drawn before any reply is asked for, so its row
				// always comes above the reply's.
				editText1.setText("");
				DB.insert_talk(room.idx, user_msg, 1);
				DrawSendMessage(user_msg);
				// When fuck.is_fuck accepts the line, the reply is fuck.re_fuck's text and no
				// server request is made.
				if (fuck.is_fuck(user_msg)) {
					answer(fuck.re_fuck());
				} else {
					ask(user_msg);
				}
			}
		});
	}

	/** Asks the app server for the character's answer to the line. */
	void ask(String user_msg) {
		ArrayList<String> Array_param = new ArrayList<String>();
		Array_param.add("charIdx");
		Array_param.add(room.otherIdx + "");
		Array_param.add("msg");
		Array_param.add(user_msg);
		// Only the JSONObject onSuccess is overridden; optString gives "" when the response has no
		// answer key, and that empty reply is still drawn and broadcast.
		http_make_jyk.get(http_make_jyk.ANSWER, Array_param, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				answer(response.optString("answer"));
			}
		});
	}

	/** Shows the character's answer and hands it to Receiver, which stores it. */
	void answer(String text) {
		Intent intent = new Intent(this, Receiver.class);
		intent.putExtra("thumb", room.thumbnail);
		intent.putExtra("answered", text);
		intent.putExtra("name", room.other);
		intent.putExtra("idx", room.idx);
		sendBroadcast(intent);
		DrawRecvMessage(text);
	}

	void DrawRecvMessage(String text) {
		// Rows are only ever added, never reused, so bottom grows by one view per line.
		LinearLayout row = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.chat_recv_layout, null);
		((TextView) row.findViewById(R.id.recv_talk)).setText(text);
		((TextView) row.findViewById(R.id.name)).setText(room.other);
		ImageLoader.getInstance().displayImage(room.thumbnail, (ImageView) row.findViewById(R.id.rev_image), Tool_Image.options);
		bottom.addView(row);
		scrollToEnd();
	}

	void DrawSendMessage(String text) {
		// The row's id send is looked up inside the row, so it cannot reach the activity's button
		// of the same id.
		View row = LayoutInflater.from(this).inflate(R.layout.chat_send_layout, null);
		((TextView) row.findViewById(R.id.send)).setText(text);
		bottom.addView(row);
		scrollToEnd();
	}

	void scrollToEnd() {
		// Posting runs the scroll after the new row is laid out; scrolling at once would stop
		// short of it.
		scroll.post(new Runnable() {
			@Override
			public void run() {
				scroll.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1234);
	}
}
