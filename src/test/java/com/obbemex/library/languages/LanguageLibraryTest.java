/*
 * Exercises LanguageLibrary under Robolectric against the library's own string arrays of language
 * names, option values and locale codes, and every test looks these arrays up by name through
 * ResourceUtils. The tests cover lookups by value, applying a choice to the context's
 * configuration locale, picking a default from the JVM default locale, and the static helpers that
 * read the stored choice from the default SharedPreferences under PREFS_LANGUAGE. All tests use
 * one application context, so the locale and stored values that one step leaves behind are where
 * the next step starts.
 */
package com.obbemex.library.languages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.obbemex.library.languages.content.res.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageLibraryTest {

    private static final Locale GERMAN = new Locale("de");
    private static final Locale BRAZIL = new Locale("pt", "BR");

    /**
     * Robolectric's application context, whose resources, configuration and default preferences
     * are what the library reads and changes, so every assertion reads them back from here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Resolves an array resource id from its name and passes on any exception thrown when no such
     * array exists.
     */
    private int array(String name) throws Exception {
        return ResourceUtils.getArrayResourceByName(context, name);
    }

    private LanguageLibrary library() throws Exception {
        // The constructor needs the three arrays to have equal counts; languages_codes_short is
        // the array whose count differs, and the first test uses it to make the constructor reject
        // its input.
        return new LanguageLibrary(context, array("languages"), array("languages_values"), array("languages_codes"));
    }

    private Locale locale() {
        // Locale currently set on the context's configuration, which is the effect every locale
        // assertion checks.
        return context.getResources().getConfiguration().locale;
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private void store(String value) {
        // commit writes synchronously, so the helper call that follows sees the stored value.
        preferences().edit().putString(LanguageLibrary.PREFS_LANGUAGE, value).commit();
    }

    @Test
    public void tableGivesTextsAndCodesAndRejectsArraysOfOtherCounts() throws Exception {
        LanguageLibrary library = library();
        assertEquals("English", library.getLanguage("1"));
        assertEquals("en", library.getCode("1"));
        assertEquals("Portuguese (Brazil)", library.getLanguage("2"));
        assertEquals("pt_BR", library.getCode("2"));
        // A value missing from the table gives empty strings rather than an exception.
        assertEquals("", library.getLanguage("9"));
        assertEquals("", library.getCode("9"));

        assertThrows(IllegalArgumentException.class, () -> new LanguageLibrary(context,
                array("languages"), array("languages_values"), array("languages_codes_short")));
    }

    @Test
    public void selectedLanguageSetsTheLocaleAndZeroGivesBackTheDevicesOne() throws Exception {
        LanguageLibrary library = library();
        // Captured before any change, because value 0 is expected to bring back the system
        // resources' locale.
        Locale device = Resources.getSystem().getConfiguration().locale;

        library.setSelectedLanguage(context, "3");
        assertEquals(GERMAN, locale());
        library.setSelectedLanguage(context, "2");
        assertEquals(BRAZIL, locale());
        library.setSelectedLanguage(context, "0");
        assertEquals(device, locale());

        // Unlike the getters, selecting an unknown value throws.
        assertThrows(IllegalArgumentException.class, () -> library.setSelectedLanguage(context, "9"));
    }

    @Test
    public void defaultLanguageMatchesTheDeviceLocaleByRegionThenByLanguage() throws Exception {
        Locale.setDefault(new Locale("pt", "PT"));
        library().setDefaultLanguage(context, LanguageLibrary.PREFS_LANGUAGE);
        // With pt_PT as the default, the expected stored value is 4 and not the pt_BR entry 2.
        assertEquals("4", preferences().getString(LanguageLibrary.PREFS_LANGUAGE, null));

        // Cleared so that each default check starts with no stored choice.
        preferences().edit().clear().commit();
        Locale.setDefault(Locale.UK);
        LanguageLibrary.setLanguageDefaultHelper(context);
        assertEquals("1", preferences().getString(LanguageLibrary.PREFS_LANGUAGE, null));

        preferences().edit().clear().commit();
        Locale.setDefault(Locale.JAPAN);
        LanguageLibrary.setLanguageDefaultHelper(context);
        // No entry matches Japanese, so nothing is stored.
        assertFalse(LanguageLibrary.isLanguageSet(context));
    }

    @Test
    public void storedChoiceWinsOverTheFallback() throws Exception {
        LanguageLibrary.setLanguageHelper(context, array("languages"), array("languages_values"),
                array("languages_codes"), "3");
        assertEquals(GERMAN, locale());

        // Once a value is stored, the helper applies it and ignores the fallback 3.
        store("2");
        LanguageLibrary.setLanguageHelper(context, array("languages"), array("languages_values"),
                array("languages_codes"), "3");
        assertEquals(BRAZIL, locale());
    }

    @Test
    public void helpersFindTheArraysByNameAndTheSilentOneKeepsTheLocaleOnAnUnknownValue() throws Exception {
        LanguageLibrary.setLanguageHelper(context, "3");
        assertEquals(GERMAN, locale());

        store("2");
        assertEquals("Portuguese (Brazil)", LanguageLibrary.getSelectedLanguageHelper(context, "3"));

        // 9 is not in the table, so the silent helper leaves the German locale from the first call
        // in place and does not throw.
        store("9");
        LanguageLibrary.setLanguageHelperSilent(context, "3");
        assertEquals(GERMAN, locale());
    }
}
