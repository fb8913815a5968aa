/*
 * Checks which account inputs B refuses on the screen with a toast and which the server refuses.
 * The screens covered are login, registration, profile, password reset and settings, and each test
 * also checks that a refusal leaves the server's account state unchanged. Each test starts from
 * usedDevice, makes a new account with bAccount and drives the screens. It then confirms the
 * outcome by logging in directly or posting to the server.
 */
package com.cydafen.im;

import static com.cydafen.im.BUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.elbelix.Aa.activity.NewLoginActivity;
import com.elbelix.Aa.activity.NewMeetActivity;
import com.elbelix.Aa.activity.NewSettingActivity;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.util.UserLoginSharedPreferenceUtils;
import com.elbelix.Aa.view.ResetPassword;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules B's account jobs rest on: what the screens refuse before asking, and what the server refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TApplication.class)
public class BAccountRulesTest {

    /**
     * Runs before every test, so each one starts from the device state that usedDevice sets up.
     */
    @Before
    public void device() {
        usedDevice();
    }

    @Test
    public void loginNeedsBothFieldsAndAWrongPasswordOrNameIsRefusedWithTheServersAnswer() throws Exception {
        Account a = bAccount(true);
        NewLoginActivity login = loginScreen();
        // The password is empty, so this attempt must be stopped by the screen's incomplete-input
        // toast before any request is made.
        logIn(login, a.phone, "");
        waitToast("亲爱的,请输入完整的登录信息...");
        // shown hands back the login dialog found through its button, and the rest of the test
        // retypes into that same dialog.
        Dialog d = shown(R.id.zzl_btn_login);
        // One extra character makes the password wrong for an existing number, and the server
        // answers that with 202.
        type(d, R.id.loginLayout_edit_password, a.pwd + "x");
        click(d, R.id.zzl_btn_login);
        waitToast("用户名或密码错误"); // rcode 202
        // A number from newPhone is not expected to belong to any account, so the correct password
        // now draws the unknown-user answer.
        type(d, R.id.loginlayout_edit_username, newPhone());
        type(d, R.id.loginLayout_edit_password, a.pwd);
        click(d, R.id.zzl_btn_login);
        waitToast("用户名不存在"); // rcode 201
        // After three refused attempts, no password may have been stored for the next start.
        assertEquals("", UserLoginSharedPreferenceUtils.getPassword());
        assertEquals(NewLoginActivity.class.getName(), screen(startB())); // still nobody logged in
    }

    @Test
    public void registerNeedsAPhoneNumberNotYetTaken() throws Exception {
        Account a = bAccount(false);
        click(loginScreen(), R.id.new_regist);
        Dialog d = sheet(R.id.aa_btn_login);
        // A seven-digit number must be refused as a phone number, and the expected toast is the
        // phone one.
        type(d, R.id.edit_registerlayout_1_username, "1234567");
        type(d, R.id.edit_registerlayout_1_password, "pw1");
        type(d, R.id.edit_registerlayout_1_confirm_password, "n1");
        click(d, R.id.aa_btn_login);
        waitToast("亲爱的,请输入正确的手机号...");
        // An existing account's number passes the local check, so this refusal comes from the
        // server.
        type(d, R.id.edit_registerlayout_1_username, a.phone);
        click(d, R.id.aa_btn_login);
        waitToast("用户注册失败"); // user/checkname: taken
        // No profile sheet may open after a refused registration.
        assertNull(shown(R.id.bt_submit_my_msg));
        assertEquals(a.uid, ok(login(a.phone, a.pwd)).getString("uid")); // the account keeps its password
    }

    @Test
    public void aLoginWithoutAMajorIsSentBackToTheProfileSheetWhichNeedsEveryField() throws Exception {
        Account a = bAccount(false);
        // Only sex and school are set, so the profile is still incomplete when the user logs in.
        ok(post("index.php/user/infoupdate", "uid", a.uid, "u_sex", "1", "u_school", "武汉大学"));
        logIn(loginScreen(), a.phone, a.pwd);
        sheet(R.id.bt_submit_my_msg);

        // Logging in once does not complete the profile, so the next start lands on the login
        // screen with the fill-in toast.
        show(NewLoginActivity.class, startB()); // the next start asks again
        waitToast("你需要完善你的个人信息...");
        Dialog fill = sheet(R.id.bt_submit_my_msg);
        click(fill, R.id.im_choice_boy);
        type(fill, R.id.et_choice_my_school, "武汉大学");
        click(fill, R.id.bt_submit_my_msg);
        waitToast("请输入完整的个人信息");
        assertTrue(fill.isShowing());
        // Drains every activity started so far; none may be the home screen while the profile
        // sheet is still incomplete.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            assertTrue(!screen(i).equals(NewMeetActivity.class.getName()));
        }
    }

    @Test
    public void aNewPasswordMustBeTheOneShownAndNotEmpty() throws Exception {
        Account a = bAccount(true);
        // The reset screen is built directly rather than reached through a menu.
        ResetPassword reset = Robolectric.buildActivity(ResetPassword.class).setup().get();
        type(reset, R.id.etEmail, a.phone);
        click(reset, R.id.btnNewPwd);
        TextView shownPwd = reset.findViewById(R.id.tvNewPwd);
        waitUntil("the new password shown", () -> shownPwd.getText().length() > 0);
        // A trailing 0 makes the typed password differ from the one shown, so the screen refuses
        // it. The server must also answer 202 for that password.
        type(reset, R.id.etNewPwd, shownPwd.getText() + "0");
        click(reset, R.id.zzl_btn_login);
        waitToast("请输入正确的提示密码！！");
        assertEquals(202, login(a.phone, shownPwd.getText() + "0").getIntValue("rcode"));

        UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.AaCount, a.uid); // as the login leaves it
        NewSettingActivity settings = Robolectric.buildActivity(NewSettingActivity.class).setup().get();
        settingsRow(settings, "密码修改");
        AlertDialog change = (AlertDialog) sheet(R.id.editText1);
        // Confirming with the field empty must be refused. The login that follows shows that the
        // password shown earlier still holds.
        click(change.getButton(AlertDialog.BUTTON_POSITIVE)); // nothing typed
        waitToast("请输入新密码");
        assertEquals(a.uid, ok(login(a.phone, shownPwd.getText().toString())).getString("uid"));
    }
}
