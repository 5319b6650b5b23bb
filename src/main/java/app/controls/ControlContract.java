/*
 * Defines the operations a screen control offers the screen framework. attach links it to a
 * CITCoreActivity and CITCoreFragment. getData and setData move its value as a string.
 * handleApiResponse and handleControlData feed response objects into it, and applyProperty and
 * applyStyle change its data binding and look. The remaining getters report its details,
 * background, map data, data keys and required, hidden and multi-value flags.
 */
package app.controls;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import app.media.ControlProperty;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.LinkedHashMap;

public interface ControlContract {
    String getData();

    void handleControlData(Object respData, String screenName, boolean isRefreshScreen, String activeRowPosition);

    void handleApiResponse(Object respData, ControlProperty.ResponseType type, String branchId);

    String getKeyNameToData();

    CITCoreActivity getCoreActivity();

    CITCoreFragment getCoreFragment();

    void attach(CITCoreActivity coreActivity, CITCoreFragment coreFragment);

    boolean supportsMultiValue();

    CommonControlDetails getCommonMelmeNixDetails();

    Drawable getBgDrawable();

    LinkedHashMap<String, Object> getMapData();

    Object getControlObject();

    String getKeyToDataSource();

    void setData(String baseData);

    void applyProperty(ControlProperty.Property property, Object input);

    boolean isRequired();

    boolean isHidden();

    void applyStyle(ColorStateList textColor, StateListDrawable listDrawable, String numOfLines, String fontFamily, String fontSize);
}
