/*
 * Exercises B's friend screens: the contacts list with friends and pending requests, accepting
 * requests, and searches for users, topics and schools. It also covers adding a friend, SMS
 * invites to device contacts and recommended schoolmates. Relations are set up and read back
 * through the server's sendfrd, accpfrd and myfrdlist calls, so each test checks both what a
 * screen lists and what the server stored. home, menu and contacts reach screens from a logged-in
 * start, while rows and rowView read a list as data or as views. DeviceContacts answers the
 * contact queries with two fixed people.
 */
package com.cydafen.im;

import static com.cydafen.im.BUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbelix.Aa.activity.InviteFriendActivity;
import com.elbelix.Aa.activity.MyAddFriendActivity;
import com.elbelix.Aa.activity.NewAttentionActivity;
import com.elbelix.Aa.activity.NewInviteFirendActivity;
import com.elbelix.Aa.activity.NewMeetActivity;
import com.elbelix.Aa.activity.RecommendKnowActivity;
import com.elbelix.Aa.activity.SearchActivity;
import com.elbelix.Aa.activity.Select_Shool;
import com.elbelix.Aa.bean.GetAttentionBean;
import com.elbelix.Aa.bean.SearchSchoolBean;
import com.elbelix.Aa.bean.SearchTopicBean;
import com.elbelix.Aa.bean.UserMyfrdBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.FriendPersonalZoneActivity;
import com.elbelix.Aa.component.ui.PersonalZoneActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Program B's friend jobs, from FirstActivity with a stored login against the stubs/ servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TApplication.class)
public class BFriendJobsTest {

    @Before
    public void device() {
        usedDevice();
    }

    static NewMeetActivity home(Account a) throws Exception {
        // The login is stored before startB, so the start lands on the home screen rather than on
        // the login screen.
        loggedIn(a);
        return show(NewMeetActivity.class, startB());
    }

    /** Opens the main menu with the home screen's button and taps the row. */
    static void menu(NewMeetActivity meet, int row) {
        View point = meet.findViewById(R.id.newMeetPoint);
        // The home screen shows one of two menu buttons, and whichever is visible is tapped.
        click(point.isShown() ? point : meet.findViewById(R.id.newMeetPointNew));
        // sheet finds the menu dialog through the row's id, and that same row is then tapped.
        click(sheet(row), row);
    }

    static NewInviteFirendActivity contacts(Account me) throws Exception {
        menu(home(me), R.id.meetDialogLayout2);
        return show(NewInviteFirendActivity.class, started(NewInviteFirendActivity.class));
    }

    /** The rows of a list's adapter (headers left out). */
    @SuppressWarnings("unchecked")
    static <T> List<T> rows(ListView list) {
        ListAdapter a = list.getAdapter();
        List<T> out = new ArrayList<>();
        // Skips headers at the start and footers at the end, because adapter positions cover both.
        // The cast to T is unchecked, so a wrong bean type shows up only when an element is used.
        for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++) {
            out.add((T) a.getItem(i));
        }
        return out;
    }

    static UserMyfrdBean row(NewInviteFirendActivity screen, String uid) {
        // Matches on uid and returns null when the uid is not listed, which is how the stranger's
        // absence is shown.
        for (UserMyfrdBean b : BFriendJobsTest.<UserMyfrdBean>rows(screen.findViewById(R.id.lv_myfriend_list))) {
            if (uid.equals(b.getUid())) {
                return b;
            }
        }
        return null;
    }

    /** The list row (its view) showing the text. */
    static View rowView(ListView list, String text) {
        // Searches only the laid-out child views, so a row that is not on screen returns null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (v.findViewById(R.id.inviteTitle) != null && text.equals(((TextView) v.findViewById(R.id.inviteTitle)).getText().toString())) {
                return v;
            }
        }
        return null;
    }

    /** Friends and requests of a user as the server keeps them: uid → flag (1 friends, 0 asks me, 2 I asked). */
    static JSONObject friendsOf(Account a) {
        JSONObject out = new JSONObject();
        // A nonzero rcode fails the test inside JSON_ARRAY rather than giving an empty map.
        JSONArray list = JSON_ARRAY(post("user.php/frd/myfrdlist", "uid", a.uid));
        for (int i = 0; i < list.size(); i++) {
            // A uid listed twice keeps its last flag, because put overwrites.
            out.put(list.getJSONObject(i).getString("uid"), list.getJSONObject(i).getIntValue("flag"));
        }
        return out;
    }

    static JSONArray JSON_ARRAY(JSONObject reply) {
        // Asserts rcode 0 and returns the data array, with the whole reply in the failure message.
        assertEquals(reply.toJSONString(), 0, reply.getIntValue("rcode"));
        return reply.getJSONArray("data");
    }

    static void request(Account from, Account to) {
        // No isappointment field is sent here, unlike the appointment letters, and a nonzero rcode
        // fails the test.
        assertEquals(0, post("user.php/frd/sendfrd", "uid", from.uid, "touid", to.uid).getIntValue("rcode"));
    }

    static void accept(Account me, Account from) {
        // option 0 is the answer these tests use to accept; the acceptance shows up as flag 1 on
        // both sides.
        assertEquals(0, post("user.php/frd/accpfrd", "uid", me.uid, "touid", from.uid, "option", "0").getIntValue("rcode"));
    }

    static String nick(Account a) {
        // The expected nickname is B followed by the phone number from index 7 on; for example,
        // 13812345678 gives B5678.
        return "B" + a.phone.substring(7);
    }

    @Test
    public void theContactsListShowsFriendsAndTheRequestsToAnswer() throws Exception {
        // Four accounts cover the listed cases: an accepted friend (1), a pending request (0) and
        // a stranger who is not listed.
        Account me = bAccount(true), friend = bAccount(true), asking = bAccount(true), stranger = bAccount(true);
        request(friend, me);
        accept(me, friend);
        request(asking, me);
        NewInviteFirendActivity list = contacts(me);
        // Waits for the row of the last relation made before reading the others.
        waitUntil("the friend list", () -> row(list, asking.uid) != null);
        assertEquals(1, row(list, friend.uid).getFlag());
        assertEquals(0, row(list, asking.uid).getFlag());
        assertEquals(null, row(list, stranger.uid));
        ListView lv = list.findViewById(R.id.lv_myfriend_list);
        // A pending request's row shows the accept button, while a friend's row hides it.
        assertEquals("接受", ((Button) rowView(lv, nick(asking)).findViewById(R.id.inviteBn)).getText().toString());
        assertFalse(rowView(lv, nick(friend)).findViewById(R.id.inviteBn).isShown());
    }

    @Test
    public void acceptingARequestMakesEachTheOthersFriend() throws Exception {
        Account me = bAccount(true), asking = bAccount(true);
        request(asking, me);
        NewInviteFirendActivity list = contacts(me);
        ListView lv = list.findViewById(R.id.lv_myfriend_list);
        waitUntil("the request", () -> rowView(lv, nick(asking)) != null);
        // Tapping accept on the request row must leave both users listing each other with flag 1
        // on the server.
        click(rowView(lv, nick(asking)).findViewById(R.id.inviteBn));
        waitToast("已接受！");
        assertEquals(1, friendsOf(me).getIntValue(asking.uid));
        assertEquals(1, friendsOf(asking).getIntValue(me.uid));
    }

    @Test
    public void theContactsSearchFindsAUserByNicknameAndOpensTheirZone() throws Exception {
        Account me = bAccount(true), other = bAccount(true);
        String name = "B" + other.phone; // whole number: no other account's nickname holds it
        ok(post("index.php/user/infoupdate", "uid", other.uid, "u_nickname", name));
        NewInviteFirendActivity list = contacts(me);
        type(list, R.id.seach_et_3, name);
        click(list, R.id.iv_seach_3);
        SearchActivity search = show(SearchActivity.class, started(SearchActivity.class));
        ListView lv = search.findViewById(R.id.lv_search);
        // Waits for at least one result, then requires exactly one, so a search that matches more
        // users fails.
        waitUntil("the results", () -> !rows(lv).isEmpty());
        List<GetAttentionBean> found = rows(lv);
        assertEquals(1, found.size());
        assertEquals(other.uid, found.get(0).getUid());
        // Clicks child and position 1; the zone that starts must carry the found user's uid as
        // u_id.
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        assertEquals(other.uid, started(FriendPersonalZoneActivity.class).getStringExtra("u_id"));
    }

    @Test
    public void theSquareSearchFindsTopicsByName() throws Exception {
        Account me = bAccount(true);
        menu(home(me), R.id.meetDialogLayout5);
        NewAttentionActivity square = show(NewAttentionActivity.class, started(NewAttentionActivity.class));
        click(square, R.id.imageView1);
        // The square's menu is a popup window, and its appointment_out entry opens the search
        // screen that is then used for topics.
        click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.appointment_out));
        Select_Shool s = show(Select_Shool.class, started(Select_Shool.class));
        type(s, R.id.seach_shool, "约会");
        click(s, R.id.iv_seach_3);
        SearchActivity search = show(SearchActivity.class, started(SearchActivity.class));
        ListView lv = search.findViewById(R.id.lv_search);
        waitUntil("the topics", () -> !rows(lv).isEmpty());
        List<SearchTopicBean> found = rows(lv);
        assertEquals(1, found.size());
        // Searching for part of a topic name must return exactly one topic, with its full name.
        assertEquals("约会吧", found.get(0).getTname());
    }

    @Test
    public void theSchoolSearchFindsTheUsersOfThatSchoolAndOpensTheirZone() throws Exception {
        Account me = bAccount(true), mate = bAccount(true);
        // Appending the phone number makes the school name unique to the mate.
        String school = "校友大学" + mate.phone;
        ok(post("index.php/user/infoupdate", "uid", mate.uid, "u_school", school));
        // The home screen's imageView1 opens the school search directly.
        click(home(me), R.id.imageView1);
        Select_Shool s = show(Select_Shool.class, started(Select_Shool.class));
        type(s, R.id.seach_shool, school);
        click(s, R.id.iv_seach_3);
        SearchActivity search = show(SearchActivity.class, started(SearchActivity.class));
        ListView lv = search.findViewById(R.id.lv_search);
        waitUntil("the schoolmates", () -> !rows(lv).isEmpty());
        List<SearchSchoolBean> found = rows(lv);
        assertEquals(1, found.size());
        assertEquals(mate.uid, found.get(0).getUid());
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        assertEquals(mate.uid, started(FriendPersonalZoneActivity.class).getStringExtra("u_id"));
    }

    @Test
    public void theAddFriendMenuFindsAUserAndSendsThemARequest() throws Exception {
        Account me = bAccount(true), other = bAccount(true);
        NewInviteFirendActivity list = contacts(me);
        click(list, R.id.top_title_right_invite_frd);
        MyAddFriendActivity add = show(MyAddFriendActivity.class, started(MyAddFriendActivity.class));
        type(add, R.id.add_friend_input, other.phone);
        click(add, R.id.search_firiend);
        SearchActivity search = show(SearchActivity.class, started(SearchActivity.class));
        ListView lv = search.findViewById(R.id.lv_search);
        // Waits for result rows and for laid-out children, because the add button is looked up
        // among the children.
        waitUntil("the result", () -> !rows(lv).isEmpty() && lv.getChildCount() > 1);
        View row = null;
        // Keeps the last child that has an add button; if none has one, row stays null and the
        // click fails.
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (lv.getChildAt(i).findViewById(R.id.iv_friend_add_friend) != null) {
                row = lv.getChildAt(i);
            }
        }
        // Collects the recipient jid of each send-im-message broadcast the app sends through the
        // local broadcast manager.
        List<String> told = new java.util.concurrent.CopyOnWriteArrayList<>(); // the chat notes the app sends
        android.support.v4.content.LocalBroadcastManager.getInstance(app()).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context c, Intent i) {
                told.add(((com.elbelix.Aa.dao.ImMessageEntity) i.getSerializableExtra("extra-im-message")).getToUser().getJid());
            }
        }, new android.content.IntentFilter("send-im-message"));
        click(row.findViewById(R.id.iv_friend_add_friend));
        // The containsKey check is needed because getIntValue also gives 0 for a missing uid.
        waitUntil("the request on the server", () -> friendsOf(other).getIntValue(me.uid) == 0 && friendsOf(other).containsKey(me.uid));
        assertEquals(2, friendsOf(me).getIntValue(other.uid));
        // Exactly one chat note must be sent, with the other user's uid as its jid.
        waitUntil("the chat note to them", () -> told.size() == 1 && told.get(0).equals(other.uid));

        accept(other, me); // a second tap once they are friends is refused, and tells them nothing
        click(row.findViewById(R.id.iv_friend_add_friend));
        // Waits until the last result kept by UserSendfrd is no longer code0, so the second tap
        // was refused.
        waitUntil("the refusal", () -> !com.elbelix.Aa.zone.UserSendfrd.code0.equals(com.elbelix.Aa.zone.UserSendfrd.getGetResult()));
        // Idles about one second in steps, so that any note from the refused tap would have been
        // broadcast before the count is checked.
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(100);
        }
        assertEquals(1, told.size());
    }

    /** The device's address book, as Android's contacts provider answers the two queries B makes. */
    public static class DeviceContacts extends AccountUi.DeviceProvider {
        /**
         * Two fixed people, each with an id, a name and a number; the second one is the person
         * invited later.
         */
        static final String[][] PEOPLE = {{"1", "王小明", "13800000001"}, {"2", "李华", "13800000002"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A query for the contacts URI lists ids and names, and every other URI is answered as
            // a phone lookup.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
                for (String[] p : PEOPLE) {
                    c.addRow(new Object[] {p[0], p[1]});
                }
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String[] p : PEOPLE) {
                // A phone row is returned only when the selection equals CONTACT_ID followed by
                // =id, for example =2 for the second person. Any other selection gives an empty
                // cursor.
                if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + p[0]).equals(selection)) {
                    c.addRow(new Object[] {p[0], p[2]});
                }
            }
            return c;
        }
    }

    @Test
    public void aContactOfTheDeviceIsInvitedBySms() throws Exception {
        // Registers DeviceContacts under the contacts authority before any screen queries it.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        Account me = bAccount(true);
        menu(home(me), R.id.meetDialogUser);
        PersonalZoneActivity zone = show(PersonalZoneActivity.class, started(PersonalZoneActivity.class));
        click(zone, R.id.memoryTa);
        InviteFriendActivity invite = show(InviteFriendActivity.class, started(InviteFriendActivity.class));
        click(invite, R.id.contactLayout);
        View row = null;
        // The list is found by walking the whole window tree, and the row is matched by adapter
        // item rather than by on-screen child.
        for (ListView lv : listViews(invite.getWindow().getDecorView(), new ArrayList<>())) {
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                Object item = lv.getAdapter().getItem(i);
                if (item instanceof java.util.Map && "李华".equals(((java.util.Map<?, ?>) item).get("name"))) {
                    row = lv.getAdapter().getView(i, null, lv); // the row as the list shows it when scrolled to
                }
            }
        }
        assertEquals("13800000002", ((TextView) row.findViewById(R.id.contactPhone)).getText().toString());
        // The contacts fragment and its overlay text are read from their fields by name through
        // BZoneJobsTest.field.
        android.support.v4.app.Fragment contacts = (android.support.v4.app.Fragment) BZoneJobsTest.field(invite, "contactFragment");
        View index = contacts.getView().findViewById(R.id.letter_view);
        // Touches the letter index a small fraction of its height below the top, so the overlay
        // shows the index's first entry.
        index.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, index.getHeight() / 54f, 0));
        TextView hint = (TextView) BZoneJobsTest.field(contacts, "txtOverlay"); // the index's first letter shows over the list
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("#", hint.getText().toString());
        // Inviting must start a SENDTO intent to the contact's number, with a body that ends with
        // my uid.
        click(row.findViewById(R.id.inviteBn));
        Intent sms = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000002", sms.getData().toString());
        assertTrue(sms.getStringExtra("sms_body").endsWith("疯点号：" + me.uid));
    }

    static List<ListView> listViews(View v, List<ListView> out) {
        // Adds v itself and then every ListView beneath it, depth first, to out, and returns that
        // same list.
        if (v instanceof ListView) {
            out.add((ListView) v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                listViews(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void recommendedSchoolmatesWithTheTagAreLikedOrSkipped() throws Exception {
        // Parts of newPhone numbers make the school and the tag particular to this test.
        String school = "推荐大学" + newPhone().substring(6), tag = "t" + newPhone().substring(8);
        Account me = bAccount(true), liked = bAccount(true), skipped = bAccount(true), otherTag = bAccount(true);
        for (Account a : new Account[] {me, liked, skipped, otherTag}) {
            ok(post("index.php/user/infoupdate", "uid", a.uid, "u_school", school));
            // All four accounts share the school, but otherTag gets a different interest, so the
            // recommendation must leave it out.
            ok(post("index.php/user/infoupdate", "uid", a.uid, "u_interest", a == otherTag ? "x" : tag));
        }
        home(me);
        // nothing in B opens this screen (its openers, onceInitDialog, are never called and pass no extras):
        // started with the extras it reads
        RecommendKnowActivity know = Robolectric.buildActivity(RecommendKnowActivity.class,
                new Intent(app(), RecommendKnowActivity.class).putExtra("schoolName", school).putExtra("code", tag)).setup().get();
        android.support.v4.view.ViewPager pager = know.findViewById(R.id.knowPager);
        // Exactly two pages means that both me and otherTag were left out.
        waitUntil("the recommended people", () -> pager.getAdapter().getCount() == 2);
        List<View> pages = ((RecommendKnowActivity.MyPagerAdapter) pager.getAdapter()).mListViews;
        assertEquals(nick(liked), ((TextView) pages.get(0).findViewById(R.id.reName)).getText().toString());
        assertEquals(nick(skipped), ((TextView) pages.get(1).findViewById(R.id.reName)).getText().toString());
        // knowKiss moves the pager to the next page, and knowNoFeel on the last page finishes the
        // screen.
        click(pages.get(0).findViewById(R.id.knowKiss));
        assertEquals(1, pager.getCurrentItem());
        click(pages.get(1).findViewById(R.id.knowNoFeel));
        assertTrue(know.isFinishing());
        // Only the liked user gets a request, with flag 0 on their side; the skipped user gets
        // none.
        waitUntil("the request", () -> friendsOf(liked).containsKey(me.uid));
        assertEquals(0, friendsOf(liked).getIntValue(me.uid));
        assertFalse(friendsOf(skipped).containsKey(me.uid));
    }

    @Test
    public void aSearchWithoutAQueryOrWithoutMatchesSaysSo() throws Exception {
        Account me = bAccount(true);
        NewInviteFirendActivity list = contacts(me);
        click(list, R.id.top_title_right_invite_frd);
        MyAddFriendActivity add = show(MyAddFriendActivity.class, started(MyAddFriendActivity.class));
        // With no query, the screen refuses on its own and starts nothing.
        click(add, R.id.search_firiend);
        waitToast("哦,你到底想查谁？亲爱的...");
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
        // A name built from this account's phone matches no one, so the search screen opens,
        // reports no match and keeps its list empty.
        type(add, R.id.add_friend_input, "无此人" + me.phone);
        click(add, R.id.search_firiend);
        SearchActivity search = show(SearchActivity.class, started(SearchActivity.class));
        waitToast("未找到相匹配的关键字");
        assertTrue(rows(search.findViewById(R.id.lv_search)).isEmpty());
    }
}
