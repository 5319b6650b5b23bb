package app.model;

/**
 * A request value that stands for "no value": a condition operand that reads it compares as null.
 */
public final class SpecialValue {

    public static final SpecialValue NULL = new SpecialValue();

    private SpecialValue() {
    }
}
