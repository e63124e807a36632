/*
 * A Koin definition function that builds a WidgetRepository. It resolves a LoginController and a
 * Context from the scope by class, with no qualifier or parameters, and passes them to the
 * constructor. It holds no state, so one INSTANCE serves every call.
 */
package cz.garrimex.sazkamobil.di;

import android.content.Context;

import cz.garrimex.sazkamobil.network.WidgetRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class WidgetRepositoryFactory extends Lambda<WidgetRepository> implements Function2<Scope, DefinitionParameters, WidgetRepository> {
    public static final WidgetRepositoryFactory INSTANCE = new WidgetRepositoryFactory();

    WidgetRepositoryFactory() {
        // Lambda's argument is the function's arity: two, for the Scope and the
        // DefinitionParameters.
        super(2);
    }

    @Override
    public final WidgetRepository invoke(Scope single, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new WidgetRepository((LoginController) single.get(Reflection.getOrCreateKotlinClass(LoginController.class), null, null), (Context) single.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
    }
}
