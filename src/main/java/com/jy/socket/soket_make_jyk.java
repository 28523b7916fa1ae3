package com.jy.socket;

import com.koushikdutta.async.http.socketio.SocketIOClient;

/**
 * Process-wide socket session state held in static fields, shared by every user of this class.
 */
public class soket_make_jyk {
public static String SOKET_IP="http://socket.example:9090";
public static SocketIOClient client_socket = null;	
	
public static String roomName=""; //방 이름
public static String name="오류"; //자기 이름
public static int num; //방에 최대 들어갈수잇는 인원
public static String sid; ///자기 소켓 아이디
public static String masterId;//방장 소켓아이디
public static int sex; //성별
public static int characterCode;
/**
 * These boxed Booleans are null until assigned.
 */
public static Boolean is_join;//방에 들어가잇는 상태
public static Boolean is_oner;//방장 여부
	
}
