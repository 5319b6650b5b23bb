package evaluation;

/**
 * An expression that cannot be evaluated: a bad token, a missing operand or an operator that has
 * no meaning for the operands' type.
 */
public class ExpressionException extends Exception {

    public ExpressionException(String message) {
        super(message);
    }
}
