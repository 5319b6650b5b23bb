package expression;

import evaluation.ExpressionException;

// Boolean results are encoded as 1.0 (true) and 0.0 (false).
public interface Evaluable {
    double apply(double a, double b);
    boolean isNumeric();
    /**
     * Implementations may throw when an operator has no meaning for strings.
     */
    String applyString(String a, String b) throws ExpressionException;
    int getPrecedence();
    String getSymbol();
    double applyUnary(double a);
    int getLength();
}
