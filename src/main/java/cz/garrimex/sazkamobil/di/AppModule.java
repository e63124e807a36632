package cz.garrimex.sazkamobil.di;

public final class AppModule {
    private static final m.a.b.i.a appModule = m.a.c.a.b(false, false, AppModuleDefinition.INSTANCE, 3, null);

    public static final m.a.b.i.a getModule() {
        return appModule;
    }
}
