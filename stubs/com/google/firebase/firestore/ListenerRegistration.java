// Stand-in for the Firebase SDK's ListenerRegistration: removing it stops the snapshot calls.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
