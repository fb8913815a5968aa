/*
 * Holds one user's profile data: numeric id and account, name, name initials and letter, head
 * image address, sex text in userSix, school and location. Accessors only copy values in and out
 * with no checks.
 */
package com.elbelix.Aa.bean;

public class UserInfo {
    /**
     * ID and AaAccounts are ints, so they read as 0 until set, while the string fields read as
     * null.
     */
    private int ID ;
    private String UserNameInitials ;
    private String userNameLetter ; 
    private int AaAccounts;
    private String userName;
    private String userHeadimgUrl;
    private String userSix;
    private String school;
    private String province;
    private String city;
	public int getID() {
		return ID;
	}
	/**
	 * The parameter name differs from the field only in case, so the plain assignment targets the
	 * field; setUserNameInitials and setAaAccounts work the same way.
	 */
	public void setID(int iD) {
		ID = iD;
	}
	 public String getUserNameInitials() {
			return UserNameInitials;
		}
		public void setUserNameInitials(String userNameInitials) {
			UserNameInitials = userNameInitials;
		}
	public String getUserNameLetter() {
		return userNameLetter;
	}
	public void setUserNameLetter(String userNameLetter) {
		this.userNameLetter = userNameLetter;
	}
	public int getAaAccounts() {
		return AaAccounts;
	}
	public void setAaAccounts(int aaAccounts) {
		AaAccounts = aaAccounts;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserHeadimgUrl() {
		return userHeadimgUrl;
	}
	public void setUserHeadimgUrl(String userHeadimgUrl) {
		this.userHeadimgUrl = userHeadimgUrl;
	}
	public String getUserSix() {
		return userSix;
	}
	public void setUserSix(String userSix) {
		this.userSix = userSix;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
    
    
}
