package com.qualelix;

import static org.junit.Assert.assertFalse;

import com.qualelix.example.Example;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.stats.StatBase;
import net.minecraft.stats.StatList;

/** The tests' host: the example's game and player, and what the example printed. */
abstract class Host {
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private static final Pattern TEXT = Pattern.compile("^\\s+(-?\\d+)\\s+(-?\\d+)  (.*)$", Pattern.MULTILINE);
    static Example host;

    static void start(String... lines) {
        host = new Example(new PrintStream(printed, true));
        run(lines);
    }

    /** Runs script lines; fails on an error line; returns what they printed. */
    static String run(String... lines) {
        printed.reset();
        for (String line : lines) {
            host.run(line);
        }
        String text = printed.toString();
        assertFalse(text, text.contains("error:"));
        return text;
    }

    static int value(String statId) {
        StatBase stat = StatList.byId(statId);
        return stat == null ? 0 : host.player.func_147099_x().func_77444_a(stat);
    }

    /** The texts of a draw on the line where name stands, left to right; empty when name is not drawn. */
    static List<String> row(String drawn, String name) {
        Matcher m = TEXT.matcher(drawn);
        String y = null;
        List<String> texts = new ArrayList<String>();
        while (m.find()) {
            if (y == null && m.group(3).equals(name)) {
                y = m.group(2);
                m.reset();
            } else if (y != null && m.group(2).equals(y)) {
                texts.add(m.group(3));
            }
        }
        return texts;
    }

    /** The names drawn at the left edge of the list (x 41 on the Items tab, 51 on the others). */
    static List<String> names(String drawn, int x) {
        Matcher m = TEXT.matcher(drawn);
        List<String> names = new ArrayList<String>();
        while (m.find()) {
            if (Integer.parseInt(m.group(1)) == x) {
                names.add(m.group(3));
            }
        }
        return names;
    }
}
