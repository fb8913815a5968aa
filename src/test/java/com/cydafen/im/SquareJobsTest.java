/*
 * Drives program A's topic square through its real screens under Robolectric and checks each
 * outcome against the stub servers through post(...) calls. Each test creates accounts and may
 * seed server state (follows, posts, business type) or the device's TipBiz store. It then opens
 * the square with openSquare or openBusinessPage, which set the shared main and square fields that
 * view(), topicRow() and openTopic() read, so those helpers need one of them first. Adapter
 * lookups go through find and count with Predicate matchers, asynchronous results are polled with
 * waitUntil, and the XMPP connection is ended after every test.
 */
package com.cydafen.im;

import static com.cydafen.im.AccountUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cydafen.im.aui.activity.camplife.SendTipActivity;
import com.cydafen.im.aui.activity.camplife.bean.PublicBlogBean;
import com.cydafen.im.aui.activity.campsquare.CampSquareSearchActivity;
import com.cydafen.im.aui.activity.campsquare.FdPostListActivity;
import com.cydafen.im.aui.activity.campsquare.PostCommentActivity;
import com.cydafen.im.aui.activity.campsquare.adapter.FdTipAdapter;
import com.cydafen.im.aui.activity.campsquare.biz.TipBiz;
import com.cydafen.im.aui.activity.campsquare.resultes.CampSquare;
import com.cydafen.im.aui.activity.campsquare.resultes.RsCampSearch;
import com.cydafen.im.aui.activity.campsquare.resultes.RsTipList.BolgData;
import com.cydafen.im.aui.activity.comm.AddTagActivity;
import com.cydafen.im.aui.activity.comm.DealPicActivity;
import com.cydafen.im.aui.activity.comm.PositionSelectionActivity;
import com.cydafen.im.aui.activity.comm.PublishTopicActivity;
import com.cydafen.im.aui.activity.myinfo.bean.CollectedZoomInfo;
import com.cydafen.im.aui.dialog.SelectImageDialog;
import com.cydafen.im.aui.view.NotiDialog;
import com.cydafen.im.comm.App;
import com.cydafen.im.service.AmapLocationService;
import com.cydafen.im.service.ApiService;
import com.cydafen.im.xmpp.manager.XmppConnectionManager;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.function.Predicate;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import test.tab4.MainActivity;
import test.tab4.TabDFm;
import test.tab4.TabEFm;

/** Program A's topic square jobs, each from the launcher against the stubs/ servers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareJobsTest {
    /**
     * Set by openSquare or directly by publishATopicPostWithPlaceAndTag; the title-bar and tab
     * clicks go through this activity.
     */
    MainActivity main;
    /**
     * The square fragment found by shownTab after the second title is clicked; it stays null until
     * openSquare runs, so view() and topicRow() fail before then.
     */
    TabDFm square;

    @After
    public void xmppOff() {
        // Runs after every test whether it passed or failed, so a connection one test's screens
        // opened through the shared getInstance manager is not left open for the next.
        XmppConnectionManager.getInstance().disconnect();
    }

    // ---- helpers

    /** Launcher (stored login) → main screen → the second title, the topic square. */
    void openSquare(Account a) throws Exception {
        // The login is stored and the session set before the launch, so launchTo ends on
        // MainActivity rather than a login screen.
        signedIn(a);
        CampLifeJobsTest.session(a);
        main = launchTo(MainActivity.class).get();
        click(main, R.id.top_title_center_tv2);
        square = shownTab(main, TabDFm.class);
    }

    View view(int id) {
        return square.getView().findViewById(id);
    }

    static int find(ListAdapter ad, Predicate<Object> p) {
        // The null check lets waitUntil poll before the list has an adapter; the result is -1 then
        // and when nothing matches, otherwise the first matching position in that adapter's own
        // numbering.
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            if (p.test(ad.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The row of the recommended topic with the name, once listed. */
    View topicRow(String name) {
        ListView list = (ListView) view(R.id.listview);
        // The cast assumes every item in the square list is a CampSquare; any other item type
        // would throw ClassCastException while polling.
        Predicate<Object> named = o -> name.equals(((CampSquare) o).tname);
        waitUntil("topic " + name + " listed", () -> find(list.getAdapter(), named) >= 0);
        // getView with a null convertView builds a fresh row outside the list, whose child views
        // still carry the adapter's listeners, so clicking them acts like clicking the shown row.
        View row = list.getAdapter().getView(find(list.getAdapter(), named), null, list);
        idle();
        return row;
    }

    static String topicId(String name) {
        // Reads the server's topic list with uid "0" and returns the first topic whose tname
        // equals the name; the id is what pub, serverPost and the attention call take as topic_id.
        for (Object o : post("topic.php/AppnewsConnector/Theme_list", "uid", "0").getJSONArray("data")) {
            if (name.equals(((JSONObject) o).getString("tname"))) {
                return ((JSONObject) o).getString("topicID");
            }
        }
        // Fails the test at once instead of returning null, so a misspelled topic name shows up
        // here and not as a later NullPointerException.
        throw new AssertionError("no topic " + name);
    }

    static JSONArray followed(Account a) {
        // The account's followed topics, read from data.list; each entry carries the title_key
        // that followedTopicAppearsAmongCollected checks.
        return post("topic.php/topic/getlist", "uid", a.uid).getJSONObject("data").getJSONArray("list");
    }

    static String pub(Account a, String topicId, String content) {
        // Publishes straight through the server and returns its data field, which
        // postDetailCommentLikeAndAddAuthor then passes as contentid to the comment list.
        return post("topic.php/content/pub", "uid", a.uid, "topic_id", topicId, "content", content).getString("data");
    }

    static JSONObject serverPost(Account viewer, String topicId, String content) {
        // Only the first page of at most 50 posts from content_id "0" is searched, so a match
        // further down is missed; null means "not there yet", which the publish waits rely on.
        for (Object o : post("topic.php/content/clist", "uid", viewer.uid, "topic_id", topicId, "content_id", "0", "updwon", "1",
                "pagesize", "50").getJSONArray("data")) {
            if (content.equals(((JSONObject) o).getString("content"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static FdTipAdapter posts(FdPostListActivity page) {
        // The list wraps its adapter in a HeaderViewListAdapter, so positions from find on the
        // unwrapped FdTipAdapter carry no header offset and must be used with this adapter's
        // getView, not the ListView's.
        return (FdTipAdapter) ((HeaderViewListAdapter) ((ListView) page.findViewById(R.id.listview)).getAdapter()).getWrappedAdapter();
    }

    static FdTipAdapter posts(Fragment page) {
        // Same unwrapping for a fragment's list, used for the business account's TabEFm page; the
        // cast throws if that list is not header-wrapped.
        return (FdTipAdapter) ((HeaderViewListAdapter) ((ListView) page.getView().findViewById(R.id.listview)).getAdapter()).getWrappedAdapter();
    }

    static Predicate<Object> content(String text) {
        // The instanceof test skips items of other types in the post adapter, and also makes a
        // null item simply not match.
        return o -> o instanceof BolgData && text.equals(((BolgData) o).content);
    }

    /** The topic's post page, opened from its row in the square. */
    FdPostListActivity openTopic(String name) {
        // The ly view of the built row carries the row's click listener, and the page it starts is
        // taken with open.
        click(topicRow(name).findViewById(R.id.ly));
        return open(FdPostListActivity.class).get();
    }

    // ---- jobs

    @Test
    public void squareListsTopicsAndMyCollectedOnes() throws Exception {
        // A new account that follows only 约会吧 on the server, so its collected list should hold
        // exactly that one topic.
        Account a = account(true);
        ok(post("topic.php/attention/add", "uid", a.uid, "topic_id", topicId("约会吧"), "tuid", "0"));
        openSquare(a);
        View row = topicRow("校园广场");
        assertEquals(View.VISIBLE, view(R.id.listview).getVisibility());
        // The row's item_content text is expected to end in 人关注, the follower-count wording.
        assertTrue(((TextView) row.findViewById(R.id.item_content)).getText().toString().endsWith("人关注"));

        // The collect button switches the fragment from the topic list to collectList, which must
        // then be visible.
        click(view(R.id.collect));
        ListView collected = (ListView) view(R.id.collectList);
        assertEquals(View.VISIBLE, collected.getVisibility());
        waitUntil("my collected topic", () -> find(collected.getAdapter(), o -> "约会吧".equals(((CollectedZoomInfo) o).title_key)) >= 0);
        // Checked after the wait, so a late duplicate or extra entry fails here; one follow gives
        // one entry.
        assertEquals(1, collected.getAdapter().getCount());
    }

    @Test
    public void followedTopicAppearsAmongCollected() throws Exception {
        Account a = account(true);
        openSquare(a);
        // The row's add_btn follows the topic; the toast 收藏成功 is awaited before the server list is
        // read so the request has been answered.
        click(topicRow("兴趣小组").findViewById(R.id.add_btn));
        waitToast("收藏成功");
        // A fresh account has no follows, so exactly one entry proves the click added one and no
        // more.
        assertEquals(1, followed(a).size());
        assertEquals("兴趣小组", followed(a).getJSONObject(0).getString("title_key"));
        click(view(R.id.collect));
        ListView collected = (ListView) view(R.id.collectList);
        waitUntil("followed topic among collected", () -> find(collected.getAdapter(),
                o -> "兴趣小组".equals(((CollectedZoomInfo) o).title_key)) >= 0);
    }

    @Test
    public void searchFindsTopicByAWordOfItsName() throws Exception {
        Account a = account(true);
        openSquare(a);
        // The search screen is opened from the main activity's title-bar icon, not from the
        // fragment.
        click(main, R.id.top_title_right_iv);
        CampSquareSearchActivity search = open(CampSquareSearchActivity.class).get();
        EditText box = (EditText) search.findViewById(R.id.search_edt);
        box.setText("小组");
        // onEditorAction with IME_ACTION_SEARCH stands for the keyboard's search key, which is
        // what starts the query.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) search.findViewById(R.id.listview);
        waitUntil("search result", () -> list.getAdapter().getCount() > 0);
        // Exactly one hit is expected: among the seeded topics only 兴趣小组 contains 小组.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("兴趣小组", ((RsCampSearch.CampSchoolData) list.getAdapter().getItem(0)).tname);
    }

    @Test
    public void topicPageListsItsPosts() throws Exception {
        Account a = account(true), b = account(true);
        String tid = topicId("校园广场");
        // The poster's phone number is appended so the text is unique to this run and serverPost
        // or content() cannot match an older post.
        pub(b, tid, "广场上的帖子 " + b.phone);
        openSquare(a);
        FdPostListActivity page = openTopic("校园广场");
        waitUntil("the topic's post", () -> find(posts(page), content("广场上的帖子 " + b.phone)) >= 0);
        // Every BolgData on the page must carry the topic's id; -1 means no post from another
        // topic slipped in.
        assertEquals(-1, find(posts(page), o -> o instanceof BolgData && !tid.equals(((BolgData) o).topic_id)));
    }

    @Test
    public void postDetailCommentLikeAndAddAuthor() throws Exception {
        Account a = account(true), b = account(true);
        String tid = topicId("校园广场");
        String text = "求点赞 " + b.phone;
        String id = pub(b, tid, text);
        openSquare(a);
        FdPostListActivity page = openTopic("校园广场");
        waitUntil("the post", () -> find(posts(page), content(text)) >= 0);
        // getView with a null parent renders the row only to reach its pinlun view, whose click
        // opens PostCommentActivity.
        View row = posts(page).getView(find(posts(page), content(text)), null, null);
        click(row.findViewById(R.id.ll_camp_item_blog_pinlun));
        PostCommentActivity detail = open(PostCommentActivity.class).get();

        type(detail, R.id.et_comment_detail_content, "说得好");
        click(detail, R.id.tv_comment_detail_send);
        // The comment is checked on the server by the content id pub returned, polled because
        // sending is asynchronous.
        waitUntil("comment stored", () -> post("topic.php/discuss/discusslist", "uid", a.uid, "contentid", id)
                .getJSONArray("data").toJSONString().contains("说得好"));

        click(detail, R.id.tv_comment_zan_btn);
        // point_num counts likes and point_flag, read as viewer a, marks that a has liked; both
        // become "1" after a single tap.
        waitUntil("like counted", () -> "1".equals(serverPost(a, tid, text).getString("point_num")));
        assertEquals("1", serverPost(a, tid, text).getString("point_flag"));

        click(detail, R.id.top_title_right_tv);
        // The right title button on the detail page sends a friend request to the author, so b's
        // friend list on the server must name a.
        waitUntil("friend request to the author", () -> post("user.php/frd/myfrdlist", "uid", b.uid).toJSONString().contains(a.uid));
    }

    // ---- posting into a topic: a business account's "me" tab is its own topic page (TabEFm)

    /** Launcher (stored login of a business account, ApiService started as WelcomeActivity starts it) → "me" tab. */
    TabEFm openBusinessPage(Account a) throws Exception {
        // usertype 2 turns the account into a business account on the server before the app loads
        // it.
        ok(post("index.php/user/usertype", "uid", a.uid, "userType", "2")); // made a business account by the operator
        openSquare(a);
        // The service is built from the same start intent the app uses and started with flags 0
        // and start id 1, since the post uploads further down go through it.
        Robolectric.buildService(ApiService.class,
                startedService(ApiService.class)).create().startCommand(0, 1);
        // tab_rb_c shows the "me" tab, which for a business account is the TabEFm topic page.
        click(main, R.id.tab_rb_c);
        return shownTab(main, TabEFm.class);
    }

    /** Camera shot (written where the camera writes it) → compress screen; the business page then opens the composer. */
    static void photoTaken(Activity host) throws Exception {
        // Mounted external storage is set before the photo option is tapped, as the picture path
        // lies on it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's SD card
        click(dialog(SelectImageDialog.class), R.id.taking_pictures);
        // The camera request the app started is taken from the host's queue so its result can be
        // answered below.
        ShadowActivity.IntentForResult cam = Shadows.shadowOf(host).getNextStartedActivityForResult();
        File shot = new File(App.getInstance().getImageSrcPath());
        // The directory of the image path may not exist yet, and ImageIO cannot write into a
        // missing directory.
        shot.getParentFile().mkdirs();
        // A 40x30 JPEG is written at the path the app expects the camera to fill, before RESULT_OK
        // is delivered, so the app finds a real picture to compress.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", shot);
        Shadows.shadowOf(host).receiveResult(cam.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
        // child captures the DealPicActivity started for a result and records that request in
        // req[0] for back.
        DealPicActivity deal = CampLifeJobsTest.child(host, DealPicActivity.class, req);
        // The confirm click only makes sense after compression ends, which the hidden progress
        // view signals.
        waitUntil("picture compressed", () -> deal.findViewById(R.id.progressLy).getVisibility() == View.GONE);
        click(deal, R.id.confire);
        // back returns DealPicActivity's result to the host under the recorded request, which
        // leads the business page on to the composer.
        CampLifeJobsTest.back(host, req[0], deal);
    }

    @Test
    public void postIntoATopicIsPublishedByApiService() throws Exception {
        Account a = account(true);
        TabEFm page = openBusinessPage(a);
        // cameraLy opens the SelectImageDialog that photoTaken answers.
        click(main, R.id.cameraLy);
        photoTaken(main);
        ShadowActivity.IntentForResult[] send = new ShadowActivity.IntentForResult[1];
        // SendTipActivity is started for a result from main; send[0] keeps that request so its
        // result can be fed back.
        SendTipActivity tip = CampLifeJobsTest.child(main,
                SendTipActivity.class, send);
        String text = "主题里的新帖 " + a.phone;
        ListView pics = (ListView) tip.findViewById(R.id.listview);
        ((TextView) CampLifeJobsTest.outside(tip.getWindow().getDecorView(), R.id.contentEdt, pics)).setText(text);
        click(tip, R.id.top_title_right_tv); // a business account publishes at once, to friends
        CampLifeJobsTest.back(main, send[0], tip);

        // shown at once as sending, then published and listed from the server
        assertTrue(find(posts(page), content(text)) >= 0);
        // The business account's own page uses its uid as the topic id, hence a.uid as the topic
        // in serverPost.
        waitUntil("published", () -> serverPost(a, a.uid, text) != null);
        // extend holds the post's pictures; TipBiz.getImgs must find the one photo taken above.
        assertEquals(1, TipBiz.getImgs(serverPost(a, a.uid, text).getString("extend")).size());
        // Matching the server's contentid proves the row now comes from the server and not from
        // the local sending copy, whose id differs.
        waitUntil("listed from the server", () -> find(posts(page), o -> o instanceof BolgData && text.equals(((BolgData) o).content)
                && serverPost(a, a.uid, text).getString("contentid").equals(((BolgData) o).contentid)) >= 0);
        // Exactly one row with the text means the local copy was replaced, not listed alongside
        // the server's.
        assertEquals(1, count(posts(page), content(text)));
        // TipBiz's device store for the account's own topic must end up empty once the service's
        // reply is handled.
        waitUntil("the device's copy dropped", () -> new TipBiz(app()).queryAllTopics(a.uid, a.uid).isEmpty()); // when the reply is handled
    }

    /**
     * Unlike find there is no null check, so the adapter must already be set.
     */
    static int count(ListAdapter ad, Predicate<Object> p) {
        int n = 0;
        for (int i = 0; i < ad.getCount(); i++) {
            n += p.test(ad.getItem(i)) ? 1 : 0;
        }
        return n;
    }

    /** A post left unsent on this device (the app ended while it was sending). */
    static BolgData unsent(Account a, String text, File pic) {
        BolgData d = new BolgData();
        // Posts on a business account's own page use the account's uid as topic_id, matching what
        // the page and serverPost query.
        d.topic_id = a.uid;
        // A millisecond time plus "fd" gives a local id that cannot collide with a server
        // contentid; tests look the row up by it.
        d.contentid = System.currentTimeMillis() + "fd";
        d.content = text;
        // ctime is in whole seconds, as System.currentTimeMillis() / 1000 gives.
        d.ctime = String.valueOf(System.currentTimeMillis() / 1000);
        d.layoutType = 2;
        // Stored with stateSend 3; the page is expected to list it with state 2 and a visible
        // resend notice.
        d.stateSend = 3;
        d.pics = new ArrayList<>();
        if (pic != null) {
            // The picture is stored as a file-scheme URI through the image loader's FILE scheme,
            // and no picture is added when pic is null.
            d.pics.add(ImageDownloader.Scheme.FILE.wrap(pic.getPath()));
        }
        // Saved in the device's TipBiz store before the page opens, so the page finds it while
        // loading.
        new TipBiz(app()).addTopic(a.uid, d);
        return d;
    }

    @Test
    public void resendAFailedTopicPost() throws Exception {
        Account a = account(true);
        signedIn(a);
        String text = "重发的帖子 " + a.phone;
        // A throwaway activity serves as the context for the 20x20 PNG, since main is not launched
        // yet at this point.
        unsent(a, text, CampLifeJobsTest.png(Robolectric.buildActivity(Activity.class).get(), 20, 20));
        TabEFm page = openBusinessPage(a);
        int pos = find(posts(page), content(text));
        assertTrue("the unsent post is listed", pos >= 0);
        // The listed copy carries state 2, though unsent stored it with 3.
        assertEquals(2, ((BolgData) posts(page).getItem(pos)).stateSend);
        View resend = posts(page).getView(pos, null, null).findViewById(R.id.tv_camp_life_item_blog_send_fail_notice);
        assertEquals(View.VISIBLE, resend.getVisibility());
        // The resend notice on the row is the only control that sends the stored post again.
        click(resend);
        waitUntil("published", () -> serverPost(a, a.uid, text) != null);
        assertEquals(1, TipBiz.getImgs(serverPost(a, a.uid, text).getString("extend")).size());
        waitUntil("listed from the server", () -> count(posts(page), content(text)) == 1
                && ((BolgData) posts(page).getItem(find(posts(page), content(text)))).stateSend == 0);
        waitUntil("the device's copy dropped", () -> new TipBiz(app()).queryAllTopics(a.uid, a.uid).isEmpty()); // when the reply is handled
    }

    @Test
    public void publishATopicPostWithPlaceAndTag() throws Exception {
        Account a = account(true);
        signedIn(a);
        CampLifeJobsTest.session(a);
        // This test skips openSquare, so square stays null and only main is set.
        main = launchTo(MainActivity.class).get();
        Robolectric.buildService(ApiService.class,
                startedService(ApiService.class)).create().startCommand(0, 1);
        // the place list binds the location service, as Android binds it
        AmapLocationService loc = Robolectric.buildService(
                AmapLocationService.class).create().get();
        // Robolectric hands the location service's binder to any bindService call for
        // AmapLocationService, so the place list gets a working service.
        Shadows.shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), AmapLocationService.class), loc.onBind(null));

        // the publish screen as its caller (the topic list) opens it: a picture and the topic's bean
        String tid = topicId("兴趣小组");
        PublicBlogBean bean = new PublicBlogBean();
        bean.topic_id = tid;
        // typeBean 3 is passed as the publish screen's caller sets it.
        bean.typeBean = 3;
        File pic = CampLifeJobsTest.png(main, 30, 20);
        PublishTopicActivity pub = Robolectric.buildActivity(
                PublishTopicActivity.class,
                new Intent(main, PublishTopicActivity.class)
                        .putExtra("extra_select_pic", pic.getPath()).putExtra("extra_select_topic_bean", bean)).setup().get();
        String text = "周末一起爬山 " + a.phone;
        type(pub, R.id.et_new_topic_pubish, text);

        ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
        click(pub, R.id.ll_show_didian);
        PositionSelectionActivity place = CampLifeJobsTest.child(pub,
                PositionSelectionActivity.class, req);
        ListView places = (ListView) place.findViewById(R.id.xlv_poi_sele);
        waitUntil("nearby places", () -> places.getAdapter().getCount() > 0);
        View first = places.getAdapter().getView(0, null, places);
        // performItemClick on the first nearby place runs the list's item listener, which fills
        // et_seach_content with the chosen name.
        places.performItemClick(first, 0, places.getAdapter().getItemId(0));
        idle();
        String chosen = ((TextView) place.findViewById(R.id.et_seach_content)).getText().toString();
        // The place name is the assertion message, so a failure shows what was chosen.
        assertTrue(chosen, !chosen.isEmpty());
        click(place, R.id.top_title_right_tv);
        CampLifeJobsTest.back(pub, req[0], place);
        // Returning from the place screen must copy the same name into the publish screen's place
        // field.
        assertEquals(chosen, ((TextView) pub.findViewById(R.id.tv_theme_didian)).getText().toString());

        click(pub, R.id.ll_show_biaoqian);
        AddTagActivity tags = CampLifeJobsTest.child(pub, AddTagActivity.class, req);
        ViewGroup love = (ViewGroup) tags.findViewById(R.id.love_tag);
        waitUntil("tags from the server", () -> love.getChildCount() > 0);
        // The first server tag is remembered, since the published post is checked for it later.
        String tag = ((TextView) love.getChildAt(0)).getText().toString();
        click(love.getChildAt(0));
        // The title button confirms the tag choice; back then returns it to the publish screen
        // under req[0].
        click(tags, R.id.btn_top_title_right);
        CampLifeJobsTest.back(pub, req[0], tags);

        click(pub, R.id.top_title_right_tv);
        click(dialog(NotiDialog.class), R.id.noti_cancel); // 公开
        // Choosing public in NotiDialog finishes the publish screen and sets its result instead of
        // sending the post itself.
        assertTrue(pub.isFinishing());
        PublicBlogBean done = (PublicBlogBean)
                Shadows.shadowOf(pub).getResultIntent().getSerializableExtra("extra_select_topic_bean");
        // the caller hands it to the publishing service
        main.sendBroadcast(new Intent("action.tip.send").putExtra("extra_select_topic_bean", done));
        waitUntil("published into the topic", () -> serverPost(a, tid, text) != null);
        JSONObject p = serverPost(a, tid, text);
        assertEquals(chosen, p.getString("location"));
        // The tag comes back in the more JSON under ActionTag with a trailing space after it, so
        // the expected value is tag + " ".
        assertEquals(tag + " ", JSON.parseObject(p.getString("more")).getString("ActionTag"));
        assertEquals(1, TipBiz.getImgs(p.getString("extend")).size());
    }

    // ---- rules and error paths

    @Test
    public void refusedPostStaysForResendAndEmptySearchIsRefused() throws Exception {
        Account a = account(true);
        signedIn(a);
        // a post the server refuses (nothing in it) is kept as failed, not reported as sent
        BolgData empty = unsent(a, "", null);
        TabEFm page = openBusinessPage(a);
        // A one-element array lets the anonymous receiver hand the action back, as a captured
        // local cannot be reassigned.
        String[] got = new String[1];
        // The receiver keeps the last of action.tip.ok or action.tip.failure, so the test learns
        // which answer the service sent.
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                got[0] = i.getAction();
            }
        }, new IntentFilter() {{
            addAction("action.tip.ok");
            addAction("action.tip.failure");
        }});
        // The row is found by the stored contentid because its empty text cannot tell it apart
        // from other rows.
        click(posts(page).getView(find(posts(page), o -> o instanceof BolgData && empty.contentid.equals(((BolgData) o).contentid)), null, null)
                .findViewById(R.id.tv_camp_life_item_blog_send_fail_notice));
        waitUntil("the service's answer", () -> got[0] != null);
        assertEquals("action.tip.failure", got[0]);
        // After the refusal both the stored copy and the listed row stay at state 2, so the post
        // can still be resent.
        assertEquals(2, new TipBiz(app()).queryTopicWithId(a.uid, empty.contentid).stateSend);
        assertEquals(2, ((BolgData) posts(page).getItem(find(posts(page), o -> o instanceof BolgData
                && empty.contentid.equals(((BolgData) o).contentid)))).stateSend);

        // an empty search is refused on the device
        click(main, R.id.top_title_right_iv);
        CampSquareSearchActivity search = open(CampSquareSearchActivity.class).get();
        EditText box = (EditText) search.findViewById(R.id.search_edt);
        // Whitespace only counts as empty: the toast 请输入内容 appears on the device and no server
        // search is made.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
    }
}
