// Stand-in for Firebase Instance ID result (not served).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
