package com.qualelix;

import cpw.mods.fml.common.FMLLog;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ContainerBeacon;
import net.minecraft.inventory.ContainerBrewingStand;
import net.minecraft.inventory.ContainerChest;
import net.minecraft.inventory.ContainerDispenser;
import net.minecraft.inventory.ContainerFurnace;
import net.minecraft.inventory.ContainerHopper;
import net.minecraft.inventory.ContainerMerchant;
import net.minecraft.inventory.ContainerRepair;
import net.minecraft.inventory.ContainerWorkbench;
import net.minecraft.stats.IStatType;
import net.minecraft.stats.StatBase;
import net.minecraft.stats.StatBasic;
import net.minecraft.stats.StatList;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraftforge.event.entity.player.EntityInteractEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/**
 * The "modern" player statistics, added to the general statistics.
 *
 * Movement, sneaking, sleeping and the opening of windows are counted
 * on the server once every tick of the player.
 */
public final class ModernStats {

    /**
     * Creation order. A statistic that failed to be created is not in this list.
     */
    private static final List<StatBase> all = new ArrayList<StatBase>();
    private static boolean built = false;

    // the statistics
    static StatBase sprint;
    static StatBase crouch;
    static StatBase sneakTime;
    static StatBase sleep;
    static StatBase chest;
    static StatBase enderChest;
    static StatBase trappedChest;
    static StatBase dispenser;
    static StatBase dropper;
    static StatBase hopper;
    static StatBase workbench;
    static StatBase furnace;
    static StatBase brewing;
    static StatBase anvil;
    static StatBase beacon;
    static StatBase villager;

    private ModernStats() {
    }

    public static synchronized void build() {
        if (built) {
            return;
        }
        // Set before the work, so a failure is not retried.
        built = true;
        try {
            sprint = make("sprintOneCm", "Distance Sprinted", StatBase.field_75979_j);
            crouch = make("crouchOneCm", "Distance Crouched", StatBase.field_75979_j);
            sneakTime = make("sneakTime", "Sneak Time", StatBase.field_75981_i);
            sleep = make("sleepInBed", "Times Slept in a Bed", StatBase.field_75980_h);
            chest = make("openChest", "Chests Opened", StatBase.field_75980_h);
            enderChest = make("openEnderchest", "Ender Chests Opened", StatBase.field_75980_h);
            trappedChest = make("triggerTrappedChest", "Trapped Chests Triggered", StatBase.field_75980_h);
            dispenser = make("inspectDispenser", "Dispensers Searched", StatBase.field_75980_h);
            dropper = make("inspectDropper", "Droppers Searched", StatBase.field_75980_h);
            hopper = make("inspectHopper", "Hoppers Searched", StatBase.field_75980_h);
            workbench = make("interactCraftingTable", "Interactions with Crafting Table", StatBase.field_75980_h);
            furnace = make("interactFurnace", "Interactions with Furnace", StatBase.field_75980_h);
            brewing = make("interactBrewingStand", "Interactions with Brewing Stand", StatBase.field_75980_h);
            anvil = make("interactAnvil", "Interactions with Anvil", StatBase.field_75980_h);
            beacon = make("interactBeacon", "Interactions with Beacon", StatBase.field_75980_h);
            villager = make("talkedToVillager", "Talked to Villagers", StatBase.field_75980_h);
            if (!all.isEmpty()) {
                StatsVersion.bump();
            }
            FMLLog.info("[QualeLix] %d general statistics created", all.size());
        } catch (Throwable t) {
            FMLLog.severe("[QualeLix] failed to create the general statistics: %s", t.toString());
        }
    }

    private static StatBase make(String id, String name, IStatType format) {
        try {
            // The key and the translation key are both "stat.qualelix." + id.
            StatBase stat = new StatBasic("stat.qualelix." + id, new ChatComponentTranslation("stat.qualelix." + id), format).func_75966_h().func_75971_g();
            // The contains check prevents listing the same statistic twice in
            // StatList.field_75941_c.
            if (!StatList.field_75941_c.contains(stat)) {
                StatList.field_75941_c.add(stat);
            }
            all.add(stat);
            return stat;
        } catch (Throwable t) {
            FMLLog.warning("[QualeLix] could not create statistic %s: %s", id, t.toString());
            // A null return leaves the field null. add() ignores a null statistic, so counting
            // still works.
            return null;
        }
    }

    public static synchronized List<StatBase> allStats() {
        return new ArrayList<StatBase>(all);
    }

   /**
    * The counting state of one player.
    * It is kept in a weak map, so it goes away together with its player.
    */
   private static final class PlayerState {
      // ticks counted for this player
      int tick = 0;
      // the position from the previous tick
      boolean positioned = false;
      int dimension = 0;
      double x;
      double z;
      // fractions of a centimetre not yet added to the statistics
      double sprintCm = 0;
      double crouchCm = 0;
      // the player was sleeping in the previous tick
      boolean sleeping = false;
      // the window open in the previous tick
      Container container = null;
      // the last right-clicked tracked block and villager, with the tick of the click
      Block pendingBlock = null;
      /**
       * With -100, a player that never clicked is always more than MAX_DELAY ticks past a click,
       * because tick starts at 0.
       */
      int pendingBlockTick = -100;
      int pendingVillagerTick = -100;
   }

   /** a click must open its window within this many ticks to count */
   private static final int MAX_DELAY = 3;
   /** distances recorded for a single tick above this are teleports or a loading, not running */
   private static final double MAX_STEP = 1.5D;

   /**
    * WeakHashMap is not thread-safe, so all access goes through state(), which locks the map.
    */
   private static final Map<EntityPlayerMP, PlayerState> states = new WeakHashMap<EntityPlayerMP, PlayerState>();

   private static PlayerState state(EntityPlayerMP player) {
      synchronized (states) {
         PlayerState st = states.get(player);
         if (st == null) {
            st = new PlayerState();
            states.put(player, st);
         }
         return st;
      }
   }

   /** adds to the statistic of the player; a missing statistic or a non-positive amount is ignored */
   private static void add(EntityPlayerMP player, StatBase stat, int amount) {
      if (stat == null || amount <= 0) {
         return;
      }
      try {
         player.func_71064_a(stat, amount);
      } catch (Throwable t) {
         // counting of the statistics must not crash the game
      }
   }

   /** @return the statistics of opening this window (this block) -> null for a non-tracked window */
   private static StatBase forOpened(Block block, Container container) {
      if (block == Blocks.field_150486_ae) {
         return container instanceof ContainerChest ? chest : null;
      } else if (block == Blocks.field_150447_bR) {
         return container instanceof ContainerChest ? trappedChest : null;
      } else if (block == Blocks.field_150477_bB) {
         return container instanceof ContainerChest ? enderChest : null;
      } else if (block == Blocks.field_150367_z) {
         return container instanceof ContainerDispenser ? dispenser : null;
      } else if (block == Blocks.field_150409_cd) {
         return container instanceof ContainerDispenser ? dropper : null;
      } else if (block == Blocks.field_150438_bZ) {
         return container instanceof ContainerHopper ? hopper : null;
      } else if (block == Blocks.field_150462_ai) {
         return container instanceof ContainerWorkbench ? workbench : null;
      } else if (block == Blocks.field_150460_al || block == Blocks.field_150470_am) {
         return container instanceof ContainerFurnace ? furnace : null;
      } else if (block == Blocks.field_150382_bo) {
         return container instanceof ContainerBrewingStand ? brewing : null;
      } else if (block == Blocks.field_150467_bQ) {
         return container instanceof ContainerRepair ? anvil : null;
      } else if (block == Blocks.field_150461_bJ) {
         return container instanceof ContainerBeacon ? beacon : null;
      } else {
         return null;
      }
   }

   /** @return is it a block that is tracked by the statistics (the click on that will just start the timer) */
   private static boolean isTracked(Block block) {
      // This must list the same blocks as forOpened(). A block left out here never becomes
      // pending.
      return block == Blocks.field_150486_ae
              || block == Blocks.field_150447_bR
              || block == Blocks.field_150477_bB
              || block == Blocks.field_150367_z
              || block == Blocks.field_150409_cd
              || block == Blocks.field_150438_bZ
              || block == Blocks.field_150462_ai
              || block == Blocks.field_150460_al
              || block == Blocks.field_150470_am
              || block == Blocks.field_150382_bo
              || block == Blocks.field_150467_bQ
              || block == Blocks.field_150461_bJ;
   }

   // The events

   /** movement, sneaking, sleeping and the windows are computed once every tick of the player */
   public static final class FmlEvents {

      @SubscribeEvent
      public void onPlayerTick(TickEvent.PlayerTickEvent event) {
         try {
            // The player tick event fires in two phases, so only END is used to count each tick
            // once.
            if (event.phase != TickEvent.Phase.END) {
               return;
            }
            // the player is an EntityPlayerMP only on the server
            if (!(event.player instanceof EntityPlayerMP) || event.player.field_70170_p.field_72995_K) {
               return;
            }
            EntityPlayerMP player = (EntityPlayerMP) event.player;
            PlayerState st = state(player);
            // The tick is advanced before the checks. A click stores this value, so the delay is
            // counted in player ticks.
            st.tick++;
            movement(player, st);
            // every tick spent sneaking counts
            if (player.func_70093_af() && !player.field_70128_L) {
               add(player, sneakTime, 1);
            }
            sleeping(player, st);
            windows(player, st);
         } catch (Throwable t) {
            // counting of the statistics must not crash the game
         }
      }
   }

   /** listens to the interaction of the player with a block and with an entity (separate events, separate capture) */
   public static final class ForgeEvents {

      /**
       * Canceled clicks are not delivered here, because receiveCanceled keeps its default.
       */
      @SubscribeEvent(priority = EventPriority.LOWEST)
      public void onBlockClick(PlayerInteractEvent event) {
         try {
            if (event.action != PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK) {
               return;
            }
            if (!(event.entityPlayer instanceof EntityPlayerMP) || event.world == null || event.world.field_72995_K) {
               return;
            }
            Block block = event.world.func_147439_a(event.x, event.y, event.z);
            if (!isTracked(block)) {
               return;
            }
            PlayerState st = state((EntityPlayerMP) event.entityPlayer);
            st.pendingBlock = block;
            st.pendingBlockTick = st.tick;
         } catch (Throwable t) {
            // counting of the statistics must not crash the game
         }
      }

      @SubscribeEvent(priority = EventPriority.LOWEST)
      public void onEntityClick(EntityInteractEvent event) {
         try {
            if (!(event.entityPlayer instanceof EntityPlayerMP) || event.entityPlayer.field_70170_p.field_72995_K) {
               return;
            }
            if (!(event.target instanceof EntityVillager)) {
               return;
            }
            PlayerState st = state((EntityPlayerMP) event.entityPlayer);
            st.pendingVillagerTick = st.tick;
         } catch (Throwable t) {
            // counting of the statistics must not crash the game
         }
      }
   }

   /** distance sprinted, distance crouched, teleports and world changes do not count */
   private static void movement(EntityPlayerMP player, PlayerState st) {
      // On the first tick, or after a dimension change, the position is only recorded, so the jump
      // into another world adds no distance.
      if (!st.positioned || st.dimension != player.field_71093_bK) {
         st.positioned = true;
         st.dimension = player.field_71093_bK;
         st.x = player.field_70165_t;
         st.z = player.field_70161_v;
         return;
      }
      double dx = player.field_70165_t - st.x;
      double dz = player.field_70161_v - st.z;
      // The position is updated before the range check, so after a teleport the next tick measures
      // from the new place.
      st.x = player.field_70165_t;
      st.z = player.field_70161_v;
      double distance = Math.sqrt(dx * dx + dz * dz);
      // A zero step adds nothing. A step above 1.5 blocks in one tick is taken as a teleport or a
      // loading and is not counted.
      if (distance <= 0D || distance > MAX_STEP) {
         return;
      }
      // only on the ground, not in water, not riding, not flying, not on a ladder and not sleeping
      if (!player.field_70128_L && player.field_70122_E && !player.func_70090_H() && player.field_70154_o == null
              && !player.field_71075_bZ.field_75100_b) {
         if (player.func_70617_f_() || player.func_70608_bn()) {
            return;
         }
         // Sprinting wins over sneaking, so a tick counts for at most one of the two.
         if (player.func_70051_ag()) {
            st.sprintCm += distance * 100D;
            // Blocks are turned into centimetres, and the fraction is carried over. For example,
            // 0.2856 blocks gives 28.56, so 28 is added and 0.56 kept. The next equal step gives
            // 29.12, so 29 is added and 0.12 kept.
            int whole = (int) st.sprintCm;
            if (whole > 0) {
               add(player, sprint, whole);
               st.sprintCm -= whole;
            }
         } else if (player.func_70093_af()) {
            st.crouchCm += distance * 100D;
            int whole = (int) st.crouchCm;
            if (whole > 0) {
               add(player, crouch, whole);
               st.crouchCm -= whole;
            }
         }
      }
   }

   /** counts every time the player starts sleeping */
   private static void sleeping(EntityPlayerMP player, PlayerState st) {
      boolean nowSleeping = player.func_70608_bn();
      // Only the change from awake to sleeping counts, so staying in bed adds nothing more.
      if (nowSleeping && !st.sleeping) {
         add(player, sleep, 1);
      }
      st.sleeping = nowSleeping;
   }

   /** the change of the open window of the player + the statistics from it */
   private static void windows(EntityPlayerMP player, PlayerState st) {
      // the inventory of the player itself makes up no statistic
      Container container = player.field_71070_bA == player.field_71069_bz ? null : player.field_71070_bA;
      // Only a newly opened window counts, so keeping one window open counts once.
      if (container != null && container != st.container) {
         // The pending block is used up only when the window fits that block. A window that does
         // not fit leaves it pending until it expires.
         if (st.pendingBlock != null && st.tick - st.pendingBlockTick <= MAX_DELAY) {
            StatBase stat = forOpened(st.pendingBlock, container);
            if (stat != null) {
               add(player, stat, 1);
               st.pendingBlock = null;
            }
         }
         // The villager click is reset, so one click counts for one trade window at most.
         if (container instanceof ContainerMerchant && st.tick - st.pendingVillagerTick <= MAX_DELAY) {
            add(player, villager, 1);
            st.pendingVillagerTick = -100;
         }
      }
      st.container = container;
      // A click expires after MAX_DELAY ticks. A click at tick 10 can count for a window up to
      // tick 13 and is cleared at tick 14.
      if (st.pendingBlock != null && st.tick - st.pendingBlockTick > MAX_DELAY) {
         st.pendingBlock = null;
      }
   }
}
