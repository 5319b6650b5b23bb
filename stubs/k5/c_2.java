// Stand-in for Play services' availability class under its shrunk name: the client version code.
package k5;

public class c_2 {
    public static final int h = 12451000;
}
