/*
 * Keeps up to twenty released objects in a queue and returns them from acquire before it asks the
 * subclass's create method for a new one.
 */
package app.pool;

import java.util.ArrayDeque;
import java.util.Queue;

import util.Buffers;

public abstract class ObjectPool<T extends Poolable> {

    private static final int MAX_SIZE = 20;

    public final Queue<T> pool;

    public ObjectPool() {
        // Triggers Buffers class initialization.
        char[] charTable = Buffers.CHAR_TABLE;
        pool = new ArrayDeque<>(MAX_SIZE);
    }

    public abstract T create();

    public T acquire() {
        T item = pool.poll();
        // An empty queue makes poll return null, which falls through to create.
        return item != null ? item : create();
    }

    /**
     * Once the queue holds twenty objects, further released objects are dropped rather than
     * stored; a null argument makes ArrayDeque throw NullPointerException.
     */
    public void release(T obj) {
        if (pool.size() < MAX_SIZE) {
            pool.offer(obj);
        }
    }
}
