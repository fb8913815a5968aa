/*
 * Tests program B's messaging. It covers a pushed notice, one-to-one texts, faces, GIFs, places,
 * photos and voice clips, the quietly class room, and a message left unsent by an earlier run. A
 * second Smack XMPPConnection, signed in as the other account, plays the friend's phone.
 * otherOnline connects it, its listener puts every incoming Message into inbox for next() and the
 * tests to poll, and otherSays sends from it in the JSON form B's client uses. chatHome and
 * chatFrom bring B to its main screen or to an open chat with the chat service signed in, and
 * onTop keeps the device's task list pointing at the screen under test. After each test, both
 * connections are closed and B's static chat instance is cleared.
 */
package com.cydafen.im;

import static com.cydafen.im.BUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.MotionEvent;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.widget.GridView;
import com.elbelix.Aa.im.ImSendMapLocationActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.elbelix.Aa.activity.MessageActivity;
import com.elbelix.Aa.activity.NewMeetActivity;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.dao.NewMessageEntity;
import com.elbelix.Aa.dao.UserEntity;
import com.elbelix.Aa.im.ImChatActivity;
import com.elbelix.Aa.service.XmppConnectionService;
import com.elbelix.Aa.util.XmppConnection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import com.elbelix.Aa.activity.NewClassQuietlyActivity;
import com.elbelix.Aa.activity.NewClassQuietlyAnswerActivity;
import com.elbelix.Aa.activity.NewClassQuietlyReadyActiviy;
import com.elbelix.Aa.im.GroupChatBean;
import com.elbelix.Aa.im.ImGroupChatActivity;
import java.util.TimeZone;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Program B's messaging jobs from FirstActivity with a stored login, against the stubs/ servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TApplication.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the resent-message test's service is still logging in again when it ends: it goes last
public class BMessagingJobsTest {
    /**
     * The friend's phone; it is null until otherOnline runs and is closed in offline.
     */
    private XMPPConnection other;
    /**
     * Smack's listener thread fills this queue and the test thread reads it with timed polls, so a
     * blocking queue joins the two.
     */
    private final BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();

    @Before
    public void device() {
        usedDevice();
    }

    /** Each test is a fresh process: its chat connection (a static of B's) goes with the last one. */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void offline() throws Exception {
        // Undoes the default-zone change made through BHomeJobsTest.localTime.
        TimeZone.setDefault(zone);
        if (other != null) {
            other.disconnect();
        }
        // B's own chat connection is closed only if it exists and is still up.
        XMPPConnection mine = XmppConnection.getInstance().getConnection();
        if (mine != null && mine.isConnected()) {
            mine.disconnect();
        }
        // Reflection sets XmppConnection's private static field instance to null, so this test's
        // closed connection is not carried into the next test.
        java.lang.reflect.Field f = XmppConnection.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The other account's own phone: its chat client signed in on B's chat server. */
    void otherOnline(Account a) throws Exception {
        // Uses the same host, port and service name as B's client, so both ends meet on one chat
        // server.
        ConnectionConfiguration c = new ConnectionConfiguration(XmppConnection.SERVER_HOST, XmppConnection.SERVER_PORT, XmppConnection.SERVER_NAME);
        // TLS is turned off for this connection.
        c.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        other = new XMPPConnection(c);
        other.connect();
        // The listener is added before login, so a message delivered right after sign-in is
        // already caught.
        other.addPacketListener(new PacketListener() {
            @Override
            public void processPacket(Packet p) {
                // The cast holds because the PacketTypeFilter only lets Message packets through.
                inbox.add((Message) p);
            }
        }, new PacketTypeFilter(Message.class));
        // Smack's login takes user name, password and resource; the user name is the account's
        // uid.
        other.login(a.uid, "other phone", "FdAndroid");
    }

    /** A text the other account sends, as B's client builds it (JSON of the message entity). */
    void otherSays(Account from, Account to, String text) {
        ImMessageEntity e = new ImMessageEntity();
        e.setContent(text);
        // Type 0 is the plain text kind. The other tests look for 6 for a GIF, 5 for a place, 1
        // for a photo and 2 for a voice clip.
        e.setMessageContentType(0);
        // The send time is in whole seconds.
        e.setSendTime(System.currentTimeMillis() / 1000);
        // A display name is B plus the phone number from its eighth character on; the phone
        // 13800001234 gives B1234, the name the list test expects.
        e.setFromUser(user(from.uid, "B" + from.phone.substring(7)));
        e.setToUser(user(to.uid, "B" + to.phone.substring(7)));
        Message m = new Message(to.uid + "@127.0.0.1", Message.Type.chat);
        m.setBody(JSON.toJSONString(e));
        other.sendPacket(m);
    }

    /**
     * Builds the user record each message carries, with the uid as jid and the given display name.
     */
    static UserEntity user(String jid, String name) {
        UserEntity u = new UserEntity();
        u.setJid(jid);
        u.setName(name);
        u.setId(jid.length()); // B's client sends the ids its own database gave
        return u;
    }

    /** B's main screen for the account, its chat service running and signed in. */
    static NewMeetActivity chatHome(Account me) throws Exception {
        loggedIn(me);
        Intent main = startB();
        // Only the chat service is started, not the GPS service that home() uses.
        BHomeJobsTest.run(XmppConnectionService.class);
        NewMeetActivity meet = show(NewMeetActivity.class, main);
        onTop(meet);
        // The login runs inside the service; the wait ends once its connection exists and is
        // authenticated.
        waitUntil("the chat login", () -> XmppConnection.getInstance().getConnection() != null
                && XmppConnection.getInstance().getConnection().isAuthenticated());
        return meet;
    }

    /** The screen the device's task list reports on top (the app asks it before its reminders). */
    static void onTop(android.app.Activity a) {
        // Builds one task whose top is the given screen. setTasks replaces any list from an
        // earlier call, so the latest onTop wins.
        android.app.ActivityManager.RunningTaskInfo t = new android.app.ActivityManager.RunningTaskInfo();
        t.topActivity = a.getComponentName();
        org.robolectric.Shadows.shadowOf((android.app.ActivityManager) a.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(t));
    }

    static View row(ListView list, int position) {
        ListAdapter a = list.getAdapter();
        // A null convertView makes the adapter build a new row each call. The view is not attached
        // to the list, and two calls for one position give two different views.
        return a.getView(position, null, list);
    }

    @Test
    public void aPushedTextIsShownAndItsOkButtonPassesItToTheMessageScreen() throws Exception {
        loggedIn(bAccount(true));
        // The message screen is opened on its own first, and the test waits until its notice
        // picture has loaded as a bitmap.
        com.elbelix.Aa.activity.NewMessageActivity messages = show(com.elbelix.Aa.activity.NewMessageActivity.class,
                new Intent(app(), com.elbelix.Aa.activity.NewMessageActivity.class));
        waitUntil("the notice picture, sized to its frame", () -> ((android.widget.ImageView) messages.findViewById(R.id.ivnotice))
                .getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // PushNotifyActivity takes the notice text from the pushContent extra.
        com.elbelix.Aa.activity.PushNotifyActivity push = show(com.elbelix.Aa.activity.PushNotifyActivity.class,
                new Intent(app(), com.elbelix.Aa.activity.PushNotifyActivity.class).putExtra("pushContent", "今晚宿舍停水"));
        assertEquals("今晚宿舍停水", ((TextView) push.findViewById(R.id.tvPushContent)).getText().toString());
        click(push, R.id.btnOk);
        // Runs the work the OK click posted, before checking that the notice screen is finishing
        // and that the message screen shows the text.
        idle();
        assertTrue(push.isFinishing());
        assertEquals("今晚宿舍停水", ((TextView) messages.findViewById(R.id.tvZan)).getText().toString());
    }

    @Test
    public void aTextFromAnotherAccountShowsInTheListWithABadgeAndInTheChat() throws Exception {
        Account me = bAccount(true), friend = bAccount(true);
        NewMeetActivity meet = chatHome(me);
        otherOnline(friend);
        // The uid in the text makes it unique, so it can be found among other chats in the list.
        String text = "今晚图书馆见 " + friend.uid;
        otherSays(friend, me, text);
        TApplication app = (TApplication) meet.getApplication();
        // Any exception from the query counts as not yet stored, and the wait goes on.
        waitUntil("the message stored", () -> {
            try {
                NewMessageEntity n = app.getNewMessageDao().queryForId(friend.uid);
                // newNum 1 means one unread message from this friend.
                return n != null && n.getNewNum() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        Dialog menu = BHomeJobsTest.menu(meet);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.new_meet_dialog_iv_new_msg).getVisibility());
        // meetDialogLayout4 in the main menu opens the message list.
        click(menu, R.id.meetDialogLayout4);
        MessageActivity messages = show(MessageActivity.class, started(MessageActivity.class));
        onTop(messages);
        ListView list = messages.findViewById(R.id.message_lv_datas);
        // Row 0 is the chats group, and it must show the friend badge.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.message_iv_friend_new).getVisibility());
        click(row(list, 0)); // opens the chats group
        View first = null; // the friend's chat among the others (the welcome note may share its second)
        // Rows from position 1 on are checked until one shows the text. The match is built once
        // more by row(list, i), a fresh view of the same row.
        for (int i = 1; first == null && i < list.getAdapter().getCount(); i++) {
            TextView content = row(list, i).findViewById(R.id.content);
            first = content != null && text.equals(content.getText().toString()) ? row(list, i) : null;
        }
        assertTrue("the friend's chat is listed", first != null);
        // The name is the one otherSays built: B plus the phone's digits from the eighth on.
        assertEquals("B" + friend.phone.substring(7), ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.msg_list_iv_new).getVisibility());
        click(first);
        ImChatActivity chat = show(ImChatActivity.class, started(ImChatActivity.class));
        ListView talk = chat.findViewById(R.id.listView);
        // The last item before the footers is the newest message, and it must be the friend's
        // text.
        ImMessageEntity shown = (ImMessageEntity) talk.getAdapter().getItem(talk.getAdapter().getCount() - talk.getFooterViewsCount() - 1);
        assertEquals(text, shown.getContent());
        assertEquals(friend.uid, shown.getFromUser().getJid());
    }

    /** Signed in as me with a first message from the friend stored; its chat opened as the message list opens it. */
    ImChatActivity chatFrom(Account me, Account friend) throws Exception {
        NewMeetActivity meet = chatHome(me);
        otherOnline(friend);
        // The first message from the friend creates the conversation; the wait needs only its row
        // to exist, whatever its count.
        otherSays(friend, me, "在吗");
        TApplication app = (TApplication) meet.getApplication();
        waitUntil("the message stored", () -> {
            try {
                return app.getNewMessageDao().queryForId(friend.uid) != null;
            } catch (Exception e) {
                return false;
            }
        });
        Intent open = new Intent(app, ImChatActivity.class);
        // The latest message of the stored NewMessageEntity goes in as message_entity.
        open.putExtra("message_entity", app.getNewMessageDao().queryForId(friend.uid).getNewMsg());
        open.putExtra("from_messagefragment", true);
        ImChatActivity chat = show(ImChatActivity.class, open);
        onTop(chat);
        return chat;
    }

    /** The next message of the content type that reaches the friend's phone. */
    ImMessageEntity next(int type) throws Exception {
        // Up to 100 rounds, each an idle plus a 200 ms poll, which is about 20 s of polling. idle
        // lets B's posted work run between polls.
        for (int i = 0; i < 100; i++) {
            idle();
            Message m = inbox.poll(200, TimeUnit.MILLISECONDS);
            // Messages without a body are skipped; bodies are read as JSON of B's message entity.
            ImMessageEntity e = m == null || m.getBody() == null ? null : JSON.parseObject(m.getBody(), ImMessageEntity.class);
            // Messages of any other content type are taken off the queue and dropped.
            if (e != null && e.getMessageContentType() == type) {
                return e;
            }
        }
        throw new AssertionError("no message of type " + type + " reached the friend");
    }

    @Test
    public void aGifAPlaceAPhotoAndAVoiceClipFromTheChatReachTheFriend() throws Exception {
        Account me = bAccount(true), friend = bAccount(true);
        ImChatActivity chat = chatFrom(me, friend);
        // function_1 opens the expression panel, and gif_emotion switches it to GIFs.
        click(chat, R.id.function_1);
        click(chat, R.id.gif_emotion);
        ViewPager pager = chat.findViewById(R.id.view_pager);
        waitUntil("the GIF page", () -> pager.getChildCount() > 0);
        GridView grid = pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.gridView);
        // Clicking the third GIF (position 2) sends it; the friend gets type 6 with the GIF's name
        // as content.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertEquals("gif_daerguang", next(6).getContent());

        // Fixed coordinates let the place content be checked exactly.
        System.setProperty("stub.location.lat", "30.5386");
        System.setProperty("stub.location.lon", "114.3647");
        ImSendMapLocationActivity map;
        ShadowActivity.IntentForResult pick;
        try {
            click(chat, R.id.function_4);
            pick = shadowOf(chat).getNextStartedActivityForResult();
            org.robolectric.android.controller.ActivityController<ImSendMapLocationActivity> opening = org.robolectric.Robolectric.buildActivity(ImSendMapLocationActivity.class, pick.intent).create();
            // Clicked right after onCreate, before any position is known, the screen must stay
            // open.
            opening.get().findViewById(R.id.imageView1).performClick(); // before the first fix: no place yet
            assertFalse(opening.get().isFinishing());
            // The rest of the lifecycle runs, and idle lets the first position arrive, still
            // inside the try so the properties are set.
            map = opening.start().postCreate(null).resume().visible().get();
            idle();
        } finally {
            // The properties are removed even if opening the map screen throws.
            System.clearProperty("stub.location.lat");
            System.clearProperty("stub.location.lon");
        }
        click(map, R.id.imageView1);
        // The map screen's result code and intent go back to the chat's onActivityResult, as on a
        // normal return.
        shadowOf(chat).callOnActivityResult(pick.requestCode, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // The place content begins with the longitude, then the latitude: 114.3647,30.5386
        // followed by a comma.
        assertTrue(next(5).getContent().startsWith("114.3647,30.5386,"));

        click(chat, R.id.function_2);
        // taking_img in the photo dialog starts an activity for a result, with the output file in
        // EXTRA_OUTPUT.
        click(ShadowDialog.getLatestDialog(), R.id.taking_img);
        ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
        File cropped = new File(((Uri) album.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "jpg", cropped); // the gallery's crop writes it
        // RESULT_OK comes back with an empty intent; the photo message must still carry the file
        // written above.
        shadowOf(chat).callOnActivityResult(album.requestCode, Activity.RESULT_OK, new Intent());
        // Type 1 content must be the Base64 of that file's exact bytes.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), Base64.decode(next(1).getContent(), Base64.DEFAULT));

        // The bytes start with the AMR file header, then the uid, so they are unique to this test.
        byte[] amr = ("#!AMR\n" + friend.uid).getBytes();
        talk(chat, amr);
        // Type 2 content must be the Base64 of those same bytes.
        assertArrayEquals(amr, Base64.decode(next(2).getContent(), Base64.DEFAULT));
    }

    /** Holds to talk for two seconds; the clip is what the microphone put where the recorder was told. */
    static void talk(Activity screen, byte[] amr) throws Exception {
        // The microphone button switches input to hold-to-talk.
        click(screen, R.id.img_microphone);
        View hold = screen.findViewById(R.id.btn_record);
        // ACTION_DOWN on the hold button starts recording, which sets the recorder's output path.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The private recorder field is read by reflection so that its shadow can report that
        // path.
        java.lang.reflect.Field recorder = screen.getClass().getDeclaredField("recorder");
        recorder.setAccessible(true);
        File clip = new File(shadowOf((MediaRecorder) recorder.get(screen)).getOutputPath());
        // The folder may not exist yet, so it is made before the bytes are written.
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), amr);
        Thread.sleep(2100); // a clip under two seconds is dropped
        // ACTION_UP ends the hold after more than two seconds, so the clip is kept and sent.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void aTextWithAFaceTypedInTheChatReachesTheOtherAccountAndIsMarkedSent() throws Exception {
        Account me = bAccount(true), friend = bAccount(true);
        ImChatActivity chat = chatFrom(me, friend);
        TApplication app = (TApplication) chat.getApplication();
        // The uid makes the reply unique among the messages the friend receives.
        type(chat, R.id.edit_content, "在，" + me.uid + " 说");
        click(chat, R.id.function_1); // the face panel: a face goes into the text as its token
        ViewPager faces = chat.findViewById(R.id.view_pager);
        waitUntil("the face page", () -> faces.getChildCount() > 0);
        GridView grid = faces.getChildAt(0).findViewById(R.id.gridView);
        // The first face on the first page appends its token [e14c] to the text already typed.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        String reply = ((TextView) chat.findViewById(R.id.edit_content)).getText().toString();
        assertTrue(reply, reply.contains("[e14c]") && reply.contains(me.uid + " 说"));
        click(chat, R.id.send);
        // Each poll waits up to 20 s; messages without a body or without the reply are skipped
        // until it arrives or a poll returns null.
        Message got = inbox.poll(20, TimeUnit.SECONDS);
        while (got != null && (got.getBody() == null || !got.getBody().contains(reply))) {
            got = inbox.poll(20, TimeUnit.SECONDS);
        }
        assertTrue("the friend got the reply", got != null);
        ImMessageEntity body = JSON.parseObject(got.getBody(), ImMessageEntity.class);
        assertEquals(reply, body.getContent());
        assertEquals(me.uid, body.getFromUser().getJid());
        waitUntil("the reply marked sent", () -> {
            try {
                // Any stored row with this content and its sent flag set ends the wait; a query
                // failure fails the test at once.
                for (ImMessageEntity e : app.getImMessageDao().queryForEq("content", reply)) {
                    if (e.isSend()) {
                        return true;
                    }
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return false;
        });
    }

    @Test
    public void inTheClassRoomAClassmatesMessageShowsAndMineReachesThem() throws Exception {
        // 21:40 local time falls inside the class room window, as in the home test.
        BHomeJobsTest.localTime(21, 40);
        Account me = bAccount(true), classmate = bAccount(true);
        NewMeetActivity meet = chatHome(me);
        TextView banner = meet.findViewById(R.id.txt_msg);
        waitUntil("the quietly banner", () -> "距离结束还剩".equals(banner.getText().toString()));
        click(meet.findViewById(R.id.quietly));
        NewClassQuietlyActivity role = show(NewClassQuietlyActivity.class, started(NewClassQuietlyActivity.class));
        click(role, R.id.im_student);
        click(role, R.id.im_go);
        click(show(NewClassQuietlyReadyActiviy.class, started(NewClassQuietlyReadyActiviy.class)), R.id.im_ready_enterr);
        NewClassQuietlyAnswerActivity quiz = show(NewClassQuietlyAnswerActivity.class, started(NewClassQuietlyAnswerActivity.class));
        waitUntil("today's question", () -> ((TextView) quiz.findViewById(R.id.txt_problem_title)).getText().length() > 0);
        click(quiz, R.id.btn_answer_bb);
        click(quiz, R.id.btn_answer_submits);
        ImGroupChatActivity room = show(ImGroupChatActivity.class, started(ImGroupChatActivity.class));
        onTop(room);
        // groupChat is B's static room handle; the wait ends once it has joined.
        waitUntil("in the room", () -> TApplication.groupChat != null && TApplication.groupChat.isJoined());

        otherOnline(classmate);
        // The classmate uses the room named in the room intent's host_name, on the
        // conference.127.0.0.1 multi-user chat service.
        MultiUserChat theirs = new MultiUserChat(other, room.getIntent().getStringExtra("host_name") + "@conference.127.0.0.1");
        DiscussionHistory none = new DiscussionHistory();
        // Zero history stanzas, so the classmate sees only messages sent after joining.
        none.setMaxStanzas(0);
        // Joins with a nickname, the room password 123 and a 10 s timeout.
        theirs.join("同学" + classmate.uid, "123", none, 10000);

        String mine = "有人选B吗 " + me.uid;
        type(room, R.id.edit_content, mine);
        click(room, R.id.send);
        Message got;
        // nextMessage waits up to 20 s. The loop skips other messages until mine arrives or a wait
        // returns null.
        do {
            got = theirs.nextMessage(20000);
        } while (got != null && (got.getBody() == null || !got.getBody().contains(mine)));
        assertTrue("the classmate got my message", got != null);
        // A room message body is JSON of a GroupChatBean, whose jidusersend is the sender's uid.
        assertEquals(me.uid, JSON.parseObject(got.getBody(), GroupChatBean.class).getJidusersend());

        // Built the way the room's own messages are read above, so B's room screen can parse it;
        // the time is in seconds.
        GroupChatBean said = new GroupChatBean();
        said.setContent("我选了B " + classmate.uid);
        said.setJidusersend(classmate.uid);
        said.setNameusersend("同学" + classmate.uid);
        said.setMessagetime(System.currentTimeMillis() / 1000);
        theirs.sendMessage(JSON.toJSONString(said));
        ListView talk = room.findViewById(R.id.listView);
        waitUntil("the classmate's message in the room", () -> {
            // The room's list is searched for a GroupChatBean with the classmate's text.
            for (int i = 0; i < talk.getAdapter().getCount(); i++) {
                Object o = talk.getAdapter().getItem(i);
                if (o instanceof GroupChatBean && said.getContent().equals(((GroupChatBean) o).getContent())) {
                    return true;
                }
            }
            return false;
        });

        byte[] amr = ("#!AMR\n" + me.uid).getBytes(); // a voice clip reaches the classmate too
        talk(room, amr);
        GroupChatBean voice = null;
        // Reads messages until one of content type 2 arrives or a 20 s wait returns null.
        for (Message m; voice == null && (m = theirs.nextMessage(20000)) != null; ) {
            GroupChatBean b = m.getBody() == null ? null : JSON.parseObject(m.getBody(), GroupChatBean.class);
            voice = b != null && b.getMessagecontenttype() == 2 ? b : null;
        }
        assertTrue("the classmate got my voice clip", voice != null);
        assertArrayEquals(amr, Base64.decode(voice.getContent(), Base64.DEFAULT));
    }

    @Test
    public void whenTheServiceStartsAMessageLeftUnsentByAnEarlierRunGoesOut() throws Exception {
        Account me = bAccount(true), friend = bAccount(true);
        loggedIn(me);
        Intent main = startB();
        TApplication app = (TApplication) app();
        ImMessageEntity left = new ImMessageEntity(); // as the chat screen stores it before the queue takes it
        left.setContent("刚才没网，现在发 " + friend.uid);
        left.setSendTime(System.currentTimeMillis() / 1000);
        left.setFromUser(user(me.uid, "me"));
        left.setToUser(user(friend.uid, "friend"));
        // Both users are stored first, so the message row refers to user rows that exist.
        app.getUserDao().create(left.getFromUser());
        app.getUserDao().create(left.getToUser());
        // create stores the message, and left.getId() is used later to find this row again.
        app.getImMessageDao().create(left);
        // The friend signs in before the service starts, so its listener is in place when the
        // message goes out.
        otherOnline(friend);
        BHomeJobsTest.run(XmppConnectionService.class);
        onTop(show(NewMeetActivity.class, main));
        boolean got = false;
        for (int i = 0; i < 100 && !got; i++) { // the service's login replies arrive on the main looper
            idle();
            Message m = inbox.poll(200, TimeUnit.MILLISECONDS);
            // The left text holds the friend's uid, so a body containing it can only be this
            // message.
            got = m != null && m.getBody() != null && m.getBody().contains(left.getContent());
        }
        assertTrue("the friend got the message left unsent", got);
        waitUntil("the row marked sent", () -> {
            try {
                // The row is read again by id until its send flag turns true; a query failure
                // fails the test.
                return app.getImMessageDao().queryForId(left.getId()).isSend();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
