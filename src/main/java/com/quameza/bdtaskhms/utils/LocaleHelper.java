/*
 * setLocale only delegates to wrap, so the two give the same result.
 */
package com.quameza.bdtaskhms.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Gives a Context whose resources are in the given language; with no language the context is
 * returned as it is.
 */
public class LocaleHelper {

    public static Context setLocale(Context context, String language) {
        return wrap(context, language);
    }

    public static Context wrap(Context context, String language) {
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        // Locale.setDefault changes the default for the whole process, so date and number
        // formatting elsewhere follows it too.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        // A copy is edited, so the passed context keeps its configuration and only the returned
        // context has the new language.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
