/*
 * Checks the refusals behind registering and changing a password in program A, at two levels: a
 * rule the screen applies before any request, then one only the server can judge. Every step is
 * also checked against the backend, either by counting SMS codes in its log or by logging in
 * directly over HTTP.
 */
package com.cydafen.im;

import static com.cydafen.im.AccountUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cydafen.im.aui.activity.login.LoginActivity;
import com.cydafen.im.aui.activity.myinfo.ChangePwdActivity;
import com.cydafen.im.aui.dialog.RegisterDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The checks the account jobs rest on: what the screens refuse before asking, and what the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void registerNeedsAPhoneNumberAndTheCodeSentToIt() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.regist);
        RegisterDialog d = dialog(RegisterDialog.class);
        // A seven-digit number, which the screen refuses; the zero count below shows no request
        // reached the server.
        type(d, R.id.edit_registerlayout_1_username, "2345678");
        type(d, R.id.edit_registerlayout_1_password, "secret");
        click(d, R.id.sendCode);
        waitToast("亲爱的,请输入正确的手机号..."); // refused on the phone: no code is sent
        assertEquals(0, smsCount("2345678"));

        String phone = newPhone();
        type(d, R.id.edit_registerlayout_1_username, phone);
        click(d, R.id.sendCode);
        // Waits until the server log holds a code for this fresh random number, then takes the
        // latest one.
        String code = smsCode(phone, 0);
        // Keeps the first five characters and bumps the sixth digit mod 10, so the code is wrong
        // in one digit only: 482913 becomes 482914, and 482919 becomes 482910.
        type(d, R.id.edit_register_code, code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10));
        click(d, R.id.regist_submit);
        waitToast("验证码错误"); // the server's answer to a wrong code: no account
        // ok would demand rcode 0; 201 here shows the login finds no account for the number.
        assertEquals(201, post("index.php/user/login", "uname", phone, "pwd", "secret").getIntValue("rcode"));
    }

    @Test
    public void changePasswordNeedsTheOldOneAndTheSameNewOneTwice() throws Exception {
        Account a = account(true);
        signedIn(a);
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // A wrong old password with a matching new pair, so only the old-password check can
        // refuse.
        type(change, R.id.old_password, a.pwd + "x");
        type(change, R.id.new_password1, "n1" + a.pwd);
        type(change, R.id.new_password2, "n1" + a.pwd);
        click(change, R.id.done);
        waitToast("旧密码不正确");
        assertFalse("a loading dialog left up", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // new_password1 still holds the value typed above, so now only the two new fields
        // disagree.
        type(change, R.id.old_password, a.pwd);
        type(change, R.id.new_password2, "n2" + a.pwd);
        click(change, R.id.done);
        waitToast("两次输入密码不一致");
        // The original password still logs in as the same uid, so neither refused attempt changed
        // it.
        assertEquals(a.uid, ok(post("index.php/user/login", "uname", a.phone, "pwd", a.pwd)).getString("uid"));
    }
}
