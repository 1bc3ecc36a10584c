// Stand-in for the Firebase SDK's FirebaseApp: a process-wide registry of named apps.
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseApp {

    private static final Map<String, FirebaseApp> sApps = new LinkedHashMap<>();

    private final String mName;

    private FirebaseApp(String name) {
        mName = name;
    }

    /**
     * Registers a new app under the name. A name can be used only once per process.
     */
    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        synchronized (sApps) {
            if (sApps.containsKey(name)) {
                throw new IllegalStateException("FirebaseApp name " + name + " already exists!");
            }
            FirebaseApp app = new FirebaseApp(name);
            sApps.put(name, app);
            return app;
        }
    }

    public static List<FirebaseApp> getApps(Context context) {
        synchronized (sApps) {
            return new ArrayList<>(sApps.values());
        }
    }

    /**
     * Throws when no app of that name was initialized.
     */
    public static FirebaseApp getInstance(String name) {
        synchronized (sApps) {
            FirebaseApp app = sApps.get(name);
            if (app == null) {
                throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
            }
            return app;
        }
    }

    public String getName() {
        return mName;
    }
}
