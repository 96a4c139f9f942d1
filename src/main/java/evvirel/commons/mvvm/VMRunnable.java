package evvirel.commons.mvvm;

/**
 * A view model's action: started with its handler, it reports through it and may hand back a way to stop it.
 */
public interface VMRunnable<T> {
    Cancelable run(ActionHandler<T> handler);
}
