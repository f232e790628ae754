// Stand-in for Minecraft's client: its screen, statistics, resources and renderers; it draws nothing.
package net.minecraft.client;

import cpw.mods.fml.common.Loader;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.SimpleReloadableResourceManager;
import net.minecraft.stats.StatFileWriter;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static Minecraft instance;

    /** the window size in pixels */
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    public GuiScreen screen;
    public final StatFileWriter stats = new StatFileWriter();
    public final FontRenderer font = new FontRenderer();
    public final RenderItem itemRender = new RenderItem();
    private final SimpleReloadableResourceManager resources = new SimpleReloadableResourceManager();
    private final TextureManager textures = new TextureManager();
    private final NetHandlerPlayClient net = new NetHandlerPlayClient(this);

    public Minecraft() {
        instance = this;
    }

    public static Minecraft func_71410_x() {
        return instance;
    }

    public IResourceManager func_110442_L() {
        return resources;
    }

    public TextureManager func_110434_K() {
        return textures;
    }

    public NetHandlerPlayClient func_147114_u() {
        return net;
    }

    /** Shows a screen (null closes it); GuiOpenEvent listeners may replace it. */
    public void func_147108_a(GuiScreen gui) {
        // Null simply closes the screen here; the game opens its main menu instead when no world
        // is loaded.
        GuiOpenEvent event = new GuiOpenEvent(gui);
        // A canceled event is ignored here, while Forge's Minecraft returns and leaves the screen
        // unchanged.
        MinecraftForge.EVENT_BUS.post(event);
        if (screen != null) {
            screen.func_146281_b();
        }
        screen = event.gui;
        if (screen != null) {
            ScaledResolution scaled = new ScaledResolution(this, field_71443_c, field_71440_d);
            screen.setUp(this, scaled.width, scaled.height);
        }
    }

    public void refreshResources() {
        resources.reload(Loader.domains());
    }
}
