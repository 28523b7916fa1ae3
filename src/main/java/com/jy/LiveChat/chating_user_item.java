/*
 * Holds one chat room user's character code and user code, and lets Android pass the pair between
 * components as a Parcel.
 */
package com.jy.LiveChat;

import android.os.Parcel;
import android.os.Parcelable;

public class chating_user_item implements Parcelable{

	private int characterCode; //	캐릭터코드
	private String userCode; //	사용자 코드(채팅서버에서 고유한 사용자코드)
	public int getCharacterCode() {
		return characterCode;
	}
	public void setCharacterCode(int characterCode) {
		this.characterCode = characterCode;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	


	public chating_user_item(){
		
	}


	public chating_user_item(Parcel in) {

		readFromParcel(in);
	}

	/**
	 * Android uses this to rebuild single instances and arrays from a Parcel; single instances go
	 * through the Parcel constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		public chating_user_item createFromParcel(Parcel in) {

			return new chating_user_item(in);
		}

		public chating_user_item[] newArray(int size) {

			return new chating_user_item[size];
		}
	};

	public int describeContents() {

		return 0;
	}

	/**
	 * Fields are written as an int then a string, and readFromParcel must read them in the same
	 * order or the values land in the wrong fields.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(characterCode);
		dest.writeString(userCode);
	}
	private void readFromParcel(Parcel in) {
		characterCode = in.readInt();
		userCode = in.readString();
	
	}
}
