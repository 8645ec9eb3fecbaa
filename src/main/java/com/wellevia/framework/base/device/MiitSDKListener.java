/*
 * Receives the device UUID that DeviceUtils.getDeviceUUID settles on, whichever ID source seeded
 * it.
 */
package com.wellevia.framework.base.device;

public interface MiitSDKListener {

    void onMiitSDKFinishValidation(String uuid);
}
