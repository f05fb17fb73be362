package com.minolio.school;

public final class BuildConfig {

    public static final boolean DEBUG = false;

}
