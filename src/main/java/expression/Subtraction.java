/*
 * Minus at precedence 5, used as binary subtraction and as unary negation, so applyUnary(3) gives
 * -3.
 */
package expression;

public final class Subtraction extends Operator {
	public Subtraction() {
		super(5, "-");
	}

	public final double apply(double num1, double num2) {
		return new Double(num1 - num2);
	}
	
	public final double applyUnary(double num1) {
    	return -num1;
    }
}
