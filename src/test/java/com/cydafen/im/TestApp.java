package com.cydafen.im;

import cn.elbelix.framework.FrameworkLoader;
import com.cydafen.im.comm.App;
import com.cydafen.im.framework.db.dao.DataDaoHandler;
import java.lang.reflect.Field;

/**
 * Program A's application in the tests (robolectric.properties). Each test creates a new App with a new
 * database handler, but DataDaoHandler reads the handler once per JVM, so it is pointed at this test's one.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Field handler = DataDaoHandler.class.getDeclaredField("mHandler");
            handler.setAccessible(true);
            handler.set(null, FrameworkLoader.getDatabaseHandler());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
