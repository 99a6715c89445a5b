package com.mirivik.sutra.ksitigarbha3;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
