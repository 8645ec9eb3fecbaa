/*
 * Reports connectivity state, local IP addresses and the mobile APN proxy, and manages a Wi-Fi
 * lock and a partial wake lock. The static helpers take a Context on each call. The instance
 * methods run on a lazily created singleton that holds the application context and its
 * ConnectivityManager. Lock calls take effect only after setWifiPowerLock(true), and
 * acquireWifiPowerLock should be paired with releaseWifiPowerLock. Most methods catch every
 * exception, print it and return a default: -1, false, null, "", "no wifi" or DeviceUtils.NULL.
 */
package com.wellevia.framework.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.wellevia.framework.base.device.DeviceUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public final class NetworkUtils {

    private static final String WIFILOCK_NAME = "WIFILOCK";
    private static final String WAKELOCK_NAME = "WAKELOCK";
    /**
     * Created on the first getInstance call under the class lock; that first Context is the only
     * one used.
     */
    private static NetworkUtils INSTANCE;
    private volatile WifiManager.WifiLock mWifiLock;
    private volatile PowerManager.WakeLock mWakeLock;
    /**
     * Gate for acquireWifiPowerLock and releaseWifiPowerLock; while false, both return at once.
     */
    private volatile boolean mIsOpen;
    private final Context mContext;
    private ConnectivityManager mConnectivityManager;

    private NetworkUtils(Context context) {
        // Keeps the application context, so the singleton does not hold on to whatever Activity or
        // Service was passed in.
        mContext = context.getApplicationContext();
        mConnectivityManager= (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static synchronized NetworkUtils getInstance(Context context) {
        if (context==null){
            throw new NullPointerException();
        }
        if (INSTANCE == null) {
            INSTANCE = new NetworkUtils(context);
        }
        return INSTANCE;
    }

    /**
     * 返回网络的类型，默认为不可用-1.
     */
    @SuppressLint("MissingPermission")
    public int getNetworkType() {
        // Stays -1 when there is no active network, it is not connected, or the lookup throws;
        // otherwise a ConnectivityManager TYPE_* value such as TYPE_MOBILE.
        int type = -1;
        try {
            NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                type = info.getType();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    public static String getWifiIp(Context context) {
        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            // A missing manager, missing connection info, or an exception from either lookup gives
            // "no wifi".
            if (wifimanager == null || wifimanager.getConnectionInfo() == null)
                return "no wifi";
        } catch (Exception e) {
            e.printStackTrace();
            return "no wifi";
        }
        // getConnectionInfo is called again here, outside the try block.
        return intToIp(wifimanager.getConnectionInfo().getIpAddress());
    }

    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + (i >> 24 & 0xFF);
    }

    public static String getLocalIpAddress() {
        try {
            // Returns the first non-loopback address in enumeration order, which may be IPv6;
            // getIpv4Ip skips non-IPv4 addresses.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DeviceUtils.NULL;
    }

    /**
     * 获取当前网络类型
     */
    public static String getNetType(Context act) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) act
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (null == info)
                return DeviceUtils.NULL;
            // Mobile gives "3g" when is3G is true, else "2g"; Wi-Fi gives "wifi"; any other type,
            // no network or an error gives DeviceUtils.NULL.
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                if (is3G(act)) {
                    return "3g";
                }
                return "2g";
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DeviceUtils.NULL;
    }

    public static boolean is3G(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();

            // With no active network, info is null and getSubtype throws; the catch below then
            // makes the result false.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return true;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return false;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                // LTE and the EVDO/EHRPD subtypes also count as "3g" for getNetType.
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return true;
                // Unknown or newer subtypes are reported as not 3G.
                default:
                    return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 网络可用的情况下返回true，
     */
    public boolean checkNetworkState() {
        try {
            if (mConnectivityManager != null) {
                NetworkInfo activeNetInfo = mConnectivityManager.getActiveNetworkInfo();
                // Uses isAvailable rather than isConnected, so a network that is still connecting
                // can count as usable.
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    return true;
                }
            }
            // Reached only when there is no usable network. The message comes from ResourceUtils,
            // so ResourceUtils.setContext must have been called; if this throws, the catch still
            // returns false.
            Toast.makeText(mContext, ResourceUtils.getString2("lib_net_error"), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否是wifi联网
     */
    public static boolean isWifi(Context ctx) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            } else {
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // A null active network throws here, and the catch returns false.
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public InetSocketAddress getAPNProxy() {

        int networkType = getNetworkType();
        // Looked up only on a connected mobile network; any other type returns null at once.
        if (networkType == ConnectivityManager.TYPE_MOBILE) {
            Uri uri = Uri.parse("content://telephony/carriers/preferapn");
            Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Reads the proxy and port columns of the preferred APN row; only the first row is
                // used.
                String host = cursor.getString(cursor.getColumnIndex("proxy"));
                String port = cursor.getString(cursor.getColumnIndex("port"));

                if (null != host && host.trim().length() > 0) {
                    // 端口无法解析或越界时使用默认端口80
                    int proxyPort = 80;
                    try {
                        int parsedPort = Integer.parseInt(port.trim());
                        if (parsedPort >= 0 && parsedPort <= 65535) {
                            proxyPort = parsedPort;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Closed here because this return skips the close below; a blank host falls
                    // through to that close instead.
                    cursor.close();
                    return new InetSocketAddress(host, proxyPort);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;

    }

    public synchronized void setWifiPowerLock(boolean enable) {
        // Only sets the gate flag; no lock is acquired or released here.
        mIsOpen = enable;
    }

    public synchronized void acquireWifiPowerLock() {
        if (!mIsOpen) {
            return;
        }

        // Both locks are made non-reference-counted, so repeated acquires need a single release.
        acquireWifiLock(false);
        acquireWakeLock(false);
    }

    public synchronized void releaseWifiPowerLock() {
        if (!mIsOpen) {
            return;
        }

        // Wi-Fi lock first, then wake lock, the same order as acquiring.
        releaseWifiLock();
        releaseWakeLock();
    }

    private void acquireWifiLock(boolean referenceCounted) {
        if (mWifiLock == null) {
            //Context.WIFI_SERVICE实际上等同于wifi(WIFI_SERVICE=="wifi")
            WifiManager manager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

            // Created once and reused until a release drops it.
            mWifiLock = manager.createWifiLock(WIFILOCK_NAME);

            mWifiLock.setReferenceCounted(referenceCounted);
        }
        mWifiLock.acquire();
    }

    private void releaseWifiLock() {
        if (mWifiLock != null) {
            // The field is cleared only when the lock was held; an unheld lock object is kept for
            // the next acquire.
            if (mWifiLock.isHeld()) {
                mWifiLock.release();
                mWifiLock = null;
            }
        }
    }

    private void acquireWakeLock(boolean referenceCounted) {
        if (mWakeLock == null) {
            PowerManager manager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            // PARTIAL_WAKE_LOCK keeps the CPU running while the screen and keyboard may turn off.
            mWakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_NAME);
            mWakeLock.setReferenceCounted(referenceCounted);
        }
        mWakeLock.acquire();
    }

    private void releaseWakeLock() {
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
                // Cleared so the next acquire builds a new lock.
                mWakeLock = null;
            }
        }
    }

    public static String getIpv4Ip() {
        try {

            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Same walk as getLocalIpAddress, but only IPv4; returns "" instead of
                    // DeviceUtils.NULL when none is found or on error.
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
