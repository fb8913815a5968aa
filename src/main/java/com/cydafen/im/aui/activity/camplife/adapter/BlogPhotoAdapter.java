/*
 * Shows a list of photo thumbnails backed by path-or-URL strings. getView loads a path that exists
 * on disk as a file-scheme URI, and otherwise loads the string with a "_220.thumb" suffix. A tap
 * on a row opens ImagePagerExActivity with the whole list and the tapped index.
 */
package com.cydafen.im.aui.activity.camplife.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.comm.ImagePagerExActivity;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.comm.App;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class BlogPhotoAdapter extends BaseAdapter{
	public static final String TAG = "BlogPhotoAdapter";
	private Context mContext;
	private ArrayList<String> photos;
	private LayoutInflater inflater;
	private int listWidth;
    public BlogPhotoAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		photos = new ArrayList<String>();
		
		// Works out the screen width minus two 10dp margins, times 5/6; for example, a width of
		// 1080 with dip2px returning 30 gives (1080 - 60) * 5 / 6 = 850.
		listWidth = (App.getInstance().WIDTH - Utils.dip2px(context, 10)*2)*5/6;
	}
    public void setData(ArrayList<String> mPhotos){
    	if (mPhotos != null) {
    		// The caller's list is kept by reference rather than copied, so later changes to it
    		// show up here; a null argument leaves the current list and skips the refresh.
    		this.photos = mPhotos;
    		notifyDataSetChanged();
		}
    }
    /**
     * Collects the values in the order the map's key set iterates, which a HashMap does not
     * define; duplicate values are kept.
     */
    public static ArrayList<String> convertMapToList(HashMap<String, String> map){
    	ArrayList<String> list = new ArrayList<String>();
    	Set<String> set = map.keySet();
    	for (String key : set) {
    		list.add(map.get(key));
		}
    	return list;
    }
	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public String getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder ;
		if (convertView == null) {
			mHolder = new Holder();
			convertView = inflater.inflate(R.layout.list_item_blog_photo, null);
			mHolder.photo = (ImageView) convertView.findViewById(R.id.img);
			// Storing the holder as the tag lets recycled rows skip inflation and findViewById.
			convertView.setTag(mHolder);
		}else {
			mHolder = (Holder) convertView.getTag();
		}
		final String url = getItem(position);
		// The existence check runs on each bind, so a row switches source as soon as a local file
		// appears or disappears.
		final boolean isExist = new File(url).exists();
		if (isExist) {
			Utils.displayImage(mHolder.photo,R.drawable.trans_drawable, ImageDownloader.Scheme.FILE.wrap(url));
		}else {
			// A string that is not a local file gets the "_220.thumb" suffix appended before it is
			// loaded.
			Utils.displayImage(mHolder.photo,R.drawable.trans_drawable, url + "_220.thumb");
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String original;
				if (isExist) {
					original = ImageDownloader.Scheme.FILE.wrap(url);
				}else {
					original = url;
				}
				Intent intent = new Intent(mContext, ImagePagerExActivity.class);
				intent.putExtra("index", position);
				// The pager receives every raw string in the list plus the tapped index, not only
				// the tapped image.
				String[] imgs = photos.toArray(new String[photos.size()]);
				intent.putExtra("imageurl", imgs);
				((Activity) mContext).startActivity(intent);
			}
		});
		return convertView;
	}
public static class Holder {
        public ImageView photo;
    }
}
