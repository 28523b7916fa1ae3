// Stand-in for the offer-wall SDK's session and reward hub (the real service can't be had here).
// It keeps the reward listener the app registers; nothing in it ever hands out a reward by itself.
package com.igaworks;

import android.content.Context;

import com.igaworks.interfaces.IgawRewardItemEventListener;

public class IgawCommon {
	public static IgawRewardItemEventListener rewardListener;
	public static int sessions;

	public static void setClientRewardEventListener(IgawRewardItemEventListener listener) {
		rewardListener = listener;
	}

	public static void startSession(Context context) {
		sessions++;
	}
}
