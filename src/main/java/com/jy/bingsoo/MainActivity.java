package com.jy.bingsoo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garridor.bna.BnA;
import com.jy.DB.InterLocalDB;
import com.jy.FriendView.FriendView;
import com.jy.LiveChat.LiveView;
import com.jy.setting.SettingView;

/**
 * Main screen: the friends, live chat and settings tabs. It starts the BnA SDK, and its back key
 * asks through BnA whether to leave.
 */
public class MainActivity extends FragmentActivity {
	public static final String GCM_PROJECT_NUMBER = "100000000001";
	public static final String ANALYTICS_ID = "UA-00000000-1";

	Typeface mTypeface;
	InterLocalDB DB;
	public FriendView friendView;
	public LiveView liveView;
	public SettingView settingView;
	Fragment current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs take their context, font and DB in their constructors, so the framework can't
		// make them again after a rotation or a restore: the tabs are always made anew below.
		super.onCreate(null);
		setContentView(R.layout.main);
		mTypeface = Typeface.createFromAsset(getAssets(), "nanum.ttf");
		DB = new InterLocalDB(this);

		friendView = new FriendView(this, mTypeface, DB);
		liveView = new LiveView(this, mTypeface, DB);
		settingView = new SettingView(this, mTypeface);
		// All three stay added and are only shown or hidden, so each keeps its view.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.content, friendView)
				.add(R.id.content, liveView)
				.add(R.id.content, settingView)
				.hide(liveView)
				.hide(settingView)
				.commit();
		current = friendView;

		tab(R.id.tab_friend, friendView);
		tab(R.id.tab_live, liveView);
		tab(R.id.tab_setting, settingView);

		BnA.initBnA(this, true, GCM_PROJECT_NUMBER, ANALYTICS_ID);
	}

	void tab(int id, final Fragment fragment) {
		TextView tab = (TextView) findViewById(id);
		tab.setTypeface(mTypeface);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(fragment);
			}
		});
	}

	public void show(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().hide(current).show(fragment).commit();
		current = fragment;
		// The settings view is made once, so its heart count is read again each time it is shown.
		if (fragment == settingView) ((TextView) settingView.getView().findViewById(R.id.heart_cnt))
				.setText(String.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getInt("coin", 3)));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BnA.showSweetBacktAd(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
