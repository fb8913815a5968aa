/*
 * Lists every picture in the device's media store, newest first, in a three-column grid where
 * several can be checked. A checked cell is drawn at half opacity. Checking more than maxCount
 * pictures is undone at once. Commit collects the checked positions from the grid, maps them to
 * file paths and finishes with the result. The grid positions and the paths list share one index,
 * so paths must be filled before the adapter is set.
 */
package com.cydafen.im.comm.multimg;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.cydafen.im.R;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks several pictures of the device's gallery. The result (RESULT_OK) holds the chosen file
 * paths as the string list EXTRA_RESULT ("select_result"); at most EXTRA_SELECT_COUNT (default 9).
 */
public class MultiImageSelectorActivity extends Activity {
	public static final String EXTRA_RESULT = "select_result";
	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	private static final int DEFAULT_MAX = 9;

	private final List<String> paths = new ArrayList<String>();
	private GridView grid;
	private int maxCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_multi_image_selector);
		// Without the extra, at most 9 pictures can be picked.
		maxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, DEFAULT_MAX);
		// Runs before the adapter is attached, so the first layout already sees every path.
		loadImages();
		grid = (GridView) findViewById(R.id.multi_image_grid);
		grid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		grid.setAdapter(new ImageGridAdapter());
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In multiple choice mode the grid toggles the check before calling this listener.
				// With maxCount 9, a tenth check makes the count 10, which is greater than 9, so
				// that check is undone and a message naming the limit is shown.
				if (grid.isItemChecked(position) && grid.getCheckedItemCount() > maxCount) {
					grid.setItemChecked(position, false);
					ToastUtil.showMessage(MultiImageSelectorActivity.this, "最多选择" + maxCount + "张图片");
				}
				// The alpha follows the final check state, including a check that was just undone.
				view.setAlpha(grid.isItemChecked(position) ? 0.5f : 1f);
			}
		});
		Button commit = (Button) findViewById(R.id.multi_image_commit);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> result = new ArrayList<String>();
				SparseBooleanArray checked = grid.getCheckedItemPositions();
				// Walks the list in grid order, so the result is newest first rather than in the
				// order the user tapped. With nothing checked, an empty list still comes back as
				// RESULT_OK.
				for (int i = 0; i < paths.size(); i++) {
					if (checked != null && checked.get(i)) {
						result.add(paths.get(i));
					}
				}
				Intent data = new Intent();
				data.putStringArrayListExtra(EXTRA_RESULT, result);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	/** newest pictures first */
	private void loadImages() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor != null) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				// Rows with a null path are skipped. This keeps every entry in paths a usable file
				// path.
				while (cursor.moveToNext()) {
					String path = cursor.getString(index);
					if (path != null) {
						paths.add(path);
					}
				}
			}
		} catch (RuntimeException e) {
			ToastUtil.showMessage(this, "图片获取失败");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private class ImageGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = (ImageView) convertView;
			if (iv == null) {
				iv = new ImageView(MultiImageSelectorActivity.this);
				// The cell size is fixed when a view is first made: a third of the grid's width,
				// or 240 pixels while that width is still 0.
				int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 240;
				iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// Recycled views are reset from the check state, so a reused cell does not keep
			// another picture's dimming.
			iv.setAlpha(grid.isItemChecked(position) ? 0.5f : 1f);
			ImageLoader.getInstance().displayImage("file://" + paths.get(position), iv,
					ImageOptionUtils.getAlbumImageOption());
			return iv;
		}
	}
}
