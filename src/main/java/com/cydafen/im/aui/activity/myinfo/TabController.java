/*
 * Keeps two tab labels and a ViewPager in step. Selecting a position highlights that tab, restores
 * the previous one to its normal look and moves the pager to the same index. Positions index the
 * item list directly, so list order must match the pager's page order.
 */
package com.cydafen.im.aui.activity.myinfo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.cydafen.im.R;

import java.util.List;

/**
 * Tab 控制，里面有两TextView，选中其中一个，viewPager的currentItem就会改变
 */
public class TabController {
    private List<TextView> mItems;

    private ViewPager mViewPager;

    /**
     * -1 means nothing is selected yet; configNormalItem skips it.
     */
    private int priSelectedPos = -1;

    private Context mContext;

    public TabController(Context context, List<TextView> items, ViewPager viewPager) {
        this.mContext = context;
        this.mItems = items;
        // A list of any other size only prints a stack trace; construction still completes.
        if (items.size() != 2) {
            try {
                throw new Exception("only support two item");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.mViewPager = viewPager;
    }

    /**
     * 选中pos 对应的Tab，并切换viewPager 到该页
     */
    public void selectedItem(int pos) {
        // Selecting the current tab does nothing. priSelectedPos is updated before setCurrentItem,
        // so a page-change listener that calls back here with the same position returns at once.
        // Example: from 0, selectedItem(1) highlights 1, resets 0, stores 1 and shows page 1.
        if (pos != priSelectedPos) {
            configSelectedItem(pos);
            configNormalItem(priSelectedPos);
            priSelectedPos = pos;

            mViewPager.setCurrentItem(pos);
        }
    }

    public void configSelectedItem(int pos) {
        TextView item = mItems.get(pos);
        item.setBackgroundResource(R.drawable.my_info_tap_selected);
        item.setTextColor(mContext.getResources().getColor(R.color.white));
    }

    public void configNormalItem(int pos) {
        if (pos != -1) {
            TextView item = mItems.get(pos);
            item.setBackgroundResource(R.drawable.my_info_tap_normal);
            item.setTextColor(mContext.getResources().getColor(R.color.tap_text_slected_color));
        }
    }
}
