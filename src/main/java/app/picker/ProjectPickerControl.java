package app.picker;

/**
 * Marks the project's picker controls (the multiple-choice dialog picker).
 */
public interface ProjectPickerControl {
}
