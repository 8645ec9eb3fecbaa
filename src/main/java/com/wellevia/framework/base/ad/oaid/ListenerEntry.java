/*
 * Immutable pair: both fields are final and set only by the package-private constructor, so only
 * code in the oaid package creates entries.
 */
package com.wellevia.framework.base.ad.oaid;

/**
 * A listener registered with MiitHelper, with its running index for the log.
 */
class ListenerEntry {
    final OnGetOaidListener listener;
    final int index;

    ListenerEntry(OnGetOaidListener listener, int index) {
        this.listener = listener;
        this.index = index;
    }
}
