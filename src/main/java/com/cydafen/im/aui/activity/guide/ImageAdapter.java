/*
 * Supplies an AdapterView with three fixed drawables, ac1 to ac3, loading each into a recycled
 * item view through Universal Image Loader with the find background display options.
 */
package com.cydafen.im.aui.activity.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cydafen.im.R;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private int[] ids;

    public ImageAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ids = new int[]{R.drawable.ac1, R.drawable.ac2, R.drawable.ac3};
    }

    @Override
    public int getCount() {
        return ids.length;
    }

    /**
     * Returns the boxed drawable resource id rather than a view or bitmap; positions outside 0 to
     * 2 make the array access throw.
     */
    @Override
    public Object getItem(int position) {
        return ids[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.image_item, null);
            holder = new HolderView();
            holder.tag = (ImageView) convertView.findViewById(R.id.imgView);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        if (holder.tag != null) {
            ImageLoader.getInstance().displayImage("drawable://" + ids[position], holder.tag, ImageOptionUtils.getFindBgImageOption());
        }
        return convertView;
    }

    public class HolderView {
        ImageView tag;
    }

}
