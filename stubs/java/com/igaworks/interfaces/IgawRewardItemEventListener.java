// Stand-in for the offer wall's reward callback (the real ad service can't be had here).
package com.igaworks.interfaces;

public interface IgawRewardItemEventListener {
	void onDidGiveRewardItemResult(boolean isSuccess, String resultMessage, int resultCode, String completedRewardKey);

	void onGetRewardInfo(boolean isSuccess, String resultMessage, IgawRewardItem[] rewardItems);
}
