/*
 * Grid adapter that shows up to eight album photos followed by an "add" cell, marked by the "last"
 * sentinel string. Cells are square, sized from the screen width for four columns with 5dp gaps.
 * The computed grid height is pushed to an optional listener, so the host can give the GridView
 * its full height. getPhotoInfos returns the full list that setData received, and addImg puts a
 * new photo at the front of both lists. Local files load as file URIs. Other entries load with
 * "_120.thumb" appended.
 */
package com.cydafen.im.aui.activity.myinfo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.comm.utils.LogUtil;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;

public class PhotoAlbumAdapter extends BaseAdapter {
    public static final String TAG = "PhotoAlbumAdapter";

    public interface GridViewHeightListener {
        void onNewHeight(int newHeight);
    }

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<String> mPhotoInfos;
    /**
     * The very list passed to setData is kept, not a copy, so addImg also inserts into the
     * caller's list.
     */
    private ArrayList<String> allPhotos;
    private GridViewHeightListener mHeightListener;
    private int itemSize;
    /**
     * Sentinel entry. Before any setData the grid holds only this add cell.
     */
    private String lastBtn;
    private boolean isInitial = false;
    private GridView gridView;

    @SuppressLint("NewApi")
    public PhotoAlbumAdapter(Context context, GridView mGridView) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        gridView = mGridView;

        Activity act = (Activity) context;
        int screenSize = act.getWindowManager().getDefaultDisplay().getWidth();
        int numberCol = gridView.getNumColumns();
        int spacing;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            spacing = gridView.getHorizontalSpacing();
        }

        // four columns with a fixed 5dp gap between them
        int hPading = gridView.getPaddingLeft() + gridView.getPaddingRight();
        // Example: screen 1080px, 5dp = 15px and no padding give (1080 - 45) / 4 = 258px per cell.
        itemSize = (screenSize - Utils.dip2px(mContext, 5) * (4 - 1) - hPading) / 4;
        mPhotoInfos = new ArrayList<String>();
        allPhotos = new ArrayList<String>();
        lastBtn = "last";
        mPhotoInfos.add(lastBtn);
    }

    public void setHeightListener(GridViewHeightListener mHeightListener) {
        this.mHeightListener = mHeightListener;
    }

    /**
     * A null list leaves the grid empty with no add cell, and getPhotoInfos then returns null.
     */
    public void setData(ArrayList<String> mAlbumPhotoInfos) {
        isInitial = false;
        mPhotoInfos.clear();
        allPhotos = mAlbumPhotoInfos;
        if (mAlbumPhotoInfos != null) {
            // At most eight photos are shown, so with the add cell the grid has up to nine items,
            // which is three rows.
            mPhotoInfos.addAll(mAlbumPhotoInfos.subList(0, mAlbumPhotoInfos.size() < 8 ? mAlbumPhotoInfos.size() : 8));
            mPhotoInfos.add(lastBtn);
        }

        notifyDataSetChanged();

        if (mHeightListener != null) {
            if (!isInitial) {
                isInitial = true;
                mHeightListener.onNewHeight(getGridViewHeight());
            }
        }
    }

    public ArrayList<String> getPhotoInfos() {
        return allPhotos;
    }

    /**
     * Nothing trims the shown list back to eight here, so each call adds one more visible cell.
     */
    public void addImg(String mAlbumInfo) {
        isInitial = false;
        if (mAlbumInfo != null) {
            mPhotoInfos.add(0, mAlbumInfo);
            allPhotos.add(0, mAlbumInfo);
        }

        notifyDataSetChanged();

        if (mHeightListener != null) {
            if (!isInitial) {
                isInitial = true;
                mHeightListener.onNewHeight(getGridViewHeight());
            }
        }

        LogUtil.error(TAG, mAlbumInfo);
    }

    @SuppressLint("NewApi")
    public int getGridViewHeight() {
        int height = 0;
        // Rounds the row count up for four columns: 9 items give 3 rows, 8 give 2, and 0 gives 0.
        int totalRow = getCount() % 4 == 0 ? getCount() / 4 + 0 : getCount() / 4 + 1;
        int spacing = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            spacing = gridView.getVerticalSpacing();
        }

        Log.e(TAG, "totalRow: " + totalRow);
        Log.e(TAG, "getNumColumns: " + gridView.getNumColumns());
        if (totalRow == 0) {
            height = 0;
        } else {
            // Uses the fixed 5dp gap, the same as the cell sizing. With 258px cells, 3 rows and a
            // 15px gap: 774 + 30 = 804.
            height = itemSize * totalRow + Utils.dip2px(mContext, 5) * (totalRow - 1);
        }

        return height;
    }

    @Override
    public int getCount() {
        return mPhotoInfos.size();
    }

    @Override
    public String getItem(int position) {
        return mPhotoInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder mHolder;
        if (convertView == null) {
            mHolder = new Holder();
            convertView = mInflater.inflate(R.layout.list_item_photo_album, null);
            mHolder.imageView = (ImageView) convertView.findViewById(R.id.photo);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }

        configItemSize(convertView);

        // Only reports here if a reset has not yet been reported, for example when the listener
        // was attached after setData.
        if (mHeightListener != null) {
            if (!isInitial) {
                isInitial = true;
                int h = getGridViewHeight();
                mHeightListener.onNewHeight(h);
            }
        }

        final String url = getItem(position);
        final File file = new File(url);
        boolean isExist = file.exists();
        // The sentinel is checked first, so "last" always shows the add button.
        if ("last".equals(url)) {
            Utils.displayImage(mHolder.imageView, R.drawable.add_img_btn, null);
        } else {
            if (isExist) {
                Utils.displayImage(mHolder.imageView, R.drawable.trans_drawable, ImageDownloader.Scheme.FILE.wrap(url));
            } else {
                // A path that is not an existing file is treated as a remote image, and its 120
                // thumbnail is requested.
                Utils.displayImage(mHolder.imageView, R.drawable.trans_drawable, url + "_120.thumb");
            }
        }

        return convertView;
    }

    private void configItemSize(View item) {
        // Every cell is forced to itemSize by itemSize, so the rows match getGridViewHeight.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(itemSize, itemSize);
        item.setLayoutParams(param);
    }

    public static class Holder {
        public ImageView imageView;
    }
}
