/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry here serves. The real entry
 * loads the SDK's native library; this one has nothing to load.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
