/*
 * Turns the extras of one push intent into a notification and an in-app broadcast. processMessage
 * drives the flow: parseMessage reads title, message, code, id and icon names into fields and
 * builds a JSON payload. Then, when there is a message or a code, the notification is shown by the
 * PushListener if one is set, or else by showNotification. Finally broadcastMessage sends the same
 * data to receivers in this package. The fields are shared state, so each instance serves one
 * message, and parseMessage must run before the other two.
 */
package com.teldavo.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.screen2.ResourceHelper;

import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.baseapp.BaseApplication;

import java.util.Iterator;

import org.json.JSONObject;

public final class PushMessageHandler {
    /**
     * With these empty defaults, a message whose parsing fails before they are set reaches the
     * emptiness check in processMessage and is dropped.
     */
    public String jsonString = "", title = "", message = "", tickerText = "",
            code = "", id = "";
    public String subText;
    public JSONObject payload;

    /**
     * Zero means no resource was found, and parseMessage replaces zero with the launcher icon.
     */
    public int largeIconRes = 0;
    public int smallIconRes = 0;

    public Context context;
    public Intent intent;


    public PushListener listener;

    public PushMessageHandler(Context context, Intent intent) {

        this.context = context;
        this.intent = intent;
    }


    public final void processMessage() {


        Bundle bundle = intent.getExtras();
        if (bundle != null && !bundle.isEmpty()) {
            Context context = this.context;
            Intent intent = this.intent;
            try {
                Bundle bundle2 = intent.getExtras();

                if (bundle2 != null) {
                    parseMessage(bundle2);
                }


                // Nothing is shown or broadcast unless the message text or the code is non-empty,
                // so a push with only a code still goes out with an empty message.
                if (!TextUtils.isEmpty(this.message) || !TextUtils.isEmpty(this.code)) {
                    if (listener != null)
                        listener.showNotification(context, bundle2, this.message, this.title, this.tickerText);

                    else {

                        showNotification(context, bundle2, this.message, this.title, this.tickerText);
                    }

                    if (bundle2 != null) {

                        // These keys are added after the notification step, so in the default path
                        // notification_action_type, message and msg_text_display reach the
                        // broadcast but not the notification's launch intent.
                        bundle2.putInt("notification_action_type", 202);
                        bundle2.putString("code", this.code);
                        bundle2.putString("id", this.id);
                        bundle2.putString("msg_text", payload != null ? payload.toString() : "");
                        bundle2.putString("message", jsonString);
                        bundle2.putInt("push_notification_id", 1);
                        bundle2.putString("msg_text_display", this.message);
                    }

                    broadcastMessage(context, bundle2);


                }
            } catch (Exception e) {
                // Exceptions are printed and swallowed, so a failure before broadcastMessage means
                // no broadcast is sent.
                e.printStackTrace();
            }
        }
    }

    public final void broadcastMessage(Context context, Bundle bundle) {
        // The action is the package name plus ".gcm.actions", e.g. com.example.app.gcm.actions,
        // and setPackage limits delivery to receivers in this app.
        Intent broadcastIntent;
        (broadcastIntent = new Intent()).setAction(String.format("%s.gcm.actions", new Object[]{context.getPackageName()}));
        broadcastIntent.setPackage(context.getPackageName());

        broadcastIntent.putExtras(bundle);
        // These are put after putExtras, so the handler's fields override any keys of the same
        // name from the bundle.
        broadcastIntent.putExtra("code", this.code);
        broadcastIntent.putExtra("msg_text_display", this.message);
        broadcastIntent.putExtra("id", this.id);
        broadcastIntent.putExtra("message", this.jsonString);
        broadcastIntent.putExtra("msg_text", payload != null ? payload.toString() : "");

        context.sendBroadcast(broadcastIntent);
    }

    public final void showNotification(Context context, Bundle bundle, String message, String title, String tickerText) {
        try {

            Intent launchIntent = context.getApplicationContext().getPackageManager().getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
            if (launchIntent != null)
                launchIntent.putExtra("APP_LUNCHES_WITH_PUSH_NOTIFICATION", "1");
            // CLEAR_TOP together with SINGLE_TOP brings an existing instance of the launch
            // activity forward with the new intent instead of stacking another one.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            launchIntent.putExtra("isFromGCMAction", true);

            if (bundle == null)
                bundle = new Bundle();


            bundle.putString("msg_text", payload != null ? payload.toString() : "");
            bundle.putInt("push_notification_id", 1);
            bundle.putString("code", code);
            bundle.putString("id", id);

            launchIntent.putExtra("push_notification_id", 1);
            launchIntent.putExtras(bundle);


            // Request code 1 with FLAG_UPDATE_CURRENT makes each push update the extras of the one
            // shared pending intent, so an older notification opens with the newest data;
            // FLAG_IMMUTABLE keeps other apps from filling it in.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


            CITCoreActivity.showPushNotification(context, title, message, tickerText, subText, pendingIntent);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * When set, processMessage calls this instead of the handler's own showNotification, so the
     * implementation decides whether and how anything is displayed.
     */
    public interface PushListener {

        void showNotification(Context context, Bundle bundle, String message, String title, String tickerText);
    }

    public final void parseMessage(Bundle bundle2) {

        try {

            BaseApplication baseApplication = (BaseApplication) context.getApplicationContext();

            // The cast assumes the application class is BaseApplication; if it is not, the
            // exception is caught below and no field is parsed.
            baseApplication.pushNotificationCount++;


            // The title falls back to the app_name string when the extras have no non-empty title.
            title = ResourceHelper.resolveString(this.context, "app_name");
            title = getBundleString("title", title, bundle2);

            message = getBundleString("message", "", bundle2);

            tickerText = getBundleString("CIT_TICKER_TEXT_RESPONSE_KEY", "", bundle2);
            code = getBundleString("code", "", bundle2);
            id = getBundleString("id", "", bundle2);


            // Default icon names depend on the API level, and above 20 the "_l" variants come
            // first; on API 26 a push without this key looks up push_ic_launcher_large_l.
            String push_large_image = getBundleString("push_ic_launcher_large", Build.VERSION.SDK_INT > 20 ? "push_ic_launcher_large_l" : "push_ic_launcher_large", bundle2);
            String push_small_image = getBundleString("push_ic_launcher_small", Build.VERSION.SDK_INT > 20 ? "push_ic_launcher_small_l" : "push_ic_launcher_small", bundle2);

            subText = getBundleString("sub_text_message", "", bundle2);

            String others = getBundleString("others", "", bundle2);


            if (!TextUtils.isEmpty(push_large_image)) {
                largeIconRes = context.getResources().getIdentifier(push_large_image, "drawable", context.getPackageName());

                // A missing large drawable falls back to push_ic_launcher_large, and below that to
                // the mipmap ic_launcher; the small icon skips the middle step.
                if (largeIconRes == 0) {
                    push_large_image = "push_ic_launcher_large";
                    largeIconRes = context.getResources().getIdentifier(push_large_image, "drawable", context.getPackageName());
                }
            }

            if (!TextUtils.isEmpty(push_small_image)) {
                smallIconRes = context.getResources().getIdentifier(push_small_image, "drawable", context.getPackageName());
            }

            if (largeIconRes == 0) {
                largeIconRes = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
            }
            if (smallIconRes == 0) {
                smallIconRes = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
            }


            JSONObject jsonObject = new JSONObject();
            jsonObject.put("message", message);
            jsonObject.put("title", title);
            jsonObject.put("code", code);
            jsonObject.put("id", id);
            jsonObject.put("CIT_TICKER_TEXT_RESPONSE_KEY", tickerText);
            jsonObject.put("push_ic_launcher_large", push_large_image);
            // The small icon entry holds the resolved resource id, while the large one holds the
            // drawable name.
            jsonObject.put("push_ic_launcher_small", smallIconRes);
            jsonObject.put("sub_text_message", subText);


            try {
                if (!TextUtils.isEmpty(others.trim())) {
                    JSONObject jsonObject2 = new JSONObject(others);
                    // The source is the built object and the target is the parsed others, so built
                    // fields win on shared keys; others {"code":"X","extra":"1"} with code A gives
                    // code A plus extra 1.
                    jsonObject = mergeJson(jsonObject, jsonObject2);
                }

            } catch (Exception e) {


                // An others value that cannot be parsed is ignored, and merging into an empty
                // object copies the built fields as they are.
                jsonObject = mergeJson(jsonObject, new JSONObject());
            }


            jsonString = jsonObject.toString();
            payload = jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns the stored value only when the key is non-empty, present and maps to a non-empty
     * string. An empty string, or a non-String value that getString returns as null, yields
     * defaultValue. The bundle must not be null.
     */
    public static String getBundleString(String key, String defaultValue,
                                         Bundle bundle) {
        String str;
        if ((!TextUtils.isEmpty(key))
                && (bundle.containsKey(key))
                && (!TextUtils.isEmpty(bundle.getString(key)))) {
            str = bundle.getString(key);
        } else {
            str = defaultValue;
        }
        return str;
    }


    // Copies all entries of source into target, flattening nested objects
    public static JSONObject mergeJson(JSONObject source, JSONObject target) {

        try {


            if (source != null) {

                Iterator<String> iterator = source.keys();

                while (iterator.hasNext()) {
                    Class<JSONObject> JSONObjectClass = JSONObject.class;

                    String key = iterator.next();


                    Object object = source.get(key);

                    // Nested objects are recursed into with the same target, so their keys land at
                    // the top level; {"a":{"b":1}} adds b and drops a, and a later key overwrites
                    // an earlier one.
                    if (JSONObjectClass.isInstance(object)) {
                        target = mergeJson((JSONObject) object, target);

                    } else {
                        target.put(key, source.get(key));

                    }

                }

            }
        } catch (Exception e) {
            // An exception stops the copy and returns target as filled so far, and a null source
            // returns target unchanged.
            e.printStackTrace();

        }

        return target;

    }
}
