/*
 * Carries a final success flag and an optional error; the one-argument constructor sets error to
 * null.
 */
package app.result;

public class Result {
    public final boolean success;
    public final Throwable error;

    public Result(boolean success) {
        this.success = success;
        this.error = null;
    }

    public Result(boolean success, Throwable error) {
        this.success = success;
        this.error = error;
    }
}
