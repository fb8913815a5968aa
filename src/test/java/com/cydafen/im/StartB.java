package com.cydafen.im;

import com.elbelix.Aa.component.TApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Not a test (surefire's default names don't match): starts program B. mvn -q test -Dtest=StartB */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TApplication.class)
public class StartB {
    @Test
    public void start() throws Exception {
        Launcher.run("com.elbelix.Aa", Integer.getInteger("screens", 2));
    }
}
