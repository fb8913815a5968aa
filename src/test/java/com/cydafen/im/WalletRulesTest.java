/*
 * Robolectric tests that drive the withdrawal screen (PayActivity) and the feedback screen
 * (SuggestionActivity) through the static AccountUi helpers. Each check's toast is awaited in
 * turn, so each step depends on the one before it. The withdrawal test then reads the wallet back
 * from the server to confirm nothing was booked.
 */
package com.cydafen.im;

import static com.cydafen.im.AccountUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;
import com.cydafen.im.aui.activity.message.PayActivity;
import com.cydafen.im.aui.activity.myinfo.SuggestionActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the wallet and feedback jobs rest on: the screens' input checks and the server's bookkeeping. */
@RunWith(RobolectricTestRunner.class)
public class WalletRulesTest {

    /**
     * Posts the uid to the Wallet endpoint and returns the reply after ok; the tests read moneyNum
     * and cashNum from it.
     */
    static JSONObject wallet(String uid) {
        return ok(post("topic.php/AppnewsConnector/Wallet", "uid", uid));
    }

    @Test
    public void withdrawalChecksInputThenTheServerChecksTheBalance() throws Exception {
        Account a = account(true); // 10.00
        signedIn(a);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        click(pay, R.id.chongzhiBtn);
        waitToast("请选择金额");
        click(pay, R.id.money2); // 30
        click(pay, R.id.chongzhiBtn);
        waitToast("请输入支付宝账号");
        type(pay, R.id.accountEdt, "me@pay.example");
        click(pay, R.id.chongzhiBtn);
        waitToast("请再次输入确认");
        type(pay, R.id.confireEdt, "me@pay.example.x");
        click(pay, R.id.chongzhiBtn);
        waitToast("两次输入不一致");
        type(pay, R.id.confireEdt, "me@pay.example");
        click(pay, R.id.chongzhiBtn); // 30 > 10.00: refused, closed without a message
        // Ten rounds of idle plus 200 ms give the server reply about two seconds; a refusal shows
        // no new toast, so the mismatch message stays the latest.
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(200);
        }
        assertEquals("两次输入不一致", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // With 30 refused against 10.00, the balance stays 10.00 and nothing is moved to cashNum.
        assertEquals("10.00", wallet(a.uid).getString("moneyNum"));
        assertEquals("0.00", wallet(a.uid).getString("cashNum"));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        signedIn(account(true));
        SuggestionActivity feedback = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        // Text made only of spaces must count as empty.
        type(feedback, R.id.comment_editor, "   ");
        click(feedback, R.id.top_title_right_tv);
        waitToast("请输入反馈内容");
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(200);
        }
        // A feedback that was not sent leaves the screen open.
        assertFalse(feedback.isFinishing());
    }
}
