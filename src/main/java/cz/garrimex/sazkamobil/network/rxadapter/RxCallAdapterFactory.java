package cz.garrimex.sazkamobil.network.rxadapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import n.t;
import n.u;

public final class RxCallAdapterFactory extends n.e_2.a {
    public static RxCallAdapterFactory create() {
        return new RxCallAdapterFactory();
    }

    /**
     * Never returns null: every return type either gets an adapter or throws
     * IllegalStateException. X<t<Foo>> gives Foo with both flags false, X<Result<Foo>> gives Foo
     * with isResult, and X<Foo> gives Foo with isBody.
     */
    @Override
    public n.e_2<?, ?> a(
            Type returnType,
            Annotation[] annotations,
            u retrofit
    ) {
        Class<?> rawObservableType = c(returnType);

        boolean isBody = false;
        boolean isResult = false;

        // Checked before the parameterization test, so a raw g.a.a is accepted and adapted with
        // Void.class as its type.
        if (rawObservableType == g.a.a.class) {
            return new ResponseCallAdapter<>(Void.class, false, true);
        }

        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException(
                    "Single return type must be parameterized as Single<Foo> or Single<? extends Foo>"
            );
        }

        Type observableType = b(0, (ParameterizedType) returnType);
        Class<?> rawType = c(observableType);
        if (rawType == t.class) {
            if (!(observableType instanceof ParameterizedType)) {
                throw new IllegalStateException(
                        "Response must be parameterized as Response<Foo> or Response<? extends Foo>"
                );
            }
            observableType = b(0, (ParameterizedType) observableType);
        } else if (rawType == Result.class) {
            if (!(observableType instanceof ParameterizedType)) {
                throw new IllegalStateException(
                        "Result must be parameterized as Result<Foo> or Result<? extends Foo>"
                );
            }
            observableType = b(0, (ParameterizedType) observableType);
            isResult = true;
        } else {
            isBody = true;
        }

        return new ResponseCallAdapter<>(observableType, isResult, isBody);
    }
}
