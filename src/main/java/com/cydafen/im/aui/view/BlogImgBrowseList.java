/*
 * Shows a vertical column of remote images, each optionally followed by a caption, using Universal
 * Image Loader. Both setImgs overloads clear the layout and rebuild it, pairing the image and
 * caption lists by index. Each image starts with wrap-content height, and when its bitmap finishes
 * loading the listener sets the height so the image keeps its aspect ratio at the fixed width
 * viewWidth. The width and load options are prepared once in init, which every constructor calls.
 */
package com.cydafen.im.aui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class BlogImgBrowseList extends LinearLayout {
    /**
     * Kept for reading the caption colour resource in makeTextView.
     */
    public Context context;
    private DisplayImageOptions options;
    /**
     * Target image width in pixels, computed once in init, so it reflects the padding present at
     * construction.
     */
    private int viewWidth;

    public BlogImgBrowseList(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BlogImgBrowseList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public BlogImgBrowseList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        // A transparent drawable stands in while loading, on failure and for an empty URI; RGB_565
        // uses 2 bytes per pixel instead of 4, and results are cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.trans_drawable).showImageOnFail(
                R.drawable.trans_drawable).showImageForEmptyUri(R.drawable.trans_drawable).imageScaleType(
                ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
                .build();
        viewWidth = App.getInstance().WIDTH - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Removes all children, then adds one ImageView per URL; a caption follows an image only when
     * texts has a non-empty entry at the same index, so a null or shorter texts list leaves the
     * remaining images uncaptioned, and null imgs leaves the layout empty.
     */
    public void setImgs(List<String> imgs, List<String> texts) {
        removeAllViews();
        if (imgs != null) {
            int i = 0;
            for (String img : imgs) {
                ImageView imageView = makeImageView();
                displayImage(img, imageView);
                addView(imageView);
                // 如果对应于标签有内容，则显示之
                if (texts != null && texts.size() > 0 && i < texts.size()) {
                    String text = texts.get(i);
                    if (!StringUtil.isEmpty(text)) {
                        TextView textView = makeTextView();
                        textView.setText(text);
                        textView.setTextSize(12);
                        addView(textView);
                    }
                }
                i++;
            }
        }
    }

    /**
     * Builds the same image-and-caption column as the List overload, taking the URLs as an array.
     */
    public void setImgs(String[] imgs, List<String> texts, List<List<CampLifeDataBean.TagTexts>> tags) {
        removeAllViews();
        if (imgs != null) {
            int i = 0;
            for (String img : imgs) {
                ImageView imageView = makeImageView();
                displayImage(img, imageView);
                addView(imageView);
                // 如果对应于标签有内容，则显示之
                if (texts != null && texts.size() > 0 && i < texts.size()) {
                    String text = texts.get(i);
                    if (!StringUtil.isEmpty(text)) {
                        TextView textView = makeTextView();
                        textView.setText(text);
                        textView.setTextSize(12);
                        addView(textView);
                    }
                }
                i++;
            }
        }
    }

    /**
     * Loading is asynchronous, and only the completion callback acts, resizing the view once the
     * bitmap arrives.
     */
    private void displayImage(String img, final ImageView imageView) {
        ImageLoader.getInstance().displayImage(img, imageView, this.options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // 调整imageview的宽高  w : h = w/h : viewWidth : x
                if (loadedImage != null) {
                    int w = loadedImage.getWidth();
                    int h = loadedImage.getHeight();
                    // Scales height by the same factor that maps bitmap width to viewWidth; for
                    // example, viewWidth 1000 and a 500x300 bitmap give rate 2.0 and height 600.
                    float rate = (float) viewWidth / w;
                    int viewHeight = (int) (h * rate);
                    // This cast matches the LinearLayout params set in makeImageView; width stays
                    // MATCH_PARENT and only the height changes.
                    LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                    layoutParams.height = viewHeight;
                    view.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    /**
     * Full-width view with wrap-content height until the load callback fixes it; CENTER_CROP fills
     * the bounds, and the top margin comes from Utils.dip2px with 5.
     */
    private ImageView makeImageView() {
        ImageView mImageView = new ImageView(getContext());
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, Utils.dip2px(getContext(), 5), 0, 0);
        mImageView.setLayoutParams(layoutParams);

        return mImageView;
    }

    /**
     * Caption view with a top margin from Utils.dip2px with 10, a bottom margin of 15 passed
     * straight through, 12-sized text and the black2 colour.
     */
    private TextView makeTextView() {
        TextView mImageView = new TextView(getContext());

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, Utils.dip2px(getContext(), 10), 0, 15);
        mImageView.setLayoutParams(layoutParams);

        mImageView.setTextColor(context.getResources().getColor(R.color.black2));
        mImageView.setTextSize(12);
        return mImageView;
    }

}
