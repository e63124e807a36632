/*
 * Starts the Koin container once per process when the application is created: it binds this
 * application as the Android context and registers the single app module, so later lookups such as
 * the login repository can be resolved.
 */
package cz.garrimex.sazkamobil;

import android.support.multidex.MultiDexApplication;

import cz.garrimex.sazkamobil.di.AppModule;

import kotlin.Unit;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.GlobalContext;

public class GarrimexApp extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // start Koin!
        ContextFunctionsKt.startKoin(new GlobalContext(), (KoinApplication koinApplication) -> {
            KoinExtKt.androidContext(koinApplication, GarrimexApp.this);
            koinApplication.modules(AppModule.getModule());
            return Unit.INSTANCE;
        });
    }
}
