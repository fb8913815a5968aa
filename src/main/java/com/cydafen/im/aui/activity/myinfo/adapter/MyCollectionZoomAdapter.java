/*
 * Adapter for a list of collected entries, each shown as an icon and a title. Tapping a row opens
 * PostListActivityEx with that entry's topic id and title. The first getView after each setData
 * measures one row and estimates the whole list's height from it. It reports that height once to
 * an optional listener, so the host can size the ListView.
 */
package com.cydafen.im.aui.activity.myinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.campsquare.PostListActivityEx;
import com.cydafen.im.aui.activity.myinfo.bean.CollectedZoomInfo;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;

import java.util.ArrayList;

public class MyCollectionZoomAdapter extends BaseAdapter {
    public static final String TAG = "MyCollectionZoomAdapter";

    public interface OnListHeightListener {
        void onNewHeight(int newHeight);
    }

    /**
     * Reset by setData so the height is reported once for each new data set.
     */
    private boolean isInitialHeight = false;
    private LayoutInflater mInflater;
    public Context mContext;
    private ArrayList<CollectedZoomInfo> mZoomInfos;
    private OnListHeightListener mHeightListener;
    private ListView list;

    public MyCollectionZoomAdapter(Context context, ListView mList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mZoomInfos = new ArrayList<CollectedZoomInfo>();
        list = mList;
    }

    public void setHeightListener(OnListHeightListener mHeightListener) {
        this.mHeightListener = mHeightListener;
    }

    /**
     * A null list is ignored and the old rows stay. setData does not call notifyDataSetChanged, so
     * the caller must.
     */
    public void setData(ArrayList<CollectedZoomInfo> zoomInfos) {
        if (zoomInfos != null) {
            isInitialHeight = false;
            mZoomInfos.clear();
            mZoomInfos.addAll(zoomInfos);
        }
    }

    @Override
    public int getCount() {
        return mZoomInfos.size();
    }

    @Override
    public CollectedZoomInfo getItem(int position) {
        return mZoomInfos.get(position);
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
            convertView = mInflater.inflate(R.layout.list_item_my_collection_zoom, null);
            mHolder.zoomIcon = (ImageView) convertView.findViewById(R.id.zoom_icon);
            mHolder.zoomName = (TextView) convertView.findViewById(R.id.zoom_name);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }

        CollectedZoomInfo zoomInfo = getItem(position);
        Utils.displayImage(mHolder.zoomIcon, R.drawable.default_photo, zoomInfo.imgurl);
        mHolder.zoomName.setText(zoomInfo.title_key);

        // Estimate: one row's height times the adapter count, plus divider height times (list
        // count minus 1). For example, 60px rows, 5 items and a 1px divider give 300 + 4 = 304.
        if (!isInitialHeight) {
            // measure(0, 0) passes UNSPECIFIED for both sides, so the row reports its natural
            // height. All rows are assumed to share it.
            convertView.measure(0, 0);
            int totalHeight = convertView.getMeasuredHeight() * getCount();
            int lisTotalHeight = totalHeight + list.getDividerHeight() *
                    (list.getCount() - 1);
            if (mHeightListener != null) {
                mHeightListener.onNewHeight(lisTotalHeight);
            }
            Log.e(TAG, "lisTotalHeight: " + lisTotalHeight);
            isInitialHeight = true;
        }

        // The listener is set on every bind, so a recycled row opens the entry at its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectedZoomInfo zoomInfo = getItem(position);
                Intent i = new Intent(mContext, PostListActivityEx.class);
                // topic_id is sent as a string extra.
                i.putExtra("flag_tag", "" + zoomInfo.topic_id);
                i.putExtra("flag_tag2", zoomInfo.title_key);
                mContext.startActivity(i);
            }
        });

        return convertView;
    }

    public static class Holder {
        public ImageView zoomIcon;
        public TextView zoomName;
    }
}
