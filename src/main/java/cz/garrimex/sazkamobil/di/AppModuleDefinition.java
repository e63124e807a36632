/*
 * Koin module builder that registers three definitions in the module's root scope:
 * PreferenceController, LoginController and WidgetRepository. Each one pairs a factory lambda with
 * its type key, uses no qualifier, has both option flags false, and has empty secondary types,
 * properties and callbacks. Kind.Single means each type yields one shared instance per container.
 * Each factory resolves its own dependencies from the scope when it runs: LoginController needs
 * PreferenceController, which needs the Android context bound in startKoin.
 */
package cz.garrimex.sazkamobil.di;

import cz.garrimex.sazkamobil.network.WidgetRepository;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Callbacks;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.definition.Properties;
import org.koin.core.module.Module;
import org.koin.core.scope.ScopeDefinition;

final class AppModuleDefinition extends Lambda<Unit> implements Function1<Module, Unit> {
    public static final AppModuleDefinition INSTANCE = new AppModuleDefinition();

    AppModuleDefinition() {
        super(1);
    }

    public final void defineModule(Module module) {
        Intrinsics.checkNotNullParameter(module, "$this$module");

        PreferenceControllerFactory preferenceFactory = PreferenceControllerFactory.INSTANCE;
        ScopeDefinition registry = module.getRootScope();
        Options flags = module.makeOptions(false, false);
        // The null qualifier means lookups must use the bare type with no qualifier, as both
        // factories and RepositoryProvider do.
        BeanDefinition<PreferenceController> definition = new BeanDefinition<>(
                registry,
                Reflection.getOrCreateKotlinClass(PreferenceController.class),
                null,
                preferenceFactory,
                Kind.Single,
                CollectionsKt.emptyList(),
                flags,
                new Properties(),
                new Callbacks<>());
        // The definition takes effect only once it is saved into the root scope definition;
        // building it alone registers nothing.
        registry.save(definition, false);

        LoginControllerFactory loginFactory = LoginControllerFactory.INSTANCE;
        ScopeDefinition loginRegistry = module.getRootScope();
        Options loginFlags = module.makeOptions(false, false);
        BeanDefinition<LoginController> loginDefinition = new BeanDefinition<>(
                loginRegistry,
                Reflection.getOrCreateKotlinClass(LoginController.class),
                null,
                loginFactory,
                Kind.Single,
                CollectionsKt.emptyList(),
                loginFlags,
                new Properties(),
                new Callbacks<>());
        loginRegistry.save(loginDefinition, false);

        // This is the definition that RepositoryProvider looks up for LoginActivity, by type and
        // with no qualifier.
        WidgetRepositoryFactory repositoryFactory = WidgetRepositoryFactory.INSTANCE;
        ScopeDefinition repositoryRegistry = module.getRootScope();
        Options repositoryFlags = module.makeOptions(false, false);
        BeanDefinition<WidgetRepository> repositoryDefinition = new BeanDefinition<>(
                repositoryRegistry,
                Reflection.getOrCreateKotlinClass(WidgetRepository.class),
                null,
                repositoryFactory,
                Kind.Single,
                CollectionsKt.emptyList(),
                repositoryFlags,
                new Properties(),
                new Callbacks<>());

        repositoryRegistry.save(repositoryDefinition, false);
    }

    @Override
    public Unit invoke(Module module) {
        // Koin calls this with the module being built; returning Unit meets the Function1
        // contract.
        defineModule(module);
        return Unit.INSTANCE;
    }
}
