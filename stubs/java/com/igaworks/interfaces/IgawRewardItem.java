// Stand-in for the offer wall's reward item (the real ad service can't be had here).
package com.igaworks.interfaces;

public interface IgawRewardItem {
	int getRewardQuantity();

	void didGiveRewardItem();
}
