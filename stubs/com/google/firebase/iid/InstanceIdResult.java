// Stand-in for com.google.firebase.iid.InstanceIdResult, the result of the stand-in FirebaseInstanceId.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getId();

    String getToken();
}
