/*
 * Bottom-sheet menu that fills the screen width and three quarters of its height. It shows the
 * user's avatar, a blurred cover, the name, the school and the major, with six menu rows and the
 * avatar opening activities. Profile values come from TApplication.instance fields, with fallbacks
 * to shared preferences; show() repaints them each time the dialog appears. refreshNewMsg sets two
 * badges: the address badge from a preference flag, and the session badge from the summed newNum
 * column in the local message table. currentIndex picks which of the six rows is drawn
 * highlighted.
 */
package com.elbelix.Aa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelix.Aa.activity.AppointmentNewListActivity;
import com.elbelix.Aa.activity.MessageActivity;
import com.elbelix.Aa.activity.NewAttentionActivity;
import com.elbelix.Aa.activity.NewInviteFirendActivity;
import com.elbelix.Aa.activity.NewMeetActivity;
import com.elbelix.Aa.activity.NewSettingActivity;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.PersonalZoneActivity;
import com.elbelix.Aa.dao.NewMessageEntity;
import com.elbelix.Aa.util.OffLineAvaterUtils;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.liu.zoom.RoundImageView;

import java.sql.SQLException;

public class NewMeetDialog extends Dialog {
    private Context context;
    private ViewGroup layout1, layout2, layout3, layout4, layout5, layout6;
    public RoundImageView userIcon;
    private TextView userName, schoolName, majorName;
    private ImageView ivAddressTag;
    private ImageView ivSessionTag;
    /**
     * One-based row number in the range 1 to 6; it is used as currentIndex - 1 into both arrays,
     * so 0 or 7 throws ArrayIndexOutOfBoundsException.
     */
    private int currentIndex = 1;
    //图像加载工具
    private ImageLoaderClass imageLoader;
    private static String uid;
    private static String heading;
    private static String nickName;
    public static String school, major;
    public ImageView bgImage;
    /**
     * Highlighted icons in row order: entry i belongs to layout i+1.
     */
    private int[] imageColor = {R.drawable.liu_meet_dialog_meeted, R.drawable.liu_meet_dialog_phoneed, R.drawable.liu_meet_dialog_kissed, R.drawable.liu_meet_dialog_smsed, R.drawable.liu_meet_dialog_themeed, R.drawable.liu_meet_dialog_seted};

    public NewMeetDialog(Context context, int theme, int currentIndex) {
        super(context, theme);
        this.context = context;
        this.currentIndex = currentIndex;
    }

    public NewMeetDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public NewMeetDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_meet_dialog);
        imageLoader = ImageLoaderClass.getInstance();
        // Sets the JVM-wide system property "special_topic" to "false" on every creation, where
        // any code in the process can read it with System.getProperty.
        System.setProperty("special_topic", "false");
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Reuses the platform input-method window animation for showing and hiding.
        getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
        WindowManager.LayoutParams l = getWindow().getAttributes();
        l.gravity = Gravity.BOTTOM;
        l.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Multiplies before dividing, so a 1920 px screen gives 1920*3/4 = 1440 px, and 1921 gives
        // 5763/4 = 1440 with integer division.
        l.height = (context.getResources().getDisplayMetrics().heightPixels) * 3 / 4;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Changes to l take effect only once they are written back here.
        getWindow().setAttributes(l);
        initView();
        // Must follow initView, because refreshNewMsg touches the badge views and fillData sets
        // the text views.
        refreshNewMsg();
    }

    @Override
    public void show() {
        // On first show, super.show runs onCreate, which already called fillData; the lines below
        // then overwrite those values with their own fallbacks.
        super.show();
        // A non-empty u_header_upload drives both the avatar and the blurred cover through
        // OffLineAvaterUtils; otherwise both come from u_header through ImageLoaderClass.
        if (!TextUtils.isEmpty(TApplication.instance.u_header_upload)) {
            Log.i("是否修改头像", TApplication.instance.u_header_upload);
            OffLineAvaterUtils.getInstance().decodeBitmapByUri(TApplication.instance.u_header_upload, userIcon);
            OffLineAvaterUtils.getInstance().setOffLineBlurAvater(TApplication.instance.u_header_upload, bgImage);
        } else {
            ImageLoaderClass.getInstance().DisplayImage(TApplication.instance.u_header, userIcon);
            ImageLoaderClass.getInstance().getImageBitmapBlur(TApplication.instance.u_header, bgImage);
        }
        if (!TextUtils.isEmpty(TApplication.instance.Nick_name)) {
            userName.setText(TApplication.instance.Nick_name);
        } else {
            // Falls back to the static TApplication.Aacount when there is no nickname.
            userName.setText(TApplication.Aacount);
        }
        if (!TextUtils.isEmpty(TApplication.instance.u_school)) {
            schoolName.setText(TApplication.instance.u_school);
        } else {
            schoolName.setText(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.SCHOOL));
        }
        // Unlike fillData, the major here always comes from preferences, even when
        // TApplication.instance.u_major is set.
        majorName.setText(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.MAJOR));
    }

    public void initView() {
        layout1 = (ViewGroup) findViewById(R.id.meetDialogLayout1);
        layout2 = (ViewGroup) findViewById(R.id.meetDialogLayout2);
        layout3 = (ViewGroup) findViewById(R.id.meetDialogLayout3);
        layout4 = (ViewGroup) findViewById(R.id.meetDialogLayout4);
        layout5 = (ViewGroup) findViewById(R.id.meetDialogLayout5);
        layout6 = (ViewGroup) findViewById(R.id.meetDialogLayout6);
        userIcon = (RoundImageView) findViewById(R.id.meetDialogUser);
        // Placeholders are reset before any data arrives, so stale text is not shown while images
        // load.
        userIcon.setImageResource(R.drawable.default_photo);
        userName = (TextView) findViewById(R.id.meetDialogUserName);
        userName.setText("");
        schoolName = (TextView) findViewById(R.id.meetDialogSchool);
        schoolName.setText("");
        majorName = (TextView) findViewById(R.id.meetDialogMajor);
        majorName.setText("");
        ivAddressTag = (ImageView) findViewById(R.id.new_meet_dialog_iv_new_person);
        ivSessionTag = (ImageView) findViewById(R.id.new_meet_dialog_iv_new_msg);
        bgImage = (ImageView) findViewById(R.id.meetDialogBgImage);

        // Only the stored sex "0" selects the girl cover; any other value, including empty,
        // selects the boy cover. It is set as the view background, behind whatever image the
        // loaders draw.
        if ("0".equals(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.Sex))) {
            Log.i("性别", "女");
            bgImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.default_cover_girl));
        } else {
            Log.i("性别", "男");
            bgImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.default_cover_boy));
        }

        layout1.setOnClickListener(listener);
        layout2.setOnClickListener(listener);
        layout3.setOnClickListener(listener);
        layout4.setOnClickListener(listener);
        layout5.setOnClickListener(listener);
        layout6.setOnClickListener(listener);
        userIcon.setOnClickListener(listener);

        setCurrentLayoutColor();
    }

    /**
     * Unlike show(), it always loads from u_header, and leaves the school and major text unchanged
     * when the matching field is empty.
     */
    public void fillData() {
        ImageLoaderClass.getInstance().DisplayImage(TApplication.instance.u_header, userIcon);
        ImageLoaderClass.getInstance().getImageBitmapBlur(TApplication.instance.u_header, bgImage);
        if (!TextUtils.isEmpty(TApplication.instance.Nick_name)) {
            userName.setText(TApplication.instance.Nick_name);
        } else {
            userName.setText(TApplication.Aacount);
        }
        if (!TextUtils.isEmpty(TApplication.instance.u_school)) {
            schoolName.setText(TApplication.instance.u_school);
        }
        if (!TextUtils.isEmpty(TApplication.instance.u_major)) {
            majorName.setText(TApplication.instance.u_major);
        }
    }

    /**
     * 动态修改菜单的颜色
     */
    public void setCurrentLayoutColor() {
        ViewGroup[] layoutColor = {layout1, layout2, layout3, layout4, layout5, layout6};
        // Each row layout must hold an ImageView at child 0 and a TextView at child 1, or these
        // casts throw ClassCastException.
        ImageView image = (ImageView) layoutColor[currentIndex - 1].getChildAt(0);
        TextView text = (TextView) layoutColor[currentIndex - 1].getChildAt(1);
        image.setImageResource(imageColor[currentIndex - 1]);
        int color = context.getResources().getColor(R.color.meetDialogSel);
        text.setTextColor(color);
    }

    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each matched case starts its activity and then dismisses the dialog.
            switch (v.getId()) {
                case R.id.meetDialogLayout1:
                    Intent intent = new Intent();
                    intent.setClass(context, NewMeetActivity.class);
                    context.startActivity(intent);
                    dismiss();
                    break;
                case R.id.meetDialogLayout2:
                    // Opening layout2 clears the address flag and hides its badge before the
                    // activity starts.
                    readAddressMsg();
                    Intent intent2 = new Intent(context, NewInviteFirendActivity.class);
                    context.startActivity(intent2);
                    dismiss();
                    break;
                case R.id.meetDialogLayout3:
                    Intent intent3 = new Intent(context, AppointmentNewListActivity.class);
                    context.startActivity(intent3);
                    dismiss();
                    break;
                case R.id.meetDialogLayout4:
                    Intent intent4 = new Intent(context, MessageActivity.class); // 私信
                    context.startActivity(intent4);
                    dismiss();
                    break;
                case R.id.meetDialogLayout5:
                    Intent intent5 = new Intent(context, NewAttentionActivity.class); // 关注
                    // Stores the time of entering in the static
                    // TApplication.currentEnterSchoolTime before the activity starts.
                    TApplication.currentEnterSchoolTime = System.currentTimeMillis();
                    context.startActivity(intent5);
                    dismiss();
                    break;
                case R.id.meetDialogLayout6:
                    Intent intent6 = new Intent(context, NewSettingActivity.class);
                    context.startActivity(intent6);
                    dismiss();
                    break;
                case R.id.meetDialogUser:
                    Intent intent7 = new Intent(context, PersonalZoneActivity.class);
                    // Tells PersonalZoneActivity to start with the extra "boolean" set to true.
                    intent7.putExtra("boolean", true);
                    context.startActivity(intent7);
                    dismiss();
                    break;
            }
            // Runs after every click, including ids that match no case, so the badges and profile
            // text are redrawn even after dismiss.
            refreshNewMsg();
        }
    };

    public void initData() {
        // Stores the headimg preference in the static heading, shared by all instances, and logs
        // it beside TApplication.instance.u_header.
        heading = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.headimg);
        Log.i("Tapp:" + TApplication.instance.u_header, "sp:" + heading);
    }

    public void refreshNewMsg() {
        // The key is the AaCount key name joined with the KEY_POST_NEW_ADDRESS suffix.
        String hasNewAddressMsg = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount + UserSharedPreferencesUitl.KEY_POST_NEW_ADDRESS);
        UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount + UserSharedPreferencesUitl.KEY_POST_NEW_SYS_MSG);
        // An empty string or "0" means no new address entries, so the flag is cleared and the
        // badge hidden; any other value shows the badge.
        if (hasNewAddressMsg.equals("") || hasNewAddressMsg.equals("0")) {
            readAddressMsg();
        } else {
            showNewAddressTag();
        }
        if (hasChatMsg()) {
            showNewSessionTag();
        } else {
            ivSessionTag.setVisibility(View.GONE);
        }
        // Runs last, so the profile text and images reflect TApplication.instance after the badges
        // are updated.
        fillData();
    }

    public void showNewSessionTag() {
        ivSessionTag.setVisibility(View.VISIBLE);
    }

    public void showNewAddressTag() {
        // The null check lets this run before initView has looked up the badge.
        if (ivAddressTag != null) {
            ivAddressTag.setVisibility(View.VISIBLE);
        }
    }

    public void readAddressMsg() {
        // Writes an empty string, which refreshNewMsg treats as no new address entries.
        UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.AaCount + UserSharedPreferencesUitl.KEY_POST_NEW_ADDRESS, "");
        if (ivAddressTag != null) {
            ivAddressTag.setVisibility(View.GONE);
        }
    }

    public boolean hasChatMsg() {
        boolean hasMsg = false;
        try {
            TApplication mApp = (TApplication) context.getApplicationContext();
            Dao<NewMessageEntity, String> mImNewMessageDao = mApp.getNewMessageDao();
            // SUM over an empty table still returns one row holding null, which the checks below
            // turn into false.
            GenericRawResults<String[]> rawResults = mImNewMessageDao.queryRaw("select sum(newNum) from im_user_income_msg_tab");
            String[] numResult = rawResults.getResults().get(0);
            // "3" returns true, while "0", null, or a signed value such as "-1" (which fails
            // isDigitsOnly) all fall through to false.
            if ((numResult.length > 0) && (numResult[0] != null) && TextUtils.isDigitsOnly(numResult[0]) && (Integer.parseInt(numResult[0]) > 0)) {
                for (int i = 0; i < numResult.length; i++) {
                    Log.i("这是有新消息到来的提示", numResult[i]);
                }
                return true;
            }
        } catch (SQLException e) {
            // A failed query is logged and reported as no new messages.
            e.printStackTrace();
        }
        return hasMsg;
    }
}
