/*
 * Equality at precedence 3, giving 1.0 or 0.0 for numbers and the text "1.0" or "0.0" for strings
 * compared with compareTo.
 */
package expression;

public final class Equals extends Operator {
    public Equals() {
        super("==", 3);
    }

    public final double apply(double num1, double num2) {
        return num1 == num2 ? 1.0 : 0.0;
    }
    
    public final String applyString(String num1, String num2) {
    	return num1.compareTo(num2) == 0 ? "1.0" : "0.0";
    }
}
