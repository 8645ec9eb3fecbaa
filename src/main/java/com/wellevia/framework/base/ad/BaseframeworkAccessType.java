/*
 * Selects which identifier source DeviceUtils.getDeviceUUID queries before it answers its
 * MiitSDKListener.
 */
package com.wellevia.framework.base.ad;

/**
 * OVERSEA reads the advertising ID; DOMESTIC reads the OAID.
 */
public enum BaseframeworkAccessType {
    OVERSEA,
    DOMESTIC
}
