// Stands for Flutter's LocalizationPlugin: the app context and Flutter's locale strings.
package localization;

import android.content.Context;

import java.util.Locale;

public class LocaleResolver {
    public final Context context;

    public LocaleResolver(Context context) {
        this.context = context;
    }

    /** Reads a locale such as "fr", "pt_BR" or "zh-Hant-TW". */
    public static Locale localeFromString(String locale) {
        return Locale.forLanguageTag(locale.replace('_', '-'));
    }
}
