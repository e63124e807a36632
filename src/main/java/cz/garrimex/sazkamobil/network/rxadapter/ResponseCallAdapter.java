package cz.garrimex.sazkamobil.network.rxadapter;

import java.lang.reflect.Type;

import n.t;

final class ResponseCallAdapter<R> implements n.e_2<R, Object> {
    private final Type responseType;
    private final boolean isResult;
    private final boolean isBody;

    ResponseCallAdapter(Type responseType, boolean isResult, boolean isBody) {
        this.responseType = responseType;
        this.isResult = isResult;
        this.isBody = isBody;
    }

    @Override
    public Type a() {
        return responseType;
    }

    /**
     * isResult wins over isBody; with neither set, the raw response stream is used. The value of
     * b() on the chosen stream is returned, not the stream itself.
     */
    @Override
    public Object b(n.d_2<R> call) {
        g.a.b<t<R>> responseObservable = new CallEnqueueObservable<>(call);

        g.a.b<?> observable;
        if (isResult) {
            observable = new ResultObservable<>(responseObservable);
        } else if (isBody) {
            observable = new BodyObservable<>(responseObservable);
        } else {
            // is response
            observable = responseObservable;
        }
        return observable.b();
    }
}
