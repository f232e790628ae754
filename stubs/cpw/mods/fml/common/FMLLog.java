// Stand-in for FML's FMLLog: formats its arguments and prints the line.
package cpw.mods.fml.common;

public class FMLLog {
    public static void info(String format, Object... args) {
        log("INFO", format, args);
    }

    public static void warning(String format, Object... args) {
        log("WARN", format, args);
    }

    public static void severe(String format, Object... args) {
        log("SEVERE", format, args);
    }

    private static void log(String level, String format, Object... args) {
        System.out.println("[" + level + "] " + String.format(format, args));
    }
}
