/*
 * Pool whose acquire and release run the SimplePool versions while holding the lock object, so
 * concurrent calls to these two methods on one pool never interleave.
 */
package unnamed;

public final class SynchronizedPool extends SimplePool {
    public final Object lock = new Object();

    public SynchronizedPool(int capacity) {
        super(capacity, 1);
    }

    @Override // unnamed.SimplePool
    public final boolean release(Object obj) {
        boolean released;
        synchronized (this.lock) {
            released = super.release(obj);
        }
        return released;
    }

    @Override // unnamed.SimplePool
    public final Object acquire() {
        Object acquired;
        synchronized (this.lock) {
            acquired = super.acquire();
        }
        return acquired;
    }
}
