// Stand-in for kotlin.ranges.IntRange: the closed range first..last.
package ranges;

public final class IntegerRange {

    public final int first;

    public final int last;

    public IntegerRange(int first, int last) {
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
