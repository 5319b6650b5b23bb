// Stand-in for a library factory interface under its shrunk name (c = make a new value).
package i2;

public interface b_2 {
    Object c();
}
