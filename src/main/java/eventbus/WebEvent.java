package eventbus;

/** What a web page hands back to the native page that waits for it: a request code and its data. */
public class WebEvent<T> {

    private final int code;
    private final T data;
    /** What the page asks of the native side (e.g. "sendToNative"); null when not given. */
    private final String action;

    public WebEvent(int code, T data) {
        this(code, null, data);
    }

    public WebEvent(int code, String action, T data) {
        this.code = code;
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
