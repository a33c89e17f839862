package com.brabebex.hushit;

/**
 * The build's constants; the Maven build has no generator for them.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.brabebex.hushit";
}
