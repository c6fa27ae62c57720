/*
 * Loads three parallel string-array resources (display texts, stored values and locale codes) into
 * a map keyed by value, then applies one entry's locale to the JVM default and to the
 * application's resource configuration. The static helpers read the chosen value from the default
 * shared preferences under PREFS_LANGUAGE, build a fresh instance and call setSelectedLanguage.
 * setDefaultLanguage instead picks the entry that matches the device locale and only stores its
 * value in preferences, without applying it. Codes longer than two characters are split on an
 * underscore into a language and a country.
 */
package com.obbemex.library.languages;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;

import com.obbemex.library.languages.content.res.ResourceUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguageLibrary {
	
    /**
     * Resource names the name-based helpers use to look up the three arrays, so the app must
     * define arrays with exactly these names.
     */
    public static final String LANGUAGES = "languages";
	public static final String LANGUAGES_VALUES = "languages_values";
	public static final String LANGUAGES_CODES = "languages_codes";
	private String[] languageTexts;
	private String[] languageValues;
	private String[] languageCodes;
	
	/**
	 * Not final, so assigning it changes the key that every helper reads and writes.
	 */
	public static String PREFS_LANGUAGE = "com.obbemex.preferences.language";
		
	/**
	 * Keyed by value; if two entries share a value, the later one replaces the earlier, because
	 * put overwrites.
	 */
	private Map<String, Lang> langMaps = new HashMap<String, Lang>();

    /**
     * Indices into the result of getSubLanguage, so "pt_BR" gives "pt" at LANG_POS and "BR" at
     * LANG_REG_POS.
     */
    public static final int LANG_POS = 0;
    public static final int LANG_REG_POS = 1;
	
	/**
	 * One row of the three arrays, taken at the same index.
	 */
	public class Lang {
		String mId;
		String mText;
		String mCodes;
		public Lang(String id, String text, String codes){
			mId = id;
			mText = text;
			mCodes = codes;
		}
	}
	
	public LanguageLibrary(Context mContext, int textArray, int valuesArray, int codeArray){

        languageTexts = mContext.getResources().getStringArray(textArray);
		languageValues = mContext.getResources().getStringArray(valuesArray);
    	languageCodes = mContext.getResources().getStringArray(codeArray);
    	
    	// The constructor pairs the arrays by index, so arrays of different lengths would misalign
    	// entries or run past the end of the shorter array.
    	if (languageTexts.length != languageValues.length || languageTexts.length != languageCodes.length){

            throw new IllegalArgumentException("Values count must Be The Same for all of the resources");
    	}
		
		for (int i = 0; i < languageValues.length; i++){
			langMaps.put(languageValues[i], new Lang(languageValues[i], languageTexts[i], languageCodes[i]));
			if (languageCodes[i].length() > 2){
				Log.d("", "codes: " + languageCodes[i]);
			}
		}
	}
	
	public String getLanguage(String id){
		// Returns an empty string rather than null for an unknown id, and getCode below does the
		// same.
		return langMaps.containsKey(id) ? langMaps.get(id).mText : "";
	}
	
	public String getCode(String id){
		return langMaps.containsKey(id) ? langMaps.get(id).mCodes : "";
	}
	
	public void setSelectedLanguage(Context mContext, String value) {
    	
        // Checked before getCode, whose empty-string result for an unknown value would otherwise
        // become an empty locale.
        if(!langMaps.containsKey(value)){

            throw new IllegalArgumentException("Value must be defined in array");
        }

        String code = getCode(value);
        // The value "0" is reserved for the system default, so whatever code is stored for it is
        // ignored. The locale comes from the system resources rather than Locale.getDefault, which
        // this class itself overwrites.
        if (value.equals("0")){
            // set system default language
            Locale def = Resources.getSystem().getConfiguration().locale;
            String iso = def.getLanguage().toLowerCase();
            String reg = def.getCountry();

            setLanguage(mContext, iso, reg);
        }
        else{
        	// A code such as "pt_BR" goes to the two-argument setLanguage, and "en" goes to the
        	// one-argument form. A code longer than two characters must contain an underscore
        	// followed by a country.
        	if (hasSubLanguage(code)){
        		String[] codes = getSubLanguage(code);
        		setLanguage(mContext, codes[LANG_POS], codes[LANG_REG_POS]);
        	}
        	else{
            	setLanguage(mContext, code);
        	}        	
        }
    }

    public static boolean hasSubLanguage(String code){

        // Only the length is checked, so any code of three or more characters is treated as
        // language_region.
        return code.length() > 2;
    }
    
    public static String[] getSubLanguage(String code){

        return code.split("_");
    }

    public void setDefaultLanguage(Context mContext, String prefsKey){

    	// force selecting default language
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);

        // Locale.getDefault may already have been replaced by an earlier setLanguage call in this
        // process.
        String iso = Locale.getDefault().getLanguage().toLowerCase();
        String reg = Locale.getDefault().getCountry();

        // For example, "en" with "US" gives the tag "en_us". Codes are lowercased before matching,
        // so a code stored as "en_US" still matches.
        String tag = iso;
        if (reg.trim().length() > 0){
        	tag = iso + "_" + reg.toLowerCase();
        }

        boolean isFound = false;
        for (Lang value : langMaps.values()){

            // This is a substring match over HashMap iteration order, which is unspecified, so
            // when several codes match, which one wins is not fixed.
            if (value.mCodes.toLowerCase().contains(tag)){
        		sp.edit().putString(prefsKey, value.mId).commit();
        		isFound = true;
                break;
            }
        }

        // Falls back to the language alone, so "en_gb" with no matching code can still match "en"
        // or "en_us". If nothing matches, nothing is written.
        if (!isFound){

            for (Lang value : langMaps.values()){

            	if (value.mCodes.toLowerCase().contains(iso)){
            		sp.edit().putString(prefsKey, value.mId).commit();
                    break;
            	}
            }
        }
    }

    /**
     * Same as the name-based setLanguageHelper, but the caller supplies the array resource ids.
     */
    public static void setLanguageHelper(Context mContext, int textArray, int valuesArray, int codeArray, String defaultValue)
            throws Exception {

    	LanguageLibrary mLibrary = new LanguageLibrary(mContext, textArray, valuesArray, codeArray);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // defaultValue is the fallback value used when nothing is stored yet. It must be one of the
        // values, or setSelectedLanguage throws IllegalArgumentException.
        String selectedValue = sp.getString(PREFS_LANGUAGE, defaultValue);
        mLibrary.setSelectedLanguage(mContext, selectedValue);
    }

    public static void setLanguageDefaultHelper(Context mContext, int textArray, int valuesArray, int codeArray)
            throws Exception {

    	LanguageLibrary mLibrary = new LanguageLibrary(mContext, textArray, valuesArray, codeArray);
        mLibrary.setDefaultLanguage(mContext, PREFS_LANGUAGE);
    }

    public static boolean isLanguageSet(Context context){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // True once any code has stored the key, for example setDefaultLanguage after finding a
        // match.
        return sp.contains(PREFS_LANGUAGE);
    }

    /**
     * Catches every exception, including the IllegalArgumentException for arrays of different
     * lengths or an unknown value, and only logs it.
     */
    public static void setLanguageHelperSilent(Context mContext, String defaultValue)  {

        try {

            setLanguageHelper(mContext, defaultValue);

        } catch (Exception e) {

            Log.e(LanguageLibrary.class.getSimpleName(), "Language Setting Failed: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public static void setLanguageDefaultHelperSilent(Context mContext)  {

        try {

            setLanguageDefaultHelper(mContext);

        } catch (Exception e) {

            Log.e(LanguageLibrary.class.getSimpleName(), "Setting default language failed: " + e.getMessage());
            e.printStackTrace();
        }
    }

    // HELPERS
    // ==================================================================================
    
    public static void setLanguageHelper(Context mContext, String defaultValue) throws Exception {

		// Each call reloads the arrays and builds a new instance, so nothing is cached between
		// helper calls.
		int languages = ResourceUtils.getArrayResourceByName(mContext, LANGUAGES);
		int lang_values = ResourceUtils.getArrayResourceByName(mContext, LANGUAGES_VALUES);
		int lang_codes = ResourceUtils.getArrayResourceByName(mContext, LANGUAGES_CODES);
    	
    	LanguageLibrary mLibrary = new LanguageLibrary(mContext, languages, lang_values, lang_codes);
    	
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // set language, in case we choose default to set default value - user locale
        String selectedValue = sp.getString(PREFS_LANGUAGE, defaultValue);
        mLibrary.setSelectedLanguage(mContext, selectedValue);
    }
    
    public static void setLanguageDefaultHelper(Context mContext) throws Exception {

		int languages = ResourceUtils.getArrayResourceByName(mContext, LANGUAGES);
		int lang_values = ResourceUtils.getArrayResourceByName(mContext, LANGUAGES_VALUES);
		int lang_codes = ResourceUtils.getArrayResourceByName(mContext, LANGUAGES_CODES);

    	LanguageLibrary mLibrary = new LanguageLibrary(mContext, languages, lang_values, lang_codes);
    	mLibrary.setDefaultLanguage(mContext, PREFS_LANGUAGE);
    }
    
    public static String getSelectedLanguageHelper(Context mContext, String defaultValue) throws Exception {
    	
		int languages = ResourceUtils.getArrayResourceByName(mContext, LANGUAGES);
		int lang_values = ResourceUtils.getArrayResourceByName(mContext, LANGUAGES_VALUES);
		int lang_codes = ResourceUtils.getArrayResourceByName(mContext, LANGUAGES_CODES);
		
		LanguageLibrary mLibrary = new LanguageLibrary(mContext, languages, lang_values, lang_codes);
    	
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        String selectedValue = sp.getString(PREFS_LANGUAGE, defaultValue);
    	
        // Returns the display text for the stored value, or an empty string if that value is not
        // in the values array.
        return mLibrary.getLanguage(selectedValue);
    }
    
    // ==================================================================================

    public static void setLanguage(Context context, String languageToLoad) {

        // A locale built from the language alone has an empty country, so it differs from a
        // default locale that has a region, such as en_US.
        Locale locale = new Locale(languageToLoad);
        Locale systemLocale = Locale.getDefault();
        // The configuration is updated only when the new locale differs from the current default.
        if (systemLocale == null || !systemLocale.equals(locale)) {

            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;

            // Updates the application context's resources, not those of the passed context, so
            // contexts that hold their own resources may still show the old language.
            context.getApplicationContext().getResources().updateConfiguration(config, context.getApplicationContext()
                    .getResources().getDisplayMetrics());
        }
    }

    public static void setLanguage(Context mContext, String lang, String country) {

        // For example, ("pt", "BR") builds pt_BR, compared against the default in the same way as
        // the one-argument form.
        Locale locale = new Locale(lang, country);
        Locale systemLocale = Locale.getDefault();
        if (systemLocale == null || !systemLocale.equals(locale)) {

            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;

            mContext.getApplicationContext().getResources().updateConfiguration(config, mContext.getApplicationContext()
                    .getResources().getDisplayMetrics());
        }
    }
}
