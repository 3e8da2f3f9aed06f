// Stands in for Firebase Auth's com.google.firebase.auth.UserInfo (firebase-auth, not served).
package com.google.firebase.auth;

public interface UserInfo {

    String getProviderId();
}
