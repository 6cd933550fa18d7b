package com.elvario.gods.uc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
