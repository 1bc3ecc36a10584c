// Stand-in for the Firebase SDK's FirebaseFirestore: an in-process document store per FirebaseApp, whose snapshot listeners are called on the main looper.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {

    private static final Map<String, FirebaseFirestore> sInstances = new HashMap<>();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    // Document data by "collection/document" path; a path without data has never been written.
    private final Map<String, Map<String, Object>> mDocuments = new HashMap<>();
    private final Map<String, List<Registration>> mListeners = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance(FirebaseApp app) {
        synchronized (sInstances) {
            FirebaseFirestore firestore = sInstances.get(app.getName());
            if (firestore == null) {
                firestore = new FirebaseFirestore();
                sInstances.put(app.getName(), firestore);
            }
            return firestore;
        }
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /**
     * The listener gets the current state of the document at once, and again after each write.
     */
    synchronized ListenerRegistration addSnapshotListener(String path, String documentId,
                                                          EventListener<DocumentSnapshot> listener) {
        Registration registration = new Registration(path, documentId, listener);
        List<Registration> registrations = mListeners.get(path);
        if (registrations == null) {
            registrations = new ArrayList<>();
            mListeners.put(path, registrations);
        }
        registrations.add(registration);
        deliver(registration, mDocuments.get(path));
        return registration;
    }

    /**
     * Replaces the whole document and tells every listener of it.
     */
    synchronized void set(String path, Map<String, Object> data) {
        // The copy keeps later changes to the caller's map out of the store, but values are kept
        // as written, whereas the real SDK reads integers back as Long.
        Map<String, Object> document = new HashMap<>(data);
        mDocuments.put(path, document);
        List<Registration> registrations = mListeners.get(path);
        if (registrations != null) {
            for (Registration registration : registrations) {
                deliver(registration, document);
            }
        }
    }

    private synchronized void remove(Registration registration) {
        List<Registration> registrations = mListeners.get(registration.mPath);
        if (registrations != null) {
            registrations.remove(registration);
        }
    }

    private void deliver(final Registration registration, Map<String, Object> document) {
        // Every listener gets the stored map itself, so changing the map from getData changes the
        // store; the real SDK's getData gives each caller a new map.
        final DocumentSnapshot snapshot = new DocumentSnapshot(registration.mDocumentId, document);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A snapshot already posted is dropped once the registration is removed.
                if (!registration.mRemoved) {
                    registration.mListener.onEvent(snapshot, null);
                }
            }
        });
    }

    private class Registration implements ListenerRegistration {
        private final String mPath;
        private final String mDocumentId;
        private final EventListener<DocumentSnapshot> mListener;
        private volatile boolean mRemoved;

        Registration(String path, String documentId, EventListener<DocumentSnapshot> listener) {
            mPath = path;
            mDocumentId = documentId;
            mListener = listener;
        }

        @Override
        public void remove() {
            mRemoved = true;
            FirebaseFirestore.this.remove(this);
        }
    }
}
