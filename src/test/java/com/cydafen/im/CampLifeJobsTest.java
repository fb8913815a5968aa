/*
 * Robolectric tests that drive the camp-life screens end to end: each test creates accounts and
 * server data over HTTP through the static helpers, signs in, launches the main screen, switches
 * to its feed tab, then acts on views and checks both the adapter's items and what the server's
 * timeline returns. Screens started for a result are taken from the host's shadow queue, built
 * with Robolectric and given their result back by hand, so a test calls child before working in a
 * child screen and back after that screen finishes. The main activity and feed tab live in fields
 * that openMe sets, and the XMPP connection is dropped after every test.
 */
package com.cydafen.im;

import static com.cydafen.im.AccountUi.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import cn.elbelix.framework.util.PersistentCookieStore;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cydafen.im.aui.activity.camplife.CampLifeActivity;
import com.cydafen.im.aui.activity.camplife.CommentActivity;
import com.cydafen.im.aui.activity.camplife.NewMsgActivity;
import com.cydafen.im.aui.activity.camplife.ScankLoveBookActivity;
import com.cydafen.im.aui.activity.camplife.SendTipActivity;
import com.cydafen.im.aui.activity.camplife.adapter.CampLifeAdapter;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeBean;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.camplife.bean.PublicBlogBean;
import com.cydafen.im.aui.activity.camplife.biz.PublicBlogBiz;
import com.cydafen.im.aui.activity.camplife.utils.CampUtils;
import com.cydafen.im.aui.activity.comm.DealPicActivity;
import com.cydafen.im.aui.activity.effect.ActivityGallery;
import com.cydafen.im.aui.activity.lovebook.LoveBookActivity;
import com.cydafen.im.aui.dialog.SelectImageDialog;
import com.cydafen.im.aui.view.NotiDialog;
import com.cydafen.im.comm.multimg.MultiImageSelectorActivity;
import com.cydafen.im.xmpp.manager.XmppConnectionManager;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import javax.imageio.ImageIO;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import test.tab4.MainActivity;
import test.tab4.TabCFm;

/** Program A's camp life jobs, each from the launcher against the stubs/ servers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CampLifeJobsTest {
    /**
     * Set by openMe; null in tests that never call it.
     */
    MainActivity main;
    /**
     * The feed tab fragment found on the main screen after its tab button is clicked; feed() reads
     * its list on every call.
     */
    TabCFm me;

    @After
    public void xmppOff() {
        // The manager is obtained through a shared getInstance, so disconnecting here keeps one
        // test's connection from carrying into the next.
        XmppConnectionManager.getInstance().disconnect();
    }

    // ---- helpers

    /** The session the app's cookie store holds after a login on this device. */
    static void session(Account a) throws Exception {
        // Logs in straight against the server with the account's phone and password sent as a form
        // body, outside the app.
        HttpURLConnection c = (HttpURLConnection) new URL(API + "index.php/user/login").openConnection();
        c.setDoOutput(true);
        // The values are joined without URL encoding, so the account's phone and password must not
        // contain '&' or '='.
        c.getOutputStream().write(("uname=" + a.phone + "&pwd=" + a.pwd).getBytes("UTF-8"));
        // Reading a header sends the request; the header must be present and hold a ';', or the
        // substring below fails.
        String set = c.getHeaderField("Set-Cookie");
        // The body is consumed through the shared read helper so the exchange completes.
        read(c.getInputStream());
        // Takes the text between the first '=' and the first ';', so a header like "PHPSESSID=abc;
        // path=/" yields "abc".
        String v = set.substring(set.indexOf('=') + 1, set.indexOf(';'));
        BasicClientCookie cookie = new BasicClientCookie("PHPSESSID", v);
        cookie.setDomain("api.campus-im.example");
        cookie.setPath("/");
        // Storing the session in the app's persistent cookie store, on the root path, lets the
        // app's own requests reuse this login.
        new PersistentCookieStore(app()).addCookie(cookie);
    }

    /** Launcher (stored login) → main screen → "me" tab, its feed loaded from the server. */
    void openMe(Account a) throws Exception {
        // Order matters: the stored login and the session cookie must both exist before the
        // launcher starts, or it would not reach the main screen signed in.
        signedIn(a);
        session(a);
        main = launchTo(MainActivity.class).get();
        click(main, R.id.tab_rb_c);
        // shownTab returns the tab's fragment once the click has shown it.
        me = shownTab(main, TabCFm.class);
    }

    static CampLifeAdapter adapter(View list) {
        // The feed list has header views, so its adapter is a HeaderViewListAdapter; unwrapping
        // gives positions that exclude headers, which is why the first test adds
        // getHeaderViewsCount before selecting a row.
        return (CampLifeAdapter) ((HeaderViewListAdapter) ((ListView) list).getAdapter()).getWrappedAdapter();
    }

    CampLifeAdapter feed() {
        // Looked up on every call, so it follows whatever adapter the tab's list holds now.
        return adapter(me.getView().findViewById(R.id.lv_camp_life));
    }

    /** Position of the first feed item matching, or -1. */
    static int find(CampLifeAdapter ad, Predicate<CampLifeBean> p) {
        // A linear scan from the top, so duplicates resolve to the earliest item.
        List<CampLifeBean> items = ad.getList();
        for (int i = 0; i < items.size(); i++) {
            if (p.test(items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * waitUntil for a first load after launch: the find tab's start-up prefetches (several requests per
     * user the server knows) share the app's request threads, so allow up to a minute.
     */
    static void patient(String what, java.util.function.BooleanSupplier cond) {
        // Retries waitUntil up to three times (i = 0, 1, 2), rethrowing only the third failure, so
        // the total wait is three of waitUntil's timeouts.
        for (int i = 0; ; i++) {
            try {
                waitUntil(what, cond);
                return;
            } catch (AssertionError e) {
                if (i == 2) {
                    throw e;
                }
            }
        }
    }

    /** Waits until the feed shows a matching item; its position. */
    int await(String what, Predicate<CampLifeBean> p) {
        // Uses the patient wait because this is usually the first load after launch.
        patient(what + " in the feed", () -> find(feed(), p) >= 0);
        // Searches again rather than caching the index, since the list may have changed between
        // the wait and this call.
        return find(feed(), p);
    }

    static Predicate<CampLifeBean> blog(String content) {
        // Matches only data beans whose ctype is "blog" and whose content is exactly equal;
        // comments ("topic"), letters and locally stored PublicBlogBean items never match.
        return b -> b instanceof CampLifeDataBean && "blog".equals(b.ctype) && content.equals(((CampLifeDataBean) b).content);
    }

    /** The row the list shows for the item (made by the adapter as the list makes it). */
    static View row(CampLifeAdapter ad, int pos) {
        // Turns a -1 from find into a clear assertion before getView could fail on a bad index.
        assertTrue("item in the feed", pos >= 0);
        // A null convertView and parent make the adapter inflate a fresh row, not the one the
        // ListView shows; clicks on it still reach the adapter's listeners.
        View v = ad.getView(pos, null, null);
        // Lets work the row posted while binding run before the caller clicks.
        idle();
        return v;
    }

    /** The screen the host started for a result, of the class, created and shown. */
    static <T extends Activity> T child(Activity host, Class<T> cls, ShadowActivity.IntentForResult[] req) {
        // Drains the host's queue of for-result starts, discarding those for other classes, so a
        // start taken here is gone for later calls.
        waitUntil(cls.getSimpleName() + " started for a result", () -> {
            ShadowActivity.IntentForResult r;
            while ((r = shadowOf(host).getNextStartedActivityForResult()) != null) {
                if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(cls.getName())) {
                    // The match goes into req[0] because the lambda cannot assign a local; the
                    // caller later passes it to back.
                    req[0] = r;
                    return true;
                }
            }
            return false;
        });
        // Built from the captured intent so the child sees the extras the host sent; setup takes
        // it through create, start and resume.
        T child = Robolectric.buildActivity(cls, req[0].intent).setup().get();
        idle();
        return child;
    }

    /** Hands the finished child's result back to the host, as the system does. */
    static void back(Activity host, ShadowActivity.IntentForResult req, Activity child) {
        // The child must already have called finish, otherwise its result would not be final.
        assertTrue(child.getClass().getSimpleName() + " finished", child.isFinishing());
        // Passing the original request intent lets the shadow match it to the request code the
        // host used.
        shadowOf(host).receiveResult(req.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** The view with the id that is not inside the given subtree. */
    static View outside(View v, int id, View skip) {
        // The skipped subtree is pruned at its root, so nothing beneath it is ever returned.
        if (v == skip) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        // Depth-first in child order: the first match found wins, null if none outside the skipped
        // part.
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = outside(g.getChildAt(i), id, skip);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The device's pictures, as Android's media provider answers the picker's query. */
    public static class DevicePictures extends AccountUi.DeviceProvider {
        /**
         * Shared static list the provider reads on each query; a test adds paths before
         * registering the provider.
         */
        static final List<String> PATHS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers any query with one DATA column and one row per path, in list order, ignoring
            // the uri, projection, selection and sort order.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (String p : PATHS) {
                c.addRow(new Object[] {p});
            }
            return c;
        }
    }

    static File png(Activity a, int w, int h) throws Exception {
        // The nanoTime suffix keeps several pictures in one test from overwriting each other.
        File f = new File(a.getCacheDir(), "pic" + System.nanoTime() + ".png");
        // A new TYPE_INT_RGB image starts with all pixels zero, so the file is an all-black PNG of
        // the given size.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** Album pick through the select dialog and the compress screen (its own process, ended by its confirm). */
    static File pickThroughDealPic(Activity host, int w, int h) throws Exception {
        // taking_img in the select dialog starts the album pick for a result.
        click(dialog(SelectImageDialog.class), R.id.taking_img);
        // The next for-result start is taken to be that pick; it is answered directly instead of
        // being built as a screen.
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        // The pick result is a fresh PNG's file URI, which the host then hands on to the compress
        // screen.
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(host, w, h))));
        ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
        DealPicActivity deal = child(host, DealPicActivity.class, req);
        // The progress layout is hidden once compression ends; confirming earlier could finish
        // with no file.
        waitUntil("picture compressed", () -> deal.findViewById(R.id.progressLy).getVisibility() == View.GONE);
        click(deal, R.id.confire);
        back(host, req[0], deal);
        // The returned path is the imageZipPath extra of the intent that started the compress
        // screen.
        return new File(req[0].intent.getStringExtra("imageZipPath"));
    }

    static void done(JSONObject reply) {
        // rcode 0 is what every successful call here returns; the full reply is the failure
        // message.
        assertEquals(reply.toJSONString(), 0, reply.getIntValue("rcode"));
    }

    static JSONArray timeline(String uid) {
        // Up to 50 items of the user's timeline, as raw JSON, read straight from the server.
        return post("services.php/ams/mySchool", "uid", uid, "pagesize", "50", "sinceuid", "1").getJSONArray("data");
    }

    static JSONObject serverPost(String uid, String content) {
        // Fetches the timeline again on every call and returns the first blog with exactly this
        // content, or null.
        for (Object o : timeline(uid)) {
            JSONObject j = (JSONObject) o;
            if ("blog".equals(j.getString("ctype")) && content.equals(j.getString("content"))) {
                return j;
            }
        }
        return null;
    }

    static String pub(Account a, String content, String showto) {
        // The data field of the reply is the new post's id, which discuss/add and piontadd take as
        // blogid or contentid.
        return post("topic.php/content/pub", "uid", a.uid, "content", content, "showto", showto).getString("data");
    }

    // ---- jobs

    @Test
    public void myFeedShowsPostsPrivatePostsNoticesAndUnsentPosts() throws Exception {
        Account a = account(true), b = account(true);
        // showto "1" posts are expected in the main feed and "2" posts only in the private feed,
        // as the assertions below check.
        String id = pub(a, "公开的帖子", "1");
        pub(a, "私密的帖子", "2");
        // The extend JSON gives one image and one list of tags per image; the test later checks
        // where this tag is placed on screen.
        done(post("topic.php/content/pub", "uid", a.uid, "content", "带标签的照片", "showto", "1",
                "extend", "{\"imgurl\":{\"0\":\"" + API + "photo.jpg\"},\"tags\":[[{\"name\":\"咖啡馆\",\"x\":\"2\",\"y\":\"2\",\"type\":\"1\"}]]}"));
        // b's comment to a is expected both as a "topic" item in a's feed and as one new notice.
        done(post("topic.php/discuss/add", "uid", b.uid, "blogid", id, "topic_id", "10000000000", "content", "沙发", "touid", a.uid));
        // A post stored only on the device through PublicBlogBiz, before launch, so the feed must
        // merge local items with the server's.
        PublicBlogBean unsent = new PublicBlogBean();
        unsent.public_id = "1fd";
        unsent.uid = a.uid;
        unsent.content = "没发出去的帖子";
        unsent.showto = "1";
        unsent.stateSend = 2;
        unsent.creTime = String.valueOf(System.currentTimeMillis() / 1000);
        new PublicBlogBiz(app()).addTopic(unsent);

        // Everything above is in place before launch, so the first load already includes it.
        openMe(a);
        await("my post", blog("公开的帖子"));
        assertTrue("the comment b made", find(feed(), x -> "topic".equals(x.ctype) && "沙发".equals(((CampLifeDataBean) x).content)) >= 0);
        assertEquals(-1, find(feed(), blog("私密的帖子")));
        ListView list = (ListView) me.getView().findViewById(R.id.lv_camp_life);
        // Adding the header count converts the adapter position into a ListView position.
        list.setSelection(list.getHeaderViewsCount() + find(feed(), blog("带标签的照片"))); // the list shows that row first
        idle();
        View tagged = null;
        // Scans only the children on screen and keeps the last one whose text shows the tag.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (WalletJobsTest.shows(list.getChildAt(i), "咖啡馆")) {
                tagged = list.getChildAt(i);
            }
        }
        assertNotNull("the tagged photo on screen", tagged);
        // The tag view is taken as the first child of the image's container.
        TextView tag = (TextView) ((ViewGroup) tagged.findViewById(R.id.single_rl)).getChildAt(0);
        assertEquals("the tag sits at half the photo's width", tagged.findViewById(R.id.single_img).getWidth() / 2,
                ((ViewGroup.MarginLayoutParams) tag.getLayoutParams()).leftMargin);
        // Position 0 of the adapter, so the local unsent post sorts ahead of every server item.
        assertTrue("unsent post on top", find(feed(), x -> x instanceof PublicBlogBean && "没发出去的帖子".equals(((PublicBlogBean) x).content)) == 0);
        View head = me.getView();
        patient("notice count", () -> "1".equals(((TextView) head.findViewById(R.id.tv_user_new_msg_tixing)).getText().toString())
                && head.findViewById(R.id.ll_user_msg_come).getVisibility() == View.VISIBLE);

        // The private tab has its own list, so a second adapter is read rather than the main
        // feed's.
        click(head.findViewById(R.id.tv_user_simi));
        CampLifeAdapter priv = adapter(head.findViewById(R.id.lv_camp_life_simi));
        patient("private feed", () -> find(priv, blog("私密的帖子")) >= 0);
        assertEquals(-1, find(priv, blog("公开的帖子")));
    }

    @Test
    public void postWithTwoPhotosAppearsInFeedAndOnServer() throws Exception {
        Account a = account(true);
        openMe(a);
        // The camera entry shows the first-post dialog before the picture dialog.
        click(main, R.id.cameraLy);
        click(dialog(com.cydafen.im.aui.activity.camplife.dialog.FirstBlogDialog.class), R.id.first_tip_know);
        // 64 by 48 pixels, so the first and second pictures differ in size.
        File first = pickThroughDealPic(main, 64, 48);

        ShadowActivity.IntentForResult[] send = new ShadowActivity.IntentForResult[1];
        // After the compress screen returns, the main screen starts the send screen for a result.
        SendTipActivity tip = child(main, SendTipActivity.class, send);
        File second = png(tip, 30, 70);
        DevicePictures.PATHS.add(second.getPath());
        // The provider is registered before the picker opens so its media query sees the second
        // file.
        Robolectric.setupContentProvider(DevicePictures.class, MediaStore.AUTHORITY);
        click(tip, R.id.picBtn);
        click(dialog(SelectImageDialog.class), R.id.taking_img);
        ShadowActivity.IntentForResult[] multi = new ShadowActivity.IntentForResult[1];
        MultiImageSelectorActivity picker = child(tip, MultiImageSelectorActivity.class, multi);
        GridView grid = (GridView) picker.findViewById(R.id.multi_image_grid);
        // Position 0 is the only picture the provider lists.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0); // the device's newest picture
        click(picker, R.id.multi_image_commit);
        back(tip, multi[0], picker);

        // the first picture goes through the photo editor
        ListView pics = (ListView) tip.findViewById(R.id.listview);
        // One row for the compressed first picture and one for the picked second picture.
        assertEquals(2, pics.getAdapter().getCount());
        View firstRow = pics.getAdapter().getView(0, null, pics);
        click(firstRow.findViewById(R.id.oneImg));
        ShadowActivity.IntentForResult[] edit = new ShadowActivity.IntentForResult[1];
        ActivityGallery gallery = child(tip, ActivityGallery.class, edit);
        assertEquals("the editor opens the compressed picture", first.getName(), new File(edit[0].intent.getStringExtra("extra_path")).getName());
        click(gallery, R.id.button_save);
        // The save button changes label for the editor's second step; pressing again before that
        // would not finish it.
        waitUntil("editor's second step", () -> ((TextView) gallery.findViewById(R.id.button_save)).getText().toString().contains("完成"));
        click(gallery, R.id.button_save);
        waitUntil("editor done", gallery::isFinishing);
        // The editor's result path names the edited file, which is what should be uploaded as the
        // first image.
        File edited = new File(shadowOf(gallery).getResultIntent().getStringExtra("extra_path"));
        back(tip, edit[0], gallery);

        type(tip, R.id.titleEdt, "两张图");
        // the post's own text box (each picture row has one with the same id, for its caption)
        ((TextView) outside(tip.getWindow().getDecorView(), R.id.contentEdt, pics)).setText("今天的营地 " + a.phone);
        click(tip, R.id.top_title_right_tv);
        click(dialog(NotiDialog.class), R.id.noti_cancel); // 好友可见
        // The send screen finishes after the dialog, and its result returns to the main screen.
        back(main, send[0], tip);

        String content = "今天的营地 " + a.phone;
        waitUntil("post published", () -> serverPost(a.uid, content) != null);
        JSONObject imgs = JSON.parseObject(serverPost(a.uid, content).getString("extend")).getJSONObject("imgurl");
        assertEquals(2, imgs.size());
        // image1 must be the second picture unchanged, since the multi-image picker does not
        // compress it.
        assertArrayEquals(Files.readAllBytes(second.toPath()), get(imgs.getString("image1")));
        // image0 must be the edited file, not the compressed one the editor opened.
        assertArrayEquals(Files.readAllBytes(edited.toPath()), get(imgs.getString("image0")));
        waitUntil("post in my feed", () -> find(feed(), blog(content)) >= 0);
    }

    @Test
    public void likeMyPostMarksItAndCountsOnServer() throws Exception {
        Account a = account(true);
        pub(a, "给我点赞", "1");
        openMe(a);
        int pos = await("my post", blog("给我点赞"));
        click(row(feed(), pos).findViewById(R.id.ll_camp_item_blog_zan));
        // The like is counted once the server's point_num reads "1"; point_flag then marks it as
        // this user's own.
        waitUntil("like counted", () -> "1".equals(serverPost(a.uid, "给我点赞").getString("point_num")));
        assertEquals("1", serverPost(a.uid, "给我点赞").getString("point_flag"));
        assertEquals("1", ((CampLifeDataBean) feed().getItem(find(feed(), blog("给我点赞")))).point_flag);
        // a second tap is refused on the device and not counted
        click(row(feed(), find(feed(), blog("给我点赞"))).findViewById(R.id.ll_camp_item_blog_zan));
        assertEquals("已点过", ShadowToast.getTextOfLatestToast());
        // The server count stays at one, so the refusal happened on the device.
        assertEquals("1", serverPost(a.uid, "给我点赞").getString("point_num"));
    }

    @Test
    public void commentShowsUnderItsPost() throws Exception {
        Account a = account(true);
        pub(a, "求评论", "1");
        openMe(a);
        click(row(feed(), await("my post", blog("求评论"))).findViewById(R.id.blog_layout));
        ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
        CommentActivity c = child(main, CommentActivity.class, req);
        type(c, R.id.et_comment_detail_content, "我来评论");
        click(c, R.id.tv_comment_detail_send);
        // The server post's contentid is needed both to list its comments and to delete it later.
        String id = serverPost(a.uid, "求评论").getString("contentid");
        waitUntil("comment stored", () -> post("topic.php/discuss/discusslist", "uid", a.uid, "contentid", id)
                .getJSONArray("data").toJSONString().contains("我来评论"));
        // Leaving by back finishes the comment screen with the result the feed uses.
        c.onBackPressed();
        back(main, req[0], c);
        // The feed's comment_num is updated from that result without a reload.
        assertEquals("1", ((CampLifeDataBean) feed().getItem(find(feed(), blog("求评论")))).comment_num);

        // opened again, the comment comes from the server
        click(row(feed(), find(feed(), blog("求评论"))).findViewById(R.id.blog_layout));
        // Reuses req; child overwrites req[0] with the new start.
        CommentActivity again = child(main, CommentActivity.class, req);
        ListView comments = (ListView) again.findViewById(R.id.listview);
        waitUntil("comment listed", () -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1
                && "我来评论".equals(((com.cydafen.im.aui.activity.camplife.bean.CampComment) comments.getAdapter().getItem(0)).discussc));

        // a comment on a post deleted meanwhile is refused: it leaves the list and isn't reported
        post("topic.php/content/del", "uid", a.uid, "contentid", id);
        type(again, R.id.et_comment_detail_content, "晚到的评论");
        click(again, R.id.tv_comment_detail_send);
        // The late comment is shown at once, before the server answers.
        assertEquals(2, comments.getAdapter().getCount());
        waitUntil("refused", () -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal it is removed again, leaving only the stored comment.
        assertEquals(1, comments.getAdapter().getCount());
        again.onBackPressed();
        back(main, req[0], again);
        // The refused comment is not counted in the feed.
        assertEquals("1", ((CampLifeDataBean) feed().getItem(find(feed(), blog("求评论")))).comment_num);
    }

    @Test
    public void deletedPostIsGoneOnReload() throws Exception {
        Account a = account(true);
        pub(a, "留下", "1");
        pub(a, "删掉我", "1");
        openMe(a);
        // This icon on the row opens the delete confirmation dialog.
        click(row(feed(), await("my post", blog("删掉我"))).findViewById(R.id.ll_camp_item_blog_chat));
        click(dialog(NotiDialog.class), R.id.noti_ok);
        // The item leaves the adapter right after confirming, before the server is checked.
        assertEquals(-1, find(feed(), blog("删掉我")));
        waitUntil("deleted on the server", () -> serverPost(a.uid, "删掉我") == null);
        // The reload must not bring the deleted post back from any cache.
        me.onRefresh();
        waitUntil("reloaded", () -> find(feed(), blog("留下")) >= 0);
        assertEquals(-1, find(feed(), blog("删掉我")));
    }

    @Test
    public void coverImageIsUploadedAndKept() throws Exception {
        Account a = account(true);
        openMe(a);
        // Tapping the header background starts the same first-post dialog and picture flow as a
        // new post.
        click(me.getView().findViewById(R.id.im_user_head_bg));
        click(dialog(com.cydafen.im.aui.activity.camplife.dialog.FirstBlogDialog.class), R.id.first_tip_know);
        File cover = pickThroughDealPic(main, 90, 40);
        // get_bg with type "1" returns an empty data string until a cover has been stored.
        waitUntil("cover stored", () -> !post("file.php/space_controller/get_bg", "uid", a.uid, "type", "1").getString("data").isEmpty());
        String url = post("file.php/space_controller/get_bg", "uid", a.uid, "type", "1").getString("data");
        // The stored cover must match the compressed file byte for byte.
        assertArrayEquals(Files.readAllBytes(cover.toPath()), get(url));
    }

    @Test
    public void newInteractionNoticesListedThenCleared() throws Exception {
        Account a = account(true), b = account(true);
        String id = pub(a, "等互动", "1");
        // One like and one comment from b, so a should see exactly two notices.
        done(post("topic.php/content/piontadd", "uid", b.uid, "contentid", id, "topic_id", "10000000000"));
        done(post("topic.php/discuss/add", "uid", b.uid, "blogid", id, "topic_id", "10000000000", "content", "好帖", "touid", a.uid));
        openMe(a);
        View head = me.getView();
        patient("two notices", () -> "2".equals(((TextView) head.findViewById(R.id.tv_user_new_msg_tixing)).getText().toString()));
        click(head.findViewById(R.id.ll_user_msg_come));
        // Opening the list of notices is what clears them on the server.
        NewMsgActivity msgs = open(NewMsgActivity.class).get();
        ListView list = (ListView) msgs.findViewById(R.id.message_list);
        waitUntil("notices listed", () -> list.getAdapter().getCount() == 2);
        // getCntMsg's first entry holds the unread count, expected back at "0".
        waitUntil("notices cleared on the server", () -> "0".equals(post("services.php/ams/getCntMsg", "uid", a.uid)
                .getJSONArray("data").getJSONObject(0).getString("cnt")));
    }

    /** The received letter in my feed, opened. */
    ScankLoveBookActivity openLetter(Account a, Account from, String text) throws Exception {
        // b sends a a letter through the server before a's app starts, so it is in the first load.
        done(post("user.php/frd/sendfrd", "uid", from.uid, "touid", a.uid, "content", text, "isappointment", "1"));
        openMe(a);
        // The letter shows in the feed as an item whose ctype is "0".
        int pos = await("the letter", x -> "0".equals(x.ctype));
        click(row(feed(), pos).findViewById(R.id.ll_camp_item_book_looklook));
        // The letter screen is started without a result, so it is read from the started intents
        // and built by hand.
        Intent i = started(ScankLoveBookActivity.class);
        ScankLoveBookActivity s = Robolectric.buildActivity(ScankLoveBookActivity.class, i).setup().get();
        assertEquals(text, ((TextView) s.findViewById(R.id.tv_scan_book_content)).getText().toString());
        return s;
    }

    static String letterState(String uid) {
        for (Object o : timeline(uid)) {
            String t = ((JSONObject) o).getString("ctype");
            // The first timeline item whose ctype is a single digit from 0 to 6, the kinds these
            // tests treat as letter states; null if none.
            if (t.matches("[0-6]")) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void acceptOrRefuseALoveLetter() throws Exception {
        Account a = account(true), b = account(true), c = account(true);
        ScankLoveBookActivity s = openLetter(a, b, "做我的朋友吧");
        click(s, R.id.btn_scan_book_receive);
        // Finishes at once, while the reply to the server may still be in flight.
        assertTrue(s.isFinishing()); // closed right after sending
        // After accepting, the receiver's item is expected as "4" and the sender's as "2".
        waitUntil("accepted on the server", () -> "4".equals(letterState(a.uid)));
        waitUntil("the sender sees it accepted", () -> "2".equals(letterState(b.uid)));
    }

    @Test
    public void sendALoveLetter() throws Exception {
        Account a = account(true), b = account(true);
        // No launcher here: the stored login and cookie are enough for the letter screen.
        signedIn(a);
        session(a);
        // flag_tag carries the recipient's uid.
        LoveBookActivity l = Robolectric.buildActivity(LoveBookActivity.class,
                new Intent(app(), LoveBookActivity.class).putExtra("flag_tag", b.uid)).setup().get();
        type(l, R.id.contently, "见字如面");
        click(l, R.id.top_title_right_tv);
        waitUntil("sent", l::isFinishing);
        // The recipient's timeline holds the letter as "0", the sender's as "1".
        assertEquals("0", letterState(b.uid));
        assertEquals("1", letterState(a.uid));
        assertTrue(JSON.toJSONString(timeline(b.uid)).contains("见字如面"));
    }

    @Test
    public void anotherUsersCampLife() throws Exception {
        Account a = account(true), b = account(true);
        pub(b, "别人的公开帖", "1");
        pub(b, "别人的私密帖", "2");
        openMe(a);
        // Starts the other user's camp-life screen, which open then picks up as a started
        // activity.
        CampUtils.intentToMyCamp(main, b.uid, "B同学", "");
        CampLifeActivity other = open(CampLifeActivity.class).get();
        CampLifeAdapter ad = adapter(other.findViewById(R.id.lv_camp_life));
        patient("their feed", () -> find(ad, blog("别人的公开帖")) >= 0);
        assertEquals(-1, find(ad, blog("别人的私密帖")));
        // The top-right icon is hidden when the page belongs to someone else.
        assertEquals(View.GONE, other.findViewById(R.id.top_title_right_iv).getVisibility());
    }

    // ---- rules and error paths

    @Test
    public void refusedLetterAndEmptyLetterAndServerFailures() throws Exception {
        Account a = account(true), b = account(true);
        ScankLoveBookActivity s = openLetter(a, b, "再考虑一下");
        click(s, R.id.btn_scan_book_refuse);
        assertTrue(s.isFinishing());
        // After refusing, the receiver's item is expected as "5" and the sender's as "3".
        waitUntil("refused on the server", () -> "5".equals(letterState(a.uid)));
        waitUntil("the sender sees it refused", () -> "3".equals(letterState(b.uid)));

        // an empty letter is not sent
        LoveBookActivity l = Robolectric.buildActivity(LoveBookActivity.class,
                new Intent(app(), LoveBookActivity.class).putExtra("flag_tag", b.uid)).setup().get();
        // Text of only spaces counts as empty, so nothing is sent and the screen stays.
        type(l, R.id.contently, "   ");
        click(l, R.id.top_title_right_tv);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(l.isFinishing());
        // a letter to oneself is refused with the server's message and the screen stays
        l = Robolectric.buildActivity(LoveBookActivity.class,
                new Intent(app(), LoveBookActivity.class).putExtra("flag_tag", a.uid)).setup().get();
        type(l, R.id.contently, "给自己");
        click(l, R.id.top_title_right_tv);
        // The refusal arrives asynchronously from the server reply, so the toast is awaited rather
        // than read at once.
        waitToast("不能发给自己");
        assertFalse(l.isFinishing());
    }
}
