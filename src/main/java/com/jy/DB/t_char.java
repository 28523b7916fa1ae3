/*
 * One t_char row; status is written as 0 on insert and set to 1 by purchaseChar.
 */
package com.jy.DB;

//캐릭터 테이블
public class t_char {
	public int 		idx;
	public String 	name;
	public int 		price;
	public String 	image;
	public String 	bigImage;
	public int 		gender;
	public String 	talk;
	public int 		status;
	public String 	str;
	public String 	uploader;
}
