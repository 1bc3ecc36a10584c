// Stand-in for the Firebase SDK's FirebaseInstanceId: a push token made on the device and kept for the process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();

    private String mToken;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return sInstance;
    }

    /**
     * Makes a token on first use; the same one comes back until deleteInstanceId.
     */
    public synchronized String getToken() {
        if (mToken == null) {
            mToken = UUID.randomUUID().toString();
        }
        return mToken;
    }

    /**
     * Forgets the token, so the next getToken gives a new one.
     */
    public synchronized void deleteInstanceId() {
        mToken = null;
    }
}
