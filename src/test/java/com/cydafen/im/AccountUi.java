package com.cydafen.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydafen.im.aui.activity.myinfo.MyInfoActivity;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.NoCleanPreferencesUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;
import com.cydafen.im.xmpp.manager.XmppConnectionManager;
import com.cydafen.im.xmpp.service.XmppConnectionService;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.jivesoftware.smack.XMPPConnection;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import test.tab4.MainActivity;
import test.tab4.TabCFm;

/** Drives program A's account screens from its launcher against the stubs/ servers (see run-servers.sh). */
final class AccountUi {
    /** The host and paths the app's ApiUtil calls. */
    static final String API = "http://api.campus-im.example/";
    /** The backend's log, where it writes each SMS code it sends. */
    static final File SERVER_LOG = new File(System.getProperty("stub.serverLog", "stubs/server/data/server.log"));

    /** While a click runs: the app ending its process (e.g. DealPicActivity, LoginActivity.onDestroy) fails the test instead. */
    private static final SecurityManager NO_EXIT = new SecurityManager() {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("the app called System.exit(" + status + ")");
        }
    };

    static {
        // made before any security manager is set, so its threads are the plain ones
        ForkJoinPool.commonPool();
    }

    private AccountUi() {
    }

    /** An account made on the server as the app's register screen makes it. */
    static final class Account {
        String phone;
        String pwd;
        String uid;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static PreferencesUtil prefs() {
        return new PreferencesUtil(app());
    }

    // ---- screens

    /** Starts the program from its launcher entry (WelcomeActivity) and waits until it opens the next screen. */
    static void launch() throws Exception {
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // screens started before this start are not its doing
        }
        View root = Launcher.start(Launcher.launchIntent("com.cydafen.im")).getWindow().getDecorView();
        waitUntil("the splash screen to open the next one", () -> {
            animate(root);
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
    }

    /** Robolectric draws no frames: step the views' animations as each drawn frame does, so they run and end. */
    static void animate(View v) {
        if (v.getAnimation() != null) {
            v.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                animate(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Starts the program as on any run after the first (the guide was seen) and opens the screen it goes to. */
    static <T extends Activity> ActivityController<T> launchTo(Class<T> cls) throws Exception {
        new NoCleanPreferencesUtil(app()).setBoolean("show_guide", false);
        launch();
        return open(cls);
    }

    /** Waits until some screen or thread starts an activity of the class, then starts it (created, resumed, shown). */
    static <T extends Activity> ActivityController<T> open(Class<T> cls) {
        Intent intent = started(cls);
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return c;
    }

    /** The next started activity of the class (the ones started before it are passed over). */
    static Intent started(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        waitUntil(cls.getSimpleName() + " started", () -> {
            Intent i;
            while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The intents that started services so far (the programs start some from their own threads while this reads). */
    static List<Intent> startedServices() {
        while (true) {
            try {
                return shadowOf(app()).getAllStartedServices();
            } catch (java.util.ConcurrentModificationException startingOne) {
                // read again
            }
        }
    }

    /** The last intent that started a service of the class (waits for one: a login handler starts some after the login). */
    static Intent startedService(Class<?> cls) {
        Intent[] found = new Intent[1];
        waitUntil(cls.getSimpleName() + " started", () -> {
            for (Intent i : startedServices()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the main looper while the app's HTTP threads answer, until the condition holds (20 s at most). */
    static void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for: " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    static void waitToast(String text) {
        waitUntil("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The latest shown dialog, once it is of the class and showing. */
    static <T extends Dialog> T dialog(Class<T> cls) {
        waitUntil(cls.getSimpleName() + " shown", () -> cls.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return cls.cast(ShadowDialog.getLatestDialog());
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void type(Dialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void click(Dialog d, int id) {
        click(d.findViewById(id));
    }

    static void click(View v) {
        if (v == null) {
            fail("no such view");
        }
        System.setSecurityManager(NO_EXIT);
        try {
            v.performClick();
            idle();
        } finally {
            System.setSecurityManager(null);
        }
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The main screen's tab fragment of the class, which is to be shown. */
    static <T extends Fragment> T shownTab(FragmentActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isVisible()) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("the tab " + cls.getSimpleName() + " is not shown");
    }

    /** A logged-in user's settings page: launcher → main screen → "me" tab → my info → settings tab. */
    static MyInfoActivity openSettings(Account a) throws Exception {
        signedIn(a);
        MainActivity main = launchTo(MainActivity.class).get();
        startedService(XmppConnectionService.class);
        click(main, R.id.tab_rb_c);
        Fragment me = shownTab(main, TabCFm.class);
        click(me.getView().findViewById(R.id.top_title_right_iv));
        MyInfoActivity info = open(MyInfoActivity.class).get();
        click(info, R.id.info_setting_tab);
        return info;
    }

    /** The settings a login on this device left behind (as LoginActivity stores them). */
    static void signedIn(Account a) {
        JSONObject me = ok(post("index.php/user/login", "uname", a.phone, "pwd", a.pwd));
        PreferencesUtil p = prefs();
        p.setString(Constant.Login.ACOUNT_UID, me.getString("uid"));
        p.setAccount(a.phone);
        p.setPsw(a.pwd);
        p.setString(Constant.User.NICK_NAME, me.getString("u_nickname"));
        p.setString(Constant.User.SCHOOL, me.getString("u_school"));
        p.setString(Constant.User.MAJOR, me.getString("u_major"));
        p.setString(Constant.User.SEX, me.getString("u_sex"));
        p.setString(Constant.Login.TYPE, me.getString("userType"));
        p.setString(Constant.Login.USER_ONLINE, "1");
    }

    private static final List<ServiceController<XmppConnectionService>> XMPP_SERVICES = new ArrayList<>();

    /** Runs the XMPP service the app started and waits until it is logged in as the user. */
    static void xmppSignedIn(String uid) {
        XMPP_SERVICES.add(Robolectric.buildService(XmppConnectionService.class, startedService(XmppConnectionService.class))
                .create().startCommand(0, 1));
        waitUntil("XMPP login of " + uid, () -> {
            XMPPConnection c = XmppConnectionManager.getInstance().getConnection();
            return c != null && c.isAuthenticated() && String.valueOf(c.getUser()).startsWith(uid + "@");
        });
    }

    /**
     * For @After: stops the XMPP services a test ran (else, on the shared connection, they log their user in again
     * in the next test), then closes the connection.
     */
    static void xmppOff() {
        for (ServiceController<XmppConnectionService> c : XMPP_SERVICES) {
            c.destroy();
        }
        XMPP_SERVICES.clear();
        XmppConnectionManager.getInstance().disconnect();
    }

    // ---- the server

    static String newPhone() {
        return "13" + String.format("%09d", ThreadLocalRandom.current().nextLong(1000000000L));
    }

    /** A registered account; with complete=true also with sex, school and major (the profile a first login asks for). */
    static Account account(boolean complete) {
        Account a = new Account();
        a.phone = newPhone();
        a.pwd = "pw" + a.phone.substring(7);
        String code = ok(post("index.php/user/moblie_verify", "moblie", a.phone)).getString("verificationCode");
        a.uid = ok(post("index.php/user/register", "uname", a.phone, "pwd", a.pwd, "enpwd", a.pwd,
                "nickname", "用户" + a.phone.substring(7), "verifyCode", code)).getString("uid");
        if (complete) {
            ok(post("index.php/user/infoupdate", "uid", a.uid, "u_sex", Constant.User.SEX_BOY, "u_school", "武汉大学",
                    "u_major", "数学"));
        }
        return a;
    }

    /** A form POST to the app's API host; the reply's rcode/msg/data object. */
    static JSONObject post(String path, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            return JSON.parseObject(new String(read(c.getInputStream()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError("POST " + path + " (are the servers up? stubs/run-servers.sh start)", e);
        }
    }

    static JSONObject ok(JSONObject reply) {
        assertEquals(reply.toJSONString(), 0, reply.getIntValue("rcode"));
        return reply.getJSONObject("data");
    }

    static byte[] get(String url) throws Exception {
        return read(new URL(url).openStream());
    }

    static byte[] read(InputStream in) throws Exception {
        try (InputStream i = in) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            i.transferTo(b);
            return b.toByteArray();
        }
    }

    /** How many SMS codes the server has sent to the number. */
    static int smsCount(String phone) throws Exception {
        return smsCodes(phone).length;
    }

    /** The SMS code the server sent after the first {@code before} ones. */
    static String smsCode(String phone, int before) throws Exception {
        waitUntil("an SMS code for " + phone + " in " + SERVER_LOG, () -> {
            try {
                return smsCodes(phone).length > before;
            } catch (Exception e) {
                return false;
            }
        });
        String[] codes = smsCodes(phone);
        return codes[codes.length - 1];
    }

    /** What the stub server has logged so far (its requests with their answers, the SMS codes it sent). */
    static String serverLog() {
        try {
            return new String(Files.readAllBytes(SERVER_LOG.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    private static String[] smsCodes(String phone) throws Exception {
        Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(serverLog());
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            out.append(m.group(1)).append(' ');
        }
        String s = out.toString().trim();
        return s.isEmpty() ? new String[0] : s.split(" ");
    }

    /** A read-only provider of the device's data (address book, pictures): its query is the part each test gives. */
    public abstract static class DeviceProvider extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
