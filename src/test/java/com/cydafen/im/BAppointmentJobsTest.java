/*
 * Drives B's appointment timeline, letters, timeline background and settings screens as a
 * logged-in user, and checks each result against the server's own records. Data is set up with
 * direct posts, and screens are reached through the home menu or another user's zone. The helpers
 * page and entry read the user's appointment page back, so tests can assert the ctype the server
 * stored. rowOf and bean find the same appointment in the on-screen list; rowOf waits for it to
 * load, while bean looks once.
 */
package com.cydafen.im;

import static com.cydafen.im.BUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbelix.Aa.activity.AgreementActivity;
import com.elbelix.Aa.activity.AnonymousLoveActivity;
import com.elbelix.Aa.activity.AppointmentContentActivity;
import com.elbelix.Aa.activity.AppointmentHomeActivity;
import com.elbelix.Aa.activity.AppointmentNewListActivity;
import com.elbelix.Aa.activity.AppointmentShowMessageActivity;
import com.elbelix.Aa.activity.GetUserPointHelpActivity;
import com.elbelix.Aa.activity.HelpActivity;
import com.elbelix.Aa.activity.NewMeetActivity;
import com.elbelix.Aa.activity.NewSettingActivity;
import com.elbelix.Aa.activity.WebHelpActivity;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.zone.AppointmentList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Program B's appointment and settings jobs from FirstActivity with a stored login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TApplication.class)
public class BAppointmentJobsTest {

    @Before
    public void device() {
        usedDevice();
    }

    /**
     * Asserts rcode 0, putting the whole reply into the failure message so that a refusal shows
     * what the server said.
     */
    static void done(JSONObject reply) {
        assertEquals(reply.toJSONString(), 0, reply.getIntValue("rcode"));
    }

    /** The user's appointment page as the server answers it (newest first). */
    static JSONArray page(Account a) {
        // Only the first page of 20 entries is fetched, so an entry beyond it is never seen by
        // entry.
        return post("user.php/frd/getappointment", "uid", a.uid, "pagesize", "20", "sinceuid", "1").getJSONArray("data");
    }

    static JSONObject entry(Account a, String content) {
        // Each call to page posts a new request, so the size, the comparison and the returned
        // object each come from separate fetches of the same page. The method returns null when no
        // entry's content matches exactly.
        for (int i = 0; i < page(a).size(); i++) {
            if (content.equals(page(a).getJSONObject(i).getString("content"))) {
                return page(a).getJSONObject(i);
            }
        }
        return null;
    }

    /** The timeline, reached through the main menu's "约会时光". */
    static AppointmentNewListActivity timeline(Account me) throws Exception {
        // Reaches the timeline through BHomeJobsTest's home and menu helpers, using the
        // meetDialogLayout3 row.
        NewMeetActivity meet = BHomeJobsTest.home(me);
        click(BHomeJobsTest.menu(meet), R.id.meetDialogLayout3);
        return show(AppointmentNewListActivity.class, started(AppointmentNewListActivity.class));
    }

    /** The list row (its view) holding the appointment with the content, once loaded. */
    static View rowOf(AppointmentNewListActivity screen, String content) {
        ListView list = screen.findViewById(R.id.listView);
        // A one-element array lets the lambda pass the found view out, because a lambda cannot
        // assign a local variable.
        View[] row = new View[1];
        waitUntil("the row \"" + content + "\"", () -> {
            // Starts past the header views, since adapter positions include them, and rescans the
            // whole adapter on each poll until the bean appears.
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof AppointmentList.AppointmentBean && content.equals(((AppointmentList.AppointmentBean) item).getContent())) {
                    // getView with no view to reuse builds the row as the adapter would show it,
                    // so the view's children can be clicked.
                    row[0] = list.getAdapter().getView(i, null, list);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    /** The newest list bean with the content, or null. */
    static AppointmentList.AppointmentBean bean(AppointmentNewListActivity screen, String content) {
        ListView list = screen.findViewById(R.id.listView);
        // Looks only once and returns the first matching bean in adapter order, or null if the
        // list does not have it yet.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof AppointmentList.AppointmentBean && content.equals(((AppointmentList.AppointmentBean) item).getContent())) {
                return (AppointmentList.AppointmentBean) item;
            }
        }
        return null;
    }

    @Test
    public void aLetterReceivedShowsInTheTimelineAndAcceptingItTellsTheSender() throws Exception {
        Account me = bAccount(true), admirer = bAccount(true);
        // The admirer's uid makes the text unique to this test, so entry finds exactly this
        // letter.
        String words = "周六一起去东湖吗？" + admirer.uid;
        // isappointment 1 marks this request as an appointment letter from the admirer to me.
        done(post("user.php/frd/sendfrd", "uid", admirer.uid, "touid", me.uid, "content", words, "isappointment", "1"));
        AppointmentNewListActivity screen = timeline(me);
        click(rowOf(screen, words).findViewById(R.id.RelativeLayout_open));
        AppointmentShowMessageActivity letter = show(AppointmentShowMessageActivity.class, started(AppointmentShowMessageActivity.class));
        assertEquals(words, ((TextView) letter.findViewById(R.id.msg_content)).getText().toString());
        // chat_now accepts the letter. Afterwards both copies on the server are checked: 5 on my
        // side and 2 on the sender's.
        click(letter, R.id.chat_now);
        waitToast("成功接受");
        assertEquals("5", entry(me, words).getString("ctype"));
        assertEquals("2", entry(admirer, words).getString("ctype")); // the sender's copy: accepted
        // Accepting must lead back to the timeline screen.
        started(AppointmentNewListActivity.class);
    }

    @Test
    public void anAppointmentPostedFromTheTimelineHeaderIsOnTheServerAndInTheTimeline() throws Exception {
        Account me = bAccount(true);
        AppointmentNewListActivity screen = timeline(me);
        // The header picture ap_iv_bg_iv opens the writing screen.
        click(screen, R.id.ap_iv_bg_iv);
        AppointmentContentActivity write = show(AppointmentContentActivity.class, started(AppointmentContentActivity.class));
        String text = "求一起晨跑的伙伴 " + me.uid;
        type(write, R.id.edit_content, text);
        click(write, R.id.btn_top_title_right);
        // A new timeline is started after posting, but the post may reach the server later, hence
        // the wait.
        AppointmentNewListActivity back = show(AppointmentNewListActivity.class, started(AppointmentNewListActivity.class));
        waitUntil("the post on the server", () -> entry(me, text) != null);
        // A post written from the header is stored with ctype blog rather than a letter code.
        assertEquals("blog", entry(me, text).getString("ctype"));
        // rowOf waits until the new timeline lists the post.
        rowOf(back, text);
    }

    @Test
    public void aTimelineBackgroundPickedFromTheAlbumIsUploadedAsItsMiddleThird() throws Exception {
        Account me = bAccount(true);
        AppointmentNewListActivity screen = timeline(me);
        click(screen, R.id.imageView1);
        click(sheet(R.id.taking_img), R.id.taking_img);
        // The album's answer is made by hand: a 90x60 PNG is written to the cache directory and
        // returned as the result of the picker request the screen started.
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        java.io.File picked = new java.io.File(app().getCacheDir(), "album-" + me.uid + ".png"); // the gallery hands back its own file
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(90, 60, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        String[] url = new String[1];
        // Polls get_bg until it gives a non-empty URL, keeping the last answer in url[0] for the
        // download.
        waitUntil("the new background", () -> !(url[0] = post("file.php/space_controller/get_bg", "uid", me.uid, "type", "1").getString("data")).isEmpty());
        java.awt.image.BufferedImage up = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(AccountUi.get(url[0])));
        // The expected size comes from the bitmap as Android decodes the file, not from the
        // written 90x60. If it decodes as 90x60, the upload must be 30x20.
        android.graphics.Bitmap whole = android.provider.MediaStore.Images.Media.getBitmap(app().getContentResolver(), android.net.Uri.fromFile(picked)); // as the app reads it
        assertEquals(whole.getWidth() / 3, up.getWidth());
        assertEquals(whole.getHeight() / 3, up.getHeight());
    }

    @Test
    public void aLoveLetterFromTheirZoneReachesTheirTimelineUnopened() throws Exception {
        Account me = bAccount(true), crush = bAccount(true);
        // Takes the g4 picture URL from notice/adm and sets it as the crush's letter background
        // with type 2, so the letter screen has an image to load.
        String picture = post("index.php/notice/adm", "uid", crush.uid).getJSONObject("data").getString("g4");
        done(post("file.php/space_controller/date_qs_bg", "uid", crush.uid, "type", "2", "url", picture));
        // Opens the crush's zone while signed in as me.
        com.elbelix.Aa.component.ui.FriendPersonalZoneActivity zone = BZoneJobsTest.zoneOf(BZoneJobsTest.signedIn(me, crush), crush);
        click(zone, R.id.writeletterBn);
        AppointmentHomeActivity home = show(AppointmentHomeActivity.class, started(AppointmentHomeActivity.class));
        click(home, R.id.btn_appointment);
        AnonymousLoveActivity love = show(AnonymousLoveActivity.class, started(AnonymousLoveActivity.class));
        // Waits until the background is a bitmap, so the picture has loaded before the letter is
        // written.
        waitUntil("their letter background", () -> love.findViewById(R.id.ll_back).getBackground() instanceof android.graphics.drawable.BitmapDrawable);
        String words = "图书馆三楼靠窗的你 " + crush.uid;
        type(love, R.id.et_content, words);
        click(love, R.id.zone_title_tv_right);
        waitUntil("the letter on the server", () -> entry(crush, words) != null);
        // On the crush's page the letter is stored unopened with ctype 0, and its touid holds my
        // uid.
        assertEquals("0", entry(crush, words).getString("ctype"));
        assertEquals(me.uid, entry(crush, words).getString("touid"));
        assertEquals("1", entry(me, words).getString("ctype")); // my copy: waiting
    }

    @Test
    public void settingsShowThePointsTheServerCountsAndTakeFeedback() throws Exception {
        Account me = bAccount(true);
        // Three blog posts are made, so the points the settings screen shows must be exactly 3.
        for (int i = 0; i < 3; i++) {
            done(post("file.php/space_controller/post_blog", "uid", me.uid, "content", "第" + i + "条", "topic_id", "10000000000"));
        }
        loggedIn(me);
        NewSettingActivity settings = settings();
        // The points are read from the right-hand text of the first row in the function layout.
        TextView points = (TextView) ((ViewGroup) settings.findViewById(R.id.setting_funtion_layout)).getChildAt(0).findViewById(R.id.newSetItemRight);
        waitUntil("the points", () -> "3".equals(points.getText().toString()));
        // The third row's label and its page heading differ, so each row has its own expected
        // heading.
        String[] rows = {"用户协议", "功能介绍", "积分规则"}, pages = {"用户协议", "功能介绍", "学分规则"};
        @SuppressWarnings("unchecked")
        Class<? extends Activity>[] screens = new Class[] {WebHelpActivity.class, HelpActivity.class, GetUserPointHelpActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settingsRow(settings, rows[i]);
            Activity page = show(screens[i], started(screens[i]));
            // The web view's shadow reports the last URL it loaded. That URL is fetched directly,
            // and its HTML must hold the heading.
            String url = ((ShadowWebView) Shadow.extract(page.findViewById(R.id.webView1))).getLastLoadedUrl();
            assertTrue(url + " shows " + pages[i], new String(AccountUi.get(url), "UTF-8").contains("<h1>" + pages[i]));
        }
        settingsRow(settings, "意见反馈");
        AgreementActivity feedback = show(AgreementActivity.class, started(AgreementActivity.class));
        // An empty submit is refused with a toast and the screen stays open. After text is typed,
        // the submit succeeds and the screen finishes.
        click(feedback, R.id.btn_top_title_right);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.etAgreement, "希望加夜间模式");
        click(feedback, R.id.btn_top_title_right);
        assertEquals("您的意见已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }
}
