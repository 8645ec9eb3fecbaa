/*
 * Supplies the application that Robolectric starts for Example: a BaseApplication whose
 * initAppAppliction registers GreetingModule by its class.
 */
package com.wellevia.framework.base.example;

import com.wellevia.framework.base.application.BaseApplication;
import com.wellevia.framework.base.application.BaseApplicationModuleClass;

/**
 * The app of the example: one module, registered the way an app built on the library does it.
 */
public class ExampleApp extends BaseApplication {

    public static class GreetingModule extends BaseApplicationModuleClass {
        @Override
        public void onCreate() {
            // getSimpleName of a nested class gives just GreetingModule, without the enclosing
            // class name.
            System.out.println("module created: " + getClass().getSimpleName());
        }
    }

    @Override
    public void initAppAppliction() {
        registerModuleApplication(GreetingModule.class);
    }
}
