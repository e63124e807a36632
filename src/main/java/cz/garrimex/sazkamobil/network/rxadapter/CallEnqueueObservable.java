package cz.garrimex.sazkamobil.network.rxadapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class CallEnqueueObservable<T> extends Observable<Response<T>> {
    private final Call<T> call;

    CallEnqueueObservable(Call<T> call) {
        this.call = call;
    }

    @Override
    protected void subscribeActual(
            Observer<? super Response<T>> observer
    ) {
        // Every subscription gets its own copy of the call.
        Call<T> call = this.call.clone();

        CallEnqueueObserver<T> callback = new CallEnqueueObserver<>(call, observer);

        // The observer receives the disposable before enqueue registers the callback, so it can dispose
        // before any result is delivered.
        observer.onSubscribe(callback);

        call.enqueue(callback);
    }

    private static final class CallEnqueueObserver<T> implements Disposable, Callback<T> {
        private final Call<?> call;
        private final Observer<? super Response<T>> observer;

        /**
         * Set only after onNext returns. A failure after that point came from onComplete() and goes to
         * RxJavaPlugins.onError instead of onError, so the observer never sees an error after a value.
         */
        boolean emitted = false;

        CallEnqueueObserver(
                Call<?> call,
                Observer<? super Response<T>> observer
        ) {
            this.call = call;
            this.observer = observer;
        }

        @Override
        public void onFailure(
                Call<T> call,
                Throwable error
        ) {
            // A disposed observer gets nothing, as in onResponse: cancelling the call reports a failure.
            if (disposed) {
                return;
            }
            try {
                observer.onError(error);
            } catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                RxJavaPlugins.onError(new CompositeException(error, t));
            }
        }

        @Override
        public void onResponse(
                Call<T> clone,
                Response<T> response
        ) {
            // disposed is checked before and after emitting, so a disposal made inside onNext stops
            // completion.
            if (disposed) {
                return;
            }
            try {
                observer.onNext(response);
                if (disposed) {
                    return;
                }

                emitted = true;

                observer.onComplete();
            } catch (Throwable t) {
                if (emitted) {
                    RxJavaPlugins.onError(t);
                    return;
                }

                if (disposed) {
                    return;
                }

                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
            }
        }

        private volatile boolean disposed;

        @Override
        public void dispose() {
            // The flag is set before cancel, so any callback arriving during cancellation is
            // dropped by onResponse.
            disposed = true;
            call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
