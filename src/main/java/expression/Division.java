/*
 * Division at precedence 6, where a zero divisor gives Infinity or NaN instead of an exception.
 */
package expression;

public final class Division extends Operator {
    public Division() {
        super("/", 6);
    }

    public final double apply(double num1, double num2) {
        return new Double(num1 / num2);
    }
}
