package wheel;

/**
 * The picker's own hook on wheel updates; a picker overrides what it needs.
 */
public interface WheelListener {
}
