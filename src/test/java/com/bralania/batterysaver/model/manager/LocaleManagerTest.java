/*
 * Checks that LocaleManager.loadLocale applies the language code stored in preferences to the
 * Application's resource configuration, including the region-qualified Chinese codes.
 */
package com.bralania.batterysaver.model.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocaleManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Locale load(String languageCode) {
        // commit() writes synchronously, so loadLocale reads the new code.
        BatteryPrefManager.getSharedPreferences(context).edit().putString("key_language_code", languageCode).commit();
        LocaleManager.loadLocale(context);
        // Reads the locale back from the resources configuration that loadLocale changed.
        return context.getResources().getConfiguration().locale;
    }

    @Test
    public void savedLanguageCodeSetsTheResourcesLocale() {
        assertEquals(Locale.SIMPLIFIED_CHINESE, load("zh_CN"));
        assertEquals(Locale.TRADITIONAL_CHINESE, load("zh_TW"));
        assertEquals(new Locale("fr"), load("fr"));
        assertEquals(Locale.getDefault(), load(""));
    }
}
