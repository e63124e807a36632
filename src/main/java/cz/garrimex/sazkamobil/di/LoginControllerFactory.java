package cz.garrimex.sazkamobil.di;

import i.c0.b.p;
import i.c0.c.i_2;
import i.c0.c.j_2;
import i.c0.c.q;

final class LoginControllerFactory extends j_2<LoginController> implements p<m.a.b.m.a, m.a.b.j.a, LoginController> {
    public static final LoginControllerFactory INSTANCE = new LoginControllerFactory();

    LoginControllerFactory() {
        super(2);
    }

    @Override
    public final LoginController j(m.a.b.m.a single, m.a.b.j.a it) {
        i_2.f(single, "$this$single");
        i_2.f(it, "it");
        return new LoginController((PreferenceController) single.e(q.a(PreferenceController.class), null, null));
    }
}
