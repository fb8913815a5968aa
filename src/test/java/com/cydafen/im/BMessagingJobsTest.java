package com.cydafen.im;

import static com.cydafen.im.BUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Program B's messaging jobs (JOBS.md B31-B35) from FirstActivity with a stored login, against the stubs/ servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TApplication.class)
public class BMessagingJobsTest {
    private XMPPConnection other;
    private final BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();

    @Before
    public void device() {
        usedDevice();
    }

    /** Each test is a fresh process: its chat connection (a static of B's) goes with the last one. */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void offline() throws Exception {
        TimeZone.setDefault(zone);
        if (other != null) {
            other.disconnect();
        }
        XMPPConnection mine = XmppConnection.getInstance().getConnection();
        if (mine != null && mine.isConnected()) {
            mine.disconnect();
        }
        java.lang.reflect.Field f = XmppConnection.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The other account's own phone: its chat client signed in on B's chat server. */
    void otherOnline(Account a) throws Exception {
        ConnectionConfiguration c = new ConnectionConfiguration(XmppConnection.SERVER_HOST, XmppConnection.SERVER_PORT, XmppConnection.SERVER_NAME);
        c.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        other = new XMPPConnection(c);
        other.connect();
        other.addPacketListener(new PacketListener() {
            @Override
            public void processPacket(Packet p) {
                inbox.add((Message) p);
            }
        }, new PacketTypeFilter(Message.class));
        other.login(a.uid, "other phone", "FdAndroid");
    }

    /** A text the other account sends, as B's client builds it (JSON of the message entity). */
    void otherSays(Account from, Account to, String text) {
        ImMessageEntity e = new ImMessageEntity();
        e.setContent(text);
        e.setMessageContentType(0);
        e.setSendTime(System.currentTimeMillis() / 1000);
        e.setFromUser(user(from.uid, "B" + from.phone.substring(7)));
        e.setToUser(user(to.uid, "B" + to.phone.substring(7)));
        Message m = new Message(to.uid + "@127.0.0.1", Message.Type.chat);
        m.setBody(JSON.toJSONString(e));
        other.sendPacket(m);
    }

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
        BHomeJobsTest.run(XmppConnectionService.class);
        NewMeetActivity meet = show(NewMeetActivity.class, main);
        onTop(meet);
        waitUntil("the chat login", () -> XmppConnection.getInstance().getConnection() != null
                && XmppConnection.getInstance().getConnection().isAuthenticated());
        return meet;
    }

    /** The screen the device's task list reports on top (the app asks it before its reminders). */
    static void onTop(android.app.Activity a) {
        android.app.ActivityManager.RunningTaskInfo t = new android.app.ActivityManager.RunningTaskInfo();
        t.topActivity = a.getComponentName();
        org.robolectric.Shadows.shadowOf((android.app.ActivityManager) a.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(t));
    }

    static View row(ListView list, int position) {
        ListAdapter a = list.getAdapter();
        return a.getView(position, null, list);
    }

    @Test
    public void b32_b35_aTextTypedInTheChatReachesTheOtherAccountAndIsMarkedSent() throws Exception {
        Account me = bAccount(true), friend = bAccount(true);
        NewMeetActivity meet = chatHome(me);
        otherOnline(friend);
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
        open.putExtra("message_entity", app.getNewMessageDao().queryForId(friend.uid).getNewMsg());
        open.putExtra("from_messagefragment", true);
        ImChatActivity chat = show(ImChatActivity.class, open);
        onTop(chat);
        String reply = "在，" + me.uid + " 说";
        type(chat, R.id.edit_content, reply);
        click(chat, R.id.send);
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
    public void b33_inTheClassRoomAClassmatesMessageShowsAndMineReachesThem() throws Exception {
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
        waitUntil("in the room", () -> TApplication.groupChat != null && TApplication.groupChat.isJoined());

        otherOnline(classmate);
        MultiUserChat theirs = new MultiUserChat(other, room.getIntent().getStringExtra("host_name") + "@conference.127.0.0.1");
        DiscussionHistory none = new DiscussionHistory();
        none.setMaxStanzas(0);
        theirs.join("同学" + classmate.uid, "123", none, 10000);

        String mine = "有人选B吗 " + me.uid;
        type(room, R.id.edit_content, mine);
        click(room, R.id.send);
        Message got;
        do {
            got = theirs.nextMessage(20000);
        } while (got != null && (got.getBody() == null || !got.getBody().contains(mine)));
        assertTrue("the classmate got my message", got != null);
        assertEquals(me.uid, JSON.parseObject(got.getBody(), GroupChatBean.class).getJidusersend());

        GroupChatBean said = new GroupChatBean();
        said.setContent("我选了B " + classmate.uid);
        said.setJidusersend(classmate.uid);
        said.setNameusersend("同学" + classmate.uid);
        said.setMessagetime(System.currentTimeMillis() / 1000);
        theirs.sendMessage(JSON.toJSONString(said));
        ListView talk = room.findViewById(R.id.listView);
        waitUntil("the classmate's message in the room", () -> {
            for (int i = 0; i < talk.getAdapter().getCount(); i++) {
                Object o = talk.getAdapter().getItem(i);
                if (o instanceof GroupChatBean && said.getContent().equals(((GroupChatBean) o).getContent())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void b35_aMessageLeftUnsentByAnEarlierRunGoesOutWhenTheServiceStarts() throws Exception {
        Account me = bAccount(true), friend = bAccount(true);
        loggedIn(me);
        Intent main = startB();
        TApplication app = (TApplication) app();
        ImMessageEntity left = new ImMessageEntity(); // as the chat screen stores it before the queue takes it
        left.setContent("刚才没网，现在发 " + friend.uid);
        left.setSendTime(System.currentTimeMillis() / 1000);
        left.setFromUser(user(me.uid, "me"));
        left.setToUser(user(friend.uid, "friend"));
        app.getUserDao().create(left.getFromUser());
        app.getUserDao().create(left.getToUser());
        app.getImMessageDao().create(left);
        otherOnline(friend);
        BHomeJobsTest.run(XmppConnectionService.class);
        onTop(show(NewMeetActivity.class, main));
        Message got;
        do {
            got = inbox.poll(20, TimeUnit.SECONDS);
        } while (got != null && (got.getBody() == null || !got.getBody().contains(left.getContent())));
        assertTrue("the friend got the message left unsent", got != null);
        waitUntil("the row marked sent", () -> {
            try {
                return app.getImMessageDao().queryForId(left.getId()).isSend();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
