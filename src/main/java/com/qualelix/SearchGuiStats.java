/*
 * Adds a search field to the statistics screen and filters the item and mob row lists by every
 * word typed. The row lists are found by reflection and edited in place. The first time a list is
 * filtered, an unfiltered copy is stored in originals, and each later filter rebuilds the list
 * from that copy, so both narrowing and widening a query work. When the tab content is rebuilt,
 * the copies are dropped and the current query is applied again. Hovering a crafting row shows its
 * picked-up and dropped counts.
 */
package com.qualelix;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiSlot;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.gui.achievement.GuiStats;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.EntityList;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.stats.StatBase;
import net.minecraft.stats.StatCrafting;
import net.minecraft.stats.StatFileWriter;

import org.lwjgl.input.Keyboard;

/**
 * The statistics screen with a search box: type to filter the item and mob lists
 * by name or registry id.
 */
public class SearchGuiStats extends GuiStats {
    /**
     * Recreated on every init call and null before the first one, so each use checks for null.
     */
    private GuiTextField searchField;

    private final StatFileWriter statWriter;

    /** Query the lists were filtered with last (null forces a re-filter). */
    private String lastQuery = null;

    /** Untouched copies of every filtered list, keyed by list identity. */
    private final Map<List, List> originals = new IdentityHashMap<>();

    public SearchGuiStats(GuiScreen parent, StatFileWriter statFileWriter) {
        super(parent, statFileWriter);
        this.statWriter = statFileWriter;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        Keyboard.enableRepeatEvents(true);

        // The field is rebuilt on each init, so its previous text is read first and put back, and
        // the typed query survives a re-init.
        String old = this.searchField == null ? "" : this.searchField.func_146179_b();

        this.searchField = new GuiTextField(this.field_146289_q, 10, 8, 150, 16);
        this.searchField.func_146203_f(40);
        this.searchField.func_146195_b(true);
        this.searchField.func_146180_a(old);
    }

    @Override
    public void func_146281_b() {
        Keyboard.enableRepeatEvents(false);
        super.func_146281_b();
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        if (this.searchField != null)
            this.searchField.func_146178_a();
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        super.func_73863_a(mouseX, mouseY, partialTicks);
        if (this.searchField == null)
            return;

        this.searchField.func_146194_f();

        // A grey hint is drawn at 14,12, inside the field's 10,8 box, but only while the field is
        // empty and unfocused.
        if (this.searchField.func_146179_b().isEmpty() && !this.searchField.func_146206_l())
            this.field_146289_q.func_78276_b(Lang.tr("qualelix.gui.searchClassic", "Search..."),
                    14, 12, 0x707070);

        // Drawn after the screen and the field, so the tooltip lies on top of them.
        drawFlowTooltip(mouseX, mouseY);
    }

    /**
     * Hovering an item row tells how many of that item were picked up and dropped.
     */
    private void drawFlowTooltip(int mouseX, int mouseY) {
        try {
            GuiSlot slot = currentSlot();
            if (slot == null || this.statWriter == null)
                return;

            // The slot's row index under the mouse. A negative value means no row.
            int index = slot.func_148124_c(mouseX, mouseY);
            if (index < 0)
                return;

            // The same index is checked in each filterable list, and the first list holding a
            // StatCrafting at that index is used. The lists are filtered in place, so the index
            // points at the visible row.
            for (List list : filterableLists(slot)) {
                if (index >= list.size() || !(list.get(index) instanceof StatCrafting))
                    continue;

                Item item = ((StatCrafting) list.get(index)).func_150959_a();
                // A crafting row without an item shows no tooltip, and no other list is tried.
                if (item == null)
                    return;

                List<String> lines = new ArrayList<>();
                lines.add(Lang.tr("qualelix.column.pickedUp", "Picked up") + ": " + formatCount(item, true));
                lines.add(Lang.tr("qualelix.column.dropped", "Dropped") + ": " + formatCount(item, false));
                this.func_146283_a(lines, mouseX, mouseY);
                return;
            }
        } catch (Throwable ignored) {
            // the tooltip is not worth a crash.
        }
    }

    private String formatCount(Item item, boolean picked) {
        StatBase stat = picked ? FlowStats.pickupStat(item) : FlowStats.dropStat(item);
        // A missing stat counts as 0. The number is grouped for the default locale, e.g. 12345
        // becomes "12,345" in an English locale.
        int value = stat == null ? 0 : this.statWriter.func_77444_a(stat);
        return NumberFormat.getIntegerInstance().format(value);
    }

    private GuiSlot currentSlot() throws Exception {
        // Takes the first non-static field declared exactly as GuiSlot that holds a value. slots()
        // also accepts subclasses of GuiSlot.
        for (Field f : GuiStats.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.getType() != GuiSlot.class)
                continue;
            f.setAccessible(true);
            Object value = f.get(this);
            if (value instanceof GuiSlot)
                return (GuiSlot) value;
        }
        return null;
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) {
        // Keys reach the field only while it is focused. Otherwise they go straight to the screen.
        if (this.searchField != null && this.searchField.func_146206_l()) {
            if (keyCode == Keyboard.KEY_ESCAPE) {
                // Escape only unfocuses the field, the screen stays open.
                this.searchField.func_146195_b(false);
                return;
            }
            // Keys the field does not consume still reach the screen below.
            if (this.searchField.func_146201_a(typedChar, keyCode)) {
                applyFilterIfChanged();
                return;
            }
        }
        super.func_73869_a(typedChar, keyCode);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) {
        // The field sees each click first, so it can change its focus, and then the screen handles
        // the click as usual.
        if (this.searchField != null)
            this.searchField.func_146192_a(mouseX, mouseY, button);
        super.func_73864_a(mouseX, mouseY, button);
    }

    @Override
    public void func_146509_g() {
        super.func_146509_g();
        // the tab content was just rebuilt, drop the old bookkeeping and re-apply the query.
        this.originals.clear();
        this.lastQuery = null;
        applyFilterIfChanged();
    }

    private String currentQuery() {
        String text = this.searchField == null ? "" : this.searchField.func_146179_b();
        // Trimmed and lower-cased with the root locale to match textOf, e.g. "  Stone " becomes
        // "stone".
        return text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
    }

    private void applyFilterIfChanged() {
        String query = currentQuery();
        // A keystroke that leaves the trimmed, lower-cased query unchanged, such as a trailing
        // space, does not re-filter.
        if (query.equals(this.lastQuery))
            return;

        this.lastQuery = query;
        applyFilter(query);
    }

    private void applyFilter(String query) {
        try {
            // An empty query gives no tokens, and no tokens match every row, which puts back the
            // full lists. "iron  ore" splits into "iron" and "ore".
            String[] tokens = query.isEmpty() ? new String[0] : query.split("\\s+");

            for (GuiSlot slot : slots()) {
                for (List list : filterableLists(slot)) {
                    // Copies are keyed by list identity. The copy is always the source, so rows
                    // removed by an earlier query come back.
                    List original = this.originals.get(list);
                    if (original == null) {
                        original = new ArrayList<>(list);
                        this.originals.put(list, original);
                    }

                    List filtered = new ArrayList();
                    for (Object row : original) {
                        if (matches(row, tokens))
                            filtered.add(row);
                    }

                    // The slot keeps its reference to this list, so the list is refilled in place
                    // rather than replaced.
                    list.clear();
                    list.addAll(filtered);
                }
            }
        } catch (Throwable ignored) {
            // never break the statistics screen over the search feature.
        }
    }

    /** The distinct GuiSlot instances held in the screen's fields. */
    private List<GuiSlot> slots() throws Exception {
        List<GuiSlot> found = new ArrayList<>();

        for (Field f : GuiStats.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || !GuiSlot.class.isAssignableFrom(f.getType()))
                continue;
            f.setAccessible(true);
            Object value = f.get(this);
            if (!(value instanceof GuiSlot))
                continue;

            // Checked by identity, so a slot held in two fields is filtered only once.
            boolean known = false;
            for (GuiSlot s : found) {
                if (s == value)
                    known = true;
            }
            if (!known)
                found.add((GuiSlot) value);
        }

        return found;
    }

    /**
     * The row lists behind the slot, found by reflection: lists seen before, or lists
     * holding StatCrafting or EntityEggInfo rows. Any other list is left alone.
     */
    private List<List> filterableLists(GuiSlot slot) throws Exception {
        List<List> result = new ArrayList<>();

        // Walks from the slot's class up to, but not including, GuiSlot, so only the fields of the
        // slot's own subclasses are scanned.
        for (Class c = slot.getClass(); c != null && c != GuiSlot.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || !List.class.isAssignableFrom(f.getType()))
                    continue;
                f.setAccessible(true);
                Object value = f.get(slot);
                if (!(value instanceof List))
                    continue;

                List list = (List) value;
                // A list filtered before is kept even when it is now empty. Otherwise a query that
                // hid every row would make the list unreachable, and widening the query could not
                // restore it.
                boolean known = this.originals.containsKey(list);
                boolean rows = !list.isEmpty()
                        && (list.get(0) instanceof StatCrafting || list.get(0) instanceof EntityList.EntityEggInfo);

                if ((known || rows) && !result.contains(list))
                    result.add(list);
            }
        }

        return result;
    }

    private static boolean matches(Object row, String[] tokens) {
        if (tokens.length == 0)
            return true;

        String text = textOf(row);
        // Every token must appear somewhere in the row text, in any order. "ore iron" matches a
        // row whose text contains both words.
        for (String token : tokens) {
            if (!text.contains(token))
                return false;
        }
        return true;
    }

    private static String textOf(Object row) {
        StringBuilder sb = new StringBuilder();
        try {
            if (row instanceof StatCrafting) {
                Item item = ((StatCrafting) row).func_150959_a();
                if (item != null) {
                    try {
                        // A stack with damage 0 supplies the display name, and its unlocalized
                        // name is also translated, so either form can be searched.
                        ItemStack stack = new ItemStack(item, 1, 0);
                        sb.append(stack.func_82833_r()).append(' ');
                        sb.append(I18n.func_135052_a(stack.func_77977_a() + ".name")).append(' ');
                    } catch (Throwable ignored) {
                        // a single item that refuses to be displayed.
                    }
                    // The registry name is appended so a query can match by registry id, even when
                    // building the display name failed.
                    String registryName = Item.field_150901_e.func_148750_c(item);
                    if (registryName != null)
                        sb.append(registryName);
                }
            } else if (row instanceof EntityList.EntityEggInfo) {
                // Both the translated entity name and the raw entity name are searchable.
                String name = EntityList.func_75617_a(((EntityList.EntityEggInfo) row).field_75613_a);
                if (name != null)
                    sb.append(I18n.func_135052_a("entity." + name + ".name")).append(' ').append(name);
            }
        } catch (Throwable ignored) {
            // unreadable row: only the text gathered so far is searched.
        }
        // Lower-cased with the root locale so it compares with the query from currentQuery.
        return sb.toString().toLowerCase(Locale.ROOT);
    }
}
