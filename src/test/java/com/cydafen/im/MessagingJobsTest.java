/*
 * End-to-end Robolectric tests of the messages, friends and chat screens: each test makes accounts
 * and friendships with HTTP posts, starts the app as one account through mainAs, taps through real
 * screens, then checks the result on screen, on the server, or on a second chat login of the other
 * account. The chat side rests on one connection manager shared by the whole JVM. Its listener
 * lists are emptied before each test, and its connection and services are shut down after each
 * one. The peer field lets the after-test hook also close the other-device login.
 */
package com.cydafen.im;

import static com.cydafen.im.AccountUi.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cydafen.im.aui.activity.chat.ChatActivity;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.comm.DealPicActivity;
import com.cydafen.im.aui.activity.message.ContactActivity;
import com.cydafen.im.aui.activity.message.EditActivity;
import com.cydafen.im.aui.activity.message.SearchAllActivity;
import com.cydafen.im.aui.activity.message.SearchResultActivity;
import com.cydafen.im.aui.activity.message.model.FriendUser;
import com.cydafen.im.aui.activity.message.model.MessageBox;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.aui.dialog.SelectImageDialog;
import com.cydafen.im.aui.activity.chat.utils.SoundMeter;
import com.cydafen.im.aui.view.RecordView;
import com.cydafen.im.xmpp.manager.XmppConnectionManager;
import com.cydafen.im.xmpp.service.XmppMsgService;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mining.app.zxing.camera.MipcaActivityCapture;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collection;
import java.util.function.Predicate;
import javax.imageio.ImageIO;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import test.tab4.MainActivity;
import test.tab4.TabBFm;

/** Program A's messages, friends and chat jobs, from the launcher against the stubs/ servers. */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {
    /**
     * The last connection opened by otherDevice, kept here so xmppOff can disconnect it even when
     * the test fails before its end; null when the test never opened one.
     */
    private XMPPConnection peer;

    @Before
    public void freshListeners() throws Exception {
        // The connection manager is one object for the whole JVM: drop the listeners an earlier test's service attached.
        for (String name : new String[] {"messageListeners", "receiptListeners"}) {
            // The names must match the manager's private fields exactly; if they are renamed, this
            // throws NoSuchFieldException and every test in the class fails before its body runs.
            Field f = XmppConnectionManager.class.getDeclaredField(name);
            f.setAccessible(true);
            ((Collection<?>) f.get(XmppConnectionManager.getInstance())).clear();
        }
    }

    @After
    public void xmppOff() {
        // Runs after every test, pass or fail; the app's chat goes down first, then the other
        // device's login if one was opened.
        AccountUi.xmppOff(); // the test's chat services too, else one logs its user in again in the next test
        if (peer != null) {
            peer.disconnect();
        }
    }

    // ---- helpers

    /** Two accounts with a complete profile who are friends on the server. */
    static Account[] friends() {
        Account a = account(true), b = account(true);
        // B asks A, and A accepts at the next line; without this request the accept has nothing
        // pending to answer. ok fails the test at once if either call is refused.
        ok(post("index.php/user/sendfrd", "uid", b.uid, "touid", a.uid));
        ok(post("index.php/user/accpfrd", "uid", a.uid, "touid", b.uid, "option", "0"));
        return new Account[] {a, b};
    }

    /** Starts the program as the account (launcher → main screen), with its chat login and message service up. */
    static MainActivity mainAs(Account a, boolean msgService) throws Exception {
        // Dropping the shared connection first makes the launcher log in afresh as this account;
        // tests call mainAs twice with different accounts, and the second must not inherit the
        // first one's session.
        XmppConnectionManager.getInstance().disconnect();
        signedIn(a);
        MainActivity main = launchTo(MainActivity.class).get();
        xmppSignedIn(a.uid);
        if (msgService) { // the service the login handler starts (msg 5) is run as the system would
            // Robolectric records started services but does not run them, so the test creates the
            // service from the recorded intent and calls onStartCommand itself (flags 0, start id
            // 1).
            Robolectric.buildService(XmppMsgService.class, startedService(XmppMsgService.class)).create().startCommand(0, 1);
        }
        return main;
    }

    static TabBFm messagesTab(MainActivity main) {
        // Clicking the tab's radio button switches the main screen to the messages fragment, which
        // shownTab then returns.
        click(main, R.id.tab_rb_b);
        return shownTab(main, TabBFm.class);
    }

    /** The row view of the first list item that matches (waits for it). */
    static View row(ListView list, Predicate<Object> match) {
        // A one-element array because the lambda cannot assign a local; it carries the index of
        // the first match out of the wait. For items [box X, box A] with a predicate matching A,
        // at[0] ends as 1.
        int[] at = {-1};
        waitUntil("a matching row", () -> {
            ListAdapter ad = list.getAdapter();
            // The adapter may still be null while the screen loads, so the loop just reports no
            // match and the wait polls again.
            for (int i = 0; ad != null && i < ad.getCount(); i++) {
                if (match.test(ad.getItem(i))) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The adapter builds a fresh view for that position with no view to reuse; it is not
        // necessarily the one attached to the list on screen.
        return list.getAdapter().getView(at[0], null, list);
    }

    /** A finger put down and lifted on the same spot. */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Down and up at (5,5) inside the view, 50 ms apart: well under the long-press timeout, so
        // the view takes it as a plain tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    /** The account's chat login made by another device (plain smack, answering receipt requests). */
    XMPPConnection otherDevice(Account a) throws Exception {
        // Plain connection to port 5222 with TLS off. The resource name "Other" differs from the
        // app's own login, so both sessions of the same account stay online together.
        ConnectionConfiguration cc = new ConnectionConfiguration("xmpp.example", 5222);
        cc.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        peer = new XMPPConnection(cc);
        peer.connect();
        peer.login(a.uid, a.pwd, "Other");
        return peer;
    }

    /** The JSON body of the next chat message with a body that reaches the collector. */
    static JSONObject nextBody(PacketCollector c) {
        // Up to 100 polls of 200 ms each, about 20 seconds. idle() between polls lets the app's
        // main looper keep sending. Packets with no body are skipped, so only chat content is
        // returned.
        for (int i = 0; i < 100; i++) {
            Message m = (Message) c.nextResult(200);
            idle();
            if (m != null && m.getBody() != null) {
                return JSON.parseObject(m.getBody());
            }
        }
        throw new AssertionError("no chat message arrived");
    }

    static JSONObject friendOf(String uid, String friendUid) {
        // The post result is written back to a string and parsed, so the "data" array comes out as
        // a fastjson tree; returns null when the friend has no row, which the delete checks rely
        // on.
        JSONArray list = JSON.parseObject(JSON.toJSONString(post("user.php/frd/myfrdlist", "uid", uid))).getJSONArray("data");
        for (int i = 0; i < list.size(); i++) {
            if (friendUid.equals(list.getJSONObject(i).getString("uid"))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    static ChatActivity chatWith(ContactActivity contacts, Account b) {
        // The contacts row whose FriendUser.toJid is B's uid; tapping it opens B's profile.
        tap(row((ListView) contacts.findViewById(R.id.xlistview), o -> o instanceof FriendUser && b.uid.equals(((FriendUser) o).toJid)));
        OtherInfoActivity info = open(OtherInfoActivity.class).get();
        // the bottom bar's chat button (the pager's pages hold views with the same ids)
        android.view.ViewGroup screen = (android.view.ViewGroup) info.findViewById(R.id.pager1).getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i).getId() == R.id.toolLy) {
                click(screen.getChildAt(i).findViewById(R.id.send_btn));
            }
        }
        return open(ChatActivity.class).get();
    }

    /** How often the message was reported sent (once when handed to the server, once per receipt). */
    static long successes(String packId) {
        // Counts the success broadcasts whose flag_tag is this packet id. A picture handed to the
        // server gives 1; once the peer answers the receipt it becomes 2.
        return shadowOf(app()).getBroadcastIntents().stream().filter(i -> "com.message.success.broadcast".equals(i.getAction())
                && packId.equals(i.getStringExtra("flag_tag"))).count();
    }

    // ---- jobs

    /** What one account sends reaches the other's list and chat screen; receipts come back. */
    @Test
    public void textAndImageReachTheOtherAccount() throws Exception {
        Account[] ab = friends();
        Account a = ab[0], b = ab[1];
        // Part of B's phone number makes the text unique per run, so rows from earlier runs cannot
        // match it.
        String text = "你好 " + b.phone.substring(5);

        // A: messages tab → contacts → B → profile → chat; a text and a picture
        MainActivity main = mainAs(a, true);
        // The messages tab's right title text opens the contacts screen.
        click(messagesTab(main).getView().findViewById(R.id.top_title_right_tv));
        ChatActivity chat = chatWith(open(ContactActivity.class).get(), b);
        ((EditText) chat.findViewById(R.id.edit_content)).setText(text);
        click(chat, R.id.send_btn);
        click(chat, R.id.function_2);
        click(dialog(SelectImageDialog.class), R.id.taking_img);
        ShadowActivity shadow = shadowOf(chat);
        // The image choice starts a picker for result; the test answers it with a 40x30 PNG
        // written to the app's cache, as a gallery would.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        File png = new File(chat.getCacheDir(), "pic.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        shadow.callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The app then starts DealPicActivity for result, so the test builds that activity from
        // the recorded intent.
        ShadowActivity.IntentForResult deal = shadow.getNextStartedActivityForResult();
        DealPicActivity dealPic = Robolectric.buildActivity(DealPicActivity.class, deal.intent).setup().get();
        // The path the app hands over as imageZipPath; its bytes are later compared with what the
        // uploaded URL serves.
        File sentPic = new File(deal.intent.getStringExtra("imageZipPath"));
        // Confirming before the progress view hides could act on a picture not yet loaded.
        waitUntil("picture loaded", () -> dealPic.findViewById(R.id.progressLy).getVisibility() == View.GONE);
        click(dealPic, R.id.confire);
        // Passes DealPicActivity's result code and intent back to the chat, as the system would
        // when it finishes.
        shadow.callOnActivityResult(deal.requestCode, shadowOf(dealPic).getResultCode(), shadowOf(dealPic).getResultIntent());
        ListView chatList = (ListView) chat.findViewById(R.id.chat_listview);
        row(chatList, o -> o instanceof ChatMessage && text.equals(((ChatMessage) o).content));
        ChatMessage[] sent = new ChatMessage[1];
        // The assignment inside the predicate keeps the matched message; o is non-null after
        // instanceof, so the added test is always true and only records it.
        row(chatList, o -> o instanceof ChatMessage && ((ChatMessage) o).messageContentType == 1
                && ((ChatMessage) o).content.startsWith("http") && (sent[0] = (ChatMessage) o) != null);
        String imagePack = sent[0].xmppPackid;
        String imageUrl = sent[0].content;
        // The server must serve exactly the bytes the app prepared for sending.
        assertArrayEquals(Files.readAllBytes(sentPic.toPath()), get(imageUrl));

        // B (the other account, on the main screen): the messages arrive in the background
        main = mainAs(b, false);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("a notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        ListView boxes = (ListView) messagesTab(main).getView().findViewById(R.id.userListView);
        // Waits until A's conversation box reports both messages (text and picture), so size is 2.
        View aRow = row(boxes, o -> o instanceof MessageBox && a.uid.equals(((MessageBox) o).toJid)
                && ((MessageBox) o).size == 2);
        assertEquals("用户" + a.phone.substring(7), ((TextView) aRow.findViewById(R.id.item_name)).getText().toString());
        assertEquals("2", ((TextView) aRow.findViewById(R.id.item_size)).getText().toString());
        // The conversation row opens on a tap of its swipe layer.
        tap(aRow.findViewById(R.id.swipeLy));
        ChatActivity bChat = open(ChatActivity.class).get();
        ListView bList = (ListView) bChat.findViewById(R.id.chat_listview);
        View textRow = row(bList, o -> o instanceof ChatMessage && text.equals(((ChatMessage) o).content));
        assertEquals(text, ((TextView) textRow.findViewById(R.id.left_content)).getText().toString());
        View picRow = row(bList, o -> o instanceof ChatMessage && imageUrl.equals(((ChatMessage) o).content));
        ImageView pic = (ImageView) picRow.findViewById(R.id.img_left_picture);
        // The picture loads asynchronously, so the wait polls until a drawable is set.
        waitUntil("the picture shown", () -> pic.getDrawable() != null);

        // A again: B's device answered the receipt requests
        long handedOver = successes(imagePack);
        mainAs(a, true);
        waitUntil("receipt of the picture", () -> successes(imagePack) > handedOver);
    }

    /** Accept a request (the friend shows in both lists), edit a note, delete, scan a QR card. */
    @Test
    public void friendsListAcceptNoteDeleteScan() throws Exception {
        Account a = account(true), b = account(true);
        // Only a pending request from B to A, so A's contacts list shows B with an accept button.
        ok(post("index.php/user/sendfrd", "uid", b.uid, "touid", a.uid));
        MainActivity main = mainAs(a, false);
        click(messagesTab(main).getView().findViewById(R.id.top_title_right_tv));
        ContactActivity contacts = open(ContactActivity.class).get();
        ListView list = (ListView) contacts.findViewById(R.id.xlistview);
        // friendStatic 0 marks the pending row, the one whose status label reads accept.
        View bRow = row(list, o -> o instanceof FriendUser && b.uid.equals(((FriendUser) o).toJid) && ((FriendUser) o).friendStatic == 0);
        assertEquals("接受", ((TextView) bRow.findViewById(R.id.item_static)).getText().toString());
        click(bRow.findViewById(R.id.item_static));
        // Both sides must turn to flag "1"; the next line checks A's side once B's has changed.
        waitUntil("accepted on the server", () -> friendOf(b.uid, a.uid) != null && "1".equals(friendOf(b.uid, a.uid).getString("flag")));
        assertEquals("1", friendOf(a.uid, b.uid).getString("flag"));

        click(row(list, o -> o instanceof FriendUser && b.uid.equals(((FriendUser) o).toJid)).findViewById(R.id.infoTag));
        EditActivity edit = open(EditActivity.class).get();
        // The note carries B's uid so it is unique and can be matched on the server.
        type(edit, R.id.comment_editor, "同桌" + b.uid);
        click(edit, R.id.top_title_right_tv);
        waitToast("修改成功");
        assertEquals("同桌" + b.uid, friendOf(a.uid, b.uid).getString("subText"));

        click(row(list, o -> o instanceof FriendUser && b.uid.equals(((FriendUser) o).toJid)).findViewById(R.id.delete));
        waitUntil("deleted on the server", () -> friendOf(a.uid, b.uid) == null);
        assertEquals(null, friendOf(b.uid, a.uid));

        // a QR card holding B's uid → B's profile
        File qr = new File(contacts.getCacheDir(), "card.png");
        // B's uid encoded as a 200x200 QR matrix; set bits become black (0) and clear ones white
        // (0xffffff) in the image written below.
        BitMatrix m = new QRCodeWriter().encode(b.uid, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            }
        }
        ImageIO.write(img, "png", qr);
        click(contacts, R.id.top_title_right_iv);
        ShadowActivity.IntentForResult scan = shadowOf(contacts).getNextStartedActivityForResult();
        // The scanner gets the picture's path through EXTRA_IMAGE instead of a camera; its result
        // is then returned to the contacts screen.
        Activity scanner = Robolectric.buildActivity(MipcaActivityCapture.class,
                scan.intent.putExtra(MipcaActivityCapture.EXTRA_IMAGE, qr.getPath())).setup().get();
        shadowOf(contacts).callOnActivityResult(scan.requestCode, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals(b.uid, started(OtherInfoActivity.class).getStringExtra("flag_uid"));
    }

    /** Search people from the find tab, ask one as a friend, see more results. */
    @Test
    public void searchPeopleAndAsk() throws Exception {
        Account a = account(true), b = account(true);
        // The default nickname is "用户" plus the phone from index 7; for a phone "12345678901" that
        // is "用户8901".
        String nick = "用户" + b.phone.substring(7);
        MainActivity main = mainAs(a, false);
        click(main, R.id.tab_rb_a);
        click(main, R.id.top_title_right_iv);
        SearchAllActivity search = open(SearchAllActivity.class).get();
        EditText input = (EditText) search.findViewById(R.id.add_friend_input);
        input.setText(nick);
        // Delivers the keyboard's search action to the field, starting the search as the user's
        // key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View bRow = row((ListView) search.findViewById(R.id.listview),
                o -> o != null && JSON.toJSONString(o).contains("\"uid\":\"" + b.uid + "\""));
        click(bRow.findViewById(R.id.item_static_ly));
        waitUntil("request on the server", () -> friendOf(b.uid, a.uid) != null);
        assertEquals("0", friendOf(b.uid, a.uid).getString("flag")); // B sees A's request to accept
        assertEquals("2", friendOf(a.uid, b.uid).getString("flag"));

        // The more button opens the full result list, which must also contain B.
        click(search, R.id.moreRl);
        SearchResultActivity more = open(SearchResultActivity.class).get();
        row((ListView) more.findViewById(R.id.xlistview), o -> o != null && JSON.toJSONString(o).contains("\"uid\":\"" + b.uid + "\""));
    }
    /** Location, canned question, GIF, video and voice reach B's other device as the chat sends them. */
    @Test
    public void chatLocationQuestionGifVideoVoice() throws Exception {
        Account[] ab = friends();
        Account a = ab[0], b = ab[1];
        PacketCollector inbox = otherDevice(b).createPacketCollector(new PacketTypeFilter(Message.class));
        MainActivity main = mainAs(a, true);
        click(messagesTab(main).getView().findViewById(R.id.top_title_right_tv));
        ChatActivity chat = chatWith(open(ContactActivity.class).get(), b);

        // Set only around the click and cleared in finally, so no later test sees the coordinates.
        System.setProperty("stub.location.lat", "30.5386");
        System.setProperty("stub.location.lon", "114.3647");
        try {
            click(chat, R.id.function_4);
        } finally {
            System.clearProperty("stub.location.lat");
            System.clearProperty("stub.location.lon");
        }
        JSONObject where = nextBody(inbox);
        assertEquals(5, where.getIntValue("messageContentType"));
        // The location arrives as "lat,lon", exactly as the properties set it.
        assertEquals("30.5386,114.3647", where.getString("content"));
        assertEquals(a.uid, where.getJSONObject("fromUser").getString("jid"));

        click(chat, R.id.function_5); // a question from the server's canned set, with its options
        JSONObject say = nextBody(inbox);
        assertEquals(11, say.getIntValue("messageContentType"));
        // The canned set is fetched from the server directly; the sent question must be one of its
        // entries.
        JSONArray talk = JSON.parseObject(new String(get(API + "services.php/ams/getAms?"), "UTF-8")).getJSONArray("talkdata");
        assertTrue(JSON.toJSONString(talk).contains(say.getString("content")));

        // Opens the extra panel, then the emoji pane, then its GIF tab.
        click(chat, R.id.more_function_iv);
        click(chat, R.id.function_1);
        click(chat, R.id.gif_emotion);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) chat.findViewById(R.id.view_pager);
        // The pager adds its pages asynchronously; before that the current item has no child to
        // search.
        waitUntil("GIF page", () -> pager.getChildCount() > 0);
        android.widget.GridView grid = (android.widget.GridView) pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.gridView);
        // Picks position 2 on the current GIF page; the next asserts check the content name it
        // sends.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        JSONObject gif = nextBody(inbox);
        assertEquals(6, gif.getIntValue("messageContentType"));
        assertEquals("gif_daerguang", gif.getString("content"));

        File mp4 = new File(chat.getCacheDir(), "clip.mp4");
        // A small fake clip with B's uid inside, so the served file can be compared byte for byte.
        Files.write(mp4.toPath(), ("clip " + b.uid).getBytes());
        click(chat, R.id.function_3);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp4)));
        JSONObject video = nextBody(inbox);
        assertEquals(3, video.getIntValue("messageContentType"));
        assertArrayEquals(Files.readAllBytes(mp4.toPath()), get(video.getString("content")));

        // With storage reported as mounted, the recorder is given a path on external storage.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the device's SD card
        click(chat, R.id.voice_switch_iv); // hold to talk; the clip is what the microphone put where the recorder was told
        View hold = chat.findViewById(R.id.record_btn);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The recorder is reached through the record view's sound meter; the shadow recorder
        // writes nothing, so the test puts AMR bytes at its output path itself.
        Field meter = RecordView.class.getDeclaredField("soundMeter"), recorder = SoundMeter.class.getDeclaredField("mRecorder");
        meter.setAccessible(true);
        recorder.setAccessible(true);
        MediaRecorder mic = (MediaRecorder) recorder.get(meter.get(chat.findViewById(R.id.record_view)));
        byte[] amr = ("#!AMR\n" + b.uid).getBytes();
        Files.write(new File(shadowOf(mic).getOutputPath()).toPath(), amr);
        Thread.sleep(1100); // a clip under a second is dropped
        idle();
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        JSONObject voice = nextBody(inbox);
        assertEquals(2, voice.getIntValue("messageContentType"));
        // Voice content is the clip's bytes in Base64 without line breaks, so decoding must give
        // back exactly what was written.
        assertArrayEquals(amr, android.util.Base64.decode(voice.getString("content"), android.util.Base64.NO_WRAP));
    }

    /** The chat login comes back after the connection drops (the server side closes it). */
    @Test
    public void xmppLoginComesBack() throws Exception {
        Account a = account(true), b = account(true);
        mainAs(a, true);
        XMPPConnection first = XmppConnectionManager.getInstance().getConnection();
        // The socket is closed directly, so the smack connection sees its stream end as if the
        // network dropped.
        Field socket = XMPPConnection.class.getDeclaredField("socket");
        socket.setAccessible(true);
        ((java.net.Socket) socket.get(first)).close(); // the network drops the stream
        waitUntil("logged in again", () -> {
            // The manager is read again on each poll because reconnecting may put a new connection
            // object in its place.
            XMPPConnection c = XmppConnectionManager.getInstance().getConnection();
            return c.isConnected() && c.isAuthenticated();
        });
        // a message from B's device reaches A's conversation list again
        XMPPConnection other = otherDevice(b);
        // The body imitates the app's own message JSON: type 0, sendTime in seconds, and from/to
        // users by uid.
        Message m = new Message(a.uid + "@xmpp.example", Message.Type.chat);
        m.setBody("{\"content\":\"又连上了\",\"messageContentType\":0,\"sendTime\":" + System.currentTimeMillis() / 1000
                + ",\"fromUser\":{\"jid\":\"" + b.uid + "\",\"name\":\"B\"},\"toUser\":{\"jid\":\"" + a.uid + "\"}}");
        other.sendPacket(m);
        // Reads the conversation boxes stored for A; a box from B holding this text proves the new
        // login receives again.
        waitUntil("the message stored", () -> new com.cydafen.im.aui.activity.message.biz.MsgBoxBiz(app()).FindAll(a.uid).stream()
                .anyMatch(box -> b.uid.equals(box.toJid) && "又连上了".equals(box.content)));
    }
}
