package com.cydafen.im;

import static com.cydafen.im.AccountUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cydafen.im.aui.activity.chat.ChatActivity;
import com.cydafen.im.aui.activity.find.FirstUserActivity;
import com.cydafen.im.aui.activity.find.LikeListActivity;
import com.cydafen.im.aui.activity.find.OtherSchoolActivity;
import com.cydafen.im.aui.activity.find.WallActivityEx;
import com.cydafen.im.aui.activity.find.model.LikeUser;
import com.cydafen.im.aui.activity.find.model.OtherSchool;
import com.cydafen.im.aui.activity.find.results.RsFinsdUser;
import com.cydafen.im.aui.activity.login.LoginActivity;
import com.cydafen.im.aui.view.NotiDialog;
import com.cydafen.im.aui.view.SettingDialog;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.NoCleanPreferencesUtil;
import com.cydafen.im.xmpp.manager.XmppConnectionManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import test.tab4.MainActivity;
import test.tab4.TabAFm;

/** Program A's find-people jobs: launcher → main screen → find tab, against the stubs/ servers. */
@RunWith(RobolectricTestRunner.class)
public class FindJobsTest {
    private XMPPConnection peer;

    @After
    public void xmppOff() {
        AccountUi.xmppOff(); // the test's chat services too, else one logs its user in again in the next test
        if (peer != null) {
            peer.disconnect();
        }
    }

    // ---- helpers

    /**
     * A boy (me) and two girls new to him, whom the server suggests first: newest first, so the cards are [c, b, ...].
     * Users that other tests made meanwhile and that would come before them are disliked first.
     */
    static Account[] meAndTwoGirls() {
        Account me = account(true), b = girl(), c = girl();
        for (int round = 0; round < 20; round++) {
            JSONArray l = list("services.php/ams/getOnlineUser", "uid", me.uid, "sex", "1");
            if (c.uid.equals(l.getJSONObject(0).getString("uid")) && b.uid.equals(l.getJSONObject(1).getString("uid"))) {
                return new Account[] {me, b, c};
            }
            for (int i = 0; i < l.size(); i++) {
                String uid = l.getJSONObject(i).getString("uid");
                if (!uid.equals(b.uid) && !uid.equals(c.uid)) {
                    ok(post("user.php/user/addToBlackList", "uid", me.uid, "buid", uid, "likeState", "2"));
                }
            }
        }
        throw new AssertionError("the server does not suggest the two new users first");
    }

    static Account girl() {
        Account g = account(true);
        ok(post("index.php/user/infoupdate", "uid", g.uid, "u_sex", Constant.User.SEX_GIRL));
        return g;
    }

    /** The program started as the account (launcher → main screen, chat login up); the find tab it shows first. */
    static TabAFm findTab(Account me) throws Exception {
        XmppConnectionManager.getInstance().disconnect();
        signedIn(me);
        MainActivity main = launchTo(MainActivity.class).get();
        xmppSignedIn(me.uid);
        return shownTab(main, TabAFm.class);
    }

    static View view(TabAFm tab, int id) {
        return tab.getView().findViewById(id);
    }

    /** The uid the detail page shows, once it is the given one (the card's user loads a moment after the card). */
    static void showing(TabAFm tab, String uid) {
        TextView fid = (TextView) view(tab, R.id.fid);
        try {
            waitUntil("the detail page of " + uid, () -> uid.equals(fid.getText().toString()));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; it shows " + fid.getText());
        }
    }

    /** A finger drawn up (dy < 0) or down over the card. */
    static void swipe(TabAFm tab, int dy) {
        View card = view(tab, R.id.mainHeadSwipeLy);
        float x = card.getWidth() / 2f, y = card.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        int n = Math.abs(dy) / 10; // steps just past the touch slop, so the card is still under the finger when it is caught
        for (int i = 1; i <= n; i++) {
            card.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / (float) n, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * n + 20, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /** The account's chat login on another device, collecting its chat messages. */
    PacketCollector inbox(Account a) throws Exception {
        ConnectionConfiguration cc = new ConnectionConfiguration("xmpp.example", 5222);
        cc.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        peer = new XMPPConnection(cc);
        peer.connect();
        peer.login(a.uid, a.pwd, "Other");
        return peer.createPacketCollector(new PacketTypeFilter(Message.class));
    }

    static JSONObject nextBody(PacketCollector c) {
        for (int i = 0; i < 100; i++) {
            Message m = (Message) c.nextResult(200);
            idle();
            if (m != null && m.getBody() != null) {
                return JSON.parseObject(m.getBody());
            }
        }
        throw new AssertionError("no chat message arrived");
    }

    static JSONArray list(String path, String... kv) {
        return JSON.parseObject(JSON.toJSONString(post(path, kv))).getJSONArray("data");
    }

    static JSONObject row(JSONArray rows, String uid) {
        for (int i = 0; rows != null && i < rows.size(); i++) {
            if (uid.equals(rows.getJSONObject(i).getString("uid"))) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** My relation to the user as the server keeps it (2 = I asked), or null. */
    static String friendFlag(String me, String other) {
        JSONObject r = row(list("user.php/frd/myfrdlist", "uid", me), other);
        return r == null ? null : r.getString("flag");
    }

    static void clickItem(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    // ---- jobs

    /** A swipe down on a card (dislike) goes on to the next suggested user; the server no longer suggests the first. */
    @Test
    public void swipeDownGoesToTheNextUser() throws Exception {
        Account[] u = meAndTwoGirls();
        TabAFm tab = findTab(u[0]);
        showing(tab, u[2].uid);
        swipe(tab, 300);
        showing(tab, u[1].uid);
        assertEquals(Constant.User.DISLIKE, prefs().getLikeDisLike(u[2].uid));
        waitUntil("the dislike on the server", () -> row(list("services.php/ams/getOnlineUser", "uid", u[0].uid, "sex", "1"), u[2].uid) == null);
        assertNotNull(row(list("services.php/ams/getOnlineUser", "uid", u[0].uid, "sex", "1"), u[1].uid));
    }

    /** A swipe up likes the user (stored here and on the server) and opens the details; the likers list then shows me. */
    @Test
    public void swipeUpLikesAndTheLikersListShowsIt() throws Exception {
        Account fan = account(true);
        Account[] u = meAndTwoGirls();
        ok(post("user.php/user/addToWhiteList", "uid", fan.uid, "buid", u[2].uid, "likeState", "1"));
        // logged in on the login screen: no likers fetched before the find tab shows her
        AccountJobsTest.logIn(launchTo(LoginActivity.class).get(), u[0].phone, u[0].pwd);
        click(open(FirstUserActivity.class).get(), R.id.iknow);
        TabAFm tab = shownTab(open(MainActivity.class).get(), TabAFm.class);
        showing(tab, u[2].uid);
        waitUntil("the liker known before", () -> "1".equals(((TextView) view(tab, R.id.like_count)).getText().toString())
                && view(tab, R.id.likely).getVisibility() == View.VISIBLE);
        swipe(tab, -300);
        assertEquals(Constant.User.LIKE, prefs().getLikeDisLike(u[2].uid));
        waitUntil("the like on the server", () -> {
            JSONObject r = row(list("index.php/space/getulist", "uid", u[2].uid, "touid", u[2].uid, "sinceuid", "1"), u[0].uid);
            return r != null && "1".equals(r.getString("flag"));
        });
        click(view(tab, R.id.likely));
        LikeListActivity likers = open(LikeListActivity.class).get();
        ListView l = (ListView) likers.findViewById(R.id.listview);
        waitUntil("me and the earlier liker in the list", () -> l.getAdapter().getCount() == 2);
        assertEquals(u[0].uid, ((LikeUser) l.getAdapter().getItem(0)).userID);
        assertEquals(fan.uid, ((LikeUser) l.getAdapter().getItem(1)).userID);
    }

    /** "add friend" on the details sends the request over XMPP and records it on the server. */
    @Test
    public void addFriendSendsTheRequest() throws Exception {
        Account[] u = meAndTwoGirls();
        PacketCollector c = inbox(u[2]);
        TabAFm tab = findTab(u[0]);
        showing(tab, u[2].uid);
        click(view(tab, R.id.add_btn));
        JSONObject msg = nextBody(c);
        assertEquals(7, msg.getIntValue("messageContentType"));
        assertEquals(u[0].uid, msg.getJSONObject("fromUser").getString("jid"));
        waitUntil("the request on the server", () -> "2".equals(friendFlag(u[0].uid, u[2].uid)));
        assertEquals("0", friendFlag(u[2].uid, u[0].uid));
        assertFalse(view(tab, R.id.add_btn).isEnabled());
    }

    /** "chat" on the details opens the chat with the shown user. */
    @Test
    public void chatOpensWithTheShownUser() throws Exception {
        Account[] u = meAndTwoGirls();
        TabAFm tab = findTab(u[0]);
        swipe(tab, 300);
        showing(tab, u[1].uid);
        click(view(tab, R.id.send_btn));
        Intent chat = started(ChatActivity.class);
        assertEquals(u[1].uid, chat.getStringExtra("flag_uid"));
        assertEquals("用户" + u[1].phone.substring(7), chat.getStringExtra("flag_name"));
    }

    /** An empty profile field offers an invite, which reaches the user over XMPP; a filled one shows its text. */
    @Test
    public void inviteToFillAField() throws Exception {
        Account[] u = meAndTwoGirls();
        ok(post("index.php/user/infoupdate", "uid", u[2].uid, "u_music", "[\"民谣\",\"摇滚\"]"));
        PacketCollector c = inbox(u[2]);
        TabAFm tab = findTab(u[0]);
        showing(tab, u[2].uid);
        assertEquals(View.GONE, view(tab, R.id.musicbtn).getVisibility());
        assertTrue(((TextView) view(tab, R.id.musictv)).getText().toString().contains("民谣"));
        assertEquals(View.VISIBLE, view(tab, R.id.bookbtn).getVisibility());
        click(view(tab, R.id.bookbtn));
        assertEquals("已发送邀请", ShadowToast.getTextOfLatestToast());
        JSONObject msg = nextBody(c);
        assertEquals("你喜欢的书籍是什么，请更新一下喔。", msg.getString("content"));
        assertEquals(u[0].uid, msg.getJSONObject("fromUser").getString("jid"));
    }

    /** Block and report, as the code does them: confirmations only, nothing sent. */
    @Test
    public void blockAndReportConfirm() throws Exception {
        Account[] u = meAndTwoGirls();
        TabAFm tab = findTab(u[0]);
        showing(tab, u[2].uid);
        click(view(tab, R.id.jubaoLy));
        SettingDialog menu = dialog(SettingDialog.class);
        clickItem((ListView) menu.findViewById(R.id.seting_dialog_listview), 0);
        NotiDialog sure = dialog(NotiDialog.class);
        click(sure, R.id.noti_ok);
        assertEquals("已将对方拉黑", ShadowToast.getTextOfLatestToast());
        click(view(tab, R.id.jubaoLy));
        clickItem((ListView) dialog(SettingDialog.class).findViewById(R.id.seting_dialog_listview), 1);
        SettingDialog reasons = dialog(SettingDialog.class);
        assertTrue(reasons != menu);
        clickItem((ListView) reasons.findViewById(R.id.seting_dialog_listview), 2);
        assertEquals("感谢您的举报", ShadowToast.getTextOfLatestToast());
        assertNotNull(row(list("services.php/ams/getOnlineUser", "uid", u[0].uid, "sex", "1"), u[2].uid));
    }

    /** The photo wall lists the suggested users; adding one there sends the request as the details do. */
    @Test
    public void photoWallListsAndAdds() throws Exception {
        Account[] u = meAndTwoGirls();
        PacketCollector c = inbox(u[1]);
        TabAFm tab = findTab(u[0]);
        click(view(tab, R.id.wall_circle));
        WallActivityEx wall = open(WallActivityEx.class).get();
        ListView l = (ListView) wall.findViewById(R.id.listview);
        ListAdapter ad = l.getAdapter();
        assertEquals(u[2].uid, ((RsFinsdUser.FindUser) ad.getItem(0)).uid);
        assertEquals(u[1].uid, ((RsFinsdUser.FindUser) ad.getItem(1)).uid);
        click(ad.getView(1, null, l).findViewById(R.id.item_static_ly));
        assertEquals(7, nextBody(c).getIntValue("messageContentType"));
        waitUntil("the request on the server", () -> "2".equals(friendFlag(u[0].uid, u[1].uid)));
    }

    /** The shown user's school opens her school posts. */
    @Test
    public void schoolPostsOfTheShownUser() throws Exception {
        Account[] u = meAndTwoGirls();
        assertEquals(0, post("topic.php/content/pub", "uid", u[2].uid, "content", "图书馆见").getIntValue("rcode"));
        TabAFm tab = findTab(u[0]);
        showing(tab, u[2].uid);
        waitUntil("her school", () -> view(tab, R.id.myschoolLy).getVisibility() == View.VISIBLE);
        assertEquals("武汉大学", ((TextView) view(tab, R.id.my_school_content)).getText().toString());
        click(view(tab, R.id.myschoolLy));
        Intent i = started(OtherSchoolActivity.class);
        assertEquals(u[2].uid, i.getStringExtra("flag_uid"));
        OtherSchoolActivity school = Robolectric.buildActivity(OtherSchoolActivity.class, i).setup().get();
        ListView posts = (ListView) school.findViewById(R.id.lv_camp_life);
        waitUntil("her post", () -> {
            ListAdapter ad = ((HeaderViewListAdapter) posts.getAdapter()).getWrappedAdapter();
            return ad.getCount() == 1 && "图书馆见".equals(((OtherSchool) ad.getItem(0)).content);
        });
    }

    // ---- rules

    /** Showing the find tab ends the first use, so the next login does not show the first-use welcome again. */
    @Test
    public void findTabEndsFirstUse() throws Exception {
        Account me = account(true);
        NoCleanPreferencesUtil nc = new NoCleanPreferencesUtil(app());
        assertTrue(nc.getFristUse(me.uid));
        findTab(me);
        assertFalse(nc.getFristUse(me.uid));
    }
}
