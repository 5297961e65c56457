/*
 * Declares getting, returning and trimming arrays looked up by size and array class.
 */
package app.pool;

public interface ResourceCache {

    void trimMemory(int level);

    void clearMemory();

    <T> T get(int size, Class<T> arrayClass);

    <T> void put(T array);

    <T> T getDirty(int size, Class<T> arrayClass);
}
