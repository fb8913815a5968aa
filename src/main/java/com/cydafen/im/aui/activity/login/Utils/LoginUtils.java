/*
 * Stores and checks the signed-in user's profile in preferences through PreferencesUtil.
 * saveUserinfo copies a login response's user fields into preference keys and marks the user
 * online. checkInfoNull later reads three of those keys back to tell whether school, sex or
 * nickname is still missing.
 */
package com.cydafen.im.aui.activity.login.Utils;

import com.cydafen.im.aui.activity.login.results.RsLogin;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.PreferencesUtil;
import com.cydafen.im.comm.utils.StringUtil;

public class LoginUtils {

    /**
     * Returns true when any of school, sex or nickname is empty; the null default means a key that
     * was never saved also counts as empty.
     */
    public static boolean checkInfoNull(PreferencesUtil mPreHelper) {
        return StringUtil.isEmpty(mPreHelper
                .getString(Constant.User.SCHOOL, null))
                || StringUtil.isEmpty(mPreHelper.getString(Constant.User.SEX,
                null))
                || StringUtil.isEmpty(mPreHelper.getString(
                Constant.User.NICK_NAME, null));
    }

    /**
     * 保存用户信息
     *
     * @param data
     */
    public static void saveUserinfo(PreferencesUtil mPreHelper,
                                    RsLogin.UserData data) {
        mPreHelper.setString(Constant.Login.ACOUNT_UID, data.uid);
        mPreHelper.setString(Constant.User.HEADURL, data.u_avtar);
        mPreHelper.setString(Constant.User.MAJOR, data.u_major);
        mPreHelper.setString(Constant.User.NICK_NAME, data.u_nickname);
        mPreHelper.setString(Constant.User.SCHOOL, data.u_school);
        mPreHelper.setString(Constant.User.SEX, data.u_sex);
        mPreHelper.setString(Constant.Login.USER_ONLINE, "1");
        mPreHelper.setString(Constant.Login.TYPE, data.userType);
    }
}
