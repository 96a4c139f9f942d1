package errors;

import com.brivitro.zbox.sso.exception.ApiException;

import java.io.IOException;

import io.reactivex.functions.Consumer;
import retrofit2.HttpException;

/**
 * The error slot of an Rx chain: any failure is turned into one ApiException (error code and a message to show)
 * and handed to {@link #onError(ApiException)}.
 */
public abstract class BaseErrorHandler<T extends Throwable> implements Consumer<T> {

    @Override
    public void accept(T throwable) {
        onError(unifiedError(throwable));
    }

    public abstract void onError(ApiException e);

    /** The ApiException a failure stands for: itself, an HTTP status, a network failure, or its message. */
    public static ApiException unifiedError(Throwable throwable) {
        if (throwable instanceof ApiException) {
            return (ApiException) throwable;
        }
        if (throwable instanceof HttpException) {
            return new ApiException(String.valueOf(((HttpException) throwable).code()), "服务器错误（" + ((HttpException) throwable).code() + "）", throwable);
        }
        if (throwable instanceof IOException) {
            return new ApiException("network_error", "网络连接失败", throwable);
        }
        return new ApiException("unknown_error", String.valueOf(throwable.getMessage()), throwable);
    }
}
