// Stand-in for Minecraft's EntityList: entity ids, names and spawn eggs; an egg creates the kill statistics.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.stats.StatBase;
import net.minecraft.util.ChatComponentText;

public class EntityList {
    /** id -> class */
    public static final Map<Integer, Class> field_75623_d = new HashMap<Integer, Class>();
    /** class -> name */
    public static final Map<Class, String> field_75626_c = new HashMap<Class, String>();
    /** id -> egg */
    public static final Map<Integer, EntityEggInfo> field_75627_a = new LinkedHashMap<Integer, EntityEggInfo>();

    /** Registers an entity under a name, and under a numeric id unless the id is negative. */
    public static void register(Class cls, String name, int id) {
        field_75626_c.put(cls, name);
        if (id >= 0) {
            field_75623_d.put(id, cls);
        }
    }

    /** The name of the class at that id, or null. */
    public static String func_75617_a(int id) {
        Class cls = field_75623_d.get(id);
        return cls == null ? null : field_75626_c.get(cls);
    }

    public static class EntityEggInfo {
        public final int field_75613_a;
        /** kills of the mob */
        public final StatBase field_151512_d;
        /** deaths by the mob */
        public final StatBase field_151513_e;

        public EntityEggInfo(int id, int primaryColor, int secondaryColor) {
            this.field_75613_a = id;
            String name = func_75617_a(id);
            this.field_151512_d = name == null ? null
                    : new StatBase("stat.killEntity." + name, new ChatComponentText("Kills of " + name)).func_75971_g();
            this.field_151513_e = name == null ? null
                    : new StatBase("stat.entityKilledBy." + name, new ChatComponentText("Killed by " + name)).func_75971_g();
        }
    }
}
