/*
 * Gathers advertising-id requests from any number of callers and answers them all with one
 * background load. getAdid queues each listener and, when no load is running, starts a worker
 * thread and arms a two-second timeout on a main-looper handler. The handler then notifies and
 * clears the queued listeners on the main thread: the timeout answers with an empty string, and
 * the worker's result answers with the loaded id. The static listener list and request flag are
 * shared by all callers, and getAdid and notifyListeners both hold the class lock.
 */
package com.wellevia.framework.base.ad.adid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.wellevia.framework.base.device.DeviceUtils;
import com.wellevia.framework.base.reflect.Reflect;

import java.util.ArrayList;
import java.util.List;

class AdidHelper {
    private static final String TAG = "AdidHelper";
    /**
     * Stays true from the start of a load until its worker finishes, even after a timeout has
     * already answered; callers arriving in that window are queued for the worker's result.
     */
    private static boolean adidRequested = false;

    private static List<OnGetAdidListener> listeners = new ArrayList<OnGetAdidListener>(3);

    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.e(TAG, "handleMessage() message:" + msg);

            // Message 1 is the timeout and message 3 carries the loaded id; String.valueOf turns a
            // null id into the text "null".
            switch (msg.what) {
                case 1: {
                    notifyListeners("");
                }
                break;
                case 3: {
                    notifyListeners(String.valueOf(msg.obj));
                }
                break;
                default:
                    break;
            }
        }
    };

    private static Context appContext;

    private static void scheduleTimeout() {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 2000L);
    }

    private static void cancelTimeout() {
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
    }

    public synchronized static void getAdid(final Context context, OnGetAdidListener listener) {
        appContext = context.getApplicationContext();

        Log.e(TAG, "getAdid() IN");

        // The listener is queued before the in-flight check, so a caller arriving while a load
        // runs is answered by that same load; a null listener is accepted and skipped when
        // notifying.
        listeners.add(listener);

        if (adidRequested) {
            return;
        }

        adidRequested = true;
        scheduleTimeout();

        Log.e(TAG, "called getAdid() isCalled:" + adidRequested);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String adid = loadAdid(context);

                Log.e(TAG, "getAdid() adid:" + adid);

                // Removing the timeout here keeps listeners from hearing an empty string once the
                // id is in hand; if the timeout already fired, the list was cleared and this
                // result reaches only listeners queued since then.
                cancelTimeout();
                DeviceUtils.setAdid(context, adid);

                // Cleared before the result is posted, so a caller that comes after the result
                // starts a new load instead of waiting on a list that was already answered.
                adidRequested = false;
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = adid;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private static synchronized void notifyListeners(String adid) {
        if (null != appContext) {
            DeviceUtils.getDeviceUUID_v2(appContext);
        }
        for (int i = 0; i < listeners.size(); i++) {
            OnGetAdidListener listener = listeners.get(i);
            if (listener != null) {
                listener.onAdidComplete(adid);
            }
        }
        // Clearing after the loop means each queued listener is called once per batch, and the
        // next batch starts from an empty list.
        listeners.clear();
    }

    private static String fetchGoogleAdid(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }

        String adid = "";

        // 获取google advertising id
        Class clazz = null;
        try {
            // Looking the class up by name means a missing Play services library surfaces as an
            // exception caught below, and the method returns the empty string.
            clazz = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Object adInfo = Reflect.invokeStaticMethod(clazz, "getAdvertisingIdInfo", new Class[]{Context.class}, new Object[]{context});
            Object adIdObj = Reflect.getFieldValue(adInfo, "zzq");
            adid = String.valueOf(adIdObj);
        } catch (Exception e) {
            Log.e(TAG, "###############");
            e.printStackTrace();
            Log.e(TAG, "###############");
        }

        return adid;
    }

    // 从Provide加载AdId
    public static String loadAdid(Context context) {
        String adid = "";

        try {
            AdidProvider adidProvider = AdidProvider.getInstance(context);
            adid = adidProvider.getAdid();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adid;
    }
}
