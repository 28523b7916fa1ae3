/*
 * Shows the user's friend characters in a list and lets them search every character and buy new
 * friends with hearts. onCreateView loads all characters from the local database into searchList
 * and copies those with status 1 into myfriendList, which friend_Adapter renders. The find button
 * matches the keyword against each character's '#'-separated tags and fills a grid popup. Tapping
 * an unowned result opens show_purchase, which spends one heart from the "coin" preference, marks
 * the character owned in the database and in a preference keyed by its idx, rebuilds myfriendList
 * and reports the purchase to the server. Tapping a friend opens show_detail_pop for news or chat.
 */
package com.jy.FriendView;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.igaworks.adpopcorn.IgawAdpopcorn;
import com.jy.BotChat.bot_chating_room;
import com.jy.DB.InterLocalDB;
import com.jy.DB.t_char;
import com.jy.DB.t_room;
import com.jy.LiveChat.pop_choose_star;
import com.jy.LiveChat.star_Adapter;
import com.jy.bingsoo.R;
import com.jy.http.http_make_jyk;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tool.SoundSearcher;
import com.tool.Tool_Image;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class FriendView extends Fragment 
{
    Context context;
    Tool_Image init_Image;
    ImageLoaderConfiguration config;
    DisplayImageOptions options;
    Typeface mTypeface;
    
    EditText search_keyword;
    ImageView find;
    
    InterLocalDB DB;
    ArrayList<t_char> searchList = new ArrayList<t_char>();
	ArrayList<t_char> myfriendList = new ArrayList();
	ListView list;
	friend_Adapter friend_Adapter;
	InputMethodManager imm; 
	
	Boolean is_word = false;	
	
	SharedPreferences shared_pref = null;
    
    /**
     * Calls Tool_Image.init_img with the context before reading Tool_Image's static config and
     * options, so those fields are read only after that call.
     */
    public FriendView(Context context,Typeface mTypeface,InterLocalDB DB) 
    {
		this.context = context;
		init_Image = new Tool_Image();
		init_Image.init_img(context);
		config = Tool_Image.config;
		options = Tool_Image.options;
		this.DB  = DB;
		this.mTypeface = mTypeface;
	}
    
    @Override
    public void onResume()
    {
    	super.onResume();
    }
    /**
     * Walks the view tree depth first and applies mTypeface to every TextView below the given
     * view; the view passed in is not styled itself, which is why callers style the root's direct
     * children in their own loop.
     */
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
    
    /**
     * Holds copies of the search hits shown in the pop_choose_star grid; it is cleared and
     * refilled on every search.
     */
    ArrayList<t_char> star_List = new ArrayList();
    
    pop_choose_star pop_choose_star;
    star_Adapter star_Adapter;
    
    @Override
    public View onCreateView(LayoutInflater inflater, 
            ViewGroup container, Bundle savedInstanceState) 
    {
    	shared_pref = PreferenceManager.getDefaultSharedPreferences(context);
    	DB = new InterLocalDB(context);
    	
        View view = inflater.inflate(
                R.layout.friendview, container, false);
        
        // The root's direct children are styled here and setGlobalFont reaches the deeper
        // descendants.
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
        imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE); 
        list = (ListView)view.findViewById(R.id.list);
        
        find = (ImageView)view.findViewById(R.id.find);
        search_keyword = (EditText)view.findViewById(R.id.search_keyword);
        
        friend_Adapter = new friend_Adapter(context,myfriendList,mTypeface);
        list.setAdapter(friend_Adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    {
	        @Override
	        public void onItemClick(AdapterView<?> a, View v, int position, long id) 
	        {
	        	// position indexes myfriendList directly, the same list object the adapter
	        	// renders, so the two stay in step only while that list is changed in place.
	        	show_detail_pop(myfriendList.get(position));
	        }
	    });	
        // searchList keeps every character so a search also finds unowned ones; only status 1
        // entries become friends.
        searchList = DB.get_character();
        myfriendList.clear();
        for(int i = 0; i < searchList.size(); i++)
        {
        	if(searchList.get(i).status == 1)
        	{
        		myfriendList.add(searchList.get(i));
        	}    				        	
        }
		find.setOnClickListener(new View.OnClickListener() 
		{
	    	@Override
	    	public void onClick(View v) 
	    	{
	    		// An empty keyword shows a toast and opens no popup.
	    		if(search_keyword.getText().toString().equals(""))
	    		{
	    			Toast.makeText(context, "검색어를 입력하세요", Toast.LENGTH_SHORT).show();
	    		}else{
	    			star_List.clear();
	    			pop_choose_star = new pop_choose_star(context,mTypeface);
					pop_choose_star.show();					
		    		star_Adapter = new star_Adapter(context,star_List,mTypeface);
		    		pop_choose_star.star_gridView.setAdapter(star_Adapter);
		    		for(int i = 0; i < searchList.size(); i++)
		    		{   			
		    			// Tags are stored as one '#'-separated string, e.g. "a#b" becomes ["a",
		    			// "b"], and SoundSearcher.matchString decides whether the keyword matches
		    			// any of them.
		    			String [] searchData = searchList.get(i).str.split("#");
						String keyWord = search_keyword.getText().toString();
						boolean isData = SoundSearcher.matchString(searchData, keyWord);
						if(isData)
						{
							// A fresh t_char is filled field by field, so star_List entries are
							// separate objects from those in searchList.
							t_char item = new t_char();
							item.idx = searchList.get(i).idx;
							item.name = searchList.get(i).name;
							item.price = searchList.get(i).price;
							item.image = searchList.get(i).image;
							item.bigImage = searchList.get(i).bigImage;
							item.gender = searchList.get(i).gender;
    	    				item.talk = searchList.get(i).talk;
    	    				item.str = searchList.get(i).str;
    	    				star_List.add(item);
						}				    				        	
		        	}
		    		
		    		star_Adapter.notifyDataSetChanged();
		    		pop_choose_star.star_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		    	    {
		    	        @Override
		    	        public void onItemClick(AdapterView<?> a, View v, int position, long id) 
		    	        {
		    	        	star_Adapter.notifyDataSetChanged();
		    	        	// Ownership is read from the preference keyed by the character's idx
		    	        	// as text, e.g. idx 7 reads key "7"; show_purchase sets it to true,
		    	        	// and a missing key means not owned.
		    	        	Boolean is_perchase = shared_pref.getBoolean(star_List.get(position).idx+"", false);						
							if(is_perchase)
							{
								try
								{
									Toast.makeText(context, "이미 친구 입니다.", Toast.LENGTH_SHORT).show();
								}catch(Exception e){}
								
							}else{
								show_purchase(star_List.get(position));
							}
		    	        }
		    	    });
				}	    				
		    }
		});
		friend_Adapter.notifyDataSetChanged();
        return view;
    }
    
    /**
     * Asks for confirmation in a dialog showing the heart cost and balance; confirming buys the
     * character if at least one heart remains.
     */
    public void show_purchase(
    		final t_char item)
    {
    	// Defaults to 3 hearts when "coin" has never been written; this value only feeds the
    	// dialog text.
    	final int coin = shared_pref.getInt("coin", 3);
		new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
		.setTitleText(item.name+"를 구매하시겠습니까?")
		.setContentText("1 하트 소모/" + coin + "하트 보유")
		.setCancelText("아니요")
		.setConfirmText("   예   ")
		.showCancelButton(true)
		.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() 
		{
			@Override
			public void onClick(SweetAlertDialog sDialog)
			{
				sDialog.cancel();
			}
		})
		.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() 
		{
			@Override
			public void onClick(SweetAlertDialog sDialog) 
			{
				sDialog.cancel();
				// Read again so the balance is current at the moment of confirming.
				int coin = shared_pref.getInt("coin", 3);
				// With 3 hearts, confirming stores 2; with 0, no purchase happens and the offer
				// wall opens instead.
				if(coin > 0)
				{					
					searchList.clear();
					myfriendList.clear();
					
					Toast.makeText(context, "친구가 되었습니다", Toast.LENGTH_SHORT).show();
					DB.purchaseChar(item.idx); 	
					
					SharedPreferences.Editor editor = shared_pref.edit();
					editor.putInt("coin", coin - 1);
					editor.putBoolean(item.idx+"", true);
					editor.commit();
					// Reloaded after purchaseChar so the newly bought character's status is seen;
					// myfriendList is refilled in place because friend_Adapter holds a reference
					// to that same list object.
					searchList = DB.get_character();
					for(int i = 0; i < searchList.size(); i++)
					{
						if(searchList.get(i).status == 1)
						{
							myfriendList.add(searchList.get(i));
						}    				        	
					}

	    		    friend_Adapter.notifyDataSetChanged();		
	    		    
	    		    // The server is told about the purchase only after the local state and list
	    		    // are updated.
	    		    http_cnt_purchaseChar(item.idx+"");
	    		    // Closes the search popup kept in the pop_choose_star field.
	    		    pop_choose_star.dismiss();
	    		    
				}else{
					Toast.makeText(context, "하트를 충전해주세요!", Toast.LENGTH_SHORT).show();
					IgawAdpopcorn.openOfferWall(context);
					
				}
				sDialog.cancel();
				
			}
		})
		.show(); 	
    }
    
    
    pop_detail_friend pop_detail_friend;
    /**
     * Fills a detail popup with the character's images, name, talk text and uploader, and wires
     * its news and chat buttons.
     */
    void show_detail_pop(final t_char item)
    {
    	pop_detail_friend = new pop_detail_friend(context,mTypeface);
    	pop_detail_friend.show();
    	
    	ImageLoader.getInstance().displayImage(item.bigImage, pop_detail_friend.big_thumb,options);
    	ImageLoader.getInstance().displayImage(item.image, pop_detail_friend.thumb,options);
    	pop_detail_friend.name.setText(item.name);
    	pop_detail_friend.talk.setText(item.talk);
    	pop_detail_friend.writer.setText("올린이 : "+item.uploader+"님");
    	
    	pop_detail_friend.news.setOnClickListener(new View.OnClickListener() 
    	{
    		@Override
    		public void onClick(View v) 
    		{
    			// The news view is reported to the server before the news screen starts.
    			http_cnt_news(item.idx+"");
    			
    			Intent intent = new Intent(context,news.class);
    			intent.putExtra("name", item.name);
    			startActivity(intent);
    			pop_detail_friend.dismiss();
    		}
    	});
    	
    	pop_detail_friend.talk_friend.setOnClickListener(new View.OnClickListener() 
    	{
    		@Override
    		public void onClick(View v) 
    		{
    			int idx = item.idx;
    			
    			// Scans the stored rooms for one whose otherIdx equals this character, so repeated
    			// taps reuse an existing room instead of inserting another.
    			Boolean have_talk = false;
    			
    			ArrayList<t_room> room = DB.get_room();
    			for(int i = 0; i < room.size(); i++)
    			{
    				if(room.get(i).otherIdx  == idx)
    				{
    					have_talk  = true;
    				}
    			}
    			if(have_talk == false)
    			{
    				DB.insert_room(
    						item.image,
    						item.name, 
    						item.idx);	
    			}
    			
    			pop_detail_friend.dismiss();    				    			
    			
    			Intent intent = new Intent(context, bot_chating_room.class);
    			// SINGLE_TOP lets an already top-most chat screen receive the intent instead of
    			// stacking a new copy.
    			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
    			intent.putExtra("otherIdx", idx);
    			startActivity(intent);    				
    			
    		}
    	});
    }
    
    /**
     * Array_param holds the parameter name followed by its value; the response is passed to the
     * superclass handler and not otherwise used.
     */
    public void http_cnt_news(String charIdx) 
	{
		ArrayList<String> Array_param = new ArrayList<String>();
		Array_param.add("charIdx");
		Array_param.add(charIdx);

		http_make_jyk.get(http_make_jyk.NEWS, Array_param,
				new JsonHttpResponseHandler() 
		{
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) 
					{
						super.onSuccess(statusCode, headers, response);
					}
		});
    }
    /**
     * Same request shape as http_cnt_news, sent to the PURCHASECHAR endpoint with the bought
     * character's idx.
     */
    public void http_cnt_purchaseChar(String charIdx) 
  	{
  		ArrayList<String> Array_param = new ArrayList<String>();
  		Array_param.add("charIdx");
  		Array_param.add(charIdx);

  		http_make_jyk.get(http_make_jyk.PURCHASECHAR, Array_param,
  				new JsonHttpResponseHandler() 
  		{
  					@Override
  					public void onSuccess(int statusCode, Header[] headers,
  							JSONObject response) 
  					{
  						super.onSuccess(statusCode, headers, response);
  					}
  		});
    }

}
