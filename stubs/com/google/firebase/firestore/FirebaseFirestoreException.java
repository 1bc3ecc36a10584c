// Stand-in for the Firebase SDK's FirebaseFirestoreException: the error a snapshot listener may get (the in-process store raises none).
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
}
