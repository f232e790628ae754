// Stand-in for Minecraft's own statistics screen: general, blocks, items and mobs lists of the client's statistics.
package net.minecraft.client.gui.achievement;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiSlot;
import net.minecraft.client.gui.IProgressMeter;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.EntityList;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.client.C16PacketClientStatus;
import net.minecraft.stats.StatBase;
import net.minecraft.stats.StatCrafting;
import net.minecraft.stats.StatFileWriter;
import net.minecraft.stats.StatList;

/**
 * Like Minecraft's statistics screen, it requests statistics on setup and builds its lists once
 * they arrive, but it draws them as plain text without item icons or column headers.
 */
public class GuiStats extends GuiScreen implements IProgressMeter {
    private static final int GENERAL = 0;
    private static final int BLOCKS = 1;
    private static final int ITEMS = 2;
    private static final int MOBS = 3;

    protected GuiScreen parent;
    private final StatFileWriter writer;
    private GuiSlot shown;
    private Rows general;
    private Rows blocks;
    private Rows items;
    private Rows mobs;
    private boolean loaded;

    public GuiStats(GuiScreen parent, StatFileWriter writer) {
        this.parent = parent;
        this.writer = writer;
    }

    @Override
    public void func_73866_w_() {
        field_146297_k.func_147114_u().func_147297_a(
                new C16PacketClientStatus(C16PacketClientStatus.EnumState.REQUEST_STATS));
    }

    /** The statistics arrived: the lists are built once. */
    @Override
    public void func_146509_g() {
        if (loaded) {
            return;
        }
        loaded = true;
        general = new Rows(GENERAL, 10);
        general.rows.addAll(StatList.field_75941_c);
        blocks = new Rows(BLOCKS, 20);
        items = new Rows(ITEMS, 20);
        for (StatBase stat : StatList.field_75939_e) {
            if (writer.func_77444_a(stat) > 0) {
                blocks.rows.add(stat);
            }
        }
        for (StatBase stat : StatList.field_75938_d) {
            Item item = ((StatCrafting) stat).func_150959_a();
            if (value(StatList.field_75928_D, item) + value(StatList.field_75929_E, item)
                    + value(StatList.field_75930_F, item) > 0) {
                items.rows.add(stat);
            }
        }
        mobs = new Rows(MOBS, 30);
        for (EntityList.EntityEggInfo egg : EntityList.field_75627_a.values()) {
            if (writer.func_77444_a(egg.field_151512_d) > 0 || writer.func_77444_a(egg.field_151513_e) > 0) {
                mobs.rows.add(egg);
            }
        }
        shown = general;
        String[] labels = {"General", "Blocks", "Items", "Mobs"};
        for (int i = 0; i < labels.length; i++) {
            // Minecraft disables a tab whose list is empty; here all four tab buttons stay
            // enabled.
            field_146292_n.add(new GuiButton(i + 1, field_146294_l / 2 - 160 + i * 80, field_146295_m - 52, 78, 20, labels[i]));
        }
        field_146292_n.add(new GuiButton(0, field_146294_l / 2 - 100, field_146295_m - 28, 200, 20, "Done"));
    }

    @Override
    public boolean func_73868_f() {
        return !loaded;
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == 0) {
            field_146297_k.func_147108_a(parent);
        } else {
            shown = new Rows[] {general, blocks, items, mobs}[button.field_146127_k - 1];
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_73732_a(field_146289_q, "Statistics", field_146294_l / 2, 20, 0xFFFFFF);
        if (!loaded) {
            func_73732_a(field_146289_q, "Downloading statistics...", field_146294_l / 2, field_146295_m / 2, 0xFFFFFF);
        } else {
            ((Rows) shown).draw();
        }
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    private int value(StatBase[] stats, Item item) {
        int id = Item.func_150891_b(item);
        return id >= 0 && id < stats.length && stats[id] != null ? writer.func_77444_a(stats[id]) : 0;
    }

    private final class Rows extends GuiSlot {
        private final int kind;
        private final List<Object> rows = new ArrayList<Object>();

        Rows(int kind, int rowHeight) {
            super(field_146294_l / 2 - 150, field_146294_l / 2 + 150, 32, field_146295_m - 64, rowHeight);
            this.kind = kind;
        }

        @Override
        protected int size() {
            return rows.size();
        }

        void draw() {
            // Rows past the bottom edge are never drawn because this list cannot scroll, unlike
            // Minecraft's.
            for (int i = 0; i < rows.size() && top + i * rowHeight < bottom; i++) {
                int y = top + i * rowHeight + 2;
                Object row = rows.get(i);
                String name;
                String counts;
                if (kind == MOBS) {
                    EntityList.EntityEggInfo egg = (EntityList.EntityEggInfo) row;
                    name = I18n.func_135052_a("entity." + EntityList.func_75617_a(egg.field_75613_a) + ".name");
                    counts = "kills " + writer.func_77444_a(egg.field_151512_d)
                            + ", deaths " + writer.func_77444_a(egg.field_151513_e);
                } else if (kind == GENERAL) {
                    StatBase stat = (StatBase) row;
                    name = stat.func_150951_e().func_150260_c();
                    counts = stat.func_75968_a(writer.func_77444_a(stat));
                } else {
                    Item item = ((StatCrafting) row).func_150959_a();
                    name = new ItemStack(item, 1, 0).func_82833_r();
                    // Block rows show only the mined count; Minecraft's block list also shows
                    // crafted and used counts and lists a block when any of the three is above
                    // zero.
                    counts = kind == BLOCKS ? "mined " + writer.func_77444_a((StatBase) row)
                            : "crafted " + value(StatList.field_75928_D, item) + ", used " + value(StatList.field_75929_E, item)
                                    + ", broken " + value(StatList.field_75930_F, item);
                }
                field_146289_q.func_78276_b(name, left + 2, y, 0xFFFFFF);
                field_146289_q.func_78276_b(counts, right - field_146289_q.func_78256_a(counts), y, 0xFFFFFF);
            }
        }
    }
}
