/*
 * On launch, opens the local DB and fetches the character catalogue from the app server only when
 * the DB holds no characters. Each JSON object in the reply becomes a t_char, and the whole list
 * is stored before MainActivity opens. Either failure callback shows a toast and still opens the
 * main screen, so the app goes on without a catalogue. Every path ends in start_main, which also
 * finishes this activity.
 */
package com.jy.bingsoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jy.DB.InterLocalDB;
import com.jy.DB.t_char;
import com.jy.http.http_make_jyk;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Launcher: fills the character catalogue from the app server when the DB has none, then opens
 * the main screen.
 */
public class Splash extends Activity {
	/**
	 * Opened in onCreate and used again in the HTTP success callback, so it has to outlive
	 * onCreate.
	 */
	InterLocalDB DB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		DB = new InterLocalDB(this);
		// A count of zero is the only case that goes to the network; any stored character skips
		// the fetch entirely.
		if (DB.get_character_count() == 0) {
			load_character();
		} else {
			start_main();
		}
	}

	void load_character() {
		// An empty list gives http_make_jyk.get zero name/value pairs, so the GET carries no query
		// parameters.
		http_make_jyk.get(http_make_jyk.CHARACTER, new ArrayList<String>(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				ArrayList<t_char> list = new ArrayList<t_char>();
				for (int i = 0; i < response.length(); i++) {
					JSONObject o = response.optJSONObject(i);
					t_char item = new t_char();
					// The opt getters return 0 or "" for a missing key, so an incomplete object is
					// still stored with default fields.
					item.idx = o.optInt("idx");
					item.name = o.optString("name");
					item.price = o.optInt("price");
					item.image = o.optString("image");
					item.bigImage = o.optString("bigImage");
					item.gender = o.optInt("gender");
					item.talk = o.optString("talk");
					item.str = o.optString("str");
					item.uploader = o.optString("uploader");
					list.add(item);
				}
				// The insert runs before start_main so the main screen finds the catalogue already
				// in the DB.
				DB.insert_character(list);
				start_main();
			}

			// This overload is called when the error body parses as JSON; the next one is called
			// when it does not. Both end the same way.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				fail();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				fail();
			}
		});
	}

	void fail() {
		Toast.makeText(this, "서버에 연결할 수 없습니다.", Toast.LENGTH_SHORT).show();
		start_main();
	}

	void start_main() {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing removes the splash from the back stack, so Back on the main screen does not
		// return here.
		finish();
	}
}
