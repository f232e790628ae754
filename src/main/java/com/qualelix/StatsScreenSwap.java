package com.qualelix;

import cpw.mods.fml.common.FMLLog;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.achievement.GuiStats;
import net.minecraft.stats.StatFileWriter;
import net.minecraftforge.client.event.GuiOpenEvent;

/**
 * Replaces the default statistics screen when it is opened. The new screen is used
 * unless config/qualelix-screen.txt asks for the classic one. Any failure leaves
 * the default screen untouched.
 */
public final class StatsScreenSwap {

    /** True when the config file asks for the older, simpler statistics screen. */
    private static boolean useClassic() {
        try {
            // The relative path resolves against the working directory of the game process.
            File file = new File("config/qualelix-screen.txt");
            if (!file.isFile()) {
                return false;
            }
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                // Only the first line counts; surrounding spaces and letter case are ignored.
                String line = reader.readLine();
                return line != null && line.trim().equalsIgnoreCase("classic");
            } finally {
                reader.close();
            }
        } catch (Throwable t) {
            // A missing or unreadable file counts as a request for the new screen.
            return false;
        }
    }

    @SubscribeEvent
    public void onGuiOpen(GuiOpenEvent event) {
        try {
            // The class must match exactly, so any subclass of GuiStats is left as it is.
            if (event.gui == null || event.gui.getClass() != GuiStats.class) {
                return;
            }

            // pick up the parent screen and stat writer from the vanilla screen's fields
            GuiScreen parent = null;
            StatFileWriter writer = null;
            // Fields are matched by type, not by name. If several fit, the first one returned
            // wins, and getDeclaredFields promises no order. The parent may stay null.
            for (Field f : GuiStats.class.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                Object value = f.get(event.gui);
                if (value instanceof GuiScreen && parent == null) {
                    parent = (GuiScreen) value;
                } else if (value instanceof StatFileWriter && writer == null) {
                    writer = (StatFileWriter) value;
                }
            }
            if (writer == null) {
                return;
            }
            // The file is read again on every open, so an edit applies the next time the screen
            // opens.
            if (!useClassic()) {
                try {
                    event.gui = new ModernStatsScreen(parent, writer);
                    return;
                } catch (Throwable t) {
                    FMLLog.warning(
                            "[QualeLix] could not create the new statistics screen, using the classic one: %s",
                            t.toString());
                }
            }
            // This runs when the classic screen is requested or the new one failed to build.
            event.gui = new SearchGuiStats(parent, writer);
        } catch (Throwable t) {
            // leave the default screen in place
        }
    }
}
