package cz.garrimex.sazkamobil.di;

import android.content.Context;

import i.c0.b.p;
import i.c0.c.i_2;
import i.c0.c.j_2;
import i.c0.c.q;

final class PreferenceControllerFactory extends j_2<PreferenceController> implements p<m.a.b.m.a, m.a.b.j.a, PreferenceController> {
    public static final PreferenceControllerFactory INSTANCE = new PreferenceControllerFactory();

    PreferenceControllerFactory() {
        super(2);
    }

    @Override
    public final PreferenceController j(m.a.b.m.a single, m.a.b.j.a it) {
        i_2.f(single, "$this$single");
        i_2.f(it, "it");
        return new PreferenceController((Context) single.e(q.a(Context.class), null, null));
    }
}
