package com.jy.LiveChat;

/**
 * Counts are kept as strings. Live_Adapter parses currentNumber and maxNumber as integers.
 */
public class live__Datas {
	//	param	method	설명
	public String roomName; //	ROOM NO	(텍스트)		ROOM NAME
	public String status; //	STATUS	(텍스트)		ROOM STATUS 0: 입장불가 1: 입장가능
	public String title; //	TITLE	(텍스트)		채팅방 이름
	public String currentNumber; //	CURRENT_NUMBER	(텍스트)		입장인원
	public String maxNumber; //	MAX_NUMBER	(텍스트)		참여 가능한 최대 인원
	public int characterCode; //	CHARACTER CODE	(텍스트)		캐릭터 코드(type,character api와 연동)

}
