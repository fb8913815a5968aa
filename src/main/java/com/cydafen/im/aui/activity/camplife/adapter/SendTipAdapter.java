/*
 * Backs a list of tip rows, each pairing a local image with an editable description and optional
 * positioned tag labels. Edits are written straight back into the list of SendTipItem objects it
 * was given. getView binds a row, wires its listeners and lays out its tags. Edit taps and image
 * taps go to the caller's Handler as a Message whose bundle holds the item and its position, while
 * delete removes the item locally and refreshes. The type field decides whether rows can be edited
 * at all, and templateType chooses background, padding and the marker on the second row.
 */
package com.cydafen.im.aui.activity.camplife.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.camplife.bean.SendTipItem;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.PxDpUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

/**
 * @Description <b>营 地 贴 士</b><br/>
 */
public class SendTipAdapter extends FatherAdapter {

    /**
     * Shared with the caller: getItems returns this same list, and text edits and deletions change
     * it in place. It must not be null while the list is shown, since getCount reads its size.
     */
    private List<SendTipItem> tipItems;

    /**
     * Receives a Message for each edit-button tap and for each image tap on a row whose stauts is
     * -1. The message's what is left at 0, so the receiver must read flag_object and flag_tag from
     * the bundle.
     */
    private Handler handler;

    /**
     * 0 lets rows be edited; any other value disables the description field and hides edit and
     * delete on every row.
     */
    private int type = 0;
    /**
     * 0 and 1 give a white row background and any other value black; 1 also adds 10dp padding
     * around the image border and shows the marker on the row at position 1.
     */
    private int templateType = 0;

    public SendTipAdapter(Context context, ImageLoader imageLoader,
                          DisplayImageOptions options, List<SendTipItem> myList,
                          Handler handler, int type) {
        super(context, imageLoader, options);
        this.tipItems = myList;
        this.handler = handler;
        this.type = type;
    }

    /**
     * Swaps the backing list reference, so later edits and deletions land in the new list and not
     * the old one.
     */
    public void setData(List<SendTipItem> tipItems) {
        this.tipItems = tipItems;
        notifyDataSetChanged();
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
        notifyDataSetChanged();
    }

    public List<SendTipItem> getItems() {
        return this.tipItems;
    }

    @Override
    public int getCount() {
        return tipItems.size();
    }

    @Override
    public Object getItem(int position) {
        return tipItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        SendTipItem campSquare = tipItems.get(position);
        final HolderView holder;
        // Views are inflated only for a fresh row; a recycled convertView brings back its
        // HolderView through its tag, so every per-item state below has to be set again on each
        // call.
        if (convertView == null) {
            holder = new HolderView();
            convertView = mInflater.inflate(R.layout.send_tip_item,
                    null);
            holder.descEdt = (EditText) convertView
                    .findViewById(R.id.contentEdt);
            holder.mainLy = (LinearLayout) convertView.findViewById(R.id.mainLy);
            holder.borderRl = (RelativeLayout) convertView.findViewById(R.id.borderRl);
            holder.imgtag = (ImageView) convertView.findViewById(R.id.imgtag);
            holder.img = (ImageView) convertView.findViewById(R.id.oneImg);
            holder.editBtn = (ImageView) convertView.findViewById(R.id.editBtn);
            holder.delBtn = (ImageView) convertView.findViewById(R.id.delBtn);
            holder.single_rl = (RelativeLayout) convertView.findViewById(R.id.single_rl);
            // Set here once per inflated view and set again below on every bind. With type 0 the
            // edit and delete buttons start hidden, and only the stauts check can show them.
            if(type != 0){
                holder.descEdt.setEnabled(false);
            }else{

                holder.descEdt.setEnabled(true);
                /**
                 * 新建 创建相关编辑的按鈕
                 * */
                holder.editBtn.setVisibility(View.GONE);
                holder.delBtn.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        // Only rows with stauts -1 show edit and delete and get an image click listener. Other
        // rows have the image listener cleared.
        if(campSquare.stauts == -1){
            /**
             * 获取是底部的  时候  显示添加小贴士按键
             * */
            holder.editBtn.setVisibility(View.VISIBLE);
            holder.delBtn.setVisibility(View.VISIBLE);
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SendTipItem campSquare = tipItems.get(position);
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("flag_object", campSquare);
                    bundle.putInt("flag_tag", position);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            });
        }else{
            /**
             * 小贴士
             * */
            holder.img.setOnClickListener(null);
            holder.editBtn.setVisibility(View.GONE);
            holder.delBtn.setVisibility(View.GONE);
        }

        /**
         * 三人  单人的  只有创建的时候才能写内容
         *           否则禁止修改
         * */
        if(type != 0){
            // Applied after the stauts check so it takes precedence: with type 1, a row whose
            // stauts is -1 still loses its edit and delete buttons.
            holder.descEdt.setEnabled(false);
            holder.editBtn.setVisibility(View.GONE);
            holder.delBtn.setVisibility(View.GONE);
        }else{
            holder.descEdt.setEnabled(true);
        }
        /**
         * 0  1   黑板     2  锤点
         * */
        if(templateType == 0 || templateType == 1){
            holder.mainLy.setBackgroundColor(context.getResources().getColor(R.color.white));
        }else{
            holder.mainLy.setBackgroundColor(context.getResources().getColor(R.color.black));
        }

        // Hidden on every bind so a recycled view that showed row 1 does not keep the marker; only
        // templateType 1 turns it back on, and only at position 1.
        holder.imgtag.setVisibility(View.GONE);

        /**
         * 黒板的修改  处理
         */
        if(templateType == 1){
            // dip2px converts 10dp to pixels for each side. The else branch resets the padding to
            // zero, because setTemplateType can switch the template while views are being reused.
            holder.borderRl.setPadding(PxDpUtil.dip2px(10),PxDpUtil.dip2px(10),PxDpUtil.dip2px(10),PxDpUtil.dip2px(10));
        }else{
            holder.borderRl.setPadding(0,0,0,0);
        }

        if(templateType == 1){
            /**
             * 1    显示box
             * 0   不显示box
             * */
            if(position == 1){
                holder.imgtag.setVisibility(View.VISIBLE);
            }else{
                holder.imgtag.setVisibility(View.GONE);
            }
        }

        // imgPath is wrapped in the file scheme, so it must be a local file path rather than a web
        // URL.
        imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(campSquare.imgPath),
                holder.img, ImageOptionUtils.getCampSquareTopImageOption());

        // Rebuilt on every bind so the captured position matches the row now shown; it sends the
        // same bundle as the image tap.
        holder.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendTipItem campSquare = tipItems.get(position);
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putSerializable("flag_object", campSquare);
                bundle.putInt("flag_tag",position);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });

        holder.delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured at bind time, then refreshes so every row is
                // rebound with its new position. The Handler is not told about deletions.
                tipItems.remove(position);
                notifyDataSetChanged();
            }
        });

        // The tag records which position this EditText now shows. setText below still fires the
        // previous watcher, whose captured position no longer matches the tag, so it does not
        // overwrite another item. For example, a view reused from row 2 for row 5 gets tag "5";
        // the old watcher compares "2" with "5" and skips the write.
        holder.descEdt.setTag(position+"");
        final HolderView finalHolder1 = holder;
        holder.descEdt.setText(campSquare.desc);
        // Removing the previous watcher keeps one watcher per EditText; without this, each rebind
        // would add another watcher that writes on every keystroke.
        if (holder.watcher != null) {
            holder.descEdt.removeTextChangedListener(holder.watcher);
        }
        holder.watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes the typed text into the item held in tipItems, which is how getItems
                // hands back the edited descriptions.
                String ss = (String) finalHolder1.descEdt.getTag();
                if ((position+"").equals(ss)) {
                    SendTipItem campSquare = tipItems.get(position);
                    campSquare.desc = s.toString();
                }
            }
        };
        holder.descEdt.addTextChangedListener(holder.watcher);


        List<CampLifeDataBean.TagTexts> tagtext = campSquare.tags;
        /**
         * 标签的处理
         * */
        for(int i = 0 ; i< holder.single_rl.getChildCount() ; i++ ){
            // Every tag view is hidden first, since a recycled row may still show labels from an
            // item that had more tags.
            holder.single_rl.getChildAt(i).setVisibility(View.GONE);
        }
        if(tagtext != null && tagtext.size() > 0){
            // Tags fill the children of single_rl in order. Once i passes the child count,
            // getChildAt returns null and the remaining tags are skipped. A null or nameless tag
            // still uses up its child, which stays hidden.
            int i = 0 ;
            for (CampLifeDataBean.TagTexts t : tagtext){
                TextView textView = (TextView) holder.single_rl.getChildAt(i);
                if(textView != null){
                    if(t != null && !StringUtil.isEmpty(t.name)){
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(t.name);
                        // x and y must be numeric strings; Float.valueOf throws on anything else
                        // and nothing here catches it.
                        final float x = Float.valueOf(t.x);
                        final float y = Float.valueOf(t.y);
                        AnimationDrawable img_off  ;
                        // 设置默认显示的状态
                        if("2".equals(t.type)){
                            // Type "2" uses scale2, "1" uses scale, and "0" or any other value
                            // uses scale3. Each animation is sized to its own minimum size, placed
                            // to the right of the label and started.
                            img_off = (AnimationDrawable) context.getResources().getDrawable(R.drawable.scale2);
                            img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
                            textView.setCompoundDrawables(null,null, img_off, null);
                            img_off.start();
                        }else if("1".equals(t.type)){
                            img_off = (AnimationDrawable) context.getResources().getDrawable(R.drawable.scale);
                            img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
                            textView.setCompoundDrawables(null,null, img_off, null);
                            img_off.start();
                        }else if("0".equals(t.type)){
                            img_off = (AnimationDrawable) context.getResources().getDrawable(R.drawable.scale3);
                            img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
                            textView.setCompoundDrawables(null,null, img_off, null);
                            img_off.start();
                        }else{
                            img_off = (AnimationDrawable) context.getResources().getDrawable(R.drawable.scale3);
                            img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
                            textView.setCompoundDrawables(null,null, img_off, null);
                            img_off.start();
                        }

                        // These are the view's own params, so the margins set in the posted task
                        // change them directly before setLayoutParams requests a new layout.
                        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)textView.getLayoutParams();
                        final TextView tagView = textView;
                        final RelativeLayout container = holder.single_rl;
                        // x and y are divisors, not coordinates. For example, width 600 and x 3
                        // give a left margin of 200px. The margins are set once the row is laid
                        // out, since a row bound for the first time has no size yet. When x is 0
                        // the result is infinite and casts to Integer.MAX_VALUE.
                        container.post(new Runnable() {
                            @Override
                            public void run() {
                                float xx = container.getWidth()/x;
                                float yy = container.getHeight()/y;
                                params.setMargins((int)xx,(int)yy,0,0);
                                tagView.setLayoutParams(params);
                            }
                        });
                    }else{
                        textView.setVisibility(View.GONE);
                    }
                    i++;
                }
            }
        }

        return convertView;
    }

    /**
     * Caches the row's child views. watcher keeps the TextWatcher attached to descEdt so the next
     * bind can remove it.
     */
    public class HolderView {
        LinearLayout mainLy;
        RelativeLayout borderRl;
        ImageView imgtag;
        ImageView img;
        ImageView editBtn;
        ImageView delBtn;
        EditText descEdt;
        RelativeLayout single_rl;
        TextWatcher watcher;
    }

}
