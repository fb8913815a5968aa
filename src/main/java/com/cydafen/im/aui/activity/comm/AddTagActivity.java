/*
 * Lets the user pick one tag from five category lists, fed by type numbers 4 (love), 5 (relax), 3
 * (sport), 6 (study) and 7 (event), shown accordion-style so that one category is expanded at a
 * time. At start, init looks up the views and marks love as expanded, initialCaches fills the
 * lists from the local cache, and requestTags asks for fresh data whose responses reach
 * resolveResultData and replace the matching list. The checkedTag* fields track the expanded
 * category, and CheckedTag holds the single highlighted tag view across all lists. Confirming
 * returns that tag's title through setResult and closes the screen.
 */
package com.cydafen.im.aui.activity.comm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseNavActivity;
import com.cydafen.im.aui.activity.myinfo.params.TagParams;
import com.cydafen.im.aui.activity.myinfo.results.TagResults;
import com.cydafen.im.aui.view.RotateImageView;
import com.cydafen.im.aui.view.tag.Tag;
import com.cydafen.im.aui.view.tag.TagListView;
import com.cydafen.im.aui.view.tag.TagView;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.framework.db.dao.DataDaoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 添加标签
 */
public class AddTagActivity extends BaseNavActivity {

    public static final String TAG = "AddTagActivity";
    /**
     * 标签选择最大张数
     */
    public static final int LIMIT_NUM = 3;

    private ImageView back;
    private TextView title;
    private Button comfirm;

    /**
     * Header rows, one per category; clicking one calls onExpandTag through onClick.
     */
    private View loveLayout;
    private View sportLayout;
    private View relaxLayout;
    private View studyLayout;
    private View eventLayout;

    /**
     * One list per category; onExpandTag hides the previously expanded list before it shows the
     * new one.
     */
    private TagListView tagLove;
    private TagListView tagSport;
    private TagListView tagRelax;
    private TagListView tagStudy;
    private TagListView tagEvent;

    /**
     * Arrow icons; startAnimation is called once on the icon of the category being expanded and
     * once on the icon of the category being collapsed.
     */
    private RotateImageView switchIconLove;
    private RotateImageView switchIconSport;
    private RotateImageView switchIconRelax;
    private RotateImageView switchIconStudy;
    private RotateImageView switchIconEvent;

    /**
     * Header icons; each one keeps its normal drawable id in its view tag, set in init, so
     * resetChecked can restore it after onExpandTag has swapped in the highlighted variant.
     */
    private ImageView headerIconLove;
    private ImageView headerIconSport;
    private ImageView headerIconRelax;
    private ImageView headerIconStudy;
    private ImageView headerIconEvent;

    /**
     * The currently expanded category as a list, header and arrow. init points all three at love;
     * onExpandTag and a type-4 result reassign them.
     */
    private TagListView checkedTagLayout;
    private ImageView checkedTagHeader;
    private RotateImageView checkedTagSwitcher;
    /**
     * The single highlighted tag view, or null. It is cleared when its category is collapsed or
     * when its list is rebuilt.
     */
    private TextView CheckedTag = null;

    /**
     * Rebuilt on every confirm, so it holds either zero titles or one.
     */
    private ArrayList<String> seleTag;
    private List<Tag> listData;

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(this, R.layout.activity_add_tag);
        // init must run first, because initialCaches and later results write into the views it
        // looks up. Cached tags appear at once, and requestTags replaces them when its responses
        // arrive.
        init();
        initialCaches();
        requestTags();
    }

    /**
     * @Desc 读取标签数据
     * @Method initialCaches
     */
    private void initialCaches() {

        // A type that was never cached gives null, and its list stays empty until the network
        // result arrives.
        TagResults loveResult = getCacheTags(4);
        TagResults relaxResult = getCacheTags(5);
        TagResults sportResult = getCacheTags(3);
        TagResults studyResult = getCacheTags(6);
        TagResults eventResult = getCacheTags(7);

        if (loveResult != null) {
            ArrayList<String> data = TagResults.getTags(loveResult.data);
            // Only the love list is made visible here; the other lists keep whatever visibility
            // they already have.
            if (data != null) {
                tagLove.setVisibility(View.VISIBLE);
            }
            setUpData(tagLove, data);
        }

        if (relaxResult != null) {
            setUpData(tagRelax, TagResults.getTags(relaxResult.data));
        }

        if (sportResult != null) {
            setUpData(tagSport, TagResults.getTags(sportResult.data));
        }

        if (studyResult != null) {
            setUpData(tagStudy, TagResults.getTags(studyResult.data));
        }
        if (eventResult != null) {
            setUpData(tagEvent, TagResults.getTags(eventResult.data));
        }
    }

    /**
     * 请求标签数据
     */
    private void requestTags() {
        // resolveResultData reads each response's tag as one of these type numbers to pick the
        // list it fills.
        ApiUtil.reqeustTagsWithType(4, this);
        ApiUtil.reqeustTagsWithType(5, this);
        ApiUtil.reqeustTagsWithType(3, this);
        ApiUtil.reqeustTagsWithType(6, this);
        ApiUtil.reqeustTagsWithType(7, this);
    }

    /**
     * 读取缓存数据
     */
    private TagResults getCacheTags(int type) {
        // The cache key is a TagParams whose id is the type, the same number that requestTags
        // sends.
        TagParams params = new TagParams();
        params.id = type;
        // A missing entry comes back as null; an entry of any other class would make this cast
        // throw ClassCastException.
        return (TagResults) DataDaoHelper.getInstance().getCacheObject(params);
    }

    @SuppressLint("NewApi")
    private void init() {
        comfirm = (Button) findViewById(R.id.btn_top_title_right);
        comfirm.setVisibility(View.VISIBLE);
        // setBackground needs API 16, hence the NewApi suppression on this method.
        comfirm.setBackground(null);
        comfirm.setOnClickListener(this);

        back = (ImageView) findViewById(R.id.top_title_left_iv);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        title = (TextView) findViewById(R.id.top_title_center_tv);
        title.setText(getString(R.string.select_tag_title));

        loveLayout = findViewById(R.id.love_layout);
        studyLayout = findViewById(R.id.study_layout);
        relaxLayout = findViewById(R.id.relax_layout);
        sportLayout = findViewById(R.id.sport_layout);
        eventLayout = findViewById(R.id.event_layout);

        tagLove = (TagListView) findViewById(R.id.love_tag);
        tagStudy = (TagListView) findViewById(R.id.study_tag);
        tagRelax = (TagListView) findViewById(R.id.relax_tag);
        tagSport = (TagListView) findViewById(R.id.sport_tag);
        tagEvent = (TagListView) findViewById(R.id.activity_tag);

        switchIconLove = (RotateImageView) findViewById(R.id.switch_icon_love);
        switchIconStudy = (RotateImageView) findViewById(R.id.switch_icon_study);
        switchIconRelax = (RotateImageView) findViewById(R.id.switch_icon_relax);
        switchIconSport = (RotateImageView) findViewById(R.id.switch_icon_sport);
        switchIconEvent = (RotateImageView) findViewById(R.id.switch_icon_school);

        headerIconLove = (ImageView) findViewById(R.id.love_header_icon);
        headerIconStudy = (ImageView) findViewById(R.id.study_header_icon);
        headerIconRelax = (ImageView) findViewById(R.id.relax_header_icon);
        headerIconSport = (ImageView) findViewById(R.id.sport_header_icon);
        headerIconEvent = (ImageView) findViewById(R.id.shcool_header_icon);

        loveLayout.setOnClickListener(this);
        studyLayout.setOnClickListener(this);
        relaxLayout.setOnClickListener(this);
        sportLayout.setOnClickListener(this);
        eventLayout.setOnClickListener(this);

        // 初始化状态
        checkedTagLayout = tagLove;
        checkedTagHeader = headerIconLove;
        checkedTagSwitcher = switchIconLove;
        // Animating the love arrow at start makes it match love being the initially expanded
        // category, so the first collapse animates it back.
        switchIconLove.startAnimation();

        // resetChecked casts these tags back to Integer to restore the normal icon, so every
        // header must be tagged here before any category can be collapsed.
        headerIconLove.setTag(R.drawable.love_header_icon);
        headerIconStudy.setTag(R.drawable.study_header_icon);
        headerIconRelax.setTag(R.drawable.relax_header_icon);
        headerIconSport.setTag(R.drawable.sport_header_icon);
        headerIconEvent.setTag(R.drawable.event_header_icon);

    }

    private void setUpData(TagListView tagListView, ArrayList<String> titles) {
        // If the highlighted tag belongs to the list that is about to be cleared, drop the
        // reference so that confirming cannot return a title from a removed view.
        if (CheckedTag != null && CheckedTag.getParent() == tagListView) {
            CheckedTag = null;
        }
        // Clearing first means a refresh replaces the list rather than appending to it; a null or
        // empty titles list leaves the category blank.
        tagListView.removeAllViews();
        if (titles != null && titles.size() != 0) {
            ArrayList<Tag> tags = new ArrayList<Tag>();
            for (int i = 0; i < titles.size(); i++) {
                Tag tag = new Tag();
                // Ids are positions 0 to n-1 in titles, so they are unique only within a single
                // category.
                tag.setId(i);
                // 为标签列表，不再显示check图片
                tag.setChecked(true);
                tag.setTitle(titles.get(i));
                tags.add(tag);
            }
            tagListView.setTags(tags);
            tagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {

                @Override
                public void onTagClick(TagView view, Tag tag) {

                    TagView tagView = (TagView) view;
                    // 单选样式
                    if (CheckedTag != null) {
                        CheckedTag.setTextColor(getResources().getColor(R.color.black));
                        CheckedTag.setBackgroundResource(R.drawable.tag_bg);
                    }

                    // The previous highlight is reset above before the clicked view takes over
                    // CheckedTag, so at most one tag is ever drawn as selected.
                    CheckedTag = tagView;
                    CheckedTag.setTextColor(getResources().getColor(R.color.white));
                    tagView.setBackgroundResource(R.drawable.tag_checked_pressed);

                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.love_layout:
                // Each case passes its list, its icons and its highlighted header drawable.
                // Clicking the category that is already expanded does nothing.
                onExpandTag(tagLove, headerIconLove, switchIconLove, R.drawable.love_header_icon_on);
                break;

            case R.id.relax_layout:
                onExpandTag(tagRelax, headerIconRelax, switchIconRelax, R.drawable.relax_header_icon_on);
                break;

            case R.id.sport_layout:
                onExpandTag(tagSport, headerIconSport, switchIconSport, R.drawable.sport_header_icon_on);
                break;

            case R.id.study_layout:
                onExpandTag(tagStudy, headerIconStudy, switchIconStudy, R.drawable.study_header_icon_on);
                break;

            case R.id.event_layout:
                onExpandTag(tagEvent, headerIconEvent, switchIconEvent, R.drawable.event_header_icon_on);
                break;

            case R.id.top_title_left_iv: // 返回
                finish();
                break;

            case R.id.btn_top_title_right:
                // 完成
                returnSelect();
                // Returns the highlighted tag, if there is one, to the caller.
                break;
        }
    }

    private void onExpandTag(TagListView tagListView, ImageView header, RotateImageView switcherIcon,
            int id) {
        // Compares view ids, so clicking the expanded category again is ignored and a category
        // cannot be collapsed by itself.
        if (checkedTagLayout.getId() != tagListView.getId()) {
            // Switching category drops the highlight, so the returned tag always comes from the
            // category that is open.
            if (CheckedTag != null) {
                // 清除标签样式
                CheckedTag.setTextColor(getResources().getColor(R.color.black));
                CheckedTag.setBackgroundResource(R.drawable.tag_bg);
                CheckedTag = null;
            }

            // resetChecked acts on the old checked* fields, so it has to run before they are
            // reassigned below.
            resetChecked();
            checkedTagLayout = tagListView;
            checkedTagHeader = header;
            checkedTagSwitcher = switcherIcon;
            // Shows the highlighted header drawable; resetChecked later restores the normal one
            // from the view's tag.
            header.setImageResource(id);
            tagListView.setVisibility(View.VISIBLE);
            checkedTagLayout = tagListView;
            switcherIcon.startAnimation();

        }
    }

    private void resetChecked() {
        // 清除其他层选中状态
        if (checkedTagLayout != null) {
            checkedTagLayout.setVisibility(View.GONE);
        }
        if (checkedTagHeader != null) {
            // This unboxing throws if the header lacks the Integer tag that init sets.
            int idx = (Integer) checkedTagHeader.getTag();
            checkedTagHeader.setImageResource(idx);
        }
        // 收起类型框
        if (checkedTagSwitcher != null) {
            checkedTagSwitcher.startAnimation();
        }
    }

    @Override
    public void resolveResultData(IResult result) {
        super.resolveResultData(result);
        if (result.rcode == 0 && result instanceof TagResults && result != null) {
            TagResults tags = (TagResults) result;
            // The tag must be an Integer type number for this unboxing cast to work; a type
            // outside 3 to 7 falls through the switch and is ignored.
            int idx = (Integer) tags.getTag();
            switch (idx) {
                // A love result also forces love open: it clears the highlight, collapses the
                // current category and expands love. For example, if sport is open when this
                // arrives, the sport list hides and the love list shows.
                case 4:
                    if (CheckedTag != null) {
                        CheckedTag.setTextColor(getResources().getColor(R.color.black));
                        CheckedTag.setBackgroundResource(R.drawable.tag_bg);
                        CheckedTag = null;
                    }
                    resetChecked();
                    checkedTagLayout = tagLove;
                    checkedTagHeader = headerIconLove;
                    checkedTagSwitcher = switchIconLove;
                    tagLove.setVisibility(View.VISIBLE);
                    switchIconLove.startAnimation();
                    setUpData(tagLove, TagResults.getTags(((TagResults) result).data));
                    return;
                case 5:
                    // The other types only refill their own list; setUpData drops the highlight if
                    // that highlight was in this list.
                    setUpData(tagRelax, TagResults.getTags(((TagResults) result).data));
                    return;
                case 3:
                    setUpData(tagSport, TagResults.getTags(((TagResults) result).data));
                    return;
                case 6:
                    setUpData(tagStudy, TagResults.getTags(((TagResults) result).data));
                    return;
                case 7:
                    setUpData(tagEvent, TagResults.getTags(((TagResults) result).data));
                    return;
            }

        }

    }

    public void returnSelect() {
        // The activity named here is not started; the intent only carries the extra back to the
        // caller through setResult.
        Intent intent = new Intent(this, PublishTopicActivity.class);
        seleTag = new ArrayList<String>();
        if (CheckedTag != null)
            seleTag.add(CheckedTag.getText().toString());
        // Under the key extra_select_tag, the list holds the single highlighted title, or is empty
        // if nothing was picked.
        intent.putStringArrayListExtra("extra_select_tag", seleTag);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
