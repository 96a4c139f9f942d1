// Stands in for androidx.databinding:databinding-runtime's ObservableField (that AAR is not on Maven Central; the
// Observable interface it implements comes from the served databinding-common jar).
package androidx.databinding;

import java.util.ArrayList;
import java.util.List;

/** A value that tells its callbacks when it is set to another value. */
public class ObservableField<T> implements Observable {

    private T value;
    private final List<OnPropertyChangedCallback> callbacks = new ArrayList<>();

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        if (value == this.value) return;
        this.value = value;
        for (OnPropertyChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onPropertyChanged(this, 0);
        }
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }
}
