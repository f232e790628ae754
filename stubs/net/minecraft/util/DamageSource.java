// Stand-in for Minecraft's DamageSource: what an entity died of, and who killed it.
package net.minecraft.util;

import net.minecraft.entity.Entity;

public class DamageSource {
    private final Entity killer;

    public DamageSource(Entity killer) {
        this.killer = killer;
    }

    public Entity func_76346_g() {
        return killer;
    }
}
