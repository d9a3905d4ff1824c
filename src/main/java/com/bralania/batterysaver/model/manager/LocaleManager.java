/*
 * Applies the language chosen in the app's preferences to a context's resources. loadLocale reads
 * the stored code through BatteryPrefManager, getLocaleFromString turns it into a Configuration
 * carrying that locale, and updateConfiguration installs it.
 */
package com.bralania.batterysaver.model.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleManager {

    /**
     * 言語設定を更新する
     */
    public static void loadLocale(Context context) {

        SharedPreferences pref = BatteryPrefManager.getSharedPreferences(context);
        String prefLocaleStr = BatteryPrefManager.getLanguageCode(pref);

        Configuration config;
        config = getLocaleFromString(prefLocaleStr);
        context.getResources().updateConfiguration(config, null);
    }

    // localeStr     プリファレンスに保存された言語コード
    //   null または ""            システムロケールを使用
    //   "zh_CN"                   中国語（簡体字）
    //   "zh_TW"                   中国語（繁体字）
    //   それ以外                  その文字列を言語として Locale を生成
    private static Configuration getLocaleFromString(String localeStr) {

        Configuration config = new Configuration();

        // 空なら Locale.getDefault() のロケールを使う
        if (localeStr == null || localeStr.length() <= 0) {
            config.locale = Locale.getDefault();
            return config;
        }

        // Null and empty have already returned, so the string switch gets a non-null value.
        switch (localeStr) {
            case "zh_CN":
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "zh_TW":
                config.locale = Locale.TRADITIONAL_CHINESE;
                break;
            default:
                // Any other code is used whole as the language, so "ja" gives a Japanese locale
                // with no country; only the two Chinese codes above also carry a country.
                config.locale = new Locale(localeStr);
                break;
        }

        return config;
    }

}
