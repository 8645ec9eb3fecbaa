/*
 * Two string constants naming an SDK kind: app or game.
 */
package com.wellevia.framework.base;

public class SDKType {
    public static final String SDK_TYPE_APP = "SDK_TYPE_APP";

    public static final String SDK_TYPE_GAME = "SDK_TYPE_GAME";
}
