// Stand-in for Firebase Authentication (a sign-in service, not served here): email accounts kept
// in memory, one signed-in user at a time, answers as play-services-tasks Tasks.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    /**
     * Makes the account and signs it in; throws at once on an empty email or password, and fails
     * on a malformed or taken email or a short password.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        notEmpty(email, password);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Tasks.forException(new IllegalArgumentException("The email address is badly formatted."));
        }
        if (password.length() < 6) {
            return Tasks.forException(new IllegalArgumentException("The password must be 6 characters long or more."));
        }
        if (users.containsKey(email)) {
            return Tasks.forException(new IllegalStateException("The email address is already in use by another account."));
        }
        users.put(email, new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), email));
        passwords.put(email, password);
        return signInWithEmailAndPassword(email, password);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        notEmpty(email, password);
        if (!users.containsKey(email) || !passwords.get(email).equals(password)) {
            return Tasks.forException(new IllegalArgumentException("The email or the password is wrong."));
        }
        currentUser = users.get(email);
        return Tasks.forResult(new AuthResult() {
        });
    }

    private static void notEmpty(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            throw new IllegalArgumentException("The email and the password must not be empty.");
        }
    }

    public void signOut() {
        currentUser = null;
    }
}
