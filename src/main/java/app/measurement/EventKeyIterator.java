/*
 * Read-only iterator over the key names of an EventParams bundle. It wraps the bundle's key-set
 * iterator and refuses removal, so iterating cannot delete parameters.
 */
package app.measurement;

import java.util.Iterator;

public final class EventKeyIterator implements Iterator {
    public final Iterator keys;

    public EventKeyIterator(EventParams eventParams) {
        this.keys = eventParams.bundle.keySet().iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.keys.hasNext();
    }

    @Override
    public final Object next() {
        return (String) this.keys.next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Remove not supported");
    }

}
