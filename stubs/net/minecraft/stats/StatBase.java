// Stand-in for Minecraft's StatBase: an id, a name and a value format; registering puts it into StatList.
package net.minecraft.stats;

import java.util.Locale;

import net.minecraft.util.IChatComponent;

public class StatBase {
    /** a count */
    public static final IStatType field_75980_h = new IStatType() {
        @Override
        public String format(int value) {
            return java.text.NumberFormat.getIntegerInstance(Locale.US).format(value);
        }
    };
    /** a time given in ticks (20 a second) */
    public static final IStatType field_75981_i = new IStatType() {
        @Override
        public String format(int ticks) {
            double seconds = ticks / 20.0;
            if (seconds < 60) return String.format(Locale.ROOT, "%.2f s", seconds);
            if (seconds < 3600) return String.format(Locale.ROOT, "%.2f m", seconds / 60);
            if (seconds < 86400) return String.format(Locale.ROOT, "%.2f h", seconds / 3600);
            return String.format(Locale.ROOT, "%.2f d", seconds / 86400);
        }
    };
    /** a distance given in centimetres */
    public static final IStatType field_75979_j = new IStatType() {
        @Override
        public String format(int cm) {
            if (cm < 100) return cm + " cm";
            if (cm < 100000) return String.format(Locale.ROOT, "%.2f m", cm / 100.0);
            return String.format(Locale.ROOT, "%.2f km", cm / 100000.0);
        }
    };

    public final String field_75975_e;
    private final IChatComponent name;
    private final IStatType type;

    public StatBase(String id, IChatComponent name, IStatType type) {
        this.field_75975_e = id;
        this.name = name;
        this.type = type;
    }

    public StatBase(String id, IChatComponent name) {
        this(id, name, field_75980_h);
    }

    /** Registers the statistic; an id registered already throws. */
    public StatBase func_75971_g() {
        StatList.register(this);
        return this;
    }

    /**
     * Only returns this, while Minecraft's version also marks the statistic as independent.
     */
    public StatBase func_75966_h() {
        return this;
    }

    public IChatComponent func_150951_e() {
        return name;
    }

    public String func_75968_a(int value) {
        return type.format(value);
    }
}
