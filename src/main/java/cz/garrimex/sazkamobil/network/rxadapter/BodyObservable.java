package cz.garrimex.sazkamobil.network.rxadapter;

import n.j_2;
import n.t;

/**
 * A {@link g.a.b} which emits only the bodies of {@link t Responses}.
 *
 * @param <R> Type of response body emitted
 */
public final class BodyObservable<R> extends g.a.b<R> {
    private final g.a.b<t<R>> upstream;

    public BodyObservable(g.a.b<t<R>> upstream) {
        this.upstream = upstream;
    }

    /**
     * Wraps each subscriber so upstream responses are unwrapped before they reach it.
     */
    @Override
    protected void c(g.a.d_2<? super R> observer) {
        upstream.a(new BodyObserver<>(observer));
    }

    private static final class BodyObserver<R> implements g.a.d_2<t<R>> {
        private final g.a.d_2<? super R> observer;
        /**
         * Set once an unsuccessful response has been turned into an error. After that, completion
         * is swallowed and any further error is reported as broken.
         */
        private boolean terminated;

        public BodyObserver(g.a.d_2<? super R> observer) {
            this.observer = observer;
        }

        @Override
        public void c(g.a.h.a d) {
            observer.c(d);
        }

        /**
         * Only responses whose e() is true pass a() downstream. Any other response becomes a j_2
         * error sent to b.
         */
        @Override
        public void f(t<R> response) {
            if (response.e()) {
                observer.f(response.a());
            } else {
                terminated = true;
                Throwable t = new j_2(response);
                // If the observer throws while handling that error, both throwables go together to
                // g.a.l.a.e, since the observer cannot be told again.
                try {
                    observer.b(t);
                } catch (Throwable t2) {
                    g.a.i.b.a(t2);
                    g.a.l.a.e(new g.a.i.a(t, t2));
                }
            }
        }

        @Override
        public void b(Throwable throwable) {
            if (!terminated) {
                observer.b(throwable);
            } else {
                // This should never happen! onNext handles and forwards errors automatically.
                Throwable broken = new AssertionError(
                        "This should never happen! Report as a bug with the full stacktrace.");
                broken.initCause(throwable);
                g.a.l.a.e(broken);
            }
        }

        @Override
        public void e() {
            if (!terminated) {
                observer.e();
            }
        }
    }
}
