package controls;

import java.util.List;

/**
 * Told when a picker closes with a choice: the request id (or button index), a label and the
 * selected items.
 */
public interface PickerDoneListener {

    void onPickerDone(int requestId, String label, List<Object> selectedItems);
}
