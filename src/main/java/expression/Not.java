/*
 * Unary negation at precedence 0 that turns 1.0 into 0.0 and any other value into 1.0.
 */
package expression;

public final class Not extends Operator {
	public Not() {
		super(0, "!");
	}

	public final double applyUnary(double num1) {
		return num1 == 1.0 ? 0.0 : 1.0;
	}
}
