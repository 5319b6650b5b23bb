/*
 * Plus operator at precedence 5, used as binary, as unary and on strings.
 */
package expression;

public final class Addition extends Operator {
    public Addition() {
        super(5, "+");
    }

    public final double apply(double num1, double num2) {
        return new Double(num1 + num2);
    }

    public final double applyUnary(double num1) {
    	return num1;
    }
    
    /**
     * Drops the last character of num1 and the first of num2, so 'ab' and 'cd' give 'abcd'.
     */
    public final String applyString(String num1, String num2) {
    	return new String(num1.substring(0, num1.length() - 1) + num2.substring(1, num2.length()));
    }
}
