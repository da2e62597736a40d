/*
 * Installs MultiDex support when the application's base context is attached, before any other app
 * code runs.
 */
package com.alroro.sarbjit.avvnlproject;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class MyApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this) ;
    }
}
