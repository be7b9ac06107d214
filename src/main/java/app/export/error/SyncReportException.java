/*
 * Checked exception whose message ExportTask shows unchanged in the sync report dialog.
 */
package app.export.error;

public class SyncReportException extends Exception {
    public SyncReportException(final String details) {
        super(details);
    }
}
