/*
 * Navigation helper built on ResponseHandler2 that works through the inherited activity and
 * fragment fields. It broadcasts social logout actions, and it routes redirects to the tab bar,
 * the side panel, tab content or a normal screen. It also copies received data into named controls
 * or text views, and fills a list or grid header once. redirect and setReceiverData catch every
 * Exception and only log it, so callers never see their failures.
 */
package app.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.controls.ControlContract;
import app.controls.PickerOption;
import app.files.FileValue;
import logging.Logger2;
import app.media.AppUtils;
import app.pagevalues.PageValueResolver;
import app.screen2.ResourceHelper;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.CellGridView;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.ListControl;

import util.MiscUtils;
import util.TagBuilder;

import java.util.ArrayList;
import java.util.Locale;

public final class RedirectHelper extends ResponseHandler2 {
    public static final int defaultFlags;

    public RedirectHelper(CITCoreActivity owner,
                          CITCoreFragment generator) {
        super(owner, generator);
    }

    /**
     * Delegates to the current fragment, so fragment must be set before this is called.
     */
    public final PageValueResolver getNavigator() {
        return this.fragment.getStorageManager();
    }

    /**
     * Matches str case-insensitively against four tokens, each sending a broadcast with its own
     * action; the twitter and linkedin actions also carry log_enable from Logger2.enabled. A null
     * or unknown str sends nothing, since equalsIgnoreCase returns false for null.
     */
    public final void clearSocialSession(String str) {
        Intent i = new Intent();
        if ("clear_fb_session".equalsIgnoreCase(str)) {
            i.setAction("com.teldavo.social.facebook.logout");
            this.activity.sendBroadcast(i);
        } else if ("clear_twitter_session".equalsIgnoreCase(str)) {
            i.setAction("com.teldavo.social.twitter.logout");
            i.putExtra("log_enable", Logger2.enabled);
            this.activity.sendBroadcast(i);
        } else if ("clear_linkedin_session".equalsIgnoreCase(str)) {
            i.setAction("com.teldavo.social.linkedin.logout");
            i.putExtra("log_enable", Logger2.enabled);
            this.activity.sendBroadcast(i);
        } else if ("clear_instagram_session".equalsIgnoreCase(str)) {
            i.setAction("com.teldavo.social.instagram.logout");
            this.activity.sendBroadcast(i);
        }
    }

    /**
     * Opens screenName, creating its fragment when screen is null, after hiding progress, settling
     * any sliding menu and calling prepareNavigation; asTab, actionType and animate reach
     * showScreen only on the default route.
     */
    public final void redirect(Bundle bundle, CITCoreFragment screen, String screenName, String actionType, boolean asTab, boolean animate) {
        try {
            hideProgress();
            // A null or blank name is logged and ends the call before any fragment is created.
            if (CITActivity.isNullOrBlank(screenName)) {
                Logger2.error("onRedirect", "Screen Name is not specified");
                return;
            }
            if (screen == null) {
                screen = activity.createFragment(screenName);
            }

            if (activity.slidingMenu != null) {
                if (activity.slidingMenu.b())
                    activity.slidingMenu.f();
                else if (activity.slidingMenu.c())
                    activity.slidingMenu.d(true);
            }
            prepareNavigation();
            String screenLayout = this.fragment.getLayoutName();
            CITCoreFragment frag = this.fragment;
            String screenType = frag.screenType;
            // Redirects made from a splash screen are never animated.
            if (frag.splashScreen) {
                animate = false;
            }
            // From a left or right slide-content fragment, the layout and type come from the
            // content fragment instead, so the redirect is routed as if it came from the main
            // content; the match ignores case, so "LEFT-SLIDE-CONTENT" counts.
            if (("left-slide-content".equalsIgnoreCase(screenType)
                    || "right-slide-content".equalsIgnoreCase(this.fragment.screenType))
                    && activity.getContentFragment() != null) {
                screenLayout = activity.getContentFragment().getLayoutName();
                screenType = activity.getContentFragment().screenType;
            }
            screenName.toLowerCase(Locale.US);
            // cit_tabBar does nothing here. cit_side_panel runs onSetupHook and redirects again to
            // the app's sidePanelScreenName with screen null, so a fragment is created for that
            // name. A tab-content type only prepares the fragment, and every other case goes to
            // showScreen.
            if ("cit_tabBar".equalsIgnoreCase(screenName)) {
                // the tab bar screen is not opened through a redirect
            } else if ("cit_side_panel".equalsIgnoreCase(screenName)) {
                activity.onSetupHook();
                "cit_side_panel".equalsIgnoreCase(activity.getApp().sidePanelScreenName);
                redirect(bundle, null, activity.getApp().sidePanelScreenName, actionType, asTab, animate);
            } else if ("cit-tab-content".equalsIgnoreCase(screenType)) {
                activity.prepareFragment(screenName, screen, bundle);
            } else {
                activity.showScreen(screenName, screen, bundle, screenLayout, animate, asTab, actionType);
            }
        } catch (Exception e) {
            // Any exception, including one from the activity calls, is logged under "m8.d" with
            // its message and swallowed.
            Logger2.error("m8.d", e.getMessage());
        }
    }

    /**
     * Pushes data into each control named in controlName, or into a TextView with that id when no
     * control has the name. It proceeds only when fragment is set and a control named by control's
     * controlType exists with a null or blank name; a null control stops it at once.
     */
    public final void setReceiverData(ControlContract control, String controlName, Object data) {
        try {
            PickerOption control2;
            if (this.fragment != null) {
                if (control != null) {
                    control2 = this.fragment.getControlByName(control.getCommonMelmeNixDetails().controlType);
                } else {
                    control2 = null;
                }
                if (control2 == null || !CITActivity.isNullOrBlank(control2.name)) {
                    return;
                }
                // An empty controlName does nothing; appending "|||" to a single name, so that
                // title becomes title|||, lets one name and many take the same splitByDelimiter
                // path.
                if (!TextUtils.isEmpty(controlName)) {
                    if (!controlName.contains("|||")) {
                        controlName = controlName + "|||";
                    }
                    String[] controlId = MiscUtils.splitByDelimiter("|||", controlName);
                    if (controlId.length > 0) {
                        FileValue multiPartData = null;
                        // A FileValue is unwrapped to its value for plain setData, while the
                        // wrapper is kept for the media branch and the HBImageView update.
                        if (FileValue.class.isInstance(data)) {
                            multiPartData = (FileValue) data;
                            data = multiPartData.value;
                        }
                        for (String id : controlId) {
                            PickerOption childControl;
                            if (!TextUtils.isEmpty(id)) {
                                childControl = this.fragment.getControlByName(id);
                                if (childControl != null) {
                                    // A found control is updated only when its extra is a
                                    // ControlContract; empty ids from the split were already
                                    // skipped.
                                    if (ControlContract.class.isInstance(childControl.extra)) {
                                        boolean multiPartFile = multiPartData != null ? multiPartData.isMedia : false;
                                        boolean isCustomControl = false;
                                        // Codes 107, 113 and 126 mark custom controls, which with
                                        // media data take handleControlData with the FileValue's
                                        // responseData, but only when the extra is a ListControl.
                                        switch (childControl.code) {
                                            case 107:
                                            case 113:
                                            case 126:
                                                isCustomControl = true;
                                                break;
                                        }
                                        // Every case other than media data for a custom control is
                                        // written with setData(String.valueOf(data)), so null data
                                        // arrives as "null".
                                        if (multiPartFile && isCustomControl) {
                                            if (ListControl.class.isInstance(childControl.extra)) {
                                                ListControl listControl = (ListControl) childControl.extra;
                                                ((ControlContract) childControl.extra).handleControlData(multiPartData.responseData, "", false, "");
                                            }
                                        } else {
                                            ((ControlContract) childControl.extra).setData(String.valueOf(data));
                                            // After setData, a position of 103 with an HBImageView
                                            // object also gets the first file's absolute path and
                                            // the FileValue itself, but only when at least one
                                            // file exists.
                                            if (103 == ((ControlContract) childControl.extra).getCommonMelmeNixDetails().position
                                                    && HBImageView.class.isInstance(((ControlContract) childControl.extra).getControlObject())) {
                                                HBImageView controlHBImageView = (HBImageView) ((ControlContract) childControl.extra).getControlObject();
                                                if (multiPartData != null && multiPartData.files != null && !multiPartData.files.isEmpty()) {
                                                    controlHBImageView.setData(multiPartData.files.get(0).getAbsolutePath());
                                                    controlHBImageView.setSelectedMediaDetails(multiPartData);

                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // With no control of that name, id is looked up as a view
                                    // resource; a 0 identifier or a view that is not a TextView is
                                    // skipped.
                                    int identifier = ResourceHelper.getViewId(this.activity, id);
                                    if (identifier != 0) {
                                        Class<TextView> asClass = TextView.class;
                                        View findViewById = this.fragment.contentView.findViewById(identifier);
                                        if (asClass.isInstance(findViewById)) {
                                            TextView textView = (TextView) findViewById;
                                            textView.setText(String.valueOf(data));
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            // Logged with the tag TagBuilder.build makes from "m8.d" and "#setReceiverIdData";
            // nothing propagates.
            Logger2.error(TagBuilder.build("m8.d", "#setReceiverIdData"), e.getMessage());
        }
    }

    /**
     * Sets header data once on the list or grid found under control.name, and returns true only
     * when it did so.
     */
    public final boolean updateListView(PickerOption control, ArrayList dataList) {
        if (control != null && !CITActivity.isNullOrBlank(control.name)) {
            Object extra = this.fragment.getControlByName(control.name).extra;
            if (extra != null && extra instanceof CITListView) {
                CITListView listView = (CITListView) extra;
                String headerViewHolder = listView.getHeaderViewName();
                // The list view's header name must equal layoutName + "_" + the lower-cased title,
                // ignoring case, so layoutName home and title News give home_news.
                if (!CITActivity.isNullOrBlank(headerViewHolder)
                        && !listView.initialLoad
                        && headerViewHolder.equalsIgnoreCase(this.fragment.layoutName + "_" + control.title.toLowerCase())) {
                    new AppUtils();
                    listView.setHeaderData(dataList);
                    listView.getListAdapter().notifyDataSetChanged();
                    // Marking initialLoad makes later calls for the same view fail the check and
                    // return false.
                    listView.initialLoad = true;
                    return true;
                }
            } else if (extra != null && extra instanceof CellGridView) {
                CellGridView gridView = (CellGridView) extra;
                String headerViewHolder = gridView.getHeaderViewName();

                // A grid matches its header name against control.value instead of a built name.
                if (!CITActivity.isNullOrBlank(headerViewHolder)
                        && headerViewHolder.equalsIgnoreCase(control.value)
                        && !gridView.initialLoad) {
                    new AppUtils();
                    gridView.setHeaderData(dataList);
                    gridView.getListAdapter().notifyDataSetChanged();
                    gridView.initialLoad = true;
                    return true;
                }
            }
        }
        return false;
    }

    static {
        defaultFlags = 0;
    }
}
