/*
 * Holds the server endpoint URLs, each built by appending a path to BASEURL, the two-letter codes
 * for an ad's link type, and the layout and view resource ids for the front and back ad dialogs.
 */
package com.garridor.bna.util;

import com.garridor.bna.R;

public class Constants {

	// URLS
	// Constants for Normal %for url request & callback request%
	public static final String BASEURL = "http://api-server.example/";

	public static final String trackerUrl = BASEURL + "tracker/";

	/**
	 * The front, back and ez URLs end in an open pkg= parameter, so a package name must be
	 * appended to form a complete request.
	 */
	public static final String getFrontUrl = BASEURL + "getFront/?v=2&pkg=";

	public static final String getBackUrl = BASEURL + "getBack/?v=2&pkg=";

	public static final String getEzUrl = BASEURL + "getEz/?v=2&pkg=";

	public static final String GCM_URL = BASEURL + "registerGcmID/";

	public static final String adViewUrl = BASEURL + "adView/";
	public static final String adClickUrl = BASEURL + "adClick/";

	public static final String pushClick = BASEURL + "pushClick/";
	public static final String pushInstall = BASEURL + "pushInstall/";

	/**
	 * Points at BASEURL itself, with no path added.
	 */
	public static final String gddUserCheck = BASEURL;
	
	//광고 설치 확인
	public static final String adInstall = BASEURL + "adInstall2/";

	/**
	 * Unlike most endpoints these have no trailing slash, so anything appended follows the name
	 * directly.
	 */
	public static final String russianBlue = BASEURL + "russianBlue";
	public static final String pug = BASEURL + "pug";
	
	// LINK_TYPE values
	public static final String LINK_TYPE_WEB = "WB";
	public static final String LINK_TYPE_EA = "EA";
	public static final String LINK_TYPE_TV = "TV";
	public static final String LINK_TYPE_GDD = "GD";
	public static final String LINK_TYPE_GOOGLEMARKET = "GM";
	public static final String LINK_TYPE_TSTORE = "TS";
	public static final String LINK_TYPE_TELEMARKETING = "TM";

	// Resources ID
	public static final int LAYOUT_ADFRONT = R.layout.dialog_adfront;
	public static final int LAYOUT_ADBACK = R.layout.dialog_adback;
	public static final int ID_ADFRONT_BTN_CLOSE = R.id.adfront_btn_close;
	public static final int ID_ADFRONT_IMG = R.id.adfront_img;
	public static final int ID_ADFRONT_LAYOUT = R.id.adfront_layout;
	public static final int ID_ADFRONT_LAYOUT_BOTTOM = R.id.adfront_layout_bottom;

}
