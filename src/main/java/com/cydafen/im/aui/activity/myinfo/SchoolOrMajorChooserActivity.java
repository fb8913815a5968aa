/*
 * Lets the user pick a school or a major from a list chosen by the flag extra, and narrows that
 * list as a keyword is typed. The done button returns the checked item's text and the flag with
 * RESULT_OK. Title and flag come from the launching intent, or from the saved state after the
 * activity is re-created.
 */
package com.cydafen.im.aui.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseNavActivity;
import com.cydafen.im.aui.activity.myinfo.adapter.SchoolMajorAdapter;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;

import java.util.ArrayList;

public class SchoolOrMajorChooserActivity extends BaseNavActivity {

    public final static int FLAG_SCHOOL = 1;
    public final static int FLAG_MAJOR = 2;
    public final static String FLAG = "flag";

    public static final String TITLE = "title";
    public static final String RESULT_NAME = "result_name";
    public static final String RESULT_FLAG = "result_flag";

    public static final String TAG = "SchoolOrMajorChooserActivity";
    /**
     * Request codes that MyInfoActivity uses to tell school results from major results.
     */
    public static final int REQUEST_SCHOOL_CODE = 1011;
    public static final int REQUEST_MAJOR_CODE = 1012;
    private ListView mListView;
    private SchoolMajorAdapter majorAdapter;
    private String[] array;
    private EditText editor;
    private View searchBtn;
    private int flag;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(this, R.layout.activity_shcool_major_chooser);
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(TITLE);
            flag = savedInstanceState.getInt(FLAG);
        } else {
            title = getIntent().getStringExtra(TITLE);
            // Without the extra the flag is -1, which matches neither branch below, so the adapter
            // gets no data.
            flag = getIntent().getIntExtra(FLAG, -1);
        }
        setTopTitle(title);
        setRightText("完成");
        showRightTextButton(true);
        showLeftButton(true);
        searchBtn = findViewById(R.id.search_icon);
        editor = (EditText) findViewById(R.id.editor);
        mListView = (ListView) findViewById(R.id.school_major_list);
        majorAdapter = new SchoolMajorAdapter(this);
        // 根据flag 使用学校或者专业Array
        if (flag == FLAG_SCHOOL) {
            array = getResources().getStringArray(R.array.school_array);
            // The school list starts from the built-in resultArray, while keyword filtering
            // searches the resource array loaded just above.
            majorAdapter.setData(resultArray);
            editor.setHint("请输入大学");
        } else if (flag == FLAG_MAJOR) {
            array = getResources().getStringArray(R.array.major_array);
            majorAdapter.setData(array);
            editor.setHint("请输入专业");
        }
        mListView.setAdapter(majorAdapter);

        editor.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String[] newArrays = fitlerArrayWtihKeyWord(s.toString());
                // A blank keyword restores the starting list; otherwise the matches are shown,
                // even when there are none.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    majorAdapter.setData(flag == FLAG_SCHOOL ? resultArray : array);
                } else {
                    majorAdapter.setData(newArrays);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 监听完成按钮的点击
        setRightTextClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.collapseSoftInputMethod(SchoolOrMajorChooserActivity.this);
                Intent intent = new Intent();
                // Returns the adapter's checked item text together with the flag; the caller tells
                // school from major by its request code.
                intent.putExtra(RESULT_NAME, majorAdapter.getCheckItemText());
                intent.putExtra(RESULT_FLAG, flag);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Field initialisers run when the activity is constructed, so this list is ready before
     * onCreate even though it is declared after it.
     */
    private String[] resultArray = new String[] { "香港大学", "深圳大学", "深圳信息职业技术学院", "深圳市广播电视大学", "清华大学", "北京大学", "广州大学",
            "华南理工大学", "南方科技大学", "桂林理工大学", "广西大学", "东北大学", "上海交通大学" };

    /**
     * 根据keyWord 来匹配专业或者学校名称
     */
    private String[] fitlerArrayWtihKeyWord(String keyWord) {
        // A name matches if it contains the keyword or the keyword contains it. With names abc and
        // xyz, keyword ab matches abc, and keyword abcd also matches abc. A blank keyword breaks
        // out on the first pass and returns an empty array.
        ArrayList<String> list = new ArrayList<String>();
        for (String name : array) {
            if (TextUtils.isEmpty(keyWord) || keyWord.trim().equals("")) {
                break;
            }
            if (name.contains(keyWord) || keyWord.contains(name)) {
                list.add(name);
            }
        }
        return list.toArray(new String[] {});
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the values read from the intent, so a re-created activity keeps its list type and
        // title.
        outState.putInt(FLAG, flag);
        outState.putString(TITLE, title);
    }
}
