package com.telneza.SoccerStealers;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
