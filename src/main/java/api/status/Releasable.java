/*
 * Declares one no-argument, no-result release method for implementors to define.
 */
package api.status;

public interface Releasable {
    void release();
}
