/*
 * Hosts a two-page profile screen: a ViewPager with MyInfoFragment and SettingFragment sits inside
 * a ScrollView, and two tabs switch between the pages through TabController. The pager's height is
 * set by hand. Page 0 takes the sum of the list, grid and info heights that MyInfoFragment reports
 * through a listener, and other pages are measured. Changing an image takes two asynchronous
 * steps. UploadImg sends the file, stores the returned URL and local path, and asks the server to
 * attach that URL as the avatar or as an album photo; resolveResultData applies the change locally
 * when that second request succeeds. Edit screens come back through onActivityResult, which hands
 * their data to the fragment and requests an info update.
 */
package com.cydafen.im.aui.activity.myinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseAlbumFragmentActivity;
import com.cydafen.im.aui.activity.myinfo.adapter.ViewPagerAdapter;
import com.cydafen.im.aui.activity.myinfo.bean.UserInfo;
import com.cydafen.im.aui.activity.myinfo.fragment.MyInfoFragment;
import com.cydafen.im.aui.activity.myinfo.fragment.SettingFragment;
import com.cydafen.im.aui.activity.myinfo.results.AddAlbumPhotoResult;
import com.cydafen.im.aui.activity.myinfo.results.UpdateHeadUrlResult;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.framework.net.NetUtility;
import com.cydafen.im.framework.net.OnUpoadListenerImpl;
import com.cydafen.im.framework.pojos.UploadEntity;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;

/**
 * 个人信息Activity，负责管理{@link MyInfoFragment}，{@link SettingFragment}
 */
public class MyInfoActivity extends BaseAlbumFragmentActivity implements View.OnClickListener {
    public static final String TAG = "MyInfoActivity";
    private ViewPager viewPager;

    private TextView tabInfoSetting;
    private TextView tabMyInfo;

    private TabController mController;
    private MyInfoFragment myInfoFragment;
    private SettingFragment settingFragment;
    private ViewPagerAdapter mAdapter;
    private View backBtn;
    private ImageView headerIcon;
    private UserInfo mUserInfo;

    private ImageView bg;
    private String uid;

    private ScrollView mScrollView;

    private int viewPagerHeight = 0;

    /**
     * Parts of page 0's height as last reported by MyInfoFragment; configViewHeight adds them up,
     * and each part stays 0 until its first report.
     */
    private int gridHegiht = 0;
    private int listHegiht = 0;
    private int infoLayoutHeight = 0;

    /**
     * URL returned by the file upload and the local path of that file, kept until the follow-up
     * head-URL or album request answers; a newer upload overwrites both, so a result is always
     * applied with the values of the upload that ran last.
     */
    private String paddingUploadUrl;
    private String paddingUploadLocalPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        // The uid read here is passed to both fragments and to each upload and update request.
        this.uid = mPreHelper.getUid();
        backBtn = findViewById(R.id.back_btn);
        tabInfoSetting = (TextView) findViewById(R.id.info_setting_tab);
        tabMyInfo = (TextView) findViewById(R.id.my_info_tab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        mScrollView = (ScrollView) findViewById(R.id.scrollview);
        headerIcon = (ImageView) findViewById(R.id.head_img);
        bg = (ImageView) findViewById(R.id.bgimg);

        ArrayList<TextView> tabs = new ArrayList<TextView>();
        tabs.add(tabMyInfo);
        tabs.add(tabInfoSetting);
        tabMyInfo.setOnClickListener(this);
        tabInfoSetting.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        myInfoFragment = new MyInfoFragment();
        settingFragment = new SettingFragment();

        myInfoFragment.setUid(uid);
        settingFragment.setUid(uid);

        myInfoFragment.setPreHelper(mPreHelper);
        settingFragment.setPreHelper(mPreHelper);

        // 监听myInfoFragment InfoView 是否load
        // 如果load完了 ，更新头像和设置界面
        myInfoFragment.setInfoLoadedListener(mOnInfoLoadedListener);
        // 监听myInfoFragment 是否点击了Add，弹出选择图片对话框
        myInfoFragment.setAddClickedListener(addClickedListener);
        // 监听myInfoFragment 的高度
        myInfoFragment.setHeightListener(heightListener);

        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(myInfoFragment);
        fragments.add(settingFragment);

        // List order matters: tab index 0 and 1 match fragment index 0 and 1, so a tab position is
        // also a pager page.
        mController = new TabController(this, tabs, viewPager);
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(mAdapter);
        // A limit equal to the tab count (2) keeps both pages created while off screen, so
        // resetViewPagerHeight can find a child view to measure.
        viewPager.setOffscreenPageLimit(tabs.size());
        viewPager.setOnPageChangeListener(mChangeListener);

        // Highlights the first tab; TabController also moves the pager, which is already on page 0
        // here.
        mController.selectedItem(0);

        // 在第一个绘制之前，就注册一个监听器，修改viewPager 布局的高度。
        viewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // The listener removes itself so the resize runs once; returning false cancels
                // this draw pass, and the layout with the new height is drawn on the next pass
                // instead.
                viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
                resetViewPagerHeight(0);
                return false;
            }
        });

        headerIcon.setOnClickListener(this);
        // Shows a thumbnail of the stored avatar at once, built from the saved URL plus the
        // _80.thumb suffix, until onInfoLoaded swaps in the loaded avatar.
        Utils.displayImage(headerIcon, R.drawable.default_girl, mPreHelper.getHeadUrl() + "_80.thumb");
    }

    /**
     * Sets the pager height to the natural height of the pager's child view at the given index.
     * measure(0, 0) passes an UNSPECIFIED spec of size 0, so the child reports its full content
     * height without a limit; a child that needs 1400 px makes the pager 1400 px tall. If no child
     * exists at that index yet, nothing changes. The cast requires the pager to sit in a
     * LinearLayout.
     */
    public void resetViewPagerHeight(int position) {
        View child = viewPager.getChildAt(position);
        if (child != null) {
            child.measure(0, 0);
            int h = child.getMeasuredHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();

            params.height = h;
            viewPager.setLayoutParams(params);
            viewPagerHeight = h;
            LogUtil.debug(TAG, "viewPagerHeight: " + viewPagerHeight);
            // 让ScrollView保持在顶部
            mScrollView.scrollTo(0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled edit screen, only reach the final log.
        // For each accepted code the returned data is merged into the fragment before
        // requestUpdateInfo is called.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                myInfoFragment.intentTagCallback(data);
                myInfoFragment.requestUpdateInfo();
            } else if (requestCode == SchoolOrMajorChooserActivity.REQUEST_MAJOR_CODE) {
                myInfoFragment.intentMajorCallback(data);
                myInfoFragment.requestUpdateInfo();
            } else if (requestCode == SchoolOrMajorChooserActivity.REQUEST_SCHOOL_CODE) {
                myInfoFragment.intentSchoolCallback(data);
                myInfoFragment.requestUpdateInfo();
            } else if (requestCode == 1050) {
                myInfoFragment.intentNickname(data);
                myInfoFragment.requestUpdateInfo();
                // A null intent returns here, so no nickname is written to preferences and neither
                // log line runs.
                if (data == null) {
                    return;
                }
                String name = data.getStringExtra("extra_nickname");
                mPreHelper.setString(Constant.User.NICK_NAME, name);
            }
            LogUtil.debug(TAG, "REQUEST_TAG_CODE");
        }
        LogUtil.debug(TAG, "requestCode : " + requestCode + "  resultCode : " + resultCode);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; the switch then covers the back button, the
        // avatar and the two tabs.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.back_btn:
            finish();
            break;
        case R.id.head_img:
            // FLAG_ACTIVITY marks the pick as an avatar change, while the fragment's add button
            // uses FLAG_FRAGMENT for an album addition.
            showSelectImgDialog(FLAG_ACTIVITY);
            break;
        case R.id.my_info_tab:
            mController.selectedItem(0);
            break;
        case R.id.info_setting_tab:
            mController.selectedItem(1);
            break;
        }
    }

    @Override
    public void resolveResultData(IResult result) {
        super.resolveResultData(result);
        if (result instanceof UpdateHeadUrlResult) {
            if (result.rcode == 0) {
                if (mUserInfo != null) {
                    mUserInfo.u_avtar = paddingUploadUrl;
                }

                mPreHelper.setHeadUrl(paddingUploadUrl);
                myInfoFragment.addImg(paddingUploadLocalPath);
                Utils.displayImage(headerIcon, R.drawable.default_girl,
                        ImageDownloader.Scheme.FILE.wrap(paddingUploadLocalPath));
                LogUtil.error(TAG, "UpdateHeadUrlResult");
            }
        } else if (result instanceof AddAlbumPhotoResult) {
            if (result.rcode == 0) {
                myInfoFragment.addImg(paddingUploadLocalPath);
            }
            LogUtil.error(TAG, "AddAlbumPhotoResult");
        } else if (result.rcode == 0) {
            LogUtil.error(TAG, "IResult");
            myInfoFragment.requestMyInfo();
        }
    }

    /**
     * Receives the loaded profile: it refreshes the header avatar, passes the data to
     * SettingFragment and caches it in mUserInfo, which resolveResultData later edits. A null
     * profile leaves all of these as they were.
     */
    private MyInfoFragment.OnInfoLoadedListener mOnInfoLoadedListener = new MyInfoFragment.OnInfoLoadedListener() {

        @Override
        public void onInfoLoaded(UserInfo userData) {
            if (userData != null) {
                Utils.displayImage(headerIcon, R.drawable.default_girl, userData.u_avtar);
                settingFragment.setUserInfo(userData);
                mUserInfo = userData;
            }
        }

        @Override
        public void onInfoLoaded() {
            if (viewPager.getCurrentItem() == 0) {
            }
        }
    };

    private MyInfoFragment.OnAddClickedListener addClickedListener = new MyInfoFragment.OnAddClickedListener() {

        @Override
        public void onAddedPhotoClicked() {
            showSelectImgDialog(FLAG_FRAGMENT);
        }
    };

    /**
     * Points NetUtility's upload URL at a fixed base plus the action, then uploads the named file
     * from the IM image directory for this uid. On rcode 0 the album refresh is posted through
     * runOnUiThread, so it runs on the main thread whatever thread delivers the callback; a null
     * entity or a nonzero rcode does nothing.
     */
    public void Upload(String fileName, String action) {
        NetUtility.setUploadURL("http://api.example/" + action);
        NetUtility.upload(Constant.Path.IM_IMAGE_DIR + "/" + fileName, new OnUpoadListenerImpl() {
            @Override
            public void onPostExecute(UploadEntity succeed) {
                if (succeed != null) {
                    if (succeed.rcode == 0) {
                        LogUtil.error(TAG, "上传成功");
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                myInfoFragment.requestAblum();
                            }
                        });
                    }
                }
            };

        }, uid);

    }

    /**
     * First step of an image change: it uploads the file and, on rcode 0 with data present, saves
     * the returned URL and local path before sending the second request chosen by the activity's
     * flag field. A missing image or url object in the response throws a NullPointerException,
     * which is caught and printed, so no second request is sent.
     */
    public void UploadImg(final String fileName) {
        ApiUtil.uploadImg(fileName, new OnUpoadListenerImpl() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(UploadEntity succeed) {
                if (succeed != null) {
                    if (succeed.rcode == 0) {
                        // 上传成功
                        if (succeed.data != null) {
                            try {
                                LogUtil.error(TAG, "头像 上传成功");
                                paddingUploadUrl = succeed.data.image.url;
                                paddingUploadLocalPath = Constant.Path.IM_IMAGE_DIR + "/" + fileName;
                                // 判断是修改头像 还是修改相册
                                if (flag == FLAG_ACTIVITY) {
                                    ApiUtil.updateHeadImgUrl(paddingUploadUrl, uid, MyInfoActivity.this);
                                } else if (flag == FLAG_FRAGMENT) {
                                    ApiUtil.uploadAlbumImgUrl(paddingUploadUrl, uid, MyInfoActivity.this);
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            };
        });
    }

    @Override
    public void getImageByAlbum(int flag, final String path, final String fileName) {
        Log.e(TAG, "fileName:" + fileName);
        // 只有成功获取到图片 才会开始上传
        if (fileName != null) {
            if (flag == FLAG_ACTIVITY) {
                new File(path);
                // 如果打开是ACTIVITY 是修改头像
                UploadImg(fileName);
                LogUtil.debug(TAG, "FLAG_ACTIVITY: " + uid);
            } else if (flag == FLAG_FRAGMENT) {
                // 如果打开是Fragment 是修改相册
                LogUtil.debug(TAG, "FLAG_FRAGMENT: " + uid);
                UploadImg(fileName);
            }
        }
    }

    /**
     * Method for changing the viewPager height depends on its child
     */
    private ViewPager.OnPageChangeListener mChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            mController.selectedItem(position);
            // If selected is first page,use configViewHeight() to
            // calculate height

            if (position == 0) {
                // Page 0 is sized from the parts the fragment reported instead of by measuring;
                // the other page is measured directly.
                configViewHeight();
            } else {
                resetViewPagerHeight(position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Sets the pager height to the sum of the three reported parts of page 0, then scrolls back to
     * the top. For example, list 600, grid 300 and info 200 give 1100 px; any part not yet
     * reported counts as 0.
     */
    private void configViewHeight() {

        int total = listHegiht + gridHegiht + infoLayoutHeight;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();

        params.height = total;
        viewPager.setLayoutParams(params);
        LogUtil.error(TAG, "total: " + total);
        mScrollView.scrollTo(0, 0);
    }

    /**
     * Each report stores its part and resizes the pager right away when page 0 is showing.
     */
    private MyInfoFragment.MyInfoFragmentListener heightListener = new MyInfoFragment.MyInfoFragmentListener() {

        @Override
        public void onNewListHeight(int hegiht) {
            // The part is stored even while page 1 shows, so a later switch to page 0 rebuilds the
            // total from current values.
            listHegiht = hegiht;
            if (viewPager.getCurrentItem() == 0) {
                configViewHeight();
            }
            LogUtil.error(TAG, "onNewListHeight: " + hegiht);
        }

        @Override
        public void onNewGridHeight(int hegiht) {
            gridHegiht = hegiht;
            if (viewPager.getCurrentItem() == 0) {
                configViewHeight();
            }
            LogUtil.error(TAG, "onNewGridHeight: " + hegiht);
        }

        @Override
        public void onInfoLayoutHeight(int hegiht) {
            infoLayoutHeight = hegiht;
            LogUtil.error(TAG, "onInfoLayoutHeight: " + hegiht);
            if (viewPager.getCurrentItem() == 0) {
                configViewHeight();
            }
        }
    };
}
