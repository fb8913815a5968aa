/*
 * Drives program A's wallet, red-packet and invitation screens under Robolectric. Balances are
 * seeded through the stub servers' Play_tour call and read back with wallet(). Rows are found by
 * rendering each adapter row and searching its view tree for displayed text, through row and
 * shows, instead of by item type. Expected balances start from the 10.00 each new account holds
 * and add or subtract the amounts each test moves. XMPP is disconnected after every test.
 */
package com.cydafen.im;

import static com.cydafen.im.AccountUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.cydafen.im.aui.activity.campsquare.FdPostListActivity;
import com.cydafen.im.aui.activity.campsquare.PostCommentActivity;
import com.cydafen.im.aui.activity.message.ChongMobileActivity;
import com.cydafen.im.aui.activity.message.GetMoneyActivity;
import com.cydafen.im.aui.activity.message.InvateActivity;
import com.cydafen.im.aui.activity.message.MoneyActivity;
import com.cydafen.im.aui.activity.message.PayActivity;
import com.cydafen.im.aui.activity.myinfo.MyInfoActivity;
import com.cydafen.im.aui.dialog.RedPacketDialog;
import com.cydafen.im.xmpp.manager.XmppConnectionManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import test.tab4.MainActivity;

/** Program A's wallet, red packet and invitation jobs, from the launcher against the stubs/ servers. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {


    @After
    public void xmppOff() {
        // Ends any connection held by the shared manager, so one test's connection does not carry
        // into the next.
        XmppConnectionManager.getInstance().disconnect();
    }

    static JSONObject wallet(String uid) {
        // The account's wallet record; ok(...) is passed the server reply before moneyNum or
        // cashNum is read from it.
        return ok(post("topic.php/AppnewsConnector/Wallet", "uid", uid));
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The row view of the adapter item whose view shows the text. */
    static View row(ListView list, String shown) {
        // Header-wrapped lists are unwrapped so positions and getView belong to the real adapter;
        // a null adapter gives null, like an empty one.
        ListAdapter ad = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            // Each row is rendered afresh with a null convertView, so the view returned is a copy
            // whose children keep the adapter's listeners.
            View v = ad.getView(i, null, list);
            if (shows(v, shown)) {
                return v;
            }
        }
        return null;
    }

    static boolean shows(View v, String text) {
        // A substring test, so shown text only has to occur inside a TextView; the row for "9.99"
        // also matches "19.99".
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            // Depth-first over children; the first TextView containing the text ends the search.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void walletWithdrawAndPhoneCredit() throws Exception {
        Account a = account(true); // 10.00 on sign-up
        Account friend = account(true);
        Account friend2 = account(true);
        // Two friends tip the account 8.5 and 10, so the balance becomes 10.00 + 8.50 + 10.00 =
        // 28.50.
        ok(post("topic.php/AppnewsConnector/Play_tour", "uid", friend.uid, "touid", a.uid, "contentid", "", "money", "8.5"));
        ok(post("topic.php/AppnewsConnector/Play_tour", "uid", friend2.uid, "touid", a.uid, "contentid", "", "money", "10"));
        MyInfoActivity settings = openSettings(a);
        click(settings, R.id.monneyLy);
        MoneyActivity money = open(MoneyActivity.class).get();
        waitUntil("balance shown", () -> "28.50".equals(text(money, R.id.redPacketTv)));

        click(money, R.id.getCashBtn);
        GetMoneyActivity get = open(GetMoneyActivity.class).get();
        // payBtn on the withdraw screen opens the payout form.
        click(get, R.id.payBtn);
        PayActivity pay = open(PayActivity.class).get();
        click(pay, R.id.money1);
        // The account and its confirmation must be typed the same.
        type(pay, R.id.accountEdt, "me@pay.example");
        type(pay, R.id.confireEdt, "me@pay.example");
        type(pay, R.id.nameEdt, "张三");
        click(pay, R.id.chongzhiBtn);
        waitToast("提现申请已提交");

        click(get, R.id.mobileBtn);
        ChongMobileActivity phone = open(ChongMobileActivity.class).get();
        // The withdrawal took 10 of 28.50, leaving 18.50; this 10 for phone credit leaves 8.50.
        click(phone, R.id.money1); // 10 of the 18.50 left
        type(phone, R.id.mobileEdt, a.phone);
        type(phone, R.id.confireEdt, a.phone);
        click(phone, R.id.chongzhiBtn);
        waitToast("充值申请已提交");
        JSONObject w = wallet(a.uid);
        assertEquals("8.50", w.getString("moneyNum"));
        // cashNum sums both requests, 10 + 10 = 20.00, while moneyNum keeps the 8.50 left.
        assertEquals("20.00", w.getString("cashNum"));

        // A fresh MoneyActivity is built to check that both figures are read again from the
        // server, not kept from the first screen.
        MoneyActivity again = org.robolectric.Robolectric.buildActivity(MoneyActivity.class).setup().get();
        waitUntil("wallet reloaded", () -> "8.50".equals(text(again, R.id.redPacketTv)) && "20.00".equals(text(again, R.id.cashTv)));
    }

    @Test
    public void redPacketToPostAuthor() throws Exception {
        Account author = account(true);
        Account me = account(true);
        // phone.substring(7) keeps the phone number from its eighth character on, making the post
        // text unique per run.
        String post = "红包帖" + author.phone.substring(7);
        // Published with isGetHb "1"; rcode 0 means the server accepted it.
        assertEquals(0, post("topic.php/content/pub", "uid", author.uid, "topic_id", "101", "content", post, "isGetHb", "1")
                .getIntValue("rcode"));
        signedIn(me);
        MainActivity main = launchTo(MainActivity.class).get();
        click(main, R.id.top_title_center_tv2); // the topic square tab
        View square = null;
        // The last TabDFm among the fragments is taken; if none is found square stays null and the
        // next line throws.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof test.tab4.TabDFm) {
                square = f.getView();
            }
        }
        ListView topics = (ListView) square.findViewById(R.id.listview);
        waitUntil("topics listed", () -> row(topics, "校园广场") != null);
        click(row(topics, "校园广场").findViewById(R.id.ly));
        FdPostListActivity feed = open(FdPostListActivity.class).get();
        ListView posts = (ListView) feed.findViewById(R.id.listview);
        waitUntil("post listed", () -> row(posts, post) != null);
        click(row(posts, post).findViewById(R.id.ll_camp_item_blog_pinlun));
        PostCommentActivity detail = open(PostCommentActivity.class).get();
        // isShown requires the red-packet button and all its parents to be visible.
        assertTrue(detail.findViewById(R.id.tv_comment_red_btn).isShown());

        click(detail, R.id.tv_comment_red_btn);
        RedPacketDialog d = dialog(RedPacketDialog.class);
        type(d, R.id.contentEdt, "20");
        click(d, R.id.randomBtn);
        // 20 is typed again after the random button, to exceed the 10.00 a new account holds and
        // get 余额不足.
        type(d, R.id.contentEdt, "20"); // above the 10.00 in my wallet
        click(d, R.id.sendBtn);
        waitToast("余额不足");

        click(detail, R.id.tv_comment_red_btn);
        // 1.5 fits the balance, so me goes 10.00 - 1.50 = 8.50 and the author 10.00 + 1.50 =
        // 11.50.
        type(d, R.id.contentEdt, "1.5");
        click(d, R.id.sendBtn);
        waitToast("红包发送成功");
        assertEquals("8.50", wallet(me.uid).getString("moneyNum"));
        assertEquals("11.50", wallet(author.uid).getString("moneyNum"));
    }

    @Test
    public void inviteFriendsShareAndRanking() throws Exception {
        Account a = account(true);
        Account friend = account(true);
        ok(post("topic.php/AppnewsConnector/Play_tour", "uid", friend.uid, "touid", a.uid, "contentid", "", "money", "9.99"));
        MyInfoActivity settings = openSettings(a);
        String link = ok(post("topic.php/AppnewsConnector/getAd", "uid", a.uid)).getString("shareLink");
        // The share link from getAd must be stored in prefs under the account before the invite
        // screen uses it.
        waitUntil("the find tab keeps the ad's share link", () -> link.equals(prefs().getShareLink(a.uid)));
        click(settings, R.id.inviteFriendLy);
        InvateActivity invite = open(InvateActivity.class).get();
        ListView ranking = (ListView) invite.findViewById(R.id.listview);
        String nick = ok(post("index.php/user/getuserinfo", "uid", a.uid)).getString("u_nickname");
        waitUntil("ranking shown", () -> row(ranking, nick) != null);
        // The 9.99 tip from friend must show in the ranking row with the account's nickname.
        assertTrue(shows(row(ranking, nick), "9.99"));
        assertTrue(text(invite, R.id.timetv).startsWith("截至"));

        boolean[] shared = new boolean[1];
        cn.sharesdk.framework.ShareSDK.initSDK(invite);
        // The listener only records completion; errors and cancels are ignored, so a failed share
        // shows up as the wait below not ending.
        cn.sharesdk.framework.ShareSDK.getPlatform("Wechat").setPlatformActionListener(new cn.sharesdk.framework.PlatformActionListener() {
            @Override
            public void onComplete(cn.sharesdk.framework.Platform p, int action, java.util.HashMap<String, Object> res) {
                shared[0] = true;
            }

            @Override
            public void onError(cn.sharesdk.framework.Platform p, int action, Throwable t) {
            }

            @Override
            public void onCancel(cn.sharesdk.framework.Platform p, int action) {
            }
        });
        click(invite, R.id.wechatBtn);
        waitUntil("shared to WeChat", () -> shared[0]);
    }
}
