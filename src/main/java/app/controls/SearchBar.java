/*
 * Builds a search field with a clear icon and an optional cancel button inside a RelativeLayout,
 * sets it up from XML attributes, and filters map-shaped list rows against the typed text. The
 * two-argument constructor parses the control details, builds the child views in initViews, then
 * applies the font. attach later links the bar to its screen and registers the field's listeners.
 * Text comes in through setData, handleControlData or applyProperty and goes out through getData
 * and getMapData, all backed by the SearchEditText. A parent control named by hbParentId can be
 * resolved to a ListControl, which is then given a back-reference to this bar.
 */
package app.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.uicontrols.ListControl;
import com.onesignal.v0_2;
import app.enums.AlarmTypes;
import logging.Logger2;
import util.TagBuilder;
import app.screen2.ResourceHelper;
import app.melmenix.SearchClickListener;
import app.melmenix.SearchEditText;
import app.melmenix.SearchEditorActionListener;
import app.media.AppUtils;
import app.media.ControlProperty;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Implements ControlContract so the screen framework can attach the bar, push data and properties
 * into it, and read its value back.
 */
public final class SearchBar extends RelativeLayout implements ControlContract {
    public static final String TAG = SearchBar.class.getName();
    /**
     * Cached result of the fragment lookup by controlType; getCurrentControl fills it lazily and
     * leaves it null until a lookup succeeds.
     */
    public PickerOption controlWidget;
    /**
     * True selects substring matching in filterList, false selects prefix matching; initViews sets
     * it from hbSearchType.
     */
    public boolean containsMatch = true;
    public SearchEditText searchEditText;
    /**
     * Set only by the one-argument constructor; initViews reads attributes with the namespace
     * literal instead.
     */
    public String resAutoNamespace;
    public CITCoreActivity coreActivity;
    public CITCoreFragment coreFragment;
    public CommonControlDetails controlDetails;
    public boolean initialized;
    /**
     * Last text placed in the bar: trimmed by setData, read from the field at the end of
     * initViews, or stored raw by setEdtSearchText.
     */
    public String searchText = "";
    public String enteredSearchText = "";
    /** While set, text changes made by the bar itself neither clear the selection nor refilter the list. */
    public boolean skipTextChange;
    /**
     * Comma-separated map keys that filterList compares against, taken from the trimmed
     * controlDetails.data; null when that data is null.
     */
    public String searchKeys;
    public PickerOption parentControlWidget;
    /**
     * ListControl taken from the parent's extra, assigned at most once by setParentControlWidget.
     */
    public ListControl linkedSearchBar;
    public String hbParentId;
    public ImageView clearIcon;
    public RelativeLayout searchContainer;
    public TextView cancelButton;
    /**
     * Picks the keyboard action in initViews: search when true, done otherwise.
     */
    public boolean onlineSearch;
    /**
     * Result of the last filterList call; each call replaces it.
     */
    public ArrayList<Object> filteredList;
    public ArrayList<Object> listMainResponseData;
    public LinkedHashMap<String, Object> mapData;
    public LinkedHashMap<String, Object> mapListEvents;
    /**
     * Editing callbacks bound to this bar; applyProperty reaches them through the edit text's
     * searchBar reference when focus is cleared.
     */
    public SearchBarCallbacks searchCallbacks = new SearchBarCallbacks(this);
    /**
     * Built only by the two-argument constructor, so applyStyle and default properties rely on
     * that path.
     */
    public ViewStyler propertyApplier;

    @Override
    public final String getKeyToDataSource() {
        return "";
    }

    @Override
    public final CITCoreActivity getCoreActivity() {
        return coreActivity;
    }

    @Override
    public final CITCoreFragment getCoreFragment() {
        return coreFragment;
    }

    @Override
    public final CommonControlDetails getCommonMelmeNixDetails() {
        return controlDetails;
    }

    @Override
    public final boolean isHidden() {
        return getCommonMelmeNixDetails().applyThemeBorderColor;
    }

    @Override
    public final boolean isRequired() {
        return getCommonMelmeNixDetails().applyThemeBackgroundColor;
    }

    @Override
    public final boolean supportsMultiValue() {
        return false;
    }

    /**
     * Stores the activity and fragment, links the parent control named by hbParentId, then wires
     * the field's listeners; an exception is logged and skips every step after it.
     */
    @Override
    public final void attach(CITCoreActivity coreActivity, CITCoreFragment coreFragment) {
        try {
            this.coreActivity = coreActivity;
            this.coreFragment = coreFragment;

            // A parent id that the fragment cannot resolve leaves the parent link unset; a null
            // fragment with a parent id throws here, and the catch skips the listener wiring.
            if (!TextUtils.isEmpty(this.getHbParentId())) {
                PickerOption parentControl = this.coreFragment.getControlByName(this.getHbParentId());
                if (parentControl != null) {
                    this.setParentControlWidget(parentControl);
                }
            }
            // Wire up the search field's click, text and editor listeners
            SearchEditText editText = this.searchEditText;
            if (editText != null) {
                editText.setClickable(true);
                // The field starts non-focusable, so a tap reaches the click listener instead of
                // opening the keyboard.
                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);
                editText.setOnClickListener(new SearchClickListener(editText));
                // Each attach call adds the watcher again, so attaching twice makes it fire twice
                // per change.
                editText.addTextChangedListener(editText.textWatcher);
                editText.setOnEditorActionListener(new SearchEditorActionListener(editText));
            }
        } catch (Exception e) {
            Logger2.log(TAG, "initCoreSetup #" + e.getMessage());
        }

    }

    /**
     * Only the background colours and drawable are passed to the styler; font, border colour and
     * border size are not used here.
     */
    @Override
    public final void applyStyle(ColorStateList backgroundColorThemes, StateListDrawable bgDrawable, String fontNameTheme, String borderColorTheme, String borderSize) {
        propertyApplier.applyTheme(backgroundColorThemes, bgDrawable);
    }

    @Override
    public final Object getControlObject() {
        return this;
    }

    public final LinkedHashMap<String, Object> getMapListEvents() {
        return mapListEvents;
    }

    public final void setMapListEvents(LinkedHashMap<String, Object> mapListEvents) {
        this.mapListEvents = mapListEvents;
    }

    // Tints the cursor drawable through reflection on TextView's private fields
    public static void setCursorColor(EditText editText, int color) {
        try {
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);
            Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            // Two copies of the cursor drawable are loaded and tinted with SRC_IN, so the colour
            // fills the drawable's shape.
            Drawable[] drawables = new Drawable[2];
            drawables[0] = CITActivity.getDrawableCompat(editText.getContext(), mCursorDrawableRes);
            drawables[1] = CITActivity.getDrawableCompat(editText.getContext(), mCursorDrawableRes);
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            fCursorDrawable.set(editor, drawables);
        } catch (final Throwable ignored) {
        }
    }

    /**
     * Returns the rows whose value under any search key matches the field's trimmed text, or a
     * full copy of listData when the text or searchKeys is empty. Example: text " ann ", keys
     * "name,city", row {name: "Joanna"}: substring mode keeps it, prefix mode drops it because
     * "joanna" does not start with "ann".
     */
    public final ArrayList<Object> filterList(ArrayList<Object> listData) {
        try {
            // A null listData throws on addAll, so the empty list is returned. A later exception
            // (non-map item or non-String value) returns the unfiltered copy, because
            // filteredList is replaced only after the loop ends.
            filteredList = new ArrayList<>();
            filteredList.addAll(listData);
            // The text comes from the field through getData, not from the searchText field.
            String searchText = getData();
            if (searchText != null) {
                searchText = searchText.trim();
            }
            ArrayList<Object> newFilteredList = new ArrayList<>();
            if (!TextUtils.isEmpty(searchText) && !TextUtils.isEmpty(searchKeys) && listData != null && listData.size() > 0) {
                // Empty entries from doubled commas are skipped, and each key is trimmed, so
                // "name, city" still matches the key "city".
                String[] keysToMatch = searchKeys.split(",");
                boolean matchFound;
                for (int i = 0; i < listData.size(); i++) {
                    // Rows must be LinkedHashMaps whose values under the search keys are Strings;
                    // a missing or null value simply does not match.
                    LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) listData.get(i);
                    matchFound = false;
                    for (String key : keysToMatch) {
                        if (!TextUtils.isEmpty(key)) {
                            key = key.trim();
                            if (containsMatch) {
                                // Both sides are lowercased, so matching ignores case.
                                if (map.get(key) != null && ((String) map.get(key)).toLowerCase()
                                        .contains(searchText.toLowerCase())) {
                                    matchFound = true;
                                    break;
                                }
                            } else if (map.get(key) != null && ((String) map.get(key)).toLowerCase().startsWith(searchText.toLowerCase())) {
                                matchFound = true;
                                break;
                            }
                        }
                    }
                    if (matchFound) {
                        newFilteredList.add(listData.get(i));
                    }
                }
                this.filteredList = newFilteredList;
            }
        } catch (Exception e) {
            Logger2.log(TagBuilder.build(new StringBuilder(), TAG, " CITSearchBar getFilterData() Method"), e.getMessage());
        }

        return filteredList;
    }

    /**
     * Builds no child views and no control details, so searchEditText, controlDetails and
     * propertyApplier stay null in a bar made this way.
     */
    public SearchBar(Context context) {
        super(context);
        try {
            resAutoNamespace = "http://schemas.android.com/apk/res-auto";
        } catch (Exception e) {
            Logger2.log(TagBuilder.build(new StringBuilder(), TAG, " CITSearchBar "), e.getMessage());
        }
    }

    /**
     * Order matters: controlDetails must exist before initViews, which may overwrite its fontType
     * from hbSearchTextFontName, and the FONT property is applied only afterwards so that override
     * takes effect. An exception at any step skips the rest, leaving searchKeys null.
     */
    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            controlDetails = new ControlAttributeParser(context, attrs)
                    .buildControlDetails(getId(), 203, context.getResources().getResourceEntryName(getId()));
            propertyApplier = new ViewStyler(context, this, 203, controlDetails);
            // initialized starts false, so this runs once per instance; it stays false if
            // initViews throws.
            if (!initialized) {
                this.initViews(context, attrs);
                initialized = true;
            }

            searchKeys = controlDetails.data != null ? controlDetails.data.trim() : null;
            propertyApplier.applyProperty(ControlProperty.Property.FONT, controlDetails.fontType);

        } catch (Exception e) {
            Logger2.log(TagBuilder.build(new StringBuilder(), TAG, " CITSearchBar "), e.getMessage());
        }
    }

    /**
     * Puts the icon on the field's left side with 5 px padding; the padding call sits outside the
     * try, so it runs even if setting the drawable fails.
     */
    private void setSearchIcon(int drawableId) {
        try {
            searchEditText.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchEditText.setCompoundDrawablePadding(5);
    }

    /**
     * Builds the child views, then applies the custom attributes that override their defaults.
     * attrs must be non-null because it is read directly. The ids 991 to 993 are the anchors the
     * RelativeLayout rules refer to.
     */
    public final void initViews(Context context, AttributeSet attrs) {

        this.setGravity(Gravity.CENTER_VERTICAL);

        cancelButton = new TextView(context);
        cancelButton.setId(993);
        RelativeLayout.LayoutParams cancelBtnLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cancelBtnLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cancelBtnLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        cancelBtnLayout.setMargins(0, 0, 10, 0);
        cancelButton.setLayoutParams(cancelBtnLayout);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setClickable(true);
        cancelButton.setMinHeight(0);
        cancelButton.setPadding(2, 2, 2, 2);
        int selectableItemBackgroundResId = ResourceHelper.getDrawableResource(context, "cittheme_btn_default_normal_holo_light");
        cancelButton.setBackgroundResource(selectableItemBackgroundResId);
        addView(cancelButton);

        searchContainer = new RelativeLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The container takes the space left of the cancel button, found through its id 993.
        layoutParams.addRule(RelativeLayout.LEFT_OF, 993);
        addView(searchContainer, layoutParams);

        //clearIcon
        clearIcon = new ImageView(context);
        LayoutParams clearIconLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        clearIcon.setLayoutParams(clearIconLayoutParams);
        // Id 992 is the anchor that keeps the edit text to the left of the clear icon.
        clearIcon.setId(992);
        LayoutParams para = (LayoutParams) clearIcon.getLayoutParams();
        para.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        para.addRule(RelativeLayout.CENTER_VERTICAL);
        clearIcon.setLayoutParams(para);
        clearIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        searchContainer.addView(clearIcon);

        LayoutParams searchTxtParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        searchTxtParam.addRule(RelativeLayout.CENTER_VERTICAL);

        searchEditText = new SearchEditText(context, attrs);
        searchEditText.setId(991);
        searchEditText.setBackground(null);
        // setSearchIcon works on searchEditText, so it must follow the assignment above.
        setSearchIcon(android.R.drawable.ic_menu_search);
        LayoutParams searchTxtLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        searchTxtLayout.addRule(RelativeLayout.LEFT_OF, 992);
        searchTxtLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        searchTxtLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        searchTxtLayout.setMargins(0, 0, 2, 0);
        searchEditText.setLayoutParams(searchTxtLayout);
        searchContainer.addView(searchEditText);

        searchEditText.setSearchBar(this);
        clearIcon.setVisibility(View.GONE);

        clearIcon.setOnClickListener(new ClearTextClickListener(this));

        cancelButton.setOnClickListener(new ClearAndResetClickListener(this));

        this.onlineSearch = v0_2.b(attrs, "isOnlineSearch");
        hbParentId = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbParentId");
        boolean showCancelBtn = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "showCancelButton", false);
        int searchType = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "hbSearchType", 0);
        // hbSearchType indexes the values array. In the switch, ordinal 0 selects prefix matching,
        // ordinal 1 selects substring matching, and any other value keeps the default substring
        // matching. An index outside the array throws and ends initViews early.
        int searchTypeValue = AlarmTypes.values(2)[searchType];
        switch (AlarmTypes.ordinal(searchTypeValue)) {
            case 0:
                containsMatch = false;
                break;
            case 1:
                containsMatch = true;
        }

        // Zero is treated as unset, so the default button background stays.
        int cancelButtonBackgroundColor = v0_2.c(context, attrs, "cancelButtonBackgroundColor", 0);
        if (cancelButtonBackgroundColor != 0) {
            cancelButton.setBackgroundColor(cancelButtonBackgroundColor);
        }

        int textColorAttr = v0_2.c(context, attrs, "setTextColor", 0);
        if (textColorAttr != 0) {
            searchEditText.setTextColor(textColorAttr);
        }

        v0_2.b(attrs, "showCancelButtonAnimation");
        String fontName = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbSearchTextFontName");
        // The font name is only stored in controlDetails; the constructor applies it after
        // initViews returns.
        if (!TextUtils.isEmpty(fontName)) {
            controlDetails.fontType = fontName;
        }
        String fontSize = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbSearchTextSize");
        if (!TextUtils.isEmpty(fontSize)) {
            // A non-numeric value throws NumberFormatException and ends initViews early; zero or
            // negative sizes are ignored.
            float size = Float.parseFloat(fontSize);
            if (size > 0) {
                searchEditText.setTextSize(size);
            }
        }
        int backgroundImage = v0_2.f(attrs, "searchTextFieldBackgroundImage");
        if (backgroundImage != 0) {
            try {
                // A missing resource only prints the stack trace; the container keeps its default
                // background.
                searchContainer.setBackground(context.getResources().getDrawable(backgroundImage));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        int searchIcon = v0_2.f(attrs, "searchIconImage");
        if (searchIcon != 0) {
            setSearchIcon(searchIcon);
        }
        int clearIconImage = v0_2.f(attrs, "clearIconImage");
        if (clearIconImage != 0) {
            clearIcon.setImageResource(clearIconImage);
        }
        int cancelButtonImageRes = v0_2.f(attrs, "hbCancelButtonImage");
        // A cancel image replaces the default background and the "Cancel" text with a right-side
        // drawable.
        if (cancelButtonImageRes != 0) {
            try {
                cancelButton.setBackground(null);
                cancelButton.setText("");
                cancelButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, cancelButtonImageRes, 0);
                // A cancel image that applies cleanly keeps the cancel button visible
                showCancelBtn = true;
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        int backgroundImageRes = v0_2.f(attrs, "hbBackgroundImageName");
        if (backgroundImageRes != 0) {
            try {
                this.setBackground(context.getResources().getDrawable(backgroundImageRes));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        // With neither a cancel image nor a cancel background colour, the tint becomes the
        // button's background; otherwise it colours the button text. Example: tintColor alone
        // gives a tinted button box, while tintColor plus hbCancelButtonImage tints the text
        // instead.
        int tintColor = v0_2.c(context, attrs, "tintColor", 0);
        if (tintColor != 0) {
            if (cancelButtonImageRes == 0 && cancelButtonBackgroundColor == 0) {
                cancelButton.setBackground(null);
                cancelButton.setBackgroundColor(tintColor);
            } else {
                cancelButton.setTextColor(tintColor);
            }
        }

        try {
            // The default input type is the no-suggestions flag alone; a failure leaves the
            // field's current input type.
            searchEditText.setInputType(attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "setInputType", InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS));
        } catch (Exception ignored) {
        }

        if (onlineSearch) {
            searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        } else {
            searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }


        // The text and default text colour are read after every attribute is applied; the colour
        // is reused for the cursor, the hint and the cancel text.
        searchText = searchEditText.getText()
                .toString();
        int textColor = searchEditText.getTextColors().getDefaultColor();

        setCursorColor(searchEditText, textColor);

        searchEditText.setHintTextColor(textColor);
        // The button stays visible when showCancelButton is true or a cancel image was applied.
        if (!showCancelBtn) {
            cancelButton.setVisibility(GONE);
        } else {
            cancelButton.setTextColor(textColor);
        }

        setOnClickListener(new FocusClickListener(this));

    }

    public final TextWatcher getTextWatcher() {
        return searchEditText.getTextWatcher();
    }

    public final String getSearchText() {
        return getData();
    }

    public String getHbParentId() {
        return this.hbParentId;
    }

    @Override
    public final String getKeyNameToData() {
        return controlDetails.data;
    }

    @Override
    public final Drawable getBgDrawable() {
        return null;
    }

    public ArrayList<Object> getListMainResponseData() {
        return listMainResponseData;
    }

    public void setListMainResponseData(ArrayList<Object> listMainResponseData) {
        this.listMainResponseData = listMainResponseData;
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    /**
     * A "previouspage" key is ignored. Otherwise the data is formatted with controlDetails.data as
     * the key and written through setData; with no key configured nothing changes.
     */
    @Override
    public final void handleControlData(Object data, String mCurrentScreenId, boolean isExecutenextTrigger, String keyToBeSet) {
        try {
            if ("previouspage".equalsIgnoreCase(keyToBeSet)) {
                return;
            }
            new AppUtils();
            if (!CITActivity.isNullOrEmpty(getCommonMelmeNixDetails().data)) {
                this.setData(AppUtils.getFormattedResponse(data, this.getCommonMelmeNixDetails().data));
            }
        } catch (Exception ex) {
            Logger2.log(TagBuilder.build(new StringBuilder(), TAG, "#handleControlData"), ex.getMessage());
        }

    }

    /**
     * Forwards the response to the parent's view only when the parent id resolves to a control
     * whose extra is null and whose view implements ControlContract. The bar's controlType goes in
     * the screen-id argument, with no next trigger and an empty key. In every other case the
     * response is dropped.
     */
    @Override
    public final void handleApiResponse(Object responseObject, ControlProperty.ResponseType dataType, String mCurrentScreenId) {
        if (!CITActivity.isNullOrEmpty(getHbParentId()) && getCoreFragment() != null) {
            PickerOption branchedControl = getCoreFragment().getControlByName(getHbParentId());
            if (branchedControl != null && branchedControl.extra == null) {
                View parentControl = getCoreFragment().findViewByName(getHbParentId());
                if (ControlContract.class.isInstance(parentControl)) {
                    ((ControlContract) parentControl).handleControlData(responseObject, getCommonMelmeNixDetails().controlType, false, "");
                }
            }
        }
    }

    /**
     * Creates the map on first use, then on every call rewrites the entry keyed by controlType
     * with the field's current value.
     */
    @Override
    public final LinkedHashMap<String, Object> getMapData() {
        if (mapData == null) {
            setMapData(new LinkedHashMap<>());
        }
        mapData.put(this.getCommonMelmeNixDetails().controlType, this.searchEditText.getData());
        return mapData;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    @Override
    public String getData() {
        return searchEditText.getData();
    }

    /**
     * Null or empty input clears the field; other input is trimmed, so "  abc " becomes "abc". The
     * same value is kept in searchText, and exceptions are printed, not thrown.
     */
    @Override
    public void setData(String data) {
        try {
            if (!CITActivity.isNullOrEmpty(data)) {
                searchText = data.trim();
            } else {
                searchText = "";
            }
            searchEditText.setText(searchText);
            searchEditText.updateClearButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty colour falls back to black; with no edit text nothing happens.
     */
    public void setHbTextColor(String color) {
        try {
            if (searchEditText != null) {

                if (TextUtils.isEmpty(color)) {
                    color = "#000000";
                }

                searchEditText.setTextColor(ResourceHelper.getColorFromNameOrZero(getContext(), color));
            }
        } catch (Exception e) {
            Logger2.log(TagBuilder.build(new StringBuilder(), TAG, " setHbTextColor "),
                    e.getMessage());
        }
    }

    /**
     * Every branch casts value to String; any other type throws ClassCastException, which is
     * logged.
     */
    @Override
    public final void applyProperty(ControlProperty.Property key, Object value) {
        try {
            // Properties are matched by their ordinal; the rest go to the styler
            switch (key.ordinal()) {

                case 8:
                    setHbTextColor((String) value);
                    break;

                case 80:
                    setHbTextPlaceHolder((String) value);
                    break;

                case 20:
                    setHbBackgroundColor((String) value);
                    break;

                case 26:
                    getCommonMelmeNixDetails().data = (String) value;
                    break;

                case 9:
                    // The text is set from a new thread that posts back to the UI through
                    // SetDataRunnable and PostRunnable, so this call returns before the field
                    // changes.
                    String text = (String) value;
                    (new Thread(new SetDataRunnable(this, text))).start();
                    break;

                case 10:
                    // A truthy value focuses the field and opens the keyboard. Any other value
                    // makes it non-focusable again, fires onFocusCleared and hides the keyboard.
                    if (AppUtils.isTruthy((String) value)) {
                        searchEditText.onTouchFocus(0, 0, true);
                        AppUtils.showKeyboard(coreActivity, this);
                    } else {
                        SearchEditText editText = searchEditText;
                        editText.setFocusableInTouchMode(false);
                        editText.setFocusable(false);
                        editText.searchBar.searchCallbacks.onFocusCleared();
                        AppUtils.hideKeyboard(coreActivity, searchEditText);
                    }
                    break;

                default:
                    propertyApplier.applyProperty(key, (String) value);
                    break;
            }
        } catch (Exception ex) {
            Logger2.log(TagBuilder.build(new StringBuilder(), TAG, " changeObjectProperty "),
                    ex.getMessage());
        }
    }

    public void setHbTextPlaceHolder(String hbTextPlaceHolder) {
        try {
            TextView et = searchEditText;
            if (et != null) {
                et.setHint(hbTextPlaceHolder);
            }
        } catch (Exception e) {
            Logger2.log(TagBuilder.build(new StringBuilder(), TAG, " setHbTextPlaceHolder "),
                    e.getMessage());
        }
    }

    /**
     * The resolved colour goes on the whole bar, not only the field.
     */
    public void setHbBackgroundColor(String hbBackgroundColor) {
        try {
            setBackgroundColor(ResourceHelper.getColorFromNameOrZero(getContext(), hbBackgroundColor));
        } catch (Exception e) {
            Logger2.log(TagBuilder.build(new StringBuilder(), TAG, " setHbBackgroundColor "),
                    e.getMessage());
        }
    }

    public void setHbParentId(String hbParentId) {
        this.hbParentId = hbParentId;
    }

    public ListItemControlListener getListItemControlListner() {
        return null;
    }

    public void setListItemControlListner(ListItemControlListener listItemControlListner) {
    }

    public void setOnlineSearch(boolean onlineSearch) {
        this.onlineSearch = onlineSearch;
    }

    /**
     * Changes only the stored searchText; unlike setData, it leaves the field's visible text as it
     * is.
     */
    public void setEdtSearchText(String editTextSearchText) {
        searchText = editTextSearchText;
    }

    /**
     * @return the controlWidget
     */
    public PickerOption getCurrentControl() {
        try {
            // The lookup runs only while nothing is cached and a fragment is attached. A null
            // result leaves the cache empty, so the next call tries again. The parent link is
            // refreshed on the same pass.
            if (coreFragment != null && controlWidget == null) {
                controlWidget = coreFragment.getControlByName(getCommonMelmeNixDetails().controlType);
                if (!TextUtils.isEmpty(getHbParentId())) {
                    PickerOption parentControl = coreFragment.getControlByName(getHbParentId());
                    if (parentControl != null) {
                        setParentControlWidget(parentControl);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return controlWidget;
    }

    /**
     * @param controlWidget the controlWidget to set
     */
    public void setControlWidget(PickerOption controlWidget) {
        this.controlWidget = controlWidget;
    }

    public EditText getSearchEditText() {
        return searchEditText;
    }

    public String getEnteredSearchText() {
        return enteredSearchText;
    }

    public void setCitSearchBarListener(SearchBarListener listener) {
    }

    public PickerOption getParentControlWidget() {
        return parentControlWidget;
    }

    /**
     * The parent is always stored, but its ListControl is taken and given this bar only the first
     * time a ListControl extra appears; later parents do not replace linkedSearchBar.
     */
    public void setParentControlWidget(PickerOption parentControlWidget) {
        this.parentControlWidget = parentControlWidget;
        if (linkedSearchBar == null && parentControlWidget != null) {
            Object extra = parentControlWidget.extra;
            if (extra != null && extra instanceof ListControl) {
                this.linkedSearchBar = (ListControl) extra;
                linkedSearchBar.setSearchBar(this);
            }
        }

    }

    public interface SearchBarListener {
    }
}
