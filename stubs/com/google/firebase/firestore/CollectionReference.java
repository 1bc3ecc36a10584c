// Stand-in for the Firebase SDK's CollectionReference: names a collection of the in-process store.
package com.google.firebase.firestore;

public class CollectionReference {

    private final FirebaseFirestore mFirestore;
    private final String mPath;

    CollectionReference(FirebaseFirestore firestore, String path) {
        mFirestore = firestore;
        mPath = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(mFirestore, mPath + "/" + documentPath, documentPath);
    }
}
