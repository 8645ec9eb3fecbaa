/*
 * Receives the OAID string once the lookup for that caller finishes.
 */
package com.wellevia.framework.base.ad.oaid;

public interface OnGetOaidListener {

    void onOaidListener(String oaid);
}
