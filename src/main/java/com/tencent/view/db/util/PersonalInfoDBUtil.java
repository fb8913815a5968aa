/*
 * Stores and reads personal profile records in the AaPersonalInfo table through a shared HBSQL
 * helper, mapping each PersonalBean field to its column in PersonalInfoDb.Column. Rows are found
 * by user_id: updatePersonalInfos and getById bind it as an argument, while delCommonContact
 * writes it as an integer into the selection text. savePersonalInfos writes every field, but
 * updatePersonalInfos writes only non-null fields, so a partial bean can patch a stored row.
 * getById reads the first matching row back into a new bean. Exceptions in update, delete and read
 * are caught and printed, and the method then returns 0 or null.
 */
package com.tencent.view.db.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.elbelix.Aa.bean.PersonalBean;
import com.tencent.view.db.HBSQL;
import com.tencent.view.db.PersonalInfoDb;

import java.util.ArrayList;

/**
 * 
 * @ClassName: PersonalInfoDBUtil
 * @Description:个人信息的数据库操作
 * 
 */
public class PersonalInfoDBUtil {
    /**
     * Shared by all the static methods and created when the class loads.
     */
    private static HBSQL helper = new HBSQL();
    
    /**
     * 存储个人信息
     */
    public static long savePersonalInfos(PersonalBean item) {
        // Puts every bean field, nulls included, so a null field is stored as NULL rather than
        // left out. The id column is not set, so the auto-increment key assigns it.
        ContentValues cv = new ContentValues();
        cv.put(PersonalInfoDb.Column.u_clientpf, item.u_clientpf);
        cv.put(PersonalInfoDb.Column.u_school, item.u_school);
        cv.put(PersonalInfoDb.Column.u_major, item.u_major);
        cv.put(PersonalInfoDb.Column.u_telephone, item.u_telephone);
        cv.put(PersonalInfoDb.Column.u_mobile, item.u_mobile);
        cv.put(PersonalInfoDb.Column.u_mobile_v, item.u_mobile_v);
        cv.put(PersonalInfoDb.Column.u_email, item.u_email);
        cv.put(PersonalInfoDb.Column.u_email_v, item.u_email_v);
        cv.put(PersonalInfoDb.Column.u_qq, item.u_qq);
        cv.put(PersonalInfoDb.Column.u_qq_v, item.u_qq_v);
        cv.put(PersonalInfoDb.Column.u_sex, item.u_sex);
        cv.put(PersonalInfoDb.Column.u_nickname, item.u_nickname);
        cv.put(PersonalInfoDb.Column.u_birthday, item.u_birthday);
        cv.put(PersonalInfoDb.Column.u_avtar, item.u_avtar);
        cv.put(PersonalInfoDb.Column.u_local, item.u_local);
        cv.put(PersonalInfoDb.Column.u_from, item.u_from);
        cv.put(PersonalInfoDb.Column.u_interest, item.u_interest);
        cv.put(PersonalInfoDb.Column.u_language, item.u_language);
        cv.put(PersonalInfoDb.Column.u_signlang, item.u_signlang);
        cv.put(PersonalInfoDb.Column.u_frdsay, item.u_frdsay);
        cv.put(PersonalInfoDb.Column.u_constellation, item.u_constellation);
        cv.put(PersonalInfoDb.Column.u_bloodtype, item.u_bloodtype);
        cv.put(PersonalInfoDb.Column.u_selfsay, item.u_selfsay);
        cv.put(PersonalInfoDb.Column.u_likehere, item.u_likehere);
        cv.put(PersonalInfoDb.Column.u_likecomm, item.u_likecomm);
        cv.put(PersonalInfoDb.Column.user_id, item.user_id);
        // The five spare columns start as empty strings, not NULL.
        cv.put(PersonalInfoDb.Column.FIELD1, "");
        cv.put(PersonalInfoDb.Column.FIELD2, "");
        cv.put(PersonalInfoDb.Column.FIELD3, "");
        cv.put(PersonalInfoDb.Column.FIELD4, "");
        cv.put(PersonalInfoDb.Column.FIELD5, "");
        // Returns the helper's insert result unchanged, and no check for an existing row with this
        // user_id is made here.
        return PersonalInfoDBUtil.helper.insert(PersonalInfoDb.TB_NAME, cv);
    }
    
    /**
     * Returns 0 when user_id is null or the update throws; otherwise returns the helper's update
     * result.
     */
    public static int updatePersonalInfos(PersonalBean item) {
        int code = 0;
        if (item.user_id == null) {
            code = 0;
        } else {
            try {
                ContentValues cv = new ContentValues();
                // Each field is written only when it is non-null: null keeps the stored value,
                // while an empty string clears it. user_id and field1 to field5 are never written
                // here.
                if (item.u_clientpf != null) {
                    cv.put(PersonalInfoDb.Column.u_clientpf, item.u_clientpf);
                }
                if (item.u_school != null) {
                    cv.put(PersonalInfoDb.Column.u_school, item.u_school);
                }
                if (item.u_major != null) {
                    cv.put(PersonalInfoDb.Column.u_major, item.u_major);
                }
                if (item.u_telephone != null) {
                    cv.put(PersonalInfoDb.Column.u_telephone, item.u_telephone);
                }
                if (item.u_mobile != null) {
                    cv.put(PersonalInfoDb.Column.u_mobile, item.u_mobile);
                }
                if (item.u_mobile_v != null) {
                    cv.put(PersonalInfoDb.Column.u_mobile_v,item.u_mobile_v);
                }
                if (item.u_email != null) {
                    cv.put(PersonalInfoDb.Column.u_email, item.u_email);
                }
                if (item.u_email_v != null) {
                    cv.put(PersonalInfoDb.Column.u_email_v, item.u_email_v);
                }
                if (item.u_qq != null) {
                    cv.put(PersonalInfoDb.Column.u_qq, item.u_qq);
                }
                if (item.u_qq_v != null) {
                    cv.put(PersonalInfoDb.Column.u_qq_v, item.u_qq_v);
                }
                if (item.u_sex != null) {
                    cv.put(PersonalInfoDb.Column.u_sex, item.u_sex);
                }
                if (item.u_nickname != null) {
                    cv.put(PersonalInfoDb.Column.u_nickname, item.u_nickname);
                }
                if (item.u_birthday != null) {
                    cv.put(PersonalInfoDb.Column.u_birthday, item.u_birthday);
                }
                if (item.u_avtar != null) {
                    cv.put(PersonalInfoDb.Column.u_avtar, item.u_avtar);
                }
                if (item.u_local != null) {
                    cv.put(PersonalInfoDb.Column.u_local, item.u_local);
                }
                if (item.u_from != null) {
                    cv.put(PersonalInfoDb.Column.u_from, item.u_from);
                }
                if (item.u_interest != null) {
                    cv.put(PersonalInfoDb.Column.u_interest,
                            item.u_interest);
                }
                if (item.u_language != null) {
                    cv.put(PersonalInfoDb.Column.u_language,
                            item.u_language);
                }
                if (item.u_signlang != null) {
                    cv.put(PersonalInfoDb.Column.u_signlang,
                            item.u_signlang);
                }
                if (item.u_frdsay != null) {
                    cv.put(PersonalInfoDb.Column.u_frdsay, item.u_frdsay);
                }
                if (item.u_constellation != null) {
                    cv.put(PersonalInfoDb.Column.u_constellation,
                            item.u_constellation);
                }
                if (item.u_bloodtype != null) {
                    cv.put(PersonalInfoDb.Column.u_bloodtype,
                            item.u_bloodtype);
                }
                if (item.u_selfsay != null) {
                    cv.put(PersonalInfoDb.Column.u_selfsay,
                            item.u_selfsay);
                }
                if (item.u_likehere != null) {
                    cv.put(PersonalInfoDb.Column.u_likehere,
                            item.u_likehere);
                }
                if (item.u_likecomm != null) {
                    cv.put(PersonalInfoDb.Column.u_likecomm,
                            item.u_likecomm);
                }
                // The bean's user_id is bound as the only argument: user_id "1001" gives user_id=?
                // with {"1001"}. If no row matches, nothing is inserted in its place.
                code = PersonalInfoDBUtil.helper.update(PersonalInfoDb.TB_NAME , cv, PersonalInfoDb.Column.user_id + "=?", new String[] { item.user_id });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return code;
    }
    
    /**
     * 按用户id删除个人信息
     */
    public static int delCommonContact(int id) {
        try {
            // The id is joined straight into the selection text, so 42 gives user_id=42 with no
            // arguments; the int type keeps the value to digits.
            return PersonalInfoDBUtil.helper.delete(PersonalInfoDb.TB_NAME, PersonalInfoDb.Column.user_id + "=" + id, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The caller also gets 0 after an exception, the same as when the helper deletes nothing.
        return 0;
    }
    
    private static Cursor select(String selection, String[] selectionArg) {
        // The projection is every column in PersonalInfoDb.FIELD_NAMES, with no grouping, having
        // or ordering, so when several rows match, the order they come back in is not fixed.
        return PersonalInfoDBUtil.helper.select(PersonalInfoDb.TB_NAME,
                PersonalInfoDb.FIELD_NAMES, selection, selectionArg, null, null,
                null);
    }
    
    public static ArrayList<PersonalBean> getAll(){
    	ArrayList<PersonalBean> result=new ArrayList<PersonalBean>();
    	try {
    		Cursor cursor = select(null, null);
    		if (cursor != null) {
    			cursor.close();
    		}
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return result;
    }

    /**
     * Returns null when no row matches, when the helper returns a null cursor, or when any read
     * throws.
     */
    public static PersonalBean getById(String user_id) {
    	Cursor cursor;
    	 PersonalBean personalInfo = null;
        try {
            cursor = PersonalInfoDBUtil.select(PersonalInfoDb.Column.user_id
                    + "=?", new String[] { user_id });
            // A null cursor skips both reading and closing.
            if(cursor != null){
                // Only the first matching row is read; on an empty result moveToFirst is false and
                // personalInfo stays null.
                if (cursor.moveToFirst()) {
                	personalInfo = new PersonalBean();
                    // Each column looked up here is in FIELD_NAMES, so getColumnIndex finds it in
                    // the projection. id, user_id and field1 to field5 are not copied into the
                    // bean.
                    personalInfo.setU_avtar(cursor.getString(cursor
                            .getColumnIndex(PersonalInfoDb.Column.u_avtar)));
                    personalInfo.setU_birthday(cursor.getString(cursor
                            .getColumnIndex(PersonalInfoDb.Column.u_birthday)));
                    personalInfo.setU_bloodtype(cursor.getString(cursor
                            .getColumnIndex(PersonalInfoDb.Column.u_bloodtype)));
                    personalInfo.setU_clientpf(cursor.getString(cursor
                            .getColumnIndex(PersonalInfoDb.Column.u_clientpf)));
                    personalInfo.setU_constellation(cursor.getString(cursor
                            .getColumnIndex(PersonalInfoDb.Column.u_constellation)));
                    personalInfo.setU_email(cursor.getString(cursor
                            .getColumnIndex(PersonalInfoDb.Column.u_email)));
                    personalInfo.setU_email_v(cursor.getString(cursor
                            .getColumnIndex(PersonalInfoDb.Column.u_email_v)));
                    personalInfo.setU_frdsay(cursor.getString(cursor
                            .getColumnIndex(PersonalInfoDb.Column.u_frdsay)));
                    personalInfo.setU_from(cursor.getString(cursor
                            .getColumnIndex(PersonalInfoDb.Column.u_from)));
                    personalInfo.setU_interest(cursor.getString(cursor
                            .getColumnIndex(PersonalInfoDb.Column.u_interest)));
                    personalInfo.setU_language(cursor.getString(cursor
                            .getColumnIndex(PersonalInfoDb.Column.u_language)));
                    personalInfo.setU_likecomm(cursor.getString(cursor
                            .getColumnIndex(PersonalInfoDb.Column.u_likecomm)));
                    personalInfo.setU_likehere(cursor.getString(cursor
                            .getColumnIndex(PersonalInfoDb.Column.u_likehere)));
                    personalInfo.setU_local(cursor.getString(cursor
                            .getColumnIndex(PersonalInfoDb.Column.u_local)));
                    personalInfo.setU_major(cursor.getString(cursor
                            .getColumnIndex(PersonalInfoDb.Column.u_major)));
                    personalInfo.setU_mobile(cursor.getString(cursor
                            .getColumnIndex(PersonalInfoDb.Column.u_mobile)));
                    personalInfo.setU_mobile_v(cursor.getString(cursor
                            .getColumnIndex(PersonalInfoDb.Column.u_mobile_v)));
                    personalInfo.setU_nickname(cursor.getString(cursor
                            .getColumnIndex(PersonalInfoDb.Column.u_nickname)));
                    personalInfo.setU_qq(cursor.getString(cursor
                            .getColumnIndex(PersonalInfoDb.Column.u_qq)));
                    personalInfo.setU_qq_v(cursor.getString(cursor
                            .getColumnIndex(PersonalInfoDb.Column.u_qq_v)));
                    personalInfo.setU_school(cursor.getString(cursor
                            .getColumnIndex(PersonalInfoDb.Column.u_school)));
                    personalInfo.setU_selfsay(cursor.getString(cursor
                            .getColumnIndex(PersonalInfoDb.Column.u_selfsay)));
                    personalInfo.setU_sex(cursor.getString(cursor
                            .getColumnIndex(PersonalInfoDb.Column.u_sex)));
                    personalInfo.setU_signlang(cursor.getString(cursor.getColumnIndex(PersonalInfoDb.Column.u_signlang)));
                    personalInfo.setU_telephone(cursor.getString(cursor
                            .getColumnIndex(PersonalInfoDb.Column.u_telephone)));

                }
                // Closed after the read, whether a row was found or not.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return personalInfo;
    }
    
}
