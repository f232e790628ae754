// The example: plays the host's part (the game, FML's loader, another mod and the player) and runs a session script.
package com.qualelix.example;

import com.qualelix.QualeLix;
import com.qualelix.api.QualeLixAPI;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.achievement.GuiStats;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Bootstrap;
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
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.StatBase;
import net.minecraft.stats.StatList;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.EntityInteractEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.WorldEvent;

import org.lwjgl.input.Mouse;

/**
 * One Example holds the whole session: the world, the player, the client once a client load has
 * made one, and counters for block ids, item ids and file edit times. Each script line goes
 * through run, which strips comments and catches errors, then to act, which handles game-side
 * actions itself and hands every other first word to screenAction.
 */
public final class Example {

    /** An entity of another mod with a name and no numeric id. */
    public static class Troll extends EntityLivingBase {
        public Troll(World world) {
            super(world);
        }
    }

    /** An entity of another mod with a numeric id and no egg. */
    public static class Warg extends EntityLivingBase {
        public Warg(World world) {
            super(world);
        }
    }

    /**
     * Everything the session prints goes here: echoed lines, errors, screen changes and drawn
     * text. The tests read it back from this stream.
     */
    private final PrintStream out;
    /**
     * Built on the "world" folder, which the constructor deletes first.
     */
    private final World world = new World(new File("world"), 0, false);
    /**
     * The one player every action acts on. The constructor puts it in the server's player list.
     */
    public final EntityPlayerMP player = new EntityPlayerMP(world, "Player");
    /**
     * The parent screen handed to the statistics screen. screenName tells it apart by identity and
     * prints "pause menu" when the game returns to it.
     */
    private final GuiScreen pauseMenu = new GuiScreen();
    /**
     * Null until a plain "load" line creates it, and screenAction refuses to run while it is null.
     */
    private Minecraft mc;
    /**
     * Each "block" line takes this id and moves it on, so the first two blocks get 200 and 201.
     */
    private int nextBlockId = 200;
    /**
     * The same for "item" lines, counting up from 4096.
     */
    private int nextItemId = 4096;
    /**
     * The number of seconds added to the clock for the next file edit. It grows with each edit, so
     * the first edit is stamped one second ahead and the second two seconds ahead.
     */
    private int edits = 1;

    /** Sets the game up with its vanilla content and the other mod's entities, in a clean run folder. */
    public Example(PrintStream out) {
        this.out = out;
        // Rule files and world data from an earlier run are removed, so each session starts from
        // nothing.
        delete(new File("config"));
        delete(new File("world"));
        // The vanilla content is set up before the other mod's entities are registered beside it.
        Bootstrap.setUp();
        // Troll is registered with -1, so only its name "mymod.Troll" identifies it.
        EntityList.register(Troll.class, "mymod.Troll", -1);
        EntityList.register(Warg.class, "Warg", 201);
        // The player starts in the server's list. "logout" removes it from this same list and
        // "login" puts it back.
        new MinecraftServer().func_71203_ab().field_72404_b.add(player);
    }

    public static void main(String[] args) throws Exception {
        Example example = new Example(System.out);
        // Without an argument, the script path is relative to the working directory.
        String script = args.length > 0 ? args[0] : "../example/session.txt";
        // Lines run in order. A failing line prints an error and the next line still runs, because
        // run catches exceptions.
        for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
            example.run(line);
        }
    }

    /** Runs one line of a session script. */
    public void run(String line) {
        // Drops a # comment that starts the line or follows whitespace. "kill Zombie  # twice"
        // becomes "kill Zombie", while a # inside a word stays.
        line = line.replaceAll("(^|\\s)#.*", "").trim();
        if (line.isEmpty()) {
            return;
        }
        out.println("> " + line);
        String[] w = line.split("\\s+");
        try {
            // Any exception becomes an "error:" line and the session goes on. The tests' Host
            // fails a test on that text.
            act(w, line);
        } catch (Exception e) {
            out.println("error: " + e);
        }
    }

    private void act(String[] w, String line) throws Exception {
        // The count for actions that take one: the third word when it is all digits, else 1.
        // "craft mymod:ruby 3" gives 3 and "toss mymod:ruby" gives 1. "walk 5 10" gives 10 here,
        // although move reads its own words.
        int n = w.length > 2 && w[2].matches("\\d+") ? Integer.parseInt(w[2]) : 1;
        switch (w[0]) {
            case "block":
                // The block is registered under its full name with the next block id.
                Block.register(nextBlockId++, w[1]);
                break;
            case "item":
                // The Item gets the part after the colon as its own name: "blueGemStone" for
                // "mymod:blueGemStone", or the whole name when there is no colon. Its second
                // argument is true when the line has a third word.
                Item.register(nextItemId++, w[1], new Item(w[1].substring(w[1].indexOf(':') + 1), w.length > 2));
                break;
            case "load":
                // "load" alone loads as a client. Any second word, as in "load server", loads
                // without one and leaves mc null.
                boolean client = w.length == 1;
                if (client) {
                    // The client and its serverPlayer link exist before Loader.load runs, and they
                    // stay for the later screen actions.
                    mc = new Minecraft();
                    mc.func_147114_u().serverPlayer = player;
                }
                Loader.load(QualeLix.class, client);
                // Shows which proxy the load chose.
                out.println("proxy: " + QualeLix.proxy.getClass().getSimpleName());
                break;
            case "remap":
                Item item = item(w[1]);
                // An item that places a block moves together with its block, so both registries
                // give the new id from the third word. Loader.remapped runs only after both have
                // moved.
                Block block = Block.func_149634_a(item);
                if (block != null) {
                    Block.field_149771_c.remap(block, Integer.parseInt(w[2]));
                }
                Item.field_150901_e.remap(item, Integer.parseInt(w[2]));
                Loader.remapped();
                break;
            case "api":
                api(w);
                break;
            case "file":
                file(w, line);
                break;
            case "dump":
                // A TreeMap sorts the dump by stat id, and stats still at zero are left out.
                Map<String, Integer> values = new TreeMap<String, Integer>();
                for (Map.Entry<StatBase, Integer> e : player.func_147099_x().values.entrySet()) {
                    if (e.getValue() != 0) {
                        values.put(e.getKey().field_75975_e, e.getValue());
                    }
                }
                for (Map.Entry<String, Integer> e : values.entrySet()) {
                    out.println("  " + e.getKey() + " = " + e.getValue());
                }
                break;
            case "mine":
                // The item's block gives the block id that indexes the mined stat array, so "mine"
                // takes a block's item name.
                player.func_71064_a(StatList.field_75934_C[Block.func_149682_b(Block.func_149634_a(item(w[1])))], n);
                break;
            case "craft":
            case "use":
            case "break":
                // The first word picks the crafted, used or broken stats. Each array is indexed by
                // the item's numeric id.
                StatBase[] stats = w[0].equals("craft") ? StatList.field_75928_D
                        : w[0].equals("use") ? StatList.field_75929_E : StatList.field_75930_F;
                player.func_71064_a(stats[Item.func_150891_b(item(w[1]))], n);
                break;
            case "kill":
            case "killedby":
                // "kill" makes the player the killer, and "killedby" makes the mob kill the
                // player.
                kill(w[1], w[0].equals("kill"));
                break;
            case "pickup":
                EntityItem lying = new EntityItem(world, new ItemStack(item(w[1]), n, 0));
                // The Forge event sees the whole stack of n before anything is taken.
                MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, lying));
                // What stays on the ground is the fourth word, or 0 when there is none, and the
                // FML event after this sees that rest. "pickup mymod:ruby 64 40" shows 64, then
                // 40, and the tests expect 24 picked up.
                lying.func_92059_d().field_77994_a = w.length > 3 ? Integer.parseInt(w[3]) : 0;
                FMLCommonHandler.instance().bus().post(new PlayerEvent.ItemPickupEvent(player, lying));
                break;
            case "toss":
                MinecraftForge.EVENT_BUS.post(new ItemTossEvent(new EntityItem(world, new ItemStack(item(w[1]), n, 0)), player));
                break;
            case "walk":
            case "sprint":
            case "sneak":
                move(w);
                break;
            case "sleep":
                // Three ticks asleep, then one awake tick, so the handlers see the sleep end.
                player.sleeping = true;
                tick(3);
                player.sleeping = false;
                tick(1);
                break;
            case "open":
                // A block is placed at 0, 64, 0, so the right-click event below points at a real
                // block of that kind.
                world.setBlock(0, 64, 0, Block.func_149634_a(item(w[1])));
                MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent(player,
                        PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK, 0, 64, 0, world));
                window(windowOf(w[1]));
                break;
            case "trade":
                // The interact event names a new villager, and a merchant window follows as it
                // would in a real trade.
                MinecraftForge.EVENT_BUS.post(new EntityInteractEvent(player, new EntityVillager(world)));
                window(new ContainerMerchant());
                break;
            case "save":
                MinecraftForge.EVENT_BUS.post(new WorldEvent.Save(world));
                break;
            case "logout":
                // The event goes out while the player is still in the server's list. "login" adds
                // first and posts after, so the player is listed while either event is handled.
                FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedOutEvent(player));
                MinecraftServer.func_71276_C().func_71203_ab().field_72404_b.remove(player);
                break;
            case "login":
                MinecraftServer.func_71276_C().func_71203_ab().field_72404_b.add(player);
                FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedInEvent(player));
                break;
            case "entities":
                // Both key sets are copied into TreeMaps, so they print sorted.
                out.println("  ids: " + new TreeMap<Integer, Class>(EntityList.field_75623_d).keySet()
                        + ", eggs: " + new TreeMap<Integer, Object>(EntityList.field_75627_a).keySet());
                break;
            case "wipe":
                // Clears every stat value of the player, whether counted or not.
                player.func_147099_x().values.clear();
                break;
            default:
                // Any other first word is a screen action.
                screenAction(w, line);
        }
    }

    private void screenAction(String[] w, String line) {
        // Screen actions need the client that a plain "load" creates.
        if (mc == null) {
            throw new IllegalStateException("no client: '" + w[0] + "' needs 'load' on a client");
        }
        GuiScreen before = mc.screen;
        // With no screen open, only stats, draw and reload can run. Anything else prints a note
        // and changes nothing, without an error.
        if (before == null && !Arrays.asList("stats", "draw", "reload").contains(w[0])) {
            out.println("  (no screen is open)");
            return;
        }
        switch (w[0]) {
            case "stats":
                // The statistics screen opens with pauseMenu as its parent, so leaving it prints
                // "screen: pause menu".
                mc.func_147108_a(new GuiStats(pauseMenu, mc.stats));
                break;
            case "click":
                // A click is a press and a release at the same spot, both with button 0.
                mouse(w, 0, true);
                mouse(w, 0, false);
                break;
            case "press":
            case "release":
                mouse(w, 0, w[0].equals("press"));
                break;
            case "drag":
                // Button -1 with no press, so the event only moves the pointer. This drags
                // whatever an earlier press holds.
                mouse(w, -1, false);
                break;
            case "wheel":
                // The wheel delta comes at the pointer's last position. The stored wheel value is
                // reset after the screen has handled it, so no later event repeats it.
                Mouse.event(Mouse.x, Mouse.y, -1, false, Integer.parseInt(w[1]));
                mc.screen.func_146274_d();
                Mouse.wheel = 0;
                break;
            case "type":
                // Types the text after "type " one char at a time with key code 0, keeping the
                // spaces inside it. "type ingot copper" types "ingot copper".
                for (char c : line.substring(5).toCharArray()) {
                    mc.screen.keyTyped(c, 0);
                }
                break;
            case "key":
                // These are LWJGL key codes: escape is 1 and enter is 28. Any other name sends 14,
                // the backspace code, which the tests use as "key backspace".
                mc.screen.keyTyped('\0', w[1].equals("escape") ? 1 : w[1].equals("enter") ? 28 : 14);
                break;
            case "draw":
                // A position needs both numbers. "draw" alone and "draw 5" both draw with the
                // pointer at -1, -1.
                draw(w.length > 2 ? Integer.parseInt(w[1]) : -1, w.length > 2 ? Integer.parseInt(w[2]) : -1);
                break;
            case "reload":
                mc.refreshResources();
                break;
            default:
                throw new IllegalArgumentException("unknown action " + w[0]);
        }
        if (mc.screen != before) {
            out.println("screen: " + screenName());
        }
        if (mc.screen != null && !w[0].equals("draw")) {   // the game draws a frame between inputs
            frame(Mouse.x, Mouse.y);
        }
    }

    private String screenName() {
        // Returns "none", "pause menu" when the screen is pauseMenu itself, or else the screen's
        // class name.
        return mc.screen == null ? "none" : mc.screen == pauseMenu ? "pause menu" : mc.screen.getClass().getSimpleName();
    }

    private void mouse(String[] w, int button, boolean down) {
        if (mc.screen != null) {   // a click can close the screen before its release
            // The position comes from the second and third words, and the screen handles the event
            // at once.
            Mouse.event(Integer.parseInt(w[1]), Integer.parseInt(w[2]), button, down, 0);
            mc.screen.func_146274_d();
        }
    }

    /** Draws the open screen and prints the recorded text in reading order. */
    private void draw(int mouseX, int mouseY) {
        // The name prints even with no screen, as "[none]".
        out.println("  [" + screenName() + "]");
        if (mc.screen == null) {
            return;
        }
        List<FontRenderer.Text> texts = frame(mouseX, mouseY);
        // Reading order: top to bottom by y, then left to right by x within a line.
        Collections.sort(texts, new Comparator<FontRenderer.Text>() {
            @Override
            public int compare(FontRenderer.Text a, FontRenderer.Text b) {
                return a.y != b.y ? a.y - b.y : a.x - b.x;
            }
        });
        for (FontRenderer.Text text : texts) {
            // Each line holds x and y in four-wide columns, then the text with every § and the
            // char after it removed. Host's pattern reads this layout back.
            out.println(String.format("  %4d %4d  %s", text.x, text.y, text.text.replaceAll("\u00a7.", "")));
        }
    }

    /** Draws one frame of the open screen; the text it drew. */
    private List<FontRenderer.Text> frame(int mouseX, int mouseY) {
        // Emptied first, so the returned list holds only this frame's text. A copy is returned
        // because the next frame clears drawn again.
        mc.font.drawn.clear();
        mc.screen.func_73863_a(mouseX, mouseY, 0);
        return new ArrayList<FontRenderer.Text>(mc.font.drawn);
    }

    private void api(String[] w) {
        // The words after the call name. "api merge apimod:a apimod:b" gives rest as apimod:a,
        // apimod:b, so apimod:a is the first argument and the others follow it.
        String[] rest = Arrays.copyOfRange(w, 2, w.length);
        if (w[1].equals("merge")) {
            QualeLixAPI.mergeItems(rest[0], Arrays.copyOfRange(rest, 1, rest.length));
        } else if (w[1].equals("pairs")) {
            QualeLixAPI.mergePairs(rest[0], rest[1]);
        } else if (w[1].equals("hide")) {
            QualeLixAPI.hideItems(rest[0]);
        } else if (w[1].equals("name")) {
            // The name words are joined with single spaces.
            QualeLixAPI.setItemName(rest[0], String.join(" ", Arrays.copyOfRange(rest, 1, rest.length)));
        } else if (w[1].equals("backup")) {
            // backup gets every remaining word, possibly none.
            QualeLixAPI.backupStats(rest);
        } else {
            throw new IllegalArgumentException("unknown api call " + w[1]);
        }
    }

    private void file(String[] w, String line) throws Exception {
        // Relative paths resolve against the working directory, like the config folder the
        // constructor deletes.
        File file = new File(w[1]);
        file.getAbsoluteFile().getParentFile().mkdirs();
        // With only a path, the file opens without append and nothing is written, which empties
        // it. With more words, the text is appended.
        FileWriter writer = new FileWriter(file, w.length > 2);
        try {
            if (w.length > 2) {
                // Writes the line's text after the path, trimmed, with inner spacing as typed.
                // "file config/qualelix-merge.txt name mymod:ruby   Red   Gem" appends "name
                // mymod:ruby   Red   Gem".
                writer.write(line.substring(line.indexOf(w[1]) + w[1].length()).trim() + "\n");
            }
        } finally {
            writer.close();
        }
        // A new modification time for every edit, as a player's edits seconds apart would have.
        file.setLastModified(System.currentTimeMillis() + 1000L * edits++);
    }

    private static Item item(String name) {
        // A missing name throws here, so the line ends as an error rather than failing later on a
        // null.
        Item item = Item.field_150901_e.byName(name);
        if (item == null) {
            throw new IllegalArgumentException("no item " + name);
        }
        return item;
    }

    private void kill(String mob, boolean byPlayer) throws Exception {
        Class cls = null;
        // Finds the class by its registered name. With two classes under one name, the last one
        // seen wins.
        for (Map.Entry<Class, String> e : EntityList.field_75626_c.entrySet()) {
            if (e.getValue().equals(mob)) {
                cls = e.getKey();
            }
        }
        if (cls == null) {
            throw new IllegalArgumentException("no mob " + mob);
        }
        // Each mob class needs a constructor that takes only a World, as Troll and Warg have.
        EntityLivingBase entity = (EntityLivingBase) cls.getConstructor(World.class).newInstance(world);
        // The game counts on the egg of the mob's numeric id, when it has one.
        for (Map.Entry<Integer, Class> e : EntityList.field_75623_d.entrySet()) {
            EntityList.EntityEggInfo egg = EntityList.field_75627_a.get(e.getKey());
            if (e.getValue() == cls && egg != null) {
                // "kill" counts the egg's first stat and "killedby" its second. Troll has no
                // numeric id and Warg's id 201 has no egg, so neither counts here.
                player.func_71064_a(byPlayer ? egg.field_151512_d : egg.field_151513_e, 1);
            }
        }
        // For a kill, the mob dies with the player as the source. For killed-by, the player dies
        // with the mob as the source.
        Entity killer = byPlayer ? player : entity;
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(byPlayer ? entity : player, new DamageSource(killer)));
    }

    /** The player moves that far on the ground, after a tick standing still. */
    private void move(String[] w) {
        double blocks = Double.parseDouble(w[1]);
        // Without a tick count, it takes one tick per started block. "walk 2.5" takes 3 ticks of
        // about 0.83 blocks each, and "sneak 1 2" takes 2 ticks of 0.5.
        int ticks = w.length > 2 ? Integer.parseInt(w[2]) : (int) Math.ceil(blocks);
        // The still tick comes before the sprint and sneak flags are set.
        tick(1);
        player.sprinting = w[0].equals("sprint");
        player.sneaking = w[0].equals("sneak");
        for (int i = 0; i < ticks; i++) {
            // The equal shares add up to the whole distance, give or take rounding.
            player.field_70165_t += blocks / ticks;
            tick(1);
        }
        // The flags are cleared, so later actions start from standing.
        player.sprinting = false;
        player.sneaking = false;
    }

    /** The player's ticks: PlayerTickEvent START and END each. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            // START always comes before END within a tick.
            FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
    }

    /** The window opens on the next tick and closes on the one after. */
    private void window(Container container) {
        if (container != null) {
            // Null leaves the container unchanged, so a block without a known window opens
            // nothing.
            player.field_71070_bA = container;
        }
        tick(1);
        // Goes back to the player's own container, and one more tick lets the close be seen.
        player.field_71070_bA = player.field_71069_bz;
        tick(1);
    }

    private static Container windowOf(String block) {
        // Only the path after the namespace counts. "minecraft:trapped_chest" ends with "chest"
        // and gives a chest window, and "lit_furnace" gives a furnace window.
        String name = block.substring(block.indexOf(':') + 1);
        if (name.endsWith("chest")) return new ContainerChest();
        if (name.equals("dispenser") || name.equals("dropper")) return new ContainerDispenser();
        if (name.equals("hopper")) return new ContainerHopper();
        if (name.equals("crafting_table")) return new ContainerWorkbench();
        if (name.endsWith("furnace")) return new ContainerFurnace();
        if (name.equals("brewing_stand")) return new ContainerBrewingStand();
        if (name.equals("anvil")) return new ContainerRepair();
        if (name.equals("beacon")) return new ContainerBeacon();
        // Any other block has no window.
        return null;
    }

    private static void delete(File file) {
        // listFiles is null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first because only an empty folder can be deleted. A failed delete is
        // ignored.
        file.delete();
    }
}
