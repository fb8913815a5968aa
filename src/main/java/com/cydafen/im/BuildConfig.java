package com.cydafen.im;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
