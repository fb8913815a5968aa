/*
 * Builds the "my info" screen from three sections: profile info, photo album and collected zooms,
 * each run by its own holder. The fragment forwards their height changes and the add-photo click
 * to listeners set by the host. onCreateView first fills the sections from cached results keyed by
 * the preferences uid, then sends three requests keyed by the uid field. Responses come back
 * through resolveResultData, which dispatches on the result type and refills the matching section.
 * Each fill calls the info-loaded listener without a null check, so that listener must be set
 * before data arrives.
 */
package com.cydafen.im.aui.activity.myinfo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.myinfo.bean.UserInfo;
import com.cydafen.im.aui.activity.myinfo.params.AlbumParams;
import com.cydafen.im.aui.activity.myinfo.params.CollectionZoomParams;
import com.cydafen.im.aui.activity.myinfo.params.UpdateInfoParams;
import com.cydafen.im.aui.activity.myinfo.params.UserInfoParams;
import com.cydafen.im.aui.activity.myinfo.results.AlbumResults;
import com.cydafen.im.aui.activity.myinfo.results.CollectionZoomResults;
import com.cydafen.im.aui.activity.myinfo.results.UserInfoResults;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.framework.db.dao.DataDaoHelper;

import java.util.ArrayList;

public class MyInfoFragment extends DefaultFragment {
    public static final String TAG = "MyInfoFragment";
    private MyCollectionZoomHolder mZoomHolder;
    private MyInfoFragmentListener mHeightListener;
    private View mRoot;
    private MyInfoHolder myInfoHolder;
    private OnInfoLoadedListener mInfoLoadedListener;
    private PhotoAlbumHolder mPhotoAlbumHolder;
    private OnAddClickedListener mAddClickedListener;

    public OnAddClickedListener getAddClickedListener() {
        return mAddClickedListener;
    }

    public void setAddClickedListener(OnAddClickedListener mAddClickedListener) {
        this.mAddClickedListener = mAddClickedListener;
    }

    public void setHeightListener(MyInfoFragmentListener mHeightListener) {
        this.mHeightListener = mHeightListener;
    }

    public void setInfoLoadedListener(OnInfoLoadedListener mInfoLoadedListener) {
        this.mInfoLoadedListener = mInfoLoadedListener;
    }

    /**
     * This and the next few methods forward to holders created in onCreateView, so they must not
     * be called before the view exists.
     */
    public void intentTagCallback(Intent intent) {
        myInfoHolder.intentTagCallback(intent);
    }

    public void intentSchoolCallback(Intent intent) {
        myInfoHolder.intentSchoolCallback(intent);
    }

    public void intentNickname(Intent data) {
        myInfoHolder.intentNickname(data);
    }

    public void intentMajorCallback(Intent data) {
        myInfoHolder.intentMajorCallback(data);
    }

    public void addImg(String image) {
        mPhotoAlbumHolder.addImg(image);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the root's own layout params are not applied here.
        mRoot = inflater.inflate(R.layout.fragment_my_info, null);
        View albumLayout = mRoot.findViewById(R.id.album);
        final View infoLayout = mRoot.findViewById(R.id.my_info_layout);
        final View zoomLayout = mRoot.findViewById(R.id.my_collection_zoom_layout);

        // The holders are built first, because the listener wiring below and the cache fill both
        // call into them.
        mZoomHolder = new MyCollectionZoomHolder(mContext, zoomLayout);
        myInfoHolder = new MyInfoHolder(this, mContext, infoLayout);
        mPhotoAlbumHolder = new PhotoAlbumHolder(mContext, albumLayout);

        // The pre-draw listener runs after layout and before the first draw, when the info layout
        // has real sizes.
        infoLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed right away, so the height is reported only once.
                infoLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams();

                Log.e(TAG, "onInfoLayoutHeight: " + (infoLayout.getHeight() + infoLayout.getPaddingTop() + infoLayout.getPaddingBottom() + layoutParams.bottomMargin + layoutParams.topMargin));

                    if (mHeightListener != null) {
                        // Passing 0 for both specs means UNSPECIFIED with size 0, so the layout
                        // measures its natural content height whatever its parent allows.
                        infoLayout.measure(0, 0);

                        int h = infoLayout.getMeasuredHeight();

                        //设置参数
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) infoLayout.getLayoutParams();
                        // Stores the measured height in the current params object so it keeps that
                        // height.
                        linearParams.height = h;

                        mHeightListener.onInfoLayoutHeight(h);
                    }
                // Returning false cancels this draw pass, so a new one runs with the updated size.
                return false;
            }
        });

        // Section heights are only relayed; the host decides how to use them.
        mZoomHolder.setHeightListener(new MyCollectionZoomHolder.OnListNewHeightListener() {
            @Override
            public void onNewListHeight(int height) {
                if (mHeightListener != null) {
                    mHeightListener.onNewListHeight(height);
                }
            }
        });

        // Grid item clicks are ignored; only the add button and height changes are passed on.
        mPhotoAlbumHolder.setGridListener(new PhotoAlbumHolder.GridViewListener() {
            @Override
            public void onNewHeight(int newHeight) {
                if (mHeightListener != null) {
                    mHeightListener.onNewGridHeight(newHeight);
                }
            }

            @Override
            public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onAddBtnClicked() {
                if (mAddClickedListener != null) {
                    mAddClickedListener.onAddedPhotoClicked();
                }
            }
        });

        // The cached results are shown at once, and the network responses later overwrite them.
        // The cache lookups use the uid from the preferences helper, while the requests use the
        // uid field.
        UserInfoResults results = getInfoCache();

        AlbumResults albumResults = getAlbumCache();

        CollectionZoomResults zoomResults = getCollectListCache();

        if (results != null) {
            initialInfo(results.data);
        }

        if (albumResults != null) {
            initialAlbum(albumResults.data);
        }

        if (zoomResults != null) {
            initialCollectionData(zoomResults.data);
        }

        // Each request reports back through resolveResultData on this fragment, which is passed in
        // as the callback.
        requestCollectionZoom();
        requestMyInfo();
        requestAblum();

        return mRoot;
    }

    /**
     * A NullPointerException, for example when no preferences helper was set, makes this return
     * null, so the info section is skipped. The two cache readers below have no such guard.
     */
    private UserInfoResults getInfoCache() {
        UserInfoResults results;
        try {
            UserInfoParams params1 = new UserInfoParams();
            params1.uid = mPreHelper.getUid();
            results = (UserInfoResults) DataDaoHelper.getInstance().getCacheObject(params1);
        } catch (NullPointerException e) {
            e.printStackTrace();
            results = null;
        }
        return results;
    }

    private CollectionZoomResults getCollectListCache() {
        CollectionZoomParams params = new CollectionZoomParams();
        params.uid = mPreHelper.getUid();
        return (CollectionZoomResults) DataDaoHelper.getInstance().getCacheObject(params);
    }

    private AlbumResults getAlbumCache() {
        AlbumParams params = new AlbumParams();
        params.uid = mPreHelper.getUid();
        return (AlbumResults) DataDaoHelper.getInstance().getCacheObject(params);
    }

    public void requestAblum() {
        ApiUtil.getAlbum(uid, this);
    }

    public void requestMyInfo() {
        ApiUtil.getMyInfo(uid, this);
    }

    private void requestCollectionZoom() {
        ApiUtil.getCollectionZooms(uid, this);
    }

    private void initialCollectionData(CollectionZoomResults.CollectionData data) {
        // data.list must be non-null, since its size becomes the displayed count.
        if (data != null) {
            mZoomHolder.setCollectionData(data.list);
            mZoomHolder.setCollectionCount(data.list.size());
            //Load finished
            mInfoLoadedListener.onInfoLoaded();
        }
    }

    private void initialInfo(UserInfo data) {
        if (data != null) {
            // The listener gets the user data first, then the plain loaded signal, and only then
            // is the info section filled.
            mInfoLoadedListener.onInfoLoaded(data);
            mInfoLoadedListener.onInfoLoaded();
            myInfoHolder.setData(data);
        }
    }

    private void initialAlbum(ArrayList<String> data) {
        // A null list is skipped. An empty list is still passed to the holder and logged with size
        // 0.
        if (data != null) {
            mPhotoAlbumHolder.setData(data);
            mInfoLoadedListener.onInfoLoaded();
            LogUtil.error(TAG, "albumList: " + data.size());
        }
    }

    @Override
    public void resolveResultData(IResult result) {
        // The base implementation does nothing.
        super.resolveResultData(result);
        if (result instanceof CollectionZoomResults) {
            CollectionZoomResults zoomResults = (CollectionZoomResults) result;
            // Only rcode 0 with non-null data refreshes a section. Any other code, and any other
            // result type, is ignored here.
            if (zoomResults.rcode == 0) {
                if (zoomResults.data != null) {
                    initialCollectionData(zoomResults.data);
                }
            }
        } else if (result instanceof UserInfoResults) {
            UserInfoResults infoResults = (UserInfoResults) result;
            if (infoResults.rcode == 0) {
                if (infoResults.data != null) {
                    initialInfo(infoResults.data);
                }
            }
        } else if (result instanceof AlbumResults) {
            AlbumResults albumResults = (AlbumResults) result;
            if (albumResults.rcode == 0) {
                if (albumResults.data != null) {
                    initialAlbum(albumResults.data);
                }
            }
        }
    }

    /**
     * The holder fills the update params from its current state along with the uid, and the
     * response comes back through resolveResultData.
     */
    public void requestUpdateInfo() {
        UpdateInfoParams params = new UpdateInfoParams();
        myInfoHolder.initialParamsWithId(params, uid);
        Log.d(TAG, "uid: " + uid);
        ApiUtil.updateUserInfo(params, uid, this);
    }

    /**
     * The no-argument method is called after each section fill, so it can fire up to three times
     * per load.
     */
    public interface OnInfoLoadedListener {
        void onInfoLoaded();

        void onInfoLoaded(UserInfo data);
    }

    /**
     * Carries pixel heights for the info layout, the collection section and the album grid.
     */
    public interface MyInfoFragmentListener {
        void onInfoLayoutHeight(int height);

        void onNewListHeight(int height);

        void onNewGridHeight(int height);
    }

    public interface OnAddClickedListener {
        void onAddedPhotoClicked();
    }

}
