/*
 * Keeps weak references in an ArrayList and registers each with a reference queue. Every public
 * call first drains the queue and drops references the collector has cleared, so size and
 * iteration skip objects already collected and enqueued.
 */
package com.cyroza.common.core;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A list that only keeps weak references to its elements.
 */
public class WeakList implements Iterable {

    /**
     * Package visible so the iterator can index into it directly.
     */
    ArrayList references;
    private ReferenceQueue queue;

    /**
     * Creates new empty <code>WeakList</code>
     */
    public WeakList() {
        queue = new ReferenceQueue();
        references = new ArrayList();
    }

    /**
     * Adds object to the list
     *
     * @param o object to add into list
     */
    public void addReference(Object o) {
        purgeCleared();
        WeakReference t = new WeakReference(o, queue);
        references.add(t);
    }

    /**
     * Removes object from the list
     *
     * @param o object to remove from list
     */
    public void removeReference(Object o) {
        purgeCleared();
        WeakReference wr = findReference(o);
        if (wr != null)
            references.remove(wr);
    }

    /**
     * Returns number of elements in list
     *
     * @return current number of elements in list
     */
    public int size() {
        purgeCleared();
        return references.size();
    }

    /**
     * Matches by identity, not equals, and returns the first hit, so an object added twice needs
     * two removals.
     */
    private WeakReference findReference(Object o) {
        Iterator it = references.iterator();
        WeakReference wr;
        while (it.hasNext()) {
            wr = (WeakReference) it.next();
            if (wr.get() == o) return wr;
        }
        return null;
    }

    private void purgeCleared() {
        // Seeded non-null so the loop runs at least once; it stops when poll finds the queue
        // empty. The polled item is the WeakReference itself, which is why it can be removed from
        // the list directly.
        Object o = new Object();
        while(o != null) {
            o = queue.poll();
            if(o != null){
                references.remove(o);
            }
        }
    }

    /**
     * Returns iterator for the weak list
     *
     * @return iterator for the weak list
     */
    public Iterator iterator() {
        purgeCleared();
        return (new WeakListIterator(this));
    }

}
