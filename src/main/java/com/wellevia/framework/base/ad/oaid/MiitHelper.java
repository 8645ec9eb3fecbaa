/*
 * Gathers OAID, VAID and AAID through the MIIT SDK and answers queued listeners on the main
 * thread. registerListener posts each listener to a main-looper handler, which queues it, arms a
 * two-second timeout if none is pending, and starts the SDK once per round. The SDK's OnSupport
 * callback, an init failure or the timeout then posts a result, and dispatchResult answers and
 * clears every queued listener. The listener list and request flag are touched only from the
 * handler, so each round is answered by whichever result message arrives first.
 */
package com.wellevia.framework.base.ad.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.wellevia.framework.base.device.DeviceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fetches OAID/VAID/AAID through the MIIT SDK and dispatches the result to registered listeners.
 */
class MiitHelper implements IIdentifierListener {
    private static final String TAG = "MiitHelper";

    private Context context;

    private List<ListenerEntry> listeners = new ArrayList<>();
    private boolean oaidRequested = false;

    /**
     * Only numbers listeners for the log line; registerListener increments it under the object
     * lock.
     */
    private int listenerCounter = 0;

    public MiitHelper(Context context) {
        this.context = context;
    }

    /**
     * 向MiitHelper注册Listener
     *
     * @param listener
     */
    public synchronized void registerListener(OnGetOaidListener listener) {
        enqueueRegistration(new ListenerEntry(listener, listenerCounter++));
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // With a null context every message, timeouts included, is dropped, and queued
            // listeners are never answered.
            if (context == null) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    // 延时消息 处理超时
                    Log.e(TAG, "handle timeout msg");
                    dispatchResult(context, "time out");
                    // A request that never answers must not block the next registration.
                    oaidRequested = false;
                }
                break;
                case 2: {
                    ListenerEntry listenerEntry = (ListenerEntry) msg.obj;
                    listeners.add(listenerEntry);
                    Log.e(TAG, "handle register msg: listener index = " + listenerEntry.index);

                    // [1]超时消息
                    if (!handler.hasMessages(1)) {
                        scheduleTimeout();
                        Log.e(TAG, "send timeout msg");
                    }

                    // [2]getOaidByMiit
                    if (!oaidRequested) {
                        oaidRequested = true;
                        Log.e(TAG, "getOaidByMiit begin");
                        initMiitSdk();
                    }
                }
                break;
                case 3: {
                    // 从Miit获取Oaid
                    Log.e(TAG, "handle result msg");
                    String resultMsg = String.valueOf(msg.obj);

                    dispatchResult(context, resultMsg);
                    oaidRequested = false;
                }
                break;
                default: {
                }
            }
        }
    };

    private void enqueueRegistration(ListenerEntry listenerEntry) {
        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = listenerEntry;
        handler.sendMessage(msg);
    }

    private void scheduleTimeout() {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 2000L);
    }

    private void postResult(String resultMsg) {
        Message msg = handler.obtainMessage();
        msg.what = 3;
        msg.obj = resultMsg;
        handler.sendMessage(msg);
    }

    private void initMiitSdk() {
        try {
            int errCode = initSdk();
            DeviceUtils.setCoreMiitErrorCode(context, String.valueOf(errCode));

            // these codes wait for the OnSupport callback or the timeout
            if (errCode != 0 && errCode != 1008613 && errCode != 1008614) {
                // Any other code is treated as final and posted at once as the result text.
                postResult(String.valueOf(errCode));
                return;
            }
        } catch (Exception exception) {
            // An init exception stores -1 as the error code and posts the exception's message; a
            // null message reaches the handler as the text "null".
            DeviceUtils.setCoreMiitErrorCode(context, "-1");
            postResult(exception.getMessage());
        }
    }

    /**
     * 做防止重复回调处理
     *
     * @param context   上下文
     * @param resultMsg 回调信息
     */
    private void dispatchResult(Context context, String resultMsg) {
        // 注意顺序
        // 先清掉handler消息
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }

        Iterator<ListenerEntry> it = listeners.iterator();
        String uuid = DeviceUtils.getDeviceUUID_v2(context);
        while (it.hasNext()) {
            ListenerEntry listenerEntry = it.next();

            if (listenerEntry.listener != null) {
                // 打印相关信息
                describeResult(resultMsg, listenerEntry);
                // Every listener gets the device UUID, read once before the loop, rather than
                // resultMsg, which only goes to the log.
                listenerEntry.listener.onOaidListener(uuid);
            }
            // Entries are removed even when their listener is null, so the list is empty after
            // each dispatch.
            it.remove();
        }
    }

    private String describeResult(String resultMsg, ListenerEntry listenerEntry) {
        // 打印相关信息
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("resultMsg")
                .append(": ")
                .append(resultMsg)
                .append(", ")
                .append("listenerIndex")
                .append(": ")
                .append(listenerEntry.index)
                .append(", ")
                .append("oaid")
                .append(": ")
                .append(DeviceUtils.getMiitOAID(context))
                .append(", ")
                .append("vaid")
                .append(": ")
                .append(DeviceUtils.getMiitVAID(context))
                .append(", ")
                .append("aaid")
                .append(": ")
                .append(DeviceUtils.getMiitAAID(context));
        Log.i(TAG, stringBuffer.toString());
        return stringBuffer.toString();
    }

    private int initSdk() {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean supported, IdSupplier supplier) {
        // Each rejected case posts a result right away, so waiting listeners get the UUID without
        // sitting out the timeout.
        if (context == null || !supported || null == supplier || isSupplierInvalid(supplier)) {
            postResult("context ==null || isSupport == false || null supplier || non String by miit bug");
            return;
        }
        DeviceUtils.setCoreMiitErrorCode(context, DeviceUtils.NULL);
        // 获取 OAID
        String oaid = supplier.getOAID();
        // 获取 VAID
        String vaid = supplier.getVAID();
        // 获取 AAID
        String aaid = supplier.getAAID();

        if (context != null) {
            // [1]应该本地持久化
            DeviceUtils.setMiitOAID(context, oaid);
            DeviceUtils.setMiitVAID(context, vaid);
            DeviceUtils.setMiitAAID(context, aaid);
        }

        StringBuilder builder = new StringBuilder();
        builder.append("support").append(": ").append(supported ? "true" : "false").append("\n");
        builder.append("OAID").append(": ").append(oaid).append("\n");
        builder.append("VAID").append(": ").append(vaid).append("\n");
        builder.append("AAID").append(": ").append(aaid).append("\n");
        builder.toString();

        // The ids are stored before the supplier is shut down and before the result is posted, so
        // they are in place by the time dispatchResult runs on the main thread.
        supplier.shutDown();

        // [2]请求DeviceUUID
        postResult("normal case");
    }

    private boolean isSupplierInvalid(IdSupplier supplier) {
        // A null id fails instanceof, so any missing id makes the supplier invalid.
        return !(supplier.getOAID() instanceof String && supplier.getVAID() instanceof String && supplier.getAAID() instanceof String);
    }
}
