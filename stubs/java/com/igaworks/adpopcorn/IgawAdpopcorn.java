// Stand-in for the offer wall (the real ad service can't be had here): it only records that the
// wall was opened, and gives no reward.
package com.igaworks.adpopcorn;

import android.content.Context;

public class IgawAdpopcorn {
	public static int openCount;

	public static void openOfferWall(Context context) {
		openCount++;
	}
}
