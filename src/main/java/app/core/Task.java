/*
 * A single unit of work that runs with no input or result.
 */
package app.core;

public interface Task {
    void run();
}
