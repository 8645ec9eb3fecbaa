/*
 * Robolectric tests of the asynchronous paths of DeviceUtils.getDeviceUUID: DOMESTIC reads IDs
 * through MiitSDKWrapper, OVERSEA through AdidProvider, and both end in a single MiitSDKListener
 * callback. The listener stores its argument in answer. await polls answer while idling the main
 * looper, so callbacks posted there get to run.
 */
package com.wellevia.framework.base.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.bun.miitmdid.core.JLibrary;
import com.google.android.gms.ads.identifier.AdvertisingIdService;
import com.wellevia.framework.base.ad.BaseframeworkAccessType;
import com.wellevia.framework.base.ad.adid.AdidProvider;
import com.wellevia.framework.base.ad.oaid.MiitSDKWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The two asynchronous device-ID paths, through the MSA and advertising-ID stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceUuidListenerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * AtomicReference because the callback can arrive on a thread other than the test's.
     */
    private final AtomicReference<String> answer = new AtomicReference<>();
    private final MiitSDKListener listener = new MiitSDKListener() {
        @Override
        public void onMiitSDKFinishValidation(String uuid) {
            answer.set(uuid);
        }
    };

    @Before
    public void forgetProcessSingletons() throws Exception {
        // Each test has a new application; the library's singletons live for the process.
        ReflectionHelpers.setStaticField(MiitSDKWrapper.class, "instance", null);
        ReflectionHelpers.setStaticField(AdidProvider.class, "instance", null);
        ReflectionHelpers.setStaticField(JLibrary.class, "loaded", false);
        Class<?> helper = Class.forName("com.wellevia.framework.base.ad.adid.AdidHelper");
        // Waits until an advertising-ID request started by an earlier test has finished before
        // this test starts its own.
        while (ReflectionHelpers.<Boolean>getStaticField(helper, "adidRequested")) {
            Thread.sleep(5);
        }
    }

    private String await() throws InterruptedException {
        // The ten-second limit makes a missing callback fail the test instead of hanging;
        // getAndSet clears the answer for the next await.
        long deadline = System.currentTimeMillis() + 10_000;
        while (answer.get() == null) {
            assertTrue("no answer", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return answer.getAndSet(null);
    }

    @Test
    public void oaidPathStoresTheIdsAndAnswersTheDeviceUuid() throws InterruptedException {
        // An error code is stored first to show that a successful lookup replaces it with the
        // sentinel.
        DeviceUtils.setCoreMiitErrorCode(app, "1008612");
        DeviceUtils.getDeviceUUID(app, BaseframeworkAccessType.DOMESTIC, listener);
        String uuid = await();

        // The stored OAID seeds the device UUID that the listener gets.
        String oaid = DeviceUtils.getMiitOAID(app);
        // The answered UUID is the OAID, 36 characters long; the VAID differs from it and the AAID
        // is also 36 characters.
        assertEquals(oaid, uuid);
        assertEquals(36, oaid.length());
        assertNotEquals(oaid, DeviceUtils.getMiitVAID(app));
        assertEquals(36, DeviceUtils.getMiitAAID(app).length());
        assertEquals(DeviceUtils.NULL, DeviceUtils.getCoreMiitErrorCode(app));

        // The two-argument form answers the same UUID again.
        DeviceUtils.getDeviceUUID(app, listener);
        assertEquals(uuid, await());
    }

    @Test
    public void oaidPathRetriesTheSdkEntryAfterItFailed() throws InterruptedException {
        // getApplicationContext throws only on its first call, so the SDK entry fails once.
        Context failsOnce = new ContextWrapper(app) {
            private boolean failed;

            @Override
            public Context getApplicationContext() {
                if (!failed) {
                    failed = true;
                    throw new IllegalStateException("entry failed");
                }
                return super.getApplicationContext();
            }
        };
        DeviceUtils.getDeviceUUID(failsOnce, BaseframeworkAccessType.DOMESTIC, listener);
        // A failed entry answers the v2 UUID before getDeviceUUID returns, so no await is needed;
        // the next call, with a working context, retries the entry and obtains an OAID.
        assertEquals(DeviceUtils.getDeviceUUID_v2(app), answer.getAndSet(null));

        DeviceUtils.getDeviceUUID(app, BaseframeworkAccessType.DOMESTIC, listener);
        await();
        assertEquals(36, DeviceUtils.getMiitOAID(app).length());
    }

    @Test
    public void unsupportedCpuAnswersTheUuidAtOnce() {
        // On a mips-only device the OAID lookup is skipped: the v2 UUID comes back at once and no
        // OAID is stored.
        ShadowBuild.setSupportedAbis(new String[]{"mips"});
        DeviceUtils.getDeviceUUID(app, BaseframeworkAccessType.DOMESTIC, listener);

        assertEquals(DeviceUtils.getDeviceUUID_v2(app), answer.get());
        assertEquals(DeviceUtils.NULL, DeviceUtils.getMiitOAID(app));
    }

    @Test
    public void adidPathStoresTheAdvertisingIdAndAnswersIt() throws InterruptedException {
        AdvertisingIdService service = new AdvertisingIdService();
        Intent intent = new Intent(AdvertisingIdService.ACTION).setPackage(AdvertisingIdService.PACKAGE);
        // Routes binds for the advertising-ID intent to the in-process service, so the transaction
        // in AdidProvider reaches it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(AdvertisingIdService.PACKAGE, "AdvertisingIdService"), service);
        DeviceUtils.getDeviceUUID(app, BaseframeworkAccessType.OVERSEA, listener);

        // The advertising ID is both answered and stored, and it then seeds getDeviceUUID_v2.
        assertEquals(service.getId(), await());
        assertEquals(service.getId(), DeviceUtils.getAdid(app));
        assertEquals(service.getId(), DeviceUtils.getDeviceUUID_v2(app));
    }

    @Test
    public void adidPathAnswersEmptyWithNoServiceToBind() throws InterruptedException {
        // With the action unbindable the bind fails, and both the answer and the stored
        // advertising ID are empty strings.
        shadowOf(app).declareActionUnbindable(AdvertisingIdService.ACTION);
        DeviceUtils.getDeviceUUID(app, BaseframeworkAccessType.OVERSEA, listener);

        assertEquals("", await());
        assertEquals("", DeviceUtils.getAdid(app));
    }
}
