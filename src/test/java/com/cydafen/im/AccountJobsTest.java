/*
 * Drives the app's account flows end to end under Robolectric. Each test starts from the launcher
 * or an opened screen, taps and types through real activities and dialogs, then checks the stored
 * preferences, the chat connection and the server's own view of the account through direct API
 * posts. Navigation, dialog lookup, typing, waiting and server calls come from the statically
 * imported AccountUi helpers.
 */
package com.cydafen.im;

import static com.cydafen.im.AccountUi.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.cydafen.im.aui.activity.comm.DealPicActivity;
import com.cydafen.im.aui.activity.find.FirstUserActivity;
import com.cydafen.im.aui.activity.guide.GuiderActivity;
import com.cydafen.im.aui.activity.login.LoginActivity;
import com.cydafen.im.aui.activity.message.biz.MsgBoxBiz;
import com.cydafen.im.aui.activity.message.model.MessageBox;
import com.cydafen.im.aui.activity.myinfo.ChangePwdActivity;
import com.cydafen.im.aui.activity.myinfo.MyInfoActivity;
import com.cydafen.im.aui.activity.register.SelectItemActivity;
import com.cydafen.im.aui.activity.setting.ResetPswActivity;
import com.cydafen.im.aui.dialog.LoginDialog;
import com.cydafen.im.aui.dialog.RegisterDialog;
import com.cydafen.im.aui.dialog.SelectImageDialog;
import com.cydafen.im.aui.dialog.UserInfoDialog;
import com.cydafen.im.aui.view.NotiDialog;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.service.ApiService;
import com.cydafen.im.xmpp.manager.XmppConnectionManager;
import com.cydafen.im.xmpp.service.XmppConnectionService;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import javax.imageio.ImageIO;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import test.tab4.MainActivity;

/** Program A's start-up and account jobs, each from the launcher against the stubs/ servers. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * xmppOff runs after every test. The third-party sign-in properties set by one test are also
     * cleared here, so no later test sees them.
     */
    @After
    public void tearDown() {
        xmppOff();
        System.clearProperty("stub.signin.QQ.id");
        System.clearProperty("stub.signin.QQ.name");
    }

    /** Logs in through the login screen's dialog with the account's phone and the given password. */
    static LoginDialog logIn(LoginActivity login, String phone, String pwd) {
        // Returns the dialog so a caller can correct a field and tap login again in the same
        // dialog, as the wrong-password test does.
        click(login, R.id.login);
        LoginDialog d = dialog(LoginDialog.class);
        type(d, R.id.loginlayout_edit_username, phone);
        type(d, R.id.loginLayout_edit_password, pwd);
        click(d, R.id.zzl_btn_login);
        return d;
    }

    @Test
    public void launchShowsGuideOnceThenLoginOrMain() throws Exception {
        launch();
        // The first launch shows the guide. Entering from it lands on the login screen with both
        // the login and register buttons shown.
        click(open(GuiderActivity.class).get(), R.id.guide_enter);
        LoginActivity login = open(LoginActivity.class).get();
        assertTrue(login.findViewById(R.id.login).isShown() && login.findViewById(R.id.regist).isShown());

        launch(); // the guide is shown once: nobody logged in goes to the login screen
        open(LoginActivity.class);

        // Writing a uid straight into preferences, without going through login, is enough for the
        // next launch to start the main screen and both services.
        prefs().setString(Constant.Login.ACOUNT_UID, account(true).uid);
        launch(); // a stored uid counts as logged in: chat and API services, then the main screen
        Intent main = started(MainActivity.class);
        startedService(XmppConnectionService.class);
        startedService(ApiService.class);
        // The main activity is built from the very intent the launcher started, so it sees the
        // same extras.
        View tabs = Robolectric.buildActivity(MainActivity.class, main).setup().get().getWindow().getDecorView();
        assertEquals("发现", ((TextView) tabs.findViewById(R.id.tab_rb_a)).getText().toString()); // the tabs' words
        assertEquals("消息", ((TextView) tabs.findViewById(R.id.tab_rb_b)).getText().toString());
        assertEquals("我", ((TextView) tabs.findViewById(R.id.tab_rb_c)).getText().toString());
    }

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        Account a = account(true);
        LoginActivity login = launchTo(LoginActivity.class).get();
        // Appending x makes the password wrong, so the error toast must appear and no uid may be
        // stored.
        LoginDialog d = logIn(login, a.phone, a.pwd + "x");
        waitToast("用户名或密码错误"); // the server's message for a wrong password
        assertEquals("", prefs().getUid());

        // Only the password field is retyped; the username typed earlier stays in the same dialog.
        type(d, R.id.loginLayout_edit_password, a.pwd);
        click(d, R.id.zzl_btn_login);
        open(FirstUserActivity.class);
        assertEquals(a.uid, prefs().getUid());
        xmppSignedIn(a.uid); // the chat login takes the same uid and password
    }

    @Test
    public void logInWithQQ() throws Exception {
        // These properties set the third-party sign-in's open id and display name. For a phone
        // 13800001234 the id is qq-13800001234, and substring(9) skips the prefix and six digits,
        // giving the name Q01234, which the profile dialog must prefill.
        String openId = "qq-" + newPhone();
        System.setProperty("stub.signin.QQ.id", openId);
        System.setProperty("stub.signin.QQ.name", "Q" + openId.substring(9));
        LoginActivity login = launchTo(LoginActivity.class).get();
        click(login, R.id.login_qq_iv);
        UserInfoDialog info = dialog(UserInfoDialog.class); // a new account: complete the profile
        assertEquals("Q" + openId.substring(9), text(info, R.id.et_nickname));
        String uid = prefs().getUid();
        // Posting the same open id to thlogin with type 2 must return the uid the app stored, so
        // the app and the server agree on the account.
        assertEquals(uid, ok(post("index.php/user/thlogin", "openstr", openId, "type", "2")).getString("uid"));
        xmppSignedIn(uid);
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        String phone = newPhone();
        // For a phone 13800001234 the password is p001234 and the nickname N1234.
        String pwd = "p" + phone.substring(5);
        LoginActivity login = launchTo(LoginActivity.class).get();
        click(login, R.id.regist);
        RegisterDialog d = dialog(RegisterDialog.class);
        type(d, R.id.edit_registerlayout_1_username, phone);
        type(d, R.id.edit_registerlayout_1_password, pwd);
        type(d, R.id.edit_registerlayout_1_confirm_password, "N" + phone.substring(7)); // the nickname field
        // The SMS count is read before tapping send, so smsCode can pick the code sent after that
        // point rather than an older one.
        int sent = smsCount(phone);
        click(d, R.id.sendCode);
        type(d, R.id.edit_register_code, smsCode(phone, sent));
        click(d, R.id.regist_submit);
        waitToast("注册成功");
        dialog(UserInfoDialog.class);
        xmppSignedIn(prefs().getUid()); // the chat service logs in with the new password

        // A direct login with the chosen password proves the account exists with it, and that the
        // nickname typed into the third field is the one stored.
        JSONObject me = ok(post("index.php/user/login", "uname", phone, "pwd", pwd));
        assertEquals(prefs().getUid(), me.getString("uid"));
        assertEquals("N" + phone.substring(7), me.getString("u_nickname"));
    }

    @Test
    public void completeProfileAfterFirstLogin() throws Exception {
        Account a = account(false);
        ActivityController<LoginActivity> c = launchTo(LoginActivity.class);
        LoginActivity login = c.get();
        logIn(login, a.phone, a.pwd);
        UserInfoDialog info = dialog(UserInfoDialog.class);

        // avatar: album → picture → DealPicActivity's compressed copy
        click(info, R.id.headimg);
        // Choosing the album starts a picker for result. The test answers it with a 64 by 48 PNG
        // written to the cache directory.
        click(dialog(SelectImageDialog.class), R.id.taking_img);
        ShadowActivity shadow = shadowOf(login);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        File png = new File(login.getCacheDir(), "me.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        shadow.callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Handing back the picture makes the login screen start DealPicActivity for result. Its
        // imageZipPath extra names the file the compressed copy is written to, which is later
        // compared with the uploaded avatar.
        ShadowActivity.IntentForResult deal = shadow.getNextStartedActivityForResult();
        DealPicActivity dealPic = Robolectric.buildActivity(DealPicActivity.class, deal.intent).setup().get();
        File avatar = new File(deal.intent.getStringExtra("imageZipPath"));
        waitUntil("picture loaded", () -> dealPic.findViewById(R.id.progressLy).getVisibility() == View.GONE);
        click(dealPic, R.id.confire);
        // DealPicActivity's own result code and intent are fed back to the login screen, as the
        // framework would do on return.
        shadow.callOnActivityResult(deal.requestCode, shadowOf(dealPic).getResultCode(), shadowOf(dealPic).getResultIntent());

        type(info, R.id.et_nickname, "Nick" + a.phone.substring(7));
        click(info, R.id.nextBtn);
        click(info, R.id.im_choice_girl);
        click(info, R.id.et_choice_my_school);
        SelectItemActivity pickSchool = open(SelectItemActivity.class).get();
        type(pickSchool, R.id.seach_shool, "武汉大学");
        click(pickSchool, R.id.btn_top_title_right);
        click(info, R.id.et_choice_my_major);
        SelectItemActivity pickMajor = open(SelectItemActivity.class).get();
        type(pickMajor, R.id.seach_shool, "数学");
        click(pickMajor, R.id.btn_top_title_right);
        c.pause().resume(); // back on the login screen with both choices
        click(info, R.id.update_submit);
        open(FirstUserActivity.class);

        JSONObject me = ok(post("index.php/user/getuserinfo", "uid", a.uid));
        assertEquals("武汉大学", me.getString("u_school"));
        assertEquals("数学", me.getString("u_major"));
        assertEquals(Constant.User.SEX_GIRL, me.getString("u_sex"));
        assertEquals("Nick" + a.phone.substring(7), me.getString("u_nickname"));
        // The avatar upload may still be running when the profile is saved, so the test polls
        // until the URL is set. It then checks that the served bytes equal the compressed file
        // exactly.
        waitUntil("avatar URL stored", () -> !ok(post("index.php/user/getuserinfo", "uid", a.uid)).getString("u_avtar").isEmpty());
        String url = ok(post("index.php/user/getuserinfo", "uid", a.uid)).getString("u_avtar");
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), get(url));
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        Account a = account(true);
        LoginActivity login = launchTo(LoginActivity.class).get();
        click(login, R.id.login);
        click(dialog(LoginDialog.class), R.id.forget_password);
        ResetPswActivity reset = open(ResetPswActivity.class).get();
        type(reset, R.id.etAccount, a.phone);
        int sent = smsCount(a.phone);
        click(reset, R.id.sendCode);
        type(reset, R.id.edit_register_code, smsCode(a.phone, sent));
        type(reset, R.id.etNewPwd, "new" + a.pwd);
        click(reset, R.id.btn_login);
        open(FirstUserActivity.class); // logged in with the new password

        assertEquals(a.uid, prefs().getUid());
        // The new password is kept in preferences, and the old one is now refused with rcode 202.
        assertEquals("new" + a.pwd, prefs().getPsw());
        assertEquals(202, post("index.php/user/login", "uname", a.phone, "pwd", a.pwd).getIntValue("rcode"));
    }

    @Test
    public void firstUseWritesWelcomeMessage() throws Exception {
        Account a = account(true);
        logIn(launchTo(LoginActivity.class).get(), a.phone, a.pwd);
        FirstUserActivity first = open(FirstUserActivity.class).get();
        List<MessageBox> rows = new MsgBoxBiz(app()).FindAll(a.uid);
        // Exactly one conversation must exist after first use: a welcome message from account
        // 10000.
        assertEquals(1, rows.size());
        assertEquals("10000", rows.get(0).toJid);
        assertTrue(rows.get(0).content.startsWith("欢迎使用"));
        click(first, R.id.iknow);
        started(MainActivity.class);
    }

    @Test
    public void changePassword() throws Exception {
        Account a = account(true);
        MyInfoActivity me = openSettings(a);
        click(me, R.id.change_pwd);
        ChangePwdActivity change = open(ChangePwdActivity.class).get();
        type(change, R.id.old_password, a.pwd);
        type(change, R.id.new_password1, "chg" + a.pwd);
        type(change, R.id.new_password2, "chg" + a.pwd);
        click(change, R.id.done);
        open(LoginActivity.class); // logged out: the next login needs the new password
        assertEquals("", prefs().getUid());
        // The old password gets rcode 202, while the new one logs into the same uid.
        assertEquals(202, post("index.php/user/login", "uname", a.phone, "pwd", a.pwd).getIntValue("rcode"));
        assertEquals(a.uid, ok(post("index.php/user/login", "uname", a.phone, "pwd", "chg" + a.pwd)).getString("uid"));
    }

    @Test
    public void logOut() throws Exception {
        Account a = account(true);
        MyInfoActivity me = openSettings(a);
        xmppSignedIn(a.uid);
        // Logging out needs the confirmation dialog's OK. Afterwards the uid is cleared and the
        // logged-out flag is set.
        click(me, R.id.login_out);
        click(dialog(NotiDialog.class), R.id.noti_ok);
        open(LoginActivity.class);
        assertEquals("", prefs().getUid());
        assertTrue(prefs().isLogOut());
        // The chat disconnect may lag behind the screen change, so the test polls until the
        // connection is gone or no longer connected.
        waitUntil("XMPP off", () -> {
            XMPPConnection x = XmppConnectionManager.getInstance().getConnection();
            return x == null || !x.isConnected();
        });
    }
}
