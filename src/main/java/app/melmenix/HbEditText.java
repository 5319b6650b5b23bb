/*
 * Text input control bound to a screen fragment's control model and data. initFromAttributes
 * builds its CommonControlDetails, a ViewStyler and a formatter from layout attributes; attach
 * then links it to an activity and fragment and installs the click, text-change and editor-action
 * handlers. The view starts non-focusable: onTouchFocus turns focus on, resetFocus turns it off,
 * and each step notifies editListener. The default editListener looks up the control model again
 * by controlType, sets its extra to this view, and selects the view's row in an enclosing
 * ListControl. Property changes, API responses and list data all end in setData.
 */
package app.melmenix;

import app.controls.CommonControlDetails;
import app.controls.ControlAttributeParser;
import app.controls.ControlContract;
import app.controls.ListItemControlListener;
import app.controls.PickerOption;
import app.controls.SearchBar;
import app.controls.ViewStyler;
import listeners.EditListener;
import focus.FocusAwareView;
import logging.Logger2;
import app.media.AppUtils;
import app.media.ControlProperty.Property;
import app.media.ControlProperty.ResponseType;
import text.TextSanitizer;
import widgets.BaseTextView;
import widgets.TextFieldFormatter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class HbEditText extends BaseTextView implements ControlContract, FocusAwareView {

    public static final String TAG = HbEditText.class.getName();
    /**
     * Holds the last drawable passed to setBackground or setBackgroundDrawable, returned by
     * getBgDrawable.
     */
    public Drawable bgDrawable;
    public CommonControlDetails controlDetails;
    public CITCoreActivity coreActivity;
    public CITCoreFragment coreFragment;
    /**
     * Looked up again by controlType in attach and in each editListener callback; its extra is set
     * to this view so other controls, such as EditorActionListener, can reach it through the
     * fragment's map.
     */
    public PickerOption controlModel;
    public TextFieldFormatter textFormatter;
    /**
     * Created on first use by getMapData.
     */
    public LinkedHashMap<String, Object> mapData;
    public LinkedHashMap<String, Object> mapListEvents;
    public String hbRestrictions;
    public ControlAttributeParser detailsBuilder;
    public ViewStyler dataHandler;
    public boolean secureTextEntry = false;
    /**
     * Used by handleControlData; handleApiResponse creates its own AppUtils.
     */
    public AppUtils dataUtils = new AppUtils();

    public HbEditText(Context context, AttributeSet attrs) {
        // This constructor and the next read the control attributes; the other two leave
        // controlDetails and dataHandler null until they are set, for example through
        // setCommonMelmeNixDetails.
        super(context, attrs);
        initFromAttributes(context, attrs, null);
    }

    public HbEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs, null);
    }

    public HbEditText(Context context) {
        super(context);
    }

    // Creates the view without reading the control attributes.
    public HbEditText(Context context, AttributeSet attrs, Object tag) {
        super(context, attrs);
    }

    /**
     * A Handler built without a Looper binds to the thread that creates the view, so setData runs
     * there even when the message is sent from a worker thread.
     */
    public Handler uiHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            setData(msg.obj.toString());
            // Returning false lets the Handler also call its own handleMessage, which does nothing
            // here.
            return false;
        }
    });

    @Override
    public Drawable getBgDrawable() {
        return bgDrawable;
    }

    @Override
    public boolean isRequired() {
        return getCommonMelmeNixDetails().applyThemeBackgroundColor;
    }

    @Override
    public CommonControlDetails getCommonMelmeNixDetails() {
        return controlDetails;
    }

    public void setCommonMelmeNixDetails(CommonControlDetails mhbDesignParser) {
        this.controlDetails = mhbDesignParser;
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
    public boolean supportsMultiValue() {
        return false;
    }

    @Override
    public void applyProperty(final Property property, final Object value) {
        // Every failure is logged and swallowed, including a ClassCastException when value is not
        // a String.
        try {
            switch (property) {

                case DATA:
                    // Sets the key that getKeyNameToData, handleApiResponse and the text watcher
                    // use to reach data.
                    getCommonMelmeNixDetails().data = (String) value;
                    break;

                case VALUE:
                	final String text = (String) value;
                	// The text is handed to a new thread that posts it to uiHandler, so it appears
                	// after applyProperty returns, not during the call.
                	new Thread(new Runnable() {
						
						@Override
						public void run() {
							Message msg = new Message();
							msg.obj = text;
							uiHandler.sendMessage(msg);
						}
					}).start();                    
                    break;

                case FOCUS:
                    // Only "0" removes focus. Any other string, and also null
                    // (equalsIgnoreCase(null) is false), gives focus.
                    if ("0".equalsIgnoreCase((String) value)) {

                        // Another focused control is released first, so it runs its own cleanup
                        // before this view changes.
                        clearCurrentFocus();
                        resetFocus();
                        AppUtils.hideKeyboard(coreActivity, this);

                    } else {
                        clearCurrentFocus();
                        onTouchFocus(0, 0, true);
                    }
                    break;

                case HINT:
                    setHint((String) value);
                    break;

                default:
                    // Every other property goes to the ViewStyler, with the value cast to String.
                    dataHandler.applyProperty(property, (String) value);
            }
        } catch (Exception e) {
        	Logger2.error(TAG, e.getMessage());
        }
    }

    @Override
    public boolean isSuggestionsEnabled() {
        return false;
    }

    public ListItemControlListener getListItemControlListner() {
        return null;
    }

    public void setListItemControlListner(ListItemControlListener listner) {

    }

    @Override
    public Object getControlObject() {
        return this;

    }

    @Override
    public void attach(CITCoreActivity activity, CITCoreFragment fragment) {
        this.coreActivity = activity;
        this.coreFragment = fragment;

        try {
            // If the lookup throws, the error is printed and controlModel keeps its earlier value.
            controlModel = fragment.getControlByName(controlDetails.controlType);

        } catch (Exception e) {
            e.printStackTrace();
        }

        this.setClickable(true);
        // Starting non-focusable makes a tap reach FocusClickListener, and focus comes only
        // through onTouchFocus.
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
        this.setOnClickListener(new FocusClickListener(this));
        // The overridden addTextChangedListener only delegates to super, so either call registers
        // the watcher the same way.
        super.addTextChangedListener(textWatcher);
        this.setOnEditorActionListener(new EditorActionListener(this));
    }

    /**
     * Makes the view non-focusable again and tells the listener. It does not hide the keyboard;
     * the FOCUS "0" path does that separately.
     */
    public void resetFocus() {
        setFocusable(false);
        setFocusableInTouchMode(false);
        if (null != this.editListener) {
            this.editListener.onFocusCleared();
        }
    }

    @Override
    public void applyStyle(ColorStateList textColor, StateListDrawable drawable,
                           String textAlignment, String width, String height

    ) {

        dataHandler.applyTheme(textColor, drawable);

    }

    @Override
    public boolean isHidden() {
        return getCommonMelmeNixDetails().applyThemeBorderColor;

    }

    @Override
    public void onTouchFocus(int x, int y, boolean isEnabled) {

        // With isEnabled, focus is granted and the keyboard helper gets the activity, or the
        // view's context when not attached.
        if (isEnabled) {
            this.setFocusableInTouchMode(true);
            this.setFocusable(true);
            this.requestFocus();

            AppUtils.showKeyboard(null != coreActivity ? coreActivity : getContext(), this);

            if (null != this.editListener) {
                this.editListener.onFocusRequested();
            }

        } else {
            // Without isEnabled, x and y are compared with the view's on-screen rect, and focus is
            // dropped only for a point outside it. clearCurrentFocus passes (-1, -1), which lies
            // outside any visible rect whose left and top are not negative.
            Rect rect = new Rect();
            this.getGlobalVisibleRect(rect);
            if (!rect.contains(x, y)) {
                resetFocus();
            }
        }

    }

    /**
     * Does nothing before attach has set coreActivity. Views that are neither EditText nor
     * FocusAwareView are left alone.
     */
    public void clearCurrentFocus() {
        if (null != coreActivity) {
            View view = coreActivity.getCurrentFocus();
            if (view instanceof EditText || view instanceof FocusAwareView) {
                // FocusAwareView is checked first, so a view that is both gets onTouchFocus(false)
                // instead of clearFocus.
                if (view instanceof FocusAwareView) {
                    ((FocusAwareView) view).onTouchFocus(-1, -1, false);
                } else {
                    view.clearFocus();
                }
            }

        }

    }

    @SuppressLint("ResourceType")
    public void initFromAttributes(Context context, AttributeSet attributeSet, View view) {
        try {

            this.detailsBuilder = new ControlAttributeParser(context, attributeSet);
            // Passing a view lets the attributes be applied on its behalf: its id supplies the
            // control name, while controlID is always this view's id.
            int viewID = (null != view) ? view.getId() : this.getId();
            int controlID = this.getId();
            // getResourceEntryName throws when the id has no resource entry. The catch at the end
            // then skips every later step and leaves controlDetails null.
            String controlName = context.getResources().getResourceEntryName(viewID);
            controlDetails = detailsBuilder.buildControlDetails(controlID, 105, controlName);
            
			dataHandler = new ViewStyler(context, ((view != null) ? view
					: this), 105, controlDetails);
        	
		// The format attribute may be absent, and the resulting null is passed to the formatter as
		// it is.
		String format = attributeSet.getAttributeValue("http://schemas.android.com/apk/res-auto", "textFieldFormat");
		textFormatter = new TextFieldFormatter(this,format);
		
            if (controlDetails.enableUnderline) {
                this.setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }

            setHbRestrictions(attributeSet.getAttributeValue(
                    "http://schemas.android.com/apk/res-auto", "hbRestrictions"));

            // Restrictions are applied only when the attribute holds non-blank text.
            if (null != getHbRestrictions() && !TextUtils.isEmpty(getHbRestrictions().trim())) {
                dataHandler.applyProperty(Property.RESTRICTIONS, getHbRestrictions());
            }

            setSecureTextEntry(attributeSet.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/res-auto", "isSecureTextEntry", false));

            if (secureTextEntry) {
                setTypeface(Typeface.DEFAULT);
                setTransformationMethod(new PasswordTransformationMethod());
            }

            setEllipsize(TextUtils.TruncateAt.END);
            // The cursor takes the default text color.
            SearchBar.setCursorColor(this, getTextColors().getDefaultColor());         
            
            if (!CITActivity.isNullOrEmpty(controlDetails.fontType)) {
            	dataHandler.applyProperty(Property.FONT, controlDetails.fontType);
        	}
			
			this.setIncludeFontPadding(false);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * One watcher instance is shared, so its isUpdating flag covers every change to this view.
     */
    public TextWatcher textWatcher = new TextChangeWatcher();

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    @Override
    public String getData() {
        return String.valueOf(getText());
    }

    @Override
    public void setData(String data) {
        try {
            // The check runs before any change. If it throws, or data is null (replaceAll then
            // throws), the error is logged and the text is left as it was.
            TextSanitizer.check(data);
            // The regex matches a backslash followed by n, so the characters a, \, n, b become
            // "a", a newline, "b".
            setText(data.replaceAll("\\\\n", "\n"));
        } catch (Exception ex) {
        	Logger2.error(TAG + "#setData", ex.getMessage());
        }

    }

    public String getHbRestrictions() {
        return hbRestrictions;
    }

    public void setHbRestrictions(String dataRestrictions) {
        this.hbRestrictions = dataRestrictions;
    }

    public void setSecureTextEntry(boolean secureTextEntry) {
        this.secureTextEntry = secureTextEntry;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // After each text set the caret moves to the end: setText("abc") leaves the selection at
        // 3, and empty text leaves it at 0.
        if (!TextUtils.isEmpty(text))
            setSelection(length());
        else
            setSelection(0);
    }

    /**
     * Formats the text, notifies editListener, then runs the control action with the new text.
     */
    private final class TextChangeWatcher implements TextWatcher {

        private boolean isUpdating = false;

        /**
         * Unused TextWatcher methods
         */

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        /**
         * Method that invokes action for changed text
         */
        @Override
        public void afterTextChanged(Editable editable) {

            // The formatter may edit the Editable, which calls afterTextChanged again; the flag
            // makes that nested call return at once.
            if (isUpdating) return;
            isUpdating = true;


            try {
                if (textFormatter != null)
                	textFormatter.format(editable);

                if (null != editListener) {
                    editListener.onTextChanged();
                }


                // Without a data key nothing more is done, although the listener has already been
                // notified.
                if (null == getKeyNameToData() || CITActivity.isNullOrEmpty(getKeyNameToData())) {
                    return;
                }

                AppUtils.invokeControlAction(coreFragment, editable.toString(), getKeyNameToData(), HbEditText.this, getCommonMelmeNixDetails());

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The flag is cleared even after the early return or an exception, so later edits
                // are handled.
                isUpdating = false;
            }
        }
    }
    

    @Override
    public String getKeyNameToData() {
        return getCommonMelmeNixDetails().data;
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public String getKeyToDataSource() {
        return getCommonMelmeNixDetails().data;
    }


    public void setEditListener(EditListener editListener) {
        this.editListener = editListener;
    }

    /**
     * Each callback looks up the control model again and points its extra at this view.
     * onFocusCleared and onFocusRequested have no try block, so an exception there reaches the
     * caller.
     */
    public EditListener editListener = new EditListener() {

        @Override
        public void onTextChanged() {
            try {
                if (null != coreFragment) {
                    controlModel = coreFragment.getControlByName(controlDetails.controlType);
                    controlModel.extra = HbEditText.this;
                    // The returned list is not kept; the call matters for the row it selects in a
                    // ListControl.
                    getInputParams();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        public void onFocusCleared() {
            if (null != coreFragment) {
                controlModel = coreFragment.getControlByName(controlDetails.controlType);
                controlModel.extra = HbEditText.this;
                getInputParams();
            }
        }

        @Override
        public void onFocusRequested() {
            if (null != coreFragment) {
                controlModel = coreFragment.getControlByName(controlDetails.controlType);
                controlModel.extra = HbEditText.this;
                getInputParams();
            }
        }

        @Override
        public void onEditingDone() {
            try {
				// The keyboard is hidden before the model is synced, so a failed lookup does not
				// keep the keyboard open.
				AppUtils.hideKeyboard((null != coreActivity) ? coreActivity : getContext(), HbEditText.this);
                if (null != coreFragment) {
                    controlModel = coreFragment.getControlByName(controlDetails.controlType);
                    controlModel.extra = HbEditText.this;
                    getInputParams();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    };

    @Override
    public void handleControlData(Object data, String controlDataKey, boolean isSingleValue, String dataType) {
    	try {
    		// The response is narrowed with the data key before it is shown; a failure is logged
    		// and the text stays unchanged.
    		setData(dataUtils.getFormattedResponse(data, getCommonMelmeNixDetails().data));
    	}catch(Exception ex) {
    		Logger2.error(TAG + "#handleControlData", ex.getMessage());
    	}
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // Each call writes the current text under controlType into the same map, so the entry is
        // always fresh, and entries added by a caller stay.
        if (null == mapData) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        mapData.put(getCommonMelmeNixDetails().controlType, String.valueOf(getText()));
        return mapData;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    public void setData(LinkedHashMap<String, Object> dataMapOfDetailItemView) {

        // Reads the value found at the data key in a list row's map and shows it.
        setData(CommonControlDetails.getNestedValue(getCommonMelmeNixDetails().data, dataMapOfDetailItemView));

    }

    public LinkedHashMap<String, Object> getMapListEvents() {
        return mapListEvents;
    }

    public void setMapListEvents(LinkedHashMap<String, Object> mapListEvents) {
        this.mapListEvents = mapListEvents;
    }

    @Override
    public void handleApiResponse(Object data, ResponseType types, String controlDataKey) {
    	try {
    		AppUtils responseUtils = new AppUtils();
        	// Text changes only when a data key is set and the formatted result is not empty, so
        	// an empty response never clears what is shown.
        	if (!CITActivity.isNullOrEmpty(getCommonMelmeNixDetails().data)) {
                String dataKey = responseUtils.getFormattedResponse(data, getCommonMelmeNixDetails().data);
                if (CITActivity.isNullOrEmpty(dataKey) == false) {
                    setData(dataKey);
                }
            }
    	}catch(Exception e) {
    		Logger2.error(TAG + "#handleApiResponse", e.getMessage());
    	}
        
    }
    
    /**
     * Uses controlModel.name to find a parent control. If that control is a ListControl, it
     * selects the row holding this view and returns that row's item. A position of -1 means this
     * view is not in the list, and the list comes back empty. controlModel must be set first.
     */
    private ArrayList<Object> getInputParams() {

        ArrayList<Object> list = new ArrayList<Object>();

        if (!CITActivity.isNullOrEmpty(controlModel.name)) {

            PickerOption model = coreFragment.getControlByName(controlModel.name);

            if (null != model && model.extra instanceof com.renmetra.lib.uicontrols.ListControl) {
                com.renmetra.lib.uicontrols.ListControl listControl = (com.renmetra.lib.uicontrols.ListControl) model.extra;
                int position = listControl.getRowPosition(HbEditText.this);

                if (position != -1) {
                    listControl.setSelectedRowItemPosition(position);
                    list.add(listControl.getItem(position));
                }
            }
        }

        return list;

    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        super.setFilters(filters);
    }

	@Override
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
		bgDrawable = background;
	}

	@Override
	public void setBackground(Drawable background) {
		super.setBackground(background);
		bgDrawable = background;
	}

	@Override
	public void setTextColor(int color) {
		super.setTextColor(color);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	@Override
	public void setTextColor(ColorStateList colors) {
		super.setTextColor(colors);
	}

}
