/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry here serves. The real entry
 * loads the SDK's native library, without which MdidSdkHelper can't run; this one has nothing to
 * load and only marks it as loaded for the life of the process.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    static volatile boolean loaded;

    public static void InitEntry(Context context) {
        loaded = true;
    }
}
