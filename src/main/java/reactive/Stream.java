package reactive;

import io.reactivex.Observable;

/** A stream of the values a source makes when it is subscribed to (an Observable). */
public final class Stream {

    public interface Source {
        void subscribe(StreamEmitter emitter) throws Exception;
    }

    private Stream() {
    }

    public static Observable<Object> create(Source source) {
        return Observable.create(emitter -> {
            source.subscribe(new StreamEmitter(emitter));
            emitter.onComplete();
        });
    }
}
