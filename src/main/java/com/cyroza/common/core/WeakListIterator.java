package com.cyroza.common.core;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * Walks the weak list by index and rechecks size on every call, so purges during iteration shorten
 * the bound; next can return null for an element cleared but not yet enqueued.
 */
class WeakListIterator implements Iterator {

    final WeakList list;
    private int position;

    WeakListIterator(WeakList list) {
        this.list = list;
        position = 0;
    }

    public boolean hasNext() {
        return position < list.size();
    }

    public Object next() {
        if (position == list.size())
            throw new IndexOutOfBoundsException();
        position++;
        return ((WeakReference) list.references.get(position - 1)).get();
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

}
