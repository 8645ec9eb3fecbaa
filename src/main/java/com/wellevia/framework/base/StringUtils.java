/*
 * Tells whether a string holds a usable value. The second check matters because DeviceUtils.NULL
 * is "" for the app SDK type but "NULL" otherwise, so a stored "NULL" still has to be rejected.
 */
package com.wellevia.framework.base;

import android.text.TextUtils;

import com.wellevia.framework.base.device.DeviceUtils;

public final class StringUtils {

    /**
     * True for a non-empty string that is not DeviceUtils.NULL, the "not stored" value.
     */
    public static boolean isValidString(String value) {
        return !TextUtils.isEmpty(value) && !DeviceUtils.NULL.equals(value);
    }
}
