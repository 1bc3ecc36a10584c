// Stand-in for the Firebase SDK's firestore EventListener: receives a value or the error that stopped it.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
