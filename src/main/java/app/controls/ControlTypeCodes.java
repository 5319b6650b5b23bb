/*
 * Maps control type names to the integer codes that decide control behavior elsewhere; for
 * example, ViewStyler treats position 107 as a table list and 113 as a grid, the codes given here
 * to TABLEVIEW and GRID_VIEW.
 */
package app.controls;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Control type constant codes
 */
public final class ControlTypeCodes {

    /**
     * Shared static map that stays empty until a ControlTypeCodes instance is built; each
     * construction writes the same entries again, so building it more than once leaves the
     * contents unchanged.
     */
    public static HashMap<String, Integer> typeCodes = new HashMap<String, Integer>();

    /**
     * constant integer values for control types
     */
    public ControlTypeCodes() {
        new LinkedHashMap<>();
        new LinkedHashMap<>();
        new LinkedHashMap<>();

        // Codes are not unique: TEXTVIEW and TEXTFIELD are both 129, VIEW, TOOL_BAR and MAIN_VIEW
        // are all 1, and LABEL shares 104 with the HB label variants, so a code cannot be mapped
        // back to one name.
        typeCodes.put("LABEL", 104);
        typeCodes.put("STEPPER", 212);
        // Both auto-complete spellings map to 124, the code ViewStyler handles by styling the
        // view's inner text field.
        typeCodes.put("HBAutoCompleteTextView", 124);
        typeCodes.put("HBAutoCompleteTextField", 124);
        typeCodes.put("IMAGE_VIEW", 103);

        typeCodes.put("BUTTON", 100);
        typeCodes.put("TEXTVIEW", 129);
        typeCodes.put("TEXTFIELD", 129);
        typeCodes.put("PICKERVIEW", 206);
        typeCodes.put("FRAMELAYOUT", 3);
        typeCodes.put("WEBVIEW", 123);
        typeCodes.put("VIEW", 1);
        typeCodes.put("DATEPICKER", 207);
        typeCodes.put("SEGMENTCONTROLLER", 211);
        typeCodes.put("TABLEVIEW", 107);
        // TABLECELL, GRIDCELL and PHOTOGALLERYCELL map to -1, a value no other name uses.
        typeCodes.put("TABLECELL", -1);
        typeCodes.put("ACTIVITY_INDICATOR_VIEW", 128);
        typeCodes.put("SWITCH_CONTROL", 121);
        typeCodes.put("SLIDER", 14);
        typeCodes.put("MAPVIEW", 110);
        typeCodes.put("SCROLLVIEW", 2);
        typeCodes.put("SEARCH_BAR", 203);
        typeCodes.put("TOOL_BAR", 1);
        typeCodes.put("BAR_BUTTON_ITEM", 1);
        typeCodes.put("PROGRESS_VIEW", 204);
        typeCodes.put("PAGE_CONTROL", 201);
        typeCodes.put("GRID_VIEW", 113);
        typeCodes.put("IMAGE_PICKER", 200);
        typeCodes.put("PHOTO_GALLERY", 126);
        typeCodes.put("RATTING_VIEW", 116);
        typeCodes.put("VIDEO_PLAYER", 122);
        typeCodes.put("NAVIGATION_BUTTON", 100);
        typeCodes.put("NAVIGATION_BAR", 1);
        typeCodes.put("MAIN_VIEW", 1);

        typeCodes.put("HBMultiDataSourcePicker", 210);
        typeCodes.put("HBPhotoGalleryDetail1", 1);
        typeCodes.put("HBBarCodeButton", 202);
        typeCodes.put("HBSelectionPicker", 206);
        typeCodes.put("HBCustomViewPicker", 206);
        typeCodes.put("HBMultipleSelectionPicker", 205);

        typeCodes.put("HBPhotoAnimatedGalleryDetail", 126);
        typeCodes.put("AD_VIEW", 111);
        typeCodes.put("HBExpandableTableView", 109);
        typeCodes.put("HBNavigationButton", 100);

        typeCodes.put("HBRadioButton", 118);
        typeCodes.put("HBUnderlinedLabel", 104);
        typeCodes.put("HBUnderlinedButton", 104);
        typeCodes.put("HBMarqueeLabel", 104);
        typeCodes.put("HBGrowingTextView", 104);
        typeCodes.put("HTML_LABEL", 104);
        typeCodes.put("GRIDCELL", -1);
        typeCodes.put("PHOTOGALLERYCELL", -1);
        typeCodes.put("SECTION_HEADER", 1);
        typeCodes.put("MAP_ANNOTATION_VIEW", 1);


        typeCodes.put("CALENDAR_VIEW", 1199);
        typeCodes.put("LISTING", 60);

        typeCodes.put("SIGNATURE_VIEW", 213);

    }
}
