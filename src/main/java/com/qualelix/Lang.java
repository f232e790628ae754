package com.qualelix;

import net.minecraft.client.resources.I18n;
import net.minecraft.util.StatCollector;

/**
 * Small translation helper with an English fallback.
 */
final class Lang {

    private Lang() {}

    /**
     * The translation for key, or the fallback (formatted with args when
     * there are any) when no lang file provides it or anything fails.
     */
    static String tr(String key, String fallback, Object... args) {
        try {
            // A result equal to the key counts as untranslated.
            if (StatCollector.func_94522_b(key)) {
                String r = I18n.func_135052_a(key, args);
                if (r != null && !r.equals(key)) return r;
            }
        } catch (Throwable t) {
            // Fall back below.
        }
        try {
            // Without args the fallback is returned untouched, so a literal % in it cannot break
            // formatting.
            return args.length == 0 ? fallback : String.format(fallback, args);
        } catch (Throwable t) {
            // A bad format string or bad args give the raw fallback.
            return fallback;
        }
    }
}
