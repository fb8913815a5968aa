/*
 * Shows another user's profile as three sections of label/value rows and lets the viewer open a
 * chat with them. onCreate reads the other user's id and name from the launching Intent, builds
 * every row with a placeholder value, then runs a GetPersonalInfo task on the shared pool. When
 * that task posts message 1025 to handler, the JSON result is copied into a PersonalBean and
 * written into the rows by position. Plain fields go through getTextLayout, while list-like fields
 * from the nested "more" JSON become tag views through setLable and addChild. Tapping a value that
 * still shows the placeholder sends a UserSendfrd request.
 */
package com.elbelix.Aa.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.bean.PersonalBean;
import com.elbelix.Aa.bean.UserInfoMoreBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.dao.UserEntity;
import com.elbelix.Aa.im.ImChatActivity;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.Const;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.GetPersonalInfo;
import com.elbelix.Aa.zone.UserSendfrd;
import com.cydafen.im.R;

import org.json.JSONObject;

/**
 * 对方用户资料
 */
public class OtherUerInfoActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Background task that fetches the other user's profile; handler reads its result after
     * message 1025, so it must be the same instance that was run.
     */
    private GetPersonalInfo infoHttp;
    private String otherUid;
    private String otherName;
    private TextView headCenter;
    private Context context;
    private ImageView headBack;
    private Button chatBn;
    /**
     * Local user's id from UserSharedPreferencesUitl; used as the sender in UserSendfrd requests
     * and as the local jid in getChat.
     */
    private String uid;
    private LinearLayout infoLayout, loveLayout, skillLayout;
    /**
     * Filled by setBean; stays null until the first parse that gets past the JSON constructor.
     */
    private PersonalBean bean;
    private TextView mOtherUserId;

    /**
     * Labels of the basic section; each index is the child position addOtherLayout writes to, e.g.
     * index 9 is the contact row filled with u_mobile and index 3 is the age row filled from the
     * more JSON.
     */
    private String[] part1 = { "所读院校 :", "专业 :", "性别 :", "年龄 :", "星座 :", "自我介绍 :",
            "身高 :", "体重 :", "所在地 :", "联系方式 :", "常去的地方 :" };
    /**
     * Labels of the second section; indices 0 to 2 become tag rows through setLable, and index 3
     * stays a plain text value.
     */
    private String[] part2 = { "我最满意的部位或形容词 :", "爱情宣言 :", "情感状态 :", "对爱的看法 :" };
    /**
     * Labels of the third section; both rows become tag rows.
     */
    private String[] part3 = { "我想学的技能 :", "我擅长的技能 :" };

    /**
     * Placeholder shown for any empty value; fillField, getTextLayout and the row click listener
     * all compare against this exact text.
     */
    private String fillContent = "邀请填写";
    /**
     * Created in a field initializer on the main thread, so it binds to that thread's Looper and
     * handleMessage runs where views may be changed. It is also handed to UserSendfrd, but any
     * code other than 1025 is ignored here.
     */
    public Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // Profile request finished: parse first so bean exists before addOtherLayout reads
                // it.
                case 1025:
                    String results = infoHttp.getResultInfo();
                    setBean(results);
                    addOtherLayout();
                    break;
            }
        };
    };

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_user_info);
        uid = UserSharedPreferencesUitl.get(
                UserSharedPreferencesUitl.AaCount);
        context = this;
        // Order matters: initIntent sets otherUid and otherName for initView's title and ID text
        // and for initThread's request, and initView must build the rows before the reply reaches
        // addOtherLayout.
        initIntent();
        initView();
        initThread();
    };

    /**
     * Sends the same UserSendfrd request as a placeholder tap when the clicked view's id is
     * right_tv.
     */
    public View.OnClickListener sendVisiterListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.right_tv:
                    UserSendfrd usfs = new UserSendfrd(uid, otherUid, handler,
                            OtherUerInfoActivity.this);
                    TApplication.poolProxy.execute(usfs);
                    break;
            }
        }
    };

    public void initView()
    {

        headCenter = (TextView) findViewById(R.id.top_title_center_tv);
        headBack = (ImageView) findViewById(R.id.top_title_left_iv);
        TextView visitView = (TextView) findViewById(R.id.top_title_right_tv);
        // The title bar's right action is hidden on this screen.
        visitView.setVisibility(View.GONE);

        headCenter.setText(otherName + "的资料");
        headBack.setOnClickListener(this);
        chatBn = (Button) findViewById(R.id.personInvertBn);
        chatBn.setOnClickListener(this);

        infoLayout = (LinearLayout) findViewById(R.id.base_info);
        loveLayout = (LinearLayout) findViewById(R.id.contact_info);
        skillLayout = (LinearLayout) findViewById(R.id.about_info);

        mOtherUserId = (TextView) findViewById(R.id.other_user_id);
        mOtherUserId.setText("ID:" + otherUid);

        // Every section starts with each value set to the placeholder, one per label.
        String[] part1_init = getEmptyArr(part1);
        String[] part2_init = getEmptyArr(part2);
        String[] part3_init = getEmptyArr(part3);

        initChildBasetView(infoLayout, part1, part1_init,
                R.layout.other_info_child_item);
        initChildBasetView(loveLayout, part2, part2_init,
                R.layout.other_info_child_item);
        initChildBasetView(skillLayout, part3, part3_init,
                R.layout.other_info_child_item);
    }

    /**
     * Returns a new array as long as arr with every slot set to fillContent; an empty arr gives an
     * empty array.
     */
    public String[] getEmptyArr(String[] arr)
    {
        String[] item = new String[arr.length];
        for (int i = 0; i < arr.length; i++)
        {
            item[i] = fillContent;
        }
        return item;
    }

    public void initThread()
    {
        // Runs on the application pool off the main thread; the result returns through handler as
        // message 1025.
        infoHttp = new GetPersonalInfo(otherUid, handler);
        TApplication.poolProxy.execute(infoHttp);
    }

    public void initIntent()
    {
        Intent intent = getIntent();
        // A missing extra leaves the field null, and the title and ID text then contain the word
        // null.
        otherUid = intent.getStringExtra("otherUid");
        otherName = intent.getStringExtra("otherName");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.top_title_left_iv:
                finish();
                break;
            case R.id.personInvertBn:
                getChat();
                break;
        }
    }

    /**
     * Inflates one row per label into moreIdLayout in label order, so row i later matches str[i];
     * start gives each row's initial value and must be at least as long as str.
     */
    private void initChildBasetView(LinearLayout moreIdLayout, String[] str,
            String[] start, int linearlayout_0)
    {

        int size = str.length;
        for (int i = 0; i < size; i++)
        {
            View layoutView = LayoutInflater.from(this).inflate(
                    linearlayout_0, null);
            TextView leftText = (TextView) layoutView
                    .findViewById(R.id.left_tv);
            View line = layoutView.findViewById(R.id.line);
            TextView rightText = (TextView) layoutView
                    .findViewById(R.id.right_tv);
            // The last row hides its divider so the section does not end with a line.
            if (i == size - 1)
            {
                line.setVisibility(View.GONE);
            }
            leftText.setText(str[i]);
            rightText.setText(start[i]);
            moreIdLayout.addView(layoutView);
            // The text is checked at click time, so once a real value has replaced the placeholder
            // the tap does nothing.
            rightText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    TextView text = (TextView) v;
                    String texts = text.getText().toString();
                    if (texts.equals(fillContent))
                    {
                        Toast.makeText(getApplicationContext(), fillContent, Toast.LENGTH_LONG)
                                .show();
                        UserSendfrd usfs = new UserSendfrd(uid, otherUid,
                                handler, OtherUerInfoActivity.this);
                        TApplication.poolProxy.execute(usfs);
                    }
                }
            });
        }
    }

    /**
     * Builds an ImMessageEntity with fixed ids 1, 2 and 3 and opens ImChatActivity with it under
     * the key message_entity.
     */
    public void getChat()
    {
        UserEntity toUser = new UserEntity();
        UserEntity fromUser = new UserEntity();
        fromUser.setId(1);
        fromUser.setJid(uid);
        fromUser.setName(Const.UNICKNAME);
        LogUtil.i("info", "****" + Const.UNICKNAME);
        toUser.setId(2);
        toUser.setJid(otherUid);
        toUser.setName(otherName);
        ImMessageEntity entity = new ImMessageEntity();
        entity.setId(3);
        // The entity's from-user is the other user and its to-user is the local user.
        entity.setFromUser(toUser);
        entity.setToUser(fromUser);
        Intent intent = new Intent(this, ImChatActivity.class);
        intent.putExtra("message_entity", entity);
        startActivity(intent);
    }

    /**
     * Writes the parsed profile into the rows by child index. Any exception, including a null bean
     * after a failed parse, stops the remaining fields and is only logged, so rows already written
     * keep their values and the rest keep the placeholder.
     */
    public void addOtherLayout()
    {
        try
        {
            getTextLayout(infoLayout, 0, bean.getU_school());
            getTextLayout(infoLayout, 1, bean.getU_major());
            getTextLayout(infoLayout, 2, UserInfoMoreBean.getSexByInt(bean.getU_sex()));
            getTextLayout(infoLayout, 4, bean.getU_constellation());
            getTextLayout(infoLayout, 5, bean.getU_selfsay());
            getTextLayout(infoLayout, 8, bean.getU_local());

            getTextLayout(infoLayout, 9, bean.getU_mobile());
            getTextLayout(infoLayout, 10, bean.u_likehere);
            // Age, height, weight and all tag rows come only from the nested more JSON; when it is
            // empty those rows keep their placeholders.
            String more = bean.getMore();
            if (!TextUtils.isEmpty(more))
            {
                UserInfoMoreBean moreBean = UserInfoMoreBean.getBean(bean
                        .getMore());
                getTextLayout(infoLayout, 3, moreBean.getU_age());
                getTextLayout(infoLayout, 6, moreBean.getU_height());
                getTextLayout(infoLayout, 7, moreBean.getU_weight());

                String nicePlace = UserInfoMoreBean.getStrByArray(moreBean
                        .getU_nicePlace());
                // getStrByArray turns each list into a string that setLable unwraps and splits
                // into tags.
                setLable(loveLayout, 0, nicePlace);
                String lovSays = UserInfoMoreBean.getStrByArray(moreBean
                        .getU_LovSay());
                setLable(loveLayout, 1, lovSays);
                String isLove = UserInfoMoreBean.getStrByArray(moreBean
                        .getU_isLove());
                setLable(loveLayout, 2, isLove);
                getTextLayout(loveLayout, 3, moreBean.getU_loveKnow());

                String wantSkill = UserInfoMoreBean.getStrByArray(moreBean
                        .getU_wantSkill());
                LogUtil.i("skilllayout", "wantSkill == " + wantSkill);
                setLable(skillLayout, 0, wantSkill);
                String mySkill = UserInfoMoreBean.getStrByArray(moreBean
                        .getU_mySkill());
                LogUtil.i("skilllayout", "wantSkill == " + mySkill);
                setLable(skillLayout, 1, mySkill);
            }
        } catch (Exception e)
        {
            LogUtil.i("lwl", "异常" + e.getMessage());
        }

    }

    /**
     * Turns str into tag views inside row num of fatherLayout. A non-empty array shows the row's
     * second divider and clears the value text so only tags show; an empty one hides that divider
     * and shows the placeholder in the fill color. Tags are appended to the row's hintlayout
     * without clearing it first.
     */
    private void addChild(String[] str, LinearLayout fatherLayout, int num)
    {
        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 10 left and right, 1 above and below each tag.
        vlp.setMargins(10, 1, 10, 1);
        LinearLayout myLayout = (LinearLayout) fatherLayout.getChildAt(num)
                .findViewById(R.id.hintlayout);
        TextView rightView = (TextView) fatherLayout.getChildAt(num)
                .findViewById(R.id.right_tv);
        View line = fatherLayout.getChildAt(num)
                .findViewById(R.id.line_two);
        if (str.length > 0 && str != null && !str.equals(""))
        {
            line.setVisibility(View.VISIBLE);
            rightView.setText("");
        }
        else
        {
            line.setVisibility(View.GONE);
            rightView.setText(fillContent);
            rightView.setTextColor(getResources().getColor(
                    R.color.userInfoFill));
        }
        for (int i = 0; i < str.length; i++)
        {
            TextView tv = new TextView(context);
            tv.setLayoutParams(vlp);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.GRAY);
            tv.setBackgroundResource(R.drawable.tag_attention_2);
            tv.setText(str[i]);
            myLayout.addView(tv);
        }
    }

    /**
     * Sets row num's value to content, or to the placeholder when fillField treats content as
     * empty; the placeholder gets the userInfoFill color and real values black. Example: content
     * "" shows the placeholder in the fill color.
     */
    public void getTextLayout(LinearLayout layout, int num, String content)
    {
        TextView text = (TextView) layout.getChildAt(num).findViewById(
                R.id.right_tv);
        int fillColor = getResources().getColor(R.color.userInfoFill);
        int color = getResources().getColor(R.color.black);
        String s = fillField(content);
        if (s.equals(fillContent))
        {
            text.setTextColor(fillColor);
        }
        else
        {
            text.setTextColor(color);
        }
        text.setText(s);
    }

    /**
     * Keeps the text between the first [ and the last ], or the whole content when there is no
     * bracket or nothing lies between, then splits it on commas into tags. Example: [a,b] gives
     * the tags a and b. When nothing is left, only the value text is recolored with the fill
     * color.
     */
    public void setLable(LinearLayout layout, int num, String content)
    {
        String strs = null;
        if (content.indexOf("[") != -1)
        {
            strs = content.substring(content.indexOf("[") + 1,
                    content.lastIndexOf("]"));
        }

        if (TextUtils.isEmpty(strs))
        {
            strs = content;
        }

        if (!TextUtils.isEmpty(strs))
        {
            String str[] = getResultValues(strs);
            addChild(str, layout, num);
        }
        else
        {
            TextView text = (TextView) layout.getChildAt(num).findViewById(
                    R.id.right_tv);
            int fillColor = getResources().getColor(R.color.userInfoFill);
            if (fillField(content).equals(fillContent))
            {
                text.setTextColor(fillColor);
            }
        }
    }

    /**
     * String.split drops trailing empty strings, so a,b, gives two items.
     */
    private String[] getResultValues(String content)
    {
        String[] str = content.split(",");
        return str;
    }

    /**
     * Copies each listed key present in data into bean, creating bean on first use; keys absent
     * from data leave earlier values in place. If data is not valid JSON the exception is logged
     * and bean is left as it was.
     */
    private void setBean(String data)
    {
        try
        {
            JSONObject jobj = new JSONObject(data);
            if (bean == null)
            {
                bean = new PersonalBean();
            }
            if (jobj.has("more"))
            {
                // Raw JSON text of extra fields; addOtherLayout parses it with
                // UserInfoMoreBean.getBean.
                bean.more = jobj.getString("more");
            }
            if (jobj.has("u_clientpf"))
            {
                bean.u_clientpf = jobj.getString("u_clientpf");
            }
            if (jobj.has("u_school"))
            {
                bean.u_school = jobj.getString("u_school");
            }
            if (jobj.has("u_major"))
            {
                bean.u_major = jobj.getString("u_major");
            }
            if (jobj.has("u_telephone"))
            {
                bean.u_telephone = jobj.getString("u_telephone");
            }
            if (jobj.has("u_mobile"))
            {
                bean.u_mobile = jobj.getString("u_mobile");
            }
            if (jobj.has("u_mobile_v"))
            {
                bean.u_mobile_v = jobj.getString("u_mobile_v");
            }
            if (jobj.has("u_email"))
            {
                bean.u_email = jobj.getString("u_email");
            }
            if (jobj.has("u_email_v"))
            {
                bean.u_email_v = jobj.getString("u_email_v");
            }
            if (jobj.has("u_qq"))
            {
                bean.u_qq = jobj.getString("u_qq");
            }
            if (jobj.has("u_qq_v"))
            {
                bean.u_qq_v = jobj.getString("u_qq_v");
            }
            if (jobj.has("u_sex"))
            {
                bean.u_sex = jobj.getString("u_sex");
            }
            if (jobj.has("u_nickname"))
            {
                bean.u_nickname = jobj.getString("u_nickname");
            }
            if (jobj.has("u_birthday"))
            {
                bean.u_birthday = jobj.getString("u_birthday");
            }
            if (jobj.has("u_avtar"))
            {
                bean.u_avtar = jobj.getString("u_avtar");
            }
            if (jobj.has("u_local"))
            {
                bean.u_local = jobj.getString("u_local");
            }
            if (jobj.has("u_from"))
            {
                bean.u_from = jobj.getString("u_from");
            }
            if (jobj.has("u_interest"))
            {
                bean.u_interest = jobj.getString("u_interest");
            }
            if (jobj.has("u_language"))
            {
                bean.u_language = jobj.getString("u_language");
            }
            if (jobj.has("u_signlang"))
            {
                bean.u_signlang = jobj.getString("u_signlang");
            }
            if (jobj.has("u_frdsay"))
            {
                bean.u_frdsay = jobj.getString("u_frdsay");
            }
            if (jobj.has("u_constellation"))
            {
                bean.u_constellation = jobj.getString("u_constellation");
            }
            if (jobj.has("u_bloodtype"))
            {
                bean.u_bloodtype = jobj.getString("u_bloodtype");
            }
            if (jobj.has("u_selfsay"))
            {
                bean.u_selfsay = jobj.getString("u_selfsay");
            }
            if (jobj.has("u_likehere"))
            {
                bean.u_likehere = jobj.getString("u_likehere");
            }
            if (jobj.has("u_likecomm"))
            {
                bean.u_likecomm = jobj.getString("u_likecomm");
            }
            if (jobj.has("u_likething"))
            {
                bean.u_likething = jobj.getString("u_likething");
            }
            if (jobj.has("u_likeactive"))
            {
                bean.u_likeactive = jobj.getString("u_likeactive");
            }

        } catch (Exception e)
        {
            LogUtil.i("lwl", "异常");
        }

    }

    /**
     * Returns fillContent for null, empty or the literal text [""], and content otherwise; e.g. a
     * value of [""] shows the placeholder.
     */
    public String fillField(String content)
    {
        String result;
        if (content == null || TextUtils.isEmpty(content)
                || content.equals("[\"\"]"))
        {
            result = fillContent;
        }
        else
        {
            result = content;
        }
        return result;
    }
}
