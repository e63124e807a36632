/*
 * Koin factory for LoginController. When the singleton is first requested, it resolves
 * PreferenceController from the same scope and passes it to the constructor. The definition
 * parameters must be non-null but are otherwise ignored.
 */
package cz.garrimex.sazkamobil.di;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class LoginControllerFactory extends Lambda<LoginController> implements Function2<Scope, DefinitionParameters, LoginController> {
    public static final LoginControllerFactory INSTANCE = new LoginControllerFactory();

    LoginControllerFactory() {
        super(2);
    }

    @Override
    public final LoginController invoke(Scope single, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The lookup fails if no PreferenceController definition is registered in the scope.
        return new LoginController((PreferenceController) single.get(Reflection.getOrCreateKotlinClass(PreferenceController.class), null, null));
    }
}
