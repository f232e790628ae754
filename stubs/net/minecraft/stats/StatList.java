// Stand-in for Minecraft's StatList: the statistic arrays by block and item id, and the statistic lists.
package net.minecraft.stats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatList {
    /** mined, by block id */
    public static final StatBase[] field_75934_C = new StatBase[4096];
    /** crafted, used and broken, by item id */
    public static final StatBase[] field_75928_D = new StatBase[32000];
    public static final StatBase[] field_75929_E = new StatBase[32000];
    public static final StatBase[] field_75930_F = new StatBase[32000];
    /** item statistics */
    public static final List<StatBase> field_75938_d = new ArrayList<StatBase>();
    /** mined statistics */
    public static final List<StatBase> field_75939_e = new ArrayList<StatBase>();
    /** every registered statistic */
    public static final List<StatBase> field_75940_b = new ArrayList<StatBase>();
    /** general statistics */
    public static final List<StatBase> field_75941_c = new ArrayList<StatBase>();

    private static final Map<String, StatBase> byId = new HashMap<String, StatBase>();

    static void register(StatBase stat) {
        if (byId.containsKey(stat.field_75975_e)) {
            throw new IllegalStateException("Duplicate stat id: " + stat.field_75975_e);
        }
        byId.put(stat.field_75975_e, stat);
        field_75940_b.add(stat);
    }

    public static StatBase byId(String id) {
        return byId.get(id);
    }
}
