package app.bluetooth;

/**
 * Holds the listener through which the merchandise search field hands on what is typed or scanned.
 */
public class SearchHelper {

    public interface QueryListener {
        /**
         * @param query the text to search for, possibly blank
         * @return true when the query was handled
         */
        boolean onQuery(String query);
    }
}
