/*
 * Checks B's appointment rules: a refused letter changes both copies on the server and loses its
 * answer buttons, and an empty anonymous letter is not sent, even after a cancelled picture. It
 * statically reuses BAppointmentJobsTest's helpers to post, find page entries and find timeline
 * rows. Results are read both from the screens and from the server.
 */
package com.cydafen.im;

import static com.cydafen.im.BAppointmentJobsTest.*;
import static com.cydafen.im.BUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.elbelix.Aa.activity.AnonymousLoveActivity;
import com.elbelix.Aa.activity.AppointmentNewListActivity;
import com.elbelix.Aa.activity.AppointmentShowMessageActivity;
import com.elbelix.Aa.component.TApplication;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Rules of B's appointments: refusing, answered letters, empty letters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TApplication.class)
public class BAppointmentRulesTest {

    @Before
    public void device() {
        usedDevice();
    }

    @Test
    public void aRefusedLetterIsMarkedForBothAndCannotBeAnsweredAgain() throws Exception {
        Account me = bAccount(true), admirer = bAccount(true);
        String words = "能做朋友吗 " + admirer.uid;
        // The letter is posted to the server from the admirer, then reached through my timeline
        // like any received letter.
        done(post("user.php/frd/sendfrd", "uid", admirer.uid, "touid", me.uid, "content", words, "isappointment", "1"));
        AppointmentNewListActivity screen = timeline(me);
        click(rowOf(screen, words).findViewById(R.id.RelativeLayout_open));
        AppointmentShowMessageActivity letter = show(AppointmentShowMessageActivity.class, started(AppointmentShowMessageActivity.class));
        // chat_next refuses the letter. The server must then mark my copy 6 and the sender's copy
        // 3.
        click(letter, R.id.chat_next);
        waitToast("拒绝成功");
        assertEquals("6", entry(me, words).getString("ctype"));
        assertEquals("3", entry(admirer, words).getString("ctype"));

        AppointmentNewListActivity again = show(AppointmentNewListActivity.class, started(AppointmentNewListActivity.class));
        // Polls the list bean, asking the screen to reload while the bean is missing or its ctype
        // is not yet 6.
        waitUntil("the row refused, after a pull", () -> {
            com.elbelix.Aa.zone.AppointmentList.AppointmentBean b = bean(again, words);
            if (b != null && "6".equals(b.getCtype())) {
                return true;
            }
            again.onRefresh(); // the screen first shows its cached first page
            return false;
        });
        // Reopening the answered letter must hide both the accept and the refuse button.
        click(rowOf(again, words).findViewById(R.id.RelativeLayout_open));
        AppointmentShowMessageActivity answered = show(AppointmentShowMessageActivity.class, started(AppointmentShowMessageActivity.class));
        assertEquals(View.GONE, answered.findViewById(R.id.chat_now).getVisibility());
        assertEquals(View.GONE, answered.findViewById(R.id.chat_next).getVisibility());
    }

    @Test
    public void anEmptyLetterIsNotSent() throws Exception {
        Account me = bAccount(true), crush = bAccount(true);
        done(post("file.php/space_controller/date_qs_bg", "uid", crush.uid, "type", "2", "url", API + "gone.jpg")); // a background whose file is gone
        loggedIn(me);
        // The letter screen is opened directly, with the crush's uid as the uid extra, rather than
        // through their zone.
        Intent open = new Intent(app(), AnonymousLoveActivity.class);
        open.putExtra("uid", crush.uid);
        AnonymousLoveActivity love = show(AnonymousLoveActivity.class, open);
        type(love, R.id.et_content, "");
        click(love, R.id.zone_title_tv_right);
        // The latest toast is read straight after the click. The empty-content check therefore
        // happens on the screen, and the screen stays open.
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(love.isFinishing());
        Thread.sleep(1000);
        idle(); // the screen has its background answer by now
        // The crush's empty page and the lack of an empty-content entry on mine show that nothing
        // was sent.
        assertEquals(0, page(crush).size());
        assertNull(entry(me, ""));
        // With storage reported mounted, the picture sheet starts an activity for a result. That
        // activity is answered RESULT_CANCELED with no data, and the empty-content rule must still
        // hold afterwards.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        click(love, R.id.unknow_botton_btn); // a picture for the letter, then the camera cancelled
        click(sheet(R.id.taking_img), R.id.taking_img);
        shadowOf(love).receiveResult(shadowOf(love).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
    }
}
