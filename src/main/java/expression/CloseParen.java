/*
 * Closing parenthesis token at precedence 0, with no arithmetic of its own.
 */
package expression;

public final class CloseParen extends Operator {
    public CloseParen() {
        super(")", 0);
    }
}
