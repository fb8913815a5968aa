/*
 * Plain holder pairing a clicked object with its list position; toString leaves out objClick when
 * it is null, giving for example ObjectOnClick [ObjPos=3].
 */
package com.elbelix.Aa.util;

public class ObjectOnClick {
	private Object objClick;
	private int ObjPos;
	public Object getObjClick() {
		return objClick;
	}
	public void setObjClick(Object objClick) {
		this.objClick = objClick;		
	}
	public int getObjPos() {
		return ObjPos;
	}
	public void setObjPos(int objPos) {
		ObjPos = objPos;
	}
	@Override
	public String toString() {
		return "ObjectOnClick ["
				+ (objClick != null ? "objClick=" + objClick + ", " : "")
				+ "ObjPos=" + ObjPos + "]";
	}
	
	
}
