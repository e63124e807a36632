package cz.garrimex.sazkamobil.activity;

import android.content.ComponentCallbacks;

import cz.garrimex.sazkamobil.network.WidgetRepository;

import i.c0.b.a;
import i.c0.c.j_2;
import i.c0.c.q;

public final class RepositoryProvider extends j_2 implements a {
    final ComponentCallbacks owner;
    final m.a.b.k.a qualifier;
    final a parameters;

    public RepositoryProvider(ComponentCallbacks owner, m.a.b.k.a qualifier, a parameters) {
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object b() {
        ComponentCallbacks callbacks = this.owner;
        return m.a.a.a.a.a.a(callbacks).e().i().e(q.a(WidgetRepository.class), this.qualifier, this.parameters);
    }
}
