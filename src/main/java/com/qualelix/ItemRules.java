package com.qualelix;

import com.qualelix.api.QualeLixAPI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The merge and name rules read from config/qualelix-merge.txt and from
 * the API. Only the Items tab rows change, nothing is counted differently.
 *
 * The rules are reread only when the file or the API rule lists change.
 */
final class ItemRules {

    private static final String FILE = "config/qualelix-merge.txt";

    /** merge <main> <other> [<other> ...]: one row; the numbers are one sum;
     *  the main item provides the name and icon. */
    final List<String[]> groups = new ArrayList<String[]>();

    /** pairs <prefixA> <prefixB>: every item starting with prefixA melts into
     *  the item that has the same ending and starts with prefixB (for example
     *  lotr:item.mug -> lotr:tile.mug). */
    final List<String[]> pairs = new ArrayList<String[]>();

    /** name <registry name> <display name>: show an item under another name. */
    final java.util.Map<String, String> names;

    // Rebuilt only when the file or the API rule lists change.
    private static ItemRules cached = null;
    private static String cachedStamp = null;

    static synchronized ItemRules current() {
        // The stamp covers the file and the sizes of all three API lists.
        String stamp = stampOf(new File(FILE))
                + "/" + QualeLixAPI.mergeGroups().size()
                + "/" + QualeLixAPI.mergePairs().size()
                + "/" + QualeLixAPI.displayNames().size();
        if (cached == null || !stamp.equals(cachedStamp)) {
            cached = new ItemRules();
            // Recomputed after construction because readFile may have just written the default
            // file.
            cachedStamp = stampOf(new File(FILE))
                    + "/" + QualeLixAPI.mergeGroups().size()
                    + "/" + QualeLixAPI.mergePairs().size()
                    + "/" + QualeLixAPI.displayNames().size();
        }
        return cached;
    }

    private static String stampOf(File f) {
        return f.exists() ? f.lastModified() + ":" + f.length() : "none";
    }

    private ItemRules() {
        // API rules come first, file rules are appended after them.
        groups.addAll(QualeLixAPI.mergeGroups());
        pairs.addAll(QualeLixAPI.mergePairs());
        names = QualeLixAPI.displayNames();
        readFile();
    }

    /**
     * A missing file gets a comment-only default. On a read error, lines parsed before the failure
     * stay in effect.
     */
    private void readFile() {
        try {
            File f = new File(FILE);
            if (!f.exists()) {
                writeDefault(f);
                return;
            }
            BufferedReader r = new BufferedReader(new FileReader(f));
            try {
                String line;
                while ((line = r.readLine()) != null) {
                    parse(line.trim());
                }
            } finally {
                r.close();
            }
        } catch (Throwable t) {
            // A broken config must never stop the game; show the rows as-is.
        }
    }

    private void parse(String line) {
        if (line.isEmpty() || line.startsWith("#")) return;
        // Splits on runs of whitespace, so tabs and repeated spaces both separate words.
        String[] p = line.split("\\s+");
        // Only the command word ignores case. Item names are kept exactly as written.
        String cmd = p[0].toLowerCase();
        // A merge needs a main item and at least one other. "merge a b c" is stored as {a, b, c},
        // with a as the main item.
        if (cmd.equals("merge") && p.length >= 3) {
            String[] g = new String[p.length - 1];
            System.arraycopy(p, 1, g, 0, g.length);
            groups.add(g);
        } else if (cmd.equals("pairs") && p.length == 3) {
            // Exactly two prefixes. Equal prefixes are dropped because every item would pair with
            // itself.
            if (!p[1].equals(p[2])) pairs.add(new String[]{p[1], p[2]});
        } else if (cmd.equals("name") && p.length >= 3) {
            StringBuilder name = new StringBuilder();
            for (int i = 2; i < p.length; i++) {
                if (name.length() > 0) name.append(' ');
                name.append(p[i]);
            }
            // Words are rejoined with single spaces: "name lotr:item.mug Ale   Mug" shows "Ale
            // Mug". A later line for the same registry name replaces the earlier one.
            names.put(p[1], name.toString());
        }
        // Other lines are ignored.
    }

    private static void writeDefault(File f) {
        try {
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            FileWriter w = new FileWriter(f);
            try {
                w.write("# Rules for the Items tab of the statistics screen. Only the display changes, nothing is counted differently.\n");
                w.write("# Items are written by their registry name (it is shown in the tooltip, for example lotr:item.mug).\n");
                w.write("#\n");
                w.write("# merge <main> <other> [<other> ...]   show these items as one row, the numbers are added up;\n");
                w.write("#                                      the row uses the name and icon of <main>\n");
                w.write("# pairs <prefixA> <prefixB>            merge every item that starts with prefixA with the item that has the\n");
                w.write("#                                      same ending and starts with prefixB\n");
                w.write("# name <registry name> <shown name>    show an item under another name\n");
                w.write("#\n");
                w.write("# Examples (remove the # to use them):\n");
                w.write("# merge minecraft:furnace minecraft:lit_furnace\n");
                w.write("# pairs lotr:item. lotr:tile.\n");
                w.write("# name lotr:item.mug Mug\n");
            } finally {
                w.close();
            }
        } catch (Throwable t) {
            // Not critical.
        }
    }

}
