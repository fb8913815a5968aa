/*
 * Robolectric tests that drive the app's campus square screens end to end: each test creates
 * accounts and content through post calls to the stub servers, opens screens, taps views, and then
 * checks both what the screen shows and what the server reports. The helpers at the bottom read
 * server state back through the same post calls (squareOf, following, newest, total, postOf), with
 * done and ok2 asserting a zero rcode before unwrapping data. The UI helpers (square, loaded, row,
 * pickTag, cellOf) poll with waitUntil until the asynchronous loads finish, and only then return
 * views. square stores the square's ActivityController in the static squareScreen field, which the
 * publishing test later pauses and restarts, so square must run before squareScreen is used.
 */
package com.cydafen.im;

import static com.cydafen.im.BUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Adapter;
import android.widget.ListView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import com.elbelix.Aa.activity.NewAttentionACActivity;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import java.util.ArrayList;
import java.util.List;
import com.alibaba.fastjson.JSON;
import com.elbelix.Aa.activity.AddTmemeActivity;
import com.elbelix.Aa.activity.MyFriendACActivity;
import com.elbelix.Aa.activity.MyTopic_ShareActivity;
import com.elbelix.Aa.bean.TopicGetListBean;
import com.liu.share.FengDian;
import com.elbelix.Aa.activity.NewAttentionActivity;
import com.elbelix.Aa.activity.QianDao;
import com.elbelix.Aa.bean.GetAttentionBean;
import com.elbelix.Aa.activity.NewMeetActivity;
import com.elbelix.Aa.bean.TopicContentClistBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.CommentActivity;
import com.elbelix.Aa.component.ui.TopicPublishContentActivity;
import com.vallarex.db.CountNumUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Program B's campus square jobs, each from FirstActivity against the stubs/ servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TApplication.class)
public class BTopicJobsTest {

    @Before
    public void device() {
        // Shared device setup from BUi, run before every test so each starts from the same device
        // state.
        usedDevice();
    }

    @Test
    public void theFeedShowsAPostOfMySquareAndItsLikeCollectAndCommentButtonsWork() throws Exception {
        // f writes the posts and me reads the feed; separate accounts keep the author apart from
        // the viewer.
        Account f = bAccount(true);
        Account me = bAccount(true);
        // The square me opens by default, so posts published to it show up in the feed that
        // square(me) loads.
        String tid = squareOf(me);
        // The phone suffix makes the text unique to this account; for an 11-character number,
        // substring(7) keeps the last four characters.
        String text = "图书馆占座" + f.phone.substring(7);
        // Published first, so with three newer posts on top of it, older is fourth and only
        // arrives with the second page.
        String older = done(post("topic.php/content/pub", "uid", f.uid, "topic_id", tid, "content", "早一些的帖子", "title", ""));
        for (int i = 0; i < 2; i++) { // the first page holds three posts
            done(post("topic.php/content/pub", "uid", f.uid, "topic_id", tid, "content", "占位帖子" + i, "title", ""));
        }
        // Published last, so it is the newest post and sits on the first page.
        String id = done(post("topic.php/content/pub", "uid", f.uid, "topic_id", tid, "content", text, "title", ""));
        NewAttentionActivity square = square(me);
        View row = row(square, id);
        assertEquals(text, ((TextView) row.findViewById(R.id.con)).getText().toString());
        click(row.findViewById(R.id.good_num_bg));
        // The bean is read from the like button's tag, so the wait below sees the same object
        // whose count the row's click handler updates.
        TopicContentClistBean shown = (TopicContentClistBean) row.findViewById(R.id.good_num_bg).getTag();
        // Both the bean on screen and the server's copy of the post must show one like, so a
        // change only on the screen fails.
        waitUntil("the like counted", () -> "1".equals(shown.getPoint_num()) && "1".equals(postOf(me, tid, id).getString("point_num")));
        click(row.findViewById(R.id.good));
        waitUntil("the post collected", () -> "1".equals(postOf(me, tid, id).getString("collect_flag")));
        click(row.findViewById(R.id.discuss));
        // The comment screen must receive the post's id under the "contentid" extra.
        assertEquals(id, started(CommentActivity.class).getStringExtra("contentid"));

        square.onLoadMore(); // the feed's end reached: the next page goes below the first
        // Finding both the older post and the newest one shows that the second page was appended
        // and did not replace the first.
        row(square, older);
        row(square, id);
    }

    @Test
    public void theHotListLoadsItsNextPageBelowTheFirst() throws Exception {
        Account f = bAccount(true);
        Account me = bAccount(true);
        String tid = squareOf(me);
        // Eleven posts, each liked by me through piontadd, so one page of ten cannot hold them
        // all.
        for (int i = 0; i < 11; i++) { // more liked posts than a page holds
            String id = done(post("topic.php/content/pub", "uid", f.uid, "topic_id", tid, "content", "热门" + i, "title", ""));
            done(post("topic.php/content/piontadd", "uid", me.uid, "contentid", id));
        }
        // The hot list is opened directly rather than through the square, so the login has to be
        // set up here.
        loggedIn(me);
        com.elbelix.Aa.activity.ActionActivity hot = show(com.elbelix.Aa.activity.ActionActivity.class, // as the square's "all" row opens it
                new Intent(app(), com.elbelix.Aa.activity.ActionActivity.class).putExtra(NewAttentionActivity.TOPIC_ID, tid));
        // The list's adapter wraps the real one in a HeaderViewListAdapter; counting the wrapped
        // adapter leaves header and footer rows out, so 10 means ten posts.
        Adapter rows = ((android.widget.HeaderViewListAdapter) ((ListView) hot.findViewById(R.id.attention_lv)).getAdapter()).getWrappedAdapter();
        waitUntil("the first page", () -> rows.getCount() == 10);
        hot.onLoadMore();
        // Any count above ten shows the second page arrived; there are eleven posts, so the
        // expected total is eleven.
        waitUntil("the next page", () -> rows.getCount() > 10);
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Set.add returns false for an id already seen, so a post repeated across the two
            // pages fails here, with the ids so far and the index as the message.
            assertTrue(ids + " " + i, ids.add(((TopicContentClistBean) rows.getItem(i)).getContentid()));
        }
    }

    @Test
    public void theBottomLeftButtonFollowsTheSquareAndThenUnfollowsIt() throws Exception {
        Account me = bAccount(true);
        String tid = squareOf(me);
        NewAttentionActivity square = square(me);
        // The square's feed and title must finish loading before the bottom button is tapped.
        loaded(square);
        click(square, R.id.paga1_bottom_left);
        waitToast("收藏成功！");
        // Besides the toast, the server's attention_f flag for this square must read "1".
        assertEquals("1", following(me, tid));
        click(square, R.id.paga1_bottom_left);
        waitToast("已取消关注！");
        // A second tap on the same button toggles the follow off, and the server flag returns to
        // "0".
        assertEquals("0", following(me, tid));
    }

    @Test
    public void aPostWrittenOnThePublishScreenIsSentToTheSquareAndOnlyOnePostADayIsOffered() throws Exception {
        Account me = bAccount(true);
        String tid = squareOf(me);
        NewAttentionActivity square = square(me);
        loaded(square);
        // The bottom-centre button starts the publish screen.
        click(square, R.id.paga1_bottom_center);
        // The square is paused and stopped, as it would be behind the new screen, so it can be
        // restarted later.
        squareScreen.pause().stop();
        TopicPublishContentActivity write = show(TopicPublishContentActivity.class, started(TopicPublishContentActivity.class));
        String text = "周末去爬山" + me.phone.substring(7);
        type(write, R.id.edit_content, text);
        click(write, R.id.newPushTopic);
        // Tapping newPushTopic starts the tag screen for a result; its intent is kept so the
        // result can be handed back by hand below.
        ShadowActivity.IntentForResult ask = shadowOf(write).getNextStartedActivityForResult();
        AddTmemeActivity tags = show(AddTmemeActivity.class, ask.intent);
        String tag = pickTag(tags, R.id.qiandao);
        click(tags, R.id.btn_top_title_right);
        // The tag screen's result code and intent are delivered to the publish screen with
        // receiveResult.
        shadowOf(write).receiveResult(ask.intent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        click(write, R.id.btn_top_title_right);
        assertTrue(write.isFinishing());
        squareScreen.restart().start().resume(); // the square shows again
        idle();
        // newest is fetched again on each poll until the server's latest post in this square
        // carries the typed text.
        waitUntil("the post in the square's feed", () -> newest(me, tid) != null && text.equals(newest(me, tid).getString("content")));
        // The tag picked on the tag screen is stored in the post's "more" field.
        assertTrue(newest(me, tid).getString("more").contains(tag));
        // CountNumUtil.isMeet is polled with the square as context; the refusal checked below
        // depends on it turning true.
        waitUntil("the post marked sent", () -> CountNumUtil.isMeet(square));
        // Drains every activity started so far, so the null check after the next tap only sees
        // what that tap starts.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // screens opened so far
        }
        click(square, R.id.paga1_bottom_center);
        // Once the day's post is recorded, the same button starts nothing.
        assertNull(shadowOf(app()).getNextStartedActivity()); // the second post of the day is not offered
    }

    @Test
    public void signingInPostsWhereIAmAndASecondSignInTheSameDayIsRefused() throws Exception {
        Account me = bAccount(true);
        NewAttentionActivity square = square(me);
        // The bottom-right button starts the sign-in screen.
        click(square, R.id.paga1_bottom_right);
        QianDao sign = show(QianDao.class, started(QianDao.class));
        click(sign, R.id.btn_top_title_right);
        // Submitting with no tag chosen is stopped by this toast.
        assertEquals("请选择一个标签", ShadowToast.getTextOfLatestToast());
        String tag = pickTag(sign, R.id.qiandao);
        // The place is read from the first row, the same row pickTag opened, so place and tag
        // belong together.
        String place = ((TextView) ((ListView) sign.findViewById(R.id.qiandao)).getChildAt(0).findViewById(R.id.biaoqian_tv)).getText().toString();
        click(sign, R.id.btn_top_title_right);
        waitToast("签到成功");
        // me's own blog, viewed by me; the check below reads its first entry.
        JSONArray mine = ok2(post("file.php/space_controller/my_blog", "uid", me.uid, "visitor", me.uid));
        // The blog entry joins the fixed prefix, the place and the tag with no separators.
        assertEquals("我在" + place + tag, mine.getJSONObject(0).getString("content"));
        click(square, R.id.paga1_bottom_right);
        assertEquals("已签到", ShadowToast.getTextOfLatestToast());
        // The second tap the same day only shows the toast and starts no screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aVoteForAContestantRaisesTheTotalTheServerCountsAndASecondVoteIsRefused() throws Exception {
        Account c = bAccount(true);
        Account me = bAccount(true);
        // A school name unique to this account, so no school square matches it.
        ok(post("index.php/user/infoupdate", "uid", me.uid, "u_school", "无话题学院" + me.phone.substring(7)));
        String tid = squareOf(me); // a square that is no school's: its contest is the popularity vote
        // c follows the square, which is what places c in the square's strip that cellOf searches.
        assertEquals(0, post("topic.php/attention/add", "uid", c.uid, "topic_id", tid).getIntValue("rcode"));
        NewAttentionActivity square = square(me);
        // One-element array, because a lambda can only capture effectively final locals, yet it
        // must store the cell it finds.
        View[] cell = {null};
        waitUntil("the contestant's cell", () -> (cell[0] = cellOf(square, c.uid)) != null);
        click(cell[0].findViewById(R.id.iv_friend_add_friend));
        // The vote asks for confirmation; the dialog's positive button sends it.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitToast("投票成功！");
        // The server's total for c counts this one vote.
        assertEquals(1, total(me, tid, c.uid));
        // A direct second vote from the same user gets rcode 800 instead of 0.
        assertEquals(800, post("services.php/game/vote", "uid", me.uid, "touid", c.uid, "gid", tid).getIntValue("rcode"));
        // The refused vote leaves the total at 1.
        assertEquals(1, total(me, tid, c.uid));
    }

    @Test
    public void whenTheSquareIsFollowedItsMenuListsTheTopicsIFollow() throws Exception {
        Account me = bAccount(true);
        String tid = squareOf(me);
        assertEquals(0, post("topic.php/attention/add", "uid", me.uid, "topic_id", tid).getIntValue("rcode"));
        // A second followed topic, "102", so the list must show both topics and not only the
        // square.
        assertEquals(0, post("topic.php/attention/add", "uid", me.uid, "topic_id", "102").getIntValue("rcode"));
        NewAttentionActivity square = square(me);
        loaded(square);
        // imageView1 opens a popup menu, read back as the latest popup window.
        click(square, R.id.imageView1);
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(R.id.appointment_topic));
        MyFriendACActivity joined = show(MyFriendACActivity.class, started(MyFriendACActivity.class));
        List<String> ids = new ArrayList<>();
        // The list is rebuilt on every poll and keeps only TopicGetListBean items, until exactly
        // two are present.
        waitUntil("the topics I follow", () -> {
            Adapter ad = ((ListView) joined.findViewById(R.id.attentiom_lv)).getAdapter();
            ids.clear();
            for (int i = 0; ad != null && i < ad.getCount(); i++) {
                if (ad.getItem(i) instanceof TopicGetListBean) {
                    ids.add(((TopicGetListBean) ad.getItem(i)).getTopic_id());
                }
            }
            return ids.size() == 2;
        });
        // The two rows must be the square and "102", not just any two.
        assertTrue(ids.contains(tid) && ids.contains("102"));
    }

    @Test
    public void aTopicNamedFromTheSuggestedLabelsIsCreatedAtTheDevicesPlace() throws Exception {
        Account me = bAccount(true);
        // A major unique to this account, so the suggested name can be matched exactly.
        String major = "数学" + me.phone.substring(7);
        ok(post("index.php/user/infoupdate", "uid", me.uid, "u_major", major));
        String tid = squareOf(me);
        assertEquals(0, post("topic.php/attention/add", "uid", me.uid, "topic_id", tid).getIntValue("rcode"));
        // Location permissions are granted so the screens may read the GPS provider.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = app().getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.54);
        fix.setLongitude(114.36);
        // The fix is stamped with the current time and installed as the enabled GPS provider's
        // last known location.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        NewAttentionActivity square = square(me);
        loaded(square);
        click(square, R.id.imageView1);
        click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.appointment_topic));
        MyFriendACActivity joined = show(MyFriendACActivity.class, started(MyFriendACActivity.class));
        // the list's "+" (btn_top_title_right) is hidden as coded and has no listener; the screen it would open:
        assertEquals(View.GONE, joined.findViewById(R.id.btn_top_title_right).getVisibility());
        // The create screen is built directly and taken through setup, because the hidden button
        // above cannot open it.
        org.robolectric.android.controller.ActivityController<NewAttentionACActivity> opened = org.robolectric.Robolectric
                .buildActivity(NewAttentionACActivity.class, new Intent(joined, NewAttentionACActivity.class)).setup();
        // Listener count before the pause; after resume it must be the same, so resuming adds no
        // second listener.
        int listening = shadowOf(lm).getLocationUpdateListeners().size();
        opened.pause().resume(); // back from another screen, it listens for the place as before and no more
        assertEquals(listening, shadowOf(lm).getLocationUpdateListeners().size());
        NewAttentionACActivity create = opened.get();
        ViewGroup labels = create.findViewById(R.id.tag_alv);
        String name = "武汉大学" + major; // school and major of the profile
        TextView[] label = {null};
        // Polls the label strip until one label's text equals the expected name; label[0] holds
        // the last match.
        waitUntil("the suggested names", () -> {
            for (int i = 0; i < labels.getChildCount(); i++) {
                if (name.equals(((TextView) labels.getChildAt(i)).getText().toString())) {
                    label[0] = (TextView) labels.getChildAt(i);
                }
            }
            return label[0] != null;
        });
        click(label[0]);
        // shenqing submits the chosen name; the screen finishing marks the topic as created.
        click(create, R.id.shenqing);
        waitUntil("the topic made", create::isFinishing);
        JSONArray mine = ok(post("topic.php/topic/getlist", "uid", me.uid)).getJSONArray("list");
        // The last entry of me's topic list is taken as the topic just made.
        JSONObject made = mine.getJSONObject(mine.size() - 1);
        assertEquals(name, made.getString("tname"));
        // The server records a location derived from the fixed coordinates set above.
        assertEquals("武汉市", made.getString("location"));
    }

    @Test
    public void aPostSharedThroughTheAppsOwnPlatformIsRepostedIntoTheChosenTopic() throws Exception {
        Account f = bAccount(true);
        Account me = bAccount(true);
        String tid = squareOf(me);
        String text = "期末复习资料" + f.phone.substring(7);
        String id = done(post("topic.php/content/pub", "uid", f.uid, "topic_id", tid, "content", text, "title", ""));
        // me follows topic "103", so it appears among the topics offered for sharing.
        assertEquals(0, post("topic.php/attention/add", "uid", me.uid, "topic_id", "103").getIntValue("rcode"));
        NewAttentionActivity square = square(me);
        UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.latitude, "30.54"); // the device's last fix
        UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.longitude, "114.36");
        // The share icon on the post's row opens a chooser dialog listing platforms by name.
        click(row(square, id).findViewById(R.id.ivShare));
        AlertDialog platforms = ShadowAlertDialog.getLatestAlertDialog();
        ListView names = platforms.getListView();
        int own = -1;
        // Looks for the app's own platform by FengDian.NAME; own keeps the last match and stays -1
        // if none.
        for (int i = 0; i < names.getAdapter().getCount(); i++) {
            if (FengDian.NAME.equals(String.valueOf(names.getAdapter().getItem(i)))) {
                own = i;
            }
        }
        shadowOf(names).performItemClick(own);
        // Lets the click's queued work run, so the share screen has been started before it is
        // looked up.
        idle();
        MyTopic_ShareActivity share = show(MyTopic_ShareActivity.class, started(MyTopic_ShareActivity.class));
        ListView topics = share.findViewById(R.id.mListview);
        waitUntil("the topics I follow", () -> topics.getAdapter().getCount() > 0);
        int at = -1;
        // Finds the row for topic "103"; at keeps the last match.
        for (int i = 0; i < topics.getAdapter().getCount(); i++) {
            if ("103".equals(((TopicGetListBean) topics.getAdapter().getItem(i)).getTopic_id())) {
                at = i;
            }
        }
        // The row is drawn directly through the adapter, and its checkbox is ticked to choose that
        // topic.
        View topicRow = topics.getAdapter().getView(at, null, topics);
        click(topicRow.findViewById(R.id.checkBox1));
        click(share, R.id.btn_top_title_right);
        // sheet returns the dialog that holds the submit button, where the repost text is typed.
        Dialog d = sheet(R.id.btnSumbit);
        type(d, R.id.etInputContent, "值得一看");
        click(d, R.id.btnSumbit);
        waitToast("分享成功");
        // The repost is the newest post in "103", read as me.
        JSONObject repost = newest(me, "103");
        assertEquals("值得一看", repost.getString("content"));
        // The share field holds a JSON string; parsing it must give the original post's id.
        assertEquals(id, JSON.parseObject(repost.getString("share")).getString("contentid"));
    }

    // ---- helpers

    /** The square the program opens for the user (no topic id): the user's school square, else the first. */
    static String squareOf(Account a) {
        // With no topic_id given, the server chooses the square, as the comment above describes.
        return ok(post("topic.php/topic/get", "uid", a.uid)).getString("topic_id");
    }

    static String following(Account a, String tid) {
        // attention_f is read as a string; the tests compare it with "1" and "0".
        return ok(post("topic.php/topic/get", "uid", a.uid, "topic_id", tid)).getString("attention_f");
    }

    static JSONObject newest(Account a, String tid) {
        // pagesize 1 asks only for the latest post; an empty feed gives null, which callers must
        // check.
        JSONArray feed = ok2(post("topic.php/content/clist", "uid", a.uid, "topic_id", tid, "pagesize", "1"));
        return feed.isEmpty() ? null : feed.getJSONObject(0);
    }

    static int total(Account a, String tid, String uid) {
        // Lists users with vote totals for the topic; returns -1 when uid is absent, so a missing
        // contestant never equals an expected count.
        JSONArray all = ok2(post("user.php/push/user", "uid", a.uid, "topic_id", tid));
        for (int i = 0; i < all.size(); i++) {
            if (uid.equals(all.getJSONObject(i).getString("uid"))) {
                return all.getJSONObject(i).getIntValue("total");
            }
        }
        return -1;
    }

    static void loaded(NewAttentionActivity square) {
        // Three conditions together: the list has an adapter, the title is not empty, and the
        // title differs from the one placeholder string the check rules out.
        waitUntil("the square's feed", () -> ((ListView) square.findViewById(R.id.attention_lv)).getAdapter() != null
                && ((TextView) square.findViewById(R.id.top_title_center_tv)).getText().length() > 0
                && !"收取中...".equals(((TextView) square.findViewById(R.id.top_title_center_tv)).getText().toString()));
    }

    /** Opens the first row of a place/tag list (sign-in, post tags) and taps its first tag; the tag's text. */
    static String pickTag(android.app.Activity screen, int listId) {
        // The list's rows must be laid out before the first one can be tapped.
        ListView list = screen.findViewById(listId);
        waitUntil("the list's rows", () -> {
            // A ListView creates child views only during layout, so if the adapter has data but no
            // children, a 480 by 4000 layout is forced.
            if (list.getChildCount() == 0 && list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), // lay the rows out as a screen would
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 4000);
            }
            return list.getChildCount() > 0;
        });
        View first = list.getChildAt(0);
        // Tapping biaoqian_ll opens the first row and shows its tags.
        click(first.findViewById(R.id.biaoqian_ll));
        ViewGroup tags = first.findViewById(R.id.tag_alv);
        waitUntil("the row's tags", () -> {
            if (tags.getChildCount() == 0) { // opened before its tags were fetched: close and open it again
                click(first.findViewById(R.id.biaoqian_ll));
                click(first.findViewById(R.id.biaoqian_ll));
            }
            return tags.getChildCount() > 0;
        });
        // The first tag is tapped and its text returned, so the caller can look for it in what the
        // server stored.
        TextView tag = (TextView) tags.getChildAt(0);
        click(tag);
        return tag.getText().toString();
    }

    /** The contestant's cell in the square's strip of campus stars. */
    static View cellOf(NewAttentionActivity square, String uid) {
        // Each cell's tag holds a GetAttentionBean; a null strip or no cell with that uid gives
        // null, which the caller polls on.
        ViewGroup strip = square.findViewById(R.id.maybe_know);
        for (int i = 0; strip != null && i < strip.getChildCount(); i++) {
            Object bean = strip.getChildAt(i).getTag();
            if (bean instanceof GetAttentionBean && uid.equals(((GetAttentionBean) bean).getUid())) {
                return strip.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Set by square() and replaced on each call; only the publishing test reads it, to pause and
     * restart the square.
     */
    static ActivityController<NewAttentionActivity> squareScreen;

    /** The campus square, opened from the main menu of the home screen the launcher opens. */
    static NewAttentionActivity square(Account a) throws Exception {
        // Logs the account in before the launcher's screen starts, so that screen opens for this
        // user.
        loggedIn(a);
        NewMeetActivity meet = show(NewMeetActivity.class, startB());
        View point = meet.findViewById(R.id.newMeetPoint);
        // Taps newMeetPoint when it is shown, and newMeetPointNew otherwise.
        click(point.isShown() ? point : meet.findViewById(R.id.newMeetPointNew));
        // The sheet holding meetDialogLayout5 opens, and tapping that item starts the square.
        click(sheet(R.id.meetDialogLayout5), R.id.meetDialogLayout5);
        // The square is built from the intent the menu started and taken through setup, so it gets
        // the full create, start and resume lifecycle.
        squareScreen = Robolectric.buildActivity(NewAttentionActivity.class, started(NewAttentionActivity.class)).setup();
        // Runs queued work, so the square's first loads have begun before it is returned.
        idle();
        return squareScreen.get();
    }

    /** The feed row of the post (drawn by the list's adapter), once the feed has it. */
    static View row(NewAttentionActivity square, String contentId) {
        ListView list = square.findViewById(R.id.attention_lv);
        // One-element array, so the polling lambda can report the position it found.
        int[] at = {-1};
        waitUntil("the feed row of post " + contentId, () -> {
            Adapter ad = list.getAdapter();
            // Polls the adapter until a TopicContentClistBean has this content id; other item
            // types are skipped.
            for (int i = 0; ad != null && i < ad.getCount(); i++) {
                Object o = ad.getItem(i);
                if (o instanceof TopicContentClistBean && contentId.equals(((TopicContentClistBean) o).getContentid())) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        FrameLayout shown = new FrameLayout(square); // in place of the list, which the row's buttons look up through
        // getView with no view to reuse draws a fresh row for that position.
        shown.addView(list.getAdapter().getView(at[0], null, list));
        return shown.getChildAt(0);
    }

    /** The post as the topic feed answers it to the user. */
    static JSONObject postOf(Account a, String tid, String contentId) {
        // A page size of 100 so the post is found on the first page; a post missing from it fails
        // with an AssertionError.
        JSONArray feed = ok2(post("topic.php/content/clist", "uid", a.uid, "topic_id", tid, "pagesize", "100"));
        for (int i = 0; i < feed.size(); i++) {
            if (contentId.equals(feed.getJSONObject(i).getString("contentid"))) {
                return feed.getJSONObject(i);
            }
        }
        throw new AssertionError("post " + contentId + " not in the feed");
    }

    static String done(JSONObject reply) {
        // A nonzero rcode fails the test with the whole reply as the message.
        assertEquals(reply.toJSONString(), 0, reply.getIntValue("rcode"));
        // data is returned as a string, for example the new post's id from content/pub.
        return reply.getString("data");
    }

    static JSONArray ok2(JSONObject reply) {
        assertEquals(reply.toJSONString(), 0, reply.getIntValue("rcode"));
        // Same zero-rcode check as done, but data is returned as an array.
        return reply.getJSONArray("data");
    }
}
