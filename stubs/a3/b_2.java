// Stand-in for a library factory interface under its shrunk name (c = make a new value).
package a3;

public interface b_2 {
    Object c();
}
