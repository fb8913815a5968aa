package com.cydafen.im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts a program from its launcher entry in the manifest and follows the screens it opens. */
public final class Launcher {
    private Launcher() {
    }

    /** The manifest's MAIN/LAUNCHER activity whose class name starts with the given package. */
    public static Intent launchIntent(String pkg) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo ri : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            if (ri.activityInfo.name.startsWith(pkg)) {
                return new Intent(main).setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
            }
        }
        throw new IllegalStateException("no launcher activity in " + pkg);
    }

    /** Starts the activity of the intent, lets its looper run, and returns it. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            frame(activity);
        }
        return activity;
    }

    /** The next activity the given one asks to start within a few seconds (timers and threads run), or null. */
    public static Intent next(Activity activity) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            frame(activity);
        }
        return null;
    }

    /** Draws the screen once, as the display would: view animations advance only while drawn. */
    public static Bitmap frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        try {
            // a frame's drawing time is what view animations advance by
            Field info = View.class.getDeclaredField("mAttachInfo");
            info.setAccessible(true);
            Object attachInfo = info.get(root);
            if (attachInfo != null) {
                Field time = attachInfo.getClass().getDeclaredField("mDrawingTime");
                time.setAccessible(true);
                time.setLong(attachInfo, SystemClock.uptimeMillis());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        return bmp;
    }

    /** Runs a program as a person would see it: each screen's view tree printed, the last one saved as PNG. */
    public static void run(String pkg, int maxScreens) throws Exception {
        Intent intent = launchIntent(pkg);
        Activity activity = null;
        for (int i = 0; i < maxScreens && intent != null && intent.getComponent() != null; i++) {
            activity = start(intent);
            System.out.println("=== " + activity.getClass().getName());
            dump(activity.getWindow().getDecorView(), "");
            intent = next(activity);
        }
        View root = activity.getWindow().getDecorView();
        String out = System.getProperty("screenshot", "target/screen.png");
        Bitmap bmp = frame(activity);
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("=== screenshot " + root.getWidth() + "x" + root.getHeight() + " -> " + out);
    }

    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
                // an id made in code has no name
            }
        }
        if (v instanceof TextView) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
