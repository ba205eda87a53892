package com.callevik.android.models;

import com.callevik.android.ui.base.ApplicationFile;

import java.util.Map;

/**
 * Picks a model's text in the app's language. A model's localisation map holds, for each
 * language code, its translated texts by property name ({"hi": {"name": "..."}}).
 */
final class Localisation {

    private Localisation() {
    }

    /** The text of key in the selected language, or original when there is none. */
    static String text(Map<String, ? extends Map<String, ?>> localisationMap, String key, String original) {
        if (localisationMap == null || localisationMap.isEmpty()) {
            return original;
        }
        String language = language();
        Map<String, ?> texts = language != null ? localisationMap.get(language) : null;
        Object text = texts != null ? texts.get(key) : null;
        return text instanceof String && !((String) text).isEmpty() ? (String) text : original;
    }

    /** The language code the user chose ("en" when none). */
    static String language() {
        try {
            return ApplicationFile.getInstance().getSession().getAppSelectedLanguage();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
