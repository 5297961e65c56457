/*
 * Base class whose constructor takes an int and ignores it.
 */
package app.sync;

public class LegacyBase {
    public LegacyBase(int i) {
    }
}
