/*
 * One user entry in an RsGetMsg data list, with profile text fields and an int flag. toString
 * prints all seven fields.
 */
package test.http.pojos;

public class UserData {
	
	public String uid;
	public String u_avtar;
	public String u_nickname;
	public String u_major;
	public String u_sex;
	public int flag;
	public String dis;
	
	
	@Override
	public String toString() {
		return "UserData [uid=" + uid + ", u_avtar=" + u_avtar
				+ ", u_nickname=" + u_nickname + ", u_major=" + u_major
				+ ", u_sex=" + u_sex + ", flag=" + flag + ", dis=" + dis + "]";
	}
	
	

}
