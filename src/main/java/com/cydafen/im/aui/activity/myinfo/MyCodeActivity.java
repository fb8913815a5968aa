/*
 * Shows the signed-in user's QR card and lets the user save, share or scan codes from it. On
 * create, it restores url, id, university and name from the saved state, or else from the
 * launching intent. It then fetches the avatar at url and builds a square code whose payload is
 * "id,nickname,url,school", with the round avatar in the middle when the fetch succeeds.
 * setUpCodeImg shows that code and writes a snapshot of mainLayout to IM_IMAGE_DIR/<id>.jpg. The
 * save and share actions reuse that same path, so share only has an image once a snapshot exists.
 * Scanning another code returns through onActivityResult and opens that user's profile.
 */
package com.cydafen.im.aui.activity.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.myinfo.utils.CodeUtils;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.aui.dialog.CodeShareDialog;
import com.cydafen.im.aui.dialog.ShareDialog;
import com.cydafen.im.aui.view.crop.CropUtil;
import com.cydafen.im.aui.view.crop.Log;
import com.cydafen.im.aui.view.crop.RotateBitmap;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.share.ShareEntity;
import com.cydafen.im.comm.utils.BitmapUtil;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.google.zxing.WriterException;
import com.mining.app.zxing.camera.MipcaActivityCapture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One onClick handles both the back button and the top-right button, switching on the view id.
 */
public class MyCodeActivity extends Activity implements View.OnClickListener
{

    private FrameLayout rightBtn;

    private ImageView backBtn;

    private ImageView headImg;

    private TextView userId;

    private TextView university;

    private ImageView codeImage;

    private PreferencesUtil mUtil;

    /**
     * Avatar URL; it is loaded into headImg and is also the third field of the code payload.
     */
    private String url;

    /**
     * User id; it names the snapshot file, fills the share URL and is the first field of the
     * payload.
     */
    private String id;

    private String userniversity;

    private String name;

    /**
     * Null until a code is generated; onLoadingComplete builds the avatar code only while this is
     * still null.
     */
    private Bitmap codeBitmap;

    private int codeImagHeight;

    /**
     * These four keys serve both as intent extra names and as saved-state keys.
     */
    public static final String URL = "url";

    public static final String ID = "id";

    public static final String UNIVERSITY = "university";

    public static final String NAME = "name";

    private LinearLayout mainLayout;

    /**
     * sampleSize and exifRotation are set only on the share path, just before the snapshot is
     * decoded.
     */
    private int sampleSize;

    private int exifRotation;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_code);

        // A recreated activity takes its values from the bundle written in onSaveInstanceState
        // instead of the intent.
        if (savedInstanceState != null)
        {
            url = savedInstanceState.getString(URL);
            id = savedInstanceState.getString(ID);
            userniversity = savedInstanceState.getString(UNIVERSITY);
            name = savedInstanceState.getString(NAME);
        }
        else
        {
            url = getIntent().getStringExtra(URL);
            id = getIntent().getStringExtra(ID);
            userniversity = getIntent().getStringExtra(UNIVERSITY);
            name = getIntent().getStringExtra(NAME);
        }

        mainLayout = (LinearLayout) this.findViewById(R.id.main_layout);

        rightBtn = ((FrameLayout) findViewById(R.id.top_title_right_btn));
        rightBtn.setVisibility(View.VISIBLE);

        rightBtn.setOnClickListener(this);

        mUtil = new PreferencesUtil(this);
        backBtn = (ImageView) this.findViewById(R.id.back_btn);
        userId = (TextView) this.findViewById(R.id.user_id);
        university = (TextView) this.findViewById(R.id.school_name);
        headImg = (ImageView) this.findViewById(R.id.head_img);
        codeImage = (ImageView) this.findViewById(R.id.code_img);
        backBtn.setOnClickListener(this);

        // This is the side length in pixels used for both width and height of the generated code.
        // For example, 200dp at density 2.0 gives 400 px. It is set before the avatar load starts,
        // because the loader may answer at once.
        codeImagHeight = Utils.dip2px(this, 200);
        createBarCode();
        
        //如果是从H5面页过来的code扫描，到自己的二维码面页是要过滤掉id
        if (id != null && id.contains("http://www.im-app.example/index.php?c=commerce&topicid=")){
            userId.setVisibility(View.GONE);
        }
        else{
            userId.setVisibility(View.VISIBLE);
            userId.setHint(id);
        }
        
        university.setHint(userniversity);

        // This load is separate from the one in createBarCode, which never touches headImg and
        // uses its bitmap only inside the code.
        Utils.displayImage(headImg, R.drawable.baby_two, url);
        
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // All four strings are kept so that onCreate can rebuild the screen and the payload after
        // recreation.
        super.onSaveInstanceState(outState);
        outState.putString(URL, url);
        outState.putString(ID, id);
        outState.putString(UNIVERSITY, userniversity);
        outState.putString(NAME, name);
    }

    @Override    
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.back_btn:
            this.finish();
            break;
        case R.id.top_title_right_btn:
            // Each of the three dialog listeners dismisses the dialog before doing its own work.
            final CodeShareDialog dialog = new CodeShareDialog(this);
            dialog.setScanBtnListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    Intent i = new Intent(MyCodeActivity.this, MipcaActivityCapture.class);
                    // BARCODE is the request code that onActivityResult matches to pick up the
                    // scan text.
                    startActivityForResult(i, BARCODE);
                }
            });

            dialog.setSaveBtnListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    // Enabling the drawing cache makes getDrawingCache return a bitmap of the
                    // laid-out screen. Disabling it afterwards drops that bitmap. The save goes to
                    // the same file that setUpCodeImg writes, so it overwrites that file.
                    mainLayout.setDrawingCacheEnabled(true);
                    BitmapUtil.saveBitmapToSDCard(mainLayout.getDrawingCache(),
                            Constant.Path.IM_IMAGE_DIR + "/" + id + ".jpg");
                    mainLayout.setDrawingCacheEnabled(false);
                    ToastUtil.showMessage(MyCodeActivity.this, "保存成功");
                }
            });

            dialog.setShareBtnListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    ShareDialog mShareDialog = new ShareDialog(MyCodeActivity.this);
                    
                    String share_name;
                    String share_desc;
                    
                    // Title and description fall back to id. For example, with name null,
                    // university "S" and id "1001", the title is "1001" and the description is
                    // "S".
                    if(name != null ){
                        share_name = name + "的名片";
                    }
                    else{
                        share_name = id;
                    }
                    
                    if(userniversity != null ){
                        share_desc = userniversity;
                    }
                    else{
                        share_desc = id;
                    }
                    
                    ShareEntity data = new ShareEntity(share_name, share_desc);
                    
                    data.type = 2;
                    data.share_path = Constant.Path.IM_IMAGE_DIR + "/" + id + ".jpg";
                    /* 读取已保存的二维码图片，作为分享用的位图 */
                    
                    String uploadImage = Constant.Path.IM_IMAGE_DIR + "/" + id + ".jpg";
                    final File mDownloadFile = new File(uploadImage);
                    if (uploadImage != null)
                    {
                        LogUtil.debug("zwh", "图片不是null");
                        // The EXIF angle is read from the file before decoding and is handed to
                        // RotateBitmap together with the decoded bitmap; share_bitmap takes the
                        // bitmap RotateBitmap returns.
                        exifRotation = CropUtil.getExifRotation(mDownloadFile);
                        InputStream inputStream = null;
                        try
                        {
                            // The sample size is worked out from the file before the stream is
                            // opened. With inSampleSize 2, a 400x400 jpg decodes to 200x200.
                            sampleSize = BitmapUtil.calculateBitmapSampleSize(uploadImage);
                            inputStream = new FileInputStream(new File(uploadImage));
                            BitmapFactory.Options option = new BitmapFactory.Options();
                            option.inSampleSize = sampleSize;
                            Bitmap decodedBitmap = BitmapFactory.decodeStream(inputStream, null, option);
                            RotateBitmap rotateBitmap = new RotateBitmap(decodedBitmap, exifRotation);
                            data.share_bitmap = rotateBitmap.getBitmap();
                        }
                        catch (OutOfMemoryError e)
                        {
                            Log.e("OOM reading image: " + e.getMessage(), e);
                        }
                        catch (IOException e)
                        {
                            Log.e("Error reading image: " + e.getMessage(), e);
                        }
                        finally
                        {
                        	
                            // Runs on every path, including when the stream was never opened.
                            CropUtil.closeSilently(inputStream);
                        }
                    }
                    
                    // The link carries the raw id as the uid parameter.
                    String share_url = "http://www.im-app.example/index.php?c=ordinary&uid=" + id + "&from=singlemessage&isappinstalled=1";
                    data.share_url = share_url;
                    mShareDialog.setShareData(data);
                    mShareDialog.show();
                }
            });

            dialog.show();
            break;
        default:
            break;
        }
    }

    public final static int BARCODE = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Cancelled scans and results for other request codes are ignored.
        if (requestCode == BARCODE && resultCode == Activity.RESULT_OK)
        {
            if (data != null)
            {
                // The scanner returns its text under "flag_tag", and a null or empty result opens
                // nothing.
                String code = data.getStringExtra("flag_tag");
                if (!StringUtil.isEmpty(code))
                {
                    LogUtil.debug("zwh", "扫码结果：" + code);
                    // For example, scanning "1001,nick,u,S" or plain "1001" both open
                    // OtherInfoActivity with uid "1001".
                    Intent intent = new Intent(this, OtherInfoActivity.class);

                    // A card holds "id,nickname,url,school" (or the id alone); its first field is the uid.
                    intent.putExtra("flag_uid", code.split(",")[0]);
                    intent.putExtra("flag_name", "Ta的资料");

                    startActivity(intent);

                }
            }

        }
    }

    /**
     * Sets the code image and saves a snapshot of mainLayout to IM_IMAGE_DIR/<id>.jpg. The work is
     * posted to the UI thread because it touches views, and the snapshot is posted to mainLayout
     * so it is taken after layout.
     */
    private void setUpCodeImg()
    {
        runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                // Every code path (failed load, avatar code, id-only code) ends here, so the image
                // view shows whichever bitmap was built last.
                codeImage.setImageBitmap(codeBitmap);

                mainLayout.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        mainLayout.setDrawingCacheEnabled(true);

                        // The file is rewritten each time a code is generated, and the share
                        // action later reads it back.
                        BitmapUtil.saveBitmapToSDCard(mainLayout.getDrawingCache(),
                                Constant.Path.IM_IMAGE_DIR + "/" + id + ".jpg");
                        mainLayout.setDrawingCacheEnabled(false);
                    }
                });
            }
        });

    }

    /**
     * The avatar is fetched with no target view, and the outcome picks the code form. A failed
     * fetch gives a text code of the full payload. A completed fetch with a bitmap gives the
     * payload with a round avatar. A completed fetch with null gives a code of the id alone.
     * Started and cancelled do nothing, so a cancelled fetch leaves the code image empty.
     */
    private void createBarCode()
    {
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener()
        {

            @Override
            public void onLoadingStarted(String imageUri, View view)
            {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason)
            {
                // The school comes from preferences with "" as the default. For example, id
                // "1001", nickname "nick", url "u" and no school give "1001,nick,u,".
                String contentString = id + "," + mUtil.getNickName() + "," + url + ","
                        + mUtil.getString(Constant.User.SCHOOL, "");
                LogUtil.error("onLoadingFailed", contentString);
                codeBitmap = CodeUtils.createCodeBitmapWithText(contentString, codeImagHeight, codeImagHeight);
                setUpCodeImg();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
            	// 头像加载成功时在二维码中嵌入圆形头像，否则只用id生成二维码
                if (loadedImage != null)
                {
                    MyCodeActivity.this.getWindowManager().getDefaultDisplay();

                    // The code is square, so both sides use the pixel size computed in onCreate.
                    int screenheight = codeImagHeight;
                    int screenwidth = codeImagHeight;

                    // This guard lets only the first completion build the avatar code; a repeated
                    // callback keeps the existing bitmap.
                    if (codeBitmap == null)
                    {
                        try
                        {

                            // The avatar side is one eighth of the code side, rounded up to an
                            // even number. A 400 px code gives 50, and a 360 px code gives 45,
                            // which becomes 46.
                            int headwidth = codeImagHeight / 8;
                            if (headwidth % 2 != 0)
                            {
                                headwidth++;
                            }

                            Bitmap head = Utils.resizeImage(loadedImage, headwidth, headwidth);
                            Bitmap roundHead = Utils.getRoundBitmap(head);
                            String contentString = id + "," + mUtil.getNickName() + "," + url + "," + mUtil.getString(Constant.User.SCHOOL, "");
                            LogUtil.error("onLoadingFailed", contentString);
                            // If encoding throws WriterException, codeBitmap stays null and
                            // setUpCodeImg is skipped, so no code is shown or saved.
                            codeBitmap = CodeUtils.cretateCodeImageWithTextAndBitmap(contentString, screenheight,
                                    screenwidth, roundHead);
                            setUpCodeImg();
                        }
                        catch (WriterException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                else
                {
                    // When the bitmap is null, only the id is encoded, not the full
                    // comma-separated payload.
                    codeBitmap = CodeUtils.createCodeBitmapWithText(id, codeImagHeight, codeImagHeight);
                    setUpCodeImg();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view)
            {
            }
        });
    }
}
