package eventbus;

/** What a web page hands back to the native page that waits for it: a request code and its data. */
public class WebEvent<T> {

    private final int code;
    private final T data;

    public WebEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
