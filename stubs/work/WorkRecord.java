// Stand-in for androidx.work's WorkSpec as far as it is read: its id and generation.
package work;

public final class WorkRecord {

    public String id;

    public int generation;
}
