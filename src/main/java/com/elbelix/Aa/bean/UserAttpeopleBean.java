/*
 * Holds one user in a people list: id, avatar, nickname, a flag and a dis value, all strings with
 * plain accessors and no conversion, so any parsing of flag or dis is left to callers.
 */
package com.elbelix.Aa.bean;

public class UserAttpeopleBean {
    private String   uid;
    private String   u_avtar;
    private String   u_nickname; 
    private String   flag;    
    private String   dis;
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getU_avtar() {
		return u_avtar;
	}
	public void setU_avtar(String u_avtar) {
		this.u_avtar = u_avtar;
	}
	public String getU_nickname() {
		return u_nickname;
	}
	public void setU_nickname(String u_nickname) {
		this.u_nickname = u_nickname;
	}
	
	
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getDis() {
		return dis;
	}
	public void setDis(String dis) {
		this.dis = dis;
	}
    
    
}
