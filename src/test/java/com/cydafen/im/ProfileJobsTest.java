/*
 * Drives program A's profile and settings screens under Robolectric and checks the outcome against
 * the stub servers through post and get. A screen opened for a result is handled in two steps:
 * child finds the started intent and builds that activity, and back hands its result to the host.
 * pickPicture chains these steps through the album pick and the crop screen. Scan tests pass an
 * image path to the capture screen through the stub.scan.image system property, and the location
 * test passes coordinates the same way, so each property is cleared after use. Native graphics
 * mode draws real bitmaps for the QR and picture steps.
 */
package com.cydafen.im;

import static com.cydafen.im.AccountUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cydafen.im.aui.activity.myinfo.EditNickNameActivity;
import com.cydafen.im.aui.activity.myinfo.MyCodeActivity;
import com.cydafen.im.aui.activity.myinfo.MyInfoActivity;
import com.cydafen.im.aui.activity.myinfo.SchoolOrMajorChooserActivity;
import com.cydafen.im.aui.activity.myinfo.SuggestionActivity;
import com.cydafen.im.aui.activity.myinfo.TagActivity;
import com.cydafen.im.aui.activity.myinfo.WebActivity;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.aui.dialog.CodeShareDialog;
import com.cydafen.im.aui.dialog.SelectImageDialog;
import com.cydafen.im.aui.view.cropex.CropImageActivity;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.xmpp.manager.XmppConnectionManager;
import com.mining.app.zxing.camera.MipcaActivityCapture;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** Program A's profile and settings jobs, each from the launcher against the stubs/ servers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {


    @After
    public void xmppOff() {
        // Disconnects the shared XMPP connection manager instance, so the next test starts without
        // a session left over from this one.
        XmppConnectionManager.getInstance().disconnect();
        // Cleared so the next test's scanner can't read this test's card image.
        System.clearProperty("stub.scan.image");
    }

    /** The launcher → main screen → "me" tab → my info, on its profile tab. */
    static MyInfoActivity openMyInfo(Account a) throws Exception {
        MyInfoActivity info = openSettings(a);
        // The profile is a tab of the same MyInfoActivity that openSettings returns, so no new
        // screen is built.
        click(info, R.id.my_info_tab);
        return info;
    }

    /** The screen the host started for a result, of the class, created and shown. */
    static <T extends Activity> T child(Activity host, Class<T> cls, ShadowActivity.IntentForResult[] req) {
        // Each poll drains the host's queue of intents started for a result. Intents for other
        // classes are taken off and dropped, and the first match is kept in req[0]. That is a
        // one-element array because the lambda can't assign a local and the caller needs the
        // request later for back.
        waitUntil(cls.getSimpleName() + " started for a result", () -> {
            ShadowActivity.IntentForResult r;
            while ((r = shadowOf(host).getNextStartedActivityForResult()) != null) {
                if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(cls.getName())) {
                    req[0] = r;
                    return true;
                }
            }
            return false;
        });
        // Built from the captured intent so its extras reach the child; setup runs it through
        // create, start and resume, and idle then lets posted work finish.
        T child = Robolectric.buildActivity(cls, req[0].intent).setup().get();
        idle();
        return child;
    }

    /** Hands the finished child's result back to the host, as the system does. */
    static void back(Activity host, ShadowActivity.IntentForResult req, Activity child) {
        // Passing the original request intent lets the shadow match it to the request code the
        // host used, so the host's onActivityResult gets the code and data the child set.
        shadowOf(host).receiveResult(req.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Picks a picture from the album through the select dialog and the crop screen; returns the saved copy. */
    static File pickPicture(Activity host, int w, int h) throws Exception {
        // The album choice in the dialog starts a pick for a result, which is the next one the
        // host started.
        click(dialog(SelectImageDialog.class), R.id.taking_img);
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        File png = new File(host.getCacheDir(), "pic" + System.nanoTime() + ".png");
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", png);
        // Answered as an album would answer, with the file's Uri as the data.
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ShadowActivity.IntentForResult[] crop = new ShadowActivity.IntentForResult[1];
        CropImageActivity c = child(host, CropImageActivity.class, crop);
        click(c, R.id.confire);
        back(host, crop[0], c);
        // The output path is read from the crop request's imageZipPath extra, so the host set it
        // before the crop ran.
        return new File(crop[0].intent.getStringExtra("imageZipPath"));
    }

    static JSONArray album(String uid) {
        return post("user.php/photo/index", "uid", uid).getJSONArray("data");
    }

    /** The file the server serves at the URL is the given one. */
    static void assertArrayEqualsFile(File f, String url) throws Exception {
        org.junit.Assert.assertArrayEquals(url, Files.readAllBytes(f.toPath()), get(url));
    }

    @Test
    public void editedProfileShowsAfterReload() throws Exception {
        Account a = account(true);
        MyInfoActivity info = openMyInfo(a);
        // The account field shows the uid only once the profile reply has been handled.
        waitUntil("profile loaded", () -> a.uid.equals(((TextView) info.findViewById(R.id.account)).getText().toString()));

        ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
        click(info, R.id.nick_name);
        EditNickNameActivity nick = child(info, EditNickNameActivity.class, req);
        // Takes the phone number from index 8 onwards, e.g. the last 3 characters of an
        // 11-character number, so the name differs per account.
        String name = "新昵称" + a.phone.substring(8);
        type(nick, R.id.comment_editor, name);
        click(nick, R.id.top_title_right_tv);
        back(info, req[0], nick);

        click(info, R.id.like_music);
        TagActivity tags = child(info, TagActivity.class, req);
        ViewGroup tagList = (ViewGroup) tags.findViewById(R.id.tag_layout);
        // Waits for more than one tag, then picks the second child, index 1.
        waitUntil("tags loaded", () -> tagList.getChildCount() > 1);
        click(tagList.getChildAt(1));
        // The back press ends the tag screen, which sets the result that back hands to the
        // profile.
        tags.onBackPressed();
        back(info, req[0], tags);

        // a major checked before the list is narrowed, then the one match picked
        click(info, R.id.major);
        SchoolOrMajorChooserActivity majors = child(info, SchoolOrMajorChooserActivity.class, req);
        ListView majorList = (ListView) majors.findViewById(R.id.school_major_list);
        click(majorList.getAdapter().getView(7, null, majorList));
        type(majors, R.id.editor, "软件");
        click(majorList.getAdapter().getView(0, null, majorList));
        // The title's right button confirms the choice, which the wait below expects to reach the
        // server as 软件工程.
        click(majors, R.id.top_title_right_tv);
        back(info, req[0], majors);

        // Polls the server until all three edits show: the nickname, a music value holding a quote
        // because it is stored as a JSON array of strings, and the chosen major.
        waitUntil("profile saved", () -> {
            JSONObject me = ok(post("index.php/user/getuserinfo", "uid", a.uid));
            return name.equals(me.getString("u_nickname")) && me.getString("u_music").contains("\"")
                    && "软件工程".equals(me.getString("u_major"));
        });
        // The first entry of that stored array is the text the profile screen is expected to show.
        String music = JSONArray.parseArray(ok(post("index.php/user/getuserinfo", "uid", a.uid)).getString("u_music")).getString(0);

        // A fresh screen built with no intent has to load these values from the server, not from
        // the first screen's views.
        MyInfoActivity again = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        waitUntil("edited profile shown", () -> name.equals(((TextView) again.findViewById(R.id.nick_name)).getText().toString())
                && music.equals(((TextView) again.findViewById(R.id.like_music)).getText().toString()));
        assertEquals("武汉大学", ((TextView) again.findViewById(R.id.shcool_college)).getText().toString());
    }

    @Test
    public void changeAvatarAndAddAlbumPhoto() throws Exception {
        Account a = account(true);
        MyInfoActivity info = openMyInfo(a);
        click(info, R.id.head_img);
        File head = pickPicture(info, 80, 60);
        // u_avtar stays empty until the upload has been stored.
        waitUntil("avatar stored", () -> !ok(post("index.php/user/getuserinfo", "uid", a.uid)).getString("u_avtar").isEmpty());
        String url = ok(post("index.php/user/getuserinfo", "uid", a.uid)).getString("u_avtar");
        // The server serves exactly the cropped file's bytes.
        assertArrayEqualsFile(head, url);
        waitUntil("the avatar URL kept on the device", () -> url.equals(prefs().getHeadUrl())); // stored when the reply is handled

        GridView album = (GridView) info.findViewById(R.id.album);
        // Counted before adding, so the grid check below expects this number plus one.
        int cells = album.getAdapter().getCount();
        album.performItemClick(null, cells - 1, cells - 1); // the last cell adds a photo
        idle();
        File photo = pickPicture(info, 40, 90);
        // A fresh account has no album photos, so one entry means this upload was stored.
        waitUntil("album photo stored", () -> album(a.uid).size() == 1);
        assertArrayEqualsFile(photo, album(a.uid).getString(0));
        waitUntil("photo added to the grid", () -> album.getAdapter().getCount() == cells + 1);
    }

    @Test
    public void qrCardEncodesUidSavesSharesAndScans() throws Exception {
        Account a = account(true);
        ok(post("index.php/user/infoupdate", "uid", a.uid, "u_avtar", API + "index.php/user/one?uid=" + a.uid)); // a card with an avatar holds more than the uid
        MyInfoActivity settings = openSettings(a);
        waitUntil("profile loaded", () -> a.uid.equals(((TextView) settings.findViewById(R.id.account)).getText().toString()));
        click(settings, R.id.my_code);
        MyCodeActivity card = open(MyCodeActivity.class).get();
        // The share dialog's save writes the card under IM_IMAGE_DIR, named by the uid with a .jpg
        // extension.
        File saved = new File(Constant.Path.IM_IMAGE_DIR, a.uid + ".jpg");
        waitUntil("QR card drawn", () -> ((ImageView) card.findViewById(R.id.code_img)).getDrawable() instanceof BitmapDrawable);

        click(card, R.id.top_title_right_btn);
        click(dialog(CodeShareDialog.class), R.id.save_img);
        waitToast("保存成功");
        assertTrue(saved + " saved", saved.length() > 0);
        System.setProperty("stub.scan.image", saved.getPath()); // the saved card, shown to the camera

        click(card, R.id.top_title_right_btn);
        click(dialog(CodeShareDialog.class), R.id.scan_code);
        ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
        MipcaActivityCapture scan = child(card, MipcaActivityCapture.class, req);
        // The capture screen decodes the image named by the property, and its result, once handed
        // back, makes the card screen open a profile.
        back(card, req[0], scan);
        Intent profile = started(OtherInfoActivity.class);
        // The saved card encodes the account's own uid, so that is the flag_uid the profile is
        // opened with.
        assertEquals(a.uid, profile.getStringExtra("flag_uid"));
    }

    @Test
    public void creditsRulesAgreementIntro() throws Exception {
        Account a = account(true);
        assertEquals(0, post("topic.php/content/pub", "uid", a.uid, "topic_id", "101", "content", "第一帖").getIntValue("rcode"));
        assertEquals(0, post("topic.php/content/pub", "uid", a.uid, "topic_id", "101", "content", "第二帖").getIntValue("rcode"));
        MyInfoActivity settings = openSettings(a);
        String points = post("services.php/score/get", "uid", a.uid).getString("data");
        // Two posts on a fresh account are expected to give 2 credits, returned as the string 2.
        assertEquals("2", points);
        waitUntil("credits shown", () -> points.equals(((TextView) settings.findViewById(R.id.score)).getText().toString()));

        int[] rows = {R.id.score_detail, R.id.user_agreement, R.id.introduce};
        // Parallel to rows: entry i is the text expected on the page that row i opens.
        String[] pages = {"学分", "用户协议", "功能介绍"};
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            WebActivity web = open(WebActivity.class).get();
            // The URL the web view last loaded is fetched again over HTTP and decoded as UTF-8 to
            // check its text.
            String url = ((ShadowWebView) org.robolectric.shadow.api.Shadow.extract(web.findViewById(R.id.web_page_view))).getLastLoadedUrl();
            assertTrue(url + " shows " + pages[i], new String(get(url), "UTF-8").contains(pages[i]));
        }
    }

    @Test
    public void feedbackAsTheCodeDoesIt() throws Exception {
        MyInfoActivity settings = openSettings(account(true));
        click(settings, R.id.suggestion);
        SuggestionActivity feedback = open(SuggestionActivity.class).get();
        type(feedback, R.id.comment_editor, "希望增加夜间模式");
        click(feedback, R.id.top_title_right_tv);
        waitToast("提交成功"); // no server call: a delayed confirmation, then the screen closes
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void anotherUsersProfileFromTheirCard() throws Exception {
        Account me = account(true);
        Account other = account(true);
        // Gives the other account a school and a major, so their profile has values the test can
        // check.
        ok(post("index.php/user/infoupdate", "uid", other.uid, "u_school", "南京大学", "u_major", "物理"));
        ok(post("user.php/photo/updateUserImg", "uid", other.uid, "image", "http://files.imapp.example/a.jpg"));
        MyInfoActivity settings = openSettings(me);
        waitUntil("profile loaded", () -> me.uid.equals(((TextView) settings.findViewById(R.id.account)).getText().toString()));
        click(settings, R.id.my_code);
        MyCodeActivity card = open(MyCodeActivity.class).get();
        File theirs = new File(card.getCacheDir(), "card-" + other.uid + ".png"); // their phone shows their card
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(theirs)) {
            // Draws their card, encoding only their uid at 300 by 300 pixels; PNG is lossless, so
            // the quality 100 has no effect.
            com.cydafen.im.aui.activity.myinfo.utils.CodeUtils.createCodeBitmapWithText(other.uid, 300, 300)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
        }
        // The scanner reads this file in place of a camera frame.
        System.setProperty("stub.scan.image", theirs.getPath());
        click(card, R.id.top_title_right_btn);
        click(dialog(CodeShareDialog.class), R.id.scan_code);
        ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
        MipcaActivityCapture scan = child(card, MipcaActivityCapture.class, req);
        back(card, req[0], scan);

        OtherInfoActivity profile = open(OtherInfoActivity.class).get();
        // The test never sets the nickname, so it is read from the server to know what to expect.
        String nick = ok(post("index.php/user/getuserinfo", "uid", other.uid)).getString("u_nickname");
        waitUntil("their profile shown", () -> nick.equals(((TextView) profile.findViewById(R.id.nickName)).getText().toString())
                && "南京大学".equals(((TextView) profile.findViewById(R.id.school)).getText().toString()));
    }

    @Test
    public void locationServiceReportsTheSettingsPlace() throws Exception {
        // The location stub reads these coordinates; the finally block clears them whether or not
        // the test passes.
        System.setProperty("stub.location.lat", "39.9163");
        System.setProperty("stub.location.lon", "116.3972");
        try {
            openSettings(account(true)); // the "me" tab starts the location service
            // Builds the service from the intent the tab started, then runs onCreate and
            // onStartCommand with flags 0 and start id 1.
            com.cydafen.im.service.AmapLocationService service = Robolectric.buildService(
                    com.cydafen.im.service.AmapLocationService.class, startedService(com.cydafen.im.service.AmapLocationService.class))
                    .create().startCommand(0, 1).get();
            waitUntil("location fixed", () -> service.getMyLocation() != null);
            assertTrue(service.getMyLocation(), service.getMyLocation().contains("景山前街4号")); // 故宫博物院's address
        } finally {
            System.clearProperty("stub.location.lat");
            System.clearProperty("stub.location.lon");
        }
    }

    @Test
    public void loginReceiverCommitsPushToken() throws Exception {
        Account a = account(true);
        // Clears the first-use flag for this uid before the launch.
        new com.cydafen.im.comm.utils.NoCleanPreferencesUtil(app()).setFristUse(a.uid, false);
        com.cydafen.im.aui.activity.login.LoginActivity login = launchTo(com.cydafen.im.aui.activity.login.LoginActivity.class).get();
        click(login, R.id.login);
        // Goes down the forgotten-password path from the login dialog, which resets the password
        // to the same value and then logs in.
        click(dialog(com.cydafen.im.aui.dialog.LoginDialog.class), R.id.forget_password);
        com.cydafen.im.aui.activity.setting.ResetPswActivity reset = open(com.cydafen.im.aui.activity.setting.ResetPswActivity.class).get();
        type(reset, R.id.etAccount, a.phone);
        // Counted before sending, so smsCode reads the code from the message that follows.
        int sent = smsCount(a.phone);
        click(reset, R.id.sendCode);
        type(reset, R.id.edit_register_code, smsCode(a.phone, sent));
        type(reset, R.id.etNewPwd, a.pwd);
        click(reset, R.id.btn_login);
        open(com.cydafen.im.aui.activity.find.Find2Activity.class); // it announces the login; LoginReceiver commits the token
        // The expected token is the MD5 of the device id, as StringUtil derives it.
        String token = com.cydafen.im.comm.utils.StringUtil.getDeviceIdMD5(app());
        // (?s) lets .* cross line breaks, and [^}]* keeps uid and token inside the braces of one
        // push/androidup entry, which must end with rcode=0.
        waitUntil("push token committed", () -> serverLog()
                .matches("(?s).*push/androidup \\{[^}]*uid=" + a.uid + "[^}]*token=" + token + "[^}]*\\} -> rcode=0.*"));
    }
}
