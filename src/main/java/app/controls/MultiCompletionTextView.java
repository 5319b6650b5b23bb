/*
 * Implements a text field that holds several values joined by a separator and suggests matches
 * from data held by an external controller. Typing runs the text watcher, which filters on the
 * token after the last separator and refreshes the drop-down through setDropDownAdapter. Tapping a
 * suggestion calls appendItem. Losing focus through onTouchFocus normalises the text with
 * getFormattedText, and getData maps the shown values to return-key values through
 * getReturnValues. The view stays unfocusable until clicked, the watcher only runs after attach,
 * and hbCompletionController must be set before text or focus changes.
 */
package app.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.uicontrols.HbAutoTextView;
import com.onesignal.v0_2;

import app.completion.CompletionBehaviour;
import focus.FocusAwareView;
import logging.Logger2;
import app.media.AppUtils;
import app.media.ControlProperty;
import app.screen2.ResourceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public final class MultiCompletionTextView
        extends MultiAutoCompleteTextView implements ControlContract, CompletionBehaviour.CompletionListener, FocusAwareView {

    /**
     * Literal delimiter between values. The constructor replaces it with the separatorString
     * attribute and resets it to a comma when that attribute is empty.
     */
    public String separator = ",";
    public CompletionBehaviour behaviourHelper;
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            if (!disableTextWatcher && !isPerformingCompletion()) {
                // Works on the trimmed full text, and only the part after the last separator
                // becomes the filter. So "apple,ban" filters on "ban", while "apple, ban" keeps
                // the leading space and filters on " ban".
                String currentStr = MultiCompletionTextView.this.getText().toString().trim();
                if (currentStr.contains(MultiCompletionTextView.this.separator)) {
                    int idx = currentStr.lastIndexOf(MultiCompletionTextView.this.separator);
                    currentStr = currentStr.substring(idx + MultiCompletionTextView.this.separator.length(), currentStr.length());
                }
                MultiCompletionTextView.this.updateClearIcon(true);
                HbAutoTextView controller = MultiCompletionTextView.this.hbCompletionController;
                controller.filterText = currentStr;
                ArrayList<Object> items = controller.data;
                // Without loaded data in the controller, the drop-down is left as it is.
                if (items != null && items.size() > 0) {
                    // In single selection mode an exact match keeps the current suggestions
                    boolean exactMatch = false;
                    if (controller.multiAutoCompleteView.enableSingleSelection) {
                        String searchText = controller.filterText;
                        if (searchText != null) {
                            try {
                                if (searchText.length() > 0) {
                                    ArrayList<LinkedHashMap<String, Object>> masterData = controller.allItems;
                                    if (masterData != null && masterData.size() > 0) {
                                        for (LinkedHashMap<String, Object> entry : controller.allItems) {
                                            // A row whose display value equals the typed token
                                            // exactly stops refiltering, so after picking "banana"
                                            // in single selection mode the list is not replaced. A
                                            // row lacking the display key makes equals throw, and
                                            // the catch below prints it.
                                            if (entry.get(controller.displayKeyName).equals(searchText)) {
                                                exactMatch = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!exactMatch) {
                        try {
                            // Refilters through the controller and installs the result, which may
                            // open the drop-down.
                            controller.multiAutoCompleteView.setDropDownAdapter(controller.getFilteredItems());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Runs on every enabled change, even when the controller has no data.
                controller.coreListener.onFragmentStopped();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            // Skipped while completion replaces the text, or while programmatic writes have the
            // watcher disabled.
            if (!disableTextWatcher && !isPerformingCompletion() && MultiCompletionTextView.this.behaviourHelper != null) {
                MultiCompletionTextView.this.behaviourHelper.onTextChanged();
            }

        }
    };
    /**
     * When true, both watcher callbacks do nothing. It is set around programmatic setText calls so
     * normalised text does not trigger filtering.
     */
    public boolean disableTextWatcher;
    /**
     * Static, so every instance shares one suggestion text size. It defaults to 16 and is changed
     * by the suggestionsTextSize attribute or setDropDownTextSize.
     */
    public static int dropDownTextSize;
    public int dropDownTextColour;
    /**
     * Data-map keys that the row adapter binds to dropDownToIds. The constructor fills it with the
     * single data key from the common details.
     */
    public String[] dropDownFromKeys;
    public Context context;
    public CITCoreActivity coreActivity;
    public boolean enableSingleSelection;
    public CITCoreFragment coreFragment;
    public ViewStyler controlHelper;
    public ControlAttributeParser attributeHelper;
    public CommonControlDetails commonDetails;
    public boolean clearsOnBeginEditing;
    /**
     * When true, values not found under displayKey in mainData are dropped during normalisation
     * and left out of the returned values.
     */
    public boolean allowFromDataSourceOnly;
    /**
     * When false, a repeated value is kept once in the normalised text and once in the returned
     * values, and appendItem ignores an item already present as a whole token.
     */
    public boolean allowDuplicateValues;
    /**
     * Key whose value in each mainData or drop-down row is the text shown and typed.
     */
    public String displayKey;
    /**
     * Key whose value in a matched mainData row is returned by getData in place of the display
     * text.
     */
    public String returnKeyData;
    public int dropDownBackgroundColour;
    public HbAutoTextView hbCompletionController;
    public int textColour;
    /**
     * Backing list of the current CompletionAdapter. setDropDownAdapter refills this same instance
     * rather than replacing it.
     */
    public ArrayList<LinkedHashMap<String, Object>> dropDownData;
    /**
     * Full data source used to match and translate typed values.
     */
    public ArrayList<LinkedHashMap<String, Object>> mainData;
    public Typeface typeface;
    public int[] dropDownToIds;
    /**
     * Row layout for the adapter, looked up by the name list_item_multi. It is 0 when that layout
     * is not found.
     */
    public int layoutId;

    static {
        MultiCompletionTextView.dropDownTextSize = 16;
    }

    /**
     * Code-only constructor. It sets defaults but reads no attributes and builds none of the
     * helpers, so separator stays a comma and behaviourHelper, controlHelper, commonDetails and
     * layoutId remain unset.
     */
    public MultiCompletionTextView(Context context) {
        super(context);
        this.context = null;
        this.disableTextWatcher = false;
        this.dropDownTextColour = -12303292;
        this.textColour = -16777216;
        this.dropDownBackgroundColour = -1;
        this.dropDownData = new ArrayList<LinkedHashMap<String, Object>>();
        this.mainData = new ArrayList<LinkedHashMap<String, Object>>();
        this.dropDownToIds = new int[]{android.R.id.text1};
        this.separator = ",";
        this.context = context;
    }

    public MultiCompletionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = null;
        this.disableTextWatcher = false;
        this.dropDownTextColour = -12303292;
        this.textColour = -16777216;
        this.dropDownBackgroundColour = -1;
        this.dropDownData = new ArrayList<>();
        this.mainData = new ArrayList<>();
        this.dropDownToIds = new int[]{android.R.id.text1};
        this.separator = ",";
        this.typeface = null;
        this.context = context;
        attributeHelper = new ControlAttributeParser(context, attrs);
        String refName = "";
        // The resource entry name stays empty when the view has no positive id, and the control
        // details are built from the id and that name.
        if (getId() > 0) {
            refName = context.getResources().getResourceEntryName(getId());
        }
        commonDetails = attributeHelper.buildControlDetails(getId(), 209, refName);
        AppUtils.setViewBackground(this, null);
        String val = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setFontFamily");

        String sizeVal = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "suggestionsTextSize");

        // A non-numeric size is printed and the shared size keeps its current value.
        if (!TextUtils.isEmpty(sizeVal)) {
            try {
                setDropDownTextSize(Integer.valueOf(sizeVal).intValue());
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        String hbIndex = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbIndex");
        displayKey = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setHbData");
        // If the setHbData value resolves through ResourceHelper to a non-empty string, that
        // string becomes the display key. Otherwise the raw attribute value is used.
        if (!TextUtils.isEmpty(displayKey)) {
            String resolved = ResourceHelper.resolveString(context, displayKey);
            if (!TextUtils.isEmpty(resolved)) {
                displayKey = resolved;
            }
        }

        allowDuplicateValues = v0_2.b(attrs, "allowDuplicateValues");
        allowFromDataSourceOnly = v0_2.b(attrs, "allowFromDataSourceOnly");
        enableSingleSelection = v0_2.b(attrs, "enableSingleSelection");
        clearsOnBeginEditing = v0_2.b(attrs, "clearsOnBeginEditing");
        separator = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "separatorString");
        dropDownBackgroundColour = v0_2.c(context, attrs, "suggestionsViewBackgroundColor", dropDownBackgroundColour);
        dropDownTextColour = v0_2.c(context, attrs, "suggestionsTextColor", dropDownTextColour);
        // Captures the colour set by the layout so it can be reapplied, together with the same
        // colour for the cursor.
        textColour = getCurrentTextColor();

        this.setDisplayKey(displayKey);
        // The return key comes from hbIndex when present. Otherwise it is the same data key that
        // the row adapter displays.
        if (TextUtils.isEmpty(hbIndex))
            setReturnKeyData(getCommonMelmeNixDetails().data);
        else
            setReturnKeyData(hbIndex);
        this.setTextColor(textColour);
        SearchBar.setCursorColor(this, textColour);

        // A name without the .ttf suffix gets it added, so "myfont" loads the asset "myfont.ttf".
        // An asset that fails to load leaves the view's current typeface in place.
        if (!TextUtils.isEmpty(val) && val.length() > 0) {
            try {
                if (val.endsWith(".ttf")) {
                    typeface = Typeface.createFromAsset(this.context.getAssets(), val);
                } else {
                    typeface = Typeface.createFromAsset(this.context.getAssets(), val + ".ttf");
                }
            }
            catch (Exception e) {
                typeface = null;
                e.printStackTrace();
            }
            if (null != typeface) {
                this.setTypeface(typeface);
            }
        }
        this.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // (-1, -1) is meant to fall outside the controller's visible rect, so the commit
                // path in onTouchFocus runs. Returning false lets the default action handling
                // continue.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    MultiCompletionTextView.this.onTouchFocus(-1, -1, false);
                    MultiCompletionTextView.this.dismissDropDown();
                }
                return false;
            }
        });

        controlHelper = new ViewStyler(this.context, this, 209, commonDetails);

        // Looked up again in attach, through the activity's resources.
        this.layoutId = this.getResources().getIdentifier("list_item_multi", "layout", context.getPackageName());

        this.dropDownFromKeys = new String[]{
                this.getCommonMelmeNixDetails().data
        };
        // The behaviour helper is told about text, line-count and text-size changes, and it gets
        // this view as its listener.
        CompletionBehaviour compHelper = CompletionBehaviour.create(this, attrs);
        compHelper.setListener(this);
        behaviourHelper = compHelper;

        // Not focusable until tapped. The click grants focus through onTouchFocus, and losing
        // focus makes the view unfocusable again, so every edit starts with that click.
        this.setClickable(true);
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
        // Only a click on an unfocused view grants focus and opens the keyboard. Clicks while
        // focused fall through to normal editing.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasFocus()) {
                    onTouchFocus(0, 0, true);
                    AppUtils.showKeyboard(context, v);
                }
            }
        });
        // These fallbacks run after every attribute has been read, so a missing separatorString or
        // setHbData leaves a comma and an empty key.
        if (TextUtils.isEmpty(separator)) {
            separator = ",";
        }
        if (TextUtils.isEmpty(displayKey)) {
            displayKey = "";
        }
        controlHelper = new ViewStyler(this.context, this,
                209, commonDetails);
    }

    /**
     * Normalises the typed text against the data source without changing the view. In single
     * selection mode the first token wins; with allowFromDataSourceOnly it is instead the first
     * mainData display value found among the tokens, or empty. In multiple mode without that flag
     * the text is returned as is. With the flag, only tokens found in mainData are kept, in typed
     * order: "a,x,b,a" with rows a and b gives "a,b" with duplicates off and "a,b,a" with them on.
     * Errors return what was built so far.
     */
    private String getFormattedText() {
        StringBuilder buf = new StringBuilder();
        try {
            String displayKey = getDisplayKey();
            String initialText = this.getText().toString();
            if (!TextUtils.isEmpty(initialText)) {
                if (initialText.trim().endsWith(separator)) {
                    initialText = initialText.substring(0, initialText.length() - separator.length());
                }
            }
            // Pattern.quote makes the split treat the separator literally, so a separator such as
            // "|" is not read as a regex.
            LinkedList<String> objectData = new LinkedList<String>(Arrays.asList(initialText.split(Pattern.quote(separator))));
            // The loop below iterates over a snapshot of this copy-on-write list, so removals
            // inside it do not disturb the loop. The contains check then skips tokens already
            // consumed.
            final CopyOnWriteArrayList<String> objectData2 = new CopyOnWriteArrayList<String>(objectData);
            boolean match = false;
            if (objectData2.size() == 0) {
                return "";
            }
            if (this.enableSingleSelection) {
                String data = objectData2.get(0);
                if (this.allowFromDataSourceOnly) {
                    int size = mainData.size();
                    // Rows are scanned in mainData order, so tokens "x,b,a" with rows a then b
                    // give "a".
                    for (int i = 0; i < size; i++) {
                        String mstData = String.valueOf(mainData.get(i).get(displayKey));
                        if (objectData2.contains(mstData)) {
                            return mstData;
                        }
                    }
                    return "";
                }
                return data;
            } else {
                if (this.allowFromDataSourceOnly) {
                    int size = mainData.size();
                    for (String selectedData : objectData2) {
                        if (objectData2.contains(selectedData)) {
                            match = false;
                            for (int i = 0; i < size; i++) {
                                String mstData = String.valueOf(mainData.get(i).get(displayKey));
                                if (selectedData.equals(mstData)) {
                                    buf.append(mstData).append(this.separator);
                                    objectData2.remove(mstData);
                                    if (!allowDuplicateValues) {
                                        while (objectData2.contains(mstData)) {
                                            objectData2.remove(mstData);
                                        }
                                    }
                                    match = true;
                                    break;
                                }
                            }
                            if (!allowFromDataSourceOnly && !match) {
                                buf.append(selectedData).append(this.separator);
                            }
                        }
                    }
                    if (buf.toString().endsWith(separator)) {
                        buf.replace(buf.length() - separator.length(), buf.length(), "");
                    }
                    return buf.toString();
                }
                return initialText;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buf.toString();
    }

    /**
     * Writes the normalised text back into the view with the watcher off, then translates it, and
     * the output follows mainData row order, not typed order. With rows {name A, id 1} and {name
     * B, id 2}, display key name and return key id, the text "B,A" returns "1,2". If the text,
     * return key or display key is empty, it returns empty under allowFromDataSourceOnly and the
     * text itself otherwise.
     */
    private String getReturnValues() {
        StringBuilder buf = new StringBuilder();
        try {
            setDisableTextWatcher(true);
            String text = getFormattedText();
            setTextSafely(text);
            setSelection(text.length());
            setDisableTextWatcher(false);
            String displayKey = getDisplayKey();
            String returnKeyData = getReturnKeyData();
            String initialText = this.getText().toString();
            if (!TextUtils.isEmpty(initialText) && !TextUtils.isEmpty(returnKeyData) && !TextUtils.isEmpty(displayKey)) {
                int size = mainData.size();
                LinkedList<String> objectData = new LinkedList<String>(Arrays.asList(initialText.split(Pattern.quote(separator))));
                if (objectData.size() == 0) {
                    return "";
                }
                for (int i = 0; i < size; i++) {
                    LinkedHashMap<String, Object> hashMap = mainData.get(i);
                    String mstData = String.valueOf(hashMap.get(displayKey));
                    // Each matching row consumes one token and then every further copy of that
                    // value. The copies are emitted again only when allowDuplicateValues is set,
                    // so "A,A" gives "1,1" with the flag and "1" without it.
                    if (objectData.contains(mstData)) {
                        buf.append(hashMap.get(returnKeyData));
                        objectData.remove(mstData);
                        if (objectData.contains(mstData)) {
                            while (objectData.contains(mstData)) {
                                if (allowDuplicateValues) {
                                    buf.append(separator).append(hashMap.get(returnKeyData));
                                }
                                objectData.remove(mstData);
                            }
                        }
                        buf.append(separator);
                    }
                }
                if (buf.toString().endsWith(separator)) {
                    buf.replace(buf.length() - separator.length(), buf.length(), "");
                }
                int objSize = objectData.size();
                // Leftover tokens keep their typed text and follow the matches, so "A,zz" gives
                // "1,zz".
                if (!allowFromDataSourceOnly && objectData.size() > 0) {
                    buf.append(separator);
                    for (int i = 0; i < objSize; i++) {
                        buf.append(objectData.get(i));
                        buf.append(separator);
                    }
                }
                String temp = buf.toString().trim();
                if (temp.endsWith(separator)) {
                    buf.replace(buf.length() - separator.length(), buf.length(), "");
                }
                if (temp.startsWith(separator)) {
                    buf.replace(0, separator.length(), "");
                }
                return buf.toString();
            }
            if (this.allowFromDataSourceOnly) {
                return "";
            }
            return initialText;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return buf.toString();
    }

    /**
     * Called with hasFocus false to commit and release the field, or true to start editing. A
     * release at a point inside the controller's on-screen bounds is ignored, and focus and text
     * stay as they are. Otherwise the text is normalised with the watcher off, the view becomes
     * unfocusable, the clear icon takes its unfocused state, the listener gets onFragmentStarted
     * and the keyboard is hidden. Starting to edit can clear the text, makes the view focusable,
     * requests focus and sends onFragmentResumed.
     */
    @Override
    public final void onTouchFocus(int xPos, int yPos, boolean hasFocus) {
        if (!hasFocus) {
            Rect rect = new Rect();
            hbCompletionController.getGlobalVisibleRect(rect);
            if (!rect.contains(xPos, yPos)) {
                setDisableTextWatcher(true);
                String selectedText = getFormattedText();
                setTextSafely(selectedText);
                setSelection(selectedText.length());
                setDisableTextWatcher(false);
                setFocusableInTouchMode(false);
                setFocusable(false);
                updateClearIcon(false);
                this.hbCompletionController.coreListener.onFragmentStarted();
                AppUtils.hideKeyboard(context, this);
            }
        } else {
            // Clearing happens with the watcher disabled, so emptying the field does not refilter
            // or notify the controller.
            if (clearsOnBeginEditing) {
                setDisableTextWatcher(true);
                setTextSafely("");
                setDisableTextWatcher(false);
            }
            // The focusable flags must be set before requestFocus, because a non-focusable view
            // cannot take focus.
            setFocusableInTouchMode(true);
            setFocusable(true);
            this.requestFocus();
            updateClearIcon(true);
            this.hbCompletionController.coreListener.onFragmentResumed();
        }
    }

    public int getDropDownTxtColour() {
        return this.dropDownTextColour;
    }

    public int getDropDownTextSize() {
        return MultiCompletionTextView.dropDownTextSize;
    }

    /**
     * Shows the controller's clear button according to its mode. Mode 0 hides it with GONE, mode 1
     * shows it only while focused with text, mode 2 only while unfocused with text, and mode 3
     * whenever there is text. Modes 1 to 3 hide with INVISIBLE, which keeps the button's space.
     * Any other mode leaves the visibility unchanged.
     */
    public final void updateClearIcon(boolean hasFocus) {
        if (hbCompletionController.clearButton == null) {
            return;
        }
        if (hbCompletionController.clearButtonMode == 0) {
            hbCompletionController.clearButton.setVisibility(GONE);
        } else if (hbCompletionController.clearButtonMode == 1) {
            if (hasFocus && !TextUtils.isEmpty(getText().toString())) {
                hbCompletionController.clearButton.setVisibility(VISIBLE);
            } else {
                hbCompletionController.clearButton.setVisibility(INVISIBLE);
            }
        } else if (hbCompletionController.clearButtonMode == 2) {
            if (!hasFocus && !TextUtils.isEmpty(getText().toString())) {
                hbCompletionController.clearButton.setVisibility(VISIBLE);
            } else {
                hbCompletionController.clearButton.setVisibility(INVISIBLE);
            }
        } else if (hbCompletionController.clearButtonMode == 3) {
            if (!TextUtils.isEmpty(getText().toString())) {
                hbCompletionController.clearButton.setVisibility(VISIBLE);
            } else {
                hbCompletionController.clearButton.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public final boolean isRequired() {
        return getCommonMelmeNixDetails().applyThemeBackgroundColor;
    }

    @Override
    public final boolean isHidden() {
        return getCommonMelmeNixDetails().applyThemeBorderColor;
    }

    @Override
    public CommonControlDetails getCommonMelmeNixDetails() {
        return this.commonDetails;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return this.coreActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return this.coreFragment;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return null;
    }

    public void setMapData(LinkedHashMap<String, Object> map) {

    }

    @Override
    public final boolean supportsMultiValue() {
        return false;
    }

    /**
     * Both getDataFromControl and getData also rewrite the visible text, since getReturnValues
     * normalises it first.
     */
    public Object getDataFromControl() {
        return this.getReturnValues();
    }

    @Override
    public void setData(String data) {

    }

    @Override
    public String getData() {
        return this.getReturnValues();
    }

    @Override
    public String getKeyToDataSource() {
        return null;
    }

    @Override
    public final void applyStyle(ColorStateList colorList, StateListDrawable bgDrawable, String bgColor, String textColor, String borderProperties) {
        controlHelper.applyTheme(colorList, bgDrawable);
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    /**
     * Dispatches on the enum's ordinal, so reordering ControlProperty.Property changes which
     * branch a property reaches. Ordinal 9 sets the text, 10 releases focus for "0" and grants it
     * otherwise, and 26 replaces the common details' data key. Every other property goes to the
     * styler as a string.
     */
    @Override
    public final void applyProperty(ControlProperty.Property pr, Object val) {
        switch (pr.ordinal()) {
            case 9:
                setTextSafely(String.valueOf(val));
                break;
            case 10:
                // The value must be a String here, since any other type throws ClassCastException.
                // A null value takes the focus-granting branch.
                if ("0".equalsIgnoreCase((String) val)) {
                    // Whatever other field holds focus is committed or cleared before this one
                    // changes state.
                    this.clearActivityFocus();
                    this.setFocusableInTouchMode(false);
                    this.setFocusable(false);
                    hbCompletionController.coreListener.onFragmentStarted();
                    AppUtils.hideKeyboard(this.coreActivity, this);
                } else {
                    this.clearActivityFocus();
                    onTouchFocus(0, 0, true);
                }
                break;
            case 26:
                getCommonMelmeNixDetails().data = String.valueOf(val);
                break;
            default:
                controlHelper.applyProperty(pr, String.valueOf(val));
                break;
        }
    }

    /**
     * The text watcher is only registered here, so typing is not filtered until attach runs. The
     * layout id keeps the constructor's value if the lookup through the activity's resources
     * throws.
     */
    @Override
    public final void attach(CITCoreActivity coreActivity, CITCoreFragment coreFragment) {
        this.coreActivity = coreActivity;
        this.coreFragment = coreFragment;
        try {
            this.layoutId = this.coreActivity.getAppResources().getIdentifier("list_item_multi", "layout", this.context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.addTextChangedListener(this.textWatcher);
    }

    public final void clearActivityFocus() {
        // Does nothing until attach has supplied an activity.
        if (this.coreActivity != null) {
            View currentFocus = this.coreActivity.getCurrentFocus();

            // Focus-aware views get the commit path through onTouchFocus; plain EditTexts only
            // clear their focus.
            if (currentFocus instanceof EditText || currentFocus instanceof FocusAwareView) {
                if (currentFocus instanceof FocusAwareView) {
                    ((FocusAwareView) currentFocus).onTouchFocus(-1, -1, false);
                } else {
                    currentFocus.clearFocus();
                }
            }
        }
    }

    @Override
    public final void handleControlData(Object data, String responseType, boolean isOfflineResponse, String apiResultKey) {

    }

    @Override
    public final void handleApiResponse(Object responseObj, ControlProperty.ResponseType responseType, String apiResultKey) {

    }

    @Override
    public final void onBehaviourChanged() {
    }

    public String getReturnKeyData() {
        return this.returnKeyData;
    }

    @Override
    public String getKeyNameToData() {
        return this.getCommonMelmeNixDetails().data;
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    /**
     * Null or empty text becomes "". The completion threshold is raised to the new text's length
     * during setText, then put back to 1 so filtering resumes after one typed character.
     */
    public final void setTextSafely(String text) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        setThreshold(text.length());
        setText(text);
        setThreshold(1);
    }

    /**
     * Merges a picked suggestion into the view's text. The part up to and including the last
     * separator is kept, and the item replaces the partial token after it. The text is then
     * normalised and, in multiple mode, ends with a separator ready for the next value, so
     * "apple,ba" plus "banana" gives "apple,banana,". The item is skipped when duplicates are off
     * and it already appears as a whole token.
     */
    public static void appendItem(MultiCompletionTextView view, String str) {
        try {
            String initialText = view.getText().toString();
            List<String> objectData = Arrays.asList(initialText.split(Pattern.quote(view.separator)));
            if (view.allowDuplicateValues || !objectData.contains(str)) {
                StringBuilder builder = new StringBuilder();
                if (initialText.contains(view.separator)) {
                    int index = initialText.lastIndexOf(view.separator);
                    builder.append(initialText.substring(0, index + view.separator.length()));
                }
                builder.append(str);
                // Set directly rather than through setDisableTextWatcher, so the threshold is left
                // as it is during this write.
                view.disableTextWatcher = true;
                view.setTextSafely(builder.toString());
                view.disableTextWatcher = false;
                String text = view.getFormattedText();
                if (!view.enableSingleSelection &&
                        !TextUtils.isEmpty(text.trim()) && !text.trim().endsWith(view.separator)) {
                    text = (text + view.separator);
                }
                view.setTextSafely(text);
                view.setSelection(view.getText().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While disabled, the threshold is raised to 1000 so the base view's filtering does not start
     * on shorter text. It is put back to 1 on enable. The flag is set before raising the threshold
     * and cleared after restoring it.
     */
    public void setDisableTextWatcher(boolean disable) {
        if (disable) {
            disableTextWatcher = disable;
            setThreshold(1000);
        } else {
            setThreshold(1);
            disableTextWatcher = disable;
        }
    }

    public void setDisplayKey(String key) {
        displayKey = key;
    }

    public String getDisplayKey() {
        return displayKey;
    }

    public void setReturnKeyData(String data) {
        returnKeyData = data;
    }

    /**
     * The caller's list is stored as is, so later changes to it show up in matching and
     * translation.
     */
    public void setMainData(ArrayList<LinkedHashMap<String, Object>> data) {
        mainData = data;
    }

    /**
     * Changes the static size, which affects the suggestion rows of every instance.
     */
    public void setDropDownTextSize(int size) {
        MultiCompletionTextView.dropDownTextSize = size;
    }

    public void setDropDownTxtColour(int colour) {
        dropDownTextColour = colour;
    }

    /**
     * Refills dropDownData in place. A new CompletionAdapter is installed only when the data is
     * non-empty, displayKey is set and the first row has that key; otherwise the method only logs.
     * The list opens only while the field has text, wrapping its content, or capped at 600 pixels
     * when there are more than five rows.
     */
    public void setDropDownAdapter(ArrayList<LinkedHashMap<String, Object>> data) {
        dropDownData.clear();
        if (data != null) {
            dropDownData.addAll(data);
        }
        try {
            if ((data == null || data.size() <= 0) || TextUtils.isEmpty(displayKey)) {
                Logger2.log("CITMultiCompletionTextView", "Key name to data is " + displayKey
                        + " and data size is " + dropDownData.size());
            } else if (data.get(0).containsKey(displayKey)) {
                setAdapter(new CompletionAdapter(this, context, dropDownData, layoutId,
                        dropDownFromKeys, dropDownToIds));
                if (getText().length() > 0) {
                    this.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (dropDownData.size() > 5) {
                        this.setDropDownHeight(600);
                    }
                    this.showDropDown();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getDropDownColour() {
        return dropDownBackgroundColour;
    }

    /**
     * Must be set before any text or focus change, since the watcher, updateClearIcon and
     * onTouchFocus dereference this controller without a null check.
     */
    public void setHbAutoCompletionTextView(HbAutoTextView textView) {
        this.hbCompletionController = textView;
    }

    /**
     * Line and text-size changes are forwarded to the behaviour helper, which exists only after
     * the attribute constructor has run.
     */
    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        if (behaviourHelper != null) {
            behaviourHelper.updateLineCount(maxLines);
        }
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        if (behaviourHelper != null) {
            behaviourHelper.updateLineCount(lines);
        }
    }

    @Override
    public final void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (behaviourHelper != null) {
            behaviourHelper.updateTextSize(unit, size);
        }
    }

    public void setListItemControlListner(ListItemControlListener listener) {
    }

    public ListItemControlListener getListItemControlListner() {
        return null;
    }
}
