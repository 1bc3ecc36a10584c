// Stand-in for the Firebase SDK's DocumentSnapshot: a document's id and its data at one moment (no data if it was never written).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final String mId;
    private final Map<String, Object> mData;

    DocumentSnapshot(String id, Map<String, Object> data) {
        mId = id;
        mData = data;
    }

    public boolean exists() {
        return mData != null;
    }

    public String getId() {
        return mId;
    }

    /**
     * Null when the document does not exist.
     */
    public Map<String, Object> getData() {
        return mData;
    }

    public Object get(String field) {
        return mData == null ? null : mData.get(field);
    }
}
