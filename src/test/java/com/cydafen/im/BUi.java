package com.cydafen.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbelix.Aa.activity.NewLoginActivity;
import com.elbelix.Aa.activity.NewMeetActivity;
import com.elbelix.Aa.activity.NewSettingActivity;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.util.UserLoginSharedPreferenceUtils;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives program B's account screens from its launcher (FirstActivity) against the stubs/ servers. */
final class BUi {
    /** Any of B's hosts: the backend matches paths whatever the host (stubs/hosts maps them all here). */
    static final String API = "http://api.example/";

    private BUi() {
    }

    static final class Account {
        String phone;
        String pwd;
        String uid;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A device B has run on before (the guide was seen), nobody logged in, B's process not running. B keeps
     * its stores and ORMLite its database helper in static fields that outlive a test's Application (a
     * process would not), so they are emptied here. */
    static void usedDevice() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "b" + newPhone());
        UserLoginSharedPreferenceUtils.instance.edit().clear().commit();
        UserSharedPreferencesUitl.preferences.edit().clear().commit();
        TApplication.Aacount = null;
        UserLoginSharedPreferenceUtils.saveIsFirst(false);
        try {
            for (String f : new String[] {"helper", "instanceCount", "wasClosed"}) {
                Field field = OpenHelperManager.class.getDeclaredField(f);
                field.setAccessible(true);
                field.set(null, f.equals("helper") ? null : f.equals("instanceCount") ? (Object) 0 : (Object) false);
            }
            Field local = LocalBroadcastManager.class.getDeclaredField("mInstance"); // the last test's screens and services go with its process
            local.setAccessible(true);
            local.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // ---- screens

    /** Starts program B from its launcher entry and returns the screen it opens. */
    static Intent startB() throws Exception {
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // screens asked for before this start
        }
        Launcher.start(Launcher.launchIntent("com.elbelix.Aa"));
        Intent[] next = new Intent[1];
        waitUntil("FirstActivity opens a screen", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Starts the screen the intent asks for (created, resumed, shown). */
    static <T extends Activity> T show(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), screen(intent));
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    /** The next screen of the class some screen or thread asks for (the ones before it are passed over). */
    static Intent started(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        waitUntil(cls.getSimpleName() + " started", () -> {
            Intent i;
            while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && screen(i).equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Starts B and opens the login screen it goes to. */
    static NewLoginActivity loginScreen() throws Exception {
        return show(NewLoginActivity.class, startB());
    }

    /** Logs in through the login sheet with the given user name and password. */
    static void logIn(NewLoginActivity login, String user, String pwd) {
        click(login, R.id.new_login);
        Dialog d = sheet(R.id.zzl_btn_login);
        type(d, R.id.loginlayout_edit_username, user);
        type(d, R.id.loginLayout_edit_password, pwd);
        click(d, R.id.zzl_btn_login);
    }

    /** Logs the account in through B's login screen, as far as the main screen. */
    static void loggedIn(Account a) throws Exception {
        logIn(loginScreen(), a.phone, a.pwd);
        started(NewMeetActivity.class);
    }

    /** Fills the complete-profile sheet by hand (sex by its button, school and major typed) and submits it. */
    static void fillProfile(boolean boy, String school, String major) {
        Dialog d = sheet(R.id.bt_submit_my_msg);
        click(d, boy ? R.id.im_choice_boy : R.id.im_choice_girl);
        type(d, R.id.et_choice_my_school, school);
        type(d, R.id.et_choice_my_major, major);
        click(d, R.id.bt_submit_my_msg);
    }

    /** The settings screen, reached as a person does: launcher → main screen → its menu → settings. */
    static NewSettingActivity settings() throws Exception {
        NewMeetActivity meet = show(NewMeetActivity.class, startB());
        View point = meet.findViewById(R.id.newMeetPoint);
        click(point.isShown() ? point : meet.findViewById(R.id.newMeetPointNew));
        click(sheet(R.id.meetDialogLayout6), R.id.meetDialogLayout6);
        return show(NewSettingActivity.class, started(NewSettingActivity.class));
    }

    /** Taps the settings row with the title. */
    static void settingsRow(Activity settings, String title) {
        View row = find(settings.getWindow().getDecorView(), title);
        if (row == null) {
            fail("no settings row " + title);
        }
        click((View) row.getParent());
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The showing dialog (a bottom sheet of the login screen, an alert) that holds the view. */
    static Dialog sheet(int id) {
        Dialog[] found = new Dialog[1];
        waitUntil("a dialog with " + app().getResources().getResourceEntryName(id), () -> (found[0] = shown(id)) != null);
        return found[0];
    }

    /** The latest showing dialog that holds the view, or null. */
    static Dialog shown(int id) {
        java.util.List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isShowing() && all.get(i).findViewById(id) != null) {
                return all.get(i);
            }
        }
        return null;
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
        v.performClick();
        idle();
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

    // ---- the server, as program B calls it

    static String newPhone() {
        return "13" + String.format("%09d", ThreadLocalRandom.current().nextLong(1000000000L));
    }

    /** A B account made on the server (B registers without an SMS code); complete = with sex, school, major. */
    static Account bAccount(boolean complete) {
        Account a = new Account();
        a.phone = newPhone();
        a.pwd = "pw" + a.phone.substring(7);
        a.uid = ok(post("index.php/user/register", "uname", a.phone, "pwd", a.pwd, "nickname", "B" + a.phone.substring(7)))
                .getString("uid");
        if (complete) {
            ok(post("index.php/user/infoupdate", "uid", a.uid, "u_sex", "1", "u_school", "武汉大学", "u_major", "数学"));
        }
        return a;
    }

    /** What a login with the name and password answers (rcode, data). */
    static JSONObject login(String user, String pwd) {
        return post("index.php/user/login", "uname", user, "pwd", pwd, "client", "2");
    }

    static JSONObject profile(String uid) {
        return ok(post("index.php/user/getuserinfo", "uid", uid));
    }

    /** A form POST to B's API host; the reply's rcode/msg/data object. */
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
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                in.transferTo(b);
                return JSON.parseObject(new String(b.toByteArray(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new AssertionError("POST " + path + " (are the servers up? stubs/run-servers.sh start)", e);
        }
    }

    static JSONObject ok(JSONObject reply) {
        assertEquals(reply.toJSONString(), 0, reply.getIntValue("rcode"));
        return reply.getJSONObject("data");
    }

    /** Runs the action, which is to end the program: its System.exit is stopped and reported as true. */
    static boolean endsProgram(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitStopped();
            }
        });
        try {
            action.run();
            return false;
        } catch (RuntimeException e) {
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof ExitStopped) {
                    return true;
                }
            }
            throw e;
        } finally {
            System.setSecurityManager(before);
        }
    }

    private static final class ExitStopped extends SecurityException {
    }
}
