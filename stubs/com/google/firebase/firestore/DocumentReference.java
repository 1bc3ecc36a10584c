// Stand-in for the Firebase SDK's DocumentReference: one document of the in-process store, read through snapshot listeners and written with set.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore mFirestore;
    private final String mPath;
    private final String mId;

    DocumentReference(FirebaseFirestore firestore, String path, String id) {
        mFirestore = firestore;
        mPath = path;
        mId = id;
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return mFirestore.addSnapshotListener(mPath, mId, listener);
    }

    /**
     * Overwrites the document with the data, as the score backend does.
     */
    public void set(Map<String, Object> data) {
        mFirestore.set(mPath, data);
    }
}
