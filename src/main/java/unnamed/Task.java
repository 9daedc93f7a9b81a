/*
 * Single no-argument, no-result callback whose implementers do their work in run.
 */
package unnamed;

public interface Task {

    void run();
}
