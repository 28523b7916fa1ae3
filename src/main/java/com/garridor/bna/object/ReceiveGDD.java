package com.garridor.bna.object;

/**
 * Holder for gaIDX, sid, lsid and status, all Strings. There is no no-argument constructor, so
 * every instance is built with all four values.
 */
public class ReceiveGDD {

	/**
	 * fields => gaIDX, sid, lsid, status
	 */

	public String gaIDX;
	public String sid;
	public String lsid;
	public String status;

	@Override
	public String toString() {
		return "ReceiveGDD [gaIDX=" + gaIDX + ", sid=" + sid + ", lsid=" + lsid
				+ ", status=" + status + "]";
	}

	public String getGaIDX() {
		return gaIDX;
	}

	public void setGaIDX(String gaIDX) {
		this.gaIDX = gaIDX;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getLsid() {
		return lsid;
	}

	public void setLsid(String lsid) {
		this.lsid = lsid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ReceiveGDD(String gaIDX, String sid, String lsid, String status) {
		this.gaIDX = gaIDX;
		this.sid = sid;
		this.lsid = lsid;
		this.status = status;
	}

}
