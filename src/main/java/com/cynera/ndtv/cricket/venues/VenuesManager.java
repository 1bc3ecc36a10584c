package com.cynera.ndtv.cricket.venues;

/**
 * @brief Singleton class for the venues module.
 */
public class VenuesManager {

    /**
     * Created lazily on the first getInstance call; every later call returns that same instance.
     */
    private static VenuesManager sManager;

    private VenuesManager() {
    }

    public static VenuesManager getInstance() {

        if (sManager == null) {
            sManager = new VenuesManager();
        }
        return sManager;
    }
}
