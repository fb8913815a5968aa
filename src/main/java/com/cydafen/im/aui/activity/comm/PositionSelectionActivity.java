/*
 * Lets the user pick a place name and return it as a text result. On creation it shows a loading
 * dialog and binds to AmapLocationService; once the service connects, a callback posts each POI
 * result list to the handler. The handler dismisses the dialog, turns the results into
 * de-duplicated rows headed by the service's current location, and gives them to the adapter.
 * Tapping a row marks it and copies its text into the search box. Done returns the box's text, and
 * onDestroy unbinds the connection made in getPoiSearchList.
 */
package com.cydafen.im.aui.activity.comm;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseNavActivity;
import com.cydafen.im.aui.adapter.base.StepFatherAdapter;
import com.cydafen.im.aui.dialog.DialogUtil;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.service.AmapLocationService;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PositionSelectionActivity
 * @Description: 附近地址
 */
public class PositionSelectionActivity extends BaseNavActivity {
    /**
     * Message codes for the handler: POI_SEARCH_RESULT carries a List<PoiItem> from the service
     * callback, and POI_SELECT carries the tapped row's text as a String.
     */
    public static final int POI_SEARCH_RESULT = 1;
    public static final int POI_SELECT = 2;

    private ListView poiList;
    private PositionAdapter mAdapter;
    private EditText search;
    private View searchBtn;
    private ImageView back;
    private ImageView comfirn;
    private List<PositionBean> beanList;
    /**
     * Kept across searches, so handleData reuses this same object as the first row of every new
     * list.
     */
    private PositionBean myLoc;
    /**
     * Null until onServiceConnected runs, which is why the search button checks it before starting
     * a lookup.
     */
    private AmapLocationService gpsService;
    private ServiceConnection conn;
    private Intent poiSearch;
    /**
     * Assigned only when done is pressed, so unless that happens before the service connects, the
     * first lookup in onServiceConnected passes null.
     */
    private String searchContent;
    private List<PoiItem> list;
    /** 等待dialog */
    protected Dialog waiting_dialog;
    /**
     * Built without a Looper argument, so it uses the looper of the thread creating the activity,
     * and each message is handled there whatever thread sent it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case POI_SEARCH_RESULT:// 搜索返回的列表
                // The dialog is shown by getPoiSearchList and by the search button, and each
                // result closes it here.
                waiting_dialog.dismiss();
                list = (List<PoiItem>) msg.obj;
                // handleData builds a new list from the results, and fillData then clears the
                // current beanList and replaces it.
                fillData(handleData(list));
                break;
            case POI_SELECT:
                search.setText((String) msg.obj);
                break;
            default:
                break;
            }

        }
    };
    /** 选中的POI项 */
    private int realPoisition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(this, R.layout.activity_poi_select);
        initView();
        // Binding only starts the first search; its results arrive later through the handler.
        getPoiSearchList();
    }

    // 初始化视图
    private void initView() {
        back = (ImageView) findViewById(R.id.top_title_left_iv);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        poiList = (ListView) findViewById(R.id.xlv_poi_sele);
        search = (EditText) findViewById(R.id.et_seach_content);
        searchBtn = (View) findViewById(R.id.search_btn);
        searchBtn.setOnClickListener(this);
        showRightTextButton(true);
        setRightText("完成");
        setRightTextClick(this);
        setTopTitle("地点选择");
        waiting_dialog = DialogUtil.createLoadingDialog(this, "正在搜索...");
        beanList = new ArrayList<>();
        // The adapter starts with the same list object as beanList; fillData later points both at
        // a new list.
        mAdapter = new PositionAdapter(this, beanList);
        poiList.setAdapter(mAdapter);
        poiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is cast and used as the index into beanList and as the stored selection.
                if (id > -1L) {
                    realPoisition = (int) id;
                    // Rows tapped earlier keep isSelect true; getView picks out the current one by
                    // comparing its position with realPoisition.
                    beanList.get(realPoisition).isSelect = true;
                    mAdapter.notifyDataSetChanged();
                    Message msg = Message.obtain();
                    msg.what = POI_SELECT;
                    msg.obj = beanList.get(realPoisition).poiMsg;
                    // Going through the handler puts the row text in the search box, so done
                    // returns that text or whatever the user edits it to.
                    handler.sendMessage(msg);
                }
            }
        });

    }

    // 填充列表
    private void fillData(List<PositionBean> list) {
        // The old list is emptied before the reference moves to the new one, and then the adapter
        // is given the new list.
        beanList.clear();
        beanList = list;
        mAdapter.setList(beanList);

    }

    /**
     * 处理搜索到的poi列表
     * 
     * @param list
     */
    private List<PositionBean> handleData(List<PoiItem> list) {
        List<PositionBean> poiList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            boolean isCf = false;
            PoiItem item = list.get(i);
            String cityName = item.getCityName();
            String adName = item.getAdName();
            String title = item.getTitle();
            // For example, city "X", area "Y" and title "Z" give "X.Y Z", and this string is also
            // the key for the duplicate check below.
            String msg = cityName + "." + adName + " " + title;// 拼接数据
            // Duplicates are checked within this batch, so two identical new items keep only one.
            for (PositionBean each : poiList) {
                if (each.poiMsg.equals(msg)) {
                    isCf = true;
                    break;
                }
            }
            if (!isCf) {// 如果不存在才添加到列表
                PositionBean bean = new PositionBean();
                bean.poiMsg = msg;
                bean.isSelect = false;
                LogUtil.info("返回的数据：", bean.toString());
                poiList.add(bean);
            }

        }
        // The location row is not checked against the POI rows for duplicates.
        String myLocation = gpsService.getMyLocation();
        // myLoc is created on the first result. The service's own location is put at the top,
        // at index 0.
        if (myLoc == null) {
            myLoc = new PositionBean();
        }
        myLoc.poiMsg = myLocation;
        myLoc.isSelect = false;
        // Inserting at 0 shifts the POI rows down. For example, three unique POIs give a four-row
        // list with the location at index 0.
        poiList.add(0, myLoc);

        return poiList;
    }

    /**
     * The dialog is shown before binding, and conn is kept so onDestroy can unbind it.
     * BIND_AUTO_CREATE creates the service if it is not running.
     */
    private void getPoiSearchList() {
        waiting_dialog.show();
        poiSearch = new Intent(this, AmapLocationService.class);
        conn = new LocServiceConnection();
        bindService(poiSearch, conn, Context.BIND_AUTO_CREATE);
    }

    public class LocServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the service to return an AmapLocationService.MyBinder from its
            // bind call.
            gpsService = ((AmapLocationService.MyBinder) service).getGpsService();
            gpsService.setPoiCallBack(new AmapLocationService.MyPoiCallBack() {
                @Override
                public void getPoiList(List<PoiItem> list) {
                    Message msg = Message.obtain();
                    msg.what = POI_SEARCH_RESULT;
                    msg.obj = list;
                    handler.sendMessage(msg);
                }
            });
            gpsService.startLocation(searchContent, true);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * setResult delivers to whichever activity started this one for a result; the extra key is
     * "extra_select_position" and the result code is RESULT_OK.
     */
    public void setSelectResult(String myPosition) {
        Intent intent = new Intent(this, PublishTopicActivity.class);
        intent.putExtra("extra_select_position", myPosition);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in getPoiSearchList.
        unbindService(conn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // No setResult is called here, so the caller gets the default RESULT_CANCELED.
        case R.id.top_title_left_iv:// 直接退出，不返回数据
            finish();
            break;
        case R.id.top_title_right_tv:// 完成
            // With empty text nothing happens and the activity stays open.
            searchContent = search.getText().toString();
            if (!TextUtils.isEmpty(searchContent)) {
                setSelectResult(searchContent);
            }
            break;
        case R.id.search_btn:// 搜索
            if (gpsService != null) {
                waiting_dialog.show();
                // Reads the box text directly rather than searchContent. The results then replace
                // the whole list through the handler.
                gpsService.startLocation(search.getText().toString(), true);
            }
            break;

        // Handled the same way as the right text button.
        case R.id.top_title_right_invite_frd:// 完成
            searchContent = search.getText().toString();
            if (!TextUtils.isEmpty(searchContent)) {
                setSelectResult(searchContent);
            }
            break;
        }
    }

    /** 适配器 */
    public class PositionAdapter extends StepFatherAdapter<PositionBean> {
        /**
         * Fills the context and list fields that the base adapter declares.
         */
        public PositionAdapter(Context context, List<PositionBean> list) {
            this.context = context;
            this.list = list;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses the view holder pattern: a new row inflates and tags a holder, and a reused row
            // reads the holder back from its tag.
            final PositionBean bean = (PositionBean) list.get(position);
            HolderPosition holder = null;

            if (convertView == null) {
                holder = new HolderPosition();
                convertView = View.inflate(context, R.layout.layout_position_sele_item, null);
                holder.poiMsg = (TextView) convertView.findViewById(R.id.tv_show_poi);
                holder.imSele = (ImageView) convertView.findViewById(R.id.im_show_sele);
                convertView.setTag(holder);
            } else {
                holder = (HolderPosition) convertView.getTag();
            }

            holder.poiMsg.setText(bean.poiMsg);
            // There are three cases: an unselected row gets share_choose; the row at realPoisition
            // gets share_choose_sel; and a row tapped earlier but not last gets share_choose
            // again.
            if (bean.isSelect) {
                if (position != realPoisition) {
                    holder.imSele.setBackground(convertView.getResources().getDrawable(R.drawable.share_choose));
                } else {
                    holder.imSele.setBackground(convertView.getResources().getDrawable(R.drawable.share_choose_sel));
                }
            } else {
                holder.imSele.setBackground(convertView.getResources().getDrawable(R.drawable.share_choose));
            }
            return convertView;
        }

        /**
         * Replaces the list reference and redraws, so rows come from the list passed last.
         */
        public void setList(List<PositionBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

    }
}
