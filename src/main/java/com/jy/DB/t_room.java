/*
 * One t_room row; nolook grows through updateRoom and returns to 0 through updateNolookClear.
 */
package com.jy.DB;

//채팅방 테이블
public class t_room {
	public int 		idx;
	public String 	thumbnail;
	public String 	other;
	public int 		otherIdx;
	public String	last_talk;
	public int 		nolook;
}
