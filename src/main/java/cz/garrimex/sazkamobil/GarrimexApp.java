package cz.garrimex.sazkamobil;

import android.app.Application;

import cz.garrimex.sazkamobil.di.AppModule;

import i.v;

import m.a.b.b;

public final class GarrimexApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // start Koin!
        m.a.b.d.a.b(null, (b koinApplication) -> {
            m.a.a.a.b.a.a(koinApplication, GarrimexApp.this);
            koinApplication.g(AppModule.getModule());
            return v.a;
        }, 1, null);
    }
}
