/*
 * Feeds a GridView from a list of t_char, one item_star cell per entry showing its name and its
 * image loaded through ImageLoader with Tool_Image.options. A cell gets the typeface only when
 * first inflated and keeps it when recycled, while text and image are set on every bind.
 */
package com.jy.LiveChat;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.DB.t_char;
import com.jy.bingsoo.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tool.Tool_Image;

import java.util.ArrayList;

/**
 * Grid adapter for characters: image and name. It reads from the list it was given without
 * copying it.
 */
public class star_Adapter extends BaseAdapter {
	private ArrayList<t_char> starDatas;
	private LayoutInflater mLayoutInflater;
	Typeface mTypeface;

	public star_Adapter(Context context, ArrayList<t_char> starDatas, Typeface mTypeface) {
		this.starDatas = starDatas;
		this.mTypeface = mTypeface;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The size is read on each call, so changes to the caller's list show after
		// notifyDataSetChanged.
		return starDatas.size();
	}

	@Override
	public t_char getItem(int position) {
		return starDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.item_star, null);
			((TextView) view.findViewById(R.id.name)).setTypeface(mTypeface);
		}
		((TextView) view.findViewById(R.id.name)).setText(starDatas.get(pos).name);
		// Called on every bind, so a recycled cell is pointed at the current entry's image.
		ImageLoader.getInstance().displayImage(starDatas.get(pos).image, (ImageView) view.findViewById(R.id.thumb), Tool_Image.options);
		return view;
	}
}
