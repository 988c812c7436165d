package com.elvoza.bbs;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
