/*
 * Runs the library's network and device-ID helpers against a Robolectric application and prints
 * what each returns. ResourceUtils gets the application context first, then NetworkUtils and
 * DeviceUtils are queried directly. DeviceUtils.getDeviceUUID is then asked twice through a
 * listener: once with DOMESTIC, and once with OVERSEA after a fake advertising-ID service has been
 * registered. The await helper turns each callback into a return value.
 */
package com.wellevia.framework.base.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdService;
import com.wellevia.framework.base.NetworkUtils;
import com.wellevia.framework.base.ResourceUtils;
import com.wellevia.framework.base.ad.BaseframeworkAccessType;
import com.wellevia.framework.base.device.DeviceUtils;
import com.wellevia.framework.base.device.MiitSDKListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Plays the app under Robolectric: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public class Example {

    @Test
    public void run() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ResourceUtils.setContext(app);
        NetworkUtils network = NetworkUtils.getInstance(app);
        System.out.println("network type: " + network.getNetworkType());
        System.out.println("net type: " + NetworkUtils.getNetType(app) + ", wifi: " + NetworkUtils.isWifi(app));
        System.out.println("network available: " + network.checkNetworkState());
        System.out.println("device UUID v2: " + DeviceUtils.getDeviceUUID_v2(app));
        System.out.println("DFGA udid: " + DeviceUtils.getDfgaUdid(app));

        System.out.println("OAID path UUID: " + await(app, BaseframeworkAccessType.DOMESTIC));
        System.out.println("stored OAID: " + DeviceUtils.getMiitOAID(app));

        // A device with Google Play services answers the advertising-ID intent.
        Intent intent = new Intent(AdvertisingIdService.ACTION).setPackage(AdvertisingIdService.PACKAGE);
        // Robolectric connects any bindService call for this intent to the given binder, so this
        // registration must come before the OVERSEA request. Without it, no service answers that
        // bind.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(AdvertisingIdService.PACKAGE, "AdvertisingIdService"), new AdvertisingIdService());
        System.out.println("advertising ID: " + await(app, BaseframeworkAccessType.OVERSEA));
    }

    /**
     * Blocks the test thread until the listener has delivered a non-null value, then returns it.
     */
    private static String await(Application app, BaseframeworkAccessType type) throws InterruptedException {
        final AtomicReference<String> result = new AtomicReference<>();
        DeviceUtils.getDeviceUUID(app, type, new MiitSDKListener() {
            @Override
            public void onMiitSDKFinishValidation(String uuid) {
                result.set(uuid);
            }
        });
        // Robolectric's main looper runs posted work only when told to, so idle() is what runs
        // callbacks such as the one MdidSdkHelper posts. The sleep gives other threads time to
        // post. A listener that never fires, or that passes null, keeps this loop going.
        while (result.get() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }
}
