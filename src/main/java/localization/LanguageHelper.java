package localization;

import android.content.Context;
import android.content.res.Configuration;

import com.callevik.android.ui.ChooseLanguage.LanguageItem;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.Locale;

import app.navigation.MasterPreferences;

/**
 * The app languages: builds the list items and applies the one chosen.
 */
public final class LanguageHelper {

    /** English name, code, and name in the language itself, in the same order. */
    private static final String[][] LANGUAGES = {
            {"English", "en", "English"},
            {"Hindi", "hi", "हिन्दी"},
            {"Spanish", "es", "Español"},
            {"Somali", "so", "Soomaali"},
            {"Swahili", "sw", "Kiswahili"},
            {"Amharic", "am", "አማርኛ"},
            {"French", "fr", "Français"},
            {"Tigrinya", "ti", "ትግርኛ"},
    };

    private LanguageHelper() {
    }

    /**
     * Takes an English name ("Hindi") or a code ("hi"). The item of the language the app uses now
     * is the enabled one, which the list preselects. A language not known here keeps the given
     * text as code and name.
     */
    public static LanguageItem createLanguageItem(Context context, String language) {
        String current = getLanguage();
        for (String[] entry : LANGUAGES) {
            if (entry[0].equalsIgnoreCase(language) || entry[1].equalsIgnoreCase(language)) {
                String englishName = entry[0].equals(entry[2]) ? "" : entry[0];
                return new LanguageItem(entry[1], entry[2], englishName, entry[1].equals(current));
            }
        }
        return new LanguageItem(language, language, "", language.equals(current));
    }

    /**
     * Stores the chosen language and switches the default locale and the context's resources to
     * it, so screens opened from now on use it. The country stays (phone numbers are read by it).
     */
    public static void setLanguage(Context context, LanguageItem languageItem) {
        MasterPreferences session = ApplicationFile.getInstance().getSession();
        session.setAppSelectedLanguage(languageItem.getCode());
        session.setAppLanguageSet(true);
        Locale locale = new Locale(languageItem.getCode(), Locale.getDefault().getCountry());
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    /**
     * The code of the language the app uses ("en" until one is chosen).
     */
    public static String getLanguage() {
        return ApplicationFile.getInstance().getSession().getAppSelectedLanguage();
    }
}
