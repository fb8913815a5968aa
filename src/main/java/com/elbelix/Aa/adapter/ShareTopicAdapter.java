/*
 * Shows TopicGetListBean rows as checkboxes labelled with title_key. Which topics are checked is
 * stored in checkedIds by topic id, not in the recycled CheckBox views. Every toggle updates that
 * set and reports the topic id and its new state to the OnDismissListener given at construction.
 * getView restores each row's checked state from the set, with its listener detached so the
 * restore itself triggers no callback.
 */
package com.elbelix.Aa.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelix.Aa.bean.TopicGetListBean;
import com.cydafen.im.R;

import java.util.ArrayList;
import java.util.HashSet;

public class ShareTopicAdapter extends BaseAdapter {

    private Context context;
    private Activity activity;
    private ArrayList<TopicGetListBean> beans;
    private HolderView holderView;
    private ArrayList<String> as;
    private OnDismissListener listner;
    /**
     * Checked topic ids outlive row views and calls to setBeans, so checks persist across
     * scrolling and list replacement.
     */
    private HashSet<String> checkedIds = new HashSet<String>();

    public ShareTopicAdapter(ArrayList<TopicGetListBean> beans, Activity activity, OnDismissListener listner) {
        this.context = activity;
        this.activity = activity;
        this.listner = listner;
        setBeans(beans);
    }

    public ArrayList<TopicGetListBean> getBeans() {
        return beans;
    }

    /**
     * A null list becomes an empty one. checkedIds is not cleared, so ids checked before a
     * replacement stay checked if those topics appear again.
     */
    public void setBeans(ArrayList<TopicGetListBean> beans) {
        if (null == beans) {
            this.beans = new ArrayList<TopicGetListBean>();
        } else
            this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return beans.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.share_mytopic_item, parent, false);
            holderView.checkBox1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
            holderView.ivBackground = (ImageView) convertView.findViewById(R.id.ivBackground);
            holderView.tvSchoolName = (TextView) convertView.findViewById(R.id.tvSchoolName);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        final TopicGetListBean bean = (TopicGetListBean) getItem(position);
        holderView.checkBox1.setText(bean.getTitle_key());
        holderView.checkBox1.setTag(bean);
        // The old listener is removed before setChecked. For example, a recycled row that showed
        // checked topic A and now binds unchecked topic B would otherwise run A's listener on
        // setChecked(false). That would remove A from checkedIds and report dismiss(A, false).
        holderView.checkBox1.setOnCheckedChangeListener(null);
        holderView.checkBox1.setChecked(checkedIds.contains(bean.getTopic_id()));
        // A new listener is made per bind so that it captures this row's final bean, not the bean
        // the recycled view showed earlier.
        holderView.checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            private String listTopic_id;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The id is taken from this row's bean on every toggle, checking or unchecking.
                listTopic_id = bean.getTopic_id();
                if (isChecked) {
                    checkedIds.add(listTopic_id);
                    Log.i("lm", buttonView.getText() + "选中，该学校ID为：" + listTopic_id);
                    // The listener is told about every change, with true when the topic becomes
                    // checked and false when it is unchecked.
                    listner.dismiss(listTopic_id, true);
                } else {
                    checkedIds.remove(listTopic_id);
                    listner.dismiss(listTopic_id, false);
                    Log.i("lm", buttonView.getText() + "取消选中，该学校ID为：" + listTopic_id);
                }
            }

        });

        return convertView;
    }

    class HolderView {
        public CheckBox checkBox1;
        public ImageView ivBackground;
        public TextView tvSchoolName;
    }

    /**
     * Receives each user toggle with the topic id and whether that topic is now checked.
     */
    public interface OnDismissListener {
        void dismiss(String topicId, Boolean isChecked);
    }

}
