package reactive;

import io.reactivex.ObservableEmitter;

/** Hands the values a stream's source makes to its subscriber. */
public class StreamEmitter {

    private final ObservableEmitter<Object> emitter;

    StreamEmitter(ObservableEmitter<Object> emitter) {
        this.emitter = emitter;
    }

    public void onNext(Object value) {
        emitter.onNext(value);
    }
}
