package com.jy.FriendView;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jy.bingsoo.R;
import com.jy.http.http_make_jyk;

import java.net.URLEncoder;

/**
 * News about the character named by the extra "name", as the app server's news page lists it.
 */
public class news extends Activity {
	public String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		name = getIntent().getStringExtra("name");
		((TextView) findViewById(R.id.top_name)).setText(name + " 뉴스");
		WebView web = (WebView) findViewById(R.id.web);
		web.setWebViewClient(new WebViewClient());
		try {
			web.loadUrl(http_make_jyk.NEWS_PAGE + "?name=" + URLEncoder.encode(name, "UTF-8"));
		} catch (Exception e) {
		}
	}
}
