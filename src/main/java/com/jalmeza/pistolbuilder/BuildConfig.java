package com.jalmeza.pistolbuilder;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
