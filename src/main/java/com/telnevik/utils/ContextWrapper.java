/*
 * Forces the app's resources onto the locale from getLocale, which ignores its context and always
 * returns "ar". wrap returns a wrapper around a context set to that locale. wrap24 applies the
 * same locale in place, and only on Android 7.0 and older; on newer releases it does nothing.
 */
package com.telnevik.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

@SuppressWarnings("deprecation")
public class ContextWrapper extends android.content.ContextWrapper {

    public ContextWrapper(Context base) {
        super(base);
    }

    @SuppressLint("NewApi")
    public static ContextWrapper wrap(Context context) {
        Locale newLocale = getLocale(context);
        Configuration config = context.getResources().getConfiguration();

        // Newer releases get a fresh configuration context, so callers must use the returned
        // wrapper; older ones change the existing resources and the process default locale
        // instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            config.setLocale(newLocale);

            LocaleList localeList = new LocaleList(newLocale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);

            context = context.createConfigurationContext(config);

        } else {
            Locale.setDefault(newLocale);
            Configuration newConfig = new Configuration();
            newConfig.locale = newLocale;
            context.getResources().updateConfiguration(newConfig, context.getResources().getDisplayMetrics());
        }

        return new ContextWrapper(context);
    }

    public static Locale getLocale(Context context)
    {
        return new Locale("ar");
    }

    public static void wrap24(Context context)
    {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N)
            return;
        Locale newLocale = getLocale(context);
        Configuration config = new Configuration();
        Locale.setDefault(newLocale);
        config.locale = newLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }
}
