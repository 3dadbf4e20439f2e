/*
 * Application subclass that enables multidex and adds no startup work.
 */
package com.sollefen.ebtv;

import android.support.multidex.MultiDexApplication;

public class CustomApp extends MultiDexApplication
{
    @Override
    public void onCreate()
    {
        super.onCreate();
    }
}
