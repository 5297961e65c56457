/*
 * Describes one of two array kinds chosen by mode: 0 selects byte arrays, and any other value
 * selects int arrays. Each method switches on mode in the same way, so one instance always answers
 * for a single array type.
 */
package app.pool;

public final class ArrayTypeAdapter implements ArrayAdapter {

    /**
     * Fixed at construction; any value other than 0 behaves like 1.
     */
    public final int mode;

    public ArrayTypeAdapter(int m) {
        this.mode = m;
    }

    @Override
    public int getLength(Object array) {
        switch (mode) {
            case 0:
                // A cast to the wrong array type throws ClassCastException if the argument does
                // not match the mode.
                return ((byte[]) array).length;
            case 1:
            default:
                return ((int[]) array).length;
        }
    }

    @Override
    public Object newArray(int length) {
        switch (mode) {
            case 0:
                return new byte[length];
            case 1:
            default:
                return new int[length];
        }
    }

    @Override
    public String getName() {
        switch (mode) {
            case 0:
                return "ByteArrayPool";
            case 1:
            default:
                return "IntegerArrayPool";
        }
    }

    @Override
    public int getElementSize() {
        switch (mode) {
            case 0:
                return 1;
            case 1:
            default:
                // The int element size is 4 bytes, against 1 byte for the byte case.
                return 4;
        }
    }
}
