/*
 * Callback through which AdidHelper hands over the advertising ID it read.
 */
package com.wellevia.framework.base.ad.adid;

public interface OnGetAdidListener {

    void onAdidComplete(String adid);
}
