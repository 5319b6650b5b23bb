package controls;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The colours a letter avatar picks from when no colour is given (chosen by the text's hash).
 */
public class ColorPalette {

    public static final ColorPalette DEFAULT = new ColorPalette(Arrays.asList(
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB,
            0xFF64B5F6, 0xFF4FC3F7, 0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784,
            0xFFAED581, 0xFFFF8A65, 0xFFD4E157, 0xFFFFD54F, 0xFFFFB74D,
            0xFFA1887F, 0xFF90A4AE));

    public final List<Integer> colors;

    public ColorPalette(List<Integer> colors) {
        this.colors = Collections.unmodifiableList(colors);
    }
}
