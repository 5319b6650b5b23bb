package com.renmetra.lib.uicontrols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.files.FileValue;
import app.media.ControlProperty.Scope2;

@RunWith(RobolectricTestRunner.class)
public class InputControlsTest {

    CITCoreActivity activity;
    CITCoreFragment screen;

    /** Starts the app as AppDriver does and pushes the layout as a screen, as the app's navigation does. */
    static CITCoreActivity showScreen(String layout) throws Exception {
        java.lang.reflect.Method start = Class.forName("com.torvalin.oldringtone.AppDriver").getDeclaredMethod("start");
        start.setAccessible(true);
        Object driver = start.invoke(null);
        java.lang.reflect.Field field = driver.getClass().getDeclaredField("activity");
        field.setAccessible(true);
        CITCoreActivity activity = (CITCoreActivity) field.get(driver);
        activity.getContentFragment().navigateToScreen(layout, activity.createFragment(layout), "push", true);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(layout, activity.getContentFragment().getLayoutName());
        return activity;
    }

    void show() throws Exception {
        activity = showScreen("controls_inputs_demo");
        screen = activity.getContentFragment();
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(String name) {
        return (T) activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    Object data(String name) {
        return screen.getDataFromControl(name, false);
    }

    void type(String name, String text) {
        EditText field = view(name);
        for (char c : text.toCharArray()) {
            field.getText().append(c);
        }
    }

    @SuppressWarnings("unchecked")
    static Activity launch(IntentForResult started) throws Exception {
        return Robolectric.buildActivity((Class<Activity>) Class.forName(started.intent.getComponent().getClassName()), started.intent).setup().get();
    }

    /** Finishes a started activity for result and hands its result back to the app's activity. */
    void returnResult(IntentForResult started, Activity finished) {
        shadowOf(activity).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void editTextRestrictionsMaskSecureEntryAndDone() throws Exception {
        show();
        type("EDIT_digits", "a1b2");
        type("EDIT_letters", "a1b2");
        type("EDIT_code", "ab-12345");
        type("EDIT_phone", "5551234567");
        assertEquals("12", data("EDIT_digits"));
        assertEquals("ab", data("EDIT_letters"));
        assertEquals("ab123", data("EDIT_code"));
        assertEquals("(555) 123-4567", data("EDIT_phone"));
        app.melmenix.HbEditText phone = view("EDIT_phone");
        phone.setData("4155550000");
        assertEquals("(415) 555-0000", data("EDIT_phone"));
        assertEquals(14, phone.getSelectionEnd());
        assertTrue(((EditText) view("EDIT_secret")).getTransformationMethod() instanceof PasswordTransformationMethod);

        EditText secret = view("EDIT_secret");
        secret.performClick();
        assertTrue(secret.isFocused());
        secret.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(secret.isFocused());
    }

    @Test
    public void radioGroupKeepsOneCheckedAndTogglesReportOneOrZero() throws Exception {
        show();
        view("RADIO_long").performClick();
        assertEquals("Long", data("RADIO_short"));
        assertFalse(((CompoundButton) view("RADIO_short")).isChecked());
        view("RADIO_short").performClick();
        assertEquals("Short", data("RADIO_long"));
        assertFalse(((CompoundButton) view("RADIO_long")).isChecked());

        view("CHECK_vibrate").performClick();
        view("TOGGLE_loop").performClick();
        assertEquals("1", data("CHECK_vibrate"));
        assertEquals("1", data("TOGGLE_loop"));
        view("CHECK_vibrate").performClick();
        view("TOGGLE_loop").performClick();
        assertEquals("0", data("CHECK_vibrate"));
        assertEquals("0", data("TOGGLE_loop"));
    }

    @Test
    public void imagePickerReturnsTheImagePickedInTheSystemPicker() throws Exception {
        show();
        view("IMAGE_PICKER_cover").performClick();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity picker = launch(started);
        IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, system.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(picker.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("JPEG".getBytes()));
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(uri));
        returnResult(started, picker);

        String path = ((app.controls.HbImagePicker) view("IMAGE_PICKER_cover")).getData();
        assertEquals("JPEG", new String(Files.readAllBytes(new File(path).toPath())));
        assertEquals(path, ((FileValue) data("IMAGE_PICKER_cover")).path);
        assertEquals(path, screen.resolveValue(Scope2.SESSION, "IMAGE_PICKER_cover_temp_image_path"));

        view("IMAGE_PICKER_cover").performClick();
        started = shadowOf(activity).getNextStartedActivityForResult();
        picker = launch(started);
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        returnResult(started, picker);
        assertEquals(path, ((app.controls.HbImagePicker) view("IMAGE_PICKER_cover")).getData());
    }

    @Test
    public void scannedCodeReachesTheScreen() throws Exception {
        show();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        view("BARCODE_scan").performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(204, started.requestCode);
        started.intent.putExtra("SCAN_RESULT", "4006381333931");
        returnResult(started, launch(started));
        assertEquals("4006381333931", screen.resolveValue(Scope2.RESPONSE, "BarCodeText"));
    }
}
