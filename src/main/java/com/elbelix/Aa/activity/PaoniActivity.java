/*
 * Shows a nearby user's profile held in TApplication.instance.lbsCJbean and lets a horizontal
 * swipe decide what happens next. onResume draws the avatar and rebuilds a four-item strip
 * scrolled to its rest offset. The touch listener measures each swipe and posts a delayed message
 * to handler, which either closes the screen, opens messaging with the user through JumToMessge,
 * or does nothing, and then scrolls the strip back to rest.
 */
package com.elbelix.Aa.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbelix.Aa.bean.LbsCJBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.JumToMessge;
import com.elbelix.Aa.util.drawable.AsyncImageLoader;
import com.cydafen.im.R;

public class PaoniActivity extends BaseActivity
{

    private ImageView top_title_left_iv;
    private TextView top_title_center_tv;
    private TextView top_title_right_tv;
    private ImageView headimg;
    private HorizontalScrollView bottom_hs;
    private LinearLayout bottom_ll;
    private ImageView sex_iv;
    private TextView age_tv;
    private LbsCJBean bean;
    /**
     * Screen width in pixels, read once in onCreate; half of it is both each strip image's width
     * and the strip's rest scroll offset.
     */
    private int width;
    private WindowManager wm;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paoni_layout);
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        initView();
        initData();
        initEvens();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Uses the drawable the bean already holds when present; otherwise the avatar URL is
        // loaded asynchronously and set as the image, not the background.
        if (bean.getDrawable() != null)
        {
            headimg.setBackgroundDrawable(bean.getDrawable());
        }
        else
        {
            new AsyncImageLoader().loadDrawablePool(bean.getU_avtar(),
                    headimg, new AsyncImageLoader.ImageCallback1()
                    {

                        @Override
                        public void imageLoaded(Drawable imageDrawable,
                                String imageUrl, ImageView mImageView)
                        {
                            mImageView.setImageDrawable(imageDrawable);
                        }
                    });
        }
        // Clearing first keeps the strip at four items each time onResume runs again.
        bottom_ll.removeAllViews();
        initChildView(bottom_ll);
    }

    private void initData()
    {
        top_title_center_tv.setText("擦肩");
        top_title_right_tv.setVisibility(View.GONE);
        // The bean is shared application state; with none, the screen closes.
        bean = TApplication.instance.lbsCJbean;
        if (bean == null)
        {
            finish();
        }
        bottom_hs.setVerticalScrollBarEnabled(false);
    }

    private void initEvens()
    {
        top_title_left_iv.setOnClickListener(clickListener);
        headimg.setOnClickListener(clickListener);
        bottom_hs.setOnTouchListener(listener);
    }

    View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.top_title_left_iv:
                    finish();
                    break;
                case R.id.headimg:

                    break;

                default:
                    break;
            }
        }
    };

    private void initView()
    {
        top_title_center_tv = (TextView) findViewById(R.id.top_title_center_tv);
        top_title_left_iv = (ImageView) findViewById(R.id.top_title_left_iv);
        top_title_right_tv = (TextView) findViewById(R.id.top_title_right_tv);
        headimg = (ImageView) findViewById(R.id.headimg);
        bottom_hs = (HorizontalScrollView) findViewById(R.id.bottom_hs);
        bottom_ll = (LinearLayout) findViewById(R.id.bottom_ll);
        sex_iv = (ImageView) findViewById(R.id.sex_iv);
        age_tv = (TextView) findViewById(R.id.age_tv);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Scrolling again on each focus change, after the strip has been laid out, puts it at the
        // rest offset even if the scroll in initChildView ran before layout.
        bottom_hs.scrollTo(width / 2, 0);
    }

    private void initChildView(LinearLayout view)
    {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Four items: 1 and 2 carry images and 0 and 3 are blank. The rest offset of width / 2
        // equals one image's width, which scrolls past blank item 0 towards the image items.
        for (int i = 0; i < 4; i++)
        {
            LinearLayout view1 = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.paoni_item_layout, null, false);
            ImageView im = (ImageView) view1.findViewById(R.id.btn);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) im.getLayoutParams();
            int width = wm.getDefaultDisplay().getWidth();
            linearParams.width = width / 2;
            im.setLayoutParams(linearParams);
            if (i == 1)
            {
                im.setImageResource(R.drawable.wo_yue_ni);
            }
            else if (i == 2)
            {
                im.setImageResource(R.drawable.bai_bai);
            }
            else
            {
                im.setImageBitmap(null);
            }
            view.addView(view1);
        }
        bottom_hs.scrollTo(width / 2, 0);
    }

    /**
     * Classifies a swipe by X distance from ACTION_DOWN to ACTION_UP: over 50 px leftward is 1,
     * over 50 px rightward is 2, anything else is 3. Example: down at 300, up at 200 gives 100 >
     * 50, so message 1. Returning false lets the scroll view still handle the drag itself.
     */
    View.OnTouchListener listener = new View.OnTouchListener()
    {
        private float lastX = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    Message message = Message.obtain();
                    if (lastX - event.getX() > 50)
                    {
                        message.what = 1;
                        handler.sendMessageDelayed(message, 200);
                    }
                    else if (lastX - event.getX() < -50)
                    {
                        message.what = 2;
                        handler.sendMessageDelayed(message, 200);
                    }
                    else
                    {
                        message.what = 3;
                        handler.sendMessageDelayed(message, 200);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Runs on the main thread; after every message, including 3, the strip is scrolled back to
     * width / 2.
     */
    Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:
                    finish();
                    break;
                // A rightward swipe opens messaging with the bean's user id and nickname.
                case 2:
                    new JumToMessge(bean.getUid(), bean.getU_nickname(),
                            PaoniActivity.this);
                    break;
                case 3:
                    break;

                default:
                    break;
            }
            bottom_hs.scrollTo(width / 2, 0);
        }

    };

}
