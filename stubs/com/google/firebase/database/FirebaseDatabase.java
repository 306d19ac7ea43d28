// Stand-in for Firebase Realtime Database (not served here): one in-memory tree shared by every
// getInstance(). Listeners hear the value at their path on the main thread, once when added and
// again whenever it changes until they are removed; a single-value listener hears it once.
// ".info/connected" holds whether the instance is online; goOffline carries out the writes
// registered with onDisconnect().
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.BeanMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final Object UNSEEN = new Object();

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private final List<Runnable> onDisconnect = new ArrayList<>();
    private boolean connected = true;

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;
        final boolean once;
        Object last = UNSEEN;

        Registration(List<String> path, ValueEventListener listener, boolean once) {
            this.path = path;
            this.listener = listener;
            this.once = once;
        }
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    public void goOffline() {
        if (connected) {
            connected = false;
            changed();
        }
        List<Runnable> writes = new ArrayList<>(onDisconnect);
        onDisconnect.clear();
        for (Runnable write : writes) {
            write.run();
        }
    }

    public void goOnline() {
        if (!connected) {
            connected = true;
            changed();
        }
    }

    synchronized Object get(List<String> path) {
        if (path.equals(Arrays.asList(".info", "connected"))) {
            return connected;
        }
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return BeanMapper.copy(node);
    }

    synchronized void set(List<String> path, Object value) {
        root = with(root, path, BeanMapper.toTree(value));
        changed();
    }

    /** node with tree put at path below it; emptied nodes are no longer there. */
    @SuppressWarnings("unchecked")
    private static Object with(Object node, List<String> path, Object tree) {
        if (path.isEmpty()) {
            return tree;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>();
        Object child = with(map.get(path.get(0)), path.subList(1, path.size()), tree);
        if (child == null) {
            map.remove(path.get(0));
        } else {
            map.put(path.get(0), child);
        }
        return map.isEmpty() ? null : map;
    }

    synchronized void addListener(List<String> path, ValueEventListener listener, boolean once) {
        registrations.add(new Registration(path, listener, once));
        changed();
    }

    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        registrations.removeIf(registration -> registration.path.equals(path) && registration.listener == listener);
    }

    /** Whether the registration is still there to hear a value; a single-value one then goes. */
    private synchronized boolean hears(Registration registration) {
        boolean there = registrations.contains(registration);
        if (registration.once) {
            registrations.remove(registration);
        }
        return there;
    }

    synchronized void addOnDisconnect(Runnable write) {
        onDisconnect.add(write);
    }

    /** Tells each listener whose value is new, on the main thread. */
    private synchronized void changed() {
        Handler main = new Handler(Looper.getMainLooper());
        for (Registration registration : new ArrayList<>(registrations)) {
            Object value = get(registration.path);
            if (registration.last == UNSEEN || !Objects.equals(value, registration.last)) {
                registration.last = value;
                main.post(() -> {
                    if (hears(registration)) {
                        registration.listener.onDataChange(new DataSnapshot(value));
                    }
                });
            }
        }
    }
}
