// Stand-in for Minecraft's resource manager: a reload loads every domain's en_US.lang into both tables.
package net.minecraft.client.resources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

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
            InputStream in = getClass().getResourceAsStream("/assets/" + domain + "/lang/en_US.lang");
            if (in == null) {
                continue;
            }
            byte[] bytes = readAll(in);
            StringTranslate.inject(new ByteArrayInputStream(bytes));
            I18n.locale().table.putAll(StringTranslate.read(new ByteArrayInputStream(bytes)));
        }
        for (IResourceManagerReloadListener listener : listeners) {
            listener.func_110549_a(this);
        }
    }

    private static byte[] readAll(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
