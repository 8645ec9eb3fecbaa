/*
 * Instance entry point that hands the request straight to the static AdidHelper.getAdid, which
 * answers the listener.
 */
package com.wellevia.framework.base.ad.adid;

import android.content.Context;

public class AdidWrapper {

    public void getAdid(Context context, OnGetAdidListener listener) {
        AdidHelper.getAdid(context, listener);
    }
}
