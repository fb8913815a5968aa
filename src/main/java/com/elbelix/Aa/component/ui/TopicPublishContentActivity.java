/*
 * Activity screen where a user writes a post, attaches pictures, and then either stages it as a
 * topic entry or submits it to a memory section. onCreate reads topic_id and section_id from the
 * launching intent. A non-null section_id selects the memory path, which runs MemoryPostBlog on
 * TApplication.poolProxy and handles its reply in the handler. Otherwise the topic path fills the
 * static topicBean and finishes with isPublic set to 1. Pictures picked in ImageSelectActivity
 * come back through onActivityResult, are stored in topicBean's temp file list and are shown as
 * thumbnails in a horizontal strip, while the visibility, tag and time choices wait in tvFlag,
 * themeTag and themeTime until publish reads them.
 */
package com.elbelix.Aa.component.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.activity.AddTmemeActivity;
import com.elbelix.Aa.activity.ImageSelectActivity;
import com.elbelix.Aa.bean.MemoryBean;
import com.elbelix.Aa.bean.TopicContentClistBean;
import com.elbelix.Aa.component.CameraAlbumTools;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.DateUtil;
import com.elbelix.Aa.util.PublicActivityUtil;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.MemoryPostBlog;
import com.elbelix.Aa.zone.SpaceControllerUploadImage;
import com.elbelix.Aa.zone.TopicControllerPostBlog;
import com.cydafen.im.R;
import com.vallarex.db.CountNumUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.tencent.view.util.MyToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;

/**
 *          话题  发布内容页面 
 */
public class TopicPublishContentActivity extends BaseActivity implements View.OnClickListener{
    
    /**
     * Request codes for the camera and the gallery chooser started from the dialog. Neither has
     * its own case in onActivityResult, so their results fall to CameraAlbumTools in the default
     * branch.
     */
    private static final int TALK_PHOTO_CODE = 104;
    private static final int LOCAL_PHOTO_CODE = 105;
    private static final int GET_PICKED_WITH_DATA=106;
    
    private ImageView top_title_left_iv;
    private TextView top_title_right_tv;
    private TextView top_title_center_tv;
    private EditText edit_title;
    private EditText edit_content;
    private ImageView ivAdd_photo;
    private Bitmap bitmap;
    private TextView tvPublic;
    private TextView tvMyself;
    private TextView tvFriend;
    
    private TextView tvPublic_sel;
    private TextView tvMyself_sel;
    private TextView tvFriend_sel;
    
    /**
     * Written by the 1301 upload message; on the topic path it is overwritten with the JSON of
     * imgList just before publishing.
     */
    String imgURL;
    String content;
    String title;
    
    /**
     * Visibility code copied into topicBean. The tvPublic, tvFriend and tvMyself clicks set it to
     * "1", "2" and "3".
     */
    String tvFlag = "1";//默认公开
    
    public Button addTheme;
    private LinearLayout newPushSelect;//可见性选择
    
    private LinearLayout publicFilterLayout;//展示可见性LinearLayout
    
    private TextView noLimiteTime;//不限时
    private TextView weekTime;//周末
    private TextView appointTime;  //指定时间
    
    /**
     * 美好详情页ID
     */
    private String memorySectionId = null;
    /**
     * Set when a publish starts, so a second press of the title-bar button only shows a wait
     * toast. The handler clears it again on failure.
     */
    private boolean isPublish;                                //是否发布
    private MemoryBean memoryBean = null;
    private static String[] autoString = {};
    /**
     * Empty means no time limit. themeSelect sets "平时周末" for index 1, and showDatePick sets a
     * year-month-day string.
     */
    private String themeTime="";
    private boolean sinaBool = false; 
    /**
     * JSON tag built in onActivityResult from AddTmemeActivity's reply. While it is empty the
     * topic path refuses to publish.
     */
    private String themeTag = "";
    private CheckBox publicShareBox;//分享到微薄
    
    /**
     * Static, so the staged topic stays reachable after finish(). onCreate replaces it with a
     * fresh bean on each launch.
     */
    public static TopicContentClistBean topicBean = null;
    private String topic_id;             //话题ID 参数
    
    private File tempFile;      //选中的照片

    private Dialog onDialog;    // 对话框
    private Button TakingPic;   //相机
    private Button photoPic;    //相册
    private Button localPic;    //网络头像
    private Button exitBtn;
    private HorizontalScrollView horizontalScrollView1;
    private LinearLayout center_hl;
    
    /**
     * Static flag reset to 0 in onCreate and raised to 1 only when a topic is staged or the 16400
     * reply reports success. It can therefore still be read after this activity is gone.
     */
    public static int isPublic = 0;
    private Bitmap drawable;
    
    private Button btn_top_title_right;
    
    /**
     * Server image addresses gathered from 1301 upload messages. The topic path turns them into
     * JSON and the memory path into a String array.
     */
    private ArrayList<String> imgList = new ArrayList<String>();
    private String address = "";
    
    CameraAlbumTools mCameraAlbumTools;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.topic_publish_content);
       
        // The static bean is replaced before initView, so the picker extra and setTopicBean both
        // start from this instance.
        topicBean = new TopicContentClistBean();
        //获取 参数
        Intent intent = getIntent();// getIntent获取传递的话题
        topic_id = intent.getStringExtra("topic_id");
        memorySectionId = intent.getStringExtra("section_id");//美好标识ID
        address = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.address);
        // Cleared on each launch so a value left from an earlier publish is not read again.
        isPublic = 0;
        initView();
        initPhoto();
        initTime();
    }
    
    private void initPhoto(){
        mCameraAlbumTools = new CameraAlbumTools(this);
        
        // Crop is turned off here. onActivityResult tests isCrop to decide whether to read the
        // picture with getBitmap.
        mCameraAlbumTools.setCrop(false);
    }

    private void initView() {
        horizontalScrollView1 = (HorizontalScrollView)findViewById(R.id.horizontalScrollView1);
        ivAdd_photo = (ImageView) findViewById(R.id.ivAdd_photo);
        ivAdd_photo.setOnClickListener(listener);
        
        center_hl = (LinearLayout)findViewById(R.id.center_hl);
        top_title_center_tv = (TextView) findViewById(R.id.top_title_center_tv);

        top_title_right_tv = (TextView) findViewById(R.id.top_title_right_tv);
        // The plain right text is hidden and the right button shown instead; the button is the
        // publish trigger handled in listener.
        top_title_right_tv.setVisibility(View.GONE);
        
        btn_top_title_right = (Button)findViewById(R.id.btn_top_title_right);
        btn_top_title_right.setVisibility(View.VISIBLE);
        btn_top_title_right.setOnClickListener(listener);
        
        top_title_left_iv = (ImageView) findViewById(R.id.top_title_left_iv);
        top_title_left_iv.setOnClickListener(listener);

        top_title_center_tv.setText("发布内容");
        edit_title = (EditText) findViewById(R.id.edit_title);
        edit_content = (EditText) findViewById(R.id.edit_content);

        //tv选项   1--公开，2--好友可见，3--自己可见
        tvPublic = (TextView) findViewById(R.id.tvPublic);//公开
        tvMyself = (TextView) findViewById(R.id.tvMyself);//自己可见
        tvFriend = (TextView) findViewById(R.id.tvFriend);//好友可见
        
        tvPublic_sel = (TextView) findViewById(R.id.tvPublic_sel);//公开
        tvMyself_sel = (TextView) findViewById(R.id.tvMyself_sel);//自己可见
        tvFriend_sel = (TextView) findViewById(R.id.tvFriend_sel);//好友可见

        tvPublic.setOnClickListener(listener);
        tvMyself.setOnClickListener(listener);
        tvFriend.setOnClickListener(listener);
        
        addTheme = (Button) findViewById(R.id.newPushTopic);
        // The tag button, the visibility row and the three time options use the activity's own
        // onClick. The title bar, photo and visibility options use the listener field.
        addTheme.setOnClickListener(this);
        
        newPushSelect = (LinearLayout) findViewById(R.id.newPushSelect);
        publicFilterLayout = (LinearLayout) findViewById(R.id.publicFilterLayout);
        noLimiteTime = (TextView)findViewById(R.id.noLimiteTime);
        weekTime = (TextView)findViewById(R.id.weekTime);
        appointTime = (TextView)findViewById(R.id.appointTime);
        publicShareBox = (CheckBox)findViewById(R.id.publicShareBox);
        // Keeps the share checkbox state in sinaBool.
        publicShareBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean bool) {
                sinaBool = bool;
            }
        });
        newPushSelect.setOnClickListener(this);
        noLimiteTime.setOnClickListener(this);
        weekTime.setOnClickListener(this);
        appointTime.setOnClickListener(this);
        // Writes the appointed-time label from the year, month and day fields as they stand at
        // this point.
        setDefaultDate();
    }
    
    /**
     * Click handler for the title bar, the add-photo image, the three visibility options and the
     * dialog buttons' ids.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @SuppressLint("ResourceAsColor")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.top_title_left_iv:
                finish();
                break;

            case R.id.btn_top_title_right:
                // Blocks a repeat submit while a memory post runs or after a topic was already
                // staged.
                if(isPublish){
                    Toast.makeText(getApplicationContext(), "内容正在发布中，请稍候...", Toast.LENGTH_SHORT).show();
                }else{
                    content = edit_content.getText().toString();//发布内容
                    String uid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
                    String writer = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.Nick_name);
                    String headImg = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.headimg);
                    Log.i("lm", "内容："+content+"-topic_id："+topic_id+"-uid："+uid+"-imgURL："+imgURL+"-选项："+tvFlag);
                    
                    // A section id means the post goes to a memory section. A MemoryBean is filled
                    // now so the handler's case 1 can return it with the result.
                    if (memorySectionId != null) {
                        memoryBean = new MemoryBean();
                        memoryBean.setContent(content);
                        // An empty list is stored as null rather than as a zero-length array.
                        if(imgList!=null && !imgList.isEmpty()){
                            String[] listArr = new String[imgList.size()];
                            String[] listArr1 = imgList.toArray(listArr);
                            memoryBean.setImageList(listArr1);
                        }else{
                            memoryBean.setImageList(null);
                        }
                        memoryBean.setU_nickname(writer);
                        memoryBean.setWriter(writer);
                        memoryBean.setUid(uid);
                        memoryBean.setU_avtar(headImg);
                        // section_id must be numeric; a non-numeric value throws
                        // NumberFormatException here.
                        memoryBean.setSection(Integer.parseInt(memorySectionId));
                    }
                    
                    if(memorySectionId == null){
                        // On the topic path the uploaded addresses become a JSON string, then
                        // setTopicBean copies content, tag, time and visibility into the static
                        // bean.
                        imgURL = PublicActivityUtil.getJsonByList(imgList);
                    setTopicBean();
                    // Two checks run in order: empty content first, then a missing tag. Only when
                    // both pass does the screen close with isPublic set to 1.
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(getApplicationContext(), "你得写点什么哦,亲爱滴...", Toast.LENGTH_LONG).show();
                    }else if(TextUtils.isEmpty(themeTag)){
                        Toast.makeText(getApplicationContext(), "亲爱滴,记得选个标签上...", Toast.LENGTH_LONG).show();
                    }else{
                        isPublish = true;
                        isPublic = 1;
                        finish();
                    }   
                    }else{
                        // The memory path has no tag or content check. imgURL here is whatever the
                        // last 1301 message stored, or null if none came, and the task receives
                        // the handler to report back on.
                        Log.i("lele", "发黄的记忆页面发布=有图");
                        isPublish = true;
                        MemoryPostBlog memoryPost = new MemoryPostBlog(uid, memorySectionId, content, writer,imgURL,handler);
                        TApplication.poolProxy.execute(memoryPost);
                    }
                }
                break;
            case R.id.ivAdd_photo://上传图片
                // The current file list is passed under extra_image, and the reply under the same
                // key replaces the list through handleBitmap.
                Intent intentP = new Intent(TopicPublishContentActivity.this, ImageSelectActivity.class);
                intentP.putStringArrayListExtra("extra_image", topicBean.getTempFileList());
                startActivityForResult(intentP, ImageSelectActivity.REQUEST_IMGS);
                break;
            case R.id.tvPublic:
                // Each option hides its own plain view, shows its selected view and restores the
                // other two. Exactly one selected view is therefore visible after any click.
                tvPublic.setVisibility(View.GONE);
                tvPublic_sel.setVisibility(View.VISIBLE);
                tvMyself_sel.setVisibility(View.GONE);
                tvFriend_sel.setVisibility(View.GONE);
                tvMyself.setVisibility(View.VISIBLE);
                tvFriend.setVisibility(View.VISIBLE);
                tvFlag = "1";
                Log.i("lm", "选项："+tvFlag);
                break;
            case R.id.tvMyself: 
                tvMyself.setVisibility(View.GONE);
                tvMyself_sel.setVisibility(View.VISIBLE);
                tvPublic_sel.setVisibility(View.GONE);
                tvFriend_sel.setVisibility(View.GONE);
                tvPublic.setVisibility(View.VISIBLE);
                tvFriend.setVisibility(View.VISIBLE);
                tvFlag = "3";
                Log.i("lm", "选项："+tvFlag);
                break;
            case R.id.tvFriend:
                tvFriend.setVisibility(View.GONE);
                tvFriend_sel.setVisibility(View.VISIBLE);
                tvPublic_sel.setVisibility(View.GONE);
                tvMyself_sel.setVisibility(View.GONE);
                tvPublic.setVisibility(View.VISIBLE);
                tvMyself.setVisibility(View.VISIBLE);
                tvFlag = "2";
                Log.i("lm", "选项："+tvFlag);
                break;
            case R.id.taking_pictures:// 拍照 功能
                // These camera and gallery requests mirror the dialog's buttons, and their results
                // go through onActivityResult's default branch.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 调用系统的拍照功能
                startActivityForResult(intent, TALK_PHOTO_CODE);
                
                Log.i("照相", "zhaoxiang");
                break;

            case R.id.taking_img:// 本地相册 功能
                try {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.setType("image/*");
                    startActivityForResult(i, LOCAL_PHOTO_CODE);
                    Log.i("照相", "zhaoxiang");
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    new MyToast(TopicPublishContentActivity.this, "没有找到照片");
                }
                break;

            case R.id.exit_img:
                onDialog.dismiss();
                break;

            default:
                break;
            }

        }
    };
    /**
     * Created on the main thread, so each case runs there and may touch views. Case 1 handles the
     * MemoryPostBlog reply, 1301 an image upload and 16400 a topic post.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // A null map means the post failed, and isPublish is cleared so the user can
                // retry.
                Map<String, Integer> map = MemoryPostBlog.getGetResult();
                if(map == null){
                    isPublish = false;
                    Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
                }else{
                    // On success the bean gets the server content id and the current time. It is
                    // returned with a result code equal to the section id, e.g. section "7" gives
                    // result code 7.
                    Intent intent = new Intent(TopicPublishContentActivity.this, MemoryActivity.class);
                    intent.putExtra("section", map.get("section"));
                    memoryBean.setId(map.get("contentId"));
                    memoryBean.setRegtime(DateUtil.getPhpTime());
                    intent.putExtra("data", memoryBean);
                    setResult(Integer.parseInt(memorySectionId), intent);
                    TopicPublishContentActivity.this.finish();
                }
                Log.i("lele", "高中="+map);
                break;
            case 1301://上传图片
                // Backslashes are stripped from the JSON text before getImgUrl pulls the address
                // out, so an escaped "a\/b.jpg" becomes "a/b.jpg". An empty address is not added.
                JSONObject obj = SpaceControllerUploadImage.getImgurl();
                if(obj != null){
                String j = obj.toString();
                imgURL = j.replaceAll("\\\\", "");
                Log.i("info", "地址："+imgURL);
                String img = PublicActivityUtil.getImgUrl(imgURL);
                if(!TextUtils.isEmpty(img)){
                    imgList.add(img);//存放图片地址
                }
                }
                break;
            case 16400:
                String messg = TopicControllerPostBlog.getGetResult();
                Log.i("lm", "疯点---"+messg);
                try {
                    // A null result makes equals throw, and the catch turns that into a failure
                    // toast. Any other non-matching text does nothing and leaves isPublish as it
                    // was.
                    if(TopicControllerPostBlog.getGetResult().equals("获取成功")){
                        CountNumUtil.writeMeet(TopicPublishContentActivity.this);
                        isPublic = 1;
                        TopicPublishContentActivity.this.finish();
                    }
                } catch (Exception e) {
                    Log.i("lwl", "异常");
                    isPublish = false;
                    Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    };

    /**
     * Recreates the bean if it was cleared, then sets its fields from the screen state and the
     * stored user profile.
     */
    public void setTopicBean() {
        if(topicBean == null){
            topicBean = new TopicContentClistBean();
        }
        
        topicBean.setTopic_id(topic_id);
        topicBean.setTvFlag(tvFlag);
        topicBean.setContentid("15361");
        topicBean.setUid(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount));
        topicBean.setU_avtar(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.headimg));
        topicBean.setU_nickname(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.Nick_name));
        topicBean.setCtitle("");
        // ctime and extend are computed now, so they reflect the moment of publishing and the
        // picked-file list at that time.
        topicBean.setCtime(DateUtil.getPhpTime());
        topicBean.setLocation(address);
        topicBean.setContent(content);
        // extend holds the picker's local file paths as JSON, separate from the uploaded addresses
        // in imgList.
        topicBean.setExtend(PublicActivityUtil.getJsonByList(topicBean.getTempFileList()));//文件名
        topicBean.setComment_num("0");
        topicBean.setPoint_num("0");
        topicBean.setPoint_flag("0");
        topicBean.setCollect_flag("0");
        topicBean.setContent_label("");
        topicBean.setCtype("2");//话题类型
        topicBean.setShare(null);//新浪微博
        topicBean.setMore(themeTag);//标签  格式  {"ActionTag":"露营"}
        // Stays empty unless a time option set themeTime.
        topicBean.setEndtime(themeTime);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets CameraAlbumTools release the bitmap it holds when the screen goes away.
        mCameraAlbumTools.recyleBitmap();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, including in the CameraAlbumTools
        // branch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case ImageSelectActivity.REQUEST_IMGS:
                ArrayList<String> fileList = data.getStringArrayListExtra("extra_image");
                handleBitmap(fileList);
                break;
            // Request 10 comes from addTheme. For example, tag "露营" becomes {"ActionTag":"露营"} and
            // is shown on the tag button.
            case 10:
                String tagName=data.getStringExtra("tagName");
                themeTag="{\"ActionTag\":\""+tagName+"\"}";
                addTheme.setText(tagName);
            
                break;
            default:
                // Any other request code, such as the camera or gallery codes, is handed to
                // CameraAlbumTools first so it can produce a bitmap.
                mCameraAlbumTools.onActivityResult(requestCode, resultCode, data);
                if(mCameraAlbumTools.isCrop() && requestCode == 51){
                    //调用mCameraAlbumTools.setCrop(true); 走的 就是这里 将裁剪后的图片直接返回   就不需要 在调用 bitmap = mCameraAlbumTools.getBitmap();
                }else{
                    // The bitmap goes to the deprecated overload, which appends one thumbnail
                    // rather than rebuilding the strip.
                    bitmap = mCameraAlbumTools.getBitmap();
                    if (bitmap != null) {
                        handleBitmap(bitmap);
                    }
                }
                break;
            }
        }
        
    };
    
    /**
     * Rebuilds the thumbnail strip to match the picked paths. Existing child views are reused by
     * index, and new ones are inflated only past the end.
     */
    private void handleBitmap(ArrayList<String> bitmaps){
        // The list is cleared first, so the new selection replaces the old one. A path repeated in
        // the selection is added once.
        topicBean.getTempFileList().clear();
        for (int i = 0; i < bitmaps.size(); i++) {
            if(!topicBean.getTempFileList().contains(bitmaps.get(i))){
                topicBean.getTempFileList().add(bitmaps.get(i));
                LinearLayout view;
                if(center_hl.getChildAt(i) == null){
                    view = (LinearLayout)LayoutInflater.from(TopicPublishContentActivity.this).inflate(R.layout.attention_layout_item_hlv_item, null);
                    // Each new item's first child is sized image_height by image_height, giving
                    // square thumbnails.
                    view.getChildAt(0).setLayoutParams(new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.image_height), (int)getResources().getDimension(R.dimen.image_height)));
                    center_hl.addView(view);
                }else{//重用
                    view = (LinearLayout)center_hl.getChildAt(i);
                }
                ImageView imag = (ImageView)view.findViewById(R.id.item_img);
                setHorizontalScrollViewLp();//重置右下角标志距离右边距离
                // Paths are wrapped as file URIs for ImageLoader and decoded as RGB_565, which
                // uses 2 bytes per pixel instead of 4.
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(bitmaps.get(i)), imag, new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).build());
            }
        }
        // Extra children left from a longer earlier selection are removed. Removal always hits
        // index size because each removal shifts later views down, e.g. 5 children and 3 paths
        // remove index 3 twice.
        if(bitmaps.size() < center_hl.getChildCount()){
            int lengh = center_hl.getChildCount() - bitmaps.size();
            int size = bitmaps.size();
            for (int i = 0; i < lengh; i++) {
                center_hl.removeViewAt(size);
            }
        }
    }
    
    /**
     * Adds one camera or gallery bitmap as a new thumbnail. Its file path is stored only if the
     * file exists.
     */
    @Deprecated
    private void handleBitmap(Bitmap bitmap){
        if(bitmap != null){
            tempFile = new File(mCameraAlbumTools.getImagePath());
            if(tempFile.exists()){
                topicBean.getTempFileList().add(mCameraAlbumTools.getImagePath());
            }
            // Keeps a reference to the bitmap shown in the new thumbnail.
            drawable = bitmap;
            LinearLayout view = (LinearLayout)LayoutInflater.from(TopicPublishContentActivity.this).inflate(R.layout.attention_layout_item_hlv_item, null);
            ImageView imag=(ImageView)view.findViewById(R.id.item_img);
            view.getChildAt(0).setLayoutParams(new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.image_height), (int)getResources().getDimension(R.dimen.image_height)));
            imag.setImageDrawable(new BitmapDrawable(bitmap));
            center_hl.addView(view);
            setHorizontalScrollViewLp();//重置右下角标志距离右边距离
        }
    }
    
    /** 判断控件的长度是否大于父控件的长度 设置右下角标志距离右边距离*/
    private void setHorizontalScrollViewLp() {
        // The Runnable is posted to this thread's queue, so it runs only after the current message
        // has finished.
        Handler handler = new Handler(); 
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The sleep blocks the main thread for 10 ms before the widths are read.
                    Thread.sleep(10);
                    //当前控件的长度
                    final int len1 = horizontalScrollView1.getMeasuredWidth();//当前长度
                    //控件允许的最大长度
                    final int len = getResources().getDimensionPixelOffset(R.dimen.horizontalScrollView_max_len);
                    // The scroll view is capped at horizontalScrollView_max_len; below that it
                    // keeps its own width.
                    if(len1 > len){
                        //判断当前控件的长度 和最大的长度哪个大 如果当前控件的长度大则设置宽度为MaxWidth
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) horizontalScrollView1.getLayoutParams();
                        lp.width = len;//设置控件的长度
                        //将设置的长度添加到控件
                        horizontalScrollView1.setLayoutParams(lp);
                    }
                    //如果图片添加的过多中左下角的符号会往后移,设置右下角标志暂时固定
                    int left = center_hl.getMeasuredWidth() - horizontalScrollView1.getWidth();
                    // Scrolls to the end of the strip. For example, content 900 px wide in a 600
                    // px view scrolls to 300; a narrower strip gives a negative value, which is
                    // clamped to 0.
                    if(left < 0){
                        left = 0;
                    }
                    // Only the horizontal offset changes; the vertical offset stays 0.
                    horizontalScrollView1.scrollTo(left, 0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Builds a crop intent from either a bitmap in the data extra or a Uri. When both are given,
     * setDataAndType sets the Uri and type after the bitmap bundle.
     */
    private Intent getCropImageIntent(Bitmap croppedImage, Uri photoUri) {  
        Intent intent = new Intent("com.android.camera.action.CROP");  
        if(croppedImage != null){
            Bundle bundle = new Bundle();  
            bundle.putParcelable("data", croppedImage);  
            intent.putExtras(bundle);  
            intent.setType("image/*");  
        }
        if(photoUri != null){
            intent.setDataAndType(photoUri, "image/*");
        }
        intent.putExtra("crop", "true");  
          
        // aspectX aspectY 是宽高的比例  
        intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1);  
          
        // outputX,outputY 是剪裁图片的宽高  
        intent.putExtra("outputX", 150);  
        intent.putExtra("outputY", 150);  
        intent.putExtra("return-data", true);  
          
        intent.putExtra("noFaceDetection", true); // no face detection
        
        return intent;  
    }
    
    /**
     * 自定义对话框
     */
    @SuppressLint("NewApi")
    @Override
    protected Dialog onCreateDialog(int id) {
        // Built once and cached in onDialog; later calls return the same instance.
        if (onDialog == null) {
            onDialog = new Dialog(this, R.style.CustomDialogStyle);
            View view = View.inflate(this, R.layout.user_head, null);
            onDialog.setContentView(view);
            TakingPic = (Button) view.findViewById(R.id.taking_pictures);
            photoPic = (Button) view.findViewById(R.id.taking_img);
            localPic = (Button) view.findViewById(R.id.local_img);
            // localPic stays hidden, so only camera, gallery and exit are offered.
            localPic.setVisibility(View.GONE);
            exitBtn = (Button) view.findViewById(R.id.exit_img);
            // 设置按钮监听
            TakingPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 调用系统的拍照功能
                    startActivityForResult(intent, TALK_PHOTO_CODE);
                    Log.i("照相", "zhaoxiang");
                    onDialog.dismiss();
                }
            });
            // 设置按钮监听
            photoPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.setType("image/*");
                    startActivityForResult(i, LOCAL_PHOTO_CODE);
                    Log.i("照相", "zhaoxiang");
                    onDialog.dismiss();
                }
            });
            // 设置按钮监听
            exitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    onDialog.dismiss();
                }
            });
            localPic.setVisibility(View.GONE);
            Window wind = onDialog.getWindow();
            wind.setWindowAnimations(android.R.style.Animation_InputMethod);
            WindowManager.LayoutParams l = wind.getAttributes();
            DisplayMetrics arr = new DisplayMetrics();
            // getRealMetrics includes the system bars, so the dialog spans the full physical width
            // and a fifth of the full height, e.g. 1920 px tall gives 384 px.
            getWindowManager().getDefaultDisplay().getRealMetrics(arr);
            wind.setGravity(Gravity.BOTTOM);
            l.width = arr.widthPixels;
            l.height = arr.heightPixels * 1 / 5;
            // Dims the activity behind the bottom dialog.
            wind.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            wind.setAttributes(l);
        }
        return onDialog;
    }
    
    /**
     * Request code 10 links this call to the tag case in onActivityResult.
     */
    public void addTheme() {// 添加 话题分类 标签
        Intent intent = new Intent(this, AddTmemeActivity.class);
        startActivityForResult(intent,10);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.newPushTopic:// 添加分类话题
            addTheme();//添加分类话题界面
            break;
        case R.id.newPushSelect:// 可见性选择
            try {
                // If child 1 is missing or is not a TextView, the exception is caught and the
                // filter layout still opens.
                TextView textView = (TextView)newPushSelect.getChildAt(1);
                textView.setTextColor(Color.BLACK);//重置textview颜色（default：gray）
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The collapsed row is swapped for the full filter layout, and nothing here swaps it
            // back.
            newPushSelect.setVisibility(View.GONE);
            publicFilterLayout.setVisibility(View.VISIBLE);
            break;
        case R.id.noLimiteTime:
            themeSelect(0);
            break;
        case R.id.weekTime:
            themeSelect(1);
            break;
        case R.id.appointTime:
            themeSelect(2);
            break;
        default:
            break;
        }
        
    }
    
    public void themeSelect(int index){
        // The chosen option gets public_border_selected and black text; the other two get
        // public_border_select and gray text.
        Drawable select = getResources().getDrawable(R.drawable.public_border_select);
        Drawable selected = getResources().getDrawable(R.drawable.public_border_selected);
        // 0 and 1 set themeTime; 2 opens the date picker, whose chosen date sets it, and any
        // other index does nothing.
        if(index == 0){//不限制
            themeTime="";
            noLimiteTime.setCompoundDrawablesWithIntrinsicBounds(selected, null, null, null);
            weekTime.setCompoundDrawablesWithIntrinsicBounds(select, null, null, null);
            noLimiteTime.setTextColor(Color.BLACK);
            weekTime.setTextColor(Color.GRAY);
            appointTime.setTextColor(Color.GRAY);
            appointTime.setCompoundDrawablesWithIntrinsicBounds(select, null, null, null);
        }else if(index == 1){//周末平时
            themeTime="平时周末";
            noLimiteTime.setCompoundDrawablesWithIntrinsicBounds(select, null, null, null);
            weekTime.setCompoundDrawablesWithIntrinsicBounds(selected, null, null, null);
            appointTime.setCompoundDrawablesWithIntrinsicBounds(select, null, null, null);
            noLimiteTime.setTextColor(Color.GRAY);
            weekTime.setTextColor(Color.BLACK);
            appointTime.setTextColor(Color.GRAY);
        }else if(index == 2){//指定时间
            noLimiteTime.setCompoundDrawablesWithIntrinsicBounds(select, null, null, null);
            weekTime.setCompoundDrawablesWithIntrinsicBounds(select, null, null, null);
            appointTime.setCompoundDrawablesWithIntrinsicBounds(selected, null, null, null);
            noLimiteTime.setTextColor(Color.GRAY);
            weekTime.setTextColor(Color.GRAY);
            appointTime.setTextColor(Color.BLACK);
            // themeTime is not changed here. It keeps its previous value until a date is set in
            // the picker.
            showDatePick();
        }
    }
    
    /**
     * Fallback date fields that initTime overwrites with today in onCreate and each picked date
     * replaces. month is zero-based like Calendar.MONTH.
     */
    int year = 2014;
    int month = 3;
    int day = 4;
    
    private void showDatePick(){
        // The picker opens on the stored year, month and day, so it reopens on the last chosen
        // date.
        DatePickerDialog dateDialog=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                int year1 = view.getYear();
                TopicPublishContentActivity.this.year = year1;
                month = view.getMonth();
                day = view.getDayOfMonth();
                Log.i("时间", year1+","+month+","+day);
                setDefaultDate();
                // month is zero-based, so the string adds 1: month 11 and day 5 give year-12-5.
                themeTime = year1 + "-" + (month + 1) + "-" + day;
            }
        }, year,month,day);
        dateDialog.show();
    }
    
    /**
     * Seeds the date fields with the current date from Calendar.
     */
    private void initTime() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        
    }
    
    /**
     * 设置时间
     */
    private void setDefaultDate() {
        StringBuilder time = new StringBuilder();
        // Builds the label the same way as themeTime, e.g. month 3 and day 4 show as year-4-4.
        time.append(year).append("-").append(month + 1).append("-").append(day);
        Log.i("指定时间:","====> setDefaultDate time:"+time.toString());
        appointTime.setText("指定时间:"+time.toString());
    }

}
