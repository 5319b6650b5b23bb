/*
 * Remainder at precedence 6, where the sign follows num1, so -7 % 3 gives -1.0.
 */
package expression;

public final class Modulo extends Operator {
    public Modulo() {
        super("%", 6);
    }

    public final double apply(double num1, double num2) {
        return new Double(num1 % num2);
    }
}
