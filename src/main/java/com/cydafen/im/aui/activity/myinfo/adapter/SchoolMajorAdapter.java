/*
 * Single-choice list of names, each shown with a radio button. The selection is held twice: in
 * each Item's isChecked flag and in currentCheckedPos. Row clicks keep the two in step, and
 * getCheckItemText reads the selected name, or "" when nothing is selected.
 */
package com.cydafen.im.aui.activity.myinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.cydafen.im.R;

import java.util.ArrayList;

public class SchoolMajorAdapter extends BaseAdapter {

    public static class Item {
        public String schoolName;
        public boolean isChecked = false;
    }

    public static class Holder {
        public RadioButton mRadioButton;
    }

    private ArrayList<Item> array;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * -1 means nothing is selected. setData resets it, along with fresh unchecked Items.
     */
    private int currentCheckedPos = -1;

    public SchoolMajorAdapter(Context context) {
        mContext = context;
        array = new ArrayList<Item>();
        mInflater = LayoutInflater.from(context);
    }

    public void setData(String[] mArray) {
        if (mArray != null) {

            ArrayList<Item> items = new ArrayList<>();
            for (String major :mArray) {
                Item item = new Item();
                item.schoolName = major;
                items.add(item);
            }
            array.clear();
            array.addAll(items);
            currentCheckedPos = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * With no selection, get(-1) throws, the exception is caught and "" is returned.
     */
    public String getCheckItemText(){
        String result = "";

        try {
            result = array.get(currentCheckedPos).schoolName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public Item getItem(int position) {
        return array.get(position);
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
            convertView = mInflater.inflate(R.layout.list_item_school_or_major, null);
            mHolder.mRadioButton = (RadioButton) convertView.findViewById(R.id.item_school_or_major);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }

        final Item item = getItem(position);
        mHolder.mRadioButton.setText(item.schoolName);
        // The checked state is taken from the Item, not the view, because rows are recycled.
        mHolder.mRadioButton.setChecked(item.isChecked);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps toggle. If row 2 is selected, tapping row 5 checks 5, unchecks 2 and sets
                // the position to 5. Tapping 5 again unchecks it and sets the position to -1.
                item.isChecked = !item.isChecked;
                if (currentCheckedPos != -1 && currentCheckedPos != position) {
                    array.get(currentCheckedPos).isChecked = false;
                    currentCheckedPos = position;
                } else if (currentCheckedPos == position) {
                    currentCheckedPos = -1;
                } else {
                    currentCheckedPos = position;
                }

                // A full redraw is needed so the previously selected row, which may be a different
                // view, shows its radio unchecked.
                notifyDataSetChanged();

            }
        });
        return convertView;
    }
}
