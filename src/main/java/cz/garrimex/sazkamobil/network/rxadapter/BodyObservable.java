package cz.garrimex.sazkamobil.network.rxadapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A {@link Observable} which emits only the bodies of {@link Response Responses}.
 *
 * @param <R> Type of response body emitted
 */
public final class BodyObservable<R> extends Observable<R> {
    private final Observable<Response<R>> upstream;

    public BodyObservable(Observable<Response<R>> upstream) {
        this.upstream = upstream;
    }

    /**
     * Wraps each subscriber so upstream responses are unwrapped before they reach it.
     */
    @Override
    protected void subscribeActual(Observer<? super R> observer) {
        upstream.subscribe(new BodyObserver<>(observer));
    }

    private static final class BodyObserver<R> implements Observer<Response<R>> {
        private final Observer<? super R> observer;
        /**
         * Set once an unsuccessful response has been turned into an error. After that, completion
         * is swallowed and any further error is reported as broken.
         */
        private boolean terminated;

        public BodyObserver(Observer<? super R> observer) {
            this.observer = observer;
        }

        @Override
        public void onSubscribe(Disposable d) {
            observer.onSubscribe(d);
        }

        /**
         * Only successful responses pass their body downstream. Any other response becomes an
         * HttpException error sent to onError.
         */
        @Override
        public void onNext(Response<R> response) {
            if (response.isSuccessful()) {
                observer.onNext(response.body());
            } else {
                terminated = true;
                Throwable t = new HttpException(response);
                // If the observer throws while handling that error, both throwables go together to
                // RxJavaPlugins.onError, since the observer cannot be told again.
                try {
                    observer.onError(t);
                } catch (Throwable t2) {
                    Exceptions.throwIfFatal(t2);
                    RxJavaPlugins.onError(new CompositeException(t, t2));
                }
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (!terminated) {
                observer.onError(throwable);
            } else {
                // This should never happen! onNext handles and forwards errors automatically.
                Throwable broken = new AssertionError(
                        "This should never happen! Report as a bug with the full stacktrace.");
                broken.initCause(throwable);
                RxJavaPlugins.onError(broken);
            }
        }

        @Override
        public void onComplete() {
            if (!terminated) {
                observer.onComplete();
            }
        }
    }
}
