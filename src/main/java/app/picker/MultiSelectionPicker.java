/*
 * Shows a button that opens a dialog with a checkable list, so the user can pick several options.
 * The options come from a JSON asset, a JSON array, a list of maps, or a numeric range built from
 * bounds and step. buildKeyLists turns the items into two lists, indexValues and dataValues, that
 * follow listData position by position. The chosen options are kept as two ordered maps, one keyed
 * by index and one by value, and are joined into separator-delimited strings. init must run before
 * showPicker, because it builds the dialog views and the dialog from the activity. Each dialog
 * button writes the result to the button or receiver views and notifies the done listener.
 */
package app.picker;

import app.controls.CommonControlDetails;
import app.controls.ControlContract;
import app.controls.PickerOption;
import app.media.AppUtils;
import app.json.JsonParser;
import logging.Logger2;
import app.screen2.ResourceHelper;
import controls.PickerDoneListener;
import sorting.SectionComparator;
import util.PickerUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.applovin.exoplayer2.d.j0_2;
import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.CITFragment;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.CITGeneratorFragment;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.ListControl;
import com.onesignal.v0_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for two things: a tap on the button itself, which opens the picker,
 * and a tap on any of the three dialog buttons.
 */
public class MultiSelectionPicker extends Button implements ProjectPickerControl, View.OnClickListener, DialogInterface.OnClickListener {
    /**
     * Drawable id for an unchecked mark. It is resolved by loadSelectionImages and falls back to a
     * default drawable when the name is not found.
     */
    public int unselectedImgRes;
    /**
     * When set, receiver views are looked up inside this view instead of inside the fragment's
     * content view.
     */
    public View activeView;
    public JSONArray dataArray;
    /**
     * Source items, either maps built from JSON or range values from parseBounds. Sorting in
     * buildKeyLists reorders this list in place.
     */
    public List listData;
    public String data;
    /**
     * Display value of each item, taken from the keyNameToData entry. A position here matches the
     * same position in indexValues and listData as long as every item has that key.
     */
    public ArrayList dataValues;
    /**
     * Index value of each item, taken from keyToDataIndexValue when the item has that key and
     * otherwise from the data key.
     */
    public ArrayList indexValues;
    public View dialogView;
    public EditText searchInput;
    public ListView listView;
    public CheckedTextView allOptionCheck;
    public View allOptionLayout;
    public AlertDialog.Builder dialogBuilder;
    public AlertDialog appCompatDialog;
    public PickerDoneListener doneListener;
    public OptionAdapter adapter;
    public String dataSourceFileName;
    /**
     * Set to true while the search box is cleared in code, so the text watcher does not run a
     * filter for that change.
     */
    public boolean ignoreTextChanges;
    public String keyToDataIndexValue;
    public String keyNameToData;
    public CommonControlDetails commonDetails;
    /**
     * Raw receiver id names joined by "|||". The string is kept so init can resolve the names
     * again once an activity exists.
     */
    public String receiverIdsString;
    public CITCoreActivity coreActivity;
    public String bounds;
    public CITCoreFragment coreFragment;
    public String step;
    public boolean disableSortingValue;
    /**
     * Both the dialog title and the text used by the reset button. When it is null, the reset
     * button stays hidden.
     */
    public String firstOption;
    public boolean searchEnabled;
    public String keyNameToDataDisplay;
    public boolean requireAllOption;
    public String allOptionTitle;
    public String textFontName;
    /**
     * Joins the selected keys in the output strings and splits input text in selectItems. Null is
     * treated as a comma.
     */
    public String separatorText;
    public Typeface textFont;
    public Typeface fontType;
    /**
     * View ids resolved from receiverIdsString. A name that does not resolve adds 0.
     */
    public ArrayList receiverIds;
    public ColorStateList textColor;
    public int selectedImgRes;
    /**
     * Only stored by the code shown here.
     */
    public boolean shouldLoadAfterClick = false;
    public String selectedImgName;
    public String unselectedImgName;
    public int backgroundColor;
    /**
     * True when backgroundColor holds a resource reference rather than a parsed ARGB value.
     */
    public boolean backgroundIsResource;
    // Display text built from the selected values
    public String selectedResult;
    // Data text built from the selected indexes
    public String dataString;
    /**
     * True when bounds parse as two integers. buildDataStrings then sorts selected values
     * numerically instead of as text.
     */
    public boolean numericKeys;
    /**
     * Set once receiver text has been read, so showPicker reads the receiver again only after
     * setData or an OK or reset clears the flag.
     */
    public boolean dataFromReceiverLoaded;
    /**
     * Marks that dataString has been built, so getData does not rebuild it on every call.
     */
    public boolean dataStored;
    public Context context;
    /**
     * The current selection as separator-joined text, which selectItems parses back into the two
     * maps.
     */
    public String selectedData;
    /**
     * Fallback selection text, first taken from the button's initial text and replaced by the
     * first option on reset.
     */
    public String defaultText;
    public ArrayList selectedItems;
    public String allOptionTitleDefault;
    /**
     * Selected display values in selection order, used as an ordered set; every stored value is
     * TRUE.
     */
    public LinkedHashMap<String, Boolean> selectedValues;
    /**
     * Selected index values in selection order, the same entries as selectedValues but keyed by
     * index.
     */
    public LinkedHashMap<String, Boolean> selectedIndexes;
    public String keyToDataSourceValue;
    /**
     * Kept so the watcher from the previous opening can be removed before a new one is added.
     */
    private TextWatcher searchWatcher;

    /**
     * Programmatic constructor that sets only the defaults. No attributes are read, so the
     * separator, titles and keys stay null until their setters are called.
     */
    public MultiSelectionPicker(Context context) {
        super(context);
        this.selectedItems = new ArrayList();
        this.selectedValues = new LinkedHashMap();
        this.selectedIndexes = new LinkedHashMap();
        this.selectedImgName = "";
        this.unselectedImgName = "";
        this.backgroundColor = 0;
        this.backgroundIsResource = false;
        this.selectedResult = "";
        this.dataString = "";
        this.numericKeys = false;
        this.dataFromReceiverLoaded = false;
        this.dataStored = false;
        this.context = context;
    }

    /**
     * Layout constructor that reads custom attributes and passes each through its setter, trimming
     * the strings first.
     */
    public MultiSelectionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.selectedImgName = "";
        this.unselectedImgName = "";
        this.backgroundColor = 0;
        this.backgroundIsResource = false;
        this.selectedResult = "";
        this.dataString = "";
        this.numericKeys = false;
        this.dataFromReceiverLoaded = false;
        this.dataStored = false;
        this.context = context;

        try {
            if(this.getText() != null) {
                this.selectedData = this.getText().toString();
                this.defaultText = this.selectedData;
            }

            this.selectedItems = new ArrayList();
            // Looks up the default "all" title by resource name at runtime, so it works without a
            // compile-time R reference.
            this.allOptionTitleDefault = context.getResources().getString(context.getResources().getIdentifier("default_all_option_title", "string", context.getPackageName()));
            if(this.getText() != null) {
                this.selectedData = this.getText().toString();
            }

            this.selectedValues = new LinkedHashMap();
            this.selectedIndexes = new LinkedHashMap();
            if(attrs != null) {
                String receiverControls = v0_2.h(context, "hbReceiverControls", attrs);
                if(receiverControls != null) {
                    receiverControls = receiverControls.trim();
                }

                // coreActivity is still null at this point, so only the string is kept; init
                // resolves the ids later.
                this.setHbReceiverControls(receiverControls);
                String firstOptionValue = v0_2.h(context, "hbFirstOption", attrs);
                // Runs while bounds and keyNameToData are still unset, so at this point only the
                // flag changes.
                this.setDisableSorting(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "disableSorting", false));
                if(firstOptionValue != null) {
                    firstOptionValue = firstOptionValue.trim();
                }

                this.setHbFirstOption(firstOptionValue);
                this.setIsSearchEnabled(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isSearchEnabled", false));
                String displayKey = v0_2.h(context, "hbDisplayKey", attrs);
                if(displayKey != null) {
                    displayKey = displayKey.trim();
                }

                if(!CITActivity.isNullOrBlank(displayKey)) {
                    // A non-blank key goes through ResourceHelper.resolveString; a blank or
                    // missing one becomes "".
                    displayKey = ResourceHelper.resolveString(context, displayKey);
                } else {
                    displayKey = "";
                }

                this.setKeyNameToDataDisplay(displayKey);
                String selectedImg = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbSelectedImg");
                if(selectedImg != null) {
                    selectedImg = selectedImg.trim();
                } else {
                    selectedImg = "";
                }

                this.setHbSelectedImg(selectedImg);
                String unselectedImg = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbUnselectedImg");
                if(unselectedImg != null) {
                    unselectedImg = unselectedImg.trim();
                } else {
                    unselectedImg = "";
                }

                this.setHbUnselectedImg(unselectedImg);
                String allOptionTitleValue = v0_2.h(context, "hbAlloptionTitle", attrs);
                // A title is resolved first and then replaced by the default when the result is
                // blank, so the "all" row always has a label.
                if(!CITActivity.isNullOrBlank(allOptionTitleValue)) {
                    allOptionTitleValue = v0_2.g(context, allOptionTitleValue);
                }

                if(CITActivity.isNullOrBlank(allOptionTitleValue)) {
                    allOptionTitleValue = this.allOptionTitleDefault;
                }

                this.setHbAllOptionTitle(allOptionTitleValue);
                this.setRequireAllOptionSelection(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "requireAllOptionSelection", false));
                String backgroundColorValue = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbBackgroundColor");
                if(backgroundColorValue != null) {
                    backgroundColorValue = backgroundColorValue.trim();
                }

                this.setHbBackgroundColor(backgroundColorValue);
                String textColorValue = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbTextColor");
                if(textColorValue != null) {
                    textColorValue = textColorValue.trim();
                }

                this.setHbTextColor(textColorValue);
                String textFontValue = v0_2.h(context, "hbTextFont", attrs);
                if(textFontValue != null) {
                    textFontValue = textFontValue.trim();
                }

                this.setHbTextFont(textFontValue);
                String separator = v0_2.h(context, "separatorText", attrs);
                if(separator != null) {
                    separator = separator.trim();
                } else {
                    // With no attribute the separator is a comma. A given value is trimmed, so
                    // surrounding spaces are dropped.
                    separator = ",";
                }

                this.setSeparatorText(separator);
                String fontTypeValue = v0_2.h(context, "setFontType", attrs);
                if(fontTypeValue != null) {
                    fontTypeValue = fontTypeValue.trim();
                }

                this.setFontType(fontTypeValue);
                String indexKey = v0_2.h(context, "hbIndex", attrs);
                if(indexKey != null) {
                    indexKey = indexKey.trim();
                }

                // Both key setters call buildKeyLists, which does nothing while listData is still
                // null during construction.
                this.setKeyToDataIndex(indexKey);
                String dataKey = v0_2.h(context, "setHbData", attrs);
                if(dataKey != null) {
                    dataKey = dataKey.trim();
                }

                if(!CITActivity.isNullOrBlank(dataKey)) {
                    dataKey = ResourceHelper.resolveString(context, dataKey);
                } else {
                    dataKey = "";
                }

                this.setKeyNameToData(dataKey);
                String boundsValue = v0_2.h(context, "hbBounds", attrs);
                if(boundsValue != null) {
                    boundsValue = boundsValue.trim();
                }

                // setBounds and setHbStep each call parseBounds and replace all three lists. The
                // step read afterwards therefore decides the final range.
                this.setBounds(boundsValue);
                String stepValue = v0_2.h(context, "hbStep", attrs);
                if(stepValue != null) {
                    stepValue = stepValue.trim();
                }

                this.setHbStep(stepValue);
                String localDataSource = v0_2.h(context, "hbLocalDataSourceKey", attrs);
                if(localDataSource != null) {
                    localDataSource = localDataSource.trim();
                }

                this.setDataSourceFileName(localDataSource);
                // Adds the extension when it is missing, so "cities" becomes "cities.json" while
                // "cities.json" stays unchanged.
                if(!CITActivity.isNullOrBlank(localDataSource) && !localDataSource.contains(".json")) {
                    this.setDataSourceFileName(localDataSource + ".json");
                }

                String dataSourceKey = v0_2.h(context, "hbDataSourceKey", attrs);
                if(dataSourceKey != null) {
                    dataSourceKey = dataSourceKey.trim();
                }

                this.keyToDataSourceValue = dataSourceKey;
                this.setShouldPickerDataLoadAfterClick(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "shouldPickerDataLoadAfterClick", false));
                // Keeps the selection summary to one line on the button.
                this.setLines(1);
                this.setMaxLines(1);
            }

            this.setIncludeFontPadding(false);
        } catch (Exception e) {
            // Any failure while reading attributes is logged, and the rest of the fields keep
            // their defaults.
            Logger2.logError("CITMultiSelectionPicker", e.getMessage());
        }

    }

    /**
     * Inflates the dialog body and finds the search box, the list and the "all" row by resource
     * name. It throws when init has not supplied an activity.
     */
    private void initDialogView() {
        CITCoreActivity activity = this.coreActivity;
        if(activity == null) {
            throw new NullPointerException("CoreActivity instance not found.Call public void init(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment)");
        }

        int layoutId = ResourceHelper.getLayoutResource(activity, "layout_dialog");
        this.dialogView = this.coreActivity.getInflater().inflate(layoutId, null);
        this.searchInput = (EditText)this.dialogView.findViewById(ResourceHelper.getViewId(this.coreActivity, "edtSearch"));
        if(this.searchInput != null) {
            // Single-line text input with a Done action (InputType text class, IME action done).
            // The hint is opaque dark gray and the text is black.
            this.searchInput.setInputType(1);
            this.searchInput.setMaxLines(1);
            this.searchInput.setImeOptions(6);
            this.searchInput.setFocusableInTouchMode(true);
            this.searchInput.setHintTextColor(-12303292);
            this.searchInput.setTextColor(-16777216);
        }

        this.listView = (ListView)this.dialogView.findViewById(ResourceHelper.getViewId(this.coreActivity, "lstvSelectData"));
        // The "all" check box uses the platform id text1 inside the inflated layout.
        this.allOptionCheck = (CheckedTextView)this.dialogView.findViewById(android.R.id.text1);
        this.allOptionLayout = this.dialogView.findViewById(ResourceHelper.getViewId(this.coreActivity, "llAllOption"));
        // Toggles selection of every option at once
        this.allOptionCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fresh maps are built on every tap, so unchecking leaves them empty and clears
                // the whole selection with a count of 0.
                LinkedHashMap<String, Boolean> indexMap = new LinkedHashMap<>();
                LinkedHashMap<String, Boolean> valueMap = new LinkedHashMap<>();
                ArrayList<Object> items = new ArrayList<>();
                CheckedTextView checkView = (CheckedTextView)view;
                int selectedCount = 0;
                if(checkView.isChecked()) {
                    checkView.setChecked(false);
                    MultiSelectionPicker.this.allOptionCheck.setCheckMarkDrawable(MultiSelectionPicker.this.unselectedImgRes);
                } else {
                    checkView.setChecked(true);
                    MultiSelectionPicker.this.allOptionCheck.setCheckMarkDrawable(MultiSelectionPicker.this.selectedImgRes);
                    // Checking adds every known value and index. Map items are copied as new
                    // HashMap objects and other items are stored as strings.
                    for(String value : (ArrayList<String>)MultiSelectionPicker.this.dataValues) {
                        valueMap.put(value, Boolean.TRUE);
                    }

                    for(String index : (ArrayList<String>)MultiSelectionPicker.this.indexValues) {
                        indexMap.put(index, Boolean.TRUE);
                    }

                    if(MultiSelectionPicker.this.listData != null) {
                        for(Object item : MultiSelectionPicker.this.listData) {
                            if(item instanceof Map) {
                                items.add(((HashMap)item).clone());
                            } else {
                                items.add(String.valueOf(item));
                            }
                        }
                    }

                    selectedCount = MultiSelectionPicker.this.indexValues.size();
                }

                // Only the adapter's state changes here. The picker's own maps are replaced only
                // when OK copies them back.
                if(MultiSelectionPicker.this.adapter != null) {
                    MultiSelectionPicker.this.adapter.setSelectedIndexes(indexMap);
                    MultiSelectionPicker.this.adapter.setSelectedValues(valueMap);
                    MultiSelectionPicker.this.adapter.selectedCount = selectedCount;
                    MultiSelectionPicker.this.adapter.setSelectedItems(items);
                    MultiSelectionPicker.this.adapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Builds the dialog around dialogView, which initDialogView must fill first. All three buttons
     * report to this object's onClick(DialogInterface, int).
     */
    public final void createDialog() {
        CITCoreActivity activity = this.coreActivity;
        if(activity == null) {
            throw new NullPointerException("CoreActivity instance not found.Call public void init(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment)");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setNegativeButton(ResourceHelper.resolveString(activity, "cancel"), this);
        builder.setPositiveButton(ResourceHelper.resolveString(activity, "ok"), this);
        builder.setView(this.dialogView);
        builder.setCancelable(true);
        builder.setNeutralButton(ResourceHelper.resolveString(activity, "reset"), this);
        this.dialogBuilder = builder;
        builder.setTitle(this.getHbFirstOption());
        this.appCompatDialog = this.dialogBuilder.create();
        // Each time the dialog is shown, the reset button and the title are set again, so later
        // changes to the first option take effect.
        this.appCompatDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The neutral button acts as "reset" and is only shown when a first option exists
                Button resetButton = MultiSelectionPicker.this.appCompatDialog.getButton(-3);
                if(resetButton != null) {
                    resetButton.setVisibility(8);
                }

                if(MultiSelectionPicker.this.firstOption != null) {
                    if(resetButton != null) {
                        resetButton.setText(com.torvalin.oldringtone.R.string.reset);
                        resetButton.setVisibility(0);
                    }

                    MultiSelectionPicker.this.appCompatDialog.setTitle(MultiSelectionPicker.this.getHbFirstOption());
                } else {
                    MultiSelectionPicker.this.appCompatDialog.setTitle("");
                }

            }
        });
    }

    /**
     * Must run before the picker is opened. It stores the activity and fragment first, because
     * resolving receiver ids, the dialog and image lookups all depend on them.
     */
    public final void init(CITCoreActivity activity, CITCoreFragment fragment) {
        try {
            this.coreActivity = activity;
            this.coreFragment = fragment;
            if(!CITActivity.isNullOrBlank(this.textFontName)) {
                this.setHbTextFont(CITCoreFragment.loadTypeface(this.textFontName));
            }

            if(!CITActivity.isNullOrBlank(this.getReceiverIds())) {
                // Resolves receiver names that the constructor could only store as text.
                this.setHbReceiverControls(this.getReceiverIds());
            }

            this.setOnClickListener(this);
            // The dialog view must exist before createDialog, which passes it to the builder.
            this.initDialogView();
            this.createDialog();
            this.loadSelectionImages();
            // Loads options from the asset only when a file name is set and that asset exists.
            if(!CITActivity.isNullOrBlank(this.getDataSourceFileName()) && AppUtils.assetExists(activity.getAppContext(), this.getDataSourceFileName())) {
                new AppUtils();
                String json = AppUtils.readStream(activity.getActivityContext().getAssets().open(this.getDataSourceFileName()));
                ArrayList list = new ArrayList();

                try {
                    JsonParser parser = new JsonParser(json);
                    Serializable parsed = null;

                    try {
                        parsed = parser.parse();
                    } catch (JSONException e) {
                        // Unparsable content leaves the list empty
                    }

                    // A single JSON object becomes a one-item list, a JSON array is used as is,
                    // and anything else leaves the list empty.
                    if(parsed instanceof LinkedHashMap) {
                        list.add(parsed);
                    } else if(parsed instanceof ArrayList) {
                        list = (ArrayList)parsed;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // setData builds the key lists and applies the stored selection text to them.
                this.setData(list);
            }
        } catch (Exception e) {
            Logger2.logError("CITMultiSelectionPicker#init", e.getMessage());
        }

    }

    public CommonControlDetails getCommonMelmeNixDetails() {
        return this.commonDetails;
    }

    /**
     * Builds the data string lazily. It is only recomputed while blank, after the selection is
     * refreshed from the receiver text. For example, selected indexes "3" and "7" with separator
     * ";" give "3;7".
     */
    public String getData() {
        if(CITActivity.isNullOrBlank(this.dataString)) {
            String receiverData = this.getDataFromReceiverControl();
            if(!CITActivity.isNullOrBlank(receiverData)) {
                this.selectItems(receiverData);
            }

            // The dataStored guard stops a blank result from being rebuilt on each later call.
            if(!this.dataStored) {
                this.buildDataStrings();
                this.dataStored = true;
            }
        }

        return this.dataString;
    }

    /**
     * Reads the current selection text from the first receiver only. With a fragment it uses the
     * receiver control's getData; without one it uses the active view's TextView. With no
     * receivers it uses the button's own text.
     */
    public String getDataFromReceiverControl() {
        if(this.receiverIds != null && !this.receiverIds.isEmpty()) {
            CITFragment fragment = this.coreFragment;
            if(fragment != null) {
                View receiverView = fragment.contentView.findViewById((Integer)this.receiverIds.get(0));
                if(receiverView instanceof ControlContract) {
                    ControlContract control = (ControlContract)receiverView;
                    if(control.getData() != null) {
                        // A null result from the receiver control keeps the previous selectedData.
                        this.selectedData = control.getData();
                    }
                }
            } else if(this.activeView != null) {
                View receiverView = this.activeView.findViewById((Integer)this.receiverIds.get(0));
                if(receiverView instanceof TextView) {
                    this.selectedData = String.valueOf(((TextView)receiverView).getText());
                }
            }
        } else {
            this.selectedData = String.valueOf(this.getText());
        }

        // Set even when no receiver view was found, so the next showPicker skips this read.
        this.dataFromReceiverLoaded = true;
        return this.selectedData;
    }

    public String getDataSourceFileName() {
        return this.dataSourceFileName;
    }

    public Typeface getFontType() {
        return this.fontType;
    }

    public String getHbAllOptionTitle() {
        return this.allOptionTitle;
    }

    public int getHbBackgroundColor() {
        return this.backgroundColor;
    }

    public String getHbBounds() {
        return this.bounds;
    }

    public String getHbData() {
        return this.keyNameToData;
    }

    public String getHbFirstOption() {
        return this.firstOption;
    }

    public List<Integer> getHbReceiverControls() {
        return this.receiverIds;
    }

    public String getHbSelectedImg() {
        return this.selectedImgName;
    }

    public String getHbStep() {
        return this.step;
    }

    public ColorStateList getHbTextColor() {
        return this.textColor;
    }

    public Typeface getHbTextFont() {
        return this.textFont;
    }

    public String getHbUnselectedImg() {
        return this.unselectedImgName;
    }

    public String getKeyNameToDataDisplay() {
        return this.keyNameToDataDisplay;
    }

    public String getKeyToDataIndex() {
        return this.keyToDataIndexValue;
    }

    public String getKeyToDataSource() {
        return this.keyToDataSourceValue;
    }

    public List<Object> getListData() {
        return this.listData;
    }

    public PickerDoneListener getPickerDoneListener() {
        return this.doneListener;
    }

    public String getReceiverIds() {
        return this.receiverIdsString;
    }

    public String getSeparatorText() {
        return this.separatorText;
    }

    /**
     * Resolves image names to drawable ids. Id 0 means the name was not found, which also covers
     * an empty name, so the default check drawables are used instead.
     */
    public final void loadSelectionImages() {
        this.selectedImgRes = this.getResources().getIdentifier(this.selectedImgName, "drawable", this.context.getPackageName());
        this.unselectedImgRes = this.getResources().getIdentifier(this.unselectedImgName, "drawable", this.context.getPackageName());
        if(this.selectedImgRes == 0) {
            Logger2.logError("Resource Error", "Selected Image not found with the given name : " + this.selectedImgName + ". So using default image");
            this.selectedImgRes = this.getResources().getIdentifier("btn_check_on_holo_dark", "drawable", this.context.getPackageName());
        }

        if(this.unselectedImgRes == 0) {
            Logger2.logError("Resource Error", "Selected Image not found with the given name : " + this.unselectedImgName + ". So using default image");
            this.unselectedImgRes = this.getResources().getIdentifier("btn_check_off_holo_dark", "drawable", this.context.getPackageName());
        }

    }

    /**
     * A tap on the button opens the picker dialog.
     */
    @Override
    public void onClick(View view) {
        this.showPicker();
    }

    /**
     * Rebuilds indexValues and dataValues from listData. It needs a non-blank data key and sorts
     * listData by that key unless sorting is disabled. For example, with index key "id" and data
     * key "name", the item {id:7, name:Red} adds "7" and "Red".
     */
    public final void buildKeyLists() {
        if(this.listData != null) {
            if(this.keyNameToData != null && !this.keyNameToData.trim().isEmpty()) {
                if(!this.disableSortingValue && this.keyNameToData != null) {
                    Collections.sort(this.listData, new SectionComparator(this.keyNameToData, false));
                }

                // The lists are cleared and refilled rather than replaced, so the same list
                // objects stay in use.
                if(this.indexValues == null) {
                    this.indexValues = new ArrayList();
                }

                this.indexValues.clear();
                if(this.dataValues == null) {
                    this.dataValues = new ArrayList();
                }

                this.dataValues.clear();

                for(int position = 0; position < this.listData.size(); ++position) {
                    try {
                        Map item = (Map)this.listData.get(position);
                        if(this.keyToDataIndexValue != null && item.containsKey(this.keyToDataIndexValue)) {
                            this.indexValues.add(String.valueOf(item.get(this.keyToDataIndexValue)));
                        } else if(this.keyNameToData != null && item.containsKey(this.keyNameToData)) {
                            this.indexValues.add(String.valueOf(item.get(this.keyNameToData)));
                        }

                        if(this.keyNameToData != null && item.containsKey(this.keyNameToData)) {
                            this.dataValues.add(String.valueOf(item.get(this.keyNameToData)));
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Builds both output strings. dataString keeps selection order, while selectedResult is sorted
     * unless sorting is disabled. Both are joined by commas first, the trailing comma is cut, and
     * then the commas become the separator.
     */
    public final void buildDataStrings() {
        ArrayList indexKeys = new ArrayList<>(this.selectedIndexes.keySet());
        StringBuilder indexBuilder = new StringBuilder();
        for(String key : (ArrayList<String>)indexKeys) {
            indexBuilder.append(key);
            indexBuilder.append(",");
        }

        this.dataString = indexBuilder.toString();
        if(this.dataString.length() > 0) {
            this.dataString = this.dataString.substring(0, this.dataString.length() - 1);
        }

        this.dataString = this.dataString.replace(",", this.separatorText == null ? "," : this.separatorText);
        ArrayList valueKeys = new ArrayList<>(this.selectedValues.keySet());
        // Numeric sorting makes "10" and "9" come out as "9,10", where sorting as text would give
        // "10,9".
        if(this.numericKeys) {
            ArrayList numbers = new ArrayList();
            for(String key : (ArrayList<String>)valueKeys) {
                numbers.add(Integer.valueOf(Integer.parseInt(key)));
            }

            if(!this.disableSortingValue) {
                Collections.sort(numbers);
            }

            valueKeys.clear();
            for(Integer number : (ArrayList<Integer>)numbers) {
                valueKeys.add(String.valueOf(number.intValue()));
            }
        } else if(!this.disableSortingValue) {
            Collections.sort(valueKeys);
        }

        StringBuilder valueBuilder = new StringBuilder();
        for(String key : (ArrayList<String>)valueKeys) {
            valueBuilder.append(key);
            valueBuilder.append(",");
        }

        this.selectedResult = valueBuilder.toString();
        if(this.selectedResult.length() > 0) {
            this.selectedResult = this.selectedResult.substring(0, this.selectedResult.length() - 1);
        }

        this.selectedResult = this.selectedResult.replace(",", this.separatorText == null ? "," : this.separatorText);
    }

    /**
     * Rebuilds the selection from text. The separator acts as a regular expression for
     * String.split. Each trimmed part is matched first as an index and then as a display value,
     * and parts that match neither are dropped. For example, indexes [1,2], values [Red,Blue] and
     * text "2,Red" select indexes 2 and 1 and values Blue and Red.
     */
    public final void selectItems(String text) {
        String[] parts = text.split(this.separatorText != null ? this.separatorText : ",");
        this.selectedValues.clear();
        this.selectedIndexes.clear();
        this.selectedItems = new ArrayList();
        // When either key list is missing, the selection is only cleared.
        if(this.indexValues != null && this.dataValues != null) {
            for(String part : parts) {
                if(this.indexValues.contains(part.trim())) {
                    this.selectedIndexes.put(part.trim(), Boolean.TRUE);
                    // The position found in indexValues picks the value and the item at the same
                    // position, which relies on the lists being aligned.
                    int position = this.indexValues.indexOf(part.trim());
                    ((Map)this.selectedValues).put(this.dataValues.get(position), Boolean.TRUE);
                    if(this.listData != null) {
                        this.selectedItems.add(this.listData.get(position));
                    }
                } else {
                    int position = this.dataValues.indexOf(part.trim());
                    if(position != -1) {
                        if(this.listData != null) {
                            this.selectedItems.add(this.listData.get(position));
                        }

                        ((Map)this.selectedIndexes).put(this.indexValues.get(position), Boolean.TRUE);
                        this.selectedValues.put(part.trim(), Boolean.TRUE);
                    }
                }
            }
        }

    }

    public void setActiveView(View view) {
        this.activeView = view;
    }

    public void setBounds(String bounds) {
        this.bounds = bounds;
        this.parseBounds();
    }

    public void setCommonMelmeNixDetails(CommonControlDetails details) {
        this.commonDetails = details;
    }

    /**
     * Applies the text as the selection and writes the same raw text to the receiver views.
     */
    public void setData(String data) {
        this.data = data;
        this.selectItems(data);
        this.setDataForReceiver(this.data);
    }

    /**
     * Writes text into every receiver TextView, searching the active view when set and otherwise
     * the fragment's content view. It writes nothing when the fragment has a navigation helper.
     */
    public void setDataForReceiver(String text) {
        CITGeneratorFragment fragment = this.coreFragment;
        if(fragment != null && fragment.getNavigationHelper() != null) {
            return;
        }

        if(this.receiverIds != null && this.receiverIds.size() > 0) {
            if(this.activeView != null) {
                Iterator idIterator = this.receiverIds.iterator();

                while(idIterator.hasNext()) {
                    int viewId = ((Integer)idIterator.next()).intValue();
                    View receiverView = this.activeView.findViewById(viewId);
                    if(receiverView != null && receiverView instanceof TextView) {
                        ((TextView)receiverView).setText(text);
                    }
                }
            } else {
                CITFragment contentFragment = this.coreFragment;
                if(contentFragment != null && contentFragment.contentView != null) {
                    Iterator idIterator = this.receiverIds.iterator();

                    while(idIterator.hasNext()) {
                        int viewId = ((Integer)idIterator.next()).intValue();
                        View receiverView = this.coreFragment.contentView.findViewById(viewId);
                        if(receiverView != null && receiverView instanceof TextView) {
                            ((TextView)receiverView).setText(text);
                        }
                    }
                }
            }
        }

    }

    public void setDataSourceFileName(String fileName) {
        this.dataSourceFileName = fileName;
    }

    /**
     * Rebuilds the range lists and key lists so the new sorting flag takes effect straight away.
     */
    public void setDisableSorting(boolean disableSorting) {
        this.disableSortingValue = disableSorting;
        if(this.bounds != null) {
            this.parseBounds();
        }

        if(this.keyNameToData != null) {
            this.buildKeyLists();
        }

    }

    public void setFontType(Typeface typeface) {
        this.fontType = typeface;
        if(typeface != null) {
            this.setTypeface(typeface);
        }

    }

    public void setHbAllOptionTitle(String title) {
        this.allOptionTitle = title;
    }

    /**
     * Integer colors are always treated as resource references.
     */
    public void setHbBackgroundColor(int color) {
        this.backgroundColor = color;
        this.backgroundIsResource = true;
    }

    public void setHbFirstOption(String option) {
        this.firstOption = option;
    }

    /**
     * Splits names on the literal "|||" (the pipes are escaped for the regex), so "txtA|||txtB"
     * gives two ids. Ids are resolved only once an activity is available.
     */
    public void setHbReceiverControls(String receiverControls) {
        this.receiverIdsString = receiverControls;
        if(receiverControls != null && this.coreActivity != null) {
            String[] names = receiverControls.split("\\|\\|\\|");
            if(this.receiverIds == null) {
                this.receiverIds = new ArrayList();
            }

            this.receiverIds.clear();

            for(String name : names) {
                int identifier = this.coreActivity.getResources().getIdentifier(name, "id", this.context.getPackageName());
                this.receiverIds.add(Integer.valueOf(identifier));
            }
        }

    }

    /**
     * The default drawable name skips the lookup, because loadSelectionImages would resolve it
     * anyway.
     */
    public void setHbSelectedImg(String imageName) {
        this.selectedImgName = imageName;
        if(!imageName.equalsIgnoreCase("btn_check_on_holo_dark")) {
            this.loadSelectionImages();
        }

    }

    public void setHbStep(String step) {
        this.step = step;
        this.parseBounds();
    }

    public void setHbTextColor(String color) {
        this.textColor = PickerUtils.parseColorStateList(this.context, color);
    }

    public void setHbTextFont(String fontName) {
        this.textFontName = fontName;
    }

    public void setHbUnselectedImg(String imageName) {
        this.unselectedImgName = imageName;
        if(!imageName.equalsIgnoreCase("btn_check_on_holo_dark")) {
            this.loadSelectionImages();
        }

    }

    public void setIsSearchEnabled(boolean enabled) {
        this.searchEnabled = enabled;
    }

    public void setKeyNameToData(String key) {
        this.keyNameToData = key;
        this.buildKeyLists();
    }

    public void setKeyNameToDataDisplay(String key) {
        this.keyNameToDataDisplay = key;
    }

    public void setKeyToDataIndex(String key) {
        this.keyToDataIndexValue = key;
        this.buildKeyLists();
    }

    public void setPickerDoneListener(PickerDoneListener listener) {
        this.doneListener = listener;
    }

    public void setRequireAllOptionSelection(boolean required) {
        this.requireAllOption = required;
    }

    public void setSeparatorText(String separator) {
        this.separatorText = separator;
    }

    public void setShouldPickerDataLoadAfterClick(boolean loadAfterClick) {
        this.shouldLoadAfterClick = loadAfterClick;
    }

    /**
     * Splits bounds at the first dash after the first character, so a leading minus stays with the
     * first number: "-5-10" gives "-5" and "10". numericKeys is true only when both parts are
     * integers.
     */
    public final void parseBounds() {
        String boundsText = this.bounds;
        String[] parts = new String[2];
        boolean numeric = false;
        if(boundsText != null) {
            int dashIndex = boundsText.trim().indexOf('-', 1);
            parts[0] = boundsText.substring(0, dashIndex);
            parts[1] = boundsText.substring(dashIndex + 1);

            try {
                Integer.parseInt(parts[0]);
                Integer.parseInt(parts[1]);
                numeric = true;
            } catch (NumberFormatException e) {
                // Bounds are not a numeric range
            }
        }

        this.numericKeys = numeric;
        // All three lists are built from the same bounds and step, so their positions line up. Any
        // list data loaded earlier is replaced.
        this.dataValues = PickerUtils.buildRangeList(this.bounds, this.step, !this.disableSortingValue);
        this.indexValues = PickerUtils.buildRangeList(this.bounds, this.step, !this.disableSortingValue);
        this.listData = PickerUtils.buildRangeList(this.bounds, this.step, !this.disableSortingValue);
        System.gc();
    }

    /**
     * Opens the dialog. It creates a new adapter each time, copies styling into it, works out the
     * current selection text, sets up search and the "all" row, loads the option lists into the
     * adapter, and shows the dialog only when the adapter has rows.
     */
    public final void showPicker() {
        this.adapter = new OptionAdapter(this.coreActivity);
        this.adapter.pickerControl = this;
        this.adapter.selectedImgRes = this.selectedImgRes;
        this.adapter.unselectedImgRes = this.unselectedImgRes;
        OptionAdapter optionAdapter = this.adapter;
        optionAdapter.backgroundColor = this.backgroundColor;
        optionAdapter.backgroundIsResource = this.backgroundIsResource;
        optionAdapter.textColor = this.textColor;
        optionAdapter.textFont = this.textFont;
        // When any dialog view is missing, the views are rebuilt with search and the "all" row
        // hidden until the flags below show them.
        if(this.searchInput == null || this.allOptionLayout == null || this.listView == null || this.allOptionCheck == null) {
            this.initDialogView();
            this.searchInput.setVisibility(8);
            this.allOptionLayout.setVisibility(8);
        }

        // When this control belongs to a list row, the selection text comes from that list's
        // selected row. The receiver id text names the field, and "" is used when no row is
        // selected.
        PickerOption control = this.coreFragment != null ? this.coreFragment.getControlByName(this.getCommonMelmeNixDetails().controlType) : null;
        if(control != null && !CITActivity.isNullOrBlank(control.name)) {
            PickerOption parentControl = this.coreFragment.getControlByName(control.name);
            // 107 marks a list control as the parent
            if(parentControl.code == 107) {
                CITListView parentList = (CITListView)parentControl.extra;
                String receiverIdText = this.getReceiverIds();
                int position = parentList.getSelectedRowItemPosition();
                this.selectedData = position != -1 ? parentList.getRowFieldValue(null, position, receiverIdText) : "";
            }
        } else if(!this.dataFromReceiverLoaded) {
            // Otherwise the receiver is read once. Blank text falls back to defaultText.
            this.selectedData = this.getDataFromReceiverControl();
            if(CITActivity.isNullOrBlank(this.selectedData)) {
                this.selectedData = this.defaultText;
            }
        }

        this.selectItems(this.selectedData);
        if(this.searchEnabled) {
            this.searchInput.setVisibility(0);
            // Removing the previous watcher stops watchers from piling up across openings.
            if(this.searchWatcher != null) {
                this.searchInput.removeTextChangedListener(this.searchWatcher);
            }

            this.searchWatcher = new TextWatcher() {
                // Filters with the lowercased query through a new OptionFilter on the current
                // adapter. Changes made in code are ignored while ignoreTextChanges is true.
                @Override
                public void afterTextChanged(Editable editable) {
                    if(!MultiSelectionPicker.this.ignoreTextChanges) {
                        OptionAdapter currentAdapter = MultiSelectionPicker.this.adapter;
                        if(currentAdapter != null) {
                            (new OptionFilter(currentAdapter)).filter(editable.toString().toLowerCase());
                        }
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                }
            };
            this.searchInput.addTextChangedListener(this.searchWatcher);
        }

        if(this.requireAllOption) {
            this.allOptionLayout.setVisibility(0);
            this.allOptionCheck.setText(this.allOptionTitle);
        }

        // Search is only offered for more than five options
        if(this.searchEnabled && this.searchInput != null) {
            if(this.dataValues != null && this.dataValues.size() > 5) {
                this.searchInput.setVisibility(0);
            } else {
                this.searchInput.setVisibility(8);
            }
        }

        if(this.appCompatDialog == null) {
            this.createDialog();
        }

        this.adapter.setSelectedValues(this.selectedValues);
        this.adapter.setSelectedIndexes(this.selectedIndexes);
        this.adapter.setSelectedItems(this.selectedItems);
        // The "all" box is shown as checked only when the number of selected indexes equals the
        // number of options.
        if(this.selectedIndexes != null && this.indexValues != null) {
            if(this.selectedIndexes.size() == this.indexValues.size()) {
                if(this.selectedImgRes == 0) {
                    this.allOptionCheck.setChecked(true);
                } else {
                    this.allOptionCheck.setChecked(true);
                    this.allOptionCheck.setCheckMarkDrawable(this.selectedImgRes);
                }
            } else if(this.unselectedImgRes == 0) {
                this.allOptionCheck.setChecked(false);
            } else {
                this.allOptionCheck.setChecked(false);
                this.allOptionCheck.setCheckMarkDrawable(this.unselectedImgRes);
            }
        }

        OptionAdapter valueAdapter = this.adapter;
        ArrayList values = this.dataValues;
        // The adapter gets two lists with the same values, a working list and a full list. The
        // index lists below follow the same pattern.
        if(valueAdapter.dataValues == null) {
            valueAdapter.dataValues = new ArrayList<>();
        }

        valueAdapter.dataValues.clear();
        if(valueAdapter.allDataValues == null) {
            valueAdapter.allDataValues = new ArrayList<>();
        }

        valueAdapter.allDataValues.clear();
        if(values != null) {
            for(String value : (ArrayList<String>)values) {
                valueAdapter.dataValues.add(new String(value));
                valueAdapter.allDataValues.add(new String(value));
            }
        }

        System.gc();
        OptionAdapter indexAdapter = this.adapter;
        ArrayList indexes = this.indexValues;
        if(indexAdapter.indexValues == null) {
            indexAdapter.indexValues = new ArrayList<>();
        }

        indexAdapter.indexValues.clear();
        if(indexAdapter.allIndexValues == null) {
            indexAdapter.allIndexValues = new ArrayList<>();
        }

        indexAdapter.allIndexValues.clear();
        if(indexes != null) {
            for(String index : (ArrayList<String>)indexes) {
                indexAdapter.indexValues.add(new String(index));
                indexAdapter.allIndexValues.add(new String(index));
            }
        }

        System.gc();
        this.adapter.listData = this.listData;
        // Clears the previous query without starting a filter, so every option is listed when the
        // dialog opens.
        this.ignoreTextChanges = true;
        this.searchInput.setText("");
        this.ignoreTextChanges = false;
        this.listView.setAdapter(this.adapter);
        // A list with no options opens no dialog.
        if(this.adapter.getCount() > 0) {
            this.appCompatDialog.show();
        }

    }

    /**
     * Handles the dialog buttons: -3 is neutral (reset), -2 is negative (cancel) and -1 is
     * positive (OK). Each button is mapped to a code for the done listener: reset gives 2, cancel
     * gives 0 and OK gives 1.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Reset selects the first option's text, writes it to the button when there are no
        // receivers and to any receivers, and rebuilds the strings.
        switch (which) {
            case -3:
                // Reset to the first option
                which = Integer.parseInt("2");
                this.dataFromReceiverLoaded = false;
                this.defaultText = this.getHbFirstOption();
                this.selectItems(this.defaultText);
                if(CITActivity.isNullOrBlank(this.receiverIdsString)) {
                    this.setText(this.defaultText);
                }

                this.setDataForReceiver(this.defaultText);
                this.buildDataStrings();
                this.dataStored = true;
                break;
            // Cancel keeps the picker's own maps, because edits made in the adapter are not copied
            // back.
            case -2:
                which = Integer.parseInt("0");
                this.buildDataStrings();
                this.dataStored = true;
                break;
            case -1:
                which = Integer.parseInt("1");
                // OK adopts the adapter's maps as the new selection and builds the strings from
                // them.
                this.dataFromReceiverLoaded = false;
                OptionAdapter currentAdapter = this.adapter;
                if(currentAdapter != null) {
                    this.selectedValues = currentAdapter.selectedValues;
                    this.selectedIndexes = currentAdapter.selectedIndexes;
                    this.selectedItems = currentAdapter.selectedItems;
                }

                this.buildDataStrings();
                this.dataStored = true;
                PickerOption control = this.coreFragment != null ? this.coreFragment.getControlByName(this.getCommonMelmeNixDetails().controlType) : null;
                if(control != null && !CITActivity.isNullOrBlank(control.name)) {
                    Object parentView = this.coreFragment.getControlByName(control.name).extra;
                    // For a control inside a list row, the result is handed to the parent list's
                    // row action instead of being shown on the button.
                    if(parentView instanceof ListControl) {
                        ((ListControl)parentView).onRowAction(this.selectedResult, this.getHbData(), this.getReceiverIds(), 1, this);
                    }
                } else if(this.selectedResult.trim().isEmpty()) {
                    this.selectedData = this.defaultText;
                    this.selectItems(this.selectedData);
                    if(CITActivity.isNullOrBlank(this.receiverIdsString)) {
                        this.setText(this.selectedData);
                    }

                    this.setDataForReceiver(this.selectedData);
                    this.buildDataStrings();
                } else {
                    if(CITActivity.isNullOrBlank(this.receiverIdsString)) {
                        this.setText(this.selectedResult);
                    }

                    this.setDataForReceiver(this.selectedResult);
                }
                break;
        }

        // getData runs before the listener, so dataString is ready when the listener reads the
        // picker.
        PickerDoneListener listener = this.doneListener;
        if(listener != null) {
            this.getData();
            listener.onPickerDone(which, "btnTitleText", this.selectedItems);
        }

    }

    /**
     * Loads a color state list by resource id. It uses the older Resources call before API 23, and
     * a missing resource leaves the text color null.
     */
    public void setHbTextColor(int colorRes) {
        try {
            if(Build.VERSION.SDK_INT < 23) {
                this.textColor = this.getResources().getColorStateList(colorRes);
            } else {
                this.textColor = j0_2.c(this.getResources(), colorRes);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            this.textColor = null;
        }

    }

    public void setHbTextFont(Typeface typeface) {
        this.textFont = typeface;
    }

    /**
     * A value starting with "#" is normalized and then parsed. A parse failure or a null value
     * sets color 0, which is fully transparent.
     */
    public void setHbBackgroundColor(String color) {
        if(color != null) {
            if(color.startsWith("#")) {
                try {
                    this.backgroundColor = Color.parseColor(PickerUtils.normalizeColorCode(color));
                    this.backgroundIsResource = false;
                } catch (Exception e) {
                    this.backgroundColor = 0;
                    this.backgroundIsResource = false;
                    e.printStackTrace();
                    Log.e("Color Error", "Color code: " + color + " is invalid. So, initializing to Transparent color.");
                }
            } else {
                this.backgroundColor = Integer.parseInt(color.substring(1));
                this.backgroundIsResource = true;
            }
        } else {
            this.backgroundColor = 0;
            this.backgroundIsResource = false;
            Log.e("Color Error", "Color code must not be null");
        }

    }

    /**
     * Clears the receiver-loaded flag so the next opening reads the receiver again, rebuilds the
     * key lists, and applies the stored selection text to them.
     */
    public void setData(List<Object> list) {
        this.dataFromReceiverLoaded = false;
        this.listData = list;
        this.buildKeyLists();
        this.selectItems(this.selectedData);
    }

    /**
     * Turns each JSON object into a HashMap with string values, so {"id":3} becomes {"id":"3"}.
     * Empty objects are skipped, and entries that are not objects are logged and skipped.
     */
    public void setData(JSONArray array) {
        this.dataFromReceiverLoaded = false;
        this.dataArray = array;
        // With a null array the earlier listData is kept, but the stored selection is still
        // applied again.
        if(array != null) {
            this.listData = new ArrayList();

            for(int position = 0; position < this.dataArray.length(); ++position) {
                try {
                    JSONObject jsonObject = this.dataArray.getJSONObject(position);
                    HashMap item = new HashMap();
                    Iterator<String> keys = jsonObject.keys();

                    while(keys.hasNext()) {
                        String key = keys.next();
                        item.put(key, String.valueOf(jsonObject.get(key)));
                    }

                    if(item.size() > 0) {
                        this.listData.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            this.buildKeyLists();
        }

        this.selectItems(this.selectedData);
    }

    public void setActiveActivity(Activity activity) {
    }

    public void setFontType(String fontName) {
    }
}
