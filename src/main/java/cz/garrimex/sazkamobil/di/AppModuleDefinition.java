package cz.garrimex.sazkamobil.di;

import cz.garrimex.sazkamobil.network.WidgetRepository;

import i.c0.b.l_2;
import i.c0.c.i_2;
import i.c0.c.j_2;
import i.c0.c.q;
import i.v;

import m.a.b.e.d_2;
import m.a.b.e.e_2;
import m.a.b.e.f_2;

final class AppModuleDefinition extends j_2 implements l_2 {
    public static final AppModuleDefinition INSTANCE = new AppModuleDefinition();

    AppModuleDefinition() {
        super(1);
    }

    public final void defineModule(m.a.b.i.a module) {
        i_2.f(module, "$this$module");

        PreferenceControllerFactory preferenceFactory = PreferenceControllerFactory.INSTANCE;
        d_2 anon = d_2.a;
        m.a.b.m.b registry = module.b();
        f_2 flags = module.d(false, false);
        m.a.b.e.a<PreferenceController> definition = new m.a.b.e.a<>(
                registry,
                q.a(PreferenceController.class),
                null,
                preferenceFactory,
                e_2.Single,
                i.x.j_2.f(),
                flags,
                null,
                null,
                384,
                null);
        m.a.b.m.b.g(registry, definition, false, 2, null);

        LoginControllerFactory loginFactory = LoginControllerFactory.INSTANCE;
        m.a.b.m.b loginRegistry = module.b();
        f_2 loginFlags = module.d(false, false);
        m.a.b.e.a<LoginController> loginDefinition = new m.a.b.e.a<>(
                loginRegistry,
                q.a(LoginController.class),
                null,
                loginFactory,
                e_2.Single,
                i.x.j_2.f(),
                loginFlags,
                null,
                null,
                384,
                null);
        m.a.b.m.b.g(loginRegistry, loginDefinition, false, 2, null);

        LoginRepositoryFactory repositoryFactory = LoginRepositoryFactory.INSTANCE;
        m.a.b.m.b repositoryRegistry = module.b();
        f_2 repositoryFlags = module.d(false, false);
        m.a.b.e.a<WidgetRepository> repositoryDefinition = new m.a.b.e.a<>(
                repositoryRegistry,
                q.a(WidgetRepository.class),
                null,
                repositoryFactory,
                e_2.Single,
                i.x.j_2.f(),
                repositoryFlags,
                null,
                null,
                384,
                null);

        m.a.b.m.b.g(repositoryRegistry, repositoryDefinition, false, 2, null);
    }

    @Override
    public Object m(Object obj) {
        defineModule((m.a.b.i.a) obj);
        return v.a;
    }
}
