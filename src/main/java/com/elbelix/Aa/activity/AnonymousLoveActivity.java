/*
 * Lets the user send a message, over a background picture, to the user whose uid arrives in the
 * "uid" extra. On start, SetDefautbcHttp runs on the shared pool, and handler1 turns its reply URL
 * into a compressed background image. The title-bar send action posts an AppointmentRequest whose
 * JSON reply goes to handler, and then opens MyDialog. Choosing a picture through CameraAlbumTools
 * shows it at once and uploads it with HeadImgUpload; handler2 then hands the uploaded head to
 * ApointmentBackHttp. The two static fields, read from system properties in initView, are what
 * MyDialog's first button forwards.
 */
package com.elbelix.Aa.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elbelix.Aa.component.CameraAlbumTools;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.FriendPersonalZoneActivity;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.Tools;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.ApointmentBackHttp;
import com.elbelix.Aa.zone.AppointmentRequest;
import com.elbelix.Aa.zone.HeadImgUpload;
import com.elbelix.Aa.zone.SetDefautbcHttp;
import com.cydafen.im.R;
import com.tencent.view.util.MyToast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AnonymousLoveActivity extends BaseActivity implements
        View.OnClickListener {
    private Button unknow_botton_btn;
    private LinearLayout unknow_iv_def;
    private EditText et_content;
    /**
     * Static, so the latest values are shared by every instance until initView runs again; only
     * MyDialog's first button reads them.
     */
    public static String conveyNickname;
    public static String ConveyUid;
    private SetDefautbcHttp sdhttp;
	private Dialog dialog;
	/**
	 * The receiver's uid from the "uid" extra. It is set in initData and reused by the send
	 * request and by the background upload reply; it stays null if the extra is absent.
	 */
	private String touid;
    Handler handler1 = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                final String url = (String) msg.obj;
                if (url.startsWith("http://")) {
                    // The picture is fetched off the main thread; a failed fetch keeps the default.
                    TApplication.poolProxy.execute(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap fetched = GetLocalOrNetBitmap(url);
                            if (fetched == null) {
                                return;
                            }
                            // The fetched picture is re-encoded to at most about 100 KB before it
                            // becomes the background drawable.
                            Bitmap bm = compressImage(fetched);
                            final Drawable drawable = new BitmapDrawable(bm);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    unknow_iv_def.setBackgroundDrawable(drawable);
                                }
                            });
                        }
                    });
                }
            }

        }
    };
    /**
     * Acts only on what 1030 with a non-null obj. The image name comes from the static
     * HeadImgUpload.getHead(), not from obj, and is sent with type "2", the same type the initial
     * SetDefautbcHttp call uses.
     */
    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (1030 == msg.what) {
                if (msg.obj != null) {
                    String iuu = HeadImgUpload.getHead();
                    TApplication.poolProxy.execute(new ApointmentBackHttp(
                            touid, iuu, "2", handler3));
                }
            }
            super.handleMessage(msg);
        }
    };
/**
 * Created in initView, drives the camera or album pick, and has its bitmap recycled in onDestroy.
 */
private CameraAlbumTools mCameraAlbumTools;
    /**
     * Receives the ApointmentBackHttp reply and ignores it, so a failed background save is not
     * reported.
     */
    Handler handler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }

    };

    public MyDialog myStyleDialog;

    /**
     * initView must come first, because it finds the views and creates mCameraAlbumTools, which
     * the reply handlers and click code use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unknow_name_appointment_message);
        initView();
        initData();
    }

    private void initView() {
    	getIntent();
    	mCameraAlbumTools=new CameraAlbumTools(this);
        findViewById(R.id.top_title_left_iv).setOnClickListener(this);
        findViewById(R.id.zone_title_tv_right).setVisibility(View.VISIBLE);
        findViewById(R.id.zone_title_tv_right).setOnClickListener(this);
        et_content = (EditText) findViewById(R.id.et_content);
        unknow_iv_def = (LinearLayout) findViewById(R.id.ll_back);
        unknow_botton_btn = (Button) findViewById(R.id.unknow_botton_btn);
        unknow_botton_btn.setOnClickListener(this);
        // These follow the property keys, not the field names: conveyNickname gets "userId", which
        // AppointmentHomeActivity sets to the receiver's uid, and ConveyUid gets "userName", the
        // nickname NewMeetAdapter sets. The dialog passes them on as "u_id" and "u_nickname".
        conveyNickname = System.getProperty("userId"); // 获取全局变量值
        ConveyUid = System.getProperty("userName"); // 获取全局变量值

    }

    /**
     * Lowers JPEG quality in steps of 10 until the bytes fall to 100 KB or less in whole
     * kilobytes. With integer division, 103,000 bytes counts as 100 and stops, while 103,424
     * counts as 101 and goes on. Starting at 100, quality can drop at most nine times, to 10, and
     * then the loop ends whatever the size. The result is a newly decoded bitmap, and the input
     * bitmap is left as it is.
     */
    private Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即让下一次的写入覆盖之前的内容
            options -= 10;// 图片质量每次减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中

            if (options <= 10)
                break;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片

        return bitmap;
    }

    // 把网络图片转换成Bitmap
    public static Bitmap GetLocalOrNetBitmap(String url) {

        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), 1024);
            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            BufferedOutputStream out = new BufferedOutputStream(dataStream,
                    1024);
            copy(in, out);
            // The BufferedOutputStream can still hold up to 1024 bytes. Without the flush, those
            // last bytes would be missing from dataStream and the image would be cut short.
            out.flush();
            byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Writes only the count actually read, so a short final chunk, such as 300 of 1024 bytes, is
     * not padded with stale buffer data.
     */
    private static void copy(InputStream in, OutputStream out)
            throws IOException {
        byte[] b = new byte[1024];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * touid is passed on as it is, even when null.
     */
    private void initData() {
        Intent it = getIntent();
        touid=it.getStringExtra("uid");
        sdhttp = new SetDefautbcHttp(touid, "2", handler1);
        TApplication.poolProxy.execute(sdhttp);

    }

    /**
     * True only for the fully mounted state. A read-only mount or any other state gives false, as
     * does any exception.
     */
    public boolean IsCanUseSdCard() {
        try {
            return Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unknow_botton_btn:
                if (IsCanUseSdCard()) {
                	// With cropping on, onActivityResult skips the result for request code 51 and
                	// acts on the later one.
                	mCameraAlbumTools.setCrop(true);//设置裁剪
                	mCameraAlbumTools.cameraAlbumDialog();
                } else {
                    Toast.makeText(this, "请插入sd卡", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.top_title_left_iv:
            	finish();
                break;
            case R.id.zone_title_tv_right:
            	// Empty text shows a toast and sends nothing.
            	String content=et_content.getText().toString();
            	if(TextUtils.isEmpty(content))
            	{
            		Toast.makeText(AnonymousLoveActivity.this, "内容不能为空！", Toast.LENGTH_LONG).show();
            		break;
            	}
            	// Location and the sender's own id come from stored preferences. The request goes
            	// out with type 1, and handler receives the reply.
            	String lon=UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.longitude);
            	String lat=UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.latitude);
            	String uid=UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
            	TApplication.poolProxy.execute(new AppointmentRequest(uid, touid, content, lon, lat, 1, handler));
            	// The dialog opens as soon as the request is queued, without waiting for the
            	// reply.
            	showDialog();
            break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	mCameraAlbumTools.recyleBitmap();
    }
    /**
     * A null reply neither finishes the activity nor shows a toast, so the user stays on the
     * screen. For a JSON reply, rcode 0 succeeds silently, while any other value or a missing
     * rcode (-1) shows the failure toast; either way the activity finishes. Unparsable JSON shows
     * the toast but does not finish.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.obj == null) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                } else {
                    String json = (String) msg.obj;
                    JSONObject obj = new JSONObject(json);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (obj.optInt("rcode", -1) == 0) {

                    } else {
                        Tools.showToast(AnonymousLoveActivity.this, "你的情书发送失败！");

                    }
                    finish();

                }
            } catch (JSONException e) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Tools.showToast(AnonymousLoveActivity.this, "你的情书发送失败！");
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds a new MyDialog on each call. It is docked at the bottom-left, offset 10 and 3 pixels,
     * full width, at 70% opacity, and two fifths of the screen height; for example, 1920 pixels
     * gives 768.
     */
    public void showDialog() {
        myStyleDialog = new MyDialog(this, R.style.loading_dialog);
        myStyleDialog.show();
        // 对话框大小   
        Window dialogWindow = myStyleDialog.getWindow();
        WindowManager.LayoutParams lp= dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        lp.x = 10; // 新位置X坐标   
        lp.y = 3; // 新位置Y坐标   
        lp.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度   
        DisplayMetrics dm = new DisplayMetrics();     
        getWindowManager().getDefaultDisplay().getMetrics(dm); //获得手机屏幕大小
        lp.height = dm.heightPixels*2/5; // 高度
        lp.alpha = 0.7f; // 透明度   
        dialogWindow.setAttributes(lp);     
        myStyleDialog.show();
    }

    /**
     * Both buttons first dismiss myStyleDialog and then start another screen, without finishing
     * this activity.
     */
    class MyDialog extends Dialog {
        Context context;

        public MyDialog(Context context) {
            super(context);
            this.context = context;
        }

        public MyDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.mydialog);
            Button returnSchool = (Button) findViewById(R.id.return_school);
            Button goAppointmentTime = (Button) findViewById(R.id.go_appointment_time);
            returnSchool.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogDismiss(myStyleDialog);
                    Intent intent = new Intent(AnonymousLoveActivity.this,
                            FriendPersonalZoneActivity.class);// 去个人空间
                    intent.putExtra("u_id", conveyNickname);
                    intent.putExtra("u_nickname", ConveyUid);
                    startActivity(intent);
                }
            });
            goAppointmentTime.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogDismiss(myStyleDialog);
                    startActivity(new Intent(AnonymousLoveActivity.this,
                            AppointmentNewListActivity.class));
                }
            });

        }

    }

    /**
     * Dismisses only a dialog that is showing; the argument must not be null.
     */
    public void dialogDismiss(Dialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public View.OnClickListener newOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the background as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        mCameraAlbumTools.onActivityResult(requestCode, resultCode, data);
        // With cropping on, a result for request code 51 stops here. Any other successful result
        // is taken as the finished image: it is shown as the background and uploaded, and
        // handler2 gets the upload reply.
        if (mCameraAlbumTools.isCrop() && requestCode == 51) {
			return;
		}
			// The file at this path is the one uploaded, and the bitmap from the tools is shown
			// straight away.
			String path=mCameraAlbumTools.getImagePath();
			  File tempFile=new File(path);
			  Bitmap bitmap=mCameraAlbumTools.getBitmap();
			  Drawable drawable = new BitmapDrawable(bitmap);
		        // 设置图片
		        unknow_iv_def.setBackgroundDrawable(drawable);
		        HeadImgUpload headImgUpload=new HeadImgUpload(tempFile, handler2);
            	TApplication.poolProxy.execute(headImgUpload);
				// The success toast appears as soon as the upload is queued, before handler2 hears
				// back.
				new MyToast(this, "头像更改成功");
    }
}
