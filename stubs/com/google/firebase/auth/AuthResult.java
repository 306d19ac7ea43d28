// Stand-in for Firebase Authentication (not served here): the answer of a sign-in or sign-up.
package com.google.firebase.auth;

public interface AuthResult {
}
