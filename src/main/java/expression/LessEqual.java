/*
 * Less-or-equal at precedence 4, giving 1.0 or 0.0, or for strings the text "1.0" or "0.0" by
 * lexicographic order.
 */
package expression;

public final class LessEqual extends Operator {
    public LessEqual() {
        super("<=", 4);
    }

    public final double apply(double num1, double num2) {
        return num1 <= num2 ? 1.0 : 0.0;
    }
    
    public final String applyString(String num1, String num2) {
    	return num1.compareTo(num2) <= 0 ? "1.0" : "0.0";
    }
}
