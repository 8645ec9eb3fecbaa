/*
 * Collects Android device identifiers and resource figures, and keeps SDK identity state in the
 * private preferences file named by CORE_DEVICE. Advertising identifiers (OAID, VAID, AAID, ADID)
 * and the SDK type are stored and read through paired setters and getters, whose missing-value
 * default is the mutable NULL sentinel chosen by setSdkType. The device UUID is resolved from
 * preferences first, then from a file under external storage, then from generateUUID, and
 * getDeviceUUID_v2 writes a newly generated value to both stores. Asynchronous lookups hand OAID
 * or ADID results to a MiitSDKListener, while the telephony, Wi-Fi, storage, memory, ABI and build
 * helpers only read system data.
 */
package com.wellevia.framework.base.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.wellevia.framework.base.SDKType;
import com.wellevia.framework.base.StringUtils;
import com.wellevia.framework.base.ad.BaseframeworkAccessType;
import com.wellevia.framework.base.ad.adid.AdidWrapper;
import com.wellevia.framework.base.ad.adid.OnGetAdidListener;
import com.wellevia.framework.base.ad.oaid.MiitSDKWrapper;
import com.wellevia.framework.base.ad.oaid.OnGetOaidListener;
import com.wellevia.framework.base.StringValidator;
import com.wellevia.framework.base.log.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * provider Android device information.
 */
public final class DeviceUtils {
    // new device info
    private static final String CORE_DEVICE = "CORE_DEVICE";
    /**
     * Legacy preference key; only getOldDeviceUUID reads it, and nothing in this class writes it.
     */
    private static final String CORE_DEVICE_UUID = "CORE_DEVICE_UUID";
    /**
     * Current key for the device UUID, read and written by getExistDeviceUUID, getDeviceUUID_v2
     * and the test helpers; it caches the value found in or written to the external file.
     */
    private static final String CORE_DEVICE_UUID_NEW = "CORE_DEVICE_UUID_NEW";
    private static final String CORE_MIIT_OAID = "CORE_MIIT_OAID";
    private static final String CORE_MIIT_VAID = "CORE_MIIT_VAID";
    private static final String CORE_MIIT_AAID = "CORE_MIIT_AAID";
    private static final String CORE_MIIT_ERROR_CODE = "CORE_MIIT_ERROR_CODE";
    private static final String CORE_ADID = "CORE_ADID";
    /**
     * Holds the raw string passed to setSdkType; getSdkType treats an absent entry as the game
     * type.
     */
    private static final String SDK_TYPE_KEY = "SDK_TYPE";

    private static final String TAG = "DeviceUtils";

    /**
     * Directory path relative to the external storage root; getDevicesDir creates it on demand and
     * places CORE_DEVICE_FILE inside it.
     */
    private static final String CORE_DEVICE_DIR = "SDK/.DEVICE";
    private static final String CORE_DEVICE_FILE = ".device";

    /**
     * ABIs checked by ifSupportDeviceCPU; a device listing any one of them counts as supported.
     */
    private static final String[] MIIT_ABIS = new String[]{"x86", "armeabi-v7a", "armeabi", "arm64-v8a"};

    /**
     * Default returned by the OAID, VAID, AAID, error-code and ADID getters when their key is
     * absent, and compared against in getDfgaUdid. It starts as "NULL" in each process and is not
     * restored from preferences, so it only changes once setSdkType runs.
     */
    public static String NULL = "NULL";


    /**
     * The fallback is whatever NULL holds at call time, so the same missing entry reads as "NULL"
     * or "" depending on the last setSdkType call.
     */
    public static String getMiitOAID(Context context) {
        return context.getSharedPreferences(CORE_DEVICE,
                Context.MODE_PRIVATE).getString(CORE_MIIT_OAID, NULL);
    }

    /**
     * commit() writes synchronously before returning, so a getter called right after sees the
     * value; the boolean it returns is ignored here and in the other setters.
     */
    public static void setMiitOAID(Context context, String miitOaid) {
        context.getSharedPreferences(CORE_DEVICE,
                Context.MODE_PRIVATE).edit().putString(CORE_MIIT_OAID, miitOaid).commit();
    }

    public static String getMiitVAID(Context context) {
        return context.getSharedPreferences(CORE_DEVICE,
                Context.MODE_PRIVATE).getString(CORE_MIIT_VAID, NULL);
    }

    public static void setMiitVAID(Context context, String miitVAid) {
        context.getSharedPreferences(CORE_DEVICE,
                Context.MODE_PRIVATE).edit().putString(CORE_MIIT_VAID, miitVAid).commit();
    }

    public static String getMiitAAID(Context context) {
        return context.getSharedPreferences(CORE_DEVICE,
                Context.MODE_PRIVATE).getString(CORE_MIIT_AAID, NULL);
    }

    public static void setMiitAAID(Context context, String miitAAid) {
        context.getSharedPreferences(CORE_DEVICE,
                Context.MODE_PRIVATE).edit().putString(CORE_MIIT_AAID, miitAAid).commit();
    }

    public static void setCoreMiitErrorCode(Context context, String errorCode) {
        context.getSharedPreferences(CORE_DEVICE,
                Context.MODE_PRIVATE).edit().putString(CORE_MIIT_ERROR_CODE, errorCode).commit();
    }

    public static String getCoreMiitErrorCode(Context context) {
        return context.getSharedPreferences(CORE_DEVICE,
                Context.MODE_PRIVATE).getString(CORE_MIIT_ERROR_CODE, NULL);
    }

    /**
     * A stored ADID takes priority over the stored OAID when generateUUID builds a new device id.
     */
    public static void setAdid(Context context, String adid) {
        context.getSharedPreferences(CORE_DEVICE, Context.MODE_PRIVATE).edit().putString(CORE_ADID, adid).commit();
    }

    static String getAdid(Context context) {
        return context.getSharedPreferences(CORE_DEVICE, Context.MODE_PRIVATE).getString(CORE_ADID, NULL);
    }

    public static void setSdkType(Context context, String sdkType) {
        // The sentinel is picked before the type is persisted: setSdkType(ctx,
        // SDKType.SDK_TYPE_GAME) leaves NULL as "NULL", while any other type, null included, makes
        // it "".
        NULL = SDKType.SDK_TYPE_GAME.equals(sdkType) ? "NULL" : "";
        context.getSharedPreferences(CORE_DEVICE, Context.MODE_PRIVATE).edit().putString(SDK_TYPE_KEY, sdkType).commit();
    }

    static String getSdkType(Context context) {
        // An absent type counts as the game type, which makes generateUUID skip IMEI and Android
        // ID and go straight to a random UUID.
        return context.getSharedPreferences(CORE_DEVICE, Context.MODE_PRIVATE).getString(SDK_TYPE_KEY, SDKType.SDK_TYPE_GAME);
    }


    /**
     * read device uuid from preferences, falling back to the device file.
     *
     * @param context context.
     * @return device uuid.
     */
    public static String getExistDeviceUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                CORE_DEVICE, Context.MODE_PRIVATE);
        // Never generates an id: it returns the preference value, else the file content, else
        // null.
        String deviceId = sp.getString(CORE_DEVICE_UUID_NEW, null);
        if (deviceId == null) {
            deviceId = readDeviceId(context);
            // Only a non-empty file value is copied into preferences, so later calls skip the file
            // read; a missing file leaves the key unset, and the file is tried again on the next
            // call.
            if (!TextUtils.isEmpty(deviceId)) {
                sp.edit().putString(CORE_DEVICE_UUID_NEW, deviceId).commit();
            }
        }
        return deviceId;
    }

    /**
     * 获取设备UUID
     *
     * @param context
     * @return
     */
    public static String getDeviceUUID(Context context) {

        // Callers get an empty string instead of null; unlike getDeviceUUID_v2, this never creates
        // or saves a new id.
        String deviceId = getExistDeviceUUID(context);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        return "";

    }

    /**
     * 判断设备是否SUPPORT
     *
     * @param context
     * @return
     */
    public static boolean ifSupportMiitDevice(Context context) {
        // Delegates to the MiitSDKWrapper singleton; the answer is not cached by this class.
        return MiitSDKWrapper.getInstance().ifSupportMiitDevice(context);
    }

    /**
     * 获取设备UUID V2
     *
     * @param context context.
     * @return device uuid.
     */
    public static String getDeviceUUID_v2(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                CORE_DEVICE, Context.MODE_PRIVATE);
        // Resolution order is preferences, then the external file, then a freshly generated id;
        // the result is always written back to preferences, so subsequent calls stop at the
        // preference read.
        String newDeviceId = sp.getString(CORE_DEVICE_UUID_NEW, null);
        if (null == newDeviceId) {
            String oldDeviceId = readDeviceId(context);
            // Only a null file result triggers generation. Because readDeviceId returns null for a
            // missing, empty or unreadable file, an id written earlier to external storage is
            // reused even after the preferences are cleared.
            if (null == oldDeviceId) {
                newDeviceId = generateUUID(context);
                // The generated value goes through StringValidator.getValidOrUuid before it is
                // stored in the file and in preferences.
                newDeviceId = StringValidator.getValidOrUuid(newDeviceId);
                // saveDeviceId returns without writing when external storage is unmounted or the
                // write permission is missing, so in that case the id lives only in preferences.
                saveDeviceId(context, newDeviceId);
            } else {
                newDeviceId = oldDeviceId;
            }
            sp.edit().putString(CORE_DEVICE_UUID_NEW, newDeviceId).commit();
        }
        return newDeviceId;
    }

    /**
     * 对外获取设备信息，此方法主要用于获取设备指纹
     * 已标记为不使用的方法
     *
     * @param context          上下文
     */
    @Deprecated
    public static void getDeviceUUID(Context context, final MiitSDKListener miitSDKListener) {
        // Starts the OAID lookup and forwards the result to the listener from the callback; a null
        // listener is tolerated, and the result is then dropped.
        MiitSDKWrapper.getInstance().initMiitSDK(context, new OnGetOaidListener() {
            @Override
            public void onOaidListener(String oaid) {
                if (null != miitSDKListener) {
                    miitSDKListener.onMiitSDKFinishValidation(oaid);
                }
            }
        });
    }

    public static void getDeviceUUID(Context context, BaseframeworkAccessType baseframeworkAccessType, final MiitSDKListener miitSDKListener) {
        // baseframeworkAccessType must not be null, because switching on a null enum throws
        // NullPointerException. OVERSEA fetches the ADID through a fresh AdidWrapper, and every
        // other value fetches the OAID; both paths report through the same listener method.
        switch (baseframeworkAccessType) {
            case OVERSEA:
                AdidWrapper wrapper = new AdidWrapper();
                wrapper.getAdid(context, new OnGetAdidListener() {
                    @Override
                    public void onAdidComplete(String adid) {
                        if (null != miitSDKListener) {
                            miitSDKListener.onMiitSDKFinishValidation(adid);
                        }
                    }
                });
                break;
            default:
                MiitSDKWrapper.getInstance().initMiitSDK(context, new OnGetOaidListener() {
                    @Override
                    public void onOaidListener(String oaid) {
                        if (null != miitSDKListener) {
                            miitSDKListener.onMiitSDKFinishValidation(oaid);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Builds a new id with this priority: stored ADID, stored OAID, then IMEI and Android ID for
     * non-game SDK types only, and finally a random UUID. For example, with no ADID or OAID stored
     * and the SDK type unset, getSdkType returns the game type and the result is a random UUID.
     */
    private static String generateUUID(Context context) {
        String result = "";
        String adid = getAdid(context);
        String miitId = getMiitOAID(context);
        // StringUtils.isValidString decides whether each stored value, which may be the NULL
        // sentinel for an absent key, is usable.
        if (StringUtils.isValidString(adid)) {

            result = adid;

        } else if (StringUtils.isValidString(miitId)) {

            result = miitId;

        } else {
            if (!SDKType.SDK_TYPE_GAME.equals(getSdkType(context))) {
                // getImei returns an empty string below API 26 or on failure, and getAndroidId
                // returns null for rejected ids; TextUtils.isEmpty covers both.
                String deviceId = getImei(context);
                String androidId = getAndroidId(context);
                if (!TextUtils.isEmpty(deviceId)) {
                    result = deviceId;
                } else if (!TextUtils.isEmpty(androidId)) {
                    result = androidId;
                } else {
                    // Dashes are removed, so the random value is 32 hex characters;
                    // 123e4567-e89b-12d3-a456-426614174000 becomes
                    // 123e4567e89b12d3a456426614174000.
                    result = UUID.randomUUID().toString().replace("-", "");
                }
            } else {
                result = UUID.randomUUID().toString().replace("-", "");
            }
        }
        return result;
    }

    /**
     * 返回给DFGA使用，区别于给游戏厂商获取设备唯一ID（例如：openId或者用于其他）
     */
    public static String getDfgaUdid(Context context) {
        // Passing null for both optional ids leaves only the stored OAID or getDeviceUUID_v2 as
        // possible results.
        return getDfgaUdid(context, null, null);
    }

    /**
     * 这里返回的内容用于DFGA统计平台使用，其他地方谨慎使用
     * Note: 返回的值用于统计平台使用，请勿用于新增其他业务
     */
    public static String getDfgaUdid(Context context, String imei, String miitId) {
        // Each step falls through only on an empty value, so the first non-empty value among the
        // stored OAID, imei and miitId wins, with getDeviceUUID_v2 last, which may create and
        // persist a new id. Example: with no stored OAID, NULL at "NULL", imei null and miitId
        // "abc", the result is "abc".
        String result = getMiitOAID(context);
        // Comparing with the current NULL treats an absent stored OAID as empty under whichever
        // sentinel setSdkType selected.
        if (TextUtils.isEmpty(result) || NULL.equals(result)) {
            result = imei;
        }
        if (TextUtils.isEmpty(result)) {
            result = miitId;
        }
        if (TextUtils.isEmpty(result)) {
            result = getDeviceUUID_v2(context);
        }
        return result;
    }

    /**
     * 敬告：请勿使用，已逐步废弃！
     * <p>
     * Old way return device uuid from context or file.
     *
     * @param context context.
     * @return device uuid
     */
    @Deprecated
    public static String getOldDeviceUUID(Context context) {

        SharedPreferences sp = context.getSharedPreferences(
                CORE_DEVICE, Context.MODE_PRIVATE);
        // The legacy key wins when present; otherwise getDeviceUUID supplies the current id or an
        // empty string, so the result is never null.
        String deviceId = sp.getString(CORE_DEVICE_UUID, null);
        String value = getDeviceUUID(context);
        return deviceId == null ? value : deviceId;
    }

    /**
     * 读取设备码（文件方式）
     *
     * @param context context.
     * @return device uuid
     */
    private static String readDeviceId(Context context) {
        // File.length() is 0 for a missing file as well as an empty one, so both cases return null
        // without opening a stream.
        File file = getDevicesDir(context);
        if (file == null || file.length() == 0) {
            return null;
        }
        Reader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(file), StandardCharsets.UTF_8));
            StringBuilder result = new StringBuilder();
            // Reads one UTF-8 character at a time until end of stream; the whole file content,
            // including any trailing newline, becomes the id.
            for (int character = reader.read(); character > -1; character = reader.read()) {
                result.append((char) character);
            }
            return result.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the wrapped InputStreamReader and file
            // stream.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 保存设备码（文件方式）
     *
     * @param context  context.
     * @param deviceId device uuid.
     */
    private static void saveDeviceId(Context context, String deviceId) {
        File file = getDevicesDir(context);
        if (file == null) {
            return;
        }
        FileOutputStream out = null;
        Writer writer = null;
        try {
            // FileOutputStream truncates the file, so the id replaces any earlier content instead
            // of being appended.
            out = new FileOutputStream(file);
            writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
            writer.write(deviceId);
            // Closing the writer flushes the encoded bytes and closes out; closing out again in
            // finally covers a failure that happens before this point.
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取设备码存储文件路径（文件方式）
     *
     * @param context context.
     * @return device uuid file.
     */
    private static File getDevicesDir(Context context) {
        File file = null;

        try {
            // An unmounted external storage gives null, so callers work with preferences alone.
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // 手机内存
                return null;
            }
            // >= 6.0，判断权限
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                    && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // From API 23 the runtime WRITE_EXTERNAL_STORAGE grant is checked; without it,
                // both reading and writing of the id file are skipped.
                return null;
            }
            //sdcard目录
            file = new File(Environment.getExternalStorageDirectory(), CORE_DEVICE_DIR);

            // The result of mkdirs is not checked, so a failed create shows up later as an I/O
            // error in saveDeviceId or a zero length in readDeviceId.
            if (!file.exists()) {
                file.mkdirs();
            }
            // The returned File names the id file inside the directory, not the directory itself.
            file = new File(file, CORE_DEVICE_FILE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        String deviceId = "";
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // Requires Manifest.permission.READ_PHONE_STATE for <  Q & for Q required READ_PRIVILEGED_PHONE_STATE
        try {
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            // Exceptions, such as a SecurityException when phone-state permission is missing,
            // leave deviceId empty; stack traces are printed only when Log.isDebug() is true.
            if (Log.isDebug()) {
                e.printStackTrace();
            }
        }

        // A null result and the placeholder values listed here become an empty string; any other
        // value is lower-cased, so "ABC123" becomes "abc123".
        if (deviceId == null || deviceId.equals("000000000000000") || deviceId.equals("0")) {
            deviceId = "";
        } else {
            deviceId = deviceId.toLowerCase();
        }
        return deviceId;
    }

    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        String deviceId = "";
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // Requires Manifest.permission.READ_PHONE_STATE for <  Q & for Q required READ_PRIVILEGED_PHONE_STATE
        try {
            // Below API 26, TelephonyManager.getImei is not called and the result stays empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deviceId = tm.getImei(); // for level >= 26
            }
        } catch (Exception e) {
            if (Log.isDebug()) {
                e.printStackTrace();
            }
        }

        // Same normalisation as getDeviceId, so callers only need an emptiness check.
        if (deviceId == null || deviceId.equals("000000000000000") || deviceId.equals("0")) {
            deviceId = "";
        } else {
            deviceId = deviceId.toLowerCase();
        }
        return deviceId;
    }

    public static String getSerialNumber() {
        // Returns Build.SERIAL as is, with none of the placeholder filtering the telephony helpers
        // apply.
        return Build.SERIAL;
    }

    /**
     * 获取手机的MAC地址
     *
     * @param context
     * @return
     */
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        // The connection's reported address is returned unchanged, without validation or
        // lower-casing.
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    public static String getAndroidId(Context context) {
        String andId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // 9774d56d682e549c is known buggy Android ID
        if (andId == null || andId.equals("9774d56d682e549c")
                || andId.length() < 15) {

            // Rejected ids become null rather than empty: a null value, the listed value, or
            // anything shorter than 15 characters is discarded, so a 14-character id is dropped
            // while a 16-character id passes.
            andId = null;
        }
        return andId;
    }

    /**
     * @return 当前APP安装路径的剩余空间
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("UsableSpace")
    public static long getFreeAppDataStorage() {
        StatFs stat;
        // 获取手机内存剩余的空间
        stat = new StatFs(Environment.getDataDirectory().getPath());
        // API 18 added getAvailableBytes; older versions multiply the available block count by the
        // block size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return stat.getAvailableBytes();
        } else {
            // The block count is cast to long, so the product is long. For example, 2,000,000
            // blocks × 4096 bytes is 8,192,000,000, which is beyond int range.
            return (long) stat.getAvailableBlocks() * stat.getBlockSize();
        }
    }

    /**
     * @return 当前APP安装路径的总空间
     */
    @SuppressWarnings("deprecation")
    public static long getTotalAppDataStorage() {
        StatFs stat;
        stat = new StatFs(Environment.getDataDirectory().getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return stat.getTotalBytes();
        } else {
            // The long cast before the multiply, as in getFreeAppDataStorage, keeps large
            // partitions from overflowing int.
            return (long) stat.getBlockCount() * stat.getBlockSize();
        }
    }

    // 获取当前可用内存大小
    public static long getSystemAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo mi = new MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is the system-wide available memory in bytes reported by ActivityManager, not a
        // per-process figure.
        return mi.availMem;
    }

    public static long getSystemTotalMemory(Context context) {
        long totalMemory = 0;
        // API 16 and later read totalMem; older versions parse /proc/meminfo, and any failure
        // there leaves the result at 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            MemoryInfo mi = new MemoryInfo();
            am.getMemoryInfo(mi);
            totalMemory = mi.totalMem;
        } else {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(
                        "/proc/meminfo"));
                // Takes the second whitespace-separated token of the first line, which is in kB:
                // "MemTotal:   2048000 kB" gives 2048000, and times 1024 that is 2,097,152,000
                // bytes.
                totalMemory = Long
                        .valueOf(reader.readLine().split("\\s+")[1]) * 1024;
                reader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return totalMemory;
    }

    public static String getUniquePsuedoID() {
        // 使用硬件信息拼凑出来的15位号码
        String devIDShort = "35"
                + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
                + (Build.HOST.length() % 10) + (Build.ID.length() % 10)
                + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
                + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10);
        // android.os.Build.SERIAL返回一个序列号
        String serial = Build.SERIAL;
        // Each of the 13 build fields adds the last digit of its length (a BOARD of length 7 adds
        // 7), giving 15 characters after "35". The int hash codes of that string and Build.SERIAL
        // are sign-extended to longs as the two UUID halves, so the same build and serial always
        // yield the same UUID.
        return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * 判断是否支持移动安全联盟的SDK
     *
     * @return true:支持
     */
    public static boolean ifSupportDeviceCPU() {
        boolean isSupport = false;
        List<String> cpuAbis = getSupportCpus();
        // The loop does not stop at the first match, but the result is the same: true once any
        // entry of MIIT_ABIS appears in the device's ABI list.
        for (String cpuAbi : MIIT_ABIS) {
            if (cpuAbis.contains(cpuAbi)) {
                isSupport = true;
            }
        }
        return isSupport;
    }

    /**
     * 获取设备支持的ABI
     *
     * @return ABI信息
     */
    private static List<String> getSupportCpus() {
        //Api发生改变就这么处理了，主要是为了获取cpu的数据
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //20及以前
            return new ArrayList<>(Arrays.asList(Build.CPU_ABI, Build.CPU_ABI2));
        } else {
            //21及以后
            return new ArrayList<>(Arrays.asList(Build.SUPPORTED_ABIS));
        }
    }

    // Test Code.
    static void testSetDeviceUUIDInSP(Context context, String uuid) {
        // These test helpers reach the current UUID key directly, bypassing the external file and
        // id generation, so a test can seed or inspect what getExistDeviceUUID and
        // getDeviceUUID_v2 read first.
        SharedPreferences sp = context.getSharedPreferences(
                CORE_DEVICE, Context.MODE_PRIVATE);
        sp.edit().putString(CORE_DEVICE_UUID_NEW, uuid).commit();
    }

    static String testGetDeviceUUIDInSP(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                CORE_DEVICE, Context.MODE_PRIVATE);
        return sp.getString(CORE_DEVICE_UUID_NEW, null);
    }

    /**
     * 判断是否为华为设备
     *
     * @return 是的话为true，反之为false
     */
    public static boolean isHuawei(){
        // contains is case-sensitive, so only a manufacturer string holding upper-case HUAWEI
        // matches; a null or empty manufacturer returns false.
        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.contains("HUAWEI")){
            return true;
        }
        return false;
    }

}
