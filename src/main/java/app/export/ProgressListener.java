/*
 * Lets import steps report progress by string resource id.
 */
package app.export;

public interface ProgressListener {

    public void publishMessageResource(int id);
}
