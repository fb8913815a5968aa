/*
 * Displays a list of album posts, each row with a relative date label, a title and up to four
 * thumbnails, and opens PhotoWacthActivity with the post's topic id and item id when a row is
 * tapped. For each row, getView parses the bean's data JSON, reads its "imgurl" field into a URL
 * list through JsonUtil, and uses the list size to decide how many image views to show. Each shown
 * view gets the "_220.thumb" variant of its URL through AsyncImageLoader. The date label is shown
 * only on the row that first carried that label: map remembers that row's position, and date is
 * the "now" that every label is measured against. setList resets both map and date.
 */
package com.elbelix.Aa.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbelix.Aa.activity.PhotoWacthActivity;
import com.elbelix.Aa.bean.TopicContentGetAlbunBean;
import com.elbelix.Aa.util.DateUtil;
import com.elbelix.Aa.util.JsonUtil;
import com.elbelix.Aa.util.drawable.AsyncImageLoader;
import com.cydafen.im.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoBrowseAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<TopicContentGetAlbunBean> list;

    /**
     * Shared holder field that getView reassigns on every call; it is only valid for the row
     * currently being bound.
     */
    private HolderView holderView;
    // date label -> first position showing that label
    private HashMap<String, Integer> map;
    /**
     * Reference time for all date labels; it is fixed when setList runs, so every row in one list
     * is compared against the same moment.
     */
    private Date date;

    public PhotoBrowseAdapter(Context context, ArrayList<TopicContentGetAlbunBean> list) {
        this.context = context;
        map = new HashMap<String, Integer>();
        setList(list);
    }

    /**
     * Clearing map and renewing date makes labels and their first-row markers be rebuilt for the
     * new data. A null list becomes an empty one, so getCount never sees null. No
     * notifyDataSetChanged is called here, so a caller replacing data on a live list must trigger
     * the refresh itself.
     */
    public void setList(ArrayList<TopicContentGetAlbunBean> list) {
        map.clear();
        date = new Date();
        if (list == null) {
            this.list = new ArrayList<TopicContentGetAlbunBean>();
        } else {
            this.list = list;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the bean's hash code rather than the position, so it need not be unique across
        // rows.
        return list.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when the list has no recycled row to offer; recycled rows
        // bring their holder back through the view tag.
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_browse_item_layout, parent, false);
            holderView.time = (TextView) convertView.findViewById(R.id.time_tv);
            holderView.conter = (TextView) convertView.findViewById(R.id.content_tv);
            holderView.photo_browse_1 = (ImageView) convertView.findViewById(R.id.photo_list_item_1);
            holderView.photo_browse_2 = (ImageView) convertView.findViewById(R.id.photo_list_item_2);
            holderView.photo_browse_3 = (ImageView) convertView.findViewById(R.id.photo_list_item_3);
            holderView.photo_browse_4 = (ImageView) convertView.findViewById(R.id.photo_list_item_4);
            holderView.path = (LinearLayout) convertView.findViewById(R.id.photo_parth);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();

        }
        final TopicContentGetAlbunBean bean = list.get(position);
        // created must hold a numeric string, because Long.parseLong throws NumberFormatException
        // on anything else, and that exception is not caught here.
        Date tiem = DateUtil.getDate(Long.parseLong(bean.getCreated()));
        // Rows whose creation times fall in the same range relative to date get the same label
        // text, which is what groups them below.
        String time = DateUtil.duibiDate(date, tiem);
        holderView.time.setText(time);
        // Only the first row bound with a given label is stored. For example, if rows 0, 1 and 2
        // all get label X, row 0 stores X->0. When rows 1 and 2 are bound they find X already
        // present.
        if (!map.containsKey(time)) {
            map.put(time, position);
        }
        // A row shows its label only if its position is stored as some label's first row. In the
        // example, row 0 is VISIBLE and rows 1 and 2 are INVISIBLE. INVISIBLE rather than GONE
        // keeps the label's space, so the title and images stay aligned across rows.
        if (map.containsValue(position)) {
            holderView.time.setVisibility(View.VISIBLE);
        } else {
            holderView.time.setVisibility(View.INVISIBLE);
        }
        holderView.conter.setText(bean.getTitle());
        // If data cannot be parsed or has no "imgurl" field, the JSONException is caught and urls
        // stays empty, so the row falls into the no-image branch.
        String data = bean.getData();
        ArrayList<String> urls = new ArrayList<String>();
        try {
            JSONObject json = new JSONObject(data);
            String imgurl = json.getString("imgurl");
            urls = JsonUtil.getStringList(imgurl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // path is shown by default and hidden only in the single-image branch. Every branch sets
        // all four image views, because a recycled row keeps the visibility left by the row it
        // last showed.
        holderView.path.setVisibility(View.VISIBLE);
        // With exactly one image, path is hidden and only the first image view is shown.
        if (urls.size() == 1) {
            holderView.path.setVisibility(View.GONE);
            holderView.photo_browse_1.setVisibility(View.VISIBLE);
            holderView.photo_browse_2.setVisibility(View.GONE);
            holderView.photo_browse_3.setVisibility(View.GONE);
            holderView.photo_browse_4.setVisibility(View.GONE);
            // The "_220.thumb" suffix is appended to the stored URL before loading. The callback
            // sets the result as the view's background and ignores a null drawable.
            new AsyncImageLoader().loadDrawablePool(urls.get(0) + "_220.thumb", holderView.photo_browse_1,
                    new AsyncImageLoader.ImageCallback1() {

                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            if (null != imageDrawable) {

                                imageView.setBackgroundDrawable(imageDrawable);
                            }
                        }
                    });
        } else if (urls.size() == 0) {
            // An empty URL list hides all four image views and leaves path visible.
            holderView.photo_browse_1.setVisibility(View.GONE);
            holderView.photo_browse_2.setVisibility(View.GONE);
            holderView.photo_browse_3.setVisibility(View.GONE);
            holderView.photo_browse_4.setVisibility(View.GONE);
        } else if (urls.size() == 2) {
            // Two images fill the first two views; the other two are hidden.
            holderView.photo_browse_1.setVisibility(View.VISIBLE);
            holderView.photo_browse_2.setVisibility(View.VISIBLE);
            holderView.photo_browse_3.setVisibility(View.GONE);
            holderView.photo_browse_4.setVisibility(View.GONE);
            new AsyncImageLoader().loadDrawablePool(urls.get(0) + "_220.thumb", holderView.photo_browse_1,
                    new AsyncImageLoader.ImageCallback1() {

                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            if (null != imageDrawable) {

                                imageView.setBackgroundDrawable(imageDrawable);
                            }
                        }
                    });
            new AsyncImageLoader().loadDrawablePool(urls.get(1) + "_220.thumb", holderView.photo_browse_2,
                    new AsyncImageLoader.ImageCallback1() {

                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            if (null != imageDrawable) {

                                imageView.setBackgroundDrawable(imageDrawable);
                            }
                        }
                    });
        } else if (urls.size() == 3) {
            // Three images fill the first three views; the fourth is hidden.
            holderView.photo_browse_1.setVisibility(View.VISIBLE);
            holderView.photo_browse_2.setVisibility(View.VISIBLE);
            holderView.photo_browse_3.setVisibility(View.VISIBLE);
            holderView.photo_browse_4.setVisibility(View.GONE);
            new AsyncImageLoader().loadDrawablePool(urls.get(0) + "_220.thumb", holderView.photo_browse_1,
                    new AsyncImageLoader.ImageCallback1() {

                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            if (null != imageDrawable) {

                                imageView.setBackgroundDrawable(imageDrawable);
                            }
                        }
                    });
            new AsyncImageLoader().loadDrawablePool(urls.get(1) + "_220.thumb", holderView.photo_browse_2,
                    new AsyncImageLoader.ImageCallback1() {

                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            if (null != imageDrawable) {

                                imageView.setBackgroundDrawable(imageDrawable);
                            }
                        }
                    });
            new AsyncImageLoader().loadDrawablePool(urls.get(2) + "_220.thumb", holderView.photo_browse_3,
                    new AsyncImageLoader.ImageCallback1() {

                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            if (null != imageDrawable) {

                                imageView.setBackgroundDrawable(imageDrawable);
                            }
                        }
                    });
        } else if (urls.size() > 3) {
            // Beyond three, only the first four URLs are used. For example, with six URLs, indexes
            // 0 to 3 are loaded and 4 and 5 are never shown.
            holderView.photo_browse_1.setVisibility(View.VISIBLE);
            holderView.photo_browse_2.setVisibility(View.VISIBLE);
            holderView.photo_browse_3.setVisibility(View.VISIBLE);
            holderView.photo_browse_4.setVisibility(View.VISIBLE);
            new AsyncImageLoader().loadDrawablePool(urls.get(0) + "_220.thumb", holderView.photo_browse_1,
                    new AsyncImageLoader.ImageCallback1() {

                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            if (null != imageDrawable) {

                                imageView.setBackgroundDrawable(imageDrawable);
                            }
                        }
                    });
            new AsyncImageLoader().loadDrawablePool(urls.get(1) + "_220.thumb", holderView.photo_browse_2,
                    new AsyncImageLoader.ImageCallback1() {

                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            if (null != imageDrawable) {

                                imageView.setBackgroundDrawable(imageDrawable);
                            }
                        }
                    });
            new AsyncImageLoader().loadDrawablePool(urls.get(2) + "_220.thumb", holderView.photo_browse_3,
                    new AsyncImageLoader.ImageCallback1() {

                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            if (null != imageDrawable) {

                                imageView.setBackgroundDrawable(imageDrawable);
                            }
                        }
                    });
            new AsyncImageLoader().loadDrawablePool(urls.get(3) + "_220.thumb", holderView.photo_browse_4,
                    new AsyncImageLoader.ImageCallback1() {

                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            if (null != imageDrawable) {

                                imageView.setBackgroundDrawable(imageDrawable);
                            }
                        }
                    });
        }

        // The listener is replaced on every bind so that it captures this row's final bean.
        // Without that, a recycled row would open the post it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                // The target activity receives the post's topic id as "topic_id" and the bean's
                // own id as "cid".
                intent.putExtra("topic_id", bean.getTopic_id());
                intent.putExtra("cid", bean.getId());
                intent.setClass(context, PhotoWacthActivity.class);
                context.startActivity(intent);

            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row, not on every bind.
     */
    class HolderView {
        TextView conter;

        ImageView photo_browse_1;
        ImageView photo_browse_2;
        ImageView photo_browse_3;
        ImageView photo_browse_4;
        LinearLayout path;
        TextView time;
    }
}
