/*
 * Base class for the app's services, adding a preferences helper created in onCreate and a start
 * log on top of DefaultService.
 */
package com.cydafen.im.service;

import android.content.Intent;
import android.os.IBinder;

import cn.elbelix.framework.DefaultService;

import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;

public class BaseService extends DefaultService {

    /**
     * Is null until onCreate runs, so subclasses must call super.onCreate before using it.
     */
    public PreferencesUtil mPreHelper;

    /**
     * Returns null, so binding is not supported unless a subclass overrides this, as
     * AmapLocationService does.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        mPreHelper=new PreferencesUtil(this);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LogUtil.debug("zwh","这里服务有没执行");
        super.onStart(intent, startId);
    }
}
