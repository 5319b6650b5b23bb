// Stand-in for Gson's ObjectConstructor under its shrunk name (c = construct a new instance).
package z7;

public interface j_2 {
    Object c();
}
