/*
 * Exposes hard-coded edition flags and maps the active edition code to its endpoint configuration
 * class.
 */
package net.alsatro.english.controller;

import net.alsatro.english.config.ArabicEndPoint;
import net.alsatro.english.config.BalkansEndPoint;
import net.alsatro.english.config.EnglishEndPoint;

public class LenguageController {
    public static final String ENGLISH = "en";
    public static final String ARABIC = "ar";
    public static final String BALKANS = "hr";

    public static boolean isVersionArabic() {
        return false;
    }

    public static boolean isVersionEnglish() {
        return true;
    }

    public static boolean isVersionBalkans() {
        return true;
    }

    /**
     * The switch is on the BALKANS constant, so BalkansEndPoint.class is what it returns. The
     * trailing null return is reached only if no case matches.
     */
    public Class getConfigEndPoint() {
        // This build is configured for the Balkans edition.
        switch (BALKANS) {
            case ENGLISH:
                return EnglishEndPoint.class;
            case ARABIC:
                return ArabicEndPoint.class;
            case BALKANS:
                return BalkansEndPoint.class;
        }
        return null;
    }
}
