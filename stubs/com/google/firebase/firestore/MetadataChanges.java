// Stand-in for Cloud Firestore (not served here): the in-memory store has no metadata changes.
package com.google.firebase.firestore;

public enum MetadataChanges { EXCLUDE, INCLUDE }
