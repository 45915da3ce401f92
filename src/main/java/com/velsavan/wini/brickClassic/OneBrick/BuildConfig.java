package com.velsavan.wini.brickClassic.OneBrick;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
