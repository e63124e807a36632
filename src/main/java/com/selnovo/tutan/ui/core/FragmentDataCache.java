/*
 * Process-wide cache that keeps a list of results per caller class, keyed by the class's name, so
 * every instance of one class reads and replaces the same entries. store() adds a result or
 * replaces the one with the same id, getResults() reads them back, and removeAll() or clear() drop
 * them.
 */
package com.selnovo.tutan.ui.core;

import com.google.common.base.Preconditions;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.Collection;

import org.joda.time.DateTime;

public class FragmentDataCache {

    private static FragmentDataCache instance;

    /**
     * Created on the first call; later calls return the same object.
     */
    public static FragmentDataCache getInstance() {
        if (instance == null) {
            instance = new FragmentDataCache();
        }
        return instance;
    }

    private FragmentDataCache() {
    }

    /**
     * One stored result with its caller-chosen tag, id and flag; store() uses the id to find an
     * entry to replace.
     */
    public class CachedResult {
        private Object payload;
        private final Object tag;
        private long id;
        private boolean flagged;
        private DateTime fetchedAt;

        private CachedResult(Object payload, Object tag, long id, boolean flagged, DateTime fetchedAt) {
            this.payload = payload;
            this.tag = tag;
            this.id = id;
            this.flagged = flagged;
            this.fetchedAt = fetchedAt;
        }

        public Object getPayload() {
            return payload;
        }

        public long getId() {
            return id;
        }

        public boolean isFlagged() {
            return flagged;
        }

        public Object getTag() {
            return tag;
        }
    }

    private Multimap<String, CachedResult> cache = ArrayListMultimap.create();

    /**
     * Returns Guava's live view for the key, which is empty, not null, when nothing is stored and
     * changes as store() and removeAll() run.
     */
    public Collection<CachedResult> getResults(Object forWhom) {
        Preconditions.checkNotNull(forWhom);
        return cache.get(keyOf(forWhom));
    }

    /**
     * Takes the class itself, so removeAll(SomeClass.class) clears what store() saved for any
     * instance of that class.
     */
    public void removeAll(Class<?> forWhom) {
        Preconditions.checkNotNull(forWhom);
        cache.removeAll(keyOf(forWhom));
    }

    private String keyOf(Class<?> forWhomClass) {
        return forWhomClass.getName();
    }

    private String keyOf(Object forWhom) {
        return keyOf(forWhom.getClass());
    }

    public void clear() {
        cache.clear();
    }

    public void store(Object forWhom, Object result, Object tag, long id, boolean flagged) {
        Preconditions.checkNotNull(forWhom);
        String key = keyOf(forWhom);
        Collection<CachedResult> results = cache.get(key);
        CachedResult cachedResult = new CachedResult(result, tag, id, flagged, DateTime.now());
        if (results != null) {
            boolean found = false;
            for (CachedResult currResult : results) {
                // The new entry is appended at the end of the list, so replacing an id moves it
                // after the others.
                if (currResult.getId() == id) {
                    // replace the entry stored under the same id
                    cache.remove(key, currResult);
                    cache.put(key, cachedResult);
                    found = true;
                    // Leaving the loop right after changing the multimap keeps the loop from
                    // advancing an iterator over the changed view.
                    break;
                }
            }
            if (!found) {
                cache.put(key, cachedResult);
            }
        } else {
            cache.put(key, cachedResult);
        }
    }
}
