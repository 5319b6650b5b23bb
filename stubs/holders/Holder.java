// Stand-in for kotlin.jvm.internal.Ref.ObjectRef: a mutable holder of one value.
package holders;

public final class Holder {
    public Object value;
}
