// Stand-in for com.google.firebase.iid.FirebaseInstanceId: the served firebase-iid gets its token only
// from Firebase's servers through Play services, which cannot be reached here. This one issues one
// random id for the install (the process) and hands it out as the push token. The build leaves the
// real class out of the unpacked firebase-iid (tools/prepare-android.sh).
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String id = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        // The task is already complete here, while Firebase completes it only after its servers
        // issue the token.
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return id;
            }
        });
    }
}
