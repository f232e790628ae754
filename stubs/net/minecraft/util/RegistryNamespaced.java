// Stand-in for Minecraft's RegistryNamespaced: a numeric id and a "modid:name" per entry, iterated in id order.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class RegistryNamespaced<T> implements Iterable<T> {
    private final TreeMap<Integer, T> byId = new TreeMap<Integer, T>();
    private final Map<T, Integer> ids = new IdentityHashMap<T, Integer>();
    private final Map<T, String> names = new IdentityHashMap<T, String>();

    @Override
    public Iterator<T> iterator() {
        return new ArrayList<T>(byId.values()).iterator();
    }

    /** The registry name, or null for an object that is not registered. */
    public String func_148750_c(Object object) {
        return names.get(object);
    }

    public void register(int id, String name, T object) {
        if (byId.containsKey(id)) {
            throw new IllegalArgumentException("id " + id + " is taken");
        }
        byId.put(id, object);
        ids.put(object, id);
        names.put(object, name);
    }

    public int id(Object object) {
        Integer id = ids.get(object);
        return id == null ? -1 : id;
    }

    public T byName(String name) {
        for (T object : byId.values()) {
            if (name.equals(names.get(object))) {
                return object;
            }
        }
        return null;
    }

    /** Gives the object a new id (a remap). */
    public void remap(T object, int id) {
        byId.remove(ids.get(object));
        byId.put(id, object);
        ids.put(object, id);
    }
}
