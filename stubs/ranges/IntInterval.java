// Stand-in for kotlin.ranges.IntRange: the closed range first..last (empty when last < first).
package ranges;

public final class IntInterval {

    public static final IntInterval EMPTY = new IntInterval(1, 0);

    public final int first;

    public final int last;

    public IntInterval(int first, int last) {
        this.first = first;
        this.last = last;
    }

    public boolean contains(int value) {
        return first <= value && value <= last;
    }

    @Override
    public String toString() {
        return first + ".." + last;
    }
}
