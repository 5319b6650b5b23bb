/*
 * An AutoCompleteTextView control that is set up in attach rather than in its constructors. attach
 * builds CommonControlDetails with type 125, reads drop-down, separator and font attributes into
 * fields, sets text and cursor colour, and adds a text watcher. The details' data value is the key
 * into row maps: setCITAdapter checks it against the first row, and convertSelectionToString uses
 * it to turn a chosen map into text. isHidden and isRequired reuse two theme flags from those
 * details, and most other ControlContract data methods return null or "", or do nothing.
 */
package app.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.uicontrols.HbAutoTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import app.media.AppUtils;
import app.media.ControlProperty.Property;
import app.media.ControlProperty.ResponseType;
import app.screen2.ResourceHelper;

/**
 * Details and the parser are created in attach, not in a constructor, so calls that read
 * getCommonMelmeNixDetails need attach to run first.
 */
public final class ControlAutoCompleteTextView extends AutoCompleteTextView implements ControlContract
{
	/**
	 * Start values that attach passes as fallbacks when it reads the matching attributes;
	 * separatorHeight is a size, not a colour.
	 */
	public int		dropDownTxtColour	= Color.BLACK, fontColour = Color.BLACK, dropDownColour =
												Color.WHITE, separatorClr = Color.GRAY, separatorHeight = 1;

	public String				keyNameValues, keyIndexValues;
	public AttributeSet		attrs;
	public HbAutoTextView		controlObject;
	public CITCoreActivity			context;
	public CITCoreFragment fragment;
	public CommonControlDetails controlDetails;  
	/**
	 * Static, so setDropDownTextSize and attach change it for every instance at once.
	 */
	public static int dropDownTextSize = 16;
	public ControlAttributeParser attributeParser;

	public ControlAutoCompleteTextView(Context context) {
		super(context);
	}
	
	@SuppressLint("NewApi")
	public ControlAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Saved for attach, which parses the attributes later; the one-argument constructor leaves
		// it null.
		this.attrs = attrs;
	}

 
	@Override
	public void applyProperty(Property name, Object valueToBeApplied)
	{
		
	}
	
	public void setHbAutoCompletionTextView(HbAutoTextView controlObject) {
		this.controlObject = controlObject;
	}

	@Override
	public Object getControlObject() {
		// Null until setHbAutoCompletionTextView is called.
		return controlObject;
	}

	
	private void setDefaultAdapter(final ArrayList<LinkedHashMap<String, Object>> lst) {
		final String data = getCommonMelmeNixDetails().data;
		getResources();
		// no adapter is built here; the failure is caught by setCITAdapter
		throw new NullPointerException();
	}

	public String getKeyNameValues()
	{
		return keyNameValues;
	}

	public void setKeyNameValues(String displayName) {
		this.keyNameValues = displayName;
	}

	@Override
	public CharSequence convertSelectionToString(Object selectedItem) {
		try {
			 
				HashMap<String, Object> map = (HashMap<String, Object>) selectedItem;
				isPerformingCompletion();
				return map.get(getCommonMelmeNixDetails().data).toString();
			 
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getKeyIndexValues() {
		return keyIndexValues;
	}

	public void setKeyIndexValues(String indexName) {
		this.keyIndexValues = indexName;
	}

	public void setCITAdapter(ArrayList<LinkedHashMap<String, Object>> lst) {
		try {

			// Null or empty lists are ignored, and only the first row is checked for the data key:
			// with data "name", a first row holding the key name passes whatever later rows hold.
			if(lst != null && lst.size() > 0) {
				if(((HashMap<String, Object>) lst.get(0)).containsKey(getCommonMelmeNixDetails().data)) {
					setDefaultAdapter(lst);
					if(getText().length() > 0) {
						setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
						if(lst.size() > 5) setDropDownHeight(600);
						showDropDown();
					}

				} else {
					// A missing key is reported both as a long toast and in the error log, and the
					// list is not used.
					Toast.makeText(getContext(), "Please makeSure 'setHBData' value is must be valid.", Toast.LENGTH_LONG)
							.show();
					Log.e("#HBACTextView# ====>>", "Please makeSure 'setHBData' value is must be valid");
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void setDropDownTextSize(int dropDownTxtSize) {
		dropDownTextSize = dropDownTxtSize;
	}

	public int getDropDownTextSize() {
		return dropDownTextSize;
	}

	public void setSepratorHeight(int separatorHeight) {
		this.separatorHeight = separatorHeight;
	}

	public int getSepratorHeight() {
		return separatorHeight;
	}

	public void setSeparatorClr(int separatorColor) {
		this.separatorClr = separatorColor;
	}

	public int getSeparatorClr() {
		return separatorClr;
	}

	public void setDropDownTxtColour(int dropDownTxtColour) {
		this.dropDownTxtColour = dropDownTxtColour;
	}

	public int getDropDownTxtColour() {
		return dropDownTxtColour;
	}

	public void setDropDownColour(int dropDownColor) {
		this.dropDownColour = dropDownColor;
	}

	public int getDropDownColour() {
		return dropDownColour;
	}

	@Override
	public void attach(CITCoreActivity activity, CITCoreFragment fragment) {
		
		this.context = activity;
		this.fragment = fragment;
		attributeParser = new ControlAttributeParser(getCoreActivity(), attrs);
		
		// A view with no positive id gets "" as its control name.
		final String logicalName = (getId()  > 0) ? activity.getAppResources().getResourceEntryName(getId()) : "";
		controlDetails = attributeParser.buildControlDetails(getId(), 125, logicalName);
		AppUtils.setViewBackground(this, null);
		final String namespace = "http://schemas.android.com/apk/res-auto";
		final AttributeSet attrs = this.attrs;
		String seprationColor = "separatorColour";

		seprationColor = ResourceHelper.readAttributeString(activity, attrs, namespace, seprationColor);
		// The current separatorHeight, 1 unless set earlier, is the fallback passed in.
		separatorHeight = ResourceHelper.readIntegerAttribute(separatorHeight, activity, attrs, namespace, "separatorHeight");
	
		
		String  dropDownBackGroundColor = "dropDownBackGroundColour";
		String data = "setHbData";

		String indexHbData = "hbIndex";
		String setFontColour = "setFontColour";

		String fontTypeFace = "setFontFamily";
		String dropDownTextColor = "dropDownTextColor";
		String dropdownTextSize = "dropDownTextSize";
		dropDownBackGroundColor = ResourceHelper.readAttributeString(activity, attrs, namespace, dropDownBackGroundColor);
		// setHbData and hbIndex go through resolveString, so a resource reference yields its text.
		data = ResourceHelper.resolveString(activity, ResourceHelper.readAttributeString(activity, attrs, namespace, data));
		indexHbData = ResourceHelper.resolveString(activity, ResourceHelper.readAttributeString(activity, attrs, namespace, indexHbData));

		setFontColour = ResourceHelper.readAttributeString(activity, attrs, namespace, setFontColour);
		fontTypeFace = ResourceHelper.readAttributeString(activity, attrs, namespace, fontTypeFace);
		dropDownTextColor = ResourceHelper.readAttributeString(activity, attrs, namespace, dropDownTextColor);

		int tempSize = dropDownTextSize;
		tempSize = ResourceHelper.readIntegerAttribute(tempSize, activity, attrs, namespace, dropdownTextSize);
		if(TextUtils.isEmpty(indexHbData))
		{
			final String setHBDataValue = controlDetails.data;
		}

		// The resolved setHbData value becomes keyNameValues, while controlDetails.data holds the
		// same attribute as read by the parser.
		setKeyNameValues(data);
		// Sizes above 50 are dropped: a read of 60 leaves the shared size at 16, unless it was
		// changed before.
		if(tempSize <= 50) dropDownTextSize = tempSize;

		 
		// Each colour field passes its current value as the default along with the attribute text,
		// so the start values serve as fallbacks.
		dropDownTxtColour = HbAutoTextView.parseColourOrDefault(dropDownTxtColour, dropDownTextColor);
		dropDownColour = HbAutoTextView.parseColourOrDefault(dropDownColour, dropDownBackGroundColor);
		separatorClr = HbAutoTextView.parseColourOrDefault(separatorClr, seprationColor);

		fontColour = HbAutoTextView.parseColourOrDefault(fontColour, setFontColour);

		setTextColor(fontColour);
		// The cursor is tinted with the same colour as the text.
		SearchBar.setCursorColor(this, fontColour);
		
		if(!TextUtils.isEmpty(fontTypeFace) && fontTypeFace.length() > 0)
		{
			try
			{
				// no typeface can be loaded here; both paths fail and only the stack trace is printed
				if(fontTypeFace.endsWith(".ttf")) throw new NullPointerException();
				throw new NullPointerException();
			} catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		// Each callback checks isPerformingCompletion, which tells completion-driven changes apart
		// from typing, and acts on neither case.
		final TextWatcher textwatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int count, int after) {
				if(!isPerformingCompletion())
				{
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if(!isPerformingCompletion())
				{
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(!isPerformingCompletion())
				{
				}
			}
		};
		addTextChangedListener(textwatcher);
	}

	@Override
	public CommonControlDetails getCommonMelmeNixDetails() {
		return controlDetails;
	}

	@Override
	public Drawable getBgDrawable() {
		return null;
	}

	@Override
	public boolean isHidden() {
		// Reports the applyThemeBorderColor flag as the hidden state; before attach the details
		// are null and this throws.
		return getCommonMelmeNixDetails().applyThemeBorderColor;
	}

	@Override
	public boolean isRequired() {
		// Reports the applyThemeBackgroundColor flag as the required state, which likewise needs
		// attach to have run first.
		return getCommonMelmeNixDetails().applyThemeBackgroundColor;
	}

	@Override
	public boolean supportsMultiValue() {
		return false;
	}


	@Override
	public void applyStyle(ColorStateList colorStateList, StateListDrawable stateListDrawable, String controlType, String hbAutoStyle,
			String hbStyle) {
		throw new NullPointerException();
	}

	@Override
	public CITCoreActivity getCoreActivity() {
		// The activity stored by attach; null before it runs.
		return context;
	}

	 

	@Override
	public void handleApiResponse(Object mapData, ResponseType mapObj, String req_api_key) {
		
	}

	@Override
	public void handleControlData(Object sourceObj, String objType, boolean isDataJsonObj, String selCategory) {
		
	}

	@Override
	public void setData(String displayValue) {
		
	}

	public void setMapData(LinkedHashMap<String, Object> map) {
		
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return null;
	}

	@Override
	public String getKeyToDataSource() {
		return "";
	}

	public String getKeyNameToDataSource() {
		return null;
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public String getKeyNameToData() {
		return null;
	}

	public ListItemControlListener getListItemControlListner() {
		return null;
	}

	public void setListItemControlListner(
			ListItemControlListener itemControlListener) {
		
	}

	@Override
	public CITCoreFragment getCoreFragment() {
		// The fragment stored by attach; null before it runs.
		return fragment;
	}
}
