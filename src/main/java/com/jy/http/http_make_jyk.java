package com.jy.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * The app server: its base URL, its endpoints, and one GET over android-async-http. The handler
 * is called back on the thread that made the request.
 */
public class http_make_jyk {
	public static final String BASE_URL = "http://app-server.example/";

	public static final String CHARACTER = BASE_URL + "character/";
	public static final String NEWS = BASE_URL + "news/";
	public static final String PURCHASECHAR = BASE_URL + "purchaseChar/";
	public static final String ANSWER = BASE_URL + "answer/";
	public static final String NEWS_PAGE = BASE_URL + "newsPage/";

	static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * nameValuePairs holds each parameter's name followed by its value, e.g. "charIdx", "12".
	 */
	public static void get(String url, ArrayList<String> nameValuePairs, JsonHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		for (int i = 0; i + 1 < nameValuePairs.size(); i += 2) {
			params.put(nameValuePairs.get(i), nameValuePairs.get(i + 1));
		}
		client.get(url, params, handler);
	}
}
