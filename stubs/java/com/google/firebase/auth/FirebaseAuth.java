// Stands in for Firebase Auth's com.google.firebase.auth.FirebaseAuth (firebase-auth, not served):
// nobody is signed in until a test signs a user in with signInForTest.
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** Stand-in only: signs in a user of the given provider, for example "password" for e-mail. */
    public void signInForTest(String providerId) {
        currentUser = new FirebaseUser(providerId);
    }
}
