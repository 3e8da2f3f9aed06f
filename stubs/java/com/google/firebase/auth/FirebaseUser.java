// Stands in for Firebase Auth's com.google.firebase.auth.FirebaseUser (firebase-auth, not served):
// its provider data lists the "firebase" entry first, then the provider the user signed in with.
package com.google.firebase.auth;

import java.util.List;

public class FirebaseUser implements UserInfo {

    private final List<UserInfo> providerData;

    FirebaseUser(String providerId) {
        providerData = List.of(this, () -> providerId);
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    public List<? extends UserInfo> getProviderData() {
        return providerData;
    }
}
