/*
 * Live chat lobby over the single Socket.IO client kept in soket_make_jyk.client_socket. connect
 * reuses a live client or opens one, listen attaches the three event forwards once per client, and
 * emit sends requests such as getRoomList. Joining a listed room or making a new one first runs
 * choose_character, which sets characterCode and then sends joinRoom or makeRoom, with making
 * recording which. The server's roomJoined reply reaches open_room on the UI thread, which copies
 * the room into soket_make_jyk's static fields and starts live_chating_room with the member list.
 */
package com.jy.LiveChat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.jy.DB.InterLocalDB;
import com.jy.DB.t_char;
import com.jy.bingsoo.R;
import com.jy.socket.soket_make_jyk;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.koushikdutta.async.http.socketio.ConnectCallback;
import com.koushikdutta.async.http.socketio.EventCallback;
import com.koushikdutta.async.http.socketio.SocketIOClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live chat lobby: the chat server's rooms, joined or made with one of the user's friends as
 * character. Socket callbacks come off the UI thread and are handed to the handler: 1 roomList,
 * 2 roomJoined, 3 joinRefused, 4 no connection.
 */
public class LiveView extends Fragment {
	Context context;
	Typeface mTypeface;
	InterLocalDB DB;
	ListView list;
	/**
	 * The adapter reads this list in place; message 1 clears and refills it, then notifies the
	 * adapter.
	 */
	public ArrayList<live__Datas> liveDatas = new ArrayList<live__Datas>();
	Live_Adapter live_Adapter;
	pop_choose_star pop_choose_star;
	// Set while a make or join request waits for the server's answer.
	boolean making;
	// The socket this lobby listens on; a new one (after a room closed the last) gets listeners anew.
	SocketIOClient listening;
	/**
	 * idx of the friend last picked; open_room copies it, so choose_character sets it before any
	 * join or make request is sent.
	 */
	int characterCode;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (msg.what == 1) {
					// getJSONArray, getString and getInt throw when a key is missing or of the
					// wrong type; the catch is then reached with liveDatas only partly refilled
					// and no notify sent.
					JSONArray rooms = ((JSONObject) msg.obj).getJSONArray("rooms");
					liveDatas.clear();
					for (int i = 0; i < rooms.length(); i++) {
						JSONObject o = rooms.getJSONObject(i);
						live__Datas data = new live__Datas();
						data.roomName = o.getString("roomName");
						data.status = o.getString("status");
						data.title = o.getString("title");
						data.currentNumber = o.getString("currentNumber");
						data.maxNumber = o.getString("maxNumber");
						data.characterCode = o.getInt("characterCode");
						liveDatas.add(data);
					}
					live_Adapter.notifyDataSetChanged();
				} else if (msg.what == 2) {
					open_room((JSONObject) msg.obj);
				} else if (msg.what == 3) {
					Toast.makeText(context, "입장할 수 없는 방입니다.", Toast.LENGTH_SHORT).show();
				} else if (msg.what == 4) {
					Toast.makeText(context, "채팅 서버에 연결할 수 없습니다.", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				System.out.println("에러14");
			}
		}
	};

	/**
	 * The lobby keeps the given context, font and DB and uses them for its adapter, dialogs and
	 * toasts.
	 */
	public LiveView(Context context, Typeface mTypeface, InterLocalDB DB) {
		this.context = context;
		this.mTypeface = mTypeface;
		this.DB = DB;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.liveview, container, false);
		list = (ListView) view.findViewById(R.id.list);
		live_Adapter = new Live_Adapter(context, liveDatas, DB);
		list.setAdapter(live_Adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// The room name is fixed at click time, while characterCode is read only when the
				// Runnable runs, after the pick.
				final String roomName = liveDatas.get(position).roomName;
				choose_character(new Runnable() {
					public void run() {
						// false marks the coming roomJoined as a join, which open_room turns into
						// is_join true.
						making = false;
						emit("joinRoom", "roomName", roomName, "characterCode", characterCode + "");
					}
				});
			}
		});
		view.findViewById(R.id.make_room).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				make_room();
			}
		});
		view.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refresh reuses connect, which only asks for the list again while the client is
				// live.
				connect();
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the fragment refreshes the room list, reconnecting first if the socket
		// was closed.
		connect();
	}

	/** Connects when the socket is gone (a room closes it on leaving), then asks for the rooms. */
	public void connect() {
		SocketIOClient client = soket_make_jyk.client_socket;
		// A connected client is reused; listen returns at once when it is already the one listened
		// to, so listeners are not added twice.
		if (client != null && client.isConnected()) {
			listen(client);
			emit("getRoomList");
			return;
		}
		// The callback runs off the UI thread; only the failure goes through the handler, while
		// listen and emit are called directly.
		SocketIOClient.connect(AsyncHttpClient.getDefaultInstance(), soket_make_jyk.SOKET_IP, new ConnectCallback() {
			@Override
			public void onConnectCompleted(Exception ex, SocketIOClient client) {
				if (ex != null) {
					handler.sendEmptyMessage(4);
					return;
				}
				// Stored before the first emit, because emit sends only through
				// soket_make_jyk.client_socket.
				soket_make_jyk.client_socket = client;
				listen(client);
				emit("getRoomList");
			}
		});
	}

	void listen(SocketIOClient client) {
		// Identity check: a reconnect gives a new client that needs its own listeners, while the
		// same client keeps the ones attached earlier.
		if (client == listening) return;
		listening = client;
		forward(client, "roomList", 1);
		forward(client, "roomJoined", 2);
		forward(client, "joinRefused", 3);
	}

	/** The app is closing: no one listens to the socket any more. */
	@Override
	public void onDestroy() {
		SocketIOClient client = soket_make_jyk.client_socket;
		// Clearing the shared field makes the next connect open a new client.
		if (client != null && client.isConnected()) client.disconnect();
		soket_make_jyk.client_socket = null;
		super.onDestroy();
	}

	void forward(SocketIOClient client, String event, final int what) {
		client.on(event, new EventCallback() {
			@Override
			public void onEvent(JSONArray arguments, Acknowledge acknowledge) {
				// Only the first argument is forwarded; when it is not a JSON object,
				// optJSONObject gives null as msg.obj.
				handler.sendMessage(Message.obtain(handler, what, arguments.optJSONObject(0)));
			}
		});
	}

	/** Emits the event with each name, value pair as its own object, as the room's events are. */
	void emit(String event, String... pairs) {
		JSONArray mArray = new JSONArray();
		try {
			// Each pair becomes its own one-key object, so ("roomName","a","characterCode","3")
			// sends [{"roomName":"a"},{"characterCode":"3"}]; a trailing name with no value is
			// dropped.
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				mArray.put(new JSONObject().put(pairs[i], pairs[i + 1]));
			}
		} catch (JSONException e) {
			System.out.println("에러15");
		}
		// While no client is stored, the event is not sent.
		if (soket_make_jyk.client_socket != null) soket_make_jyk.client_socket.emit(event, mArray);
	}

	/** Asks for the room's title and size, then for the character. */
	void make_room() {
		View layout = LayoutInflater.from(context).inflate(R.layout.pop_make_room, null);
		final EditText title = (EditText) layout.findViewById(R.id.room_title);
		final EditText max = (EditText) layout.findViewById(R.id.room_max);
		new AlertDialog.Builder(context).setTitle("방 만들기").setView(layout)
				.setPositiveButton("만들기", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						final String roomTitle = title.getText().toString();
						final String maxNumber = max.getText().toString();
						// An empty title or size is refused before parsing; the size must then
						// parse to at least 2, so "1" is refused and "5" passes.
						if (roomTitle.equals("") || maxNumber.equals("") || Integer.parseInt(maxNumber) < 2) {
							Toast.makeText(context, "방 제목과 2명 이상의 인원을 입력하세요", Toast.LENGTH_SHORT).show();
							return;
						}
						choose_character(new Runnable() {
							public void run() {
								// true makes open_room set is_join false for the room this user
								// creates.
								making = true;
								emit("makeRoom", "title", roomTitle, "maxNumber", maxNumber, "characterCode", characterCode + "");
							}
						});
					}
				}).setNegativeButton("취소", null).show();
	}

	/** Lets the user pick one of their friends; the choice goes to characterCode, then next runs. */
	void choose_character(final Runnable next) {
		final ArrayList<t_char> friends = new ArrayList<t_char>();
		for (t_char c : DB.get_character()) {
			// Only characters with status 1 are offered; with none, a toast asks for a friend and
			// next does not run.
			if (c.status == 1) friends.add(c);
		}
		if (friends.size() == 0) {
			Toast.makeText(context, "친구를 먼저 추가해주세요", Toast.LENGTH_SHORT).show();
			return;
		}
		pop_choose_star = new pop_choose_star(context, mTypeface);
		pop_choose_star.show();
		pop_choose_star.star_gridView.setAdapter(new star_Adapter(context, friends, mTypeface));
		pop_choose_star.star_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// friends is the same filtered list the grid's adapter shows, so position indexes
				// it directly.
				characterCode = friends.get(position).idx;
				pop_choose_star.dismiss();
				next.run();
			}
		});
	}

	/** The server put this user in a room: keep the room's state and open it. */
	void open_room(JSONObject room) throws JSONException {
		soket_make_jyk.roomName = room.getString("roomName");
		soket_make_jyk.sid = room.getString("sid");
		soket_make_jyk.masterId = room.getString("masterId");
		soket_make_jyk.characterCode = characterCode;
		soket_make_jyk.is_join = !making;
		// The user owns the room when the sid the server sent equals the room's masterId.
		soket_make_jyk.is_oner = soket_make_jyk.sid.equals(soket_make_jyk.masterId);
		ArrayList<chating_user_item> users = new ArrayList<chating_user_item>();
		JSONArray userList = room.getJSONArray("userList");
		for (int i = 0; i < userList.length(); i++) {
			chating_user_item item = new chating_user_item();
			item.setUserCode(userList.getJSONObject(i).getString("userCode"));
			item.setCharacterCode(userList.getJSONObject(i).getInt("characterCode"));
			users.add(item);
		}
		Intent intent = new Intent(context, live_chating_room.class);
		// The extra needs chating_user_item to be Parcelable; each item carries one member's
		// userCode and characterCode.
		intent.putParcelableArrayListExtra("chating_user_item", users);
		startActivity(intent);
	}
}
