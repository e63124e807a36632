package cz.garrimex.sazkamobil.network.rxadapter;

import n.t;

final class ResultObservable<T> extends g.a.b<Result<T>> {
    private final g.a.b<t<T>> upstream;

    ResultObservable(g.a.b<t<T>> upstream) {
        this.upstream = upstream;
    }

    @Override
    protected void c(g.a.d_2<? super Result<T>> observer) {
        upstream.a(new ResultObserver<>(observer));
    }

    private static class ResultObserver<R> implements g.a.d_2<t<R>> {
        private final g.a.d_2<? super Result<R>> observer;

        ResultObserver(g.a.d_2<? super Result<R>> observer) {
            this.observer = observer;
        }

        @Override
        public void c(g.a.h.a d) {
            observer.c(d);
        }

        @Override
        public void f(t<R> response) {
            observer.f(Result.success(response));
        }

        /**
         * Upstream errors become a Result.error value followed by completion, so downstream never
         * sees them as errors. b is called only if emitting that value throws, including when a
         * null throwable is rejected by Result.error.
         */
        @Override
        public void b(Throwable throwable) {
            try {
                observer.f(Result.error(throwable));
            } catch (Throwable t) {
                try {
                    observer.b(t);
                } catch (Throwable t2) {
                    g.a.i.b.a(t2);
                    g.a.l.a.e(new g.a.i.a(t, t2));
                }
                return;
            }
            observer.e();
        }

        @Override
        public void e() {
            observer.e();
        }

    }
}
