package cz.garrimex.sazkamobil.network.rxadapter;

import io.reactivex.Observable;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;

final class ResponseCallAdapter<R> implements CallAdapter<R, Object> {
    private final Type responseType;
    private final boolean isResult;
    private final boolean isBody;

    ResponseCallAdapter(Type responseType, boolean isResult, boolean isBody) {
        this.responseType = responseType;
        this.isResult = isResult;
        this.isBody = isBody;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    /**
     * isResult wins over isBody; with neither set, the raw response stream is used. The value of
     * singleOrError() on the chosen stream is returned, not the stream itself.
     */
    @Override
    public Object adapt(Call<R> call) {
        Observable<Response<R>> responseObservable = new CallEnqueueObservable<>(call);

        Observable<?> observable;
        if (isResult) {
            observable = new ResultObservable<>(responseObservable);
        } else if (isBody) {
            observable = new BodyObservable<>(responseObservable);
        } else {
            // is response
            observable = responseObservable;
        }
        return observable.singleOrError();
    }
}
