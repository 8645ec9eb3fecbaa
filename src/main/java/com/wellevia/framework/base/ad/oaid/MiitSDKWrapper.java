package com.wellevia.framework.base.ad.oaid;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.wellevia.framework.base.device.DeviceUtils;

public class MiitSDKWrapper {
    private static final String TAG = "MiitSDKWrapper";
    private static volatile MiitSDKWrapper instance;
    private MiitHelper mMiitHelper;

    private MiitSDKWrapper() {
    }

    /**
     * Double-checked lazy creation; the volatile field keeps other threads from seeing a
     * half-built instance.
     */
    public static MiitSDKWrapper getInstance() {
        if (instance == null) {
            synchronized (MiitSDKWrapper.class) {
                if (instance == null) {
                    instance = new MiitSDKWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * Unsupported devices, and any Exception or Error during setup, fall back to handing the
     * device UUID straight to the listener.
     */
    public synchronized void initMiitSDK(Context context, OnGetOaidListener listener) {

        // 兼容性代码
        if (!ifSupportMiitDevice(context)) {
            processAsUnsupportDevice(context, listener);
            return;
        }

        try {
            // The helper and the library entry point are set up only once; later calls just add a
            // listener. The helper is kept only after the entry succeeds, so a failed entry is
            // tried again on the next call.
            if (mMiitHelper == null) {
                JLibrary.InitEntry(context.getApplicationContext());
                mMiitHelper = new MiitHelper(context);
            }
            mMiitHelper.registerListener(listener);
        } catch (Exception | Error e) {
            processAsUnsupportDevice(context, listener);
        }
    }

    public synchronized boolean ifSupportMiitDevice(Context context) {
        if (!DeviceUtils.ifSupportDeviceCPU()) {
            return false;
        }
        if (DeviceUtils.isHuawei() && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false; // 华为7.0以下设备不支持
        }

        return true;
    }

    private void processAsUnsupportDevice(Context context, OnGetOaidListener listener) {
        // A null listener means nothing is computed or reported.
        if (listener != null) {
            // [1]将结果返回给调用侧
            String uuid = DeviceUtils.getDeviceUUID_v2(context);
            Log.i(TAG, "not support processListener() uuid:" + uuid);
            listener.onOaidListener(uuid);
        }
    }
}
