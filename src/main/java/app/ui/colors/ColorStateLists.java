/*
 * Builds a ColorStateList in which the selected states keep colors taken from a source list, while
 * unselected states get the source's pressed, hovered and focused colors. The static state arrays
 * are the keys used both to look colors up and to build the result. On API 21 and later a
 * two-entry list is built and every looked-up color has its alpha doubled.
 */
package app.ui.colors;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.StateSet;

public final class ColorStateLists {
  /**
   * Fixed at class load from the running SDK level and never changed afterwards.
   */
  public static final boolean isLollipopOrLater;
  public static final int[] statePressed;
  public static final int[] stateHoveredFocused;
  public static final int[] stateFocused;
  public static final int[] stateHovered;
  public static final int[] stateSelectedPressed;
  public static final int[] stateSelectedHoveredFocused;
  public static final int[] stateSelectedFocused;
  public static final int[] stateSelectedHovered;
  public static final int[] stateSelected;

  static {
    isLollipopOrLater = Build.VERSION.SDK_INT >= 21;
    statePressed = new int[]{android.R.attr.state_pressed};
    stateHoveredFocused = new int[]{android.R.attr.state_hovered, android.R.attr.state_focused};
    stateFocused = new int[]{android.R.attr.state_focused};
    stateHovered = new int[]{android.R.attr.state_hovered};
    stateSelectedPressed = new int[]{android.R.attr.state_selected, android.R.attr.state_pressed};
    stateSelectedHoveredFocused = new int[] {
        android.R.attr.state_selected, android.R.attr.state_hovered, android.R.attr.state_focused
    };
    stateSelectedFocused = new int[]{android.R.attr.state_selected, android.R.attr.state_focused};
    stateSelectedHovered = new int[]{android.R.attr.state_selected, android.R.attr.state_hovered};
    stateSelected = new int[]{android.R.attr.state_selected};
  }
  public static ColorStateList createColorStateList(ColorStateList colorStateList) {
    if (isLollipopOrLater) {
      // ColorStateList takes the first matching state set, so selected must come before the
      // catch-all NOTHING; every unselected state gets the source's pressed color.
      return new ColorStateList(new int[][]{stateSelected, StateSet.NOTHING},
        new int[]{resolveColor(colorStateList, stateSelectedPressed), resolveColor(colorStateList, statePressed)});
    }
    // Specific combinations come before their subsets so that, for example, selected plus pressed
    // matches before plain selected; selected alone and the NOTHING fallback map to 0.
    return new ColorStateList(
        new int[][]{
            stateSelectedPressed,
            stateSelectedHoveredFocused,
            stateSelectedFocused,
            stateSelectedHovered,
            stateSelected,
            statePressed,
            stateHoveredFocused,
            stateFocused,
            stateHovered,
            StateSet.NOTHING
        },
        new int[]{
            resolveColor(colorStateList, stateSelectedPressed),
            resolveColor(colorStateList, stateSelectedHoveredFocused),
            resolveColor(colorStateList, stateSelectedFocused),
            resolveColor(colorStateList, stateSelectedHovered),
            0,
            resolveColor(colorStateList, statePressed),
            resolveColor(colorStateList, stateHoveredFocused),
            resolveColor(colorStateList, stateFocused),
            resolveColor(colorStateList, stateHovered),
            0
        });
  }
  /**
   * Looks up the source's color for the given states, falling back to its default color when none
   * match; a null source yields 0.
   */
  public static int resolveColor(ColorStateList colorStateList, int[] states) {
    int color = 0;
    if (colorStateList != null) {
      color = colorStateList.getColorForState(states, colorStateList.getDefaultColor());
    }
    // On API 21+ the alpha is doubled, capped at fully opaque.
    if (isLollipopOrLater) {
      int colorAlpha = Color.alpha(color);
      // An alpha of 64 becomes 128, while 200 would give 400 and is capped at 255.
      int newAlpha = Math.min(2 * colorAlpha, 255);
      color = g0.a_2.c(color, newAlpha);
    }
    return color;
  }
}
