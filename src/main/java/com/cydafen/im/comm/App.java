/*
 * Application subclass that sets up process-wide services on start. It keeps session values
 * (nickname, avatar url, account, tag, user data, image paths) as mutable fields reached through
 * the static getInstance. onCreate runs in a fixed order: thread pool, crash handler, instance
 * reference, screen metrics and version, directories, image loader, then the framework with its
 * cache table. onTerminate closes the framework and stops push work.
 */
package com.cydafen.im.comm;

import android.app.Application;
import android.util.DisplayMetrics;

import cn.elbelix.framework.FrameworkLoader;
import cn.elbelix.framework.pojos.CacheBean;

import com.cydafen.im.aui.activity.login.results.UserData;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.CrashHandler;
import com.cydafen.im.comm.utils.FileUtils;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ThreadManager;
import com.baidu.android.pushservice.PushManager;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * application class
 * 
 */
public class App extends Application {

    /**
     * Both start as empty strings rather than null.
     */
    public String nickName = "";
    public String headurl = "";
    public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	/**
	 * Screen size in pixels and density, filled in onCreate; they read 0 before it runs.
	 */
	public int HEIGHT;
    public int WIDTH;
    public float PIXEL_DENSITY;
    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static App mApp;
    public UserData userdata;
    private String imageZipPath;
    private String imageSrcPath;
    protected ImageLoader imageLoader = null;

    public String VERSION;

    /** 框架加载 **/
    private FrameworkLoader mFrameworkLoader;
    /** 线程管理器 **/
    public static ThreadManager.ThreadPoolProxy poolProxy;

    public String account;
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        LogUtil.debug("im_debug", "开启app");
        // The pool is kept in a static field so any code can use it without an App reference.
        poolProxy = ThreadManager.getInstance(5, 5, 5L);
        /** 强制崩溃log记录 */
        CrashHandler crashHandler = CrashHandler.getInstance();

        // 注册crashHandler
        crashHandler.init(getApplicationContext());
        // The instance is published after crash handler setup, so getInstance still returns null
        // during crashHandler.init.
        mApp = this;

        // 获取手机屏幕参数
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // These must be read before initImageLoader, which uses WIDTH and HEIGHT as the largest
        // image size held in memory; called earlier, it would get 0 for both.
        WIDTH = dm.widthPixels;
        HEIGHT = dm.heightPixels;
        PIXEL_DENSITY = dm.density;
        VERSION = StringUtil.getVersion(getApplicationContext());

        createDir();

        initImageLoader();

        initFramework();
    }

    /**
     * @desc 创建程序内所有文件夹
     * 
     */
    public void createDir() {
        FileUtils.makeDir(Constant.Path.IM_IMAGE_DIR);
        FileUtils.makeDir(Constant.Path.IM_VOICE_DIR);

    }

    /**
     * 初始化图片加载
     */
    private void initImageLoader() {

        // Builder setters apply in order, so where one is set twice, as memoryCache is, the later
        // value is kept. Worked sizes: 2 * 1024 * 1024 is 2,097,152 bytes, and the disk cache is
        // 52,428,800 bytes. Thread priority is 5 - 2 = 3. The downloader waits 5000 ms to connect
        // and 30000 ms to read.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                // 内存缓存中每张图片的最大宽高
                .memoryCacheExtraOptions(WIDTH, HEIGHT)
                .threadPoolSize(8)
                // 线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)
                // 设置当前线程的优先级
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                // 每个程序的应用可获取的内存大小的13%
                .diskCacheSize(50 * 1024 * 1024)// 最大缓存
                .diskCacheFileCount(100)
                // 可以缓存的文件数量
                .imageDecoder(new BaseImageDecoder(true))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                // 默认的图片加载选项
                .imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000))
                .writeDebugLogs().build();

        // The loader is a process-wide singleton, so this configuration serves every later display
        // call.
        ImageLoader.getInstance().init(config);

    }

    /**
     * @返回值：void
     * @说明：初始化 框架加载
     * 
     */
    private void initFramework() {
        // Capacity 1 fits the single table registered below.
        List<Class<?>> dbEntities = new ArrayList<Class<?>>(1);
        
        //缓存表
        dbEntities.add(CacheBean.class);
        
        mFrameworkLoader = new FrameworkLoader();
        // The chained setters return the loader; init comes last, after the context, database
        // version 2 and the table list are set.
        mFrameworkLoader.setContext(this).setDatabaseVersion(2).setDatabaseTableClass(dbEntities).init();

        // These status codes are set statically on the class, not on this loader instance.
        FrameworkLoader.setSpecifyStatusCode(new int[] { -20, -21, -18 });

    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, not on production
        // devices, so this close and the push stop may never run on a phone.
        mFrameworkLoader.close();
        super.onTerminate();
        PushManager.stopWork(this);
    }

    public static App getInstance() {
        return mApp;
    }

    public String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public UserData getUserdata() {
        return userdata;
    }

    public void setUserdata(UserData userdata) {
        this.userdata = userdata;
    }

    public String getImageZipPath() {
        return imageZipPath;
    }

    public void setImageZipPath(String imageZipPath) {
        this.imageZipPath = imageZipPath;
    }

    public String getImageSrcPath() {
        return imageSrcPath;
    }

    public void setImageSrcPath(String imageSrcPath) {
        this.imageSrcPath = imageSrcPath;
    }

}
