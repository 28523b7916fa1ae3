/*
 * One t_ad row; get_ad fills only image, text and mode.
 */
package com.jy.DB;

//광고 테이블
public class t_ad {
	public int 		idx;
	public String 	image;
	public String 	text;
	public int 		mode;
	public int 		install;
	public int 		click;
	public int		view;
}
