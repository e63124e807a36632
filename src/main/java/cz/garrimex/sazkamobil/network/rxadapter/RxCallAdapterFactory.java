package cz.garrimex.sazkamobil.network.rxadapter;

import io.reactivex.Completable;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class RxCallAdapterFactory extends CallAdapter.Factory {
    public static RxCallAdapterFactory create() {
        return new RxCallAdapterFactory();
    }

    /**
     * Never returns null: every return type either gets an adapter or throws
     * IllegalStateException. X<Response<Foo>> gives Foo with both flags false, X<Result<Foo>> gives Foo
     * with isResult, and X<Foo> gives Foo with isBody.
     */
    @Override
    public CallAdapter<?, ?> get(
            Type returnType,
            Annotation[] annotations,
            Retrofit retrofit
    ) {
        Class<?> rawObservableType = getRawType(returnType);

        boolean isBody = false;
        boolean isResult = false;

        // Checked before the parameterization test, so a raw Completable is accepted and adapted with
        // Void.class as its type.
        if (rawObservableType == Completable.class) {
            return new ResponseCallAdapter<>(Void.class, false, true);
        }

        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException(
                    "Single return type must be parameterized as Single<Foo> or Single<? extends Foo>"
            );
        }

        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        Class<?> rawType = getRawType(observableType);
        if (rawType == Response.class) {
            if (!(observableType instanceof ParameterizedType)) {
                throw new IllegalStateException(
                        "Response must be parameterized as Response<Foo> or Response<? extends Foo>"
                );
            }
            observableType = getParameterUpperBound(0, (ParameterizedType) observableType);
        } else if (rawType == Result.class) {
            if (!(observableType instanceof ParameterizedType)) {
                throw new IllegalStateException(
                        "Result must be parameterized as Result<Foo> or Result<? extends Foo>"
                );
            }
            observableType = getParameterUpperBound(0, (ParameterizedType) observableType);
            isResult = true;
        } else {
            isBody = true;
        }

        return new ResponseCallAdapter<>(observableType, isResult, isBody);
    }
}
