/*
 * Gives an app a place to register module classes and then passes its lifecycle to them. The
 * subclass registers classes in initAppAppliction. onCreate runs that method first, then creates
 * each registered class in order through its no-argument constructor and calls its onCreate. Every
 * later lifecycle, memory and callback-registration call is forwarded to the created modules after
 * the superclass has handled it.
 */
package com.wellevia.framework.base.application;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * Application基类
 */

@SuppressWarnings("FieldCanBeLocal")
public abstract class BaseApplication extends Application {

    /**
     * 各个Module的Application
     */
    private List<Class<? extends BaseApplicationModuleClass>> mBaseApplicationModuleClazzList;
    /**
     * Holds only modules that were created; a class that failed to instantiate receives no
     * forwarded calls.
     */
    private List<BaseApplicationModuleClass> mBaseApplicationModuleClassList;

    public BaseApplication() {
        super();

        mBaseApplicationModuleClazzList = new ArrayList<>();
        mBaseApplicationModuleClassList = new ArrayList<>();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs first so that registrations made there are in the list when initModuleApplication
        // reads it; classes registered after onCreate are never created.
        initAppAppliction();
        initModuleApplication();
    }

    public abstract void initAppAppliction();

    /**
     * Duplicates are not checked, so a class registered twice is created twice and each instance
     * gets every call.
     */
    public void registerModuleApplication(Class<? extends BaseApplicationModuleClass> clazz){
        mBaseApplicationModuleClazzList.add(clazz);
    }

    private void initModuleApplication() {
        for (Class<? extends BaseApplicationModuleClass> clazz: mBaseApplicationModuleClazzList) {
            try {
                BaseApplicationModuleClass moduleClass = clazz.newInstance();
                // The module is listed before its onCreate runs; a runtime exception from that
                // onCreate is not caught here, so it leaves onCreate and later classes are not
                // created.
                mBaseApplicationModuleClassList.add(moduleClass);
                moduleClass.onCreate();
            } catch (IllegalAccessException e) {
                // Instantiation failures are only logged, and the loop moves on to the next class.
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onTerminate() {
        super.onTerminate();

        for (BaseApplicationModuleClass moduleClass: mBaseApplicationModuleClassList) {
            moduleClass.onTerminate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        for (BaseApplicationModuleClass moduleClass: mBaseApplicationModuleClassList) {
            moduleClass.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        for (BaseApplicationModuleClass moduleClass: mBaseApplicationModuleClassList) {
            moduleClass.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        for (BaseApplicationModuleClass moduleClass: mBaseApplicationModuleClassList) {
            moduleClass.onTrimMemory(level);
        }
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        // A registration made while modules are being created reaches only the modules created
        // before it, and one made inside initAppAppliction reaches none, since the list is still
        // empty then.
        super.registerComponentCallbacks(callback);

        for (BaseApplicationModuleClass moduleClass: mBaseApplicationModuleClassList) {
            moduleClass.registerComponentCallbacks(callback);
        }
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        super.unregisterComponentCallbacks(callback);

        for (BaseApplicationModuleClass moduleClass: mBaseApplicationModuleClassList) {
            moduleClass.unregisterComponentCallbacks(callback);
        }
    }

    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        // As in every forwarding method here, modules are called in creation order, after the
        // framework has registered the callback itself.
        super.registerActivityLifecycleCallbacks(callback);

        for (BaseApplicationModuleClass moduleClass: mBaseApplicationModuleClassList) {
            moduleClass.registerActivityLifecycleCallbacks(callback);
        }
    }

    @Override
    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        super.unregisterActivityLifecycleCallbacks(callback);

        for (BaseApplicationModuleClass moduleClass: mBaseApplicationModuleClassList) {
            moduleClass.unregisterActivityLifecycleCallbacks(callback);
        }
    }

    @Override
    public void registerOnProvideAssistDataListener(OnProvideAssistDataListener callback) {
        super.registerOnProvideAssistDataListener(callback);

        for (BaseApplicationModuleClass moduleClass: mBaseApplicationModuleClassList) {
            moduleClass.registerOnProvideAssistDataListener(callback);
        }
    }

    @Override
    public void unregisterOnProvideAssistDataListener(OnProvideAssistDataListener callback) {
        super.unregisterOnProvideAssistDataListener(callback);

        for (BaseApplicationModuleClass moduleClass: mBaseApplicationModuleClassList) {
            moduleClass.unregisterOnProvideAssistDataListener(callback);
        }
    }
}
