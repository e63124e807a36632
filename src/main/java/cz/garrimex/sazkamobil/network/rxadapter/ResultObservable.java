/*
 * Turns a stream of responses into a stream of Result values that does not fail on upstream
 * errors. Subscribing wraps the downstream observer in ResultObserver, which hands the upstream
 * Disposable straight through and wraps each response with Result.success. An upstream error
 * becomes a Result.error value followed by completion. Because the Disposable is passed unchanged,
 * disposing downstream reaches the upstream directly.
 */
package cz.garrimex.sazkamobil.network.rxadapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.Response;

final class ResultObservable<T> extends Observable<Result<T>> {
    private final Observable<Response<T>> upstream;

    ResultObservable(Observable<Response<T>> upstream) {
        this.upstream = upstream;
    }

    @Override
    protected void subscribeActual(Observer<? super Result<T>> observer) {
        upstream.subscribe(new ResultObserver<>(observer));
    }

    private static class ResultObserver<R> implements Observer<Response<R>> {
        private final Observer<? super Result<R>> observer;

        ResultObserver(Observer<? super Result<R>> observer) {
            this.observer = observer;
        }

        @Override
        public void onSubscribe(Disposable d) {
            observer.onSubscribe(d);
        }

        @Override
        public void onNext(Response<R> response) {
            // A null response makes Result.success throw before anything reaches downstream.
            observer.onNext(Result.success(response));
        }

        /**
         * Upstream errors become a Result.error value followed by completion, so downstream never
         * sees them as errors. onError is called only if emitting that value throws, including when a
         * null throwable is rejected by Result.error.
         */
        @Override
        public void onError(Throwable throwable) {
            try {
                observer.onNext(Result.error(throwable));
            } catch (Throwable t) {
                try {
                    observer.onError(t);
                } catch (Throwable t2) {
                    Exceptions.throwIfFatal(t2);
                    RxJavaPlugins.onError(new CompositeException(t, t2));
                }
                return;
            }
            // Completion follows only a successfully emitted error value. The return above skips
            // it after onError, so downstream never gets two terminal events.
            observer.onComplete();
        }

        @Override
        public void onComplete() {
            observer.onComplete();
        }

    }
}
