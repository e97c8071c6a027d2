/*
 * Keeps a per-device profile, counters and an event log in the Firebase Realtime Database through
 * one eagerly created instance. logEvent and the save methods do their database work inside the
 * success callback of signInAnonymously, which contacts Firebase Auth only when no user is signed
 * in. The counter and listen methods use the database directly. Profile fields sit under
 * getNodeName()/<AppUtils.getAndroidId value>/<short field key>, so the build type picks the
 * top-level node. Callbacks get null in onSuccess everywhere except listenForValue, which passes
 * the DataSnapshot, and logEvent, saveFirstOpen and saveLastOpen report nothing.
 */
package app.profile;

import android.app.Activity;

import model.LogEntry;
import app.util.AppUtils;
import app.util.CountFormatter;
import app.util.ResultCallback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Class that holds ant manages all of the profile related operations.
 */

public class ProfileManager {

    //
    // Class attributes
    //

    private static final ProfileManager INSTANCE = new ProfileManager();

    //
    // Constructors
    //

    /**
     * Private constructor called by INSTANCE. Prevents external instantiation.
     */
    private ProfileManager() {
        // While the class initializes, INSTANCE is still null when its own initializer runs this
        // constructor, so that first construction passes. Any later construction, for example
        // through reflection, sees the assigned field and throws IllegalStateException.
        if (INSTANCE == null)
            return; // Signals the only first instance of the class.
        else
            throw new IllegalStateException("Already instantiated");
    }

    //
    // Class methods
    //

    /**
     * Gets the single instance of the object.
     *
     * @return Single instance of the object.
     */
    public static ProfileManager getInstance() {
        // Returns the object created during class initialization, so every caller shares one
        // instance and no lazy setup happens here.
        return INSTANCE;
    }

    /**
     * Gets the name of the profile node in Firebase.
     *
     * @return Node name to use.
     */
    public static String getNodeName() {
        // The name is rebuilt on each call. It is "profiles" for a normal build and "profiles-dev"
        // when AppUtils.isBetaBuild() returns true, so beta and release profiles are written to
        // separate top-level nodes.
        String nodeName = "profiles";
        if (AppUtils.isBetaBuild())
            nodeName += "-dev";

        return nodeName;
    }

    /**
     * Sign in anonymously to Firebase.
     * @param activity Current activity object.
     * @param callback Callback to notify when operation finishes.
     */
    public void signInAnonymously(final Activity activity,
                                  final ResultCallback callback) {
        // Get default authentication instance.
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();

        // Check if need to sign in or has already signed in.
        if (firebaseAuth.getCurrentUser() == null) {
            // Sign in anonymously to read from and write to database.
            firebaseAuth.signInAnonymously()
                    .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                        // Sign-in runs only when FirebaseAuth has no current user, and any
                        // existing user, anonymous or not, goes straight to onSuccess. The
                        // listener is bound to the activity, and the Tasks API removes such
                        // listeners when the activity stops, so a sign-in that completes after
                        // that point reaches no callback.
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            // The callback is optional here, since both branches check it for
                            // null. A failed task forwards its exception, but most save methods
                            // below pass null onward instead, and only savePushToken hands the
                            // error on.
                            if (task.isSuccessful()) {
                                if (callback != null)
                                    callback.onSuccess(null);
                            } else {
                                if (callback != null)
                                    callback.onFailure(task.getException());
                            }
                        }
                    });
        } else {
            // Already signed in: success is reported synchronously, before signInAnonymously
            // returns, unlike the asynchronous branch above.
            if (callback != null)
                callback.onSuccess(null);
        }
    }

    /**
     * Decrements by 1 the value saved in the specified Firebase key.
     *
     * @param key      Firebase key to decrement its value.
     * @param callback Callback to notify when data retrieval finishes.
     */
    public void decrementCounter(final String key,
                                 final ResultCallback callback) {
        // Reads the value once and then writes the result as a separate request, for example a
        // stored 5 becomes 4. getValue(Long.class) yields null when the node holds nothing, and
        // turning that into a long is left to CountFormatter.toLong. The key goes through child(),
        // which also accepts a slash-separated nested path.
        FirebaseDatabase.getInstance().getReference()
                .child(key)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        long current = CountFormatter.toLong(dataSnapshot.getValue(Long.class));
                        FirebaseDatabase.getInstance().getReference()
                                .child(key)
                                .setValue(current - 1)
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        // A failed write reports onFailure(null), so the write
                                        // error itself is not passed on, while a cancelled read
                                        // below hands over its DatabaseError.
                                        if (callback != null) {
                                            if (task.isSuccessful())
                                                callback.onSuccess(null);
                                            else
                                                callback.onFailure(null);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        callback.onFailure(databaseError);
                    }
                });
    }

    /**
     * Listens for the value of the specified Firebase key.
     *
     * @param key      Firebase key to retrieve.
     * @param callback Callback to notify when data retrieval finishes.
     */
    public void listenForValue(String key, final ResultCallback callback) {
        // The listener is single-value. It fires once with the current snapshot and is then
        // removed, so later changes to the key are not delivered despite the method's name. A
        // cancelled read passes the DatabaseError to onFailure.
        FirebaseDatabase.getInstance().getReference()
                .child(key)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        callback.onFailure(databaseError);
                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        callback.onSuccess(dataSnapshot);
                    }
                });
    }

    /**
     * Increments by 1 the value saved in the specified Firebase key.
     * @param key Firebase key to increment
     * @param callback Callback to notify when data retrieval finishes.
     */
    public void incrementCounter(final String key,
                                 final ResultCallback callback) {
        // Mirrors decrementCounter with +1, for example a stored 7 becomes 8. The read and the
        // write are two requests, and an empty node goes through the same CountFormatter.toLong
        // conversion.
        FirebaseDatabase.getInstance().getReference()
                .child(key)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        long current = CountFormatter.toLong(dataSnapshot.getValue(Long.class));
                        FirebaseDatabase.getInstance().getReference()
                                .child(key)
                                .setValue(current + 1)
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        // As in decrementCounter, a failed write gives
                                        // onFailure(null) while a cancelled read passes the
                                        // DatabaseError.
                                        if (callback != null) {
                                            if (task.isSuccessful())
                                                callback.onSuccess(null);
                                            else
                                                callback.onFailure(null);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        callback.onFailure(databaseError);
                    }
                });
    }

    /**
     * Logs an event in the Firebase database.
     *
     * @param activity Activity object.
     * @param entry    Log entry to save in Firebase.
     */
    public void logEvent(final Activity activity,
                         final LogEntry entry) {
        // The entry is written only after sign-in succeeds. A sign-in failure is absorbed by the
        // empty onFailure below, and the outcome of the write is never checked, so the caller
        // learns nothing either way.
        signInAnonymously(activity, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The stored record uses single-letter keys as written here: "d" takes getDate(),
                // "t" getType(), "s" getSource() and "a" getAction(). Anything that reads the logs
                // node must use these same keys.
                Map<String, Object> logEntry = new HashMap<>();
                logEntry.put("d", entry.getDate());
                logEntry.put("t", entry.getType());
                logEntry.put("s", entry.getSource());
                logEntry.put("a", entry.getAction());
                // push() creates a new child with a generated, time-ordered key under logs, so
                // each call appends a record instead of replacing one.
                FirebaseDatabase.getInstance().getReference()
                        .child("logs")
                        .push()
                        .setValue(logEntry);
            }

            @Override
            public void onFailure(Object error) {
            }
        });
    }

    /**
     * Saves birthday to Firebase.
     *
     * @param activity Activity object.
     * @param birthday Birthday to save.
     * @param callback Callback to notify when saving birthday finishes.
     */
    public void saveBirthday(final Activity activity,
                             final String birthday,
                             final ResultCallback callback) {
        // Writes the birthday string as given to <node>/<Android ID>/bd, replacing any earlier
        // value there. The node and ID are looked up only once sign-in has succeeded.
        signInAnonymously(activity, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // Save birthday in the profile.
                FirebaseDatabase.getInstance().getReference()
                        .child(getNodeName())
                        .child(AppUtils.getAndroidId(activity))
                        .child("bd")
                        .setValue(birthday, new DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError databaseError,
                                                   DatabaseReference databaseReference) {
                                // A database error here and a sign-in failure below both reach the
                                // caller as onFailure(null), so the caller cannot tell which step
                                // failed.
                                if (databaseError != null) {
                                    if (callback != null)
                                        callback.onFailure(null);
                                } else {
                                    if (callback != null)
                                        callback.onSuccess(null);
                                }
                            }
                        });
            }

            @Override
            public void onFailure(Object error) {
                if (callback != null)
                    callback.onFailure(null);
            }
        });
    }

    /**
     * Saves conditions list in the Firebase database.
     *
     * @param activity Activity object.
     * @param callback Callback to notify when saving finishes.
     */
    public void saveConditions(final Activity activity,
                               final ResultCallback callback) {
        // Sends the whole condition set in one setValue on the cnd node. That replaces the node's
        // previous contents rather than merging into them.
        signInAnonymously(activity, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                final Set<String> conditionList =
                        AppUtils.getConditionList(activity);

                // Each condition becomes a key with the value "yes". For example, {a, b} stored
                // earlier followed by a save of {b} leaves only b remotely.
                Map<String, Object> map = new HashMap<>();
                for (String condition : conditionList)
                    map.put(condition, "yes");

                FirebaseDatabase.getInstance().getReference()
                        .child(getNodeName())
                        .child(AppUtils.getAndroidId(activity))
                        .child("cnd")
                        .setValue(map, new DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError databaseError,
                                                   DatabaseReference databaseReference) {
                                // Reports results the same way as saveBirthday: the database error
                                // is dropped and the caller only sees onFailure(null).
                                if (databaseError != null) {
                                    if (callback != null)
                                        callback.onFailure(null);
                                } else {
                                    if (callback != null)
                                        callback.onSuccess(null);
                                }
                            }
                        });
            }

            @Override
            public void onFailure(Object error) {
                if (callback != null)
                    callback.onFailure(null);
            }
        });
    }

    /**
     * Saves first open timestamp in the profile if not already set.
     *
     * @param activity Activity object.
     */
    public void saveFirstOpen(final Activity activity) {
        // The root reference is only a path handle, taken before sign-in. The read and the write
        // both go through it after sign-in succeeds.
        final DatabaseReference databaseReference =
                FirebaseDatabase.getInstance().getReference();
        signInAnonymously(activity, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // Save first open (install timestamp) in the profile
                // if not already set.
                databaseReference.child(getNodeName())
                        .child(AppUtils.getAndroidId(activity))
                        .child("fo")
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            // The fo node is set only when a single read finds it absent, so the
                            // first recorded timestamp stays and later calls leave it alone. Read
                            // cancellation and sign-in failure are silently ignored, and no
                            // callback exists.
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }

                            // The existence check and the write are separate requests. The stored
                            // value is System.currentTimeMillis() at the moment of writing, in
                            // epoch milliseconds.
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // Check if data not set, then
                                // persist first valid open time-stamp.
                                if (!dataSnapshot.exists())
                                    databaseReference.child(getNodeName())
                                            .child(AppUtils.getAndroidId(activity))
                                            .child("fo")
                                            .setValue(System.currentTimeMillis());
                            }
                        });
            }

            @Override
            public void onFailure(Object error) {
            }
        });
    }

    /**
     * Saves gender in the profile.
     *
     * @param activity Activity object.
     * @param gender   Gender to save.
     * @param callback Callback to notify when saving finishes.
     */
    public void saveGender(final Activity activity,
                           final String gender,
                           final ResultCallback callback) {
        // Same flow as saveBirthday, with the gender string stored as given under gnd and the same
        // onFailure(null) reporting for both failure paths.
        signInAnonymously(activity, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // Save gender in the profile.
                FirebaseDatabase.getInstance().getReference()
                        .child(getNodeName())
                        .child(AppUtils.getAndroidId(activity))
                        .child("gnd")
                        .setValue(gender, new DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError databaseError,
                                                   DatabaseReference databaseReference) {
                                if (databaseError != null) {
                                    if (callback != null)
                                        callback.onFailure(null);
                                } else {
                                    if (callback != null)
                                        callback.onSuccess(null);
                                }
                            }
                        });
            }

            @Override
            public void onFailure(Object error) {
                if (callback != null)
                    callback.onFailure(null);
            }
        });
    }

    /**
     * Saves last open timestamp in the profile.
     *
     * @param activity Activity object.
     */
    public void saveLastOpen(final Activity activity) {
        // Unlike saveFirstOpen, lo is overwritten on every call with the current epoch
        // milliseconds, so it holds the time of the latest write that reached the database.
        // Failures are not reported.
        final DatabaseReference databaseReference =
                FirebaseDatabase.getInstance().getReference();
        signInAnonymously(activity, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // Save last open in the profile.
                databaseReference.child(getNodeName())
                        .child(AppUtils.getAndroidId(activity))
                        .child("lo")
                        .setValue(System.currentTimeMillis());
            }

            @Override
            public void onFailure(Object error) {
            }
        });
    }

    /**
     * Saves country in the profile.
     *
     * @param activity Activity object.
     * @param callback Callback to notify when saving finishes.
     */
    public void saveLocation(final Activity activity,
                             final ResultCallback callback) {
        // The value written to loc is whatever AppUtils.getCountryCode returns when sign-in
        // succeeds, not when this method was called. Both failure paths reach the caller as
        // onFailure(null).
        signInAnonymously(activity, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // Save country in the profile.
                FirebaseDatabase.getInstance().getReference()
                        .child(getNodeName())
                        .child(AppUtils.getAndroidId(activity))
                        .child("loc")
                        .setValue(AppUtils.getCountryCode(activity),
                                new DatabaseReference.CompletionListener() {
                                    @Override
                                    public void onComplete(DatabaseError databaseError,
                                                           DatabaseReference databaseReference) {
                                        if (databaseError != null) {
                                            if (callback != null)
                                                callback.onFailure(null);
                                        } else {
                                            if (callback != null)
                                                callback.onSuccess(null);
                                        }
                                    }
                                });
            }

            @Override
            public void onFailure(Object error) {
                if (callback != null)
                    callback.onFailure(null);
            }
        });
    }

    /**
     * Saves medicine name in the Firebase database.
     *
     * @param activity Activity object.
     * @param medicine Medicine name to save.
     * @param callback Callback to notify when saving finishes.
     */
    public void saveMedicine(final Activity activity,
                             final String medicine,
                             final ResultCallback callback) {
        // Medicines form a set: each name is a child key under med with the value "yes". Saving a
        // name again rewrites the same child and leaves the other entries in place. Lowercasing
        // makes sanitized names that differ only in case, such as Aspirin and aspirin, share one
        // child.
        signInAnonymously(activity, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                FirebaseDatabase.getInstance().getReference()
                        .child(getNodeName())
                        .child(AppUtils.getAndroidId(activity))
                        .child("med")
                        .child(AppUtils.sanitizeKey(medicine).toLowerCase())
                        .setValue("yes", new DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError databaseError,
                                                   DatabaseReference databaseReference) {
                                if (databaseError != null) {
                                    if (callback != null)
                                        callback.onFailure(null);
                                } else {
                                    if (callback != null)
                                        callback.onSuccess(null);
                                }
                            }
                        });
            }

            @Override
            public void onFailure(Object error) {
                if (callback != null)
                    callback.onFailure(null);
            }
        });
    }

    /**
     * Saves push token to the profile.
     *
     * @param activity Activity object.
     * @param callback Callback to notify when saving finishes.
     */
    public void savePushToken(final Activity activity,
                              final ResultCallback callback) {
        // The steps run in order: fetch the push token, then sign in, then write it to pt. A
        // failed token fetch skips sign-in entirely. Unlike the other save methods, every failure
        // passes its error to the callback: the task exception, the sign-in error or the
        // DatabaseError.
        final DatabaseReference databaseReference =
                FirebaseDatabase.getInstance().getReference();

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // The write goes ahead only when the task succeeds with a non-null result.
                        // Otherwise the callback gets task.getException().
                        if (task.isSuccessful() && task.getResult() != null) {
                            // Get push token.
                            final String token =
                                    task.getResult().getToken();
                            // Execute action with token.
                            signInAnonymously(activity, new ResultCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    // Write token value.
                                    databaseReference
                                            .child(getNodeName())
                                            .child(AppUtils.getAndroidId(activity))
                                            .child("pt")
                                            .setValue(token,
                                                    new DatabaseReference.CompletionListener() {
                                                        @Override
                                                        public void onComplete(DatabaseError databaseError,
                                                                               DatabaseReference databaseReference) {
                                                            if (databaseError != null) {
                                                                if (callback != null)
                                                                    callback.onFailure(databaseError);
                                                            } else {
                                                                if (callback != null)
                                                                    callback.onSuccess(null);
                                                            }
                                                        }
                                                    });
                                }

                                @Override
                                public void onFailure(Object error) {
                                    if (callback != null)
                                        callback.onFailure(error);
                                }
                            });
                        } else {
                            // This branch also runs when the task succeeded but returned a null
                            // result. getException() is then null, so the callback receives
                            // onFailure(null).
                            if (callback != null)
                                callback.onFailure(task.getException());
                        }

                    }
                });
    }
}
