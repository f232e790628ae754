// Stand-in for Minecraft's I18n: translates through the Locale held in its static field.
package net.minecraft.client.resources;

public class I18n {
    private static Locale locale = new Locale();

    public static String func_135052_a(String key, Object... args) {
        return locale.format(key, args);
    }

    static Locale locale() {
        return locale;
    }
}
