package com.cydafen.im;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test (surefire's default names don't match): starts program A twice, as a person would on the first
 * day (the splash, then the one-time guide) and on the next start (the splash, then the login screen).
 * mvn -q test -Dtest=StartA
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartA {
    @Test
    public void start() throws Exception {
        Launcher.run("com.cydafen.im", Integer.getInteger("screens", 2));
        Launcher.run("com.cydafen.im", Integer.getInteger("screens", 2));
    }
}
