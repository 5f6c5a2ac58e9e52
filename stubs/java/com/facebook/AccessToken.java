// Stand-in for Facebook AccessToken (not served): carries the signed-in user's fields.
package com.facebook;

public final class AccessToken {
    final String userId;
    final String name;
    final String email;

    public AccessToken(String userId, String name, String email) {
        this.userId = userId;
        this.name = name;
        this.email = email;
    }
}
