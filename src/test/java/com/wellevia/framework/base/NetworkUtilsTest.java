/*
 * Robolectric tests for NetworkUtils: classifying the active network, the offline toast, IP
 * address formatting, the APN proxy read from the telephony content provider, and the Wi-Fi power
 * lock. Each test resets the singleton and then drives the shadowed ConnectivityManager,
 * WifiManager and PowerManager. ApnProvider answers the provider query with whatever row the test
 * left in its static field.
 */
package com.wellevia.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.wellevia.framework.base.device.DeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NetworkUtils network;

    /** The preferred APN row that the telephony provider answers. */
    public static class ApnProvider extends ContentProvider {
        /**
         * Static so the test can change the answer between calls; null yields an empty cursor.
         */
        static String[] row;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row's values must line up with these columns: host first, port second.
            MatrixCursor cursor = new MatrixCursor(new String[]{"proxy", "port"});
            if (row != null) {
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Returning true marks the provider as loaded; the write methods do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void newInstance() {
        // The singleton keeps the first application's context, and each test has a new one.
        ReflectionHelpers.setStaticField(NetworkUtils.class, "INSTANCE", null);
        network = NetworkUtils.getInstance(app);
    }

    /**
     * A negative type means no connection, so the active NetworkInfo becomes null; otherwise a
     * connected network of the given type and subtype is reported.
     */
    private void activeNetwork(int type, int subtype) {
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    @Test
    public void networkTypeFollowsTheActiveNetwork() {
        activeNetwork(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals(ConnectivityManager.TYPE_WIFI, network.getNetworkType());
        assertEquals("wifi", NetworkUtils.getNetType(app));
        assertTrue(NetworkUtils.isWifi(app));

        // LTE is reported as "3g" and makes is3G true, while EDGE below gives "2g".
        activeNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(ConnectivityManager.TYPE_MOBILE, network.getNetworkType());
        assertEquals("3g", NetworkUtils.getNetType(app));
        assertTrue(NetworkUtils.is3G(app));
        assertFalse(NetworkUtils.isWifi(app));

        activeNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals("2g", NetworkUtils.getNetType(app));
        assertFalse(NetworkUtils.is3G(app));

        // Ethernet is neither Wi-Fi nor mobile, so getNetType falls back to DeviceUtils.NULL.
        activeNetwork(ConnectivityManager.TYPE_ETHERNET, 0);
        assertEquals(DeviceUtils.NULL, NetworkUtils.getNetType(app));

        // With no active network, getNetworkType returns -1 and every predicate is false.
        activeNetwork(-1, 0);
        assertEquals(-1, network.getNetworkType());
        assertEquals(DeviceUtils.NULL, NetworkUtils.getNetType(app));
        assertFalse(NetworkUtils.is3G(app));
        assertFalse(NetworkUtils.isWifi(app));
    }

    @Test
    public void checkNetworkStateToastsWhenNoNetworkIsAvailable() {
        // ResourceUtils needs the context to resolve lib_net_error, both for the toast and for the
        // expected text below.
        ResourceUtils.setContext(app);
        // The default active network counts as available, so no toast is shown.
        assertTrue(network.checkNetworkState());
        assertNull(ShadowToast.getTextOfLatestToast());

        activeNetwork(-1, 0);
        assertFalse(network.checkNetworkState());
        assertEquals(app.getString(ResourceUtils.getResourceId("lib_net_error", "string")),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addressesAreFormattedAndNeverLoopback() throws Exception {
        // The Wi-Fi address is formatted as a dotted quad even when it is loopback; only the
        // interface-scanning methods below skip loopback.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        assertEquals("127.0.0.1", NetworkUtils.getWifiIp(app));

        // Interface lists depend on the host, so each check accepts either the no-address value
        // (DeviceUtils.NULL or an empty string) or a non-loopback address.
        String local = NetworkUtils.getLocalIpAddress();
        assertTrue(local.equals(DeviceUtils.NULL) || !InetAddress.getByName(local).isLoopbackAddress());
        String ipv4 = NetworkUtils.getIpv4Ip();
        assertTrue(ipv4.isEmpty() || ipv4.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !ipv4.startsWith("127."));
    }

    @Test
    public void apnProxyIsReadOnMobileNetworksOnly() {
        // Registers ApnProvider under the telephony authority so the preferred-APN query reaches
        // it.
        Robolectric.setupContentProvider(ApnProvider.class, "telephony");
        // The spaces around the port show that it is trimmed before parsing.
        ApnProvider.row = new String[]{"localhost", " 8080 "};
        InetSocketAddress proxy = network.getAPNProxy();
        assertEquals("localhost", proxy.getHostString());
        assertEquals(8080, proxy.getPort());

        // 70000 is above the port maximum of 65535, so it falls back to 80, as a null port does.
        ApnProvider.row = new String[]{"localhost", "70000"};
        assertEquals(80, network.getAPNProxy().getPort());
        ApnProvider.row = new String[]{"localhost", null};
        assertEquals(80, network.getAPNProxy().getPort());
        // A blank host, or no row at all, gives null rather than an address.
        ApnProvider.row = new String[]{" ", "8080"};
        assertNull(network.getAPNProxy());
        ApnProvider.row = null;
        assertNull(network.getAPNProxy());

        // These earlier calls succeed without setting a network, because the default active
        // network is mobile; the same valid row is ignored once Wi-Fi is active.
        ApnProvider.row = new String[]{"localhost", "8080"};
        activeNetwork(ConnectivityManager.TYPE_WIFI, 0);
        assertNull(network.getAPNProxy());
    }

    @Test
    public void wifiPowerLockIsTakenAndFreedOnlyWhileEnabled() {
        // Clears wake locks left by other tests, so getLatestWakeLock starts out null.
        ShadowPowerManager.clearWakeLocks();
        // Without setWifiPowerLock(true), acquiring does nothing.
        network.acquireWifiPowerLock();
        assertNull(ShadowPowerManager.getLatestWakeLock());

        // Once enabled, acquiring takes a held wake lock and one Wi-Fi lock.
        network.setWifiPowerLock(true);
        network.acquireWifiPowerLock();
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        assertEquals(1, shadowOf(app.getSystemService(WifiManager.class)).getActiveLockCount());

        // Release is gated by the same flag: disabling it first leaves the locks held, and turning
        // it back on lets release free both.
        network.setWifiPowerLock(false);
        network.releaseWifiPowerLock();
        assertTrue(wakeLock.isHeld());

        network.setWifiPowerLock(true);
        network.releaseWifiPowerLock();
        assertFalse(wakeLock.isHeld());
        assertEquals(0, shadowOf(app.getSystemService(WifiManager.class)).getActiveLockCount());
    }
}
