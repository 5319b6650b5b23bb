// Stand-in for androidx.work.WorkerParameters: what a worker is told about the run it does (no
// worker here reads any of it).
package androidx.work;

public final class WorkerParameters {
}
