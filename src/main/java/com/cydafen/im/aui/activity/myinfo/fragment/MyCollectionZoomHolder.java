/*
 * Wires the collected-zoom section of a layout: it finds the list and count views and attaches a
 * MyCollectionZoomAdapter with this holder as click listener. When the adapter reports a new list
 * height, the holder resizes the ListView to it. If an outer listener is set, it then reports
 * either the whole section's height or 0. The caller pushes the data and the count in separately.
 */
package com.cydafen.im.aui.activity.myinfo.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.myinfo.adapter.MyCollectionZoomAdapter;
import com.cydafen.im.aui.activity.myinfo.bean.CollectedZoomInfo;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;

import java.util.ArrayList;

public class MyCollectionZoomHolder implements android.widget.AdapterView.OnItemClickListener {

    private Context context;
    private MyCollectionZoomAdapter mAdapter;
    private TextView collectZoomCount;
    private ListView collectZoomList;
    private OnListNewHeightListener mHeightListener;

    public void setHeightListener(OnListNewHeightListener mHeightListener) {
        this.mHeightListener = mHeightListener;
    }

    public MyCollectionZoomHolder(Context mContext, final View layout) {
        this.context = mContext;
        collectZoomList = (ListView) layout.findViewById(R.id.collection_zoom_list);
        collectZoomCount = (TextView) layout.findViewById(R.id.collection_zoom_count);
        mAdapter = new MyCollectionZoomAdapter(mContext, collectZoomList);
        mAdapter.setHeightListener(new MyCollectionZoomAdapter.OnListHeightListener() {
            @Override
            public void onNewHeight(int height) {
                // Sets the height on the existing params object, then reapplies those same params
                // so the list lays out again at the new height.
                ViewGroup.LayoutParams listParams = collectZoomList.getLayoutParams();
                listParams.height = height;
                collectZoomList.setLayoutParams(collectZoomList.getLayoutParams());

                if (mHeightListener != null) {
                    // The section's parent must give it margin-capable layout params, otherwise
                    // this cast throws ClassCastException.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
                    // Example: margins 8 and 8, list 300, no padding, and 10 dp at density 2 (20
                    // px) gives 8+8+300+20 = 336.
                    if (height != 0) {
                        // total height of the holder layout including margins, padding and extra spacing
                        int newHeight = layoutParams.topMargin + layoutParams.bottomMargin + height + Utils.dip2px(context, 10) + layout.getPaddingTop() + layout.getPaddingBottom();

                        mHeightListener.onNewListHeight(newHeight);
                    } else {
                        // A zero list height is passed on as 0, not as margins plus padding, so
                        // the parent can collapse the section completely.
                        mHeightListener.onNewListHeight(0);
                    }
                }
            }
        });
        collectZoomList.setAdapter(mAdapter);
        collectZoomList.setOnItemClickListener(this);
    }

    public void setCollectionData(ArrayList<CollectedZoomInfo> datas) {
        mAdapter.setData(datas);
    }

    public void setCollectionCount(int count) {

        // Concatenating with an empty string turns the int into text, because setText(int) would
        // treat it as a resource id.
        collectZoomCount.setText("" + count);
    }

    /**
     * Item clicks are accepted but do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public interface OnListNewHeightListener {
        void onNewListHeight(int height);
    }

}
