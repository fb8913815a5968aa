/*
 * Checks, under Robolectric, how program A routes incoming XMPP chat packets while a chat is open.
 * Setup and teardown go through one MessagingJobsTest instance, whose freshListeners runs before
 * each test and whose xmppOff runs after it. The test logs in as A and opens the chat with B. It
 * then sends packets towards A over B's second connection: a message from B, a delivery receipt,
 * and a message whose body names C as sender. Last, it checks the chat list, the notifications and
 * the message boxes A keeps for each peer.
 */
package com.cydafen.im;

import static com.cydafen.im.AccountUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.ListView;
import com.cydafen.im.aui.activity.chat.ChatActivity;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.message.ContactActivity;
import com.cydafen.im.aui.activity.message.biz.MsgBoxBiz;
import com.cydafen.im.aui.activity.message.model.MessageBox;
import java.util.List;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import test.tab4.MainActivity;

/** Rules the chat jobs rest on: where an incoming message goes, and what a receipt does. */
@RunWith(RobolectricTestRunner.class)
public class MessagingRulesTest {
    private final MessagingJobsTest jobs = new MessagingJobsTest();

    @Before
    public void fresh() throws Exception {
        jobs.freshListeners();
    }

    @After
    public void off() {
        jobs.xmppOff();
    }

    static Message chat(String to, String fromUid, String text) {
        Message m = new Message(to + "@xmpp.example", Message.Type.chat);
        // Builds the JSON body by plain concatenation, so text must hold no quote or backslash if
        // the body is to stay valid JSON; sendTime is in whole seconds, e.g. 5,999 ms gives 5.
        m.setBody("{\"content\":\"" + text + "\",\"messageContentType\":0,\"sendTime\":" + System.currentTimeMillis() / 1000
                + ",\"fromUser\":{\"jid\":\"" + fromUid + "\",\"name\":\"N" + fromUid + "\"},\"toUser\":{\"jid\":\"" + to + "\"}}");
        return m;
    }

    /** A message from the peer of the open chat shows in it with no notification; one from anybody else notifies. A receipt adds no row. */
    @Test
    public void openChatTakesItsPeersMessagesOthersNotify() throws Exception {
        Account[] ab = MessagingJobsTest.friends();
        Account a = ab[0], b = ab[1], c = account(true);
        XMPPConnection bDevice = jobs.otherDevice(b);
        MainActivity main = MessagingJobsTest.mainAs(a, true);
        click(MessagingJobsTest.messagesTab(main).getView().findViewById(R.id.top_title_right_tv));
        ChatActivity chat = MessagingJobsTest.chatWith(open(ContactActivity.class).get(), b);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);

        bDevice.sendPacket(chat(a.uid, b.uid, "在吗"));
        MessagingJobsTest.row((ListView) chat.findViewById(R.id.chat_listview),
                o -> o instanceof ChatMessage && "在吗".equals(((ChatMessage) o).content));
        // Checked once the row is shown, so a message from the open chat's peer raised no
        // notification.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        Message receipt = new Message(a.uid + "@xmpp.example", Message.Type.chat);
        receipt.addExtension(new DeliveryReceipt("12345"));
        bDevice.sendPacket(receipt);
        // Sent over B's connection, so only the body's fromUser tells it apart from B's own
        // messages.
        bDevice.sendPacket(chat(a.uid, c.uid, "你好")); // from C, who has no chat open
        // The receipt went out first on the same connection, so both packets have been sent before
        // the box count below is read.
        waitUntil("a notification for C's message", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        List<MessageBox> boxes = new MsgBoxBiz(app()).FindAll(a.uid);
        assertEquals(2, boxes.size()); // B and C: the receipt made none
        for (MessageBox box : boxes) {
            assertEquals(b.uid.equals(box.toJid) ? 0 : 1, box.size); // B's is read in the open chat
        }
    }
}
