package cz.garrimex.sazkamobil.di;

import android.content.Context;

import cz.garrimex.sazkamobil.network.WidgetRepository;

import i.c0.b.p;
import i.c0.c.i_2;
import i.c0.c.j_2;
import i.c0.c.q;

final class LoginRepositoryFactory extends j_2<WidgetRepository> implements p<m.a.b.m.a, m.a.b.j.a, WidgetRepository> {
    public static final LoginRepositoryFactory INSTANCE = new LoginRepositoryFactory();

    LoginRepositoryFactory() {
        super(2);
    }

    @Override
    public final WidgetRepository j(m.a.b.m.a single, m.a.b.j.a it) {
        i_2.f(single, "$this$single");
        i_2.f(it, "it");
        return new WidgetRepository((LoginController) single.e(q.a(LoginController.class), null, null), (Context) single.e(q.a(Context.class), null, null));
    }
}
