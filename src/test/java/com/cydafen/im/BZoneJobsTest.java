/*
 * End-to-end Robolectric tests of program B's zone and profile screens: each test resets the
 * device, creates accounts and server data through BUi.post, then signs in through B's own screens
 * and walks to a zone. signedIn places an account on the meet list beside me, and zoneOf or myZone
 * opens a zone from that list or from the main menu. Screens started for a result are built by
 * hand from the recorded intent, and their result is handed back with receiveResult. Each test
 * then checks both what the screens show and what the server stores. Shared static state (B's
 * preference stores, TApplication.instance) carries across screens within a test and is reset only
 * by usedDevice.
 */
package com.cydafen.im;

import static com.cydafen.im.BUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbelix.Aa.activity.GetLabelFromPersonInfo;
import com.elbelix.Aa.activity.ImageSelectActivity;
import com.elbelix.Aa.activity.NewMeetActivity;
import com.elbelix.Aa.activity.OtherUerInfoActivity;
import com.elbelix.Aa.activity.PersonUserInfoActivity;
import com.elbelix.Aa.activity.PersonalInfo;
import com.elbelix.Aa.activity.PhotoListActivity;
import com.elbelix.Aa.activity.Select_Shool;
import com.elbelix.Aa.activity.UpdateBgActivity;
import com.elbelix.Aa.activity.UserDataActivity;
import com.elbelix.Aa.activity.VisitACActivity;
import com.elbelix.Aa.bean.MyBlogContentClistBean;
import com.elbelix.Aa.bean.UserAttpeopleBeanNew;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.FriendPersonalZoneActivity;
import com.elbelix.Aa.component.ui.MemoryActivity;
import com.elbelix.Aa.component.ui.PersonalZoneActivity;
import com.elbelix.Aa.component.ui.PublishContentActivity;
import com.elbelix.Aa.component.ui.TopicPublishContentActivity;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.ThreadPoolExecutor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Program B's zone and profile jobs, each from FirstActivity against the stubs/ servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TApplication.class)
public class BZoneJobsTest {

    /**
     * Runs before every test, so each one starts with B's stores, the ORMLite helper and the
     * broadcast manager emptied.
     */
    @Before
    public void device() {
        usedDevice();
        // External storage reports as mounted for every test; the camera, crop and album tests
        // write image files to the output URIs the screens hand out.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    // ---- someone else's zone, reached from a row of the people-to-meet list

    @Test
    public void aZoneShowsTheOwnersProfilePostsAndPhotos_andBlockingHidesThePosts() throws Exception {
        Account f = bAccount(true);
        // A school and major that only this test sets, so finding them on the zone shows this
        // owner's profile and not a default.
        ok(post("index.php/user/infoupdate", "uid", f.uid, "u_school", "复旦大学", "u_major", "化学"));
        // done returns the reply's data as text, which is the new post's id; it is compared with
        // the listed post's content id below.
        String postId = done(post("file.php/space_controller/post_blog", "uid", f.uid, "title", "", "content", "实验室的夜晚", "data", "",
                "visiable", "1", "location", ""));
        String photo = uploaded(f.uid);
        Account me = bAccount(true);
        // Passing f as the neighbour stores f at my coordinates, so f gets a row on my meet list,
        // and zoneOf opens f's zone from that row.
        FriendPersonalZoneActivity zone = zoneOf(signedIn(me, f), f);
        // The zone fills in from HTTP replies on B's threads, so all three checks are polled
        // together until each has arrived.
        waitUntil("the profile, the post and the photo", () -> shows(zone, "复旦大学") && shows(zone, "实验室的夜晚")
                && grid(zone).contains(photo));
        assertTrue(shows(zone, "化学"));
        // firstPost skips list items that are not posts, so this compares the first real post with
        // the id the server gave.
        assertEquals(postId, firstPost(zone).getContentid());

        // The first child of the content frame is the inflated screen layout; the menu is reached
        // as its last child.
        ViewGroup screen = (ViewGroup) ((ViewGroup) zone.findViewById(android.R.id.content)).getChildAt(0);
        click(screen.getChildAt(screen.getChildCount() - 1)); // the zone's menu (imageView1, which the code hides): block
        // The positive button confirms the block in the alert that the menu opens.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitToast(zone.getString(R.string.s_avoid_suc));
        // Checked on the server: the owner's posts as fetched for me as visitor; the raw reply's
        // data is read without asserting rcode.
        JSONArray seen = post("file.php/space_controller/my_blog", "uid", f.uid, "visitor", me.uid, "next", "0").getJSONArray("data");
        assertEquals(0, seen.size());
    }

    @Test
    public void theInviteIconSendsAFriendRequestThatTheOwnerSees() throws Exception {
        Account f = bAccount(true);
        Account me = bAccount(true);
        FriendPersonalZoneActivity zone = zoneOf(signedIn(me, f), f);
        // personEdit serves as the invite icon on someone else's zone.
        click(zone.findViewById(R.id.personEdit));
        // requestFrom polls the owner's friend list on the server until a row from me carries flag
        // "0".
        waitUntil("the request reaches " + f.uid, () -> requestFrom(f.uid, me.uid));
    }

    @Test
    public void detailsDataAndVisitorsOfTheirZone() throws Exception {
        Account f = bAccount(true);
        // The phone suffix makes the self-introduction unique per run: phone 13012345678 gives
        // substring(7) "5678".
        ok(post("index.php/user/infoupdate", "uid", f.uid, "u_selfsay", "爱跑步的" + f.phone.substring(7), "u_birthday", "2001-05-04", "u_interest", "跑步"));
        String photo = uploaded(f.uid);
        Account me = bAccount(true);
        FriendPersonalZoneActivity zone = zoneOf(signedIn(me, f), f);

        // Each section of the zone starts its own screen; started waits for its intent and show
        // builds that screen from it.
        click(zone.findViewById(R.id.more_info_layout));
        OtherUerInfoActivity details = show(OtherUerInfoActivity.class, started(OtherUerInfoActivity.class));
        waitUntil("their self-introduction", () -> shows(details, "爱跑步的" + f.phone.substring(7)));

        click(zone.findViewById(R.id.introduction_layout));
        UserDataActivity data = show(UserDataActivity.class, started(UserDataActivity.class));
        // One child in the photo strip matches the one photo uploaded for f.
        waitUntil("their photo strip", () -> ((ViewGroup) data.findViewById(R.id.center_hl)).getChildCount() == 1);
        assertEquals("2001-05-04", ((TextView) data.findViewById(R.id.tvBirthday)).getText().toString());
        // Tapping the strip opens the album, whose gallery adapter returns photo URLs as its
        // items.
        click(data, R.id.center_hl);
        PhotoListActivity album = show(PhotoListActivity.class, started(PhotoListActivity.class));
        assertEquals(photo, ((AdapterView<?>) album.findViewById(R.id.gallery1)).getAdapter().getItem(0));

        click(zone.findViewById(R.id.recent_access_layout));
        // Opening f's zone as me is what is expected to put me on f's visitor list.
        VisitACActivity visitors = show(VisitACActivity.class, started(VisitACActivity.class));
        // My nickname is read from a fresh login reply, since the server sets it from the nickname
        // bAccount registered.
        String myName = ok(login(me.phone, me.pwd)).getString("u_nickname");
        waitUntil("me among their visitors", () -> shows(visitors, myName));
        ListView visitorList = visitors.findViewById(R.id.attentiom_lv);
        // Position getHeaderViewsCount() is the first data row once header views are counted; the
        // view argument may be null for performItemClick.
        visitorList.performItemClick(null, visitorList.getHeaderViewsCount(), 0); // the first visitor: me
        // The visitor row opens that visitor's zone, identified by the u_id extra.
        assertEquals(me.uid, started(FriendPersonalZoneActivity.class).getStringExtra("u_id"));
    }

    @Test
    public void aMemoryWrittenInTheirZoneIsListedInItsSection() throws Exception {
        Account f = bAccount(true);
        Account me = bAccount(true);
        FriendPersonalZoneActivity zone = zoneOf(signedIn(me, f), f);
        click(zone.findViewById(R.id.fhdjy_layout));
        MemoryActivity memories = show(MemoryActivity.class, started(MemoryActivity.class));
        // The second write button, for the section the inline comment names; it starts the writer
        // for a result.
        click(memories, R.id.memory_write2); // 中学
        // Each screen here is built on its own, so the writer's result does not reach the memories
        // screen by itself; it is passed back with receiveResult below.
        ShadowActivity.IntentForResult ask = shadowOf(memories).getNextStartedActivityForResult();
        TopicPublishContentActivity write = show(TopicPublishContentActivity.class, ask.intent);
        String text = "初二的运动会" + me.phone.substring(7);
        type(write, R.id.edit_content, text);
        click(write, R.id.btn_top_title_right);
        // The writer finishes itself once the server has saved the memory.
        waitUntil("the memory saved", write::isFinishing);
        shadowOf(memories).receiveResult(ask.intent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        idle();
        assertTrue(shows(memories.findViewById(R.id.memorylistTwo), text));
        // Section "2" on the server holds the second list; limit 10 and next 0 ask for the first
        // page, whose first entry must be this memory.
        JSONArray middle = ok2(post("user.php/memory/log", "uid", f.uid, "section", "2", "limit", "10", "next", "0"));
        assertEquals(text, middle.getJSONObject(0).getString("content"));
        // A fresh screen for f's uid reloads from the server, which proves the entry was not only
        // added locally.
        MemoryActivity again = show(MemoryActivity.class, new Intent(app(), MemoryActivity.class).putExtra("zone_data_uid", f.uid));
        waitUntil("the memory listed on reload", () -> shows(again.findViewById(R.id.memorylistTwo), text));
        // The text must not leak into the first section's list.
        assertFalse(shows(again.findViewById(R.id.memorylistOne), text));
    }

    // ---- my zone, from the main menu's avatar

    @Test
    public void myZoneShowsMyProfileMyPostsAndVisits() throws Exception {
        Account me = bAccount(true);
        // Distinct school and major, so they can only come from this account's profile.
        ok(post("index.php/user/infoupdate", "uid", me.uid, "u_school", "浙江大学", "u_major", "建筑"));
        done(post("file.php/space_controller/post_blog", "uid", me.uid, "title", "", "content", "西湖边写生", "data", "", "visiable", "1",
                "location", ""));
        Account visitor = bAccount(true);
        // spaceinfo with uid = visitor and ouid = me records one visit to my zone.
        ok(post("index.php/user/spaceinfo", "uid", visitor.uid, "ouid", me.uid));
        // null as neighbour: no one is placed beside me on the meet list.
        PersonalZoneActivity zone = myZone(signedIn(me, null));
        waitUntil("my profile and post", () -> shows(zone, "浙江大学") && shows(zone, "西湖边写生"));
        assertTrue(shows(zone, "建筑"));
        // Exactly one visit was recorded, so the visit counter must read "1" once loaded.
        waitUntil("one visit", () -> "1".equals(((TextView) zone.findViewById(R.id.tv_recent_access_count)).getText().toString()));
        zone.findViewById(R.id.personHeadimg).performLongClick(); // a long press on my avatar opens its picture sheet
        // The sheet is found by its exit button; its album option must be visible.
        assertTrue(sheet(R.id.exit_img).findViewById(R.id.taking_img).isShown());
    }

    @Test
    public void aCroppedCameraPhotoBecomesMyAvatar() throws Exception {
        Account me = bAccount(true);
        PersonalZoneActivity zone = myZone(signedIn(me, null));
        click(zone.findViewById(R.id.personHeadimg));
        // The avatar tap opens the picture sheet; its camera entry starts the camera for a result.
        click(sheet(R.id.taking_pictures), R.id.taking_pictures);
        ShadowActivity.IntentForResult camera = shadowOf(zone).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The test stands in for the camera: a red 640x640 JPEG at the EXTRA_OUTPUT path the zone
        // provided.
        writeImage(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), Color.RED); // the camera app writes where it was told
        // An OK result with an empty intent, since the image is already in the output file; the
        // zone then asks for a crop.
        shadowOf(zone).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadowOf(zone).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop step is answered the same way, with a blue image at its own output.
        writeImage(crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), Color.BLUE);
        shadowOf(zone).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // Done when the server's avatar is an http URL and equals the one stored in B's
        // preferences, so upload, profile update and local store have all happened.
        waitUntil("the new avatar stored", () -> {
            String url = profile(me.uid).getString("u_avtar");
            return url.startsWith("http") && url.equals(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.headimg));
        });
        // The avatar update must not change the nickname the account was registered with.
        assertEquals(ok(login(me.phone, me.pwd)).getString("u_nickname"), profile(me.uid).getString("u_nickname"));

        // Kept so the album route below can be told apart by a change of URL.
        String first = profile(me.uid).getString("u_avtar");
        click(zone.findViewById(R.id.personHeadimg));
        click(sheet(R.id.taking_img), R.id.taking_img); // then one from the album, cropped by the gallery
        ShadowActivity.IntentForResult album = shadowOf(zone).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        Uri out = album.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeImage(out, Color.YELLOW);
        // The gallery hands back the data URI that points at the file it was asked to write.
        shadowOf(zone).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(out));
        waitUntil("the album avatar stored", () -> !first.equals(profile(me.uid).getString("u_avtar")));
    }

    @Test
    public void photosPickedForThePhotoWallAreAddedToMyAlbum() throws Exception {
        Account me = bAccount(true);
        PersonalZoneActivity zone = myZone(signedIn(me, null));
        AdapterView<?> wall = (AdapterView<?>) zone.findViewById(R.id.personGridView);
        // The "+" tile is the adapter's last position, after any existing photos.
        wall.performItemClick(null, wall.getAdapter().getCount() - 1, 0); // the "+" tile
        ShadowActivity.IntentForResult ask = shadowOf(zone).getNextStartedActivityForResult();
        ImageSelectActivity select = show(ImageSelectActivity.class, ask.intent);
        AdapterView<?> grid = (AdapterView<?>) select.findViewById(R.id.photo_gv_img);
        // Position 0 of the picker grid is the camera cell, which starts the camera for a result.
        grid.performItemClick(null, 0, 0); // the camera cell
        ShadowActivity.IntentForResult camera = shadowOf(select).getNextStartedActivityForResult();
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // A camera answering without EXTRA_OUTPUT puts a small bitmap in the "data" extra; 64x48
        // stands in for it.
        shadowOf(select).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        // The right title button confirms the selection and sets the picker's result, which is
        // then handed to the zone.
        click(select, R.id.zone_title_tv_right);
        shadowOf(zone).receiveResult(ask.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // Polled until the server's album for me holds exactly one photo.
        waitUntil("the photo in my album", () -> ok2(post("user.php/photo/index", "uid", me.uid)).size() == 1);
        assertTrue(ok2(post("user.php/photo/index", "uid", me.uid)).getString(0).startsWith("http"));
    }

    @Test
    public void theChosenZoneBackgroundIsKeptAsTheCurrentOne() throws Exception {
        Account f = bAccount(true);
        Account me = bAccount(true);
        // f's album holds an uploaded photo, so their zone's photo grid has an entry to tap.
        ok(post("user.php/photo/updateUserImg", "uid", f.uid, "extends1", "{\"imgurl\":{\"0\":\"" + uploaded(f.uid) + "\"}}"));
        FriendPersonalZoneActivity zone = zoneOf(signedIn(me, f), f);
        UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.headimg, ""); // no own avatar: their photos lead to my profile
        AdapterView<?> photos = (AdapterView<?>) zone.findViewById(R.id.personGridView);
        // Polled until the grid adapter holds more than one item.
        waitUntil("their photos", () -> photos.getAdapter().getCount() > 1);
        photos.performItemClick(null, 0, 0);
        Dialog alert = ShadowAlertDialog.getLatestDialog();
        // The alert's positive button leads to my own profile screen.
        clickFirstButton(alert);
        PersonalInfo info = show(PersonalInfo.class, started(PersonalInfo.class));
        // bean and home_pic are private fields read by name through reflection; renaming them in
        // PersonalInfo breaks this wait.
        waitUntil("my profile and my zone's cover loaded", () -> field(info, "bean") != null && field(info, "home_pic") != null
                && requestsDone()); // else their replies reach the next test
        idle();
        View background = info.findViewById(R.id.personal_bg_iv);
        background.performLongClick();
        idle();
        // The long press on the background opens a sheet whose local entry starts the background
        // picker for a result.
        click(sheet(R.id.local_img), R.id.local_img);
        ShadowActivity.IntentForResult ask = shadowOf(info).getNextStartedActivityForResult();
        UpdateBgActivity picker = show(UpdateBgActivity.class, ask.intent);
        // addIcon returns the current background drawable id; it is read again after the pick.
        int current = TApplication.instance.addIcon();
        // Picks a cell other than the current one: if the current background is personal_03 the
        // pick is 4, otherwise 3.
        int pick = current == R.drawable.personal_03 ? 4 : 3;
        AdapterView<?> cells = (AdapterView<?>) picker.findViewById(R.id.gridViewId);
        // clickCell clicks the cell's own listener where it has one, as a user tap on that cell
        // would.
        clickCell(cells, pick);
        click(picker, R.id.ok_btn);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result is passed back with null data; the choice travels through
        // TApplication, not the intent.
        shadowOf(info).receiveResult(ask.intent, Activity.RESULT_OK, null);
        // Maps the picked position to its drawable: 3 to personal_03, 4 to personal_04; a change
        // in the picker's order breaks this.
        int chosen = pick == 3 ? R.drawable.personal_03 : R.drawable.personal_04;
        assertEquals(chosen, TApplication.instance.addIcon());
        // The background view must show the very drawable that addIcon now reports.
        assertEquals("the background shown", chosen, shadowOf(background.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aLabelPickedForMyProfileShowsAfterReload() throws Exception {
        Account me = bAccount(true);
        PersonalZoneActivity zone = myZone(signedIn(me, null));
        click(zone.findViewById(R.id.more_info_layout));
        PersonUserInfoActivity info = show(PersonUserInfoActivity.class, started(PersonUserInfoActivity.class));
        waitUntil("my profile", () -> shows(info, ok(login(me.phone, me.pwd)).getString("u_nickname")));
        // The right title button switches the screen into edit mode; the same button submits
        // below.
        click(info, R.id.btn_top_title_right); // edit
        ViewGroup love = info.findViewById(R.id.contact_info);
        click(love.getChildAt(0)); // 我最满意的部位: a label row
        ShadowActivity.IntentForResult ask = shadowOf(info).getNextStartedActivityForResult();
        GetLabelFromPersonInfo labels = show(GetLabelFromPersonInfo.class, ask.intent);
        ViewGroup tags = labels.findViewById(R.id.tag_alv);
        // Labels arrive from the server; more than one child means at least the second one exists.
        waitUntil("the labels", () -> tags.getChildCount() > 1);
        // Each tag child is a group whose first child is the label's TextView.
        TextView second = (TextView) ((ViewGroup) tags.getChildAt(1)).getChildAt(0);
        String label = second.getText().toString();
        click(second);
        // Confirms the pick, which sets the label screen's result for the profile screen.
        click(labels, R.id.top_title_right_tv);
        shadowOf(info).receiveResult(ask.intent, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
        idle();
        click(info, R.id.btn_top_title_right); // submit
        // The server keeps labels in the profile's "more" text, so a contains check is enough.
        waitUntil("the label saved", () -> profile(me.uid).getString("more").contains(label));

        // A new screen loads the profile from the server again.
        PersonUserInfoActivity reload = show(PersonUserInfoActivity.class, new Intent(app(), PersonUserInfoActivity.class));
        ViewGroup loveAgain = reload.findViewById(R.id.contact_info);
        waitUntil("the label shown after reload", () -> shows(loveAgain, label));
        // The label must sit in the row it was picked for (row 0) and not in the next row.
        assertTrue("in the row it was picked for", shows(loveAgain.getChildAt(0), label));
        assertFalse(shows(loveAgain.getChildAt(1), label));
    }

    @Test
    public void aZonePostWithAPhotoAppearsInMyZoneAsAFriendSeesIt() throws Exception {
        Account me = bAccount(true);
        Account friend = bAccount(true);
        // Only a friend is expected to see the post, so the request is sent and accepted first.
        befriend(me, friend);
        PersonalZoneActivity zone = myZone(signedIn(me, null));
        ViewGroup composer = zone.findViewById(R.id.composer_buttons_wrapper);
        // The composer's first button opens the publish screen.
        click(composer.getChildAt(0));
        PublishContentActivity publish = show(PublishContentActivity.class, started(PublishContentActivity.class));
        click(publish, R.id.more_function_iv);
        click(publish, R.id.function_2);
        // The photo function opens the picture sheet; its album entry starts a GET_CONTENT
        // request.
        click(sheet(R.id.taking_img), R.id.taking_img);
        ShadowActivity.IntentForResult album = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        Uri out = album.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeImage(out, Color.GREEN); // the gallery crops into the output it was given and hands it back
        shadowOf(publish).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(out));
        Thread.sleep(300);
        String text = "图书馆的猫" + me.phone.substring(7);
        type(publish, R.id.edit_content, text);
        // imgURL, read by reflection, is set only once the photo has been uploaded, so publishing
        // waits for it.
        waitUntil("the photo uploaded", () -> publishedPhoto(publish) != null);
        click(publish, R.id.btn_top_title_right);
        // The success toast marks the post as stored on the server.
        waitToast("发布成功");

        // Clears the login and stores again, so the friend signs in as on a fresh start of B.
        usedDevice();
        FriendPersonalZoneActivity seen = zoneOf(signedIn(friend, me), me);
        waitUntil("the post in my zone as the friend sees it", () -> shows(seen, text));
        MyBlogContentClistBean p = firstPost(seen);
        assertEquals(text, p.getContent());
        // The post's extend data must carry the uploaded photo's http URL.
        assertTrue(p.getExtend(), p.getExtend().contains("http"));
    }

    @Test
    public void theProfileDialogOfMyZoneSavesSexAndMajorAndKeepsMyName() throws Exception {
        Account me = bAccount(false);
        // The server profile has sex and school but no major.
        ok(post("index.php/user/infoupdate", "uid", me.uid, "u_sex", "1", "u_school", "武汉大学")); // no major on the server
        String name = ok(login(me.phone, me.pwd)).getString("u_nickname");
        logIn(loginScreen(), me.phone, me.pwd);
        // Waiting for the sheet confirms the login asked for the profile; it is left unfilled.
        sheet(R.id.bt_submit_my_msg); // the login asks for the profile; this device still has a major from an earlier session
        UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.MAJOR, "数学");
        // With the login stored, starting B opens the main screen directly.
        PersonalZoneActivity zone = myZone(show(NewMeetActivity.class, startB()));
        Dialog d = sheet(R.id.btnSubmit);
        // The female choice must be saved as u_sex "0", checked below.
        click(d, R.id.registerlayout_radio_femail);
        // The major field opens a separate chooser screen.
        click(d, R.id.etMajor);
        Select_Shool chooser = show(Select_Shool.class, started(Select_Shool.class));
        type(chooser, R.id.seach_shool, "社会学");
        // Confirming in the chooser saves the major to the server before the dialog is submitted.
        click(chooser, R.id.btn_top_title_right);
        waitUntil("the major saved", () -> profile(me.uid).getString("u_major").contains("社会学"));
        type(d, R.id.etShool, "武汉大学");
        click(d, R.id.btnSubmit);
        // The submit starts a new zone screen, and the old one finishes.
        show(PersonalZoneActivity.class, started(PersonalZoneActivity.class));
        waitUntil("the sex saved", () -> "0".equals(profile(me.uid).getString("u_sex")));
        assertEquals(name, profile(me.uid).getString("u_nickname")); // the empty name it sends changes nothing
        assertTrue(zone.isFinishing());
    }

    // ---- rules the jobs rest on

    @Test
    public void theirPhotosOpenOnlyForSomeoneWhoHasAnAvatar() throws Exception {
        Account f = bAccount(true);
        String photo = uploaded(f.uid);
        Account me = bAccount(true);
        FriendPersonalZoneActivity zone = zoneOf(signedIn(me, f), f);
        AdapterView<?> photos = (AdapterView<?>) zone.findViewById(R.id.personGridView);
        waitUntil("their photo", () -> grid(zone).contains(photo));
        // An empty avatar in B's preferences blocks the photos.
        UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.headimg, "");
        photos.performItemClick(null, 0, 0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // "set your own avatar first"
        // peek leaves the queue as is; nothing was started, only the alert shown.
        assertEquals(null, shadowOf(app()).peekNextStartedActivity());

        UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.headimg, "http://files.example/me.jpg");
        photos.performItemClick(null, 0, 0);
        // With an avatar stored the same tap opens the zoom gallery.
        assertEquals(com.liu.zoom.GalleryZoomActivity.class.getName(), screen(shadowOf(app()).getNextStartedActivity()));
    }

    @Test
    public void aCancelledCameraOrAnUnchosenBackgroundChangesNothing() throws Exception {
        Account me = bAccount(true);
        PersonalZoneActivity zone = myZone(signedIn(me, null));
        String avatar = profile(me.uid).getString("u_avtar");
        click(zone.findViewById(R.id.personHeadimg));
        click(sheet(R.id.taking_pictures), R.id.taking_pictures);
        ShadowActivity.IntentForResult camera = shadowOf(zone).getNextStartedActivityForResult();
        // A cancelled camera returns no data.
        shadowOf(zone).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        idle();
        // Drains every request the zone made after the cancel; none of them may be a crop.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(zone).getNextStartedActivityForResult()) != null; ) {
            assertFalse("no crop", "com.android.camera.action.CROP".equals(next.intent.getAction()));
        }
        assertEquals(avatar, profile(me.uid).getString("u_avtar"));

        int before = TApplication.instance.addIcon();
        UpdateBgActivity picker = show(UpdateBgActivity.class, new Intent(app(), UpdateBgActivity.class));
        // Confirming without a pick must keep the picker open and leave the background as it was.
        click(picker, R.id.ok_btn); // nothing picked
        assertFalse(picker.isFinishing());
        assertEquals(before, TApplication.instance.addIcon());
    }

    // ---- helpers

    /** Logs in, then starts B again with the stored login; near = someone to be placed beside me on the meet list. */
    static NewMeetActivity signedIn(Account a, Account near) throws Exception {
        // Random longitude in [100, 120) and latitude in [20, 40) with five decimals, e.g. 100 +
        // 7.123456 gives "107.12346", so runs rarely collide.
        String lon = String.format("%.5f", 100 + ThreadLocalRandom.current().nextDouble(20));
        String lat = String.format("%.5f", 20 + ThreadLocalRandom.current().nextDouble(20));
        if (near != null) {
            // The neighbour is stored at exactly my coordinates, which is what puts it beside me.
            ok(post("index.php/user/savejw", "uid", near.uid, "jin", lon, "wei", lat));
        }
        loggedIn(a);
        UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.longitude, lon);
        UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.latitude, lat);
        // Starting B again with the stored login lands on the main screen; show asserts that
        // class.
        return show(NewMeetActivity.class, startB());
    }

    /** Their zone, opened from their row on the people-to-meet list. */
    static FriendPersonalZoneActivity zoneOf(NewMeetActivity meet, Account owner) {
        ListView list = meet.findViewById(R.id.newMeetListView);
        int[] at = {-1};
        // The list fills in from the server, so it is searched by uid until the owner's row
        // arrives; at holds the position for after the lambda.
        waitUntil("a meet row of " + owner.uid, () -> {
            Adapter ad = list.getAdapter();
            for (int i = 0; ad != null && i < ad.getCount(); i++) {
                Object o = ad.getItem(i);
                if (o instanceof UserAttpeopleBeanNew && owner.uid.equals(((UserAttpeopleBeanNew) o).getUid())) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        // getView builds a fresh row for that position, with the listeners the adapter sets, even
        // though the row is not laid out.
        View row = list.getAdapter().getView(at[0], null, list);
        click(row.findViewById(R.id.newMeetRelayout));
        return show(FriendPersonalZoneActivity.class, started(FriendPersonalZoneActivity.class));
    }

    /** My zone, opened from the avatar of the main menu. */
    static PersonalZoneActivity myZone(NewMeetActivity meet) {
        View point = meet.findViewById(R.id.newMeetPoint);
        // Either menu button may be the visible one; the one shown is tapped.
        click(point.isShown() ? point : meet.findViewById(R.id.newMeetPointNew));
        click(sheet(R.id.meetDialogUser), R.id.meetDialogUser);
        return show(PersonalZoneActivity.class, started(PersonalZoneActivity.class));
    }

    static boolean shows(Activity a, String text) {
        // Searches the whole window, dialogs excluded.
        return shows(a.getWindow().getDecorView(), text);
    }

    /** Whether the view, or a row its list would show, holds the text. */
    static boolean shows(View v, String text) {
        // A contains check, so a name inside a longer line also counts.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        // Rows of an adapter view are built from its adapter, since rows not laid out are not
        // children; its own children, such as headers, are not searched.
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            Adapter ad = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; i < ad.getCount(); i++) {
                if (shows(ad.getView(i, null, (ViewGroup) v), text)) {
                    return true;
                }
            }
            return false;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static List<String> grid(Activity zone) {
        Adapter ad = ((AdapterView<?>) zone.findViewById(R.id.personGridView)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ad.getCount(); i++) {
            // String.valueOf turns a null item into "null" instead of failing.
            out.add(String.valueOf(ad.getItem(i)));
        }
        return out;
    }

    static MyBlogContentClistBean firstPost(Activity zone) {
        // Items that are not post beans, such as headers, are skipped.
        Adapter ad = ((AdapterView<?>) zone.findViewById(R.id.listView)).getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            if (ad.getItem(i) instanceof MyBlogContentClistBean) {
                return (MyBlogContentClistBean) ad.getItem(i);
            }
        }
        throw new AssertionError("no post listed");
    }

    static String publishedPhoto(PublishContentActivity publish) {
        // Null until the publish screen has uploaded the picked photo.
        return (String) field(publish, "imgURL");
    }

    static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, not its superclasses; a
            // missing field becomes an AssertionError.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether B's request threads (TApplication.poolProxy) have nothing running or queued. */
    static boolean requestsDone() {
        // The proxy's private mPool is read by reflection; a running task or a queued one both
        // count as busy.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field(TApplication.poolProxy, "mPool");
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    /** A picture of the owner's, uploaded and put in their album; its URL. */
    static String uploaded(String uid) {
        String url = "http://files.example/u" + uid + ".jpg";
        ok(post("user.php/photo/updateUserImg", "uid", uid, "extends1", "{\"imgurl\":{\"0\":\"" + url + "\"}}"));
        return url;
    }

    static void befriend(Account a, Account b) {
        // a sends the request and b accepts it, in that order.
        ok(post("user.php/frd/sendfrd", "uid", a.uid, "touid", b.uid));
        ok(post("index.php/user/accpfrd", "uid", b.uid, "touid", a.uid));
    }

    static boolean requestFrom(String owner, String from) {
        // The first row from the sender decides: true only if its flag is "0"; no row at all gives
        // false.
        for (Object o : ok2(post("user.php/frd/myfrdlist", "uid", owner))) {
            JSONObject row = (JSONObject) o;
            if (from.equals(row.getString("uid"))) {
                return "0".equals(row.getString("flag"));
            }
        }
        return false;
    }

    /** The data text of a successful reply. */
    static String done(JSONObject reply) {
        // Like BUi.ok, but the data is read as text.
        assertEquals(reply.toJSONString(), 0, reply.getIntValue("rcode"));
        return reply.getString("data");
    }

    static JSONArray ok2(JSONObject reply) {
        // Like BUi.ok, but the data is read as an array.
        assertEquals(reply.toJSONString(), 0, reply.getIntValue("rcode"));
        return reply.getJSONArray("data");
    }

    static void writeImage(Uri uri, int color) throws Exception {
        // The URI's path is used as a file path, so this expects file URIs; missing parent
        // directories are created.
        File f = new File(uri.getPath());
        f.getParentFile().mkdirs();
        // A solid 640x640 image, written as JPEG at quality 90.
        Bitmap b = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    static void clickFirstButton(Dialog d) {
        if (d instanceof AlertDialog) {
            // Only AlertDialog exposes its buttons; any other dialog fails the test.
            click(((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE));
        } else {
            throw new AssertionError("not an alert: " + d);
        }
    }

    static void clickCell(AdapterView<?> grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        List<View> all = new ArrayList<>();
        // Collects the cell and its descendants depth first, the cell itself first.
        collect(cell, all);
        for (View v : all) {
            // The first view with a click listener gets the click, as a tap on that cell would.
            if (v.hasOnClickListeners()) {
                click(v);
                return;
            }
        }
        // With no listener in the cell, the grid's item click is used instead, then the looper is
        // run.
        grid.performItemClick(cell, position, position);
        idle();
    }

    static void collect(View v, List<View> out) {
        // Adds the view before its children, so parents come first.
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
