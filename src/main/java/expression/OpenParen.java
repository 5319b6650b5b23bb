/*
 * Opening parenthesis token at precedence 0, with no arithmetic of its own.
 */
package expression;

public final class OpenParen extends Operator {
    public OpenParen() {
        super("(", 0);
    }
}
