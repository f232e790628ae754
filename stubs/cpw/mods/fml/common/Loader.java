// Stand-in for FML's loader: does FML's part for a @Mod class (proxy, init, load complete, id mapping).
package cpw.mods.fml.common;

import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLLoadCompleteEvent;
import cpw.mods.fml.common.event.FMLModIdMappingEvent;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public final class Loader {
    private static final List<Object> mods = new ArrayList<Object>();
    private static final List<String> domains = new ArrayList<String>();

    private Loader() {
    }

    /** Loads the mod on a client (with its resources reloaded afterwards) or on a dedicated server. */
    public static Object load(Class<?> modClass, boolean client) throws Exception {
        Object mod = modClass.newInstance();
        for (Field field : modClass.getDeclaredFields()) {
            SidedProxy proxy = field.getAnnotation(SidedProxy.class);
            if (proxy != null) {
                field.setAccessible(true);
                field.set(mod, Class.forName(client ? proxy.clientSide() : proxy.serverSide()).newInstance());
            }
        }
        mods.add(mod);
        domains.add(modClass.getAnnotation(Mod.class).modid());
        fire(new FMLInitializationEvent());
        fire(new FMLLoadCompleteEvent());
        if (client) {
            Minecraft.func_71410_x().refreshResources();
        }
        return mod;
    }

    /** The ids changed: FML's id-mapping event. */
    public static void remapped() throws Exception {
        fire(new FMLModIdMappingEvent());
    }

    /** "minecraft" and the id of every loaded mod: the domains whose lang files a reload reads. */
    public static List<String> domains() {
        List<String> all = new ArrayList<String>();
        all.add("minecraft");
        all.addAll(domains);
        return all;
    }

    private static void fire(Object event) throws Exception {
        for (Object mod : mods) {
            for (Method method : mod.getClass().getMethods()) {
                if (method.isAnnotationPresent(Mod.EventHandler.class)
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(mod, event);
                    } catch (InvocationTargetException e) {
                        throw (Exception) e.getCause();
                    }
                }
            }
        }
    }
}
