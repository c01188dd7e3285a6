/*
 * Application subclass that only defers to GameApplication's own startup.
 */
package org.egret.java;

import com.nsn592xiaomi.GameApplication;

public class MyGameApplication extends GameApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
