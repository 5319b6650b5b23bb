/*
 * Multiplication at precedence 6, which binds tighter than plus and minus at 5.
 */
package expression;

public final class Multiplication extends Operator {
    public Multiplication() {
        super("*", 6);
    }

    public final double apply(double num1, double num2) {
    	return new Double(num1 * num2);
    }
}
