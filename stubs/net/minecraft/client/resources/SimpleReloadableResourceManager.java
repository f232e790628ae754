// Stand-in for Minecraft's resource manager: a reload loads every domain's en_US.lang into both tables.
package net.minecraft.client.resources;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.util.StringTranslate;

public class SimpleReloadableResourceManager implements IReloadableResourceManager {
    private final List<IResourceManagerReloadListener> listeners = new ArrayList<IResourceManagerReloadListener>();

    /** Registering calls the listener once at once. */
    @Override
    public void func_110542_a(IResourceManagerReloadListener listener) {
        listeners.add(listener);
        listener.func_110549_a(this);
    }

    public void reload(List<String> domains) {
        StringTranslate.clear();
        I18n.locale().table.clear();
        for (String domain : domains) {
            // Only en_US files on the classpath are read; Minecraft also reads the chosen language
            // from resource packs.
            InputStream in = getClass().getResourceAsStream("/assets/" + domain + "/lang/en_US.lang");
            if (in == null) {
                continue;
            }
            Map<String, String> lines = StringTranslate.read(in);
            StringTranslate.add(lines);
            I18n.locale().table.putAll(lines);
        }
        for (IResourceManagerReloadListener listener : listeners) {
            listener.func_110549_a(this);
        }
    }
}
