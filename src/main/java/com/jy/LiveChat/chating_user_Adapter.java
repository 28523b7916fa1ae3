/*
 * Binds the users of the current chat room to rows of the item_chating_user layout. As in the room
 * list, the constructor loads the character table once, and getView matches each user's character
 * code against it to show a name and image. Per-row decoration depends on static fields of
 * soket_make_jyk. is_oner decides whether the remove-user button appears, and sid and masterId
 * mark the user's own row and the owner's row, where that button is hidden.
 */
package com.jy.LiveChat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.DB.InterLocalDB;
import com.jy.DB.t_char;
import com.jy.bingsoo.R;
import com.jy.socket.soket_make_jyk;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tool.Tool_Image;

import java.util.ArrayList;

public class chating_user_Adapter extends BaseAdapter {
	ImageView thumb, get_out_user;
	TextView name;
	int rand = 1;
	private ArrayList<chating_user_item> mUserDatas = null;
	private LayoutInflater mLayoutInflater = null;
	ArrayList<t_char> infoList = new ArrayList<t_char>();

	private Context context;
	InterLocalDB DB;

	Tool_Image init_Image;

	ImageLoaderConfiguration config;
	DisplayImageOptions options;

	public chating_user_Adapter(Context context,
			ArrayList<chating_user_item> userDatas, InterLocalDB db) {
		this.context = context;
		this.mUserDatas = userDatas;
		this.mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.DB = db;

		init_Image = new Tool_Image();

		init_Image.init_img(context);

		config = Tool_Image.config;
		options = Tool_Image.options;

		infoList.clear();
		infoList = DB.get_character();
	}

	@Override
	public int getCount() {
		return mUserDatas.size();
	}

	@Override
	public chating_user_item getItem(int position) {
		return mUserDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	 /**
	  * Copies newlist into the held list in place and redraws, so the list given to the
	  * constructor or setDatas changes too. Passing that same list leaves it empty, because it is
	  * cleared before the copy.
	  */
	 public void updateReceiptsList(ArrayList<chating_user_item> newlist) {
    	 mUserDatas.clear();
         mUserDatas.addAll(newlist);
	     this.notifyDataSetChanged();
	 }
	 

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = mLayoutInflater;
		if (view == null) {
			view = inflater.inflate(R.layout.item_chating_user, null);
		}

		thumb = (ImageView) view.findViewById(R.id.thumb);
		name = (TextView) view.findViewById(R.id.name);
		get_out_user = (ImageView) view.findViewById(R.id.get_out_user);

		// Only the room owner sees the kick button
		if(soket_make_jyk.is_oner){
			get_out_user.setVisibility(View.VISIBLE);
		} else {
			get_out_user.setVisibility(View.GONE);
		}
		
		
		// Cleared first, so a user whose character is not loaded shows none of a recycled row's.
		name.setText("");
		ImageLoader.getInstance().displayImage(null, thumb, options);
		// Button visibility is set above, before this loop, so that a match on the user's own row
		// or the owner's row can hide the button again.
		for (int i = 0; i < infoList.size(); i++) {
			if (infoList.get(i).idx == mUserDatas.get(position)
					.getCharacterCode()) {

				// The own-row test comes first, so if sid and masterId are equal the row gets the
				// (나) prefix rather than the owner's.
				if(mUserDatas.get(position).getUserCode().equals(soket_make_jyk.sid)){
					name.setText("(나) " + infoList.get(i).name);
					get_out_user.setVisibility(View.GONE);
				} else if(mUserDatas.get(position).getUserCode().equals(soket_make_jyk.masterId)){				
					name.setText("(방장) " +infoList.get(i).name);
					get_out_user.setVisibility(View.GONE);
				} else {
					name.setText(infoList.get(i).name);
				}
				ImageLoader.getInstance().displayImage(infoList.get(i).image,
						thumb, options);
			}
		}

		return view;
	}

	/**
	 * Unlike updateReceiptsList, this only swaps the reference and does not notify the list view.
	 */
	public void setDatas(ArrayList<chating_user_item> userDatas) {
		this.mUserDatas = userDatas;
	}
}
