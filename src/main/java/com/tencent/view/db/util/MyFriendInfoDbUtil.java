/*
 * Keeps the AaFriend table in step with friend beans. saveAllFriend checks each bean with
 * FriendIsExist and then either updates the matching row or inserts a new one. Rows are keyed by
 * aa_account, which holds the bean's uid, and name_initials holds PinyUtil.getInitials of the
 * nickname. Every read goes through select, which returns the MyFriend.FIELD_NAMES columns ordered
 * by name_initials ascending. The cursor reader turns the rows back into beans and closes the
 * cursor.
 */
package com.tencent.view.db.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.elbelix.Aa.bean.UserMyfrdBean;
import com.elbelix.Aa.util.PinyUtil;
import com.tencent.view.db.HBSQL;
import com.tencent.view.db.MyFriend;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: MyFriendInfoDbUtil
 * @Description:好友信息的数据库操作
 * 
 */
public class MyFriendInfoDbUtil {
    private static HBSQL helper = new HBSQL();
    
    /**
     * 存储联系人信息
     */
    public static long saveFriendInfos(UserMyfrdBean item) {
        ContentValues cv = new ContentValues();
        cv.put("headimg_url", item.getU_avtar());
        cv.put("name", item.getU_nickname());
        cv.put("aa_account", item.getUid());
        // Without a nickname no initials are stored, so such a row keeps a null name_initials.
        if(item.getU_nickname() != null){
            cv.put("name_initials",PinyUtil.getInitials(item.getU_nickname()));
        }
        return MyFriendInfoDbUtil.helper.insert("AaFriend", cv);
    }
    
    public static int updateFriendInfos(UserMyfrdBean item) {
       int code = 0;
        // A null or empty uid skips the update and returns 0, the same value returned after an
        // exception, so a caller cannot tell these cases apart.
        if (item.getUid() == null || item.getUid().equals("")) {
        	code=0;
        } else {
        	try {
                ContentValues cv = new ContentValues();
                // aa_account is rewritten with the same uid it is matched on, so it never changes;
                // headimg_url and name are overwritten only when the bean carries them.
                cv.put("aa_account", item.getUid());
                if (item.getU_avtar() != null) {
                    cv.put("headimg_url", item.getU_avtar());
                }
                if (item.getU_nickname() != null) {
                    cv.put("name", item.getU_nickname());
                    cv.put("name_initials", PinyUtil.getInitials(item.getU_nickname()));
                }
                code= MyFriendInfoDbUtil.helper.update("AaFriend", cv, "Aa_account=?", new String[] { item.getUid() });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return code;
    }
    public static void saveAllFriend(ArrayList<UserMyfrdBean> list) {
    	int isExist = 0;
    	long code=0;
		// Each bean costs one existence query plus one insert or update, and the return codes are
		// only logged.
		for (UserMyfrdBean items : list) {
			if (FriendIsExist(items)) {
				isExist = updateFriendInfos(items);
				Log.i("--------------update", isExist+"");
			} else {
				code=saveFriendInfos(items);
				Log.i("--------------save", code+"");
			}
		}
	}
    public static  boolean FriendIsExist(UserMyfrdBean item){
    	boolean result =false;
    	 // A null uid counts as absent, so saveAllFriend inserts such a bean as a new row.
    	 if (item.getUid() != null) {
            Cursor cursor = select("aa_account=?",
                    new String[] { item.getUid() } ,null);
            if (cursor.moveToNext()) {
            	result=true;
            }
            cursor.close();
        } 
		return result;
    }

    /**
     * 获取好友信息
     */
    public static List<UserMyfrdBean> getMyFriend(String[] selectArgs, String[] selectValues) {
        List<UserMyfrdBean> infos = new ArrayList<UserMyfrdBean>();
        // Null arrays, or arrays of different lengths, return an empty list without a query. Only
        // the first name/value pair is used: {"aa_account"} with {"1001"} gives the selection
        // aa_account=? bound to 1001. Empty arrays fail at index 0, and the catch below turns that
        // into an empty list too.
        if (selectArgs == null || selectValues == null
                || selectArgs.length != selectValues.length) {
            return infos;
        }
        Cursor cursor;
        try {
            cursor = MyFriendInfoDbUtil.select(new StringBuilder(String
                    .valueOf(selectArgs[0])).append("=?").toString(),
                    new String[] { selectValues[0] },null);
            infos=getMyFriend(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infos;
    }
    
    public static List<UserMyfrdBean> getAllFriend(){
    	List<UserMyfrdBean> list=new ArrayList<UserMyfrdBean>();
    	Cursor cursor = MyFriendInfoDbUtil.select(null, null, null);
    	list=getMyFriend(cursor);
    	return list;
    }
    
    /**
     * Reads rows from the cursor's current position to its end and then closes the cursor, so the
     * caller must not use the cursor again.
     */
    private static List<UserMyfrdBean> getMyFriend(Cursor cursor){
    	PinyUtil util=new PinyUtil();
    	util.init();
    	List<UserMyfrdBean> infos = new ArrayList<UserMyfrdBean>();
        UserMyfrdBean Info;
        while (cursor.moveToNext()) {
        	Info = new UserMyfrdBean();
            Info.setUid(cursor.getString(cursor
                    .getColumnIndex("aa_account")));
            Info.setU_avtar(cursor.getString(cursor.getColumnIndex("headimg_url")));
            Info.setU_nickname(cursor.getString(cursor.getColumnIndex("name")));
            Info.setName_letter(cursor.getString(cursor.getColumnIndex("name_initials")));
            infos.add(Info);
        }
        cursor.close();
        return infos;
    }
    
    private static Cursor select(String selection, String[] selectionArg, String groupby) {
        return MyFriendInfoDbUtil.helper.select("AaFriend",
                MyFriend.FIELD_NAMES, selection, selectionArg, groupby, null,
                "name_initials asc");
    }
    
}
