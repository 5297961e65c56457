/*
 * Describes an array type: its length, allocation, display name and per-element byte size.
 */
package app.pool;

public interface ArrayAdapter<T> {

    int getLength(T array);

    T newArray(int length);

    String getName();

    int getElementSize();
}
