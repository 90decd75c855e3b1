/*
 * Declares a map in which each key holds a list of values. add appends to a key's list, set
 * replaces it, and getFirstValue and getValue read single entries from that list.
 */
package com.ralvatix.frame.util.multmap;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface MultiValueMap<K, V> {

    V getFirstValue(K key);

    V getValue(K key, int index);

    List<V> getValues(K key);

    List<V> values();

    Set<K> keySet();

    Set<Map.Entry<K, List<V>>> entrySet();

    boolean containsKey(K key);

    boolean isEmpty();

    int size();

    void add(K key, V value);

    void add(K key, List<V> values);

    void set(K key, V value);

    void set(K key, List<V> values);

    void clear();

    List<V> remove(K key);
}
