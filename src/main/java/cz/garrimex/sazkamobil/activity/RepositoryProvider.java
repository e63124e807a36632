/*
 * Deferred lookup of the WidgetRepository in Koin's root scope, used as the initializer of a lazy
 * field so the lookup waits until first access. The owner supplies the Koin instance, and the
 * qualifier and parameters are passed through unchanged; LoginActivity passes null for both.
 */
package cz.garrimex.sazkamobil.activity;

import android.content.ComponentCallbacks;

import cz.garrimex.sazkamobil.network.WidgetRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.qualifier.Qualifier;

public final class RepositoryProvider extends Lambda<WidgetRepository> implements Function0<WidgetRepository> {
    final ComponentCallbacks owner;
    final Qualifier qualifier;
    final Function0<DefinitionParameters> parameters;

    public RepositoryProvider(ComponentCallbacks owner, Qualifier qualifier, Function0<DefinitionParameters> parameters) {
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final WidgetRepository invoke() {
        // Each invoke does a fresh lookup; only the wrapping Lazy caches the result.
        return ComponentCallbackExtKt.getKoin(this.owner).get_scopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(WidgetRepository.class), this.qualifier, this.parameters);
    }
}
