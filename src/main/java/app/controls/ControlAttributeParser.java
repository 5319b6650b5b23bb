/*
 * Reads a view's layout attributes and turns them into single values or a CommonControlDetails.
 * buildControlDetails fills the details in one pass and keeps them in the details field, which
 * each call replaces. getAttributeOrDefault converts one raw attribute string to its default's
 * type, and parseColor tries a key as a literal colour before treating it as an attribute name.
 */
package app.controls;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.teldavo.navigation.CITActivity;

import com.renmetra.lib.uicontrols.CITListView;
import logging.Logger2;
import app.media.AppUtils;
import app.screen2.ResourceHelper;

public final class ControlAttributeParser
{
	public Context			context;
	public AttributeSet	attributes;
	public String			namespace;
	public CommonControlDetails details;

	public ControlAttributeParser(final Context context, final AttributeSet attributes)
	{
		this.context = context;
		this.attributes = attributes;
		this.namespace = "http://schemas.android.com/apk/res-auto";
	}

	/**
	 * A key starting with "rgba(" goes to ResourceHelper and any other key is parsed as a decimal
	 * int; only a NumberFormatException falls back to resolving the attribute named by key. Other
	 * failures are printed and 0 is returned.
	 */
	public final int parseColor(final AttributeSet attributes, final String key)
	{
		int color = 0;
		try
		{
			try
			{
				if(key.startsWith("rgba("))
					color = ResourceHelper.getColorFromName(context, 0, key);
				else color = Integer.parseInt(key);
			} catch(NumberFormatException e)
			{
				final String colrName = getAttributeOrDefault(attributes, key, "");
				if(!TextUtils.isEmpty(colrName)) color = ResourceHelper.getColorFromName(context, 0, colrName);
			}
		} catch(Exception e){e.printStackTrace();}
		return color;
	}

	@SuppressWarnings("unchecked")
	public final <T> T getAttributeOrDefault(AttributeSet attrs, String attr, T defaultValue)
	{
		if(null != attrs)
		{
			// attrs is only checked for null; the value is read from this parser's attributes
			// field.
			final String attrValue = this.attributes.getAttributeValue("http://schemas.android.com/apk/res-auto", attr);
			Object value = attrValue;
			if(!TextUtils.isEmpty(attrValue))
			{
				if(!(defaultValue instanceof String))
				{
					if(defaultValue instanceof Boolean) value = AppUtils.isTruthy(attrValue);
					else if(defaultValue instanceof Integer) value = (int) Double.parseDouble(attrValue);
					else if(defaultValue instanceof Float) value = (float) Double.parseDouble(attrValue);
				}
				return (T) value;
			}
		}
		return defaultValue;
	}

	
	public final CommonControlDetails buildControlDetails(final int controlId, final int controlType, final String controlName)
	{
		try
		{
		details = new CommonControlDetails();
		// The int argument lands in position, while the controlType string field gets controlName
		// below.
		details.position = controlType;
		final String theme = "applyThemeBackgroundColor";
		final String setData = "setHbData";

		final String dataValue = ResourceHelper.readAttributeString(context, attributes, namespace, setData);
		String displayValue = !TextUtils.isEmpty(dataValue) ? ResourceHelper.resolveString(context, dataValue) : dataValue;

		details.applyThemeBackgroundColor = this.attributes.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", theme, false);
		details.applyThemeBorderColor = this.attributes.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "applyThemeBorderColor", false);
		details.applyThemeTextColor = this.attributes.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "applyThemeTextColor", false);
		details.themeBgColor = this.attributes.getAttributeValue("http://schemas.android.com/apk/res-auto", "setThemeBgColor");
 
		final String borderDashwidth = attributes.getAttributeValue(namespace, "borderDashWidth");
		// A blank value counts as 0; non-numeric text throws, and the catch returns the details
		// with the later fields unset.
		final int borderIntDashwidth = CITActivity.isNullOrBlank(borderDashwidth) ? 0 : Integer.parseInt(borderDashwidth);
		// Pixels come from xdpi/160: at an xdpi of 320, a value of 3 becomes 6.
		details.borderDashWidth = Math.round(borderIntDashwidth * (context.getResources().getDisplayMetrics().xdpi / 160f));

		final String borderSpacewidth = attributes.getAttributeValue(namespace, "borderSpaceWidth");
		final int borderIntSpacewidth = CITActivity.isNullOrBlank(borderSpacewidth) ? 0 : Integer.parseInt(borderSpacewidth);
		details.borderSpaceWidth = Math.round(borderIntSpacewidth * (context.getResources().getDisplayMetrics().xdpi / 160f));

		final int siBorderWidth = ResourceHelper.readIntegerAttribute(0, context, attributes, namespace, "siBorderWidth");
		details.borderWidth = Math.round(siBorderWidth * (context.getResources().getDisplayMetrics().xdpi / 160f));

		final int border_radius = ResourceHelper.readIntegerAttribute(0, context, attributes, namespace, "siRadius");
		details.borderRadius = Math.round(border_radius * (context.getResources().getDisplayMetrics().xdpi / 160f));

		details.borderColor = attributes.getAttributeValue(namespace, "siBorderColor");

		// Any positive border size sets hasBorder; a border colour alone does not.
		details.hasBorder = ((details.borderDashWidth > 0) || (details.borderSpaceWidth > 0) || (details.borderRadius > 0) || (details.borderWidth > 0));
		details.data = displayValue;

		details.parentId = ResourceHelper.readAttributeString(context, attributes, namespace, "hbParentId");
		details.controlId = controlId;
		details.controlType = controlName;

		details.fontType = ResourceHelper.readAttributeString(context, attributes, namespace, "setFontType");
		// the animation type is looked up but not kept
		final CITListView.AnimationType animationType = CITListView.AnimationType.values()[attributes.getAttributeIntValue(namespace, "setAnimationType", 0)];
		// Reached only when the setAnimationType ordinal is inside CITListView.AnimationType; otherwise the
		// catch leaves enableUnderline false.
		final String enableUnderline = this.attributes.getAttributeValue("http://schemas.android.com/apk/res-auto", "isEnableUnderLine");
		// Only "Yes", in any letter case, enables underline; "true" leaves it off.
		details.enableUnderline = "Yes".equalsIgnoreCase(enableUnderline);
		} catch(Exception e)
		{
			// Failures are only logged, and the partly filled details are still returned.
			Logger2.log("a9.a", e.getMessage());
		}
		return details;
	}
}
