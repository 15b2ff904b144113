package com.evbeto.and;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
