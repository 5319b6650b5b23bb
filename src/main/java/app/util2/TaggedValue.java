package app.util2;

/***********************************************************************
 * TaggedValue is a structure, containing an integer kind and a value
 * object.
 ***********************************************************************/
public final class TaggedValue {

    public final int kind;
    public final Object value;

    /**
     * The value comes first and the tag second, the reverse of the field order.
     */
    public TaggedValue(final Object value, final int tag) {
        this.kind = tag;
        this.value = value;
    }

    @Override
	public final String toString() {
        switch (kind) {
        // kind 1 holds a string, shown in angle brackets
        case 1:
            // Kind 1 requires a String value. Any other type throws ClassCastException, and null
            // prints as "<null>".
            return "<" + ((String) value) + ">";

        default:
            return super.toString();
        }
    }
}
