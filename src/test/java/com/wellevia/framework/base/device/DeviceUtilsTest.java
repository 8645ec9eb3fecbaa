/*
 * Robolectric tests for DeviceUtils. They cover how the device UUID is chosen, cached in the
 * CORE_DEVICE preferences and mirrored to a file on external storage, as well as the NULL
 * sentinel, ID normalisation and device figures. DeviceUtils.NULL is shared static state that
 * setSdkType changes, so it is reset after each test. clearPreferences wipes the cache, so the
 * next lookup has to pick its source again.
 */
package com.wellevia.framework.base.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.wellevia.framework.base.SDKType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    /**
     * Sixteen hex digits, which getAndroidId accepts, unlike the eight-digit value used later.
     */
    private static final String ANDROID_ID = "0123456789abcdef";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restoreSentinel() {
        // setSdkType rewrites this static, so without the reset a later test would start with ""
        // as the sentinel.
        DeviceUtils.NULL = "NULL";
    }

    private void clearPreferences() {
        // commit, not apply, so the preferences are empty before the next line runs.
        app.getSharedPreferences("CORE_DEVICE", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void deviceUuidIsKeptInPreferencesAndFileAndComesBackFromTheFile() {
        // With storage mounted and write permission granted, the UUID is written to a file as well
        // as to the preferences.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String uuid = DeviceUtils.getDeviceUUID_v2(app);

        assertTrue(uuid.matches("[0-9a-f]{32}"));
        assertEquals(uuid, DeviceUtils.getDeviceUUID_v2(app));
        File file = new File(Environment.getExternalStorageDirectory(), "SDK/.DEVICE/.device");
        // The file holds only the UUID, so its length equals its 32 characters.
        assertEquals(uuid.length(), file.length());
        // With the preferences gone, the getters can only find the UUID in the file, which proves
        // it is read back from there.
        clearPreferences();
        assertEquals(uuid, DeviceUtils.getDeviceUUID(app));
        assertEquals(uuid, DeviceUtils.getExistDeviceUUID(app));
        assertEquals(uuid, DeviceUtils.getOldDeviceUUID(app));
        // getDeviceUUID_v2 also restores the same id from the file instead of making a new one.
        clearPreferences();
        assertEquals(uuid, DeviceUtils.getDeviceUUID_v2(app));
    }

    @Test
    public void withoutStoragePermissionTheUuidLivesInPreferencesOnly() {
        // Mounted but without write permission, so nothing reaches the file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String uuid = DeviceUtils.getDeviceUUID_v2(app);

        assertEquals(uuid, DeviceUtils.getExistDeviceUUID(app));
        // With preferences cleared and no file, getDeviceUUID returns an empty string and
        // getDeviceUUID_v2 generates a different id.
        clearPreferences();
        assertEquals("", DeviceUtils.getDeviceUUID(app));
        assertNotEquals(uuid, DeviceUtils.getDeviceUUID_v2(app));
    }

    @Test
    public void uuidSeedsFollowTheirOrderAndTheSdkType() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // The seeds are tried in order: the stored advertising ID, then the OAID, then, for the
        // app type only, the IMEI and then the Android ID.
        DeviceUtils.setAdid(app, "adid1234");
        DeviceUtils.setMiitOAID(app, "oaid5678");
        assertEquals("adid1234", DeviceUtils.getDeviceUUID_v2(app));

        clearPreferences();
        DeviceUtils.setMiitOAID(app, "oaid5678");
        assertEquals("oaid5678", DeviceUtils.getDeviceUUID_v2(app));

        // Unset type counts as a game: neither IMEI nor Android ID seeds the id.
        clearPreferences();
        assertNotEquals(ANDROID_ID, DeviceUtils.getDeviceUUID_v2(app));

        clearPreferences();
        // For the app type, the Android ID is used once no advertising ID or OAID is stored.
        DeviceUtils.setSdkType(app, SDKType.SDK_TYPE_APP);
        assertEquals(ANDROID_ID, DeviceUtils.getDeviceUUID_v2(app));

        clearPreferences();
        DeviceUtils.setSdkType(app, SDKType.SDK_TYPE_APP);
        // An IMEI outranks the Android ID for the app type.
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("35123456789012");
        assertEquals("35123456789012", DeviceUtils.getDeviceUUID_v2(app));

        // A stored value that StringValidator rejects is replaced by a random id.
        clearPreferences();
        DeviceUtils.setAdid(app, "0000");
        assertTrue(DeviceUtils.getDeviceUUID_v2(app).matches("[0-9a-f]{32}"));
    }

    @Test
    public void setSdkTypeSwitchesTheNullSentinel() {
        // The sentinel is "" for apps and "NULL" for games, and getters with nothing stored return
        // the current sentinel.
        DeviceUtils.setSdkType(app, SDKType.SDK_TYPE_APP);
        assertEquals("", DeviceUtils.NULL);
        assertEquals("", DeviceUtils.getMiitOAID(app));
        assertEquals(SDKType.SDK_TYPE_APP, DeviceUtils.getSdkType(app));

        DeviceUtils.setSdkType(app, SDKType.SDK_TYPE_GAME);
        assertEquals("NULL", DeviceUtils.NULL);
        assertEquals("NULL", DeviceUtils.getCoreMiitErrorCode(app));
    }

    @Test
    public void dfgaUdidPrefersStoredOaidThenImeiThenMiitIdThenV2Uuid() {
        // With nothing stored, the IMEI argument wins, an empty IMEI falls back to the Miit ID,
        // and the no-argument form returns the v2 UUID.
        assertEquals("imei1", DeviceUtils.getDfgaUdid(app, "imei1", "miit1"));
        assertEquals("miit1", DeviceUtils.getDfgaUdid(app, "", "miit1"));
        assertEquals(DeviceUtils.getDeviceUUID_v2(app), DeviceUtils.getDfgaUdid(app));

        // A stored OAID outranks both arguments.
        DeviceUtils.setMiitOAID(app, "oaid5678");
        assertEquals("oaid5678", DeviceUtils.getDfgaUdid(app, "imei1", "miit1"));
    }

    @Test
    public void deviceIdAndImeiAreNormalised() {
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // Both IDs are lower-cased, and the values "0" and fifteen zeros come back as an empty
        // string.
        shadowOf(tm).setDeviceId("ABC123");
        shadowOf(tm).setImei("0");
        assertEquals("abc123", DeviceUtils.getDeviceId(app));
        assertEquals("", DeviceUtils.getImei(app));

        shadowOf(tm).setDeviceId("000000000000000");
        shadowOf(tm).setImei("35ABC");
        assertEquals("", DeviceUtils.getDeviceId(app));
        assertEquals("35abc", DeviceUtils.getImei(app));
    }

    @Test
    public void androidIdRefusesTheKnownBadIdAndShortIds() {
        // The test expects null for this exact value and for the eight-digit one below; only the
        // sixteen-digit ANDROID_ID passes.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertNull(DeviceUtils.getAndroidId(app));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "12345678");
        assertNull(DeviceUtils.getAndroidId(app));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        assertEquals(ANDROID_ID, DeviceUtils.getAndroidId(app));
    }

    @Test
    public void cpuAndManufacturerDecideMiitSupport() {
        // A mips-only ABI list fails the CPU check and with it Miit support; adding arm64-v8a
        // anywhere in the list passes.
        ShadowBuild.setSupportedAbis(new String[]{"mips"});
        assertFalse(DeviceUtils.ifSupportDeviceCPU());
        assertFalse(DeviceUtils.ifSupportMiitDevice(app));

        ShadowBuild.setSupportedAbis(new String[]{"mips", "arm64-v8a"});
        ShadowBuild.setManufacturer("HUAWEI");
        assertTrue(DeviceUtils.ifSupportDeviceCPU());
        assertTrue(DeviceUtils.isHuawei());
        assertTrue(DeviceUtils.ifSupportMiitDevice(app));

        int sdk = Build.VERSION.SDK_INT;
        // At level M, Miit support is refused even with a passing CPU and manufacturer; the
        // finally block restores the real level for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            assertFalse(DeviceUtils.ifSupportMiitDevice(app));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }

        // The manufacturer check is case-sensitive, so the lower-case value fails.
        ShadowBuild.setManufacturer("huawei");
        assertFalse(DeviceUtils.isHuawei());
    }

    @Test
    public void pseudoIdStorageAndMemoryFigures() {
        // The pseudo ID is the same on every call and 36 characters long.
        String pseudoId = DeviceUtils.getUniquePsuedoID();
        assertEquals(pseudoId, DeviceUtils.getUniquePsuedoID());
        assertEquals(36, pseudoId.length());

        // Registered as 1000 total, 300 free and 200 available blocks of 4096 bytes; free storage
        // is the available count, 200 × 4096 = 819200, not 300 × 4096.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 300, 200);
        assertEquals(200L * 4096, DeviceUtils.getFreeAppDataStorage());
        assertEquals(1000L * 4096, DeviceUtils.getTotalAppDataStorage());

        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 3 GiB available and 8 GiB total; the getters return the MemoryInfo values unchanged.
        info.availMem = 3L << 30;
        info.totalMem = 8L << 30;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(info);
        assertEquals(3L << 30, DeviceUtils.getSystemAvailableMemory(app));
        assertEquals(8L << 30, DeviceUtils.getSystemTotalMemory(app));
    }
}
