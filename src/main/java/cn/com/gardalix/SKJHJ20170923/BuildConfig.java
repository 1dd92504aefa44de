package cn.com.gardalix.SKJHJ20170923;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
