/*
 * A location message plus its selected flag, with a readable toString.
 */
package com.cydafen.im.aui.activity.comm;

class PositionBean {
   public String poiMsg;
   public boolean isSelect;
@Override
public String toString() {
	return "PositionBean [poiMsg=" + poiMsg + ", isSelect=" + isSelect+ "]";
}
   
   
}
