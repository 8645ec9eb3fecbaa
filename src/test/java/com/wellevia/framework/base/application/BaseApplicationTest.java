/*
 * Robolectric test of BaseApplication's module mechanism. Classes registered in initAppAppliction
 * are instantiated and then receive the application's onCreate and every later lifecycle and
 * registration call, in registration order. First records each call it gets into the shared calls
 * list, and Second inherits that under its own class name. Broken shows that a module which cannot
 * be instantiated is dropped without stopping the rest.
 */
package com.wellevia.framework.base.application;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplicationTest.ModularApp.class)
public class BaseApplicationTest {
    /**
     * Static because BaseApplication, not the test, creates the module instances; it is cleared
     * after each test.
     */
    static final List<String> calls = new ArrayList<>();

    public static class First extends BaseApplicationModuleClass {
        /**
         * Uses the runtime class name, so Second's entries differ from First's although Second
         * only inherits.
         */
        String name() {
            return getClass().getSimpleName();
        }

        @Override public void onCreate() { calls.add(name() + ".onCreate"); }
        @Override public void onTerminate() { calls.add(name() + ".onTerminate"); }
        @Override public void onConfigurationChanged(Configuration c) { calls.add(name() + ".onConfigurationChanged"); }
        @Override public void onLowMemory() { calls.add(name() + ".onLowMemory"); }
        @Override public void onTrimMemory(int level) { calls.add(name() + ".onTrimMemory " + level); }
        @Override public void registerComponentCallbacks(ComponentCallbacks c) { calls.add(name() + ".register"); }
        @Override public void unregisterComponentCallbacks(ComponentCallbacks c) { calls.add(name() + ".unregister"); }
        @Override public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks c) { calls.add(name() + ".registerActivity"); }
        @Override public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks c) { calls.add(name() + ".unregisterActivity"); }
        @Override public void registerOnProvideAssistDataListener(Application.OnProvideAssistDataListener c) { calls.add(name() + ".registerAssist"); }
        @Override public void unregisterOnProvideAssistDataListener(Application.OnProvideAssistDataListener c) { calls.add(name() + ".unregisterAssist"); }
    }

    public static class Second extends First {
    }

    /** Cannot be instantiated, so it is skipped. */
    public abstract static class Broken extends BaseApplicationModuleClass {
    }

    public static class ModularApp extends BaseApplication {
        @Override
        public void initAppAppliction() {
            registerModuleApplication(First.class);
            // Broken is abstract, so creating it fails; registering it between the other two shows
            // the failure is skipped and Second still runs.
            registerModuleApplication(Broken.class);
            registerModuleApplication(Second.class);
        }
    }

    @After
    public void clear() {
        calls.clear();
    }

    @Test
    public void modulesAreCreatedInOrderAndGetTheLifecycle() {
        // Only the two constructible modules saw onCreate, in registration order, during
        // application setup.
        assertEquals(Arrays.asList("First.onCreate", "Second.onCreate"), calls);
        calls.clear();

        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // The modules only record the call, so any argument works, including the application
        // itself and a null lifecycle callback.
        ComponentCallbacks callbacks = app;
        Application.ActivityLifecycleCallbacks lifecycle = null;
        Application.OnProvideAssistDataListener assist = (activity, data) -> { };
        app.onLowMemory();
        app.onTrimMemory(20);
        app.onConfigurationChanged(new Configuration());
        app.registerComponentCallbacks(callbacks);
        app.unregisterComponentCallbacks(callbacks);
        app.registerActivityLifecycleCallbacks(lifecycle);
        app.unregisterActivityLifecycleCallbacks(lifecycle);
        app.registerOnProvideAssistDataListener(assist);
        app.unregisterOnProvideAssistDataListener(assist);
        app.onTerminate();

        // Built pairwise, First's entry then Second's for each call, because every application
        // call is forwarded to all modules before the next call.
        List<String> expected = new ArrayList<>();
        for (String call : new String[]{"onLowMemory", "onTrimMemory 20", "onConfigurationChanged", "register",
                "unregister", "registerActivity", "unregisterActivity", "registerAssist", "unregisterAssist",
                "onTerminate"}) {
            expected.add("First." + call);
            expected.add("Second." + call);
        }
        assertEquals(expected, calls);
    }
}
