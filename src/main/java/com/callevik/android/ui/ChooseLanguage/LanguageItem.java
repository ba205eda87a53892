package com.callevik.android.ui.ChooseLanguage;

/**
 * One row of the language list: the language code the app stores, the name in the language itself,
 * the English name shown under it (empty for English) and whether the row is the one to preselect.
 */
public class LanguageItem {

    private final String code;
    private final String name;
    private final String englishName;
    private final boolean enabled;

    public LanguageItem(String code, String name, String englishName, boolean enabled) {
        this.code = code;
        this.name = name;
        this.englishName = englishName;
        this.enabled = enabled;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getEnglishName() {
        return englishName;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
