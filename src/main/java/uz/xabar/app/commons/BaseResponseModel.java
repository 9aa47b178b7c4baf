/*
 * Picks the current language's part of a multi-language string.
 */
package uz.xabar.app.commons;

import java.util.regex.Pattern;

import uz.xabar.app.utils.Preferences;

public class BaseResponseModel {
    public String getValueForCurrentLanguage(String value) {
        String splitter = "#|#";
        String[] array = value.split(Pattern.quote(splitter));
        // The string is split on the literal "#|#", and the 1-based language index chooses a part:
        // index 2 on "a#|#b" gives "b", while index 3 gives "".
        if (array.length > Preferences.getLanguageIndex() - 1)
            return array[Preferences.getLanguageIndex() - 1];

        return "";
    }
}
