package app.operand;

/**
 * The kinds of operand a local web service condition compares (JsonQueryExecutor.resolveOperand
 * switches on the ordinal): 0 the result of an earlier step, 1 a request or flow variable, 2 a
 * literal value, 3 a system value. A code is the ordinal + 1; 0 stands for no operand.
 */
public final class OperandCodes {

    public static final String[] NAMES = {"RESULT", "VARIABLE", "STATIC", "SYSTEM"};

    private OperandCodes() {
    }

    /**
     * The code of a name (upper case); an unknown name throws IllegalArgumentException.
     */
    public static int fromName(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i + 1;
            }
        }
        throw new IllegalArgumentException("No operand type " + name);
    }
}
