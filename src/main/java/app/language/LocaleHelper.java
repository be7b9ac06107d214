package app.language;

import android.content.Context;

/**
 * Keeps the language the user picked in the app's preferences.
 */
public class LocaleHelper {

    private static final String PREFERENCES = "language";
    private static final String KEY = "language_code";

    /**
     * @return the saved language code, or null when none is saved
     */
    public static String getSavedLanguage(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY, null);
    }

    public static void saveLanguage(Context context, String languageCode) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY, languageCode).apply();
    }
}
