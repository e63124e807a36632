package cz.garrimex.sazkamobil.network.rxadapter;

import n.t;

final class CallEnqueueObservable<T> extends g.a.b<t<T>> {
    private final n.d_2<T> call;

    CallEnqueueObservable(n.d_2<T> call) {
        this.call = call;
    }

    @Override
    protected void c(
            g.a.d_2<? super t<T>> observer
    ) {
        // Every subscription gets its own copy of the call.
        n.d_2<T> call = this.call.clone();

        CallEnqueueObserver<T> callback = new CallEnqueueObserver<>(call, observer);

        // The observer receives the disposable before B registers the callback, so it can dispose
        // before any result is delivered.
        observer.c(callback);

        call.B(callback);
    }

    private static final class CallEnqueueObserver<T> implements g.a.h.a, n.f_2<T> {
        private final n.d_2<?> call;
        private final g.a.d_2<? super t<T>> observer;

        /**
         * Set only after f returns. A failure after that point came from e() and goes to g.a.l.a.e
         * instead of b, so the observer never sees an error after a value.
         */
        boolean emitted = false;

        CallEnqueueObserver(
                n.d_2<?> call,
                g.a.d_2<? super t<T>> observer
        ) {
            this.call = call;
            this.observer = observer;
        }

        @Override
        public void a(
                n.d_2<T> call,
                Throwable error
        ) {
            try {
                observer.b(error);
            } catch (Throwable t) {
                g.a.i.b.a(t);
                g.a.l.a.e(new g.a.i.a(error, t));
            }
        }

        @Override
        public void b(
                n.d_2<T> clone,
                t<T> response
        ) {
            // disposed is checked before and after emitting, so a disposal made inside f stops
            // completion.
            if (disposed) {
                return;
            }
            try {
                observer.f(response);
                if (disposed) {
                    return;
                }

                emitted = true;

                observer.e();
            } catch (Throwable t) {
                if (emitted) {
                    g.a.l.a.e(t);
                    return;
                }

                if (disposed) {
                    return;
                }

                try {
                    observer.b(t);
                } catch (Throwable inner) {
                    g.a.i.b.a(inner);
                    g.a.l.a.e(new g.a.i.a(t, inner));
                }
            }
        }


        private volatile boolean disposed;

        @Override
        public void d() {
            // The flag is set before cancel, so any callback arriving during cancellation is
            // dropped by b.
            disposed = true;
            call.cancel();
        }
    }
}
