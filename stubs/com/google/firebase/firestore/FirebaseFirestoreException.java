// Stand-in for Cloud Firestore (not served here): the in-memory store refuses nothing, so
// nothing throws it.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
