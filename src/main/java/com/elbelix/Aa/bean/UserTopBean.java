/*
 * Holds one entry with id, owner uid, name, location, status, notice, creation time, four
 * c-prefixed string fields and appointCnt, all strings. Accessors copy values directly, and
 * toString is the only method with logic: it prints just the fields that are set.
 * TopicContentClistBean keeps instances in its UserTopBeans list.
 */
package com.elbelix.Aa.bean;

public class UserTopBean  {
    private String id ;
    private String uid ;
    private String tname ;
    private String location ;
    private String status ;
    private String notice ;
    private String  created ;
    /**
     * The four c-prefixed fields are handled alike: plain string storage with matching accessors,
     * each printed by toString only when non-null.
     */
    private String  c640500;
	private String  c640320;
	private String c480320;
	private String c320320;
	private String appointCnt;
	

	public String getAppointCnt() {
		return appointCnt;
	}

	public void setAppointCnt(String appointCnt) {
		this.appointCnt = appointCnt;
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getC640500() {
		return c640500;
	}

	public void setC640500(String c640500) {
		this.c640500 = c640500;
	}

	public String getC640320() {
		return c640320;
	}

	public void setC640320(String c640320) {
		this.c640320 = c640320;
	}

	public String getC480320() {
		return c480320;
	}

	public void setC480320(String c480320) {
		this.c480320 = c480320;
	}

	public String getC320320() {
		return c320320;
	}

	public void setC320320(String c320320) {
		this.c320320 = c320320;
	}

	

	/**
	 * Appends "name=value, " for each non-null field in declaration order, adds appointCnt without
	 * a separator, then closes the bracket. With only id "7" set the result is "UserTopBean [id=7,
	 * ]". With appointCnt "3" also set it is "UserTopBean [id=7, appointCnt=3]", and with nothing
	 * set it is "UserTopBean []".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("UserTopBean [");
		if (id != null)
			builder.append("id=").append(id).append(", ");
		if (uid != null)
			builder.append("uid=").append(uid).append(", ");
		if (tname != null)
			builder.append("tname=").append(tname).append(", ");
		if (location != null)
			builder.append("location=").append(location).append(", ");
		if (status != null)
			builder.append("status=").append(status).append(", ");
		if (notice != null)
			builder.append("notice=").append(notice).append(", ");
		if (created != null)
			builder.append("created=").append(created).append(", ");
		if (c640500 != null)
			builder.append("c640500=").append(c640500).append(", ");
		if (c640320 != null)
			builder.append("c640320=").append(c640320).append(", ");
		if (c480320 != null)
			builder.append("c480320=").append(c480320).append(", ");
		if (c320320 != null)
			builder.append("c320320=").append(c320320).append(", ");
		if (appointCnt != null)
			builder.append("appointCnt=").append(appointCnt);
		builder.append("]");
		return builder.toString();
	}

	
	

}
