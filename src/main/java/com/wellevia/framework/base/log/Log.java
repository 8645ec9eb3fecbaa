/*
 * Reports whether this is a debug build by returning the generated BuildConfig.DEBUG flag.
 */
package com.wellevia.framework.base.log;

import com.wellevia.framework.base.BuildConfig;

public final class Log {

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }
}
