/*
 * Declares an empty interface with no methods, so implementing it only tags a type for type
 * checks.
 */
package app.marker;

public interface Marker {

}
