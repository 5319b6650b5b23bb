/*
 * Each constructor creates an HbEditText and hands it to applyAttributes. That method initialises
 * the field from the same attributes, adds it as the first child, then applies text colour, hint
 * colour, hint text and floating-hint mode. Text, hint, typeface and filter setters update the
 * inner field, and hint colour is also pushed into the layout's floating label through reflection.
 * Details, data and response calls are answered by the inner field, while the background setters
 * record the drawable that getBgDrawable returns.
 */
package app.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.onesignal.v0_2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;

import focus.FocusAwareView;
import app.melmenix.HbEditText;
import app.media.ControlProperty.Property;
import app.media.ControlProperty.ResponseType;
import app.screen2.ResourceHelper;

/**
 * Wraps an HbEditText it creates itself and forwards most ControlContract calls to it.
 */
public final class ControlTextInputLayout extends TextInputLayout implements ControlContract, FocusAwareView
{
	public HbEditText			editText;
	public ControlAttributeParser attributeParser;
	/**
	 * The last drawable given to setBackground or setBackgroundDrawable; null until one of them is
	 * called.
	 */
	public Drawable bgDrawable;

	public ControlTextInputLayout(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		 editText = new HbEditText(context, attrs, null);
		 attributeParser = new ControlAttributeParser(context, attrs);
		 // Fields are assigned only after super returns, so overrides reached during the super
		 // constructor see editText as null; the setters check for that.
		 applyAttributes(attrs);
	}

	public void setFloatingTextField(final boolean isFloatingHint)
	{
		setHintAnimationEnabled(isFloatingHint);
		setHintEnabled(isFloatingHint);
		
		// applyAttributes calls this after setHint, so the inner field's copy of the hint is
		// cleared and only the layout label shows it.
		if(isFloatingHint && null != editText) editText.setHint(null);
	} 

	@Override
	public void setTypeface(final Typeface tf)
	{
		super.setTypeface(tf);
		// The layout and the inner field keep the same typeface.
		if(null != editText) editText.setTypeface(tf);
	}

	public ControlTextInputLayout(final Context context, final AttributeSet attrs, final int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		 
		 editText = new HbEditText(context , attrs, null);
		 attributeParser = new ControlAttributeParser(context, attrs);
		 applyAttributes(attrs);
	}
	
	public ControlTextInputLayout(Context context) {
		super(context);
		 // No parser is created here, so applyAttributes skips its colour and hint step.
		 editText = new HbEditText(context);
		 applyAttributes(null);
	}
	
	public void setText( final String sText)
	{
		if(null != editText) editText.setText(sText);
	}

    public void setFilters(InputFilter[] filters) {
        if (editText != null) this.editText.setFilters(filters);
    }
	
	public Editable getText(){return editText.getText();}

	public void setSelection(int start)
	{
		if(null != editText) editText.setSelection(start);
	}
	
    /**
     * A colour of 0 is ignored and the field keeps its current text colour; applyAttributes passes
     * 0 when android:textColor is missing or does not resolve.
     */
    public void setTextColor(final int color){if(color != 0 && null != editText) editText.setTextColor(color);}

    public void setHintTextColor(final int color){
    	// Zero leaves both the floating label colour and the field's hint colour unchanged.
    	if(color != 0){
    		setUpperHintColor(color);
    			if(null != editText) editText.setHintTextColor(color);
    	}
    }
    
    @Override
    public void setVisibility(int visibility) {
    	super.setVisibility(visibility);
    }
	
	public void setHintTextColor(final ColorStateList color){
		setUpperHintColor(color);
		if(null != editText) editText.setHintTextColor(color);
	}
	
	@Override
	public void setHint(CharSequence hint) {

        super.setHint(hint);

        if (editText != null) {
            editText.setHint(hint);
        }
    }
	
	private void setUpperHintColor(int color) {
        try {
            // A single state set that is empty matches every state, so the label shows this one
            // colour whether it is focused or not.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{new int[0]},
                    new int[]{color}
            );

            setUpperHintColor(colorStateList);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sets the focused hint colour through reflection; "T" and "A" are the minified member names.
    private void setUpperHintColor(ColorStateList colorStateList) {
        // Tries mFocusedTextColor and falls back to T, sets it, then calls A(true), held as
        // updateLabelState. Any reflection failure is printed, and the label colour stays as it
        // was.
        try {
        	 Field mFocusedTextColor;
			try {
				mFocusedTextColor = TextInputLayout.class.getDeclaredField("mFocusedTextColor");
			} catch(NoSuchFieldException nsfe)
			{
				mFocusedTextColor = TextInputLayout.class.getDeclaredField("T");
			}
	        mFocusedTextColor.setAccessible(true);
	        mFocusedTextColor.set(this, colorStateList);
        	
	        Method updateLabelState = TextInputLayout.class.getDeclaredMethod("A", boolean.class);
	        updateLabelState.setAccessible(true);
	        updateLabelState.invoke(this,true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	@Override
	public HbEditText getEditText(){return editText;}

	private void applyAttributes(AttributeSet attrs)
	{
		editText.initFromAttributes(getContext(), attrs, this);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// The inner field carries no id; only the layout keeps one.
		editText.setId(View.NO_ID);
		// Index 0 places the field ahead of any other child, and FILL_PARENT makes it fill the
		// layout both ways.
		addView(editText, 0, params);
		if(null != attrs && null != attributeParser)
		{
			final Context ctx = getContext();
			// Starts at 0, so a missing or unresolved textColor leaves the text colour unchanged.
			int color = 0;
			    try
			    {
					final String colorName = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor");
					if(!TextUtils.isEmpty(colorName)) color = ResourceHelper.getColorFromNameOrZero(ctx, colorName);
				} catch(Exception e){}
				setTextColor(color);

				// without a hint colour of its own, the hint keeps the text colour
				try
			    {
					final String colorName = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textColorHint");
					if(!TextUtils.isEmpty(colorName)) color = ResourceHelper.getColorFromNameOrZero(ctx, colorName);
				} catch(Exception e){}
				setHintTextColor(color);
				String hint = "";

				 
			    {
			    	hint = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint");
					if(!TextUtils.isEmpty(hint))
					{
						// Every "@" is stripped before lookup, so "@abc" becomes "abc"; if
						// resolveString returns empty, the stripped text itself becomes the hint.
						if(hint.startsWith("@")) hint = hint.replaceAll("@", "");
						final String hintStr = ResourceHelper.resolveString(ctx, hint);
						if(!TextUtils.isEmpty(hintStr)) hint = hintStr;
					}
				} 
				setHint(hint);
				final boolean isFloatingHint = v0_2.b(attrs, "isFloatingTextField");
				setFloatingTextField(isFloatingHint);

		}  
				 
				// These run with or without attributes: the field is shown, its background is
				// removed by both setters, and the layout's padding is zeroed.
				editText.setVisibility(View.VISIBLE);
				editText.setBackground(null);
				editText.setBackgroundDrawable(null);
				setPadding(0, 0, 0, 0);
	}
	
	@Override
	public Object getControlObject() {
		// Returns the layout itself, not the inner field.
		return this;
	}

	@Override
	public CommonControlDetails getCommonMelmeNixDetails() {
		return editText.getCommonMelmeNixDetails();
	}

	@Override
	public Drawable getBgDrawable() {
		return bgDrawable;
	}

	@Override
	public boolean isHidden() {
		// Reads applyThemeBorderColor from the inner field's details as the hidden state.
		return getCommonMelmeNixDetails().applyThemeBorderColor;
	}

	@Override
	public boolean isRequired() {
		// Reads applyThemeBackgroundColor from the inner field's details as the required state.
		return getCommonMelmeNixDetails().applyThemeBackgroundColor;
	} 

	@Override
	public final boolean supportsMultiValue()
	{
		return false;
	}
	
    @Override
    public final void handleApiResponse(final Object obj, ResponseType rt, final String apiName) {
    	editText.handleApiResponse(obj, rt, apiName);
    }

    @Override
    public final void handleControlData(final Object sourceObj, final String objType, final boolean isDataJsonObj, final String selCategory) {
    	editText.handleControlData(sourceObj, objType, isDataJsonObj, selCategory);
    }
    
    @Override
    public final void applyProperty(Property name, final Object valueToBeApplied)
    {
    	// Only the property with ordinal 80 is taken by the layout, through setHint with the value
    	// cast to String; every other property goes to the inner field when it exists.
    	if(name.ordinal() != 80)
    	{
    		if(null != editText) editText.applyProperty(name, valueToBeApplied);
    	}
    	else setHint((String) valueToBeApplied);
    }

	@Override
	public final void attach(CITCoreActivity activity, CITCoreFragment fragment) {
		// Only the inner field is attached, so getCoreActivity and getCoreFragment report what it
		// received.
		editText.attach(activity, fragment);
	}

	@Override
	public void setData(String displayValue) {
		editText.setData(displayValue);
	}

	public void setData(LinkedHashMap<String, Object> map) {
		editText.setData(map);
	}

	public void setMapData(LinkedHashMap<String, Object> map) {
		editText.setMapData(map);
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return editText.getMapData();
	}

	@Override
	public String getKeyToDataSource() {
		return editText.getKeyToDataSource();
	}

	public String getKeyNameToDataSource() {
		return editText.getKeyNameToDataSource();
	}

	@Override
	public String getData() {
		return editText.getData();
	}

	@Override
	public String getKeyNameToData() {
		return editText.getKeyNameToData();
	}

	public ListItemControlListener getListItemControlListner() {
		return null;
	}

	public void setListItemControlListner(
			ListItemControlListener itemControlListener) {
		
	}

	@Override
	public CITCoreActivity getCoreActivity() {
		return editText.getCoreActivity();
	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return editText.getCoreFragment();
	}
	
	@Override
	public void applyStyle(ColorStateList colorStateList, StateListDrawable stateListDrawable,
			String controlType, String hbAutoStyle, String hbStyle) {
		if(null != editText) editText.applyStyle(colorStateList, stateListDrawable, controlType, hbAutoStyle, hbStyle);
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
		// super runs first and the drawable is then recorded for getBgDrawable; setBackground
		// below does the same.
		bgDrawable = background;
	}

	@Override
	public void setBackground(Drawable background) {
		super.setBackground(background);
		bgDrawable = background;
	}

	public void setCommonMelmeNixDetails(CommonControlDetails controlDetails) {
		editText.setCommonMelmeNixDetails(controlDetails);
	}
	

	@Override
	public void onTouchFocus(int x, int y, boolean newFocus) {
		// Touch coordinates are passed on unchanged.
		if(null != editText) editText.onTouchFocus(x, y, newFocus);
	}

	public TextWatcher getTextWatcher() {
		return editText.getTextWatcher();
	}
}
