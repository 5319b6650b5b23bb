// Stand-in for androidx.work's WorkGenerationalId: a work id with its generation.
package work;

public final class WorkKey {

    public final String id;

    public final int generation;

    public WorkKey(String id, int generation) {
        this.id = id;
        this.generation = generation;
    }
}
