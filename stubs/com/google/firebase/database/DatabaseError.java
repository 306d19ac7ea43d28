// Stand-in for Firebase Realtime Database (not served here): the in-memory tree refuses no
// read, so nothing hands one out.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
