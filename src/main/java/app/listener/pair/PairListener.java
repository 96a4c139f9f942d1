/*
 * Callback contract whose one method receives a key string and a value string.
 */
package app.listener.pair;

public interface PairListener {
    void onPair(String key, String value);
}
