/*
 * Binds a list of t_char friends to rows showing a thumbnail, name and talk text, hiding the
 * purchase icon for characters whose idx is marked true in the default shared preferences. The
 * list is held by reference, so a caller that changes it and calls notifyDataSetChanged sees the
 * rows follow; updateReceiptsList replaces its contents in place.
 */
package com.jy.FriendView;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.DB.t_char;
import com.jy.bingsoo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tool.Tool_Image;

import java.util.ArrayList;

public class friend_Adapter extends BaseAdapter
 {
	 
	 
	
	 /**
	  * This is the caller's list object itself, not a copy.
	  */
	 private ArrayList<t_char> friendDatas = null;
	 private LayoutInflater mLayoutInflater = null;
	 SharedPreferences shared_pref = null;
	 
	 ImageView thumb,purchase;
	 TextView name,talk;
	 
	 Tool_Image init_Image;
	 ImageLoaderConfiguration config;
	 DisplayImageOptions options;
	 Typeface mTypeface;
	 
	 private Context context;
	 public friend_Adapter(Context context,ArrayList<t_char> friendDatas,Typeface mTypeface)
	 {
		 this.context = context;
		 this.friendDatas = friendDatas;
		 this.mTypeface = mTypeface;
		 
		 mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 config = Tool_Image.config;
		 options = Tool_Image.options;
		 shared_pref = PreferenceManager.getDefaultSharedPreferences(context);
		 
	 }
	 @Override
	 public int getCount() {
	 return friendDatas.size();
	 }

	 @Override
	 public t_char getItem(int position) {
	 return friendDatas.get(position);
	 }

	 /**
	  * The item id is just the row position.
	  */
	 @Override
	 public long getItemId(int position) {
	        return position;
	 }
	 
	 /**
	  * Clears before adding, so passing the same list object as friendDatas leaves the list empty.
	  */
	 public void updateReceiptsList(ArrayList<t_char> newlist) 
	 {
		 friendDatas.clear();
		 friendDatas.addAll(newlist);
		 this.notifyDataSetChanged();
	 }
	 
	 private void setGlobalFont(View view) 
	 {
		if (view != null && view instanceof ViewGroup) 
		{
			ViewGroup vg = (ViewGroup) view;
			int vgCnt = vg.getChildCount();
			for (int i = 0; i < vgCnt; i++) 
			{
				View v = vg.getChildAt(i);
				if (v instanceof TextView) 
				{
					((TextView) v).setTypeface(mTypeface);
				}
				setGlobalFont(v);
			}
		}
	 }
	 
	 @Override
	 public View getView(final int pos, View view, ViewGroup parent) 
	 {
		LayoutInflater inflater = mLayoutInflater;
		// Only freshly inflated rows are styled; recycled views keep the typeface they were given
		// when first inflated.
		if (view == null) 
		{
			view = inflater.inflate(R.layout.item_friend, null);
			if (view != null && view instanceof ViewGroup) 
			{
				ViewGroup vg = (ViewGroup) view;
				int len = vg.getChildCount();
				for (int i = 0; i < len; i++) 
				{
					View v = vg.getChildAt(i);
					if (v instanceof TextView) 
					{
						((TextView) v).setTypeface(mTypeface);
					}
					setGlobalFont(v);
				}
			}
			
		}
		
		// Views are looked up on every call and stored in fields, so those fields refer to the row
		// bound most recently.
		thumb = (ImageView)view.findViewById(R.id.thumb);
		name = (TextView)view.findViewById(R.id.name);
		talk = (TextView)view.findViewById(R.id.talk);
		purchase = (ImageView)view.findViewById(R.id.purchase);
		
		ImageLoader.getInstance().displayImage(friendDatas.get(pos).image, thumb,options);
		name.setText(friendDatas.get(pos).name);
		talk.setText(friendDatas.get(pos).talk);
		
		// Looks up the idx as a text key; a missing key counts as not owned and leaves the
		// purchase icon visible.
		Boolean is_perchase = shared_pref.getBoolean(friendDatas.get(pos).idx+"", false);
		// Both branches set visibility because a recycled row may still carry the state of the
		// character it showed before.
		if(is_perchase)
		{			
			purchase.setVisibility(View.GONE);
		}else{
			purchase.setVisibility(View.VISIBLE);
		}
		
		
		
		return view;
	 }
}
