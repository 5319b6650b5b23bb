/*
 * Hosts a MultiCompletionTextView and a clear-button ImageView inside a RelativeLayout, styled
 * from custom XML attributes read in the constructor. List data comes in through handleApiResponse
 * or handleControlData, which pass it to setData. setData keeps the LinkedHashMap rows in allItems
 * and hands them to the inner text view. getFilteredItems narrows allItems by a case-insensitive
 * prefix match of filterText against each row's displayKeyName value. attach must run before the
 * fragment callbacks in CoreFragmentListener do any work, since they need coreFragment. On each
 * lifecycle event the listener re-fetches dataHolder, points its extra back at this view and runs
 * reloadInputParams.
 */
package com.renmetra.lib.uicontrols;

import app.controls.CommonControlDetails;
import app.controls.ControlAttributeParser;
import app.controls.ControlContract;
import app.controls.ControlRegistry;
import app.controls.EmptyValueClickListener;
import app.controls.FocusClickListener2;
import app.controls.ControlAutoCompleteTextView;
import app.controls.ListItemControlListener;
import app.controls.MultiCompletionTextView;
import app.controls.PickerOption;
import app.controls.SearchBar;
import app.controls.ViewStyler;
import app.lifecycle.EditListener;
import app.media.AppUtils;
import app.media.ControlProperty;
import app.screen2.ResourceHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * HbAutoTextView is custom class which extends RelativeLayout. It provides AutoComplete Suggest functionality over it.
 * 
 */

public final class HbAutoTextView extends RelativeLayout implements ControlContract,ListControl {

	public enum BorderStyle {
		NONE, ROUNDRECT, RECT, SOLID_LINE_BORDER, LINE_BORDER, ROUNDRECT_WITH_BORDER, RECT_WITH_BORDER
	}
	public String filterText;

	/**
	 * Defaults are set in the constructor, then replaced by any XML attribute values;
	 * borderStyleIndex selects a BorderStyle and a nonzero clearButtonMode adds a right margin to
	 * the text view.
	 */
	public int borderColour, backgroundColour,borderStyleIndex,clearButtonMode;

	/**
	 * borderWidth is shared by every applyShape call: SOLID_LINE_BORDER sets it to 8 and a
	 * fill-only shape sets it to 1, and a later LINE_BORDER keeps whichever value was set last.
	 */
	public int cornerRadius = 15, borderWidth = 3;
	
	public String displayKeyName = "";

	public ShapeDrawable fillDrawable, strokeDrawable;

	public ImageView clearButton;

	public ArrayList<Object> data = null;
	
	/**
	 * allItems holds only the LinkedHashMap rows from the last setData; filteredItems is refilled
	 * from it by setData and getFilteredItems and is returned to callers as the same list object.
	 */
	public ArrayList<LinkedHashMap<String, Object>> allItems = new ArrayList<LinkedHashMap<String, Object>>();
	public ArrayList<LinkedHashMap<String, Object>> filteredItems = new ArrayList<LinkedHashMap<String, Object>>();

	public CoreFragmentListener coreListener = new CoreFragmentListener(this);

	public CommonControlDetails controlDetails;

	public ViewStyler styleApplier;

	public ControlAttributeParser viewHelper;

	public MultiCompletionTextView multiAutoCompleteView;

	public CITCoreActivity coreActivity;

	public CITCoreFragment coreFragment;

	public PickerOption dataHolder;
	
	public String dataSourceKey;
	public HbAutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderColour = Color.parseColor("#F07746");
		backgroundColour = Color.parseColor("#ffffff");
		filterText = "";
		borderStyleIndex = 0;
		String controlId = "";
		clearButtonMode = 0;

		viewHelper = new ControlAttributeParser(context, attrs);

		// A view with no id keeps controlId as an empty string instead of resolving a resource
		// entry name.
		if (getId() > 0)
			controlId = context.getResources().getResourceEntryName(getId());

		// coreActivity is assigned only in attach, so getCoreActivity() still returns null at this
		// point in the constructor.
		setKeyToDataSource(ResourceHelper.resolveString(getCoreActivity(), ResourceHelper.readAttributeString(getCoreActivity(), attrs, "http://schemas.android.com/apk/res-auto", "hbDataSourceKey")));
		
		controlDetails = viewHelper.buildControlDetails(getId(), 124, controlId);

		styleApplier = new ViewStyler(context, this, 124, controlDetails);

		String autoTxtBorderStyle = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "autoTextBorderStyle");
		String autoTxtClearButton = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "autoTextClearButton");
		String border = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "borderColour");
		String background = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "backgroundColour");
		String backgroundImage = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "backgroundImage");
		attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "clearButtonImage");
		boolean isSecureText = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "setSecureText", false);

		// If the cornerRadius attribute is absent, the field's initial 15 stays.
		cornerRadius = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "cornerRadius", cornerRadius);
		borderColour = ResourceHelper.getColorFromName(context, borderColour,border);
		backgroundColour = ResourceHelper.getColorFromName(context, backgroundColour, background);
		try {
			// A missing attribute parses as "0", which gives BorderStyle.NONE; a non-numeric value
			// throws, and the catch leaves the earlier 0.
			borderStyleIndex = Integer.parseInt(TextUtils.isEmpty(autoTxtBorderStyle) ? "0" : autoTxtBorderStyle);
		} catch (Exception e) {
			// keep the default style when the value is not a number
		}
		try {
			clearButtonMode = Integer.parseInt((TextUtils.isEmpty(autoTxtClearButton)) ? "0" : autoTxtClearButton);
		} catch (Exception e) {
			// keep the default mode when the value is not a number
		}
		LayoutParams autoTxtViewLayP = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		autoTxtViewLayP.addRule(RelativeLayout.CENTER_VERTICAL);
		setGravity(Gravity.CENTER_VERTICAL);
		multiAutoCompleteView = new MultiCompletionTextView(context, attrs);
		multiAutoCompleteView.setHbAutoCompletionTextView(this);
		multiAutoCompleteView.setId(325656);
		multiAutoCompleteView.getCommonMelmeNixDetails().controlType = ""; // built from this control's attrs, it would otherwise take this control's name in the collector
		multiAutoCompleteView.setRawInputType(180225);

		clearButton = new ImageView(context);
		clearButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		clearButton.setId(5555543);
		LayoutParams clearButtonLP = (LayoutParams) clearButton.getLayoutParams();
		clearButtonLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		clearButtonLP.addRule(RelativeLayout.CENTER_VERTICAL);
		clearButton.setLayoutParams(clearButtonLP);
		// The clear button's id is set before the text view's LEFT_OF rule reads it, so the text
		// field always sits to the button's left.
		addView(clearButton);

		LayoutParams autoCompleteLP = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		autoCompleteLP.addRule(RelativeLayout.LEFT_OF, clearButton.getId());
		autoCompleteLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		autoCompleteLP.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		// With a nonzero clear-button mode, a 2 px right margin separates the text from the
		// button.
		if (clearButtonMode != 0)
			autoCompleteLP.setMargins(0, 0, 2, 0);

		multiAutoCompleteView.setLayoutParams(autoCompleteLP);
		addView(multiAutoCompleteView);

		clearButton.setOnClickListener(new EmptyValueClickListener(this));
		setOnClickListener(new FocusClickListener2(this));
		// getIdentifier returns 0 when there is no integer resource named autocomplete_width, and
		// the drop-down width then falls back to 490.
		int autoCompDropWidth = context.getResources().getIdentifier("autocomplete_width", "integer", getContextOrActivity().getPackageName());
		 // All remaining setup (drop-down width, clear icon, border or background, secure text,
		 // font) runs only when the control details carry a non-empty data value; otherwise only
		 // an error is logged.
		 if(!TextUtils.isEmpty(getCommonMelmeNixDetails().data)){
				displayKeyName = getCommonMelmeNixDetails().data;
				// This overwrites the value from the previous line, so displayKeyName ends up as
				// whatever the inner text view reports as its display key.
				displayKeyName = multiAutoCompleteView.getDisplayKey();
				multiAutoCompleteView.setDropDownWidth((autoCompDropWidth != 0 ? context.getResources().getInteger(autoCompDropWidth) : 490));
				clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);

				// A backgroundImage attribute takes priority over the border style; an index
				// outside 0 to 6 applies no border at all.
				if (TextUtils.isEmpty(backgroundImage)) {
					if (borderStyleIndex == 0) {
						setBorder(BorderStyle.NONE);
					} else if (borderStyleIndex == 1) {
						setBorder(BorderStyle.ROUNDRECT);
					} else if (borderStyleIndex == 2) {
						setBorder(BorderStyle.RECT);
					} else if (borderStyleIndex == 3) {
						setBorder(BorderStyle.SOLID_LINE_BORDER);
					} else if (borderStyleIndex == 4) {
						setBorder(BorderStyle.LINE_BORDER);
					} else if (borderStyleIndex == 5) {
						setBorder(BorderStyle.ROUNDRECT_WITH_BORDER);
					} else if (borderStyleIndex == 6) {
						setBorder(BorderStyle.RECT_WITH_BORDER);
					}
				} else {
					try {
						Context contextRoot = getContextOrActivity();
						// getIdentifier returns 0 for an unknown drawable name, and
						// setBackgroundResource(0) then removes the background.
						int imgid = (TextUtils.isEmpty(backgroundImage)) ? 0 : contextRoot.getResources().getIdentifier(backgroundImage, "drawable", contextRoot.getPackageName());
						setBackgroundResource(imgid);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				multiAutoCompleteView.updateClearIcon(false);
				setSecureText(isSecureText);

				styleApplier.applyProperty(ControlProperty.Property.FONT, controlDetails.fontType);

		}else{
			Log.e("HBAutoTextView====>>", "MakeSure 'setHBData' value not empty.");
		
		}

	}
	@Override
	public final boolean isRequired() {
		// Reads the applyThemeBackgroundColor flag from the shared control details.
		return this.getCommonMelmeNixDetails().applyThemeBackgroundColor;
	}

	@Override
	public final void applyProperty(ControlProperty.Property property, Object value) {
		multiAutoCompleteView.applyProperty(property, value);
	}

	@Override
	public final boolean isHidden() {
		return this.getCommonMelmeNixDetails().applyThemeBorderColor;
	}

	@Override
	public final void onRowAction(String controlId, String name, String data, int listControlSource, View selectedRowView) {

	}

	@Override
	public final void attach(CITCoreActivity coreActivity, CITCoreFragment coreFragment) {
		this.coreActivity = coreActivity;
		this.coreFragment = coreFragment;
		// Looks up this control's PickerOption by its controlType; the lifecycle callbacks repeat
		// this lookup.
		this.dataHolder = coreFragment.getControlByName(this.controlDetails.controlType);
		multiAutoCompleteView.attach(coreActivity, coreFragment);
	}

	@Override
	public final void applyStyle(ColorStateList textColour, StateListDrawable backgroundDrawable, String text, String fontColor, String backgroundColor) {
		// Only the text colour list and the background drawable are passed on; the text and colour
		// strings are ignored.
		styleApplier.applyTheme(textColour, backgroundDrawable);

	}

	@Override
	public final View findRowView(int rowId, String rowType) {
		return null;
	}

	@Override
	public final int getRowPosition(View selectedRowView) {
		return 0;
	}

	@Override
	public void setSearchBar(SearchBar searchBar) {
	}

	@Override
	public final boolean supportsMultiValue() {
		return false;
	}

	@Override
	public final void clearSelection() {
	}

	public void setMapData(LinkedHashMap<String, Object> value) {
	}

	@Override
	public String getKeyNameToData() {
		// Returns the same details value the constructor checks before it applies any styling.
		return controlDetails.data;
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return null;
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public CommonControlDetails getCommonMelmeNixDetails() {
		return controlDetails;
	}

	public void setRowControlDetails(ControlRegistry rowControlDetails) {

	}

	@Override
	public final void handleApiResponse(Object data, ControlProperty.ResponseType responseType, String key) {
		
		// When a data-source key is set, only the ArrayList child under that key in the response
		// is passed on, obtained through AppUtils.getChildMapDataOrDefault.
		if (!CITActivity.isNullOrBlank(getKeyToDataSource())) {
			new AppUtils();
			data = AppUtils.getChildMapDataOrDefault(data, getKeyToDataSource(), ArrayList.class);
		}
		handleControlData(data, key, false, "");
	}

	@Override
	public final void handleControlData(Object data, String paginationKey, boolean refresh, String processTag) {
		// Null data is ignored, so the current list stays. A single non-list object is wrapped, so
		// a map response becomes a one-row list.
		if (data != null) {
			if (data instanceof ArrayList) {
				setData((ArrayList<Object>) data);
			} else {
				ArrayList<Object> list = new ArrayList<Object>();
				list.add(data);
				setData(list);
			}

		}
	}

	public void setHint(String hint) {
		try {
			multiAutoCompleteView.setHint((TextUtils.isEmpty(hint)) ? "" : hint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	public String getText() {
		String tmpText = "";
		// Returns an empty string rather than the editable's contents whenever the field is empty.
		tmpText = (!TextUtils.isEmpty(multiAutoCompleteView.getText().toString())) ? multiAutoCompleteView.getText().toString() : "";
		return tmpText;
	}

	@Override
	public String getData() {
		return multiAutoCompleteView.getData();
	}

	public void setText(String txt) {
		String text = TextUtils.isEmpty(txt) ? "" : txt;
		multiAutoCompleteView.setTextSafely(text);

	}

	public void setTextSize(int size) {
		try {
			// Sizes of 6 or less, including 0 and negatives, become 6; for example 4 becomes 6 and
			// 14 stays 14.
			size = size == 0 ? 6 : (size <= 6 ? 6 : size);
			multiAutoCompleteView.setTextSize(size);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTextColour(int colour) {
		try {
			// The comparison uses the signed int value and Color.BLACK is 0xFF000000 (-16777216),
			// so 0 becomes black while opaque white (-1) is kept.
			colour = colour == 0 ? Color.BLACK : (colour <= Color.BLACK ? Color.BLACK : colour);
			multiAutoCompleteView.setTextColor(colour);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set to secure text
	 * 
	 * @param flag
	 */
	public void setSecureText(boolean flag) {
		try {
			// Only a true flag changes the input type; passing false does not restore the earlier
			// type.
			if (flag) {
				multiAutoCompleteView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set DropDown Text Colour
	 * 
	 * @param colour
	 */
	public void setDropDownTextColour(int colour) {
		try {
			// A colour of 0 is replaced with black; every other value is passed through unchanged.
			colour = colour == 0 ? Color.BLACK : colour;
			multiAutoCompleteView.setDropDownTxtColour(colour);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set Drop Down Background Image
	 * 
	 * @param resId
	 */
	public void setDropDownBackGround(int resId) {
		try {
			multiAutoCompleteView.setDropDownBackgroundResource(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set Dropdown Horizontal offset
	 * 
	 * @param offset
	 */
	public void setDropDownHorizontalOffset(int offset) {
		try {
			multiAutoCompleteView.setDropDownHorizontalOffset(offset);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set DropDown Text Size
	 * 
	 * @param dropDownTxtSize
	 */
	public void setDropDownTextSize(int dropDownTxtSize) {
		try {
			// Sizes at or below ControlAutoCompleteTextView.dropDownTextSize are raised to that value.
			dropDownTxtSize = dropDownTxtSize == 0 ? ControlAutoCompleteTextView.dropDownTextSize : (dropDownTxtSize <= ControlAutoCompleteTextView.dropDownTextSize ? ControlAutoCompleteTextView.dropDownTextSize
					: dropDownTxtSize);
			multiAutoCompleteView.setDropDownTextSize(dropDownTxtSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set border
	 * 
	 * @param borderStyle
	 */
	public void setBorder(BorderStyle borderStyle) {
		RectShape rectShape = null;
		switch (borderStyle) {
		case ROUNDRECT:
			// RoundRectShape takes eight radii, an x and a y for each of the four corners, so all
			// corners get the same cornerRadius.
			float r[] = new float[8];
			for (int i = 0; i < 8; i++) {
				r[i] = cornerRadius;
			}
			rectShape = new RoundRectShape(r, null, null);
			applyShape(rectShape, false, false);
			break;
		case RECT:
			rectShape = new RectShape();
			applyShape(rectShape, false, false);
			break;
		case SOLID_LINE_BORDER:
			// This assignment persists in the field and also changes the stroke width of later
			// border calls.
			borderWidth = 8;
			rectShape = new RectShape();
			applyShape(rectShape, true, false);
			break;
		case LINE_BORDER:
			rectShape = new RectShape();
			applyShape(rectShape, true, false);
			break;
		case ROUNDRECT_WITH_BORDER:
			float arr[] = new float[8];
			for (int i = 0; i < 8; i++) {
				arr[i] = cornerRadius;
			}
			rectShape = new RoundRectShape(arr, null, null);
			applyShape(rectShape, true, true);
			break;
		case RECT_WITH_BORDER:
			rectShape = new RectShape();
			applyShape(rectShape, true, true);
			break;

		// NONE leaves the current background untouched, so switching to it does not clear an
		// earlier border.
		case NONE:
			break;
		}
	}

	/**
	 * Apply shape
	 * 
	 * @param shape
	 * @param border
	 * @param fill
	 */
	@SuppressLint("NewApi")
	public final void applyShape(RectShape shape, boolean border, boolean fill) {
		int strokeClr = 0;
		int fillClr = 0;
		// Border only gives a borderColour stroke over a transparent fill. Border plus fill draws
		// both colours. Neither draws only the background colour and resets borderWidth to 1. Fill
		// without border leaves both colours 0, so nothing visible is drawn.
		if (border) {
			strokeClr = !fill ? borderColour : 0;
		}
		if (fill && border) {
			fillClr = backgroundColour;
			strokeClr = borderColour;
		}
		if (!border && !fill) {
			fillClr = backgroundColour;
			borderWidth = 1;
		}
		fillDrawable = new ShapeDrawable();// background drawable
		strokeDrawable = new ShapeDrawable();// border drawable
		fillDrawable.setShape(shape);
		fillDrawable.getPaint().setColor(fillClr);
		fillDrawable.getPaint().setAntiAlias(true);
		strokeDrawable.setShape(shape);
		strokeDrawable.getPaint().setColor(strokeClr);
		strokeDrawable.getPaint().setStyle(Paint.Style.STROKE);
		strokeDrawable.getPaint().setStrokeWidth(borderWidth);
		strokeDrawable.getPaint().setAntiAlias(true);

		// The fill layer goes first so the stroke is drawn on top of it in the LayerDrawable.
		Drawable[] layers = new Drawable[2];
		layers[0] = fillDrawable;
		layers[1] = strokeDrawable;
		LayerDrawable composite = new LayerDrawable(layers);
		setBackground(composite);
		invalidate();
	}

	/**
	 * Returns the core activity when attached, otherwise the view context
	 * 
	 * @return {@link Context}
	 */
	public final Context getContextOrActivity() {
		// Before attach has stored an activity, this falls back to the view's own context.
		return getCoreActivity() != null ? getCoreActivity() : getContext();
	}

	/**
	 * Sets data to autocompletion
	 * 
	 * @param list
	 *            {@link ArrayList}
	 */
	public void setData(ArrayList<Object> list) {
		this.data = list;
		allItems.clear();
		// A null or empty list clears allItems; elements that are not LinkedHashMap are silently
		// dropped.
		if (data != null && data.size() > 0) {
			for (Object o : data) {
				if (o instanceof LinkedHashMap) {
					allItems.add((LinkedHashMap<String, Object>) o);
				}
			}
		}
		// Resetting the filtered list to the full set means an unfiltered view shows every row
		// right after new data arrives.
		filteredItems.clear();
		filteredItems.addAll(allItems);
		// The inner text view receives the allItems list object itself.
		multiAutoCompleteView.setMainData(allItems);
	
	}
	
	public void setSearchData( ArrayList<Object> list ) {
		// Replaces only the raw data reference; allItems, filteredItems and the text view keep
		// their current rows.
		this.data = list;
	}

	@Override
	public void setData(String data) {
		multiAutoCompleteView.setData(data);
	}

	public final ArrayList<LinkedHashMap<String, Object>> getFilteredItems() {
		try {			
			filteredItems.clear();
			String constraint = filterText;
			// An empty filterText returns every row. Otherwise a row matches when its display
			// value starts with the filter, ignoring case; for example "ab" matches "Abc" but not
			// "cab".
			if(constraint.length()>0) {
				if(allItems != null && allItems.size()>0) {
					for (LinkedHashMap<String, Object> hashMap : allItems ) {
						// A row whose display value is null or not a String throws here; the catch
						// ends the loop, and only the rows matched so far are returned.
						if(((String) hashMap.get(displayKeyName)).toLowerCase().startsWith(constraint.toLowerCase(Locale.getDefault()))) {
							filteredItems.add(hashMap);
						}
					}
				}
			}else{
				filteredItems.addAll(allItems);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filteredItems;
	}
	
	@Override
	public CITCoreActivity getCoreActivity() {
		return coreActivity;
	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return coreFragment;
	}
	
	@Override
	public ArrayList<Object> getListCollectionData() {
		return null;
	}

	public void setSelectedPosition(int position) {
	}

	@Override
	public void setSelectedRowItemPosition(int position) {
		
	}

	@Override
	public int getSelectedRowItemPosition() {
		return 0;
	}

	@Override
	public Drawable getBgDrawable() {
		return null;
	}

	public ListItemControlListener getListItemControlListner() {
		return null;
	}

	public void setListItemControlListner(ListItemControlListener listItemControlListner) {
		
	}

	@Override
	public String getJSONData() {
		return null;
	}

	public CITListView.SelectionType getListSelectionType() {
		return null;
	}

	public String getMultiSelectionKeysJSON() {
		return null;
	}

	public String getListSelectionViewId() {
		return null;
	}

	public String getListSelectionViewKey() {
		return null;
	}

	public String getHbMultipleSelectionSessionKey() {
		return null;
	}

	@Override
	public void setSelectionNavigation(boolean isNavigation) {
	}

	public void setSelectView(int growable_selection_view_id) {
		
	}
	
	public void setSelectViewByKey(String growable_selection_view_id) {
		
	}

	public ControlRegistry getRowControlDetails() {
		return null;
	}
	public MultiCompletionTextView getMultiAutoCompletionTextView(){
		return this.multiAutoCompleteView;
	}
	/**
	 * Keeps the fragment's PickerOption for this control pointing back at the owning view on every
	 * lifecycle event, then refreshes the selection from a linked list control.
	 */
	public final class CoreFragmentListener implements EditListener {
		private final HbAutoTextView owner;

		public CoreFragmentListener(HbAutoTextView owner) {
			this.owner = owner;
		}

		@Override
		public final void onFragmentStarted() {
			try {
				// Only the start callback hides the soft keyboard before the refresh.
				AppUtils.hideKeyboard(owner.getContextOrActivity(), owner);
				CITCoreFragment fragment = coreFragment;
				if (fragment != null) {
					// If getControlByName returns null, dereferencing dataHolder throws; the catch
					// handles it in the start and resume callbacks, but stop and pause have no try
					// block.
					dataHolder = coreFragment.getControlByName(controlDetails.controlType);
					dataHolder.extra = owner;
					reloadInputParams(owner);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public final void onFragmentResumed() {
			try {
				CITCoreFragment fragment = coreFragment;
				if (fragment != null) {
					dataHolder = coreFragment.getControlByName(controlDetails.controlType);
					dataHolder.extra = owner;
					reloadInputParams(owner);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public final void onFragmentStopped() {
			CITCoreFragment fragment = coreFragment;
			if (fragment != null) {
				dataHolder = coreFragment.getControlByName(controlDetails.controlType);
				dataHolder.extra = owner;
				reloadInputParams(owner);

			}
		}
		@Override
		public final void onFragmentPaused() {
			CITCoreFragment fragment = coreFragment;
			if (fragment != null) {
				dataHolder = coreFragment.getControlByName(controlDetails.controlType);
				dataHolder.extra = owner;
				reloadInputParams(owner);

			}
		}

	}
	/**
	 * Finds the list control named by dataHolder.name through its PickerOption extra and asks it
	 * for the row holding this view. A position other than -1 is marked as selected and that row's
	 * item is collected. An empty name, a missing picker or an extra that is not a ListControl
	 * yields an empty list.
	 */
	private ArrayList<Object> getInputParams() {
		ArrayList<Object> list = new ArrayList<Object>();
		String key = dataHolder.name;
		if (!CITActivity.isNullOrBlank(key)) {
			PickerOption picker = coreFragment.getControlByName(key);
			if (picker != null) {
				Object object = picker.extra;
				if (object instanceof ListControl) {
					ListControl listControl = (ListControl) object;
					int selectedItemPosition = listControl.getRowPosition(this);
					if (selectedItemPosition != -1) {
						listControl.setSelectedRowItemPosition(selectedItemPosition);
						list.add(listControl.getItem(selectedItemPosition));
					}
				}
			}
		}
		return list;
	}
	
	public static void reloadInputParams(HbAutoTextView control) {
		// The returned list is discarded, so the lasting effect is the row selection set on the
		// linked list control.
		control.getInputParams();
	}

	public static int parseColourOrDefault(int defaultColour, String string) {
		int colour = defaultColour;
		// A missing "#" is added first, so "FF0000" becomes "#FF0000", which has length 7 and
		// parses as red.
		if( !TextUtils.isEmpty( string ) && !string.startsWith( "#" ) ) {
			string = "#"+string;
		}
		try {
			// Only odd lengths from 5 to 9 reach parseColor. "FFF" becomes "#FFF" (length 4) and
			// keeps the default. A length of 5 passes this check, but parseColor throws on it, and
			// the catch also keeps the default.
			if( !TextUtils.isEmpty( string ) && string.length()>4 && string.length()<10 && string.length()%2==1 ) {
				colour = Color.parseColor( string );
			}				
		} catch (Exception e) {
			e.printStackTrace();
		}
		return colour;
	}

	public void setKeyToDataSource(String key) {
		// handleApiResponse uses this key to pick the list out of a nested response; a null or
		// blank key uses the response as it is.
		this.dataSourceKey =key;		
	}
	@Override
	public String getKeyToDataSource() {
		return this.dataSourceKey;		
	}
	
	public String getKeyNameToDataSource() {
		return getKeyToDataSource();	
	}

}
