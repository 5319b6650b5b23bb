/*
 * Drives the input controls on the "controls_inputs_demo" screen as a user would: typing one
 * character at a time, clicking, answering pickers and dialogs, and returning results from started
 * activities. After each interaction the test checks the control's value from getDataFromControl,
 * the text the control displays, or a resolved session or response value. showScreen is also what
 * the display and list tests call to open their own demo layouts.
 */
package com.renmetra.lib.uicontrols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.renmetra.lib.pickerview.CITDateTimePickerDialog;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import app.files.FileValue;
import app.media.ControlProperty.ResponseType;
import app.media.ControlProperty.Scope2;

@RunWith(RobolectricTestRunner.class)
public class InputControlsTest {

    CITCoreActivity activity;
    CITCoreFragment screen;

    /** Starts the app as AppDriver does and pushes the layout as a screen, as the app's navigation does. */
    static CITCoreActivity showScreen(String layout) throws Exception {
        // The pushed fragment comes from the activity's createFragment for the same layout name.
        // The one-second idle lets the navigation finish, and the assert fails early if a
        // different screen ended up on top.
        CITCoreActivity activity = app.RuntimeApp.start();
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
        // Returns whatever value type the control reports: text for most controls, and a FileValue
        // for the image picker.
        return screen.getDataFromControl(name, false);
    }

    void type(String name, String text) {
        type((EditText) view(name), text);
    }

    static void type(EditText field, String text) {
        // Appends one character at a time so input filters and text watchers see each keystroke
        // separately, as they would with a keyboard, rather than one whole-string edit.
        for (char c : text.toCharArray()) {
            field.getText().append(c);
        }
    }

    @SuppressWarnings("unchecked")
    static Activity launch(IntentForResult started) throws Exception {
        // Builds the activity class named in the started intent's component and runs it through
        // setup with that intent, so its own start-up logic runs. An intent with no explicit
        // component throws NullPointerException here.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(started.intent.getComponent().getClassName()), started.intent).setup().get();
    }

    /** Finishes a started activity for result and hands its result back to the app's activity. */
    void returnResult(IntentForResult started, Activity finished) {
        // The finished activity's result code and intent are delivered to the app activity as the
        // answer to the original request.
        shadowOf(activity).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void editTextRestrictionsMaskSecureEntryAndDone() throws Exception {
        show();
        // Each field filters what it accepts: "a1b2" keeps "12" in the digits field and "ab" in
        // the letters field. For "ab-12345" the dash is dropped and only the first five accepted
        // characters stay, giving "ab123". Ten phone digits are grouped as "(555) 123-4567".
        type("EDIT_digits", "a1b2");
        type("EDIT_letters", "a1b2");
        type("EDIT_code", "ab-12345");
        type("EDIT_phone", "5551234567");
        assertEquals("12", data("EDIT_digits"));
        assertEquals("ab", data("EDIT_letters"));
        assertEquals("ab123", data("EDIT_code"));
        assertEquals("(555) 123-4567", data("EDIT_phone"));
        // The PIN field sits inside a text input layout, and reading by the layout's name still
        // returns its filtered text, "42".
        type(((app.controls.ControlTextInputLayout) view("TIL_pin")).getEditText(), "4a2");
        assertEquals("42", data("TIL_pin"));
        app.melmenix.HbEditText phone = view("EDIT_phone");
        // setData formats in the same way and leaves the cursor at the end: "(415) 555-0000" is 14
        // characters, so the selection end is 14.
        phone.setData("4155550000");
        assertEquals("(415) 555-0000", data("EDIT_phone"));
        assertEquals(14, phone.getSelectionEnd());
        assertTrue(((EditText) view("EDIT_secret")).getTransformationMethod() instanceof PasswordTransformationMethod);

        EditText secret = view("EDIT_secret");
        // A click focuses the secret field, and the keyboard's Done action takes the focus away.
        secret.performClick();
        assertTrue(secret.isFocused());
        secret.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(secret.isFocused());
    }

    @Test
    public void radioGroupKeepsOneCheckedAndTogglesReportOneOrZero() throws Exception {
        show();
        // Any button of the radio group reports the group's checked text, so RADIO_short reads
        // "Long" after RADIO_long is clicked, and the earlier choice becomes unchecked.
        view("RADIO_long").performClick();
        assertEquals("Long", data("RADIO_short"));
        assertFalse(((CompoundButton) view("RADIO_short")).isChecked());
        view("RADIO_short").performClick();
        assertEquals("Short", data("RADIO_long"));
        assertFalse(((CompoundButton) view("RADIO_long")).isChecked());

        // The checkbox and the toggle report "1" when on and "0" when off; a second click turns
        // each back off.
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
        // The tap opens an intermediate activity for result, which in turn asks the system picker
        // with ACTION_GET_CONTENT. The picked URI is registered with the bytes "JPEG" so that its
        // content can be read.
        view("IMAGE_PICKER_cover").performClick();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity picker = launch(started);
        IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, system.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(picker.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("JPEG".getBytes()));
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(uri));
        returnResult(started, picker);

        // The picked content is copied to a local file. The file's bytes equal the registered
        // ones, the control's data is a FileValue with that path, and the session holds the same
        // path under the control name plus "_temp_image_path".
        String path = ((app.controls.HbImagePicker) view("IMAGE_PICKER_cover")).getData();
        assertEquals("JPEG", new String(Files.readAllBytes(new File(path).toPath())));
        assertEquals(path, ((FileValue) data("IMAGE_PICKER_cover")).path);
        assertEquals(path, screen.resolveValue(Scope2.SESSION, "IMAGE_PICKER_cover_temp_image_path"));

        // A cancelled second pick leaves the earlier path in place.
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
        // The camera permission is granted up front, so the tap goes straight to starting the
        // scanner for result, with request code 204 expected.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(204, started.requestCode);
        // The scanned code is put on the scanner's launch intent under "SCAN_RESULT". Once the
        // result returns, the code is read from the RESPONSE scope as "BarCodeText".
        started.intent.putExtra("SCAN_RESULT", "4006381333931");
        returnResult(started, launch(started));
        assertEquals("4006381333931", screen.resolveValue(Scope2.RESPONSE, "BarCodeText"));
    }

    @Test
    public void datePickerReportsThePickedDayWithinItsLimits() throws Exception {
        show();
        assertEquals("", data("DATE_ring"));
        // Months are zero-based here, so (2027, 2, 14) is 14 March: the value is "2027-03-14" and
        // the field shows "14/03/2027". A pick past the upper limit is clamped, so a day in 2035
        // comes back as "2030-12-31".
        pickDate(2027, 2, 14);
        assertEquals("2027-03-14", data("DATE_ring"));
        assertEquals("14/03/2027", ((TextView) view("DATE_ring")).getText().toString());
        pickDate(2035, 0, 1);
        assertEquals("2030-12-31", data("DATE_ring"));
    }

    void pickDate(int year, int month, int day) {
        view("DATE_ring").performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // The dialog is taken by its fragment tag once the click's idle has shown it. onDatePicked
        // is called directly in place of turning the wheels, and the second idle lets the picked
        // date reach the control.
        CITDateTimePickerDialog dialog = (CITDateTimePickerDialog) activity.getSupportFragmentManager().c("TIMEPICKER_TAG");
        dialog.onDatePicked(year, month, day);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void pickerListReportsTheChosenOption() throws Exception {
        show();
        // The rows are loaded as this control's LOAD response. The dialog lists them sorted, so
        // position 0 is "Buzz" and position 1, clicked here, is "Chime". The choice takes effect
        // only when the positive button is pressed.
        screen.handleApiSuccess(screen.getControlByName("PICK_tone"), "tones", names("Ring", "Buzz", "Chime"), ResponseType.LOAD, new ArrayList());
        view("PICK_tone").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(activity.getResources().getIdentifier("lstvSelectData", "id", activity.getPackageName()));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Buzz", list.getAdapter().getItem(0));
        list.getAdapter().getView(1, null, list).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("Chime", data("PICK_tone"));
        assertEquals("Chime", ((TextView) view("PICK_tone")).getText().toString());
    }

    @Test
    public void multiplePickerTakesTheAllOption() throws Exception {
        show();
        screen.handleApiSuccess(screen.getControlByName("MULTI_tones"), "tones", names("Ring", "Buzz", "Chime"), ResponseType.LOAD, new ArrayList());
        view("MULTI_tones").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The text1 view in the dialog is the all option. Confirming it picks every name, reported
        // sorted and comma-joined.
        dialog.findViewById(android.R.id.text1).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("Buzz,Chime,Ring", data("MULTI_tones"));
        assertEquals("Buzz,Chime,Ring", ((TextView) view("MULTI_tones")).getText().toString());
    }

    @Test
    public void searchBarGivesItsTextAndClears() throws Exception {
        show();
        app.controls.SearchBar search = view("SEARCH_tones");
        // The clear icon shows once the field has text; tapping it empties the field and hides the
        // icon again.
        search.searchEditText.getText().append("rot");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("rot", data("SEARCH_tones"));
        assertEquals(View.VISIBLE, search.clearIcon.getVisibility());
        search.clearIcon.performClick();
        assertEquals("", data("SEARCH_tones"));
        assertEquals(View.GONE, search.clearIcon.getVisibility());
    }

    @Test
    public void autoTextSuggestsFromItsDataAndKeepsSeveralTokens() throws Exception {
        show();
        ArrayList<Object> tones = names("Ring", "Buzz", "Chime");
        // Each row also gets an id, 1 for Ring, 2 for Buzz and 3 for Chime, and the control's
        // value uses these ids in place of picked names.
        for (int i = 0; i < tones.size(); i++) ((LinkedHashMap<String, Object>) tones.get(i)).put("id", String.valueOf(i + 1));
        screen.handleApiSuccess(screen.getControlByName("AUTO_tones"), "tones", tones, ResponseType.LOAD, new ArrayList());
        app.controls.MultiCompletionTextView field = ((HbAutoTextView) view("AUTO_tones")).multiAutoCompleteView;
        field.performClick();
        // Each pick adds the name plus a comma, leaving "Buzz,Chime,". The value maps picked names
        // to their ids and keeps the unmatched token as typed, giving "2,3,Zed".
        pickSuggestion(field, "bu", "Buzz");
        pickSuggestion(field, "ch", "Chime");
        assertEquals("Buzz,Chime,", field.getText().toString());
        field.getText().append("Zed");
        assertEquals("2,3,Zed", data("AUTO_tones"));
    }

    static void pickSuggestion(app.controls.MultiCompletionTextView field, String typed, String expected) {
        field.getText().append(typed);
        // The typed prefix must open the popup with exactly one match, and clicking that row picks
        // it.
        assertTrue(field.isPopupShowing());
        assertEquals(1, field.getAdapter().getCount());
        TextView row = field.getAdapter().getView(0, null, null).findViewById(android.R.id.text1);
        assertEquals(expected, row.getText().toString());
        row.performClick();
    }

    @Test
    public void wheelPickerGivesThePickedValuesToTheScreen() throws Exception {
        show();
        // The response row carries one list per wheel: hours "0", "1", "2" and minutes "00", "15",
        // "30".
        LinkedHashMap<String, Object> row = new LinkedHashMap<>();
        row.put("success", "1");
        row.put("hours", new ArrayList<Object>(java.util.Arrays.asList("0", "1", "2")));
        row.put("minutes", new ArrayList<Object>(java.util.Arrays.asList("00", "15", "30")));
        screen.handleApiSuccess(screen.getControlByName("WHEEL_snooze"), "snooze", new ArrayList<Object>(java.util.Collections.singletonList(row)), ResponseType.LOAD, new ArrayList());
        CITMultiDataSourcePicker picker = view("WHEEL_snooze");
        picker.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Item 1 of the hours wheel and item 2 of the minutes wheel give "1:30" once the dialog's
        // view with id 63 is clicked and the dialog closes.
        picker.wheels[0].setCurrentItem(1);
        picker.wheels[1].setCurrentItem(2);
        dialog.findViewById(63).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
        assertEquals("1:30", data("WHEEL_snooze"));
        assertEquals("1:30", picker.getText().toString());

        // Reopening the picker puts each wheel back at the item last chosen.
        picker.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(1, picker.wheels[0].getCurrentItem());
        assertEquals(2, picker.wheels[1].getCurrentItem());
    }

    static ArrayList<Object> names(String... names) {
        // Builds one row per name, each holding the name under "name", in argument order.
        ArrayList<Object> rows = new ArrayList<>();
        for (String name : names) {
            LinkedHashMap<String, Object> row = new LinkedHashMap<>();
            row.put("name", name);
            rows.add(row);
        }
        return rows;
    }
}
