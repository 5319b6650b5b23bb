// Stand-in for androidx.work's WorkGenerationalId: a work id with its generation.
package work;

public final class WorkKey {

    public WorkKey(String id, int generation) {
    }
}
