// Stand-in for pl.gumyns.retrofit_progress: the listeners of the calls in flight, keyed by the id that travels
// in the call's progress header.
package pl.gumyns.retrofit_progress;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ProgressListenerPool {
    private final Map<String, ProgressListener> listeners = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong();

    String register(ProgressListener listener) {
        String id = String.valueOf(nextId.incrementAndGet());
        listeners.put(id, listener);
        return id;
    }

    ProgressListener remove(String id) {
        return listeners.remove(id);
    }
}
