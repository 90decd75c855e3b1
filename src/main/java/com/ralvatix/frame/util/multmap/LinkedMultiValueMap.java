/*
 * Keys are kept in first-insertion order, and each key's values in the order they were added.
 * getValues and entrySet expose the internal lists and entries, so changes made through them
 * change the map.
 */
package com.ralvatix.frame.util.multmap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * MultiValueMap on a LinkedHashMap of lists, in insertion order. keySet() is a copy, so callers
 * may remove keys while walking it.
 */
public class LinkedMultiValueMap<K, V> implements MultiValueMap<K, V> {
    private final Map<K, List<V>> mSource = new LinkedHashMap<>();

    @Override
    public V getFirstValue(K key) {
        return getValue(key, 0);
    }

    @Override
    public V getValue(K key, int index) {
        List<V> values = mSource.get(key);
        // Out-of-range indexes beyond the end return null, for example index 2 on [a, b]; a
        // negative index throws from List.get.
        return values != null && index < values.size() ? values.get(index) : null;
    }

    @Override
    public List<V> getValues(K key) {
        // Returns the internal list, so edits through it change the map; returns null for a
        // missing key.
        return mSource.get(key);
    }

    @Override
    public List<V> values() {
        List<V> all = new ArrayList<>();
        // Flattened in key order into a new list; for example a→[1, 2] and b→[3] give [1, 2, 3].
        for (List<V> values : mSource.values()) all.addAll(values);
        return all;
    }

    @Override
    public Set<K> keySet() {
        return new LinkedHashSet<>(mSource.keySet());
    }

    @Override
    public Set<Map.Entry<K, List<V>>> entrySet() {
        // A live view of the map's entries.
        return mSource.entrySet();
    }

    @Override
    public boolean containsKey(K key) {
        return mSource.containsKey(key);
    }

    @Override
    public boolean isEmpty() {
        return mSource.isEmpty();
    }

    @Override
    public int size() {
        // Counts keys, not values: the example above has size 2.
        return mSource.size();
    }

    @Override
    public void add(K key, V value) {
        List<V> values = mSource.get(key);
        if (values == null) {
            values = new ArrayList<>();
            mSource.put(key, values);
        }
        values.add(value);
    }

    @Override
    public void add(K key, List<V> values) {
        // Adds each value in turn, so an empty list creates no key, and a null list throws.
        for (V value : values) add(key, value);
    }

    @Override
    public void set(K key, V value) {
        // Removing first moves the key to the end of iteration order; for example keys a, b
        // followed by set(a, x) gives b, a.
        mSource.remove(key);
        add(key, value);
    }

    @Override
    public void set(K key, List<V> values) {
        // Replacing an existing key keeps its position; the list is copied, and an empty list
        // leaves the key present with no values.
        mSource.put(key, new ArrayList<>(values));
    }

    @Override
    public void clear() {
        mSource.clear();
    }

    @Override
    public List<V> remove(K key) {
        // Returns the removed list, or null if the key was absent.
        return mSource.remove(key);
    }
}
