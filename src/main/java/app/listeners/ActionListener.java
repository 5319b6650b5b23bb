package app.listeners;

/**
 * The action a control runs when it is triggered. Controls keep one and check it before firing
 * their action; it has no methods of its own.
 */
public interface ActionListener {
}
