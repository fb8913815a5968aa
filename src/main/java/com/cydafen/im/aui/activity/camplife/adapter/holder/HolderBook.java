/*
 * Builds and fills one list row for a "book" entry in the camp life feed. makeView inflates the
 * row layout and stores its child views in holder fields. bindView reads the item at a position
 * from CampLifeAdapter and fills those views: the state label and symbol, the send time, and the
 * two avatars. It shows the date header only when the row falls on a different getPassDays value
 * than the row before it. It also attaches click listeners that open a user page, a post list or
 * the book itself. bindView works only on this instance's fields, so it relies on makeView having
 * filled them on the same holder.
 */
package com.cydafen.im.aui.activity.camplife.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.ScankLoveBookActivity;
import com.cydafen.im.aui.activity.camplife.adapter.CampLifeAdapter;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeBean;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.camplife.utils.CampUtils;
import com.cydafen.im.aui.activity.campsquare.FdPostListActivity;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.aui.view.swipe.SwipeLayout;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.DateUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;

public class HolderBook extends Holder {

    public TextView day,
            day2;
    public ImageView
            to,
            from;
    public TextView fromName,
            sendTime,
            action;
    public ImageView
            samble;
    public TextView dele;
    public SwipeLayout delete;
    public LinearLayout
            container;
    /**
     * Looked up with the same id as container, so both point to one view; bindView puts the
     * open-book click on it.
     */
    public View bookView;

    public HolderBook(Context mContext, String regtime, PreferencesUtil mPreHelper) {
        super(mContext, regtime, mPreHelper);
    }

    @Override
    public View makeView(Holder holder) {
        // The cast requires a HolderBook. Most views are stored on that holder, but timeLayout and
        // bookView are stored on this, so callers pass this for bindView to find every view set.
        HolderBook book = (HolderBook) holder;
        View convertView = View.inflate(mContext, R.layout.layout_camp_life_item_lovebook, null);
        book.day = (TextView) convertView.findViewById(R.id.tv_camp_item_lovebook_day);
        book.day2 = (TextView) convertView.findViewById(R.id.tv_camp_item_lovebook_day2);
        book.to = (ImageView) convertView.findViewById(R.id.cim_camp_item_book_to);
        book.from = (ImageView) convertView.findViewById(R.id.cim_camp_item_book_send);
        book.fromName = (TextView) convertView.findViewById(R.id.tv_camp_item_book_from_name);
        book.sendTime = (TextView) convertView.findViewById(R.id.tv_camp_item_book_time);
        book.action = (TextView) convertView.findViewById(R.id.tv_camp_item_book_action);
        book.samble = (ImageView) convertView.findViewById(R.id.im_camp_item_book_samble);
        book.dele = (TextView) convertView.findViewById(R.id.tv_camp_item_book_dele);
        book.delete = (SwipeLayout) convertView.findViewById(R.id.sl_camp_item_book_delete_book);
        // The swipe mode and edge are set once when the row is inflated, not on every bind.
        book.delete.setShowMode(SwipeLayout.ShowMode.LayDown);
        book.delete.setDragEdge(SwipeLayout.DragEdge.Right);
        book.container = (LinearLayout) convertView.findViewById(R.id.ll_camp_item_book_looklook);
        timeLayout = convertView.findViewById(R.id.time_layout);
        bookView = convertView.findViewById(R.id.ll_camp_item_book_looklook);
        return convertView;
    }

    @Override
    public void bindView(int pos, CampLifeAdapter mAdapter) {

        final CampLifeDataBean bookBean = (CampLifeDataBean) mAdapter.getItem(pos);

        // BOOK_STATE, BOOK_STATE_TAG and BOOK_STATE_SIMBLE are used as parallel arrays. The first
        // index whose state equals ctype picks both the label and the background. If no state
        // matches, action and samble keep what an earlier bind left on this recycled view.
        for (int i = 0; i < Constant.MyCampLife.BOOK_STATE.length; i++) {
            if (Constant.MyCampLife.BOOK_STATE[i].equals(bookBean.ctype)) {
                action.setText(Constant.MyCampLife.BOOK_STATE_TAG[i]);
                samble.setBackgroundResource(Constant.MyCampLife.BOOK_STATE_SIMBLE[i]);
                break;
            }
        }

        // The first row always shows the date header, because it has no row above it to share one
        // with.
        if (pos == 0) {
            // creTime holds seconds as text and is converted to milliseconds here; for example
            // "1500000000" becomes 1500000000000. Text that is not numeric throws
            // NumberFormatException.
            day.setText(DateUtil.getTimeRi("" + Long.parseLong(bookBean.creTime.trim()) * 1000));
            day2.setText(DateUtil.getTimeYue("" + Long.parseLong(bookBean.creTime.trim()) * 1000));
            timeLayout.setVisibility(View.VISIBLE);
        } else {
            // Only creTime is read from the row above, so it is cast to the base CampLifeBean and
            // may be any kind of feed item.
            CampLifeBean lastBean = (CampLifeBean) mAdapter.getItem(pos - 1);

            String passDay = getPassDays(regtime, bookBean.creTime);
            String passDayLast = getPassDays(regtime, lastBean.creTime);

            // Rows with equal getPassDays results share one header. INVISIBLE keeps the header's
            // space, so the rows stay aligned.
            if (passDay.equals(passDayLast)) {
                timeLayout.setVisibility(View.INVISIBLE);
            } else {
                timeLayout.setVisibility(View.VISIBLE);
                day.setText(DateUtil.getTimeRi("" + Long.parseLong(bookBean.creTime.trim()) * 1000));
                day2.setText(DateUtil.getTimeYue("" + Long.parseLong(bookBean.creTime.trim()) * 1000));
            }
        }

        String timeFormated = CampUtils.converDate(bookBean.creTime);
        sendTime.setText(timeFormated);

        dele.setTag(bookBean);
        dele.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // contains tests for a substring, so a ctype of "0", "4", "5" or "6" matches, and so does
        // a multi-character one such as "45". On a match the current user's head goes on the to
        // image; otherwise the two images swap. A null ctype throws NullPointerException.
        if ("0456".contains(bookBean.ctype)) {
            Utils.displayImage(to, R.drawable.default_girl, mPreHelper.getHeadUrl());
            Utils.displayImage(from, R.drawable.default_girl, bookBean.u_avtar);
        } else {
            Utils.displayImage(from, R.drawable.default_girl, mPreHelper.getHeadUrl());
            Utils.displayImage(to, R.drawable.default_girl, bookBean.u_avtar);
        }

        // A new listener is made on every bind and captures the final bookBean, so a recycled row
        // opens the item it was most recently bound to. The startActivity call needs mContext to
        // be an Activity, or the cast throws ClassCastException.
        from.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // userType "2" opens FdPostListActivity with uid under flag_tag and nickname under
                // flag_tag2. "1" and every other value build the same OtherInfoActivity intent.
                if ("1".equals(bookBean.userType)) {
                    Intent i = new Intent(mContext, OtherInfoActivity.class);
                    i.putExtra("flag_uid", bookBean.uid);
                    i.putExtra("flag_tag", bookBean.u_avtar);
                    i.putExtra("flag_type", bookBean.userType);
                    i.putExtra("flag_name", bookBean.u_nickname);
                    ((Activity) mContext).startActivity(i);
                } else if ("2".equals(bookBean.userType)) {
                    Intent intent = new Intent(mContext, FdPostListActivity.class);
                    intent.putExtra("flag_tag", bookBean.uid);
                    intent.putExtra("flag_tag2", bookBean.u_nickname);
                    intent.putExtra("flag_type", bookBean.userType);
                    ((Activity) mContext).startActivity(intent);
                } else {
                    Intent i = new Intent(mContext, OtherInfoActivity.class);
                    i.putExtra("flag_uid", bookBean.uid);
                    i.putExtra("flag_tag", bookBean.u_avtar);
                    i.putExtra("flag_type", bookBean.userType);
                    i.putExtra("flag_name", bookBean.u_nickname);
                    ((Activity) mContext).startActivity(i);
                }
            }
        });

        to.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OtherInfoActivity.class);
                // This image opens the profile of touid, not uid.
                intent.putExtra("flag_uid", bookBean.touid);
                intent.putExtra("flag_name", bookBean.u_nickname);
                ((Activity) mContext).startActivity(intent);
            }
        });

        fromName.setText(bookBean.u_nickname);

        bookView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ScankLoveBookActivity.class);
                // The whole bean goes into the intent, which compiles only if CampLifeDataBean is
                // Serializable or Parcelable.
                intent.putExtra("book_bean", bookBean);
                ((Activity) mContext).startActivity(intent);
            }
        });

    }
}
