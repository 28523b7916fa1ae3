/*
 * Builds a settings screen as a Fragment: it inflates the layout, gives every TextView below the
 * root the typeface passed in, and shows the heart count stored under "coin" in the default shared
 * preferences, which is 3 when nothing is stored. Click handlers open a notice toast, a feedback
 * mail, the offer wall and a one-time event dialog. onResume registers a reward listener that adds
 * reward quantities to the same "coin" value. Both the listener and get_event use shared_pref and
 * heart_cnt, which onCreateView assigns, so they only work once the view has been created.
 */
package com.jy.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.IgawCommon;
import com.igaworks.adpopcorn.IgawAdpopcorn;
import com.igaworks.interfaces.IgawRewardItem;
import com.igaworks.interfaces.IgawRewardItemEventListener;
import com.jy.bingsoo.Event_fx;
import com.jy.bingsoo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tool.Tool_Image;

public class SettingView extends Fragment{
	Context context;
	ImageLoaderConfiguration config;
	DisplayImageOptions options;
	TextView heart_cnt;
	RelativeLayout info;
	RelativeLayout mail;
	RelativeLayout lengege;
	ImageView market;
	RelativeLayout event;
	Typeface mTypeface = null;
	Tool_Image init_Image;
	SharedPreferences shared_pref = null;
	int coinCount;

	/**
	 * Keeps the context and typeface for later use, runs Tool_Image.init_img, then copies that
	 * class's static config and options into this instance.
	 */
	public SettingView(Context context,Typeface mtf){
		this.context=context;
		init_Image = new Tool_Image();
		init_Image.init_img(context);
		this.config = Tool_Image.config;
		this.options = Tool_Image.options;
		this.mTypeface=mtf;
	}
	
	
	  /**
	   * Walks the tree depth first and gives mTypeface to each TextView child of a ViewGroup; the
	   * view passed in is not changed itself, only its descendants.
	   */
	  private void setGlobalFont(View view) {
	        if (view != null) {
	            if (view instanceof ViewGroup) {
	                ViewGroup vg = (ViewGroup) view;
	                int vgCnt = vg.getChildCount();
	                for (int i = 0; i < vgCnt; i++) {
	                    View v = vg.getChildAt(i);
	                    if (v instanceof TextView) {
	                        ((TextView) v).setTypeface(mTypeface);
	                    }
	                    // Recurses on every child, including TextViews, which return at once
	                    // unless they are also ViewGroups.
	                    setGlobalFont(v);
	                }
	            }
	        }
	    }
	
	@Override
	public void onResume() {
		System.out.println("settingview");
		// Registered on every resume, so the listener always refers to this fragment's current
		// shared_pref and heart_cnt.
		IgawCommon.setClientRewardEventListener(new IgawRewardItemEventListener(){
             
            @Override
            public void onDidGiveRewardItemResult(boolean isSuccess,
                            String resultMessage, int resultCode, String completedRewardKey) {
            }
 
            @Override
            public void onGetRewardInfo(boolean isSuccese, String resultMessage,
                            IgawRewardItem[] rewardItems) {
                    // On success each item with a positive quantity is added to the stored count,
                    // for example 5 stored plus a quantity of 10 saves and shows 15; an item with
                    // quantity 0 or less is neither credited nor marked as given.
                    if(isSuccese){
                    	
                    	for(final IgawRewardItem rewardItem : rewardItems){
                            System.out.println(rewardItem.getRewardQuantity());
     
                           final int rewardQuantity = rewardItem.getRewardQuantity();
                           if(rewardQuantity > 0){
                        		int coin = shared_pref.getInt("coin", 3);
                        		SharedPreferences.Editor editor = shared_pref.edit();
                        		editor.putInt("coin", coin+rewardQuantity);
                        		editor.commit();
                        		coinCount= coin+rewardQuantity;
                                      heart_cnt.setText(String.valueOf(coinCount));
                                      // A no-argument Handler binds to the Looper of the thread
                                      // running the callback, and the queued message sets the
                                      // label again from coinCount.
                                      Handler handler = new Handler(){
                                    	  @Override
                                    	  public void handleMessage(Message msg) {
                                    	          heart_cnt.setText(String.valueOf(coinCount));
                                   
                                    	  }
                                      };
                                      handler.sendEmptyMessage(0);
                             Toast.makeText(context, "충전되었습니다\n약간의 시간이 걸릴수있습니다", Toast.LENGTH_SHORT).show();
                            	// Marks the item as given only after the new count has been
                            	// committed.
                            	rewardItem.didGiveRewardItem();
                            }
                    }
                    
                }else{
                		// When the reward query fails, the label is just refreshed from the stored
                		// count.
                		int coin = shared_pref.getInt("coin", 3);
                		heart_cnt.setText(String.valueOf(coin));
                }
            }
     
    });
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // Must be assigned before any click handler, the reward listener or get_event reads
        // shared_pref.
        shared_pref = PreferenceManager.getDefaultSharedPreferences(context);
        int coin = shared_pref.getInt("coin", 3);
		View view = inflater.inflate(R.layout.settingview,container,false);
	        
	        // Does the same as setGlobalFont(view), covering direct children and, through the
	        // recursion, all deeper ones.
	        if (view != null && view instanceof ViewGroup) {
	            ViewGroup vg = (ViewGroup) view;
	            int len = vg.getChildCount();
	            for (int i = 0; i < len; i++) {
	                View v = vg.getChildAt(i);
	                if (v instanceof TextView) {
	                    ((TextView) v).setTypeface(mTypeface);
	                }
	                setGlobalFont(v);
	            }
	        }
		heart_cnt = (TextView)view.findViewById(R.id.heart_cnt);
		market = (ImageView)view.findViewById(R.id.market);
		info =  (RelativeLayout)view.findViewById(R.id.info);
		mail = (RelativeLayout)view.findViewById(R.id.mail);
		lengege = (RelativeLayout)view.findViewById(R.id.lengege);
		event = (RelativeLayout)view.findViewById(R.id.event);
		// Shows the count read above, 3 on first launch.
		heart_cnt.setText(String.valueOf(coin));
		
		lengege.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "준비중입니다.", Toast.LENGTH_SHORT).show();
				
			}
		});
		
		
		mail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Builds a plain-text send intent with a fixed recipient, subject and template
				// body; the chooser of the handling app is left to the system.
				Intent it = new Intent(Intent.ACTION_SEND);
				String[] mailaddr = {"feedback@app.example"};
				it.setType("text/plain");
				it.putExtra(Intent.EXTRA_EMAIL,mailaddr);
				it.putExtra(Intent.EXTRA_SUBJECT,"[추가 요청 연예인]");
				it.putExtra(Intent.EXTRA_TEXT,"\n\n그룹 : \n\n이름\n\n이미지 주소:");
				startActivity(it);
			}
		});
		
		
		info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "공지가 없습니다", Toast.LENGTH_SHORT).show();
				
			}
		});
		
		market.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				IgawAdpopcorn.openOfferWall(context);
				
			}
		});
		
		
		event.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Index 0 grants 2 hearts once, guarded by the "kas" flag; index 1 grants 1 heart
				// once, guarded by the "market" flag.
				final String[] items = {"카스 (하트2개)","격려의 댓글 (하트1개)"};
				AlertDialog.Builder ab = new AlertDialog.Builder(context);
				ab.setTitle("하트 이벤트");
				ab.setSingleChoiceItems(items, 0,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								Boolean kaka = shared_pref.getBoolean("kaka",false);
								Boolean kas = shared_pref.getBoolean("kas",false);	
								Boolean facebook= shared_pref.getBoolean("facebook",false);	
								Boolean market= shared_pref.getBoolean("market",false);	
								
								// The reward and its flag are applied only on the first pick, but
								// the posting-link action below runs on every pick.
								if (whichButton == 0){
									try{
										if(kas){
											Toast.makeText(context, "이미 참여하셨습니다.", Toast.LENGTH_SHORT).show();
										}else{
											get_event(2);
											SharedPreferences.Editor editor = shared_pref.edit();
											editor.putBoolean("kas", true);
											editor.commit();
										}
										
										// Casting context to Activity assumes the fragment was
										// built with an Activity; any exception in this block is
										// caught and ignored, so the dialog still closes.
										Event_fx.sendPostingLink("빙의톡",context,(Activity)context);
									}catch(Exception e){
										
									}
								}
								if (whichButton == 1){
									if(market){
										Toast.makeText(context, "이미 참여하셨습니다.", Toast.LENGTH_SHORT).show();
									}else{
										get_event(1);
										SharedPreferences.Editor editor = shared_pref.edit();
										editor.putBoolean("market", true);
										editor.commit();
									}
									// Runs whether or not the reward was already claimed.
									Event_fx.market(context);
									
								}
								dialog.dismiss();
								
							}

						});
				ab.show();
				
				
			}
		});
	        return view ;
	}
	
	/**
	 * Adds reward to the stored count and shows the value read back after commit, for example 2
	 * with nothing stored gives 3 + 2 = 5.
	 */
	public void get_event(int reward){
		int coin = shared_pref.getInt("coin", 3);
		SharedPreferences.Editor editor = shared_pref.edit();
		editor.putInt("coin", coin+reward);
		editor.commit();
		heart_cnt.setText(String.valueOf(shared_pref.getInt("coin", 3)));
	}
}
