// Stand-in for Cloud Storage for Firebase (not served here): the screens only take the
// instance, and nothing is stored.
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }
}
