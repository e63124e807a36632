/*
 * Holds the single app Koin module, built once when the class loads from AppModuleDefinition and
 * handed out by getModule.
 */
package cz.garrimex.sazkamobil.di;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

public final class AppModule {
    private static final Module appModule = ModuleKt.module(false, false, AppModuleDefinition.INSTANCE);

    public static final Module getModule() {
        return appModule;
    }
}
