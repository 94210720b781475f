/*
 * Manages the game's display language: a fixed table of supported codes with matching names and
 * flag drawables, a choice persisted in the "GameOptions" preferences, and a Context whose
 * resources use that choice. getChosenLang reads the stored code. When none is stored it falls
 * back to "en", or to the device language if that is in the table and no "packNum" int is stored,
 * and it persists the fallback through setChosenLang. getChosenIcon, getChosenName and
 * getLangContext all build on getChosenLang. On API 33 and up, updateApplicationLocales registers
 * the full supported list with the system LocaleManager again only when that list differs from the
 * one last recorded.
 */
package com.teltafen.solsuite;

import android.app.LocaleManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import java.util.Locale;

public class LangUtils {
  private static final String GAME_OPTIONS = "GameOptions";
  private static final String CHOSEN_LANG = "chosenLang";
  private static final String APP_LOCALE_SET_LANGUAGES = "appLocaleSetLanguages";

  /**
   * Index i of langIds, langNames, langFlags and langIcons describes the same language, so a new
   * language must be added at the same position in all four.
   */
  public static final String langIds[] =
          {"en", "fr", "de", "it", "es", "ko", "pt", "nl", "no", "sv", "fi", "ja"};
  public static final String langNames[] =
          {"English", "Français", "Deutsch", "Italiano", "Español", "한국어", "Português",
           "Nederlands", "Norsk", "Svenska", "Suomi", "日本語"};
  public static final int langFlags[] =
      {R.drawable.flag_us, R.drawable.flag_fr, R.drawable.flag_de, R.drawable.flag_it, R.drawable.flag_es, R.drawable.flag_kr,
       R.drawable.flag_br, R.drawable.flag_nl, R.drawable.flag_no, R.drawable.flag_se, R.drawable.flag_fi, R.drawable.flag_jp};
  public static final int langIcons[] =
      {R.drawable.flag_sm_us, R.drawable.flag_sm_fr, R.drawable.flag_sm_de, R.drawable.flag_sm_it, R.drawable.flag_sm_es, R.drawable.flag_sm_kr,
       R.drawable.flag_sm_br, R.drawable.flag_sm_nl, R.drawable.flag_sm_no, R.drawable.flag_sm_se, R.drawable.flag_sm_fi, R.drawable.flag_sm_jp};

  /**
   * Last code read or set; each getChosenLang call overwrites it from preferences.
   */
  private static String s_chosenLang = null;

  /* Unknown languages give -1 if failIfMissing, otherwise the first entry */
  private static int getLangIdx(String lang, boolean failIfMissing) {
    // For example "de" returns 2, while "xx" or null returns -1 when failIfMissing is true and 0
    // ("en") when it is false.
    if (lang != null) {
      for (int jj = 0; jj < langIds.length; jj++) {
        if (lang.equals(langIds[jj])) {
          return jj;
          }
        }
      }
    
    return failIfMissing ? -1 : 0;
    }

  public static void updateApplicationLocales(Context ctx) {
    try {
      if (Build.VERSION.SDK_INT >= 33) {
        SharedPreferences prefs = ctx.getSharedPreferences(GAME_OPTIONS,Context.MODE_PRIVATE);
        String langs = prefs.getString(APP_LOCALE_SET_LANGUAGES, null);
        // The joined string "en,fr,...,ja" is both the tag list and the stored marker, so
        // setApplicationLocales runs again only after langIds changes.
        String allLangs = String.join(",", langIds);
        if (!allLangs.equals(langs)) {
          LocaleList list = LocaleList.forLanguageTags(allLangs);
          ctx.getSystemService(LocaleManager.class).setApplicationLocales(list);

          // The marker is saved only after setApplicationLocales returns; if it throws, the catch
          // skips saving and a later call retries.
          SharedPreferences.Editor prefsEd = prefs.edit();
          prefsEd.putString(APP_LOCALE_SET_LANGUAGES, allLangs);
          prefsEd.apply();
          }
        }
      }
    catch (Exception ee) {
      Log.w("LangUtils", "Failed to setApplicationLocales: " + ee.getMessage());
      }
    }

  public static String getChosenLang(Context ctx) {
    SharedPreferences prefs = ctx.getSharedPreferences(GAME_OPTIONS,Context.MODE_PRIVATE);
    // The device locale is consulted only when no "packNum" int is stored; otherwise an empty
    // choice becomes "en".
    boolean chooseBasedOnLocale = (prefs.getInt("packNum", -1) == -1);
    s_chosenLang = prefs.getString(CHOSEN_LANG, null);
    if (s_chosenLang == null || s_chosenLang.length() == 0) {
      s_chosenLang = "en";
      if (chooseBasedOnLocale) {
        try {
          Locale locale = Locale.getDefault();
          String preferredLocale = locale.getLanguage();
          // Strict lookup on the language part alone, so "fr" from a fr_CA locale matches, while
          // an unsupported language gives -1 and leaves "en".
          int idx = getLangIdx(preferredLocale, true);
          if (idx >= 0) s_chosenLang = langIds[idx];
          } catch (Exception ee) {}
        }
      // Persisting the fallback lets later calls return the stored value without checking the
      // locale again.
      setChosenLang(ctx, s_chosenLang);
      }
    
    return s_chosenLang;
    }

  public static void setChosenLang(Context ctx, String newLang) {
    s_chosenLang = newLang;
    SharedPreferences prefs = ctx.getSharedPreferences(GAME_OPTIONS,Context.MODE_PRIVATE);
    SharedPreferences.Editor prefsEd = prefs.edit();
    prefsEd.putString(CHOSEN_LANG, s_chosenLang);
    prefsEd.apply();
    }
  
  public static int getChosenIcon(Context ctx) {
    String lang = getChosenLang(ctx);
    // Lenient lookup maps a stored code missing from langIds to index 0, so the array access stays
    // in range.
    int idx = getLangIdx(lang, false);
    return langIcons[idx];
    }

  public static String getChosenName(Context ctx) {
    String lang = getChosenLang(ctx);
    int idx = getLangIdx(lang, false);
    return langNames[idx];
    }

  public static Context getLangContext(Context ctx) {
    Locale locale = new Locale(getChosenLang(ctx));
    Resources res = ctx.getResources();
    // Copying the current configuration keeps its other settings; only the locale differs in the
    // returned Context.
    Configuration conf = new Configuration(res.getConfiguration());
    conf.setLocale(locale);
    return ctx.createConfigurationContext(conf);
    }
  
  public static boolean isWideChars(String lang) {
    // Only "ja" counts as wide; every other code, and null, gives false.
    return (lang != null && lang.equals("ja"));
    }
  }
