package test.tab4;

import android.content.Intent;

import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.effect.ActivityGallery;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.LogUtil;

import java.util.List;

/**
 * Adds a filter step after the image is picked. With imgType 1 the image opens in ActivityGallery.
 * Any other value passes it straight to getFilteredImage with no tags.
 */
public abstract class FilterImageBaseFragment extends AlbumBaseFragment {
	public static final String TAG = "BaseFilterImageActivity";
	public int imgType = 1;

	@Override
	public void getImageByAlbum(String fileName) {
		if (imgType == 1 ) {
			Intent intent = new Intent(getActivity(),ActivityGallery.class);
			intent.putExtra("extra_path", Constant.Path.IM_IMAGE_DIR + "/" + fileName);
			// REQUEST_FILTER_CODE is the request code matched in onActivityResult below.
			startActivityForResult(intent,ActivityGallery.REQUEST_FILTER_CODE);
		}else {
			getFilteredImage(Constant.Path.IM_IMAGE_DIR + "/" + fileName,null);
		}

		LogUtil.error(TAG, "fileName: " + fileName);

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base class handles the album, camera and processing codes first. This override only
		// adds ActivityGallery.REQUEST_FILTER_CODE.
		super.onActivityResult(requestCode, resultCode, data);
		if (ActivityGallery.REQUEST_FILTER_CODE == requestCode ) {
			if (resultCode == getActivity().RESULT_OK) {
				if (data != null) {
					@SuppressWarnings("unchecked")
					List<CampLifeDataBean.TagTexts> selectList = (List<CampLifeDataBean.TagTexts>) data.getSerializableExtra("flag_object");
					String filepath = data.getStringExtra("extra_path");
					getFilteredImage(filepath, selectList);
				}
			}
		}
		LogUtil.error(TAG, "onActivityResult");
	}

	public abstract void getFilteredImage(String imgPath, List<CampLifeDataBean.TagTexts> selectList);
}
