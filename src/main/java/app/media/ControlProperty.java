package app.media;

/**
 * The enums shared by screens and controls. Controls switch on the ordinals of these constants
 * with literal numbers, so the position of each constant is part of its meaning: do not reorder
 * or insert constants.
 */
public final class ControlProperty {

    /** Token in web content that is replaced by the text colour setting. */
    public static final String TEXT_COLOR_PLACEHOLDER = "{{cit_normal_text_color}}";

    /** Token in web content that is replaced by the background colour setting. */
    public static final String BACKGROUND_COLOR_PLACEHOLDER = "{{cit_background_color}}";

    private ControlProperty() {
    }

    /**
     * Where a value is read from or written to. Ordinals used by the callers: 0 a control on the
     * page, 1 a literal source value, 2 a resource name, 3 a stored setting, 4 the current time,
     * 5 a system value, 6 the device, 7 the last response, 8 the previous page. A control on the
     * page is CURRENTPAGE (a barcode scan saves to "CURRENTPAGE", which only ordinal 0 writes).
     */
    public enum Scope2 {
        CURRENTPAGE,
        CONSTANT,
        RESOURCE,
        SESSION,
        TIMESTAMP,
        SYSTEM,
        DEVICE,
        RESPONSE,
        PREVIOUSPAGE
    }

    /**
     * A property that a screen applies to a control with a value (applyProperty). The ordinal of
     * each constant is the number the controls switch on.
     */
    public enum Property {
        CELL_LAYOUT,            // 0
        TITLE,
        SUBTITLE,
        FONT_SIZE,
        FONT_FAMILY,
        STATE,                  // 5
        HIDE,
        ALPHA,
        COLOR,
        VALUE,
        FOCUS,                  // 10
        FOCUSABLE,
        RESPONDER,
        BUTTON_TYPE,
        BACKGROUND_FILE,
        TITLE_COLOR,            // 15
        VALIDATION,
        PLACEHOLDER_COLOR,
        SELECTED_TITLE,
        NORMAL_TITLE,
        BACKGROUND_COLOR,       // 20
        ENABLE_INTERACTION,
        BORDER_COLOR,
        BORDER_WIDTH,
        CORNER_RADIUS,
        NUMBER_OF_LINES,        // 25
        DATA,
        KEY_TO_DATA_SOURCE,
        START_SLIDESHOW,
        SLIDESHOW_INTERVAL,
        HIDE_BADGE,             // 30
        BADGE_BACKGROUND_COLOR,
        BADGE_POSITION,
        BADGE_TEXT_COLOR,
        BADGE_TEXT,
        SELECTED_IMAGE,         // 35
        NORMAL_IMAGE,
        VIDEO_URL,
        SELECTED_VALUE,
        CURRENT_PAGE,
        MIN_VALUE,              // 40
        MAX_VALUE,
        CALENDAR_MIN_DATE,
        CALENDAR_MAX_DATE,
        DATE_FORMAT,
        IMAGE_FILE,             // 45
        PLACEHOLDER_IMAGE,
        POSITION,
        POPULATE_DATA,
        SCROLL_TO_TOP,
        SCROLL_TO_BOTTOM,       // 50
        SCROLL_TO_POSITION,
        SELECT_ROW,
        DESELECT_ROW,
        SELECT_ALL,
        DESELECT_ALL,           // 55
        UPDATE_DATA,
        RELOAD_VIEW,
        NEXT_PAGE,
        PREVIOUS_PAGE,
        FIRST_PAGE,             // 60
        LAST_PAGE,
        ZOOM_IN,
        ZOOM_OUT,
        ROTATE,
        START_ANIMATION,        // 65
        STOP_ANIMATION,
        PROGRESS,
        URL,
        HTML,
        PLAY,                   // 70
        PAUSE,
        STOP,
        MUTE,
        UNMUTE,
        SEEK_TO,                // 75
        VOLUME,
        START_TIMER,
        STOP_TIMER,
        TIMER_INTERVAL,
        HINT,                   // 80
        KEYBOARD_TYPE,
        RETURN_KEY_TYPE,
        PAGE_INDEX,
        ANIMATION,
        SHADOW;                 // 85

        /** Other names the callers use for the same properties. */
        public static final Property FONT = FONT_FAMILY;
        public static final Property HIDDEN = STATE;
        public static final Property RESTRICTIONS = VALIDATION;
        public static final Property BG_COLOR = BACKGROUND_COLOR;
    }

    /** The event that brought data to a control (handleApiResponse). */
    public enum ResponseType {
        LOAD,
        CLICK,
        VIEW_WILL_APPEAR,
        PUSH_NOTIFICATION_VIEW,
        TABLE_LOAD_NEXT_PAGE,
        TABLE_PULL_REFRESH,
        TABLE_SELECT_ROW,
        TABLE_LOADED_SUSSCESSFULLY,
        TIMER_FIRED
    }

    /**
     * The system button look of a button control, chosen by position from a layout attribute
     * (1 when absent, a plain button).
     */
    public enum ButtonType {
        CUSTOM,
        ROUNDEDRECT,
        DISCLOSUREBUTTONTYPE,
        INFOLIGHT,
        INFODARK,
        CONTACTADD
    }

    /** The outline of an image control, chosen by position from a layout attribute. */
    public enum ImageShape {
        RECTANGLE,
        CIRCLE,
        ROUNDED_RECTANGLE,
        OVAL
    }

    /** The page change effect of a pager, chosen by position from a layout attribute (8 when absent). */
    public enum PageTransformType {
        ACCORDION,
        BACKGROUND_TO_FOREGROUND,
        CUBE_IN,
        CUBE_OUT,
        DEPTH_PAGE,
        FLIP_HORIZONTAL,
        FLIP_VERTICAL,
        FOREGROUND_TO_BACKGROUND,
        DEFAULT,
        ROTATE_DOWN,
        ROTATE_UP,
        STACK,
        TABLET,
        ZOOM_IN,
        ZOOM_OUT,
        ZOOM_OUT_SLIDE
    }
}
