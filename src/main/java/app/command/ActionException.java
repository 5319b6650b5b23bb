package app.command;

/**
 * An action of a screen that failed; thrown by a screen's event handler.
 */
public class ActionException extends Exception {

    public ActionException(String message) {
        super(message);
    }
}
