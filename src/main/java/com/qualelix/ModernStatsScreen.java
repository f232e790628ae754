/*
 * Shows a statistics screen with three tabbed lists (general stats, items, mobs) built from the
 * StatFileWriter, plus a search field and sortable stat columns on the item list. When
 * func_146509_g runs, rebuildData fills generalAll, itemsAll and mobsAll, folds item rows together
 * by the configured rules and tags clashing names, and then applyFilterAndSort derives the *Shown
 * lists from the search tokens and sort state. Drawing, hit-testing and scrolling read only the
 * *Shown lists and the list bounds that computeLayout sets at the start of each frame, so mouse
 * handling uses the bounds of the last drawn frame. One pixel scroll offset is shared by all tabs
 * and reset to zero whenever the tab, query or sort changes.
 */
package com.qualelix;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.gui.IProgressMeter;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.EntityList;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.client.C16PacketClientStatus;
import net.minecraft.stats.StatBase;
import net.minecraft.stats.StatCrafting;
import net.minecraft.stats.StatFileWriter;
import net.minecraft.stats.StatList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.StatCollector;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

/**
 * The statistics screen: three tabs (General / Items / Mobs), config-driven item names,
 * per-item hiding and merging, clickable sortable column headers on the Items tab, and a
 * search field with {@code @modid} filtering on the Items tab.
 */
public class ModernStatsScreen extends GuiScreen implements IProgressMeter {

    /**
     * Tab indices double as indexes into TAB_NAMES, TAB_KEYS and tabButtons; each tab's button id
     * is its index plus one, which func_146284_a relies on.
     */
    private static final int TAB_GENERAL = 0;
    private static final int TAB_ITEMS = 1;
    private static final int TAB_MOBS = 2;
    private static final String[] TAB_NAMES = {"General", "Items", "Mobs"};
    private static final String[] TAB_KEYS = {
            "qualelix.tab.general", "qualelix.tab.items",
            "qualelix.tab.mobs"};

    /**
     * Pixel heights of one row per tab; mob rows are tallest because each holds a name line and
     * two sentence lines drawn at y+3, y+14 and y+25.
     */
    private static final int ROW_GENERAL = 14;
    private static final int ROW_ITEM = 22;
    private static final int ROW_MOB = 36;
    /**
     * Height of the pinned column header on the Items tab; viewTop starts the scrolling rows this
     * far below listTop.
     */
    private static final int HEADER_H = 22;
    /**
     * The Items tab uses the wider list for its six columns, the other tabs the narrower one; both
     * are capped at screen width minus 20 in computeLayout.
     */
    private static final int WIDE = 400;
    private static final int NARROW = 340;
    private static final int TABS_Y = 18;
    private static final int LIST_TOP = 44;

    /**
     * Length of every per-item array (value, notApplicable) and of the column tables COLUMN_NAMES,
     * COLUMN_KEYS, COLUMN_SPRITE and headerIcons.
     */
    private static final int COLUMNS = 6;

    // ---- vanilla stats icon texture (itemstat slots + directional arrows) ----
    private static final ResourceLocation STATS_ICONS =
            new ResourceLocation("textures/gui/container/stats_icons.png");
    /**
     * Sprites are CELL pixels square; SHEET is the sheet's pixel size, used to turn pixel offsets
     * into texture coordinates in drawSprite.
     */
    private static final int CELL = 18;
    private static final int SHEET = 128;
    /**
     * Each array is a {u, v} pixel offset of one CELL-sized sprite on STATS_ICONS.
     */
    private static final int[] SLOT = {0, 0};
    private static final int[] SLOT_SORTED = {0, 18};
    private static final int[] ARROW_DOWN = {18, 0};
    private static final int[] ARROW_UP = {36, 0};
    // null = use the column's vanilla item icon instead
    private static final int[][] COLUMN_SPRITE = {{54, 18}, {72, 18}, {18, 18}, {36, 18}, null, null};

    // ---- column definitions ----
    private static final String[] COLUMN_NAMES =
            {"Mined", "Broken", "Crafted", "Used", "Picked up", "Dropped"};
    private static final String[] COLUMN_KEYS = {
            "qualelix.column.mined", "qualelix.column.broken",
            "qualelix.column.crafted", "qualelix.column.used",
            "qualelix.column.pickedUp", "qualelix.column.dropped"};

    /**
     * Screen returned to by the Done button or by Escape when the search field is not focused.
     */
    private final GuiScreen parent;
    private final StatFileWriter stats;
    /**
     * Stays false until func_146509_g has built the rows; rendering, clicks and wheel scrolling
     * check it first.
     */
    private boolean doneLoading = false;

    private int tab = TAB_GENERAL;

    // search field
    private GuiTextField searchField;
    /**
     * Left edge of the search field, set in func_73866_w_ and reused to place the placeholder
     * text.
     */
    private int searchX;
    private int searchY = TABS_Y + 3;
    /**
     * Last query that triggered a refilter, so keys that do not change the text skip the re-sort
     * and keep the scroll position.
     */
    private String lastQuery = "";

    // list scrolling / sorting
    private int scroll = 0;
    /**
     * True while the scrollbar thumb is held; dragOffset is where inside the thumb it was grabbed,
     * so the thumb does not jump to the cursor.
     */
    private boolean draggingBar = false;
    private int dragOffset = 0;
    private int sortColumn = -1;     // -1 = name, 0..n = stat column (click headers)
    /**
     * Applies to the name sort too; toggled by clicking the already sorted header.
     */
    private boolean sortDescending = false;

    // built when the stats arrive
    private final List<GeneralRow> generalAll = new ArrayList<GeneralRow>();
    private final List<ItemRow> itemsAll = new ArrayList<ItemRow>();
    private final List<MobRow> mobsAll = new ArrayList<MobRow>();

    // filtered + sorted views used for drawing and hit-testing
    private final List<GeneralRow> generalShown = new ArrayList<GeneralRow>();
    private final List<ItemRow> itemsShown = new ArrayList<ItemRow>();
    private final List<MobRow> mobsShown = new ArrayList<MobRow>();

    /**
     * Only entries 4 and 5 are set, used for the columns whose COLUMN_SPRITE entry is null.
     */
    private ItemStack[] headerIcons;

    /**
     * Recomputed by computeLayout on every frame because the list width depends on the tab and
     * screen size.
     */
    private int listLeft, listRight, listTop, listBottom;
    private int tabWidth, tabsLeft;

    /**
     * Kept separately from the base button list so updateTabButtons can disable the selected tab.
     */
    private GuiButton[] tabButtons = new GuiButton[TAB_NAMES.length];

    private static final class GeneralRow {
        String name;
        String lower;
        String value;
    }

    /**
     * lower holds the searchable lowercase text and grows as rows are merged or renamed; merged
     * lists the registry names folded into this row for the tooltip.
     */
    private static final class ItemRow {
        Item item;
        String name;
        String registry;
        String lower;
        List<String> merged = new ArrayList<String>();
        int[] value = new int[COLUMNS];
        boolean[] notApplicable = new boolean[COLUMNS];
    }

    /**
     * Kill counts for one entity; a row exists only when at least one of them is positive.
     */
    private static final class MobRow {
        String name;
        String lower;
        int kills;
        int killedBy;
    }

    public ModernStatsScreen(GuiScreen parent, StatFileWriter stats) {
        this.parent = parent;
        this.stats = stats;
    }

    /**
     * Rebuilds all buttons on each call; the search text is carried over from the previous field,
     * and stats are requested from the server every time.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void func_73866_w_() {
        this.field_146292_n.clear();

        // Worked example: at width 320, wide = min(400, 300) = 300, tabsLeft = 10, tabWidth =
        // clamp((300 - 130) / 3 = 56) to 50..70 = 56.
        int wide = Math.min(WIDE, this.field_146294_l - 20);
        this.tabsLeft = (this.field_146294_l - wide) / 2;
        this.tabWidth = Math.max(50, Math.min(70, (wide - 130) / 3));

        for (int i = 0; i < TAB_NAMES.length; i++) {
            this.tabButtons[i] = new GuiButton(1 + i,
                    tabsLeft + i * (tabWidth + 2), TABS_Y, tabWidth, 20,
                    Lang.tr(TAB_KEYS[i], TAB_NAMES[i]));
            this.field_146292_n.add(this.tabButtons[i]);
        }

        this.field_146292_n.add(new GuiButton(0, this.field_146294_l / 2 - 100, this.field_146295_m - 28,
                200, 20, Lang.tr("gui.done", "Done")));

        updateTabButtons();

        Keyboard.enableRepeatEvents(true);
        // Read before searchField is replaced so a resize keeps the typed query.
        String old = this.searchField == null ? "" : this.searchField.func_146179_b();
        this.searchX = tabsLeft + wide - 110;
        this.searchField = new GuiTextField(this.field_146289_q, searchX, searchY, 110, 14);
        this.searchField.func_146203_f(40);
        this.searchField.func_146195_b(false);
        this.searchField.func_146180_a(old);

        // Created only once since the icon stacks do not depend on layout.
        if (this.headerIcons == null) {
            this.headerIcons = new ItemStack[] {
                    null, null, null, null,
                    new ItemStack(Blocks.field_150486_ae, 1, 0),
                    new ItemStack(Blocks.field_150409_cd, 1, 0)
            };
        }

        // Sends a REQUEST_STATS status packet; the rows are built later in func_146509_g, and
        // until then the screen shows the downloading message.
        this.field_146297_k.func_147114_u()
                .func_147297_a(new C16PacketClientStatus(C16PacketClientStatus.EnumState.REQUEST_STATS));
    }

    /**
     * Disables the button of the selected tab and enables the others; null checks cover calls
     * before the buttons exist.
     */
    private void updateTabButtons() {
        for (int i = 0; i < tabButtons.length; i++) {
            if (tabButtons[i] != null) {
                tabButtons[i].field_146124_l = i != tab; // selected tab can't be re-clicked
            }
        }
    }

    @Override
    public void func_146281_b() {
        // Undoes the enableRepeatEvents(true) from func_73866_w_.
        Keyboard.enableRepeatEvents(false);
        super.func_146281_b();
    }

    @Override
    public void func_146509_g() {
        // Marks loading done before building, so rebuildData's work is what the next frame draws.
        this.doneLoading = true;
        rebuildData();
    }

    @Override
    public boolean func_73868_f() {
        // Returns doneLoading, so it is false until the rows have been built.
        return this.doneLoading;
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        if (searchField != null) {
            // Forwards each update tick to the search field.
            searchField.func_146178_a();
        }
    }

    // ---- data ----

    private int value(StatBase stat) {
        // A missing stat reads as zero instead of querying the stat file.
        return stat == null ? 0 : stats.func_77444_a(stat);
    }

    /** A per-item stat only counts for the item it belongs to. */
    private static boolean ownedBy(StatBase stat, Item item) {
        // Returns false only for a StatCrafting whose owner item is set and differs from item;
        // every other stat, including one with a null owner, counts.
        if (stat instanceof StatCrafting) {
            Item owner = ((StatCrafting) stat).func_150959_a();
            return owner == null || owner == item;
        }
        return true;
    }

    private int ownValue(StatBase stat, Item item) {
        // Zero for a null stat or one owned by another item, so an array slot shared with another
        // item adds nothing to this row.
        return stat == null || !ownedBy(stat, item) ? 0 : value(stat);
    }

    private void rebuildData() {
        // Rules are read once per rebuild and passed to both item building and merging so both see
        // the same snapshot.
        ItemRules rules = ItemRules.current();
        try {
            buildGeneral();
            buildItems(rules);
            buildMobs();
            applyMerges(rules);
        } catch (Throwable t) {
            // a failure here must not take the screen down
        }
        // Runs even if building failed part way, so whatever rows were built still get tagged
        // names and filtered lists.
        disambiguateNames();
        applyFilterAndSort();
    }

    private void applyMerges(ItemRules rules) {
        // Maps registry names to rows before any merge, so lookups still find rows already folded
        // away; the removed set guards against reusing them.
        Map<String, ItemRow> byRegistry = new HashMap<String, ItemRow>();
        for (ItemRow row : this.itemsAll) {
            byRegistry.put(row.registry, row);
        }
        Set<ItemRow> removed = new HashSet<ItemRow>();

        // full groups: everything folds into the first surviving member
        for (String[] group : rules.groups) {
            // The first group member present and not yet removed becomes main; later members, in
            // group order, are folded into it.
            ItemRow main = null;
            for (String name : group) {
                ItemRow row = byRegistry.get(name);
                if (row == null || removed.contains(row)) {
                    continue;
                }
                if (main == null) {
                    main = row;
                } else if (row != main) {
                    mergeInto(main, row);
                    removed.add(row);
                }
            }
        }

        // prefix pairs: a row whose registry starts with pair[0] absorbs the row with pair[1] + same suffix
        for (String[] pair : rules.pairs) {
            // Iterates over a copy; removals are only collected in removed and applied after both
            // passes, so itemsAll is never changed mid-loop.
            for (ItemRow row : new ArrayList<ItemRow>(this.itemsAll)) {
                if (removed.contains(row) || !row.registry.startsWith(pair[0])) {
                    continue;
                }
                // Example: with pair {"foo:", "bar:"}, the row "foo:plank" absorbs "bar:plank"
                // when it exists and has not been removed.
                ItemRow other = byRegistry.get(
                        pair[1] + row.registry.substring(pair[0].length()));
                if (other != null && other != row && !removed.contains(other)) {
                    mergeInto(row, other);
                    removed.add(other);
                }
            }
        }

        // Folded rows leave the list only now, after every group and pair has been checked.
        this.itemsAll.removeAll(removed);
    }

    private static void mergeInto(ItemRow main, ItemRow other) {
        // Counts add up; a column stays not-applicable only if it was for both rows, so a real
        // value in either row is shown.
        for (int i = 0; i < COLUMNS; i++) {
            main.value[i] += other.value[i];
            main.notApplicable[i] = main.notApplicable[i] && other.notApplicable[i];
        }
        main.merged.add(other.registry);
        main.merged.addAll(other.merged);
        // Appends the other row's search text so searching for an absorbed item still finds the
        // surviving row.
        main.lower = main.lower + " " + other.lower;
    }

    private void disambiguateNames() {
        // Groups rows by exact display name; only groups of two or more are renamed, and each
        // group is handled on its own, so map order does not matter.
        Map<String, List<ItemRow>> groups = new HashMap<String, List<ItemRow>>();
        for (ItemRow row : this.itemsAll) {
            List<ItemRow> group = groups.get(row.name);
            if (group == null) {
                group = new ArrayList<ItemRow>();
                groups.put(row.name, group);
            }
            group.add(row);
        }
        for (List<ItemRow> group : groups.values()) {
            if (group.size() < 2) {
                continue;
            }
            // same display name on several items: otherwise they are
            // indistinguishable in search and on screen
            Set<String> modIds = new HashSet<String>();
            Set<String> shortNames = new HashSet<String>();
            for (ItemRow row : group) {
                modIds.add(modId(row.registry));
                shortNames.add(shortName(row.registry));
            }
            // Example: two rows named "Plank" from "moda:plank" and "modb:plank" have distinct mod
            // ids and become "Plank (moda)" and "Plank (modb)"; if mod ids clash but short names
            // differ, the short name is used, otherwise the full registry name.
            boolean useModId = modIds.size() == group.size();
            boolean useShort = !useModId && shortNames.size() == group.size();
            for (ItemRow row : group) {
                String suffix = useModId ? modId(row.registry)
                        : useShort ? shortName(row.registry) : row.registry;
                row.name = row.name + " (" + suffix + ")";
                // The suffixed name goes in front so the suffix is searchable too; the old text,
                // with the names of merged rows, is kept.
                row.lower = row.name.toLowerCase(Locale.ROOT) + " " + row.lower;
            }
        }
    }

    /**
     * "moda:plank" gives "plank"; a name without a colon is returned unchanged.
     */
    private static String shortName(String registryName) {
        int colon = registryName.indexOf(':');
        return colon >= 0 ? registryName.substring(colon + 1) : registryName;
    }

    /**
     * Unlike shortName, a colon at index 0 does not count, so ":x" and names without a colon
     * return the whole string.
     */
    private static String modId(String registryName) {
        int colon = registryName.indexOf(':');
        return colon > 0 ? registryName.substring(0, colon) : registryName;
    }

    private void buildGeneral() {
        this.generalAll.clear();
        // Iterates over a copy of the stat list; each stat is wrapped in its own try so one
        // failing stat drops only its row.
        for (Object o : new ArrayList<Object>(StatList.field_75941_c)) {
            try {
                StatBase stat = (StatBase) o;
                GeneralRow row = new GeneralRow();
                row.name = stat.func_150951_e().func_150260_c();
                row.lower = row.name.toLowerCase(Locale.ROOT);
                // The stat itself turns the raw count into its display string, so values keep
                // whatever unit formatting that stat applies.
                row.value = stat.func_75968_a(value(stat));
                this.generalAll.add(row);
            } catch (Throwable t) {
                // malformed mod stat: skip
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void buildItems(ItemRules rules) {
        this.itemsAll.clear();
        HiddenItems hidden = HiddenItems.current();
        // Walks every registered item; any exception inside one iteration skips only that item.
        for (Iterator<Item> it = Item.field_150901_e.iterator(); it.hasNext();) {
            try {
                Item item = it.next();
                if (item == null) {
                    continue;
                }
                int id = Item.func_150891_b(item);

                ItemRow row = new ItemRow();
                boolean any = false;

                StatBase mined = null;
                if (item instanceof ItemBlock) {
                    Block block = Block.func_149634_a(item);
                    int blockId = Block.func_149682_b(block);
                    // The mined stat is looked up by block id only for block items, and only when
                    // the id is inside the array bounds.
                    if (blockId >= 0 && blockId < StatList.field_75934_C.length) {
                        mined = StatList.field_75934_C[blockId];
                    }
                }
                // Only column 0 is ever marked not-applicable here; the other columns always show
                // a number, even zero.
                row.notApplicable[0] = mined == null || !ownedBy(mined, item);
                row.value[0] = ownValue(mined, item);

                // Each indexed lookup checks the id against its own array, since the arrays may
                // differ in length.
                row.value[1] = id >= 0 && id < StatList.field_75930_F.length
                        ? ownValue(StatList.field_75930_F[id], item) : 0;
                row.value[2] = id >= 0 && id < StatList.field_75928_D.length
                        ? ownValue(StatList.field_75928_D[id], item) : 0;
                row.value[3] = id >= 0 && id < StatList.field_75929_E.length
                        ? ownValue(StatList.field_75929_E[id], item) : 0;
                // Pick-up and drop counts come from FlowStats and skip the ownership check.
                row.value[4] = value(FlowStats.pickupStat(item));
                row.value[5] = value(FlowStats.dropStat(item));

                // A row is kept only if at least one column is positive; hidden-item lookup
                // happens after this, so inactive items never reach it.
                for (int i = 0; i < COLUMNS; i++) {
                    if (row.value[i] > 0) {
                        any = true;
                    }
                }
                if (!any) {
                    continue; // no recorded activity at all
                }

                row.item = item;
                String registry = Item.field_150901_e.func_148750_c(item);
                row.registry = registry == null ? "" : registry;
                if (hidden.isHidden(item, row.registry)) {
                    continue;
                }

                // Name chain: client name, then a configured override by registry name, then a
                // prettified registry name if the result is blank, then "?" if still null.
                String name = ClientNames.itemName(item);
                String override = rules.names.get(row.registry);
                if (override != null) {
                    name = override;
                }
                if (name == null || name.trim().isEmpty()) {
                    name = ClientNames.prettify(row.registry);
                }
                row.name = name == null ? "?" : name;
                // Search text covers both the display name and the registry name, so queries like
                // "moda:" match too.
                row.lower = (row.name + " " + row.registry).toLowerCase(Locale.ROOT);
                this.itemsAll.add(row);
            } catch (Throwable t) {
                // skip one broken item
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void buildMobs() {
        this.mobsAll.clear();
        // Both calls run before the egg lists are read, presumably so customByName and the name
        // lookups reflect current entities.
        MobStats.buildIdEntities();
        ClientNames.refreshEntityNames();

        // vanilla egg list + every custom mob, deduplicated by egg info
        List<Object[]> eggs = new ArrayList<Object[]>();
        Set<EntityList.EntityEggInfo> seen = new HashSet<EntityList.EntityEggInfo>();
        // Vanilla eggs are added first, so an egg object also listed among the custom mobs keeps
        // its vanilla name.
        for (Object o : new ArrayList<Object>(EntityList.field_75627_a.values())) {
            EntityList.EntityEggInfo egg = (EntityList.EntityEggInfo) o;
            String name = EntityList.func_75617_a(egg.field_75613_a);
            if (name != null && seen.add(egg)) {
                eggs.add(new Object[] {name, egg});
            }
        }
        // Custom mobs are added only if the same egg object was not already seen.
        for (Map.Entry<String, EntityList.EntityEggInfo> e
                : MobStats.customByName().entrySet()) {
            if (seen.add(e.getValue())) {
                eggs.add(new Object[] {e.getKey(), e.getValue()});
            }
        }

        for (Object[] entry : eggs) {
            try {
                EntityList.EntityEggInfo egg = (EntityList.EntityEggInfo) entry[1];
                MobRow row = new MobRow();
                row.kills = value(egg.field_151512_d);
                row.killedBy = value(egg.field_151513_e);
                // Mobs with no kills either way get no row at all.
                if (row.kills <= 0 && row.killedBy <= 0) {
                    continue;
                }
                // The display name comes from the "entity.<name>.name" translation key; the raw
                // name is kept in lower for searching.
                row.name = I18n.func_135052_a("entity." + entry[0] + ".name");
                row.lower = (row.name + " " + entry[0]).toLowerCase(Locale.ROOT);
                this.mobsAll.add(row);
            } catch (Throwable t) {
                // skip
            }
        }
    }

    // ---- filtering and sorting ----

    private String[] tokens() {
        // Lowercased and split on runs of whitespace; an empty or blank query yields no tokens,
        // which matches everything.
        String query = this.searchField == null ? "" : this.searchField.func_146179_b();
        query = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        return query.isEmpty() ? new String[0] : query.split("\\s+");
    }

    /**
     * Every token must appear as a substring; with no tokens the loop never runs and the text
     * matches.
     */
    private static boolean matches(String text, String[] tokens) {
        for (String token : tokens) {
            if (!text.contains(token)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes all @-tokens from the text search, including a lone "@".
     */
    private static String[] textOnly(String[] tokens) {
        List<String> out = new ArrayList<String>();
        for (String token : tokens) {
            if (!token.startsWith("@")) {
                out.add(token);
            }
        }
        return out.toArray(new String[out.size()]);
    }

    /**
     * Collects the text after each "@"; a lone "@" adds nothing, so it filters neither text nor
     * mod.
     */
    private static List<String> modFilters(String[] tokens) {
        List<String> out = new ArrayList<String>();
        for (String token : tokens) {
            if (token.startsWith("@") && token.length() > 1) {
                out.add(token.substring(1));
            }
        }
        return out;
    }

    private static boolean modMatches(String registry, List<String> mods) {
        if (mods.isEmpty()) {
            return true;
        }
        String id = modId(registry);
        for (String mod : mods) {
            if (id.startsWith(mod)) {
                return true;
            }
        }
        return false;
    }

    private void applyFilterAndSort() {
        // Mod filters are applied only to item rows; the general and mob lists use just the text
        // tokens.
        String[] allTokens = tokens();
        String[] tokens = textOnly(allTokens);
        List<String> mods = modFilters(allTokens);

        this.generalShown.clear();
        for (GeneralRow row : this.generalAll) {
            if (matches(row.lower, tokens)) {
                this.generalShown.add(row);
            }
        }
        Collections.sort(this.generalShown, new Comparator<GeneralRow>() {
            @Override
            public int compare(GeneralRow a, GeneralRow b) {
                return a.name.compareToIgnoreCase(b.name);
            }
        });

        this.itemsShown.clear();
        for (ItemRow row : this.itemsAll) {
            if (matches(row.lower, tokens) && modMatches(row.registry, mods)) {
                this.itemsShown.add(row);
            }
        }
        // Copied into finals for the anonymous comparator.
        final int column = this.sortColumn;
        final boolean descending = this.sortDescending;
        Collections.sort(this.itemsShown, new Comparator<ItemRow>() {
            @Override
            public int compare(ItemRow a, ItemRow b) {
                int result;
                if (column < 0) {
                    result = a.name.compareToIgnoreCase(b.name);
                } else {
                    result = a.value[column] < b.value[column] ? -1
                            : a.value[column] == b.value[column] ? 0 : 1;
                    if (result == 0) {
                        result = a.name.compareToIgnoreCase(b.name);
                    }
                }
                // The negation also covers the name tie-break, so equal values list names Z to A
                // when descending.
                return descending ? -result : result;
            }
        });

        this.mobsShown.clear();
        for (MobRow row : this.mobsAll) {
            if (matches(row.lower, tokens)) {
                this.mobsShown.add(row);
            }
        }
        Collections.sort(this.mobsShown, new Comparator<MobRow>() {
            @Override
            public int compare(MobRow a, MobRow b) {
                return a.name.compareToIgnoreCase(b.name);
            }
        });

        // The filtered list may now be shorter, so the scroll offset is pulled back within range.
        clampScroll();
    }

    // ---- layout ----

    private void computeLayout() {
        // Items tab is up to 400 wide, others up to 340; the list ends 34 px above the screen
        // bottom, leaving room for the Done button.
        int listWidth = Math.min(this.tab == TAB_ITEMS ? WIDE : NARROW, this.field_146294_l - 20);
        this.listLeft = (this.field_146294_l - listWidth) / 2;
        this.listRight = listLeft + listWidth;
        this.listTop = LIST_TOP;
        this.listBottom = this.field_146295_m - 34;
    }

    /**
     * Row height for the current tab; scrolling, paging and wheel steps all scale with it.
     */
    private int rowHeight() {
        return this.tab == TAB_ITEMS ? ROW_ITEM : this.tab == TAB_MOBS ? ROW_MOB : ROW_GENERAL;
    }

    /** Items keep their column header pinned; the row viewport starts below it. */
    private int viewTop() {
        // The Items header is drawn outside the scissor area, so rows scroll beneath it.
        return this.tab == TAB_ITEMS ? this.listTop + HEADER_H : this.listTop;
    }

    private int rowCount() {
        return this.tab == TAB_ITEMS ? this.itemsShown.size()
                : this.tab == TAB_MOBS ? this.mobsShown.size() : this.generalShown.size();
    }

    private int maxScroll() {
        // Example: 30 item rows of 22 px = 660 px, view from 66 to 206 = 140 px, so max scroll is
        // 520; lists that fit give 0.
        return Math.max(0, rowCount() * rowHeight() - (this.listBottom - viewTop()));
    }

    /**
     * Upper bound first, then lower, so an empty list still ends at 0.
     */
    private void clampScroll() {
        if (scroll > maxScroll()) {
            scroll = maxScroll();
        }
        if (scroll < 0) {
            scroll = 0;
        }
    }

    /**
     * Columns are right-aligned from listRight minus 8. Example: listRight 413 and width 40 give
     * column 5 right at 405 and column 0 at 205.
     */
    private int columnRight(int column) {
        int columnWidth = columnWidth();
        return this.listRight - 8 - (COLUMNS - 1 - column) * columnWidth;
    }

    private int columnWidth() {
        // Leaves about 150 px for the name and splits the rest six ways, clamped to 30..40; 400
        // wide gives (400 - 150) / 6 = 41, clamped to 40.
        return Math.max(30, Math.min(40, (this.listRight - this.listLeft - 150) / COLUMNS));
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Layout is refreshed first because the tab or screen size may have changed since the last
        // frame.
        computeLayout();
        drawDirtBackground();
        this.func_73732_a(this.field_146289_q,
                text("gui.stats", "Statistics"), this.field_146294_l / 2, 6, 0xFFFFFF);

        this.searchField.func_146194_f();
        // The placeholder shows only when the field is empty and unfocused.
        if (this.searchField.func_146179_b().isEmpty() && !this.searchField.func_146206_l()) {
            this.field_146289_q.func_78276_b(
                    Lang.tr("qualelix.gui.search", "Search... @mod"),
                    this.searchX + 4, this.searchY + 3, 0x707070);
        }

        // Before data arrives only the buttons and search field are drawn; the list drawing is
        // skipped entirely.
        if (!this.doneLoading) {
            this.func_73732_a(this.field_146289_q,
                    Lang.tr("multiplayer.downloadingStats", "Downloading statistics..."),
                    this.field_146294_l / 2, this.field_146295_m / 2 - 4, 0xFFFFFF);
            super.func_73863_a(mouseX, mouseY, partialTicks);
            return;
        }

        // The tooltip is collected while drawing rows but drawn after the buttons so it lies on
        // top.
        List<String> tooltip = null;
        try {
            if (this.tab == TAB_ITEMS) {
                tooltip = drawItems(mouseX, mouseY);
            } else if (this.tab == TAB_MOBS) {
                drawMobs();
            } else {
                drawGeneral();
            }
            drawScrollBar();
        } catch (Throwable t) {
            // a draw error must not break the screen
        }

        super.func_73863_a(mouseX, mouseY, partialTicks);
        if (tooltip != null && !tooltip.isEmpty()) {
            this.func_146283_a(tooltip, mouseX, mouseY);
        }
    }

    private void drawDirt(int left, int top, int right, int bottom, int color, int v) {
        // Draws one quad of the background texture tiled every 32 px; v shifts the texture
        // vertically so the list background moves with the scroll.
        Tessellator tessellator = Tessellator.field_78398_a;
        this.field_146297_k.func_110434_K().func_110577_a(field_110325_k);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_FOG);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);

        float f = 32.0F;
        tessellator.func_78382_b();
        tessellator.func_78378_d(color);
        // Texture coordinates are pixel positions divided by 32, so the tile size stays fixed
        // however large the quad is.
        tessellator.func_78374_a(left, bottom, 0.0D, left / f, (bottom + v) / f);
        tessellator.func_78374_a(right, bottom, 0.0D, right / f, (bottom + v) / f);
        tessellator.func_78374_a(right, top, 0.0D, right / f, (top + v) / f);
        tessellator.func_78374_a(left, top, 0.0D, left / f, (top + v) / f);
        tessellator.func_78381_a();
    }

    private void drawDirtBackground() {
        try {
            drawDirt(0, 0, this.field_146294_l, this.field_146295_m, 0x404040, 0);
            // The list strip is tinted darker and offset by scroll only after loading, when scroll
            // is meaningful.
            drawDirt(0, this.listTop, this.field_146294_l, this.listBottom, 0x202020,
                    this.doneLoading ? this.scroll : 0);
            // dark fades at the top and bottom edge of the list
            this.func_73733_a(0, this.listTop, this.field_146294_l, this.listTop + 4,
                    0xFF000000, 0x00000000);
            this.func_73733_a(0, this.listBottom - 4, this.field_146294_l, this.listBottom,
                    0x00000000, 0xFF000000);
        } catch (Throwable t) {
            // never let the dirt render break the whole screen
            this.func_146276_q_();
        }
    }

    /**
     * Clips drawing to the list columns between top and bottom; GL scissor counts from the
     * window's lower left in real pixels, hence the flip and the scale factor.
     */
    private void beginScissor(int top, int bottom) {
        ScaledResolution resolution = new ScaledResolution(
                this.field_146297_k, this.field_146297_k.field_71443_c, this.field_146297_k.field_71440_d);
        int factor = resolution.func_78325_e();
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        // Example: factor 2, screen height 240, bottom 206 gives a scissor y of (240 - 206) * 2 =
        // 68.
        GL11.glScissor(listLeft * factor, (this.field_146295_m - bottom) * factor,
                (listRight - listLeft) * factor, Math.max(0, bottom - top) * factor);
    }

    private void endScissor() {
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
    }

    private void drawGeneral() {
        int top = viewTop();
        beginScissor(top, this.listBottom);
        try {
            // Starts at the first partly visible row. Example: scroll 30 with 14 px rows gives
            // first = 2 and y = top - 2, so row 2 is cut 2 px at the top.
            int first = this.scroll / ROW_GENERAL;
            int y = top - this.scroll % ROW_GENERAL;
            for (int i = first; i < this.generalShown.size() && y < this.listBottom; i++, y += ROW_GENERAL) {
                GeneralRow row = this.generalShown.get(i);
                // Alternate rows use a dimmer grey for readability.
                int color = i % 2 == 0 ? 0xFFFFFF : 0xB8B8B8;
                this.field_146289_q.func_78276_b(row.name, this.listLeft + 8, y + 3, color);
                this.field_146289_q.func_78276_b(row.value,
                        this.listRight - 12 - this.field_146289_q.func_78256_a(row.value), y + 3, color);
            }
        } finally {
            endScissor();
        }
    }

    private void drawMobs() {
        int top = viewTop();
        beginScissor(top, this.listBottom);
        try {
            int first = this.scroll / ROW_MOB;
            int y = top - this.scroll % ROW_MOB;
            for (int i = first; i < this.mobsShown.size() && y < this.listBottom; i++, y += ROW_MOB) {
                MobRow row = this.mobsShown.get(i);
                int nameColor = i % 2 == 0 ? 0xFFFFFF : 0xB8B8B8;
                this.field_146289_q.func_78276_b(row.name, this.listLeft + 8, y + 3, nameColor);

                // Argument order must match the fallback's %s slots, since text() formats the
                // fallback with the same arguments.
                String killed = row.kills > 0
                        ? text("stat.entityKills", "You killed %s %s", format(row.kills), row.name)
                        : text("stat.entityKills.none", "You have never killed %s", row.name);
                String killedBy = row.killedBy > 0
                        ? text("stat.entityKilledBy", "%s killed you %s time(s)", row.name,
                                format(row.killedBy))
                        : text("stat.entityKilledBy.none", "You have never been killed by %s", row.name);

                this.field_146289_q.func_78276_b(killed, this.listLeft + 18, y + 14,
                        row.kills > 0 ? (i % 2 == 0 ? 0xE0E0E0 : 0xB0B0B0) : 0x808080);
                this.field_146289_q.func_78276_b(killedBy, this.listLeft + 18, y + 25,
                        row.killedBy > 0 ? (i % 2 == 0 ? 0xE0E0E0 : 0xB0B0B0) : 0x808080);
            }
        } finally {
            endScissor();
        }
    }

    private List<String> drawItems(int mouseX, int mouseY) {
        List<String> tooltip = null;
        int columnWidth = columnWidth();
        int top = viewTop();

        // column header with vanilla slot graphics + icons; column names are only in the
        // tooltip. Clicking toggles sorting.
        this.func_73734_a(this.listLeft, this.listTop, this.listRight, this.listTop + HEADER_H, 0x60000000);
        // The name label carries a " v" or " ^" marker only while sorting by name.
        this.field_146289_q.func_78276_b(
                this.sortColumn < 0 ? (this.sortDescending ? nameLabel() + " v" : nameLabel() + " ^") : nameLabel(),
                this.listLeft + 8, this.listTop + 7, 0xB0B0B0);

        for (int c = 0; c < COLUMNS; c++) {
            // Each header cell is centred in its column.
            int centerX = columnRight(c) - columnWidth / 2;
            int cellX = centerX - CELL / 2;
            int cellY = this.listTop + 2;

            // The sorted column gets the alternate slot frame; a column sprite or item icon goes
            // on top of it.
            drawSprite(cellX, cellY, c == this.sortColumn ? SLOT_SORTED : SLOT);
            if (COLUMN_SPRITE[c] != null) {
                drawSprite(cellX, cellY, COLUMN_SPRITE[c]);
            } else if (this.headerIcons[c] != null) {
                drawIcon(this.headerIcons[c], cellX + 1, cellY + 1);
            }

            if (c == this.sortColumn) {
                drawSprite(cellX + CELL - 2, cellY, this.sortDescending ? ARROW_DOWN : ARROW_UP);
            }

            // Header hover spans the full column width and yields the column name plus a sort
            // hint.
            if (mouseX >= centerX - columnWidth / 2 && mouseX < centerX + columnWidth / 2
                    && mouseY >= this.listTop && mouseY < this.listTop + HEADER_H) {
                tooltip = new ArrayList<String>();
                tooltip.add(Lang.tr(COLUMN_KEYS[c], COLUMN_NAMES[c]));
                tooltip.add(this.sortColumn == c
                        ? (this.sortDescending
                                ? Lang.tr("qualelix.gui.sortedDesc", "Sorted high to low")
                                : Lang.tr("qualelix.gui.sortedAsc", "Sorted low to high"))
                        : Lang.tr("qualelix.gui.clickToSort", "Click to sort"));
            }
        }

        beginScissor(top, this.listBottom);
        try {
            // Right edge of the name area, 4 px into the gap left of column 0.
            int nameRight = columnRight(0) - columnWidth + 4;
            int first = this.scroll / ROW_ITEM;
            int y = top - this.scroll % ROW_ITEM;
            for (int i = first; i < this.itemsShown.size() && y < this.listBottom; i++, y += ROW_ITEM) {
                ItemRow row = this.itemsShown.get(i);
                drawIcon(new ItemStack(row.item, 1, 0), this.listLeft + 6, y + 3);

                // Names are cut to fit with room for "..." and at least 6 px kept; the available
                // width never drops below 10.
                int maxName = Math.max(10, nameRight - (this.listLeft + 28));
                String name = row.name;
                if (this.field_146289_q.func_78256_a(name) > maxName) {
                    name = this.field_146289_q.func_78269_a(name,
                            Math.max(6, maxName - this.field_146289_q.func_78256_a("..."))) + "...";
                }
                this.field_146289_q.func_78276_b(name, this.listLeft + 28, y + 7,
                        i % 2 == 0 ? 0xFFFFFF : 0xC8C8C8);

                for (int c = 0; c < COLUMNS; c++) {
                    // "-" only where a column is not applicable and has no value; zero elsewhere
                    // is drawn grey.
                    String text = row.notApplicable[c] && row.value[c] == 0
                            ? "-" : fit(row.value[c], columnWidth - 6);
                    int color = row.value[c] > 0 ? (i % 2 == 0 ? 0xFFFFFF : 0xC8C8C8) : 0x707070;
                    this.field_146289_q.func_78276_b(text,
                            columnRight(c) - 4 - this.field_146289_q.func_78256_a(text), y + 7, color);
                }

                // A header tooltip wins; row hover excludes the 8 px scrollbar strip and is
                // limited to the visible part of the row.
                if (tooltip == null && mouseX >= this.listLeft && mouseX < this.listRight - 8
                        && mouseY >= Math.max(y, top) && mouseY < Math.min(y + ROW_ITEM, this.listBottom)) {
                    tooltip = new ArrayList<String>();
                    tooltip.add(row.name);
                    // The extra lines are prefixed with section-sign formatting codes, which tint
                    // them in the tooltip.
                    tooltip.add("\u00a77" + row.registry);
                    for (String mergedName : row.merged) {
                        tooltip.add("\u00a78+ " + mergedName);
                    }
                }
            }
        } finally {
            endScissor();
        }
        return tooltip;
    }

    /** One 18px cell of the vanilla stats_icons sheet (slot frames, column icons, sort arrows). */
    private void drawSprite(int x, int y, int[] sprite) {
        // Texture coordinates are pixel offsets divided by SHEET; blending is enabled so the
        // sprite's transparent parts show the frame beneath.
        try {
            Tessellator tessellator = Tessellator.field_78398_a;
            this.field_146297_k.func_110434_K().func_110577_a(STATS_ICONS);
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            float f = 1.0F / SHEET;
            tessellator.func_78382_b();
            // Vertices run bottom-left, bottom-right, top-right, top-left.
            tessellator.func_78374_a(x, y + CELL, this.field_73735_i, sprite[0] * f, (sprite[1] + CELL) * f);
            tessellator.func_78374_a(x + CELL, y + CELL, this.field_73735_i, (sprite[0] + CELL) * f, (sprite[1] + CELL) * f);
            tessellator.func_78374_a(x + CELL, y, this.field_73735_i, (sprite[0] + CELL) * f, sprite[1] * f);
            tessellator.func_78374_a(x, y, this.field_73735_i, sprite[0] * f, sprite[1] * f);
            tessellator.func_78381_a();
        } catch (Throwable t) {
            // decorative only
        }
    }

    private void drawIcon(ItemStack stack, int x, int y) {
        try {
            // Raises the item renderer's z level for drawing and resets it to 0 afterwards, also
            // in the catch, so later drawing is not affected.
            GL11.glEnable(GL12.GL_RESCALE_NORMAL);
            RenderHelper.func_74520_c();
            this.field_146296_j.field_77023_b = 100.0F;
            this.field_146296_j.func_82406_b(this.field_146289_q, this.field_146297_k.func_110434_K(), stack, x, y);
            this.field_146296_j.func_77021_b(this.field_146289_q, this.field_146297_k.func_110434_K(), stack, x, y);
            this.field_146296_j.field_77023_b = 0.0F;
            RenderHelper.func_74518_a();
            GL11.glDisable(GL12.GL_RESCALE_NORMAL);
        } catch (Throwable t) {
            // decorative only: a malformed item must not break the screen
            this.field_146296_j.field_77023_b = 0.0F;
            RenderHelper.func_74518_a();
        }
    }

    private void drawScrollBar() {
        int top = viewTop();
        int viewHeight = this.listBottom - top;
        int max = maxScroll();
        if (max <= 0) {
            return;
        }
        this.func_73734_a(this.listRight - 6, top, this.listRight - 2, this.listBottom, 0x60000000);
        // Thumb size is the visible share of the content, at least 16 px. Example: view 140, max
        // 520 gives 140 * 140 / 660 = 29.
        int thumbHeight = Math.max(16, viewHeight * viewHeight / (viewHeight + max));
        // The long cast avoids int overflow in the product before dividing by max.
        int thumbTop = top + (int) (((long) (viewHeight - thumbHeight)) * this.scroll / max);
        this.func_73734_a(this.listRight - 6, thumbTop, this.listRight - 2, thumbTop + thumbHeight,
                this.draggingBar ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    /**
     * Returns the full grouped number when it fits, otherwise a shortened form with one decimal.
     */
    private String fit(int value, int maxWidth) {
        String text = format(value);
        if (this.field_146289_q.func_78256_a(text) <= maxWidth) {
            return text;
        }
        // Example: 1234567 becomes "1.2M", 12345 becomes "12.3k"; anything under a million uses
        // the k form.
        double v = value;
        if (v >= 1e9) {
            text = String.format(Locale.ROOT, "%.1fB", v / 1e9);
        } else if (v >= 1e6) {
            text = String.format(Locale.ROOT, "%.1fM", v / 1e6);
        } else {
            text = String.format(Locale.ROOT, "%.1fk", v / 1e3);
        }
        return text;
    }

    private static String nameLabel() {
        return Lang.tr("qualelix.gui.name", "Name");
    }

    private static String format(int value) {
        // Uses the default locale's grouping, so separators follow the player's system settings.
        return NumberFormat.getIntegerInstance().format(value);
    }

    private static String text(String key, String fallback, Object... args) {
        try {
            // The translation is used only when the key exists and the result differs from the key
            // itself.
            if (StatCollector.func_94522_b(key)) {
                String result = I18n.func_135052_a(key, args);
                if (result != null && !result.equals(key)) {
                    return result;
                }
            }
        } catch (Throwable t) {
            // fall through to the English fallback
        }
        // Fallback is formatted with the same arguments, so it needs as many %s slots as the
        // translation key.
        return String.format(fallback, args);
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        // Button 0 is Done; ids 1 to 3 map back to tab indices 0 to 2.
        if (button.field_146127_k == 0) {
            this.field_146297_k.func_147108_a(this.parent);
        } else if (button.field_146127_k >= 1 && button.field_146127_k <= TAB_NAMES.length) {
            if (this.tab != button.field_146127_k - 1) {
                this.tab = button.field_146127_k - 1;
                this.scroll = 0;
                updateTabButtons();
            }
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) {
        // While the field has focus it takes keys first.
        if (this.searchField != null && this.searchField.func_146206_l()) {
            // Escape while typing only unfocuses the field. A second press closes the screen.
            if (keyCode == Keyboard.KEY_ESCAPE) {
                this.searchField.func_146195_b(false);
                return;
            }
            // Refilters only when the text actually changed, and resets scroll since the old
            // offset refers to another list.
            if (this.searchField.func_146201_a(typedChar, keyCode)) {
                String query = this.searchField.func_146179_b();
                if (!query.equals(this.lastQuery)) {
                    this.lastQuery = query;
                    this.scroll = 0;
                    applyFilterAndSort();
                }
                return;
            }
        }
        // Escape with the field unfocused closes the screen.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            this.field_146297_k.func_147108_a(this.parent);
            return;
        }
        super.func_73869_a(typedChar, keyCode);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) {
        // Buttons and the search field get the click first; list handling needs the left button
        // and loaded data.
        super.func_73864_a(mouseX, mouseY, button);
        if (this.searchField != null) {
            this.searchField.func_146192_a(mouseX, mouseY, button);
        }
        if (button != 0 || !this.doneLoading) {
            return;
        }
        int top = viewTop();

        // scrollbar drag/page
        if (mouseX >= this.listRight - 8 && mouseX < this.listRight
                && mouseY >= top && mouseY < this.listBottom && maxScroll() > 0) {
            // Click on the thumb starts a drag; click above or below pages by one view minus one
            // row, keeping one row of overlap.
            int viewHeight = this.listBottom - top;
            int max = maxScroll();
            int thumbHeight = Math.max(16, viewHeight * viewHeight / (viewHeight + max));
            int thumbTop = top + (int) (((long) (viewHeight - thumbHeight)) * this.scroll / max);
            if (mouseY >= thumbTop && mouseY < thumbTop + thumbHeight) {
                this.draggingBar = true;
                this.dragOffset = mouseY - thumbTop;
            } else {
                this.scroll += mouseY < thumbTop ? -(viewHeight - rowHeight()) : (viewHeight - rowHeight());
                clampScroll();
            }
            return;
        }
        // column header clicks on the items tab
        if (this.tab == TAB_ITEMS && mouseY >= this.listTop && mouseY < this.listTop + HEADER_H
                && mouseX >= this.listLeft && mouseX < this.listRight) {
            // -2 means no target; -1 is the name column; 0..5 are stat columns.
            int clicked = -2;
            int columnWidth = columnWidth();
            for (int c = 0; c < COLUMNS; c++) {
                if (mouseX >= columnRight(c) - columnWidth && mouseX < columnRight(c)) {
                    clicked = c;
                }
            }
            // Only clicks left of column 0 select the name sort; gaps right of the last column
            // leave clicked at -2 and do nothing.
            if (clicked == -2 && mouseX < columnRight(0) - columnWidth) {
                clicked = -1; // name column
            }
            if (clicked != -2) {
                if (this.sortColumn == clicked) {
                    this.sortDescending = !this.sortDescending;
                } else {
                    this.sortColumn = clicked;
                    // A newly chosen stat column starts high to low, the name column starts A to
                    // Z.
                    this.sortDescending = clicked >= 0;
                }
                this.scroll = 0;
                applyFilterAndSort();
            }
        }
    }

    @Override
    protected void func_146273_a(int mouseX, int mouseY, int button, long timeSinceLastClick) {
        super.func_146273_a(mouseX, mouseY, button, timeSinceLastClick);
        if (this.draggingBar && maxScroll() > 0) {
            int top = viewTop();
            int viewHeight = this.listBottom - top;
            int max = maxScroll();
            int thumbHeight = Math.max(16, viewHeight * viewHeight / (viewHeight + max));
            int track = Math.max(1, viewHeight - thumbHeight);
            // Inverse of the thumb placement formula: the thumb's top offset over the track length
            // scaled to max; track is at least 1 to avoid dividing by zero.
            this.scroll = (int) ((long) (mouseY - this.dragOffset - top) * max / track);
            clampScroll();
        }
    }

    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        super.func_146286_b(mouseX, mouseY, state);
        // A state of -1 does not end the drag; any other value releases the thumb.
        if (state != -1) {
            this.draggingBar = false;
        }
    }

    @Override
    public void func_146274_d() {
        super.func_146274_d();
        int wheel = Mouse.getEventDWheel();
        if (wheel != 0 && this.doneLoading) {
            // Each wheel notch moves two rows of the current tab; wheel up scrolls toward the top.
            this.scroll += (wheel > 0 ? -1 : 1) * rowHeight() * 2;
            clampScroll();
        }
    }
}
