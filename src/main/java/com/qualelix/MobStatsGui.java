package com.qualelix;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.Map;

import net.minecraft.client.gui.achievement.GuiStats;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityList.EntityEggInfo;
import net.minecraftforge.client.event.GuiOpenEvent;

/**
 * Shows the mob statistics of MobStats in the statistics GUI.
 *
 * While the statistics GUI is open, the entries of MobStats are added to EntityList.field_75623_d
 * and EntityList.field_75627_a, and they are removed again when another GUI is opened.
 */
public final class MobStatsGui {

    /** are the entries added to the maps of the game for the lifetime of the statistics GUI */
    private boolean swapped = false;

    /**
     * This state is kept per instance, so one registered instance must see every GUI change.
     */
    @SubscribeEvent
    public void onGuiOpen(GuiOpenEvent event) {
        try {
            boolean statsGui = event.gui instanceof GuiStats;
            // Opening the statistics GUI again while it is already swapped adds nothing twice.
            if (statsGui && !swapped) {
                // create the statistics of the entities with a numeric id if not done yet
                MobStats.buildIdEntities();
                ClientNames.refreshEntityNames();
                // entries already present in the game maps are left alone
                for (Map.Entry<Integer, Class> e : MobStats.internalIds().entrySet()) {
                    if (!EntityList.field_75623_d.containsKey(e.getKey())) {
                        EntityList.field_75623_d.put(e.getKey(), e.getValue());
                    }
                }
                for (Map.Entry<Integer, EntityEggInfo> e : MobStats.guiEggs().entrySet()) {
                    if (!EntityList.field_75627_a.containsKey(e.getKey())) {
                        EntityList.field_75627_a.put(e.getKey(), e.getValue());
                    }
                }
                swapped = true;
            } else if (!statsGui && swapped) {
                for (Map.Entry<Integer, EntityEggInfo> e : MobStats.guiEggs().entrySet()) {
                    // An entry is removed only if it is still this exact egg, so anything put
                    // there by others in the meantime stays.
                    if (EntityList.field_75627_a.get(e.getKey()) == e.getValue()) {
                        EntityList.field_75627_a.remove(e.getKey());
                    }
                }
                for (Map.Entry<Integer, Class> e : MobStats.internalIds().entrySet()) {
                    if (EntityList.field_75623_d.get(e.getKey()) == e.getValue()) {
                        EntityList.field_75623_d.remove(e.getKey());
                    }
                }
                swapped = false;
            }
        } catch (Throwable t) {
        }
    }
}
