/*
 * Empty interface with no methods; implementing it only gives a class this type.
 */
package app.listener.marker;

public interface MarkerListener {
}
