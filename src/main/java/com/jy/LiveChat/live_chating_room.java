/*
 * An Android chat-room screen that shows messages and membership changes arriving over the
 * Socket.IO client held in soket_make_jyk, and sends the user's own messages over it. Each socket
 * event callback puts the first JSON object of its arguments into a Message with a code from 1 to
 * 4 and posts it to the handler. The handler draws an incoming bubble, rebuilds the user list,
 * recomputes ownership, or leaves the room after a kick. State is shared through static fields of
 * soket_make_jyk (sid, masterId, roomName, characterCode, is_oner, is_join), which this screen
 * both reads and writes.
 */
package com.jy.LiveChat;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.igaworks.IgawCommon;
import com.jy.DB.InterLocalDB;
import com.jy.DB.t_char;
import com.jy.bingsoo.Event_fx;
import com.jy.bingsoo.R;
import com.jy.socket.soket_make_jyk;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.koushikdutta.async.http.socketio.DisconnectCallback;
import com.koushikdutta.async.http.socketio.EventCallback;
import com.koushikdutta.async.http.socketio.SocketIOClient;
import com.rentanix.adlib.AdlibActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tool.Tool_Image;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat room screen with an ad container; all socket traffic goes through client_socket, which any
 * path here may set to null.
 */
public class live_chating_room extends AdlibActivity {
	Context mContext;

	Typeface mTypeface;

	// 버튼관련
	ImageView send_btn;

	// 채팅 최상위관련
	EditText editText1;
	LinearLayout bottom;
	TextView recv, send, top_name;
	String Url, Image, Content, Title;
	int text_num = 2;
	ScrollView scroll;

	// 소켓관련
	SocketIOClient client_socket;
	JSONObject jsonObj = null;
	/**
	 * Position of the row last tapped in the side popup, stored so the later kick confirmation can
	 * look up that user's userCode.
	 */
	int out;

	// 키보드 관련
	InputMethodManager imm;

	// 옵션
	Boolean is_in_activity = true;

	// DB관련
	InterLocalDB DB;
	/**
	 * Character rows loaded once from the local DB; a row's idx is matched against a user's
	 * characterCode to find a display name and image URL.
	 */
	ArrayList<t_char> infoList = new ArrayList<t_char>();

	// 폰트관련
	String TYPEFACE_NAME = "nanum.ttf";

	// 어뎁터 관련
	chating_user_Adapter chating_user_Adapter;

	// 액티비티 관련2
	Context context;

	// 사이드바관련
	ImageView side_btn;
	/**
	 * Blocks opening the side popup again until 1500 ms after a click.
	 */
	Boolean is_can_click = true;

	// 유저 정보관련
	ArrayList<chating_user_item> chating_user_item;

	// 팝업창
	pop_chat_side pop_chat_side;

	// 유니버셜
	DisplayImageOptions options;
	ImageLoaderConfiguration config;

	// 이미지 가져오기
	Tool_Image init_Image;

	TextView name;
	ImageView rev_image;

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity, so the
	 * drawing and list work below runs there rather than on the socket's thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {

				try {
					// Message 1 needs "msg" and "characterCode"; if either key is missing, the
					// message is dropped and only a console line is printed.
					JSONObject data = new JSONObject(msg.obj.toString());
					String msg_to_user = data.getString("msg");
					int characterCode = data.getInt("characterCode");
					DrawRecvMessage(msg_to_user,characterCode);
				} catch (JSONException e) {
					System.out.println("에러9");
				}

			} else if (msg.what == 2) {
				DrawJOINMessage();

				// is_in_activity turns false only in onDestroy, so a join message handled after
				// that skips the list refresh and the toast.
				if (is_in_activity) {
					try {
						JSONObject data = new JSONObject(msg.obj.toString());
						soket_make_jyk.masterId = data.getString("masterId");

						JSONArray userList = data.getJSONArray("userList");
						side_refush(userList);

					} catch (JSONException e) {
						System.out.println("에러10");
					}
					Toast.makeText(live_chating_room.this, "상대가 들어왔습니다.",
							Toast.LENGTH_SHORT).show();
				}

			} else if (msg.what == 3) {

				try {

					JSONObject data = new JSONObject(msg.obj.toString());
					// masterId is taken from the server before the list is rebuilt, so ck_im_oner
					// below compares against the new owner.
					soket_make_jyk.masterId = data.getString("masterId");
					JSONArray userList = data.getJSONArray("userList");
					side_refush(userList);
					// When the owner leaves and the server names this sid as masterId, this user
					// becomes owner and gains kick rights.
					ck_im_oner();
				} catch (JSONException e) {
					System.out.println("에러11");
				}

				DrawOUTMessage();
				Toast.makeText(live_chating_room.this, "상대가 나갔습니다.",
						Toast.LENGTH_SHORT).show();
			}
			else if(msg.what == 4)
			{
				try {
					JSONObject data = new JSONObject(msg.obj.toString());
					String userCode =  data.getString("userCode");
					// Every client receives walkout, but only the client whose sid equals the
					// kicked userCode leaves; the others ignore it.
					if(soket_make_jyk.sid.equals(userCode))
					{					
						Toast.makeText(context, "강퇴당했습니다.", Toast.LENGTH_SHORT).show();
						String roomName = soket_make_jyk.roomName;
						String Room_data = "[{\"roomName\":\"" + roomName + "\"}]";
						JSONArray mArray = null;
						try {
						    mArray = new JSONArray(Room_data);
						} catch (JSONException e) {
						    System.out.println("에러12");
						}
						// The disconnect callback may already have cleared client_socket.
						if (client_socket != null)
							client_socket.emit("leaveRoom",
									mArray);

						// 구석구석~~ 오브젝트 널값대입.
						if (client_socket != null	&& client_socket.isConnected() == true) {
							client_socket.disconnect();
							client_socket = null;
						}
						
						finish();
					}
				} catch (JSONException e) {
					System.out.println("에러13");
				}
			}
		};
	};

	  @Override 
	  protected void onCreate(Bundle savedInstanceState) { 
	  super.onCreate(savedInstanceState);
		setContentView(R.layout.live_chating_room);
		Event_fx.DAUM_AD_cnt++;
		setAdsContainer(R.id.ads);
		
		// 유저 데이터 갖고오기.

		Bundle bundle = getIntent().getExtras();
		chating_user_item = new ArrayList<com.jy.LiveChat.chating_user_item>();
		// The adapter gets this same list instance, so side_refush's in-place clear and add are
		// visible to it.
		chating_user_item = bundle
				.getParcelableArrayList("chating_user_item");

		// 폰트 불러오기
		mTypeface = Typeface.createFromAsset(getAssets(), TYPEFACE_NAME);

		// Sets the starting ownership; it is recomputed only in ck_im_oner when someone leaves.
		if (soket_make_jyk.sid.equals(soket_make_jyk.masterId))
			soket_make_jyk.is_oner = true;
		else
			soket_make_jyk.is_oner = false;
		// 콘텍스트.
		context = this;
		// 이미지 가져오기 초기화.
		init_Image = new Tool_Image();
		init_Image.init_img(context);
		config = Tool_Image.config;
		options = Tool_Image.options;

		// DB초기화.
		DB = new InterLocalDB(context);

		infoList = DB.get_character();

		// 소켓.
		client_socket = soket_make_jyk.client_socket;

		// Application context used for the ownership toast in ck_im_oner.
		mContext = getApplicationContext();
		scroll = (ScrollView) findViewById(R.id.scroll);
		bottom = (LinearLayout) findViewById(R.id.bottom);
		send_btn = (ImageView) findViewById(R.id.send);
		editText1 = (EditText) findViewById(R.id.editText1);
		top_name = (TextView) findViewById(R.id.top_name);
		side_btn = (ImageView) findViewById(R.id.side_btn);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// 어뎁터초기화.
		chating_user_Adapter = new chating_user_Adapter(context,
				chating_user_item, DB);

		side_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The reset is scheduled on every click, including ignored ones. Example: a click
				// at 0 ms opens the popup and a click at 1000 ms is ignored, but both schedule
				// resets, at 1500 and 2500 ms.
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						is_can_click = true;
					}
				}, 1500);

				if (is_can_click) {
					is_can_click = false;
					show_side();
				}
			}

		});

		send_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String user_msg = editText1.getText().toString();

				// Only an exactly empty string is rejected; text made only of spaces is sent.
				if (user_msg.equals("")) {
					Toast.makeText(getApplicationContext(), "글을 입력해주세요",
							Toast.LENGTH_SHORT).show();
				} else {
					imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);

					// The bubble is drawn before emitting, so the user's own text appears even
					// when client_socket is null and nothing is sent.
					DrawSendMessage(user_msg);

					// 만든애들보낸다.
					String roomName = soket_make_jyk.roomName;

					try {
						// The payload is an array of three single-key objects, with characterCode
						// sent as a string.
						JSONArray mArray = new JSONArray();
						mArray.put(new JSONObject().put("roomName", String.valueOf(roomName)));
						mArray.put(new JSONObject().put("msg", user_msg));
						mArray.put(new JSONObject().put("characterCode",
								String.valueOf(soket_make_jyk.characterCode)));
						// Nothing is sent once the disconnect callback has cleared client_socket.
						if (client_socket != null)
							client_socket.emit("msgToRoom", mArray);
					} catch (JSONException e) {
						System.out.println("에러1");
					}
					// The input is cleared even when building the JSON failed.
					editText1.setText("");

				}
			}
		});

		// 상단처리.
		top_name.setText("채팅방");

		// ########################################
		// ###############소켓관련응답처리##############
		// ########################################

		client_socket.on("msgFromRoom", new EventCallback() {

			@Override
			public void onEvent(JSONArray arguments, Acknowledge acknowledge) {
				// Codes map to the handler's branches: 1 chat text, 2 someone joined, 3 someone
				// left, 4 someone was kicked.
				Message message = Message.obtain();
				message.what = 1;
				try {
					message.obj = arguments.getJSONObject(0);
					handler.sendMessage(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		client_socket.on("newChallenger", new EventCallback() {

			@Override
			public void onEvent(JSONArray arguments, Acknowledge acknowledge) {
				Message message = Message.obtain();
				message.what = 2;
				try {
					message.obj = arguments.getJSONObject(0);
					handler.sendMessage(message);
				} catch (JSONException e) {
					System.out.println("에러4");
				}
			}
		});
		client_socket.on("someOneLeft", new EventCallback() {

			@Override
			public void onEvent(JSONArray arguments, Acknowledge acknowledge) {
				Message message = Message.obtain();
				message.what = 3;
				try {
					message.obj = arguments.getJSONObject(0);
					handler.sendMessage(message);
				} catch (JSONException e) {
					System.out.println("에러5");
				}

			}
		});
		client_socket.on("walkout", new EventCallback() {

			@Override
			public void onEvent(JSONArray arguments, Acknowledge acknowledge) {
				Message message = Message.obtain();
				message.what = 4;
				try {
					message.obj = arguments.getJSONObject(0);
					handler.sendMessage(message);
				} catch (JSONException e) {
					System.out.println("에러6");
				}
				// 풀러가고 나간놈 아이디 어떻게 되나 보는 콜백메소드.
			}
		});
		// After a disconnect the field is null; the leave and send paths check for null before
		// using it.
		client_socket.setDisconnectCallback(new DisconnectCallback() {

			@Override
			public void onDisconnect(Exception ex) {

				client_socket = null;
			}
		});

		if (soket_make_jyk.is_join == false) {
			// 첫입장이니까.
			DrawREADYMessage();
		}

	}

	/**
	 * Builds a new popup each time and fills its header with the owner's name and image. If no
	 * user matches masterId, or their characterCode has no row in infoList, both stay empty
	 * strings.
	 */
	public void show_side() {
		// 사이드 팝업창 초기화.
		pop_chat_side = new pop_chat_side(context, mTypeface);
		pop_chat_side.show();

		// 사이드팝업창리스트화면 바인딩.
		pop_chat_side.list.setAdapter(chating_user_Adapter);
		chating_user_Adapter.notifyDataSetChanged();
		// 정보가져오기.

		String bangjang_name = "";
		String bangjang_url = "";
		
		// 유저정보에 뛰워줄 데이터.

		for (int i = 0; i < chating_user_item.size(); i++) {
			if (!chating_user_item.get(i).getUserCode()
					.equals(soket_make_jyk.masterId)) {


			} else {
				// 유저 정보에 뛰워줄 데이터.
				for (int j = 0; j < infoList.size(); j++) {
					// The loop does not break, so if several rows share an idx, the last one wins.
					if (infoList.get(j).idx == chating_user_item.get(i).getCharacterCode()) {
						bangjang_name = infoList.get(j).name;
						bangjang_url = infoList.get(j).image;

					}
				}
			}
		}
		
		// 방장 데이터 바인드.pop_chat_side
		pop_chat_side.bangjang_name.setText(bangjang_name);
		
		ImageLoader.getInstance().displayImage(bangjang_url, pop_chat_side.bangjang_thumb, options);
		
		pop_chat_side.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					// Position is treated as an index into chating_user_item, the list the adapter
					// was built with.
					out = position;

					// 오너일때 발동.
					if (soket_make_jyk.is_oner == true) {
						
						// Only the owner gets the confirmation dialog; taps by other users do
						// nothing.
						new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
						.setTitleText("강퇴 하시겠습니까?")
						.setCancelText("아니요")
						.setConfirmText("   예   ")
						.showCancelButton(true)
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.cancel();
							}
						})
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								pop_chat_side.dismiss();

								try {
									// Kick payload: roomName plus the tapped user's userCode. If
									// the list shrank after the tap, get(out) throws and the catch
									// below only closes the dialog.
									String msg = "[{\"roomName\":\""
											+ soket_make_jyk.roomName
											+ "\"},"
											+ "{\"userCode\":\""
											+ chating_user_item.get(out)
													.getUserCode() + "\"}]";

									JSONArray mArray = null;
									try {
									    mArray = new JSONArray(msg);
									} catch (JSONException e) {
									    System.out.println("에러7");
									}
									client_socket.emit("walkout",
											mArray);
									sDialog.cancel();
									// out 값은 -> chating_user_item에 인덱스값.
									// 해당 chating_user_item에 유저코드를 서버로
									// 전송하는 것.
								} catch (Exception E) {
									sDialog.cancel();
								}
					

							}
				
						})
						
						.show();
					} // isoner
				} catch (Exception E) {
				}
			}
		});

		// The popup's out control only closes the popup.
		pop_chat_side.out.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop_chat_side.dismiss();
			}
		});
	}

	/**
	 * Shows the toast every time the check passes, even when this user was already the owner.
	 */
	public void ck_im_oner() {
		if (soket_make_jyk.sid.equals(soket_make_jyk.masterId)) {
			soket_make_jyk.is_oner = true;
			Toast.makeText(mContext, "방장이 되었습니다. 강퇴권한이 생겼습니다.", Toast.LENGTH_LONG).show();
		} else {
			soket_make_jyk.is_oner = false;
		}
	}

	/**
	 * Rebuilds the shared list in place from the server's userList. An entry with a missing or
	 * wrong-typed key is skipped and the others are kept. Example: three entries, the second
	 * lacking userCode, give a list of two.
	 */
	public void side_refush(JSONArray userList) {
		chating_user_item.clear();
		for (int i = 0; i < userList.length(); i++) {
			JSONObject obj;
			try {
				obj = userList.getJSONObject(i);

				chating_user_item data = new chating_user_item();
				data.setCharacterCode(obj.getInt("characterCode"));
				data.setUserCode(obj.getString("userCode"));
				chating_user_item.add(data);

			} catch (JSONException e) {
				System.out.println("에러8");
			}

		}
		chating_user_Adapter.notifyDataSetChanged();
	}

	public void scrollToEnd() {
		// Posted so the scroll runs after the newly added bubble has been laid out; scrolling at
		// once would stop short of it.
		scroll.post(new Runnable() {
			@Override
			public void run() {
				scroll.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

	// 받은 대답이 왔을때 (상대방)
	private void DrawRecvMessage(String text, int characterCode) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout convertView = (LinearLayout) inflater.inflate(
				R.layout.chat_recv_layout, null);

		recv = (TextView) convertView.findViewById(R.id.recv_talk);
		recv.setText(text);
		rev_image = (ImageView) convertView.findViewById(R.id.rev_image);
		name = (TextView) convertView.findViewById(R.id.name);

		// If no character matches, the name and image keep their layout defaults.
		for (int i = 0; i < infoList.size(); i++) {
			if (infoList.get(i).idx == characterCode) {
				name.setText(infoList.get(i).name);
				ImageLoader.getInstance().displayImage(infoList.get(i).image, rev_image, options);
			}
				
		}

		// Bubbles are appended to the bottom container in the order they are handled.
		bottom.addView(convertView);
		scrollToEnd();
	}

	// 보낸 대답이 왔을때 (나)
	private void DrawSendMessage(String text) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout convertView = (RelativeLayout) inflater.inflate(
				R.layout.chat_send_layout, null);

		send = (TextView) convertView.findViewById(R.id.send);
		send.setText(text);

		bottom.addView(convertView);
		scrollToEnd();
	}

	// 누가 나갔을때.
	private void DrawOUTMessage() {

	}

	// 누가 왔을때.
	private void DrawJOINMessage() {

	}

	private void DrawREADYMessage() {

	}

	// 날짜 표시해주는 코드
	public String parseDate() {
		long time = System.currentTimeMillis();
		// "a hh:mm" gives the default locale's AM/PM marker and a 12-hour time; 14:05 formats as
		// the PM marker followed by " 02:05".
		SimpleDateFormat sdf = new SimpleDateFormat("a hh:mm");
		java.sql.Date dd = new java.sql.Date(time);
		return sdf.format(dd);
	}

	/**
	 * Set to false by the first back press and never set back to true, so every back press after
	 * the first leaves the room.
	 */
	Boolean back_button = true;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (back_button) {
				back_button = false;
				Toast.makeText(this, "한번더 누르면 방을 나갑니다.", Toast.LENGTH_SHORT)
						.show();

			} else if (back_button == false) {

				// 서버에 전송하고 방나간다.

				String roomName = soket_make_jyk.roomName;
				// The leave payload is a one-element array holding roomName, the same shape the
				// kick handler sends.
				String Room_data = "[{\"roomName\":\"" + roomName + "\"}]";
				
				try {
					JSONArray mArray = new JSONArray(Room_data);
					if (client_socket != null)
						client_socket.emit("leaveRoom",
								mArray);
				} catch (JSONException e) {
					System.out.println("에러12");
				}
				

				// 구석구석~~ 오브젝트 널값대입.
				if (client_socket != null && client_socket.isConnected() == true) {
					client_socket.disconnect();
					client_socket = null;
				}
				finish();
			}
		}

		return false;
	};

	@Override
	protected void onResume() {
		IgawCommon.startSession(this);
		is_in_activity = true;
		NotificationManager notificationmanager = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationmanager.cancel(1234);
		super.onResume();
	}

	@Override
	protected void onDestroy() {

		is_in_activity = false;

		// Unlike the back-press and kick paths, destroying the screen disconnects without emitting
		// leaveRoom.
		if (client_socket != null && client_socket.isConnected() == true) {
			client_socket.disconnect();
			client_socket = null;
		}

		super.onDestroy();
	}

}
