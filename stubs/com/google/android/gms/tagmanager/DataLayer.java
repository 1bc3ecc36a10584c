// Stand-in for Google Play services' DataLayer: merges every pushed map into one model that can be read back.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class DataLayer {

    private final Map<String, Object> mModel = new HashMap<>();

    DataLayer() {
    }

    /**
     * Builds a map from alternating keys and values.
     */
    public static Map<String, Object> mapOf(Object... objects) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < objects.length; i += 2) {
            map.put((String) objects[i], objects[i + 1]);
        }
        return map;
    }

    public synchronized void push(Map<String, Object> update) {
        mModel.putAll(update);
    }

    /**
     * Pushes the update together with the event name under "event".
     */
    public void pushEvent(String eventName, Map<String, Object> update) {
        Map<String, Object> event = new HashMap<>(update);
        event.put("event", eventName);
        push(event);
    }

    /**
     * The last value pushed for the key, or null.
     */
    public synchronized Object get(String key) {
        return mModel.get(key);
    }
}
