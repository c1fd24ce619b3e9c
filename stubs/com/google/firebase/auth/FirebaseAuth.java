// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseAuth): no sign-in server here. One instance per
// running Application; it starts signed out. Only a test's own call, updateCurrentUser(user), signs a user in;
// signOut signs out; auth-state listeners are told on the main thread (at registration and at each change).
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final Map<Object, FirebaseAuth> instances = new WeakHashMap<>();
    private static final Object NO_APP = new Object();

    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        Object app = ActivityThread.currentApplication();
        // Without an Application one shared instance is used. Firebase throws
        // IllegalStateException when the default app is not initialized.
        if (app == null) app = NO_APP;
        FirebaseAuth auth = instances.get(app);
        if (auth == null) {
            auth = new FirebaseAuth();
            instances.put(app, auth);
        }
        return auth;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        mainHandler.post(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /** Makes the given user the signed-in one (the real call copies a user signed in elsewhere). */
    public Task<Void> updateCurrentUser(FirebaseUser user) {
        currentUser = user;
        notifyListeners();
        return Tasks.forResult(null);
    }

    public void signOut() {
        currentUser = null;
        notifyListeners();
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) {
            mainHandler.post(() -> listener.onAuthStateChanged(this));
        }
    }
}
