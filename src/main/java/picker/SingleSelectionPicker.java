/*
 * Shows a button that opens an AlertDialog of choices and records one pick as a display string
 * (selectedKey) and its paired value (selectedValue). Choices come from one of two sources. One is
 * a numeric range built from bounds and step by PickerUtils.buildRangeList. The other is a list of
 * maps passed to setData or read from a JSON asset in init, where each map's display field and
 * optional index field fill the parallel lists displayValues and keyValues. init must run before
 * any click, because it stores the activity and fragment and builds the dialog view and the
 * dialog. onClick copies the lists into a new PickerAdapter, preselects the current text and shows
 * the dialog, whose buttons commit, cancel or reset the pick, write it to receiver views and
 * notify the PickerDoneListener.
 */
package picker;

import app.controls.CommonControlDetails;
import app.controls.ControlContract;
import app.controls.PickerOption;
import util.PickerUtils;
import sorting.SectionComparator;
import controls.PickerDoneListener;
import logging.Logger2;
import app.json.JsonParser;
import app.screen2.ResourceHelper;
import app.media.AppUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.applovin.exoplayer2.d.j0_2;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.ListControl;
import com.onesignal.v0_2;

import java.io.InputStream;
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
 * The picker is its own click listener for the button and for all three dialog buttons.
 */
public class SingleSelectionPicker extends Button implements
		View.OnClickListener, DialogInterface.OnClickListener {

	public PickerDoneListener pickerDoneListener;
	/**
	 * Resource ids resolved from receiverIds by setHbReceiverControls; getDataFromReceiverControl
	 * reads only the first one, while setDataForReceiver writes to each one.
	 */
	public ArrayList<Integer> receiverControls;

	public String keyNameToData;
	/**
	 * Parallel to displayValues: entry i is the value paired with display entry i, and selectItem
	 * maps between the two lists by that shared index.
	 */
	public ArrayList keyValues;

	public String dataSourceKey;

	/**
	 * A value of 0 means unresolved; resolveImageResources then falls back to the default radio
	 * drawables.
	 */
	public int selectedImgRes, unselectedImgRes;
	public String selectedImg, unselectedImg;

	public int backgroundColor;
	public ColorStateList textColor;
	public String text;
	public Typeface textFont;
	public String textFontName;

	/**
	 * Both strings feed PickerUtils.buildRangeList, and setting either one rebuilds both lists.
	 */
	public String bounds, step;

	public String keyNameToDataDisplay;

	/**
	 * Map key whose value becomes each item's key value; items without it use the display key's
	 * value instead.
	 */
	public String keyToDataIndex;

	public String receiverIds;

	/**
	 * Used as the dialog title and as the text the reset button selects; while it is null the
	 * reset button stays hidden and the title is empty.
	 */
	public String firstOption;
	public boolean disableSorting;

	public Typeface fontType;
	
	public boolean searchEnabled;
	public EditText edtSearch;
	public ListView lstvSelectData;
	
	/**
	 * Built once by init; onClick rebuilds the dialog only if it is null.
	 */
	public AlertDialog.Builder dialogBuilder;
	public AlertDialog dialog;
	public ArrayList displayValues;

	public Context context;
	public CITCoreActivity coreActivity;

	public View dialogView;

	public String dataSourceFileName;

	public boolean backgroundColorSet;

	/**
	 * Source rows, each read as a Map by rebuildLists, which also sorts this list in place.
	 */
	public List<Object> items;

	public PickerAdapter adapter;

	public boolean shouldPickerDataLoadAfterClick = false;

	public JSONArray jsonData;
	public String defaultText;
	/**
	 * Text passed to setData(String); it is replaced by the matched display string once both lists
	 * exist, then written to the receivers.
	 */
	public String pendingData;
	/**
	 * Selection state written by selectItem and by the OK button: selectedKey holds a display
	 * string, selectedValue its paired key value, and selectedIndex its position (0 when nothing
	 * matches).
	 */
	public String selectedKey = "";
	public String selectedValue = "";
	public int selectedIndex = 0;

	/**
	 * While true, the search watcher ignores text changes; onClick raises it around clearing the
	 * search box.
	 */
	public boolean bFitlteDataAuto = true;

	public CITCoreFragment citGeneratorFragment;
	public CommonControlDetails commonMelmeNixDetails;
	public View activeView;

	/**
	 * Set once the text has been read from a receiver, so onClick does not read it again; cleared
	 * by setData with a list or JSON array and by the OK and reset buttons.
	 */
	public boolean isDataLoadedFromReceiver = false;

	public SingleSelectionPicker(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Reads the layout attributes, trims each one and hands it to a setter. coreActivity is still
	 * null at this point, so receiver ids are not resolved yet. setKeyToDataIndex and
	 * setKeyNameToData also only store their values here, because rebuildLists returns early while
	 * items is null.
	 */
	public SingleSelectionPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// The inflated label becomes both the current text and defaultText, which onClick falls
		// back to when no receiver supplies a value.
		if (getText() != null) {
			this.defaultText = this.text = getText().toString();
		}

		if (attrs != null) {
			String strReceiverControl = v0_2.h(context,
					"hbReceiverControls", attrs);
			if (strReceiverControl != null)
				strReceiverControl = strReceiverControl.trim();
			// Only stores receiverIds for now; init repeats this call once coreActivity exists so
			// the names can be resolved to ids.
			setHbReceiverControls(strReceiverControl);

			String strFirstOption = v0_2.h(context,
					"hbFirstOption", attrs);
			// Applied before bounds and the data key are read, so both reload branches in
			// setDisableSorting find null fields and do nothing here.
			setDisableSorting(attrs.getAttributeBooleanValue(
					"http://schemas.android.com/apk/res-auto",
					"disableSorting", false));
			if (strFirstOption != null)
				strFirstOption = strFirstOption.trim();
			setHbFirstOption(strFirstOption);

			boolean isSearchEnabled = attrs.getAttributeBooleanValue(
					"http://schemas.android.com/apk/res-auto",
					"isSearchEnabled", false);
			setIsSearchEnabled(isSearchEnabled);

			String strDisplay = v0_2.h(context,
					"hbDisplayKey", attrs);
			if (strDisplay != null)
				strDisplay = strDisplay.trim();

			// A non-blank key is resolved through ResourceHelper.resolveString, and a missing or
			// blank one becomes "".
			strDisplay = (!CITActivity.isNullOrBlank(strDisplay)) ? ResourceHelper
					.resolveString(context, strDisplay) : "";

			setKeyNameToDataDisplay(strDisplay);

			String strSelectedImg = attrs
					.getAttributeValue(
							"http://schemas.android.com/apk/res-auto",
							"hbSelectedImg");
			if (strSelectedImg != null)
				strSelectedImg = strSelectedImg.trim();
			setHbSelectedImg(strSelectedImg);

			String strUnselectedImg = attrs
					.getAttributeValue(
							"http://schemas.android.com/apk/res-auto",
							"hbUnselectedImg");
			if (strUnselectedImg != null)
				strUnselectedImg = strUnselectedImg.trim();
			setHbUnselectedImg(strUnselectedImg);

			String strBackgroundColor = attrs
					.getAttributeValue(
							"http://schemas.android.com/apk/res-auto",
							"hbBackgroundColor");
			if (strBackgroundColor != null)
				strBackgroundColor = strBackgroundColor.trim();
			setHbBackgroundColor(strBackgroundColor);

			String strTextColor = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res-auto", "hbTextColor");
			if (strTextColor != null)
				strTextColor = strTextColor.trim();
			setHbTextColor(strTextColor);

			String strTextFont = v0_2.h(context,
					"hbTextFont", attrs);
			if (strTextFont != null)
				strTextFont = strTextFont.trim();
			setHbTextFont(strTextFont);
			
			String strFontType = v0_2.h(context,
					"setFontType", attrs);
			if (strFontType != null)
				strFontType = strFontType.trim();
			setFontType(strFontType);

			String strIndex = v0_2.h(context, "hbIndex",
					attrs);
			if (strIndex != null)
				strIndex = strIndex.trim();
			setKeyToDataIndex(strIndex);

			String strData = v0_2.h(context, "setHbData",
					attrs);
			if (strData != null)
				strData = strData.trim();

			strData = (!CITActivity.isNullOrBlank(strData)) ? ResourceHelper
					.resolveString(context, strData) : "";

			setKeyNameToData(strData);

			String strBounds = v0_2.h(context, "hbBounds",
					attrs);
			if (strBounds != null)
				strBounds = strBounds.trim();
			setBounds(strBounds);

			String strStep = v0_2
					.h(context, "hbStep", attrs);
			if (strStep != null)
				strStep = strStep.trim();
			setHbStep(strStep);

			String dataSourceFileName = v0_2.h(context,
					"hbLocalDataSourceKey", attrs);
			if (dataSourceFileName != null)
				dataSourceFileName = dataSourceFileName.trim();
			setDataSourceFileName(dataSourceFileName);
			// Asset names lacking ".json" get the suffix, so "countries" becomes "countries.json";
			// a name containing ".json" anywhere is kept as is.
			if (!CITActivity.isNullOrBlank(dataSourceFileName)
					&& !dataSourceFileName.contains(".json"))
				setDataSourceFileName(dataSourceFileName + ".json");

			String strHbDataSourceKey = v0_2.h(context,
					"hbDataSourceKey", attrs);
			if (strHbDataSourceKey != null)
				strHbDataSourceKey = strHbDataSourceKey.trim();
			// Stored directly without a setter; getKeyToDataSource is its only reader in this
			// class.
			dataSourceKey = strHbDataSourceKey;
			setShouldPickerDataLoadAfterClick(attrs.getAttributeBooleanValue(
					"http://schemas.android.com/apk/res-auto",
					"shouldPickerDataLoadAfterClick", false));

			setIncludeFontPadding(false);
		}
	}

	/**
	 * Order matters here. The activity and fragment are stored first, because createDialogView and
	 * showPickerDialog throw without coreActivity. The font is loaded from the name saved by
	 * setHbTextFont(String), and receiver ids are resolved now that resources are reachable. The
	 * dialog view is built before the dialog, since showPickerDialog uses it as the dialog
	 * content.
	 */
	public final void init(CITCoreActivity citCoreActivity,
			CITCoreFragment citCoreFragment) {
		try {

			this.coreActivity = citCoreActivity;
			this.citGeneratorFragment = citCoreFragment;

			if (!CITActivity.isNullOrBlank(textFontName))
				setHbTextFont(CITCoreFragment.loadTypeface(textFontName));

			if (!CITActivity.isNullOrBlank(getReceiverIds()))
				setHbReceiverControls(getReceiverIds());

			this.resolveImageResources();
			this.setOnClickListener(this);
			this.createDialogView();

			setMaxLines(1);

			// Only builds the dialog; it is shown later from onClick.
			showPickerDialog();

			if (!CITActivity.isNullOrBlank(getDataSourceFileName())
					&& AppUtils.assetExists(
							citCoreActivity.getAssetManager(),
							getDataSourceFileName())) {

				new AppUtils();
				InputStream inputStream = citCoreActivity.getContext()
						.getAssets()
						.open(this.getDataSourceFileName());
				String stringData = AppUtils.readStream(inputStream);
				ArrayList<Object> dataList = new ArrayList();

				// A parsed single object becomes a one-element list and a parsed array replaces
				// the list. Any other result, including a JSON parse error, leaves the list empty,
				// and setData still runs with it, which clears the item lists.
				try {
					JsonParser parser = new JsonParser(stringData);
					Serializable object = null;

					try {
						object = (Serializable) parser.parse();
					} catch (JSONException e) {
					}

					if (object instanceof LinkedHashMap) {
						dataList.add(object);
					} else if (object instanceof ArrayList) {
						dataList = (ArrayList) object;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				setData(dataList);
			}
		} catch (Exception e) {
			// Any failure, including an asset read error, is logged under this tag and not
			// rethrown.
			Logger2.logError("CITSingleSelectionPicker#init", e.getMessage());
		}
	}

	/**
	 * All three buttons report back to onClick(DialogInterface, int); the neutral button is the
	 * reset action.
	 */
	private void showPickerDialog() {
		if (coreActivity == null) {
			throw new NullPointerException(
					"CoreActivity instance not found.Call public void init(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment)");
		}

		dialogBuilder = new AlertDialog.Builder(coreActivity);
		String cancelButtonString = ResourceHelper.resolveString(coreActivity, "cancel");
		dialogBuilder.setNegativeButton(cancelButtonString, this);

		final String okButtonString = ResourceHelper.resolveString(coreActivity, "ok");
		dialogBuilder.setPositiveButton(okButtonString, this);
		dialogBuilder.setView(dialogView);
		dialogBuilder.setCancelable(true);

		final String resetButtonString = ResourceHelper.resolveString(coreActivity, "reset");
		dialogBuilder.setNeutralButton(resetButtonString, this);

		dialogBuilder.setTitle(getHbFirstOption());

		dialog = dialogBuilder.create();

		// The listener runs each time the dialog appears, so the reset button's visibility and the
		// title follow the current firstOption.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface arg0) {
				Button button = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);

				if (button != null)
					button.setVisibility(GONE);

				if (firstOption != null) {
					if (button != null) {
						button.setText(ResourceHelper.resolveString(coreActivity, "reset"));
						button.setVisibility(VISIBLE);
					}

					dialog.setTitle(getHbFirstOption());

				} else {
					dialog.setTitle("");
				}
			}
		});
	}

	/**
	 * Inflates layout_dialog and looks up the search box and the list by name. Either may be null
	 * if the layout lacks it, but onClick needs the list to be present.
	 */
	public final void createDialogView() {
		if (coreActivity == null) {
			throw new NullPointerException(
					"CoreActivity instance not found.Call public void init(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment)");
		}

		dialogView = coreActivity.getInflater().inflate(
				ResourceHelper.getLayoutResource(coreActivity, "layout_dialog"), null);

		edtSearch = (EditText) dialogView.findViewById(ResourceHelper.getViewId(coreActivity,
				"edtSearch"));

		lstvSelectData = (ListView) dialogView.findViewById(ResourceHelper.getViewId(
				coreActivity, "lstvSelectData"));

		if (edtSearch != null) {
			edtSearch.setInputType(InputType.TYPE_CLASS_TEXT);
			edtSearch.setMaxLines(1);
			edtSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
			edtSearch.setFocusableInTouchMode(true);
			edtSearch.setHintTextColor(Color.DKGRAY);
			edtSearch.setTextColor(Color.BLACK);

			// The watcher is attached only if search was enabled when the view was built; onClick
			// can later hide or show the box but never adds a watcher.
			if (searchEnabled) {
				edtSearch.setVisibility(View.VISIBLE);
				edtSearch.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// the search text is cleared programmatically while this flag is set
						if(bFitlteDataAuto)
						{
							return;
						}
						// The query is lower-cased before it reaches PickerFilter, which filters
						// the adapter's own lists.
						String strSearch = s.toString();
						if (adapter != null) {
							new PickerFilter(adapter).filter(
									strSearch.toLowerCase());
						}
					}
				});
			} else {
				edtSearch.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Names are looked up as drawables in the app package. getIdentifier returns 0 for an unknown
	 * name, which triggers the fallback below; a blank name keeps whatever id the field already
	 * holds.
	 */
	public final void resolveImageResources() {
		if (!CITActivity.isNullOrBlank(selectedImg)) {
			selectedImgRes = coreActivity.getResources().getIdentifier(
					selectedImg, "drawable", context.getPackageName());
		}
		if (!CITActivity.isNullOrBlank(unselectedImg)) {
			unselectedImgRes = coreActivity.getResources().getIdentifier(
					unselectedImg, "drawable", context.getPackageName());
		}

		if (selectedImgRes == 0) {
			Log.e("Resource Error",
					"Selected Image not found with the given name : "
							+ selectedImg + ". So using default image");
			selectedImgRes = coreActivity.getResources().getIdentifier(
					"btn_radio_on_holo_dark", "drawable",
					context.getPackageName());
		}

		if (unselectedImgRes == 0) {
			Log.e("Resource Error",
					"Selected Image not found with the given name : "
							+ unselectedImg + ". So using default image");
			unselectedImgRes = coreActivity.getResources().getIdentifier(
					"btn_radio_off_holo_dark", "drawable",
					context.getPackageName());
		}
	}

	/**
	 * Each click builds a fresh adapter, so styling and lists reflect the picker's state at the
	 * moment of the click.
	 */
	@Override
	public void onClick(View v) {
		this.adapter = new PickerAdapter(coreActivity);
		this.adapter.selectedImgRes = selectedImgRes;
		this.adapter.unselectedImgRes = unselectedImgRes;
		this.adapter.backgroundColor = backgroundColor;
		this.adapter.backgroundColorSet = backgroundColorSet;
		this.adapter.textColor = textColor;
		this.adapter.textFont = textFont;

		if (lstvSelectData == null) {
			createDialogView();
		}

		// The search box is shown only for more than five entries: six options show it, five hide
		// it.
		if (searchEnabled && edtSearch != null) {
			if (displayValues != null) {
				if (displayValues.size() > 5) {
					edtSearch.setVisibility(View.VISIBLE);
				} else {
					edtSearch.setVisibility(View.GONE);
				}
			} else {
				edtSearch.setVisibility(View.GONE);
			}
		}

		// get data and display
		PickerOption optRowControl = this.citGeneratorFragment
				.getControlByName(commonMelmeNixDetails.controlType);

		// When the option found for this picker's control type names another control, that control
		// is looked up. For code 107 the text comes from its selected row, using receiverIds as
		// the field name, and is empty when no row is selected (-1).
		if (!CITActivity.isNullOrBlank(optRowControl.name)) {
			optRowControl = this.citGeneratorFragment
					.getControlByName(optRowControl.name);
			// 107 is the control type of a list view
			if (optRowControl.code == 107) {
				CITListView listControl = (CITListView) optRowControl.extra;

				String forEachId = this.getReceiverIds();

				int row = listControl.getSelectedRowItemPosition();
				if (row != -1) {
					text = listControl.getRowFieldValue(null, row,
							forEachId);
				} else {
					text = "";
				}
			}
		} else {
			// Otherwise the text is read from the receiver once per data load, falling back to
			// defaultText when the result is blank.
			if (!isDataLoadedFromReceiver) {
				text = getDataFromReceiverControl();

				if (CITActivity.isNullOrBlank(text)) {
					text = defaultText;
				}
			}
		}

		// Preselects the matching entry. With receivers configured this runs even on blank text,
		// which clears the selection and sets index 0.
		if (getReceiverIds() != null || !CITActivity
				.isNullOrBlank(text)) {
			selectItem(text);
		}

		// The adapter gets two copies of each list, a working one and an all- one; the picker's
		// own lists are only copied into it, never handed over.
		if (adapter.displayValues == null) {
			adapter.displayValues = new ArrayList();
		}
		adapter.displayValues.clear();
		if (adapter.allDisplayValues == null) {
			adapter.allDisplayValues = new ArrayList();
		}
		adapter.allDisplayValues.clear();
		if (displayValues != null) {
			for (String value : (ArrayList<String>) displayValues) {
				adapter.displayValues.add(new String(value));
				adapter.allDisplayValues.add(new String(value));
			}
		}
		System.gc();

		if (adapter.keyValues == null) {
			adapter.keyValues = new ArrayList();
		}
		adapter.keyValues.clear();
		if (adapter.allKeyValues == null) {
			adapter.allKeyValues = new ArrayList();
		}
		adapter.allKeyValues.clear();
		if (this.keyValues != null) {
			for (String value : (ArrayList<String>) this.keyValues) {
				adapter.keyValues.add(value);
				adapter.allKeyValues.add(value);
			}
		}
		System.gc();

		// The flag is raised while the search box is cleared, so the watcher skips this change,
		// then lowered so user typing filters the list.
		this.bFitlteDataAuto = true;
		if (edtSearch != null)
			edtSearch.setText("");
		this.bFitlteDataAuto = false;
		adapter.selectedKey = selectedKey;
		adapter.selectedValue = selectedValue;

		// createDialogView above re-creates lstvSelectData if it was null.
		lstvSelectData.setAdapter(adapter);

		if (dialog == null) {
			showPickerDialog();
		}

		// When the adapter has no rows, clicking does not open the dialog.
		if (adapter.getCount() > 0) {
			dialog.show();
		}
		
		// Scrolls the list to the entry preselected by selectItem.
		lstvSelectData.setSelection(selectedIndex);
	}

	public String getHbUnselectedImg() {
		return unselectedImg;
	}

	public void setHbUnselectedImg(String unselectedImg) {
		this.unselectedImg = unselectedImg;
	}

	public int getHbBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * An explicit int marks the colour as set, and onClick passes that flag to the adapter.
	 */
	public void setHbBackgroundColor(int hbBackgroundColor) {
		this.backgroundColor = hbBackgroundColor;
		this.backgroundColorSet = true;
	}

	/**
	 * Codes starting with "#" are normalised by PickerUtils and parsed by Color.parseColor, and a
	 * parse failure yields 0 (transparent). Other strings drop their first character and parse the
	 * rest as a decimal integer. Null yields 0.
	 */
	public void setHbBackgroundColor(String hbBackgroundColor) {
		if (hbBackgroundColor != null) {
			if (hbBackgroundColor.startsWith("#")) {
				try {
					this.backgroundColor = Color.parseColor(PickerUtils
							.normalizeColorCode(hbBackgroundColor));
					this.backgroundColorSet = false;
				} catch (Exception e) {
					this.backgroundColor = 0;
					this.backgroundColorSet = false;
					e.printStackTrace();
					Log.e("Color Error", "Color code: " + hbBackgroundColor
							+ " is invalid. So, initializing to Transparent color.");
				}
			} else {
				this.backgroundColor = Integer.parseInt(hbBackgroundColor
						.substring(1));
				this.backgroundColorSet = true;
			}
		} else {
			this.backgroundColor = 0;
			this.backgroundColorSet = false;
			Log.e("Color Error", "Color code must not be null");
		}
	}

	public String getHbBounds() {
		return bounds;
	}

	/**
	 * Needs coreActivity, so call it after init. Before API 23 it uses
	 * Resources.getColorStateList; an unknown resource id leaves textColor null.
	 */
	@SuppressWarnings("deprecation")
	public void setHbTextColor(int hbTextColor) {
		try {
			if (Build.VERSION.SDK_INT < 23) {
				this.textColor = this.coreActivity.getResources()
						.getColorStateList(hbTextColor);
			} else {
				this.textColor = j0_2.c(
						this.coreActivity.getResources(), hbTextColor);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			this.textColor = null;
		}

	}

	public void setHbTextColor(String hbTextColor) {
		this.textColor = PickerUtils.parseColorStateList(context,
				hbTextColor);
	}

	public ColorStateList getHbTextColor() {
		return textColor;
	}

	public String getHbStep() {
		return step;
	}

	public String getHbFirstOption() {
		return firstOption;
	}

	public void setHbFirstOption(String hbFirstOption) {
		this.firstOption = hbFirstOption;
	}

	public String getKeyNameToDataDisplay() {
		return keyNameToDataDisplay;
	}

	public void setKeyNameToDataDisplay(String displayKey) {
		this.keyNameToDataDisplay = displayKey;
	}

	public List<Object> getListData() {
		return items;
	}

	public List<Integer> getHbReceiverControls() {
		return receiverControls;
	}

	/**
	 * receiverIds is always stored, but ids are resolved only once coreActivity is set. Names are
	 * separated by "|||", so "name|||city" yields two ids; a name with no matching id adds 0.
	 */
	public void setHbReceiverControls(String hbReceiverControls) {
		receiverIds = hbReceiverControls;

		if (hbReceiverControls == null || coreActivity == null) {
			return;
		}

		String arrControls[] = hbReceiverControls.split("\\|\\|\\|");

		if (receiverControls == null)
			receiverControls = new ArrayList();

		receiverControls.clear();

		for (String controlName : arrControls) {
			int nControlId = coreActivity.getResources().getIdentifier(
					controlName, "id", context.getPackageName());
			receiverControls.add(nControlId);
		}
	}

	/**
	 * Rebuilds whichever source is configured: the range lists when bounds are set, and the item
	 * lists when a data key is set.
	 */
	public void setDisableSorting(boolean disableSorting) {
		this.disableSorting = disableSorting;

		if (bounds != null) {
			reloadLists();
		}
		if (keyNameToData != null) {
			rebuildLists();
		}
	}

	public String getReceiverIds() {
		return receiverIds;
	}

	public String getKeyToDataIndex() {
		return keyToDataIndex;
	}

	public String getKeyNameToData() {
		return keyNameToData;
	}

	public String getKeyToDataSource() {
		return this.dataSourceKey;
	}

	/**
	 * When nothing is selected, it first tries to select the receiver's text, then returns
	 * selectedValue, which is "" if nothing matches.
	 */
	public String getData() {
		if (CITActivity.isNullOrBlank(this.selectedValue)) {
			String strReceiverData = this.getDataFromReceiverControl();
			if (!CITActivity.isNullOrBlank(strReceiverData))
				selectItem(strReceiverData);
		}
		return this.selectedValue;
	}
	
	/**
	 * Sources are tried in this order: the button's own label when there are no receivers, then
	 * the first receiver's ControlContract data when a fragment is set (a null value is ignored),
	 * then the first receiver's TextView text under activeView. Also overwrites the text field and
	 * marks the data as loaded even if nothing was found.
	 */
	public String getDataFromReceiverControl() {
		if (receiverControls == null || receiverControls.isEmpty())
			text = String.valueOf(getText());
		else if (citGeneratorFragment != null) {
			View receiverView = citGeneratorFragment.contentView
					.findViewById((Integer) receiverControls.get(0));

			if (receiverView instanceof ControlContract) {
				String viewData = ((ControlContract) receiverView).getData();
				if (viewData != null) {
					text = viewData;
				}
			}
		} else if (activeView != null) {
			View receiverView = activeView.findViewById((Integer) receiverControls
					.get(0));

			if (receiverView instanceof TextView) {
				text = String.valueOf(((TextView) receiverView).getText());
			}
		}

		this.isDataLoadedFromReceiver = true;
		return text;
	}

	/**
	 * Selects the matching entry. When both lists exist the receivers get the matched display
	 * string ("" on no match); otherwise they get the raw text.
	 */
	public void setData(String text) {
		this.pendingData = text;
		selectItem(this.pendingData);
		if (displayValues != null && keyValues != null)
			this.pendingData = this.selectedKey;
		this.setDataForReceiver(this.pendingData);
	}

	/**
	 * Replaces the items, rebuilds the lists and reselects the current text, so the selection
	 * survives a reload when its entry is still present.
	 */
	public void setData(List<Object> listData) {
		this.isDataLoadedFromReceiver = false;
		this.items = listData;
		rebuildLists();
		selectItem(this.text);
	}

	/**
	 * Each object becomes a HashMap with every value stringified, so {"id":3} gives id→"3". Empty
	 * objects and entries that are not objects are skipped. A null array keeps the previous items
	 * but still reselects the text.
	 */
	public void setData(JSONArray jsonArray) {
		this.isDataLoadedFromReceiver = false;
		this.jsonData = jsonArray;

		if (jsonData != null) {
			this.items = new ArrayList();
			for (int i = 0; i < jsonData.length(); i++) {
				try {
					JSONObject jsonObject = jsonData.getJSONObject(i);
					HashMap data = new HashMap();
					Iterator keys = jsonObject.keys();
					while (keys.hasNext()) {
						String key = (String) keys.next();
						data.put(key, String.valueOf(jsonObject.get(key)));
					}
					if (data.size() > 0)
						this.items.add(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			rebuildLists();
		}

		selectItem(this.text);
	}

	/**
	 * Needs both items and a non-blank data key. Unless sorting is disabled, items are sorted in
	 * place by the data key before the lists are filled, so items and displayValues share the same
	 * order for notifyPickerDone's index lookup.
	 */
	private void rebuildLists() {
		if (this.items == null
				|| CITActivity.isNullOrBlank(getKeyNameToData())) {
			return;
		}

		if (!disableSorting && getKeyNameToData() != null) {
			Collections.sort(this.items, new SectionComparator(
					getKeyNameToData(), false));
		}

		if (keyValues == null) {
			this.keyValues = new ArrayList();
		}

		this.keyValues.clear();

		if (displayValues == null) {
			this.displayValues = new ArrayList();
		}

		this.displayValues.clear();

		for (int i = 0; i < this.items.size(); i++) {
			try {
				Map item = (Map) items.get(i);
				
				// The key value comes from the index field if present, otherwise from the display
				// field. For example {"code":"FR","name":"France"} with index "code" and data key
				// "name" gives key "FR" and display "France".
				if (getKeyToDataIndex() != null
						&& item.containsKey(getKeyToDataIndex())) {
					this.keyValues
							.add(String.valueOf(item.get(getKeyToDataIndex())));
				} else if (getKeyNameToData() != null
						&& item.containsKey(getKeyNameToData())) {
					this.keyValues
							.add(String.valueOf(item.get(getKeyNameToData())));
				}
	
				if (getKeyNameToData() != null
						&& item.containsKey(getKeyNameToData())) {
					this.displayValues
							.add(String.valueOf(item.get(getKeyNameToData())));
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (ClassCastException exception) {
				exception.printStackTrace();
			}
		}
	}

	/**
	 * Matches the text against display strings first, then against key values. With displays
	 * [France, Spain] and keys [FR, ES], both "Spain" and "ES" give selectedKey "Spain",
	 * selectedValue "ES" and index 1. With no match or missing lists, both are cleared and the
	 * index is 0; with duplicates, indexOf picks the first.
	 */
	private void selectItem(String text) {
		selectedIndex = 0;
		if (displayValues == null || this.keyValues == null) {
			selectedKey = "";
			selectedValue = "";
		} else {
			if (displayValues.contains(text)) {
				selectedKey = text;
				selectedValue = (String) keyValues
						.get(displayValues.indexOf(text));
				selectedIndex = displayValues.indexOf(text);
			} else if (keyValues.contains(text)) {
				selectedValue = text;
				selectedKey = (String) displayValues.get(keyValues.indexOf(text));
				selectedIndex = keyValues.indexOf(text); 
			} else {
				selectedKey = "";
				selectedValue = "";
			}
		}
	}

	/**
	 * Rebuilds immediately, which has no effect until items are set.
	 */
	public void setKeyToDataIndex(String hbIndex) {
		this.keyToDataIndex = hbIndex;
		rebuildLists();
	}

	public void setKeyNameToData(String keyNameToData) {
		this.keyNameToData = keyNameToData;
		rebuildLists();
	}

	public void setHbSelectedImg(String selectedImg) {
		this.selectedImg = selectedImg;
	}

	public String getHbSelectedImg() {
		return selectedImg;
	}

	public void setBounds(String strBounds) {
		this.bounds = strBounds;
		reloadLists();
	}

	/**
	 * Display and key lists come from identical calls, passing !disableSorting, so each range
	 * entry serves as both display and value; this replaces any lists built from items.
	 */
	private void reloadLists() {
		displayValues = PickerUtils.buildRangeList(bounds, step,
				!disableSorting);

		keyValues = PickerUtils.buildRangeList(bounds, step,
				!disableSorting);

		System.gc();
	}

	public Typeface getHbTextFont() {
		return textFont;
	}

	/**
	 * Only stores the name; init loads the Typeface from it.
	 */
	public void setHbTextFont(String fontPath) {
		this.textFontName = fontPath;
	}

	/**
	 * @param textFont
	 *            the textFont to set
	 */
	public void setHbTextFont(Typeface textFont) {
		this.textFont = textFont;
	}

	/**
	 * @param hbStep
	 *            the hbStep to set
	 */
	public void setHbStep(String hbStep) {
		this.step = hbStep;
		reloadLists();
	}

	/**
	 * @return the dataSourceFileName
	 */
	public String getDataSourceFileName() {
		return dataSourceFileName;
	}

	/**
	 * @param dataSourceFileName
	 *            the dataSourceFileName to set
	 */
	public void setDataSourceFileName(String dataSourceFileName) {
		this.dataSourceFileName = dataSourceFileName;
	}

	public View getDialogView() {
		return dialogView;
	}

	public void setFontType(Typeface fontType) {
		this.fontType = fontType;
	}

	public void setFontType(String fontType) {
	}

	public Typeface getFontType() {
		return fontType;
	}

	public void setIsSearchEnabled(boolean enableSearch) {
		this.searchEnabled = enableSearch;
	}

	public void setPickerDoneListener(PickerDoneListener listener) {
		this.pickerDoneListener = listener;
	}

	public PickerDoneListener getPickerDoneListener() {
		return pickerDoneListener;
	}
	
	public void setShouldPickerDataLoadAfterClick(
			boolean shouldPickerDataLoadAfterClick) {
		this.shouldPickerDataLoadAfterClick = shouldPickerDataLoadAfterClick;
	}

	public CommonControlDetails getCommonMelmeNixDetails() {
		return commonMelmeNixDetails;
	}

	public void setCommonMelmeNixDetails(
			CommonControlDetails commonMelmeNixDetails) {
		this.commonMelmeNixDetails = commonMelmeNixDetails;
	}

	public void setActiveView(View activeView) {
		this.activeView = activeView;
	}

	/**
	 * Keeps the text field equal to the shown label, so later selectItem(text) calls use what the
	 * button displays.
	 */
	@Override
	public final void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		this.text = text != null ? text.toString() : null;
	}

	/**
	 * which is -1 for the positive (OK) button, -2 for the negative (cancel) button and -3 for the
	 * neutral (reset) button; the listener receives 1 for OK and 2 for reset.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int resultType;
		String message;
		switch (which) {
		case -1:			
			resultType = Integer.parseInt("1");

			isDataLoadedFromReceiver = false;
			message = ResourceHelper.resolveString(context, "ok");

			// OK adopts the row chosen in the adapter.
			if (adapter != null) {
				selectedKey = adapter.selectedKey;
				selectedValue = adapter.selectedValue;
			}

			// sending callback to the list control if it exists
			PickerOption optRowControl = citGeneratorFragment.getControlByName(commonMelmeNixDetails.controlType);
			// When this picker's control-type option names another control, the choice goes to
			// that control's onRowAction, with the data key as the field, and the receivers are
			// skipped.
			boolean sendReceiverCallBack = true;
			if (!CITActivity.isNullOrBlank(optRowControl.name)) {
				sendReceiverCallBack = false;
				optRowControl = citGeneratorFragment.getControlByName(optRowControl.name);
				
				if (optRowControl != null && optRowControl.extra instanceof ListControl) {
					ListControl listControl = (ListControl) optRowControl.extra;
					String forEachId = getKeyNameToData();
					listControl.onRowAction(forEachId, selectedKey, getReceiverIds(), 0, SingleSelectionPicker.this);
				}
			}
			// Otherwise, with a non-blank pick, the button label shows the display string only
			// when no receivers are configured, and the receivers are written either way.
			if (sendReceiverCallBack && !CITActivity.isNullOrBlank(selectedKey)) {
				selectedIndex = adapter.selectedIndex;
				if (CITActivity.isNullOrBlank(receiverIds))
					this.setText(selectedKey);
				this.setDataForReceiver(selectedKey);
			}
			// The listener is notified even when nothing was selected.
			this.notifyPickerDone(resultType, message);
			break;
		case -2:
			// cancelling does not notify the listener
			resultType = Integer.parseInt("0");
			message = ResourceHelper.resolveString(context, "cancel");
			break;
		case -3:
			resultType = Integer.parseInt("2");

			isDataLoadedFromReceiver = false;
			message = ResourceHelper.resolveString(context, "reset");

			// Reset makes firstOption the new defaultText and selects it; if firstOption is not
			// among the entries, the selection is cleared.
			defaultText = getHbFirstOption();
			this.selectItem(defaultText);
			if (CITActivity.isNullOrBlank(receiverIds))
				this.setText(defaultText);
			this.setDataForReceiver(defaultText);
			this.notifyPickerDone(resultType, message);
			break;
		}
	}

	/**
	 * The getData call in the log line may select an entry from the receiver. The listener gets a
	 * list holding the item at selectedKey's display position, or an empty list when there are no
	 * items or that position is outside items.
	 */
	public final void notifyPickerDone(int type, String label) {
		Log.d("Index - Data", "" + "" + this.getData() + " - "
				+ this.selectedKey);
		if (this.pickerDoneListener != null) {
			ArrayList selectedItemCollection = new ArrayList();
			if (this.items != null && !this.items.isEmpty()) {
				int index = this.displayValues
						.indexOf(this.selectedKey);
				if (index >= 0 && index < this.items.size())
					selectedItemCollection.add(this.items.get(this.displayValues
							.indexOf(this.selectedKey)));
			}
			
			this.getData();
			this.pickerDoneListener.onPickerDone(type, label,
					selectedItemCollection);
		}
	}

	/**
	 * Does nothing when the fragment has a navigation helper. Otherwise it writes the text to
	 * every receiver that is a TextView, looking under activeView first and under the fragment's
	 * content view only when activeView is null.
	 */
	public void setDataForReceiver(String text) {
		if (this.citGeneratorFragment != null
				&& this.citGeneratorFragment.getNavigationHelper() != null)
			return;

		if (receiverControls != null && receiverControls.size() > 0) {
			if (this.activeView != null) {
				for (int nControlId : receiverControls) {
					View view = activeView
							.findViewById(nControlId);
					if (view != null && view instanceof TextView) {
						((TextView) view).setText(text);
					}
				}
			} else if (this.citGeneratorFragment != null && this.citGeneratorFragment.contentView != null) {
				for (int nControlId : receiverControls) {
					View view = this.citGeneratorFragment.contentView
							.findViewById(nControlId);
					if (view != null && view instanceof TextView) {
						((TextView) view).setText(text);
					}
				}
			}
		}
	}
}
