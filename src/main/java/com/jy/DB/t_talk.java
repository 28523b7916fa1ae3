/*
 * One t_talk row; get_talk leaves regdate and room_idx unset.
 */
package com.jy.DB;

//채팅 테이블
public class t_talk {
	public String 	talk;
	public String	regdate;
	public int 		room_idx;	
	public int		ad_idx;
	public int 		mode;
}
