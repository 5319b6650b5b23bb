/*
 * Logical or at precedence 1, the lowest binary level, where only exactly 1.0 counts as true.
 */
package expression;

public final class LogicalOr extends Operator {
    public LogicalOr() {
        super("||", 1);
    }

    public final double apply(double num1, double num2) {
        return num1 == 1.0 || num2 == 1.0 ? 1.0 : 0.0;
    }
}
