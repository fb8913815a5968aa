/*
 * Tests program B's main-screen jobs by launching it with a stored login and checking the screen,
 * the app's database and the server's replies. The jobs covered are the nearby-user list, the
 * daily tip and welcome, push registration, the update offer, the evening quietly class and pull
 * to refresh. Tests build on small static helpers: deviceAt and at place the device and other
 * accounts, localTime sets the time of day through the default time zone, run starts a service,
 * and home chains login, launch, the GPS service and the main screen. These helpers change
 * process-wide state (system properties, the default zone), which the after-hook puts back. The
 * messaging tests reuse run, menu and localTime.
 */
package com.cydafen.im;

import static com.cydafen.im.BUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import com.elbelix.Aa.activity.NewAttentionActivity;
import com.elbelix.Aa.activity.NewClassQuietlyActivity;
import com.elbelix.Aa.activity.NewClassQuietlyAnswerActivity;
import com.elbelix.Aa.activity.NewClassQuietlyReadyActiviy;
import com.elbelix.Aa.activity.NewMeetActivity;
import com.elbelix.Aa.bean.UserAttpeopleBeanNew;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.dao.NewMessageEntity;
import com.elbelix.Aa.im.ImGroupChatActivity;
import com.elbelix.Aa.mqttpush.PushService;
import com.elbelix.Aa.service.BaiduGPSService;
import com.elbelix.Aa.service.XmppConnectionService;
import com.elbelix.Aa.tools.UpdateVersionBroadCast;
import com.elbelix.Aa.util.XmppConnection;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.ThreadLocalRandom;
import org.robolectric.shadows.ShadowAlertDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Program B's home jobs, each from FirstActivity with a stored login against the stubs/ servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TApplication.class)
public class BHomeJobsTest {

    @Before
    public void device() {
        usedDevice();
    }

    /**
     * Read when JUnit builds this instance, which it does anew for each test, so it holds the zone
     * from before that test's localTime call; noFix sets it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void noFix() {
        // Clearing both properties keeps one test's device position out of a later test that never
        // calls deviceAt.
        System.clearProperty("stub.location.lat");
        System.clearProperty("stub.location.lon");
        TimeZone.setDefault(zone);
    }

    /** The device's clock shows the given local time of day now (its time zone is set so). */
    static void localTime(int hour, int minute) {
        // now is the milliseconds past midnight UTC; at 10:00 UTC, for example, now = 36,000,000.
        long day = 24 * 3600_000L, now = System.currentTimeMillis() % day;
        // The offset that turns the UTC time of day into the wanted one; floorMod keeps it in [0,
        // day) even when the target is earlier than now. For 21:40 at 10:00 UTC: 78,000,000 −
        // 36,000,000 = 42,000,000, that is +11 h 40 min.
        long offset = Math.floorMod(hour * 3600_000L + minute * 60_000L - now, day);
        // Offsets over half a day become negative, so the zone stays within −12 h to +12 h and
        // fits the int SimpleTimeZone takes. For 02:00 at 10:00 UTC, floorMod gives 57,600,000,
        // which is above 43,200,000, so −28,800,000 (−8 h) is used. This zone has no daylight
        // saving, so the local clock simply runs on from the target.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "device"));
    }

    /** Where the device is: the location stand-in reports it to the service that asks for it. */
    static double[] deviceAt() {
        // Each call picks a new random point, with latitude in [20, 40) and longitude in [90,
        // 120).
        double lat = 20 + ThreadLocalRandom.current().nextDouble(20), lon = 90 + ThreadLocalRandom.current().nextDouble(30);
        System.setProperty("stub.location.lat", String.valueOf(lat));
        System.setProperty("stub.location.lon", String.valueOf(lon));
        // Latitude comes first, so tests can place other accounts at offsets from the device.
        return new double[] {lat, lon};
    }

    /** Runs a service the program asked for, as Android would (created, then started with its intent). */
    static <T extends Service> T run(Class<T> cls) {
        // The service is built with the intent AccountUi.startedService gives for its class. Then
        // onCreate and one onStartCommand run, with flags 0 and start id 1, and idle() runs before
        // the service is handed back.
        T s = Robolectric.buildService(cls, AccountUi.startedService(cls)).create().startCommand(0, 1).get();
        idle();
        return s;
    }

    /** The main screen, opened by the launcher for an account whose login is stored. */
    static NewMeetActivity home(Account a) throws Exception {
        // The login must be stored before startB launches the app. The GPS service is started
        // before the main screen is built from the intent main that startB returned.
        loggedIn(a);
        Intent main = startB();
        run(BaiduGPSService.class);
        return show(NewMeetActivity.class, main);
    }

    /** Opens the main menu with the home screen's button. */
    static Dialog menu(NewMeetActivity meet) {
        View point = meet.findViewById(R.id.newMeetPoint);
        // The home screen shows one of two menu buttons; isShown, which means the view and all its
        // ancestors are visible, picks the one to click.
        click(point.isShown() ? point : meet.findViewById(R.id.newMeetPointNew));
        return sheet(R.id.meetDialogLayout1);
    }

    static void at(Account a, double lat, double lon) {
        // The server's field jin takes the longitude and wei the latitude, so the values are
        // swapped relative to this method's (lat, lon) order.
        ok(post("index.php/user/savejw", "uid", a.uid, "jin", String.valueOf(lon), "wei", String.valueOf(lat)));
    }

    @Test
    public void theMeetListShowsTheUsersNearestTheDeviceFirst() throws Exception {
        double[] here = deviceAt();
        Account me = bAccount(true), far = bAccount(true), near = bAccount(true);
        // Both accounts sit due north of the device. About 0.3° of latitude is roughly 33 km and
        // 0.01° roughly 1.1 km, so near must come before far.
        at(far, here[0] + 0.3, here[1]);
        at(near, here[0] + 0.01, here[1]);
        NewMeetActivity meet = home(me);
        ListView list = meet.findViewById(R.id.newMeetListView);
        // The adapter count includes header and footer rows, so more than headers + 1 means at
        // least two rows past the headers.
        waitUntil("the meet list", () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        java.util.List<String> uids = new java.util.ArrayList<>(); // users other tests put nearby may stand between
        // Only the rows between the headers and the footers are users; their uids are collected in
        // list order.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            uids.add(((UserAttpeopleBeanNew) list.getAdapter().getItem(i)).getUid());
        }
        // If far were missing, its indexOf would be −1 and the comparison would fail, so both
        // accounts must be listed, with near ahead.
        assertTrue(uids.toString(), uids.contains(near.uid) && uids.indexOf(near.uid) < uids.indexOf(far.uid));
        // The index in uids plus the header count gives the adapter position. The 0.01° offset,
        // about 1.11 km, must be shown as 1.1km.
        assertEquals("1.1km", ((UserAttpeopleBeanNew) list.getAdapter().getItem(list.getHeaderViewsCount() + uids.indexOf(near.uid))).getDis());
    }

    @Test
    public void theFirstStartOfADayShowsTheCreditsTipAndTheFirstEverTheAssistantsWelcome() throws Exception {
        Account me = bAccount(true);
        NewMeetActivity meet = home(me);
        TextView tip = meet.findViewById(R.id.new_meeting_point_tv_msg);
        assertEquals(" 恭喜，你获得2学分，加油哦！", tip.getText().toString());
        // The assistant's welcome is stored under the fixed id 10000, counted as one unread
        // message and addressed to the new account's uid.
        NewMessageEntity welcome = ((TApplication) meet.getApplication()).getNewMessageDao().queryForId("10000");
        assertEquals(1, welcome.getNewNum());
        assertTrue(welcome.getNewMsg().getContent().startsWith("欢迎您使用疯点"));
        assertEquals(me.uid, welcome.getNewMsg().getToUser().getJid());

        // startB runs again in the same process without a new login. The tip stays empty and the
        // welcome is not added twice: its unread count is still 1.
        NewMeetActivity again = show(NewMeetActivity.class, startB()); // the same day, the same user
        assertEquals("", ((TextView) again.findViewById(R.id.new_meeting_point_tv_msg)).getText().toString());
        assertEquals(1, ((TApplication) again.getApplication()).getNewMessageDao().queryForId("10000").getNewNum());
    }

    @Test
    public void theHomeScreenRegistersTheDeviceForPush() throws Exception {
        Account me = bAccount(true);
        NewMeetActivity meet = home(me);
        // The id the push service must record is the platform's ANDROID_ID, read from the same
        // content resolver.
        String device = Settings.Secure.getString(meet.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The push service is started only here, after the home screen; its preferences file
        // FunPushService must then hold that id and the isStarted flag.
        run(PushService.class);
        SharedPreferences push = meet.getSharedPreferences("FunPushService", Context.MODE_PRIVATE);
        assertEquals(device, push.getString("deviceID", null));
        assertTrue(push.getBoolean("isStarted", false));
        // (?s) lets .* match across the lines of the server log; the log must contain the
        // push/androidup call with this uid and token and reply code 0.
        waitUntil("the server took the device", () -> AccountUi.serverLog()
                .matches("(?s).*push/androidup \\{uid=" + me.uid + ", token=" + device + "\\} -> rcode=0.*"));
    }

    @Test
    public void anUpdateTheServerOffersIsDownloadedAndHandedToTheInstaller() throws Exception {
        Account me = bAccount(true);
        // The apk body names the account's uid, so the downloaded file can only match this test's
        // release.
        String apk = "package 7 for " + me.uid;
        assertEquals("7", ok(post("index.php/aacfg/release", "version", "7", "uid", me.uid, "apk", apk)).getString("version"));
        home(me);
        // The offer appears after an asynchronous version check, so the test waits for the latest
        // alert dialog to be showing.
        waitUntil("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本(7)，是否更新？", shadowOf(offer).getMessage().toString());
        // The static flag still reads false while a newer version is on offer.
        assertFalse(UpdateVersionBroadCast.IS_LATEST_VERSION);
        click(offer.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent[] install = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so the loop passes over earlier
        // starts until an ACTION_VIEW one appears. The one-slot array lets the lambda hand that
        // intent out.
        waitUntil("the installer", () -> (install[0] = shadowOf(app()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file behind the installer intent must hold exactly the apk text the server was
        // given, read back as UTF-8.
        assertEquals(apk, new String(Files.readAllBytes(new File(install[0].getData().getPath()).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void inTheEveningWindowTheQuietlyBannerLeadsThroughRoleAndQuizIntoTheClassRoom() throws Exception {
        // 21:40 local time lies inside the quietly window, so the banner counts down to its end.
        localTime(21, 40);
        Account me = bAccount(true);
        loggedIn(me);
        Intent main = startB();
        // The chat service is started in place of the GPS service, and the chat login is awaited,
        // because the quiz ends in a group chat room.
        run(XmppConnectionService.class);
        NewMeetActivity meet = show(NewMeetActivity.class, main);
        waitUntil("the chat login", () -> XmppConnection.getInstance().getConnection() != null
                && XmppConnection.getInstance().getConnection().isAuthenticated());
        TextView msg = meet.findViewById(R.id.txt_msg);
        waitUntil("the quietly banner", () -> "距离结束还剩".equals(msg.getText().toString()));
        click(meet.findViewById(R.id.quietly));
        NewClassQuietlyActivity role = show(NewClassQuietlyActivity.class, started(NewClassQuietlyActivity.class));
        click(role, R.id.im_student);
        click(role, R.id.im_go);
        NewClassQuietlyReadyActiviy ready = show(NewClassQuietlyReadyActiviy.class, started(NewClassQuietlyReadyActiviy.class));
        click(ready, R.id.im_ready_enterr);
        NewClassQuietlyAnswerActivity quiz = show(NewClassQuietlyAnswerActivity.class, started(NewClassQuietlyAnswerActivity.class));
        // The question is fetched for today's date in the default zone that localTime set, so it
        // is the same day the app asks for.
        com.alibaba.fastjson.JSONObject q = ok(post("services.php/question/questAndAms", "time", new SimpleDateFormat("yyyyMMdd").format(new Date())));
        TextView title = quiz.findViewById(R.id.txt_problem_title);
        waitUntil("today's question", () -> q.getString("title").equals(title.getText().toString()));
        // Button B's label is a space, then B., then the text of answer selb.
        assertEquals(" B." + q.getString("selb"), ((Button) quiz.findViewById(R.id.btn_answer_bb)).getText().toString());
        click(quiz, R.id.btn_answer_bb);
        click(quiz, R.id.btn_answer_submits);
        Intent room = started(ImGroupChatActivity.class);
        assertEquals("quietly_chat", room.getStringExtra("host_name"));
        // The room intent carries the chosen answer's text, not its letter.
        assertEquals(q.getString("selb"), room.getStringExtra("myOpinion"));
        ImGroupChatActivity chat = show(ImGroupChatActivity.class, room);
        assertEquals(q.getString("title"), ((TextView) chat.findViewById(R.id.top_title_center_tv)).getText().toString());
        assertTrue(TApplication.groupChat.isJoined());
    }

    @Test
    public void quietlyBeforeTheWindowCountsDownAndOffersTheSquareInstead() throws Exception {
        // At 21:00 the window is still ahead. The countdown reads between 00:29:00 and 00:30:00,
        // depending on the seconds that pass before it is read, which puts the window's start at
        // 21:30.
        localTime(21, 0);
        NewMeetActivity meet = home(bAccount(true));
        TextView msg = meet.findViewById(R.id.txt_msg), time = meet.findViewById(R.id.txt_time);
        waitUntil("the quietly banner", () -> "距离惊喜还剩".equals(msg.getText().toString()));
        assertTrue(time.getText().toString(), time.getText().toString().matches("00:(29:[0-5]\\d|30:00)"));
        click(meet.findViewById(R.id.quietly));
        // Before the window, the button opens a dialog instead of the role screen, and that
        // dialog's btn_goschool leads to NewAttentionActivity.
        Dialog wait = sheet(R.id.btn_goschool);
        click(wait, R.id.btn_goschool);
        started(NewAttentionActivity.class);
    }

    @Test
    public void pullToRefreshAsksTheServerAgainButNotSoonerThanItAllows() throws Exception {
        double[] here = deviceAt();
        Account me = bAccount(true), first = bAccount(true);
        at(first, here[0] + 0.02, here[1]);
        NewMeetActivity meet = home(me);
        ListView list = meet.findViewById(R.id.newMeetListView);
        TextView title = meet.findViewById(R.id.top_title_center_tv);
        // The wait ends only when first heads the list, so the initial load has finished and the
        // refresh interval counts from it.
        waitUntil("the meet list", () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1
                && first.uid.equals(((UserAttpeopleBeanNew) list.getAdapter().getItem(list.getHeaderViewsCount())).getUid()));
        Account newcomer = bAccount(true);
        // The newcomer is 0.001° north, closer than first, so only a real reload puts it on top.
        at(newcomer, here[0] + 0.001, here[1]);
        meet.onRefresh(); // the list's pull, just after the last load: within the server's rtime (10 s)
        // A refresh this soon leaves the title at 发现 and the list unchanged.
        assertEquals("发现", title.getText().toString());
        assertEquals(first.uid, ((UserAttpeopleBeanNew) list.getAdapter().getItem(list.getHeaderViewsCount())).getUid());
        // Advances the main looper's clock by 11 s, past the 10 s the server allows between loads.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        meet.onRefresh();
        // The title 收取中... shows a reload is under way; afterwards the newcomer leads and first is
        // second.
        assertEquals("收取中...", title.getText().toString());
        waitUntil("the refreshed list", () -> newcomer.uid.equals(((UserAttpeopleBeanNew) list.getAdapter().getItem(list.getHeaderViewsCount())).getUid()));
        assertEquals(first.uid, ((UserAttpeopleBeanNew) list.getAdapter().getItem(list.getHeaderViewsCount() + 1)).getUid());
    }

    @Test
    public void noUpdateIsOfferedWhenTheServersVersionIsTheInstalledOne() throws Exception {
        Account me = bAccount(true), tester = bAccount(true);
        // Version 9 is released only for the tester's uid, so the other account must not be
        // offered it.
        ok(post("index.php/aacfg/release", "version", "9", "uid", tester.uid, "apk", "for the tester only"));
        // IS_LATEST_VERSION is static and may hold true from an earlier test; resetting it to
        // false lets the wait below see this run's version check.
        UpdateVersionBroadCast.IS_LATEST_VERSION = false;
        home(me);
        waitUntil("the version check", () -> UpdateVersionBroadCast.IS_LATEST_VERSION);
        // No alert dialog of any kind may have been created during the test.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
