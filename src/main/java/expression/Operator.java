/*
 * Base for every expression operator. It stores the symbol and precedence, returns 0 from apply
 * and applyUnary, and throws ExpressionException from applyString unless a subclass overrides
 * them.
 */
package expression;

import evaluation.ExpressionException;

public abstract class Operator implements Evaluable {
    public String symbol;
    public int precedence;
    public boolean numeric = false;

    public Operator(String symbol, int precedence) {
        this.symbol = symbol;
        this.precedence = precedence;
    }

    /**
     * Sets the same fields as the other constructor, but this argument order also marks the
     * operator numeric, so the order alone decides what isNumeric returns.
     */
    public Operator(int precedence, String symbol) {
        this.symbol = symbol;
        this.precedence = precedence;
        this.numeric = true;
    }
    
    public final boolean isNumeric() {
		return this.numeric;
	}
    
    public String applyString(String num1, String num2) throws ExpressionException {
        throw new ExpressionException("Invalid operation for a string.");
    }
    
    public double apply(double num1, double num2) {
        return 0;
    }
    
    public double applyUnary(double num1) {
    	return 0;
    }
    
    public final String getSymbol() {
        return symbol;
    }
    
    /**
     * Operators are equal when their symbols match. A non-null argument that is not an Operator
     * throws IllegalStateException instead of returning false.
     */
    public final boolean equals(Object other) {
    	if (other == null)
    		return false;
    	else if (other instanceof Operator)
    		return symbol.equals(((Operator) other).symbol);
    	else
    		throw new IllegalStateException("Invalid operator object.");
    }

    public final int getPrecedence() {
        return precedence;
    }
    
    public final int getLength() {
    	return symbol.length();
    }
    
    public final String toString() {
    	return symbol;
    }
}
