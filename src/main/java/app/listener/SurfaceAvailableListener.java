/*
 * Declares a listener type that adds no methods of its own, so it carries only what BaseListener
 * declares.
 */
package app.listener;

public interface SurfaceAvailableListener extends BaseListener {

}
