/*
 * Runs program B's start-up and account jobs under Robolectric with its TApplication. Each test
 * drives the real screens by typing and clicking, then checks the outcome in the app's stored
 * preferences and on the backend, by logging in or posting to it directly. Several tests finish by
 * starting B again and asserting which screen opens, which shows what the earlier steps left
 * stored.
 */
package com.cydafen.im;

import static com.cydafen.im.BUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.elbelix.Aa.activity.GuiderActivity;
import com.elbelix.Aa.activity.NewLoginActivity;
import com.elbelix.Aa.activity.NewMeetActivity;
import com.elbelix.Aa.activity.NewSettingActivity;
import com.elbelix.Aa.activity.Select_Shool;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.service.XmppConnectionService;
import com.elbelix.Aa.util.UserLoginSharedPreferenceUtils;
import com.elbelix.Aa.view.ResetPassword;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Program B's start and account jobs, each from FirstActivity against the stubs/ servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TApplication.class)
public class BAccountJobsTest {

    @Before
    public void device() {
        usedDevice();
    }

    /**
     * System properties outlive a test within the JVM, so the sign-in ids are removed after every
     * test, whether or not the test used them.
     */
    @After
    public void signInOff() {
        System.clearProperty("stub.signin.SinaWeibo.id");
        System.clearProperty("stub.signin.Wechat.id");
    }

    @Test
    public void firstStartShowsTheGuideOnceThenTheLoginScreen() throws Exception {
        UserLoginSharedPreferenceUtils.saveIsFirst(true); // a new device
        GuiderActivity guide = show(GuiderActivity.class, startB());
        ViewPager pager = guide.findViewById(R.id.guider_view_pager);
        View enter = guide.findViewById(R.id.guider_enter_main);
        // Three guide pages; the enter button must be hidden on the middle one and shown on the
        // last, index 2.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        idle();
        assertFalse(enter.isShown()); // "enter" is offered on the last page only
        pager.setCurrentItem(2);
        idle();
        assertTrue(enter.isShown());
        click(enter);
        show(NewLoginActivity.class, started(NewLoginActivity.class));

        // A second start within the same test skips the guide and opens the login screen directly.
        assertEquals(NewLoginActivity.class.getName(), screen(startB())); // no guide again
    }

    @Test
    public void loginWithACompleteProfileOpensTheMainScreenAndIsKeptForTheNextStart() throws Exception {
        Account a = bAccount(true);
        logIn(loginScreen(), a.phone, a.pwd);
        // The main screen is reached; the next call waits up to 20 s for the chat service's start
        // intent.
        started(NewMeetActivity.class);
        AccountUi.startedService(XmppConnectionService.class); // the chat service started
        // The stored account is the server's uid, not the phone number that was typed.
        assertEquals(a.uid, UserLoginSharedPreferenceUtils.getAccount());

        assertEquals(NewMeetActivity.class.getName(), screen(startB())); // no login again
    }

    @Test
    public void theChatServiceTriesAWrongStoredPasswordOnce() throws Exception {
        Account a = bAccount(true);
        // Stores the right phone but a wrong password, so every login the chat service tries is
        // refused.
        UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.firstLogin, a.phone);
        UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.Password, "x" + a.pwd);
        // Matches a logged login request for this phone; the trailing [,}] keeps a request for
        // 130123456789 from counting as one for 13012345678.
        Pattern login = Pattern.compile("/user/login \\{[^\\n]*uname=" + a.phone + "[,}]");
        long before = login.matcher(AccountUi.serverLog()).results().count();
        Robolectric.buildService(XmppConnectionService.class).create().startCommand(0, 1);
        // Gives the service at least 3 s (15 rounds, each with a 200 ms sleep) to retry if it
        // would.
        for (int i = 0; i < 15; i++) {
            idle();
            Thread.sleep(200);
        }
        // Exactly one more login request: the service tried the stored password once and did not
        // repeat it.
        assertEquals(before + 1, login.matcher(AccountUi.serverLog()).results().count());
    }

    @Test
    public void registerMakesTheAccountWithTheTypedNicknameAndAsksForTheProfile() throws Exception {
        String phone = newPhone();
        NewLoginActivity login = loginScreen();
        click(login, R.id.new_regist);
        Dialog d = sheet(R.id.aa_btn_login);
        type(d, R.id.edit_registerlayout_1_username, phone);
        // substring(8) keeps everything from the ninth character, which is the last three digits
        // of an 11-digit number.
        type(d, R.id.edit_registerlayout_1_password, "pw" + phone.substring(8));
        type(d, R.id.edit_registerlayout_1_confirm_password, "小" + phone.substring(8)); // the nickname field
        click(d, R.id.aa_btn_login);
        waitToast("注册成功");
        sheet(R.id.bt_submit_my_msg); // the complete-profile sheet

        // Logging in directly confirms the server stored the typed nickname and the app saved the
        // returned uid as its account.
        JSONObject me = ok(login(phone, "pw" + phone.substring(8)));
        assertEquals("小" + phone.substring(8), me.getString("u_nickname"));
        assertEquals(me.getString("uid"), UserLoginSharedPreferenceUtils.getAccount());
    }

    @Test
    public void aNewUserWhoCompletesTheProfileReachesTheMainScreenOnTheNextStartWithoutLogin() throws Exception {
        Account a = bAccount(false);
        logIn(loginScreen(), a.phone, a.pwd);
        Dialog fill = sheet(R.id.bt_submit_my_msg); // asked because the profile lacks sex, school, major
        click(fill, R.id.im_choice_girl);
        click(fill, R.id.im_find_school); // the school is picked on the chooser screen
        Select_Shool chooser = show(Select_Shool.class, started(Select_Shool.class));
        type(chooser, R.id.seach_shool, "华中科技大学");
        click(chooser, R.id.btn_top_title_right);
        // The school reaches the server as soon as the chooser confirms, before the sheet itself
        // is submitted.
        waitUntil("the school saved", () -> "华中科技大学".equals(profile(a.uid).getString("u_school")));
        type(fill, R.id.et_choice_my_major, "软件工程"); // the major is typed
        click(fill, R.id.bt_submit_my_msg);
        started(NewMeetActivity.class);
        waitUntil("the profile saved", () -> "软件工程".equals(profile(a.uid).getString("u_major")));
        assertEquals("0", profile(a.uid).getString("u_sex"));

        // The next start goes straight to the main screen, so completing the profile left the
        // login stored.
        assertEquals(NewMeetActivity.class.getName(), screen(startB()));
    }

    @Test
    public void weiboAndWechatSignInMakeOneAccountEachWithTheProfileFilledIn() throws Exception {
        // For each way: the platform name, a fresh open id built from a random phone, and the
        // school to fill in.
        String[][] ways = {{"SinaWeibo", "wb" + newPhone(), "北京大学"}, {"Wechat", "wx" + newPhone(), "南京大学"}};
        String first = null;
        for (String[] w : ways) {
            System.setProperty("stub.signin." + w[0] + ".id", w[1]);
            click(loginScreen(), w[0].equals("Wechat") ? R.id.login_weixin : R.id.login_weibo);
            fillProfile(true, w[2], "数学"); // a first sign-in has no profile yet
            started(NewMeetActivity.class);
            // Looks up the uid the server keeps for that open id and type, to compare it with what
            // the app stored.
            String uid = ok(post("index.php/user/thlogin", "openstr", w[1], "type", "2")).getString("uid");
            assertEquals(uid, UserLoginSharedPreferenceUtils.getAccount());
            waitUntil("the profile of " + w[0] + " user " + uid, () -> w[2].equals(profile(uid).getString("u_school")));
            // first is null on the first pass, so this only bites on the second: Weibo and Wechat
            // must yield different accounts.
            assertNotEquals(first, uid);
            first = uid;
        }
    }

    @Test
    public void resetPasswordShowsANewOneThatLogsIn() throws Exception {
        Account a = bAccount(true);
        click(loginScreen(), R.id.new_login);
        click(sheet(R.id.forget_password), R.id.forget_password);
        ResetPassword reset = show(ResetPassword.class, started(ResetPassword.class));
        type(reset, R.id.etEmail, a.phone);
        click(reset, R.id.btnNewPwd);
        TextView shown = reset.findViewById(R.id.tvNewPwd);
        waitUntil("the new password shown", () -> shown.getText().length() > 0);
        String pwd = shown.getText().toString();
        // rcode 202: the old password is refused once the reset has run.
        assertEquals(202, login(a.phone, a.pwd).getIntValue("rcode")); // the old one is gone
        type(reset, R.id.etNewPwd, pwd);
        click(reset, R.id.zzl_btn_login);
        started(NewMeetActivity.class);
        // The shown password opened the main screen and also logs in directly as the same uid.
        assertEquals(a.uid, ok(login(a.phone, pwd)).getString("uid"));
    }

    @Test
    public void changePasswordInSettingsIsNeededAtTheNextLogin() throws Exception {
        Account a = bAccount(true);
        changePassword(a, "n" + a.pwd);
        // The old password gets 202, then the new one logs in as the same uid.
        assertEquals(202, login(a.phone, a.pwd).getIntValue("rcode"));
        assertEquals(a.uid, ok(login(a.phone, "n" + a.pwd)).getString("uid"));
        assertEquals("n" + a.pwd, UserLoginSharedPreferenceUtils.getPassword());
    }

    @Test
    public void aNewPasswordWithPlusAndAmpersandIsTheOneTheNextLoginTakes() throws Exception {
        Account a = bAccount(true);
        // '+' and '&' mean a space and a field separator in a form body unless encoded, so the
        // server must end up with exactly the typed string.
        changePassword(a, "n+w&" + a.pwd);
        assertEquals(a.uid, ok(login(a.phone, "n+w&" + a.pwd)).getString("uid"));
    }

    /** Logs in and changes the password in settings, up to the success toast. */
    private static void changePassword(Account a, String pwd) throws Exception {
        loggedIn(a);
        NewSettingActivity settings = settings();
        settingsRow(settings, "密码修改");
        // Waits for the dialog that holds editText1 and casts it, so its positive button can be
        // clicked.
        AlertDialog d = (AlertDialog) sheet(R.id.editText1);
        type(d, R.id.editText1, pwd);
        click(d.getButton(AlertDialog.BUTTON_POSITIVE));
        waitToast("密码修改成功");
    }

    @Test
    public void logOutEndsTheProgramAndTheNextStartAsksForLogin() throws Exception {
        Account a = bAccount(true);
        loggedIn(a);
        NewMeetActivity meet = show(NewMeetActivity.class, startB());
        // The first back press only warns with a toast; the second, asserted next, must end the
        // program.
        meet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitToast("再按一次退出程序");
        assertTrue("back twice ends the program",
                endsProgram(() -> meet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
        NewSettingActivity settings = settings();
        click(settings, R.id.new_set_exit_login);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出吗？", shadowOf(confirm).getMessage().toString());
        assertTrue("log out ends the program", endsProgram(() -> click(confirm.getButton(AlertDialog.BUTTON_POSITIVE))));
        // Logging out leaves the stored password as the empty string, so the next start asks for
        // login.
        assertEquals("", UserLoginSharedPreferenceUtils.getPassword());

        assertEquals(NewLoginActivity.class.getName(), screen(startB()));
    }
}
