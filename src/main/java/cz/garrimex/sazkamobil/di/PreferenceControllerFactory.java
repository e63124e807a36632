/*
 * Koin factory for PreferenceController. It resolves the Android Context from the scope, which is
 * the application bound by androidContext at startup. It runs once for the singleton, and the
 * definition parameters must be non-null but are unused.
 */
package cz.garrimex.sazkamobil.di;

import android.content.Context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class PreferenceControllerFactory extends Lambda<PreferenceController> implements Function2<Scope, DefinitionParameters, PreferenceController> {
    public static final PreferenceControllerFactory INSTANCE = new PreferenceControllerFactory();

    PreferenceControllerFactory() {
        super(2);
    }

    @Override
    public final PreferenceController invoke(Scope single, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Looks the context up by the Context class with no qualifier, and fails if no context was
        // bound.
        return new PreferenceController((Context) single.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
    }
}
