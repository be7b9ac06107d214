/*
 * Declares a single callback, onResult, that receives a result as a String.
 */
package app.scan;

public interface ResultListener {
    void onResult(String result);
}
