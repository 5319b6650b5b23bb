/*
 * Implements a custom radio button that reads its titles, badge settings, group name and selection
 * mode from XML attributes, and shows one title while unchecked and another while checked. Radios
 * are grouped through a map of PickerOption entries, taken from the fragment's group entry once
 * attached, or from a map set directly. setData, selectByTitle and unselectOthers keep the group's
 * check states consistent, and getData reads them back as a title or a separator-joined list.
 * Check changes go through a guard: after construction only setCustomChecked, and the silent path
 * built on it, may change the state. fireAction and fireOnChange refresh the group entry and
 * report the row in an enclosing list.
 */
package app.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.ListControl;

import app.listeners.ActionListener;
import logging.Logger2;
import app.media.AppUtils;
import app.media.ControlProperty.Property;
import app.media.ControlProperty.ResponseType;
import app.option.BooleanOption;
import app.screen2.ResourceHelper;
import util.MiscUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public final class HbRadioButton extends RadioButton implements ControlContract {
  public static final String TAG = HbRadioButton.class.getName();

  /**
   * Created on first use by the badge text or badge visibility properties, and only while
   * badgeEnabled is true.
   */
  public BadgeView badgeView;
  public LinkedHashMap<String, Object> mapData;
  /**
   * Defaults to the inner holder, whose owner is this button; fireAction and fireOnChange cast the
   * listener to that holder type.
   */
  public ActionListener actionListener = new ActionHolder();
  /**
   * Records the last drawable passed to either background setter, so getBgDrawable can return it.
   */
  public Drawable backgroundDrawable;

  /**
   * Flag to indicate that the check-state can be modified at runtime.
   */
  public boolean checkedChangeAllowed = true;

  public String getBadgeColor() {
    return badgeColor;
  }

  public void setBadgeColor(String badgeColor) {
    this.badgeColor = badgeColor;
  }

  public int getBadgePosition() {
    return badgePosition;
  }

  public void setBadgePosition(int badgePosition) {
    this.badgePosition = badgePosition;
  }

  public void setBadgeDisplayEnable(boolean badgeEnabled) {
    this.badgeEnabled = badgeEnabled;
  }

  /**
   * A color name that is resolved through ResourceHelper.getColorFromNameOrZero when the badge is
   * styled.
   */
  public String badgeColor = "#ff0000";

  /**
   * Same default as the one used when the setBadgePosition attribute is absent.
   */
  public int badgePosition = 2;

  public boolean badgeEnabled = false;

  public String getHbGroupName() {
    return hbGroupName;
  }

  public void setHbGroupName(String hbGroupName) {
    this.hbGroupName = hbGroupName;
  }

  public String hbGroupName;

  public String selectedTitle;
  public String hbRadioButtonTitle;

  public String keyNameToTitle;
  public String keyNameToSelectedTitle;

  /**
   * Set by attach, fireAction and fireOnChange from the fragment control named by controlType;
   * when present, its children are the group.
   */
  public PickerOption groupEntry;
  /**
   * Group map used only while groupEntry is null.
   */
  public LinkedHashMap<String, PickerOption> mapAllRadioButton;

  /**
   * Joins the titles returned by getData in multi-selection mode, and splits the values in
   * setTextToGroup.
   */
  public String separator = ",";

  public String getKeyNameToTitle() {
    return keyNameToTitle;
  }

  public String getKeyNameToSelectedTitle() {
    return keyNameToSelectedTitle;
  }

  public ControlAttributeParser attrHelper;
  public CommonControlDetails commonDetails;
  public CITCoreActivity coreActivity;
  public CITCoreFragment coreFragment;
  public ViewStyler styler;
  public Object apiResponse;

  public String getGroupId() {
    return groupId;
  }

  public void setGroupId(String groupId) {
    this.groupId = groupId;
  }

  public String groupId;
  public String normalTitle;

  /**
   * Titles of the checked radios in multi-selection mode, in the order they were added rather than
   * the order of the group.
   */
  public ArrayList<String> multiSelectionTitles;

  /**
   * Returns the attached group entry's children when there is one; otherwise it returns the
   * directly set map, which may be null.
   */
  public LinkedHashMap<String, PickerOption> getMapRadioButton() {
    PickerOption entry = groupEntry;
    return entry != null ? entry.children : mapAllRadioButton;
  }

  public void setMapAllRadioButton(LinkedHashMap<String, PickerOption> mapAllRadioButton) {
    this.mapAllRadioButton = mapAllRadioButton;
  }

  public String getKeyNameToDataSource() {
    return null;
  }

  public void setAllowMultiSelection(boolean allowMultiSelection) {
    this.allowMultiSelection = allowMultiSelection;
  }

  public boolean allowMultiSelection;

  /**
   * Reads no attributes and runs no finally block, so initialized stays false and
   * checkedChangeAllowed stays true; setChecked then changes state directly, and updateTitle does
   * nothing.
   */
  public HbRadioButton(Context context) {
    super(context);

    try {
      multiSelectionTitles = new ArrayList<>();
    } catch (Exception ex) {
      Logger2.log(TAG, ex.getMessage());
    }
  }

  /**
   * Attribute reads happen inside one try block, so an exception skips the remaining reads, while
   * the finally block still closes the check guard and shows the title.
   */
  public HbRadioButton(Context context, AttributeSet attrs) {
    super(context, attrs);

    try {
      multiSelectionTitles = new ArrayList<>();

      attrHelper = new ControlAttributeParser(context, attrs);

      // A transparent button drawable hides the standard radio indicator, leaving only the text
      // and background.
      setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
      // Resources.getResourceEntryName throws when the view has no valid id, which jumps straight
      // to the catch block.
      String resName = context.getResources().getResourceEntryName(getId());
      commonDetails = attrHelper.buildControlDetails(getId(), 118, resName);

      setBadgeDisplayEnable(
          attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isBadgeDisplayEnable",
              false));
      String badgeColorValue =
          attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setBadgeBackgroundColor");
      if (badgeColorValue != null) {
        setBadgeColor(badgeColorValue);
      }

      setHbRadioButtonTitle(
          attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbRadioButtonTitle"));

      // Title fallback order: the hbRadioButtonTitle attribute, then the current text, then the
      // resource entry name.
      if (TextUtils.isEmpty(getHbRadioButtonTitle())) {
        if (!TextUtils.isEmpty(String.valueOf(getText()))) {
          setHbRadioButtonTitle(String.valueOf(getText()));
        } else if (!TextUtils.isEmpty(resName)) {
          setHbRadioButtonTitle(resName);
        }
      }

      setSelectedTitle(ResourceHelper.readAttributeString(context, attrs,
          "http://schemas.android.com/apk/res-auto", "setSelectedTitle"));
      setBadgePosition(
          attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "setBadgePosition", 2));

      setHbGroupName(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbGroupName"));
      setAllowMultiSelection(
          attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "allowMultiSelection",
              false));

      // The raw attribute string overrides the boolean read above. A non-empty value is
      // upper-cased and must be a BooleanOption name whose value is truthy to enable
      // multi-selection; an absent, empty or unknown value disables it.
      String snapShot =
          attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "allowMultiSelection");

      if (!TextUtils.isEmpty(snapShot)) {
        if (BooleanOption.containsName(snapShot.toUpperCase(Locale.US))) {
          int booleanOption = BooleanOption.parseValue(snapShot.toUpperCase(Locale.US));
          boolean isMultiSelection = BooleanOption.isTruthy(booleanOption);
          setAllowMultiSelection(isMultiSelection);
        } else {
          setAllowMultiSelection(false);
        }
      } else {
        setAllowMultiSelection(false);
      }

      // Apply the initial checked state from XML without going through the guarded setter
      boolean isChecked = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false);

      // The guard is still open at this point, and updateTitle would return early because
      // initialized is false, so calling the superclass directly only sets the state.
      if (isChecked) {
        super.setChecked(true);
      }

      styler =
          new ViewStyler(context, this, 118, getCommonMelmeNixDetails());

      // Captured after the framework has applied the XML text, which setText has already parsed as
      // HTML.
      normalTitle = String.valueOf(getText());

      attachCheckListener();

      setIncludeFontPadding(false);

      // Since setChecked is guarded after construction, the framework's toggle on click does not
      // change the state, so isChecked here reports the state from before the click.
      setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {

          // An unchecked button checks itself through setData, which may also select a matching
          // group radio by title, then reports the action and the change.
          if (!isChecked()) {
            setData("YES");
            fireAction();
            fireOnChange();

          } else {
            // In multi-selection mode a second click on a checked button unchecks it.
            if (allowMultiSelection) {
              boolean current = isChecked();
              boolean next = !current;
              setCheckedSilently(next);

              fireAction();
              fireOnChange();

            } else {
              // A checked single-selection button stays checked, and the click only reports the
              // action.
              fireAction();
            }
          }
        }
      });

      setKeyNameToTitle(
          ResourceHelper.readAttributeString(context, attrs, "http://schemas.android.com/apk/res-auto",
              "keyNameToNormalTitle"));
      setKeyNameToSelectedTitle(
          ResourceHelper.readAttributeString(context, attrs, "http://schemas.android.com/apk/res-auto",
              "keyNameToSelectedTitle"));
    } catch (Exception ex) {
      Logger2.log(TAG, ex.getMessage());
    } finally {
      // Runs even after a failed attribute read, so the button always leaves construction with the
      // guard closed and initialized set.
      initialized = true;

      // From now on only setCustomChecked may change the check state
      checkedChangeAllowed = false;

      if (styler != null && commonDetails != null) {
        styler.applyProperty(Property.FONT, commonDetails.fontType);
      }

      // Replaces the text with the selected title if the XML checked the button.
      updateTitle();
    }
  }

  /**
   * Builds the action parameters from the row of an enclosing list control. The result holds that
   * row's item when this button is found in a row, and is empty otherwise; it is never null. As a
   * side effect, the found row becomes the list's selected row.
   */
  private ArrayList<Object> getInputParams() {

    String csMelmeNixRelation = getCommonMelmeNixDetails().parentId;

    // The button counts as inside a list only when its details carry a non-blank parentId.
    boolean inList = CITActivity.isNullOrBlank(csMelmeNixRelation) == false;

    ListControl mListView = null;

    PickerOption controlNode;

    // coreFragment must be set through attach before this point, otherwise this line throws.
    if (inList) {
      controlNode = coreFragment.getControlByName(csMelmeNixRelation);

      if (controlNode != null) {
        if (controlNode.extra instanceof ListControl) {

          if (TextUtils.isEmpty(controlNode.name) == false) {
            PickerOption obj = coreFragment.getControlByName(controlNode.name);

            if (obj != null) {
              if (obj.extra instanceof CITListView) {
                CITListView actual = (CITListView) obj.extra;

                // The row view for this button's position is found through the list's layout
                // manager, and a view with the id held in controlNode.level is looked up inside
                // it.
                int pos = actual.getRowPosition(this);

                android.view.View rowView = actual.getRecyclerView().getLayoutManager().r(pos);

                if (rowView != null) {
                  View hiddenTextField = rowView.findViewById(controlNode.level);

                  if (hiddenTextField != null) {
                    // When that view exists, it replaces the node's extra object, and the cast
                    // below is applied to whatever the extra object now holds.
                    controlNode.extra = hiddenTextField;
                  }
                }
              }
            }
          }

          mListView = (ListControl) controlNode.extra;
        }
      }
    } else {
      mListView = null;
    }

    ArrayList<Object> al = null;

    if (mListView != null) {
      int pos = mListView.getRowPosition(this);

      if (pos != -1) {
        mListView.setSelectedRowItemPosition(pos);

        al = new ArrayList<Object>();
        al.add(mListView.getItem(pos));
      }
    }

    // Reached when there is no list or the row was not found; a second lookup fills the new list
    // only if the position now resolves.
    if (al == null) {
      al = new ArrayList<Object>();

      if (mListView != null) {
        int pos = mListView.getRowPosition(this);

        if (pos != -1) {
          al.add(mListView.getItem(pos));
        }
      }
    }
    return al;
  }

  /**
   * Splits the value by the separator, and when at least one part results, gives the first part to
   * setData on every radio in the group. The loop stops only when the split yields zero parts;
   * exceptions are printed.
   */
  private void setTextToGroup(String parm) {
    try {
      String[] arrValues = MiscUtils.splitByDelimiter(separator, parm);

      if (arrValues != null) {
        int valuesLength = arrValues.length;

        LinkedHashMap<String, PickerOption> map = getMapRadioButton();

        if (map != null) {
          if (map.size() > 0) {
            for (String key : map.keySet()) {
              if (valuesLength > 0) {
                PickerOption option = map.get(key);

                if (option.extra instanceof HbRadioButton) {
                  HbRadioButton radio = (HbRadioButton) option.extra;

                  radio.setData(arrValues[0]);
                }
              } else {
                break;
              }
            }
          }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Without a selected title, the normal title is shown in both states. Once attached, the
   * selected title is resolved again against the core activity.
   */
  public String getSelectedTitle() {
    String text = null;

    if (TextUtils.isEmpty(selectedTitle)) {
      text = normalTitle;
    } else {
      if (coreActivity != null) {
        text = ResourceHelper.resolveString(coreActivity, selectedTitle);
      } else {
        text = selectedTitle;
      }
    }

    return text;
  }

  public boolean initialized;

  /**
   * A no-op until the constructor's finally block has run, so setText calls made during
   * construction leave the title alone.
   */
  public final void updateTitle() {
    if (!initialized) {
      return;
    }

    if (isChecked()) {
      setText(getSelectedTitle());
    } else {
      setText(normalTitle);
    }
  }

  /**
   * Attaches this button's own check-change listener.
   */
  public final void attachCheckListener() {
    setOnCheckedChangeListener(checkChangeListener);
  }

  /**
   * Set checked silently, without a callback checkChangeListener.
   *
   * @param checked true to check the radiobutton
   */
  public final void setCheckedSilently(boolean checked) {
    // Any listener set from outside is replaced by checkChangeListener once this returns.
    setOnCheckedChangeListener(null); // Remove any attached listeners

    setCustomChecked(checked); // Bypasses the guard in setChecked

    attachCheckListener(); // Re-attach our own listener
  }

  @Override
  public Drawable getBgDrawable() {
    return backgroundDrawable;
  }

  /**
   * Both overrides pass the drawable on and keep a reference, so getBgDrawable reflects either
   * path.
   */
  @Override
  public void setBackground(Drawable background) {
    super.setBackground(background);

    backgroundDrawable = background;
  }

  @Override
  public void setBackgroundDrawable(Drawable background) {
    super.setBackgroundDrawable(background);

    backgroundDrawable = background;
  }

  /**
   * Looks up a drawable resource by name. An empty name, or an id of 0 (not found), leaves the
   * background unchanged, and any failure is only logged.
   */
  public void setBackgroundDrawable(String srcId) {
    try {
      if (TextUtils.isEmpty(srcId) == false) {
        ViewStyler styler = this.styler;
        int drawableId = ResourceHelper.getDrawableId(styler.context, srcId);

        if (styler.view != null && drawableId != 0) {
          // The drawable is loaded through the styler's control and its core activity, so this
          // path depends on the control being attached.
          Drawable drawable =
              styler.control.getCoreActivity().getAppResources().getDrawable(drawableId);
          View target = styler.view;

          if (target != null && drawable != null) {
            // Control type 103 shows the drawable as its image instead of its background
            if (styler.controlType != 103) {
              target.setBackground(drawable);
            } else {
              ((ImageView) target).setImageDrawable(drawable);
            }
          }
        }
      }
    } catch (Exception ex) {
      Logger2.log(TAG + " setBackgroundDrawableStr ", ex.getMessage());
    }
  }

  @Override
  public String getKeyNameToData() {
    return getCommonMelmeNixDetails().data;
  }

  @Override
  public String getKeyToDataSource() {
    return "";
  }

  /**
   * Sets this button's check state from a value. A value that matches a group radio's title
   * selects that radio; any other value sets this button's own state. The listener is detached
   * throughout, so these changes never fire checkChangeListener.
   */
  @Override
  public void setData(String dataText) {
    setOnCheckedChangeListener(null);

    if (dataText != null) {
      try {
        // The literal text "null", in any case, is ignored; the return still runs the finally
        // block, which re-attaches the listener.
        if (dataText.equalsIgnoreCase("null")) {
          return;
        }

        // For example, with single-selection radios titled A, B and C, setData("B") checks B and
        // unchecks A and C through selectByTitle, so nothing below runs.
        boolean found = selectByTitle(dataText);

        if (!found) {
          Boolean newState;

          // The own state is true when the value equals this button's title or AppUtils reads it
          // as a true value.
          if (getButtonTitle().equals(dataText)) {
            newState = Boolean.TRUE;
          } else {
            // For other values, the own state follows AppUtils.isTruthy.
            newState = AppUtils.isTruthy(dataText) ? Boolean.TRUE : Boolean.FALSE;
          }

          // A group with one entry has nothing else to clear.
          if (getMapRadioButton() != null && getMapRadioButton().size() == 1) {
            setCheckedSilently(newState);
          } else {
            if (!allowMultiSelection) {
              setCheckedSilently(newState);

              // Clears every single-selection group radio whose entry title does not equal the
              // controlType, ignoring case.
              unselectOthers(getCommonMelmeNixDetails().controlType);
            } else {
              setCheckedSilently(newState);
            }
          }
        }
      } catch (Exception ex) {
        Logger2.log(TAG + " setData ", ex.getMessage());
      } finally {
        attachCheckListener();
      }
    }

    // Also covers a null value, which skips the try block and its finally.
    attachCheckListener();
  }

  /**
   * Briefly opens the guard for a single setChecked call. That call fires checkChangeListener if
   * it is attached and the state changes.
   */
  public void setCustomChecked(boolean checked) {
    checkedChangeAllowed = true;
    setChecked(checked);
    checkedChangeAllowed = false;
  }

  /**
   * Closed-guard calls, including the framework's toggle on click, are dropped. Allowed calls also
   * refresh the title.
   */
  @Override
  public void setChecked(boolean checked) {
    if (checkedChangeAllowed) {
      super.setChecked(checked);

      updateTitle();
    }
  }

  /**
   * In single-selection mode, returns the title of the first checked radio in group order. In
   * multi-selection mode, it first syncs multiSelectionTitles with the group's check states, then
   * joins the titles with the separator. For example, checking B and then A gives "B,A".
   */
  @Override
  public String getData() {
    if (multiSelectionTitles == null) {
      multiSelectionTitles = new ArrayList<>();
    }

    String result = "";

    if (getMapRadioButton() != null) {
      LinkedHashMap<String, PickerOption> map = getMapRadioButton();

      if (map != null) {
        if (map.size() > 0) {
          for (String key : map.keySet()) {
            PickerOption option = map.get(key);

            if (option.extra instanceof HbRadioButton) {
              HbRadioButton radio = (HbRadioButton) option.extra;

              String selectedTitle = radio.getButtonTitle();

              // Returns at the first checked radio, so the order of the map decides which title
              // wins.
              if (!allowMultiSelection) {
                if (radio.isChecked()) {
                  return selectedTitle;
                }
              } else {
                // Titles of radios that are not in the group are never removed by this sync.
                if (radio.isChecked()) {
                  if (!multiSelectionTitles.contains(selectedTitle)) {
                    multiSelectionTitles.add(selectedTitle);
                  }
                } else {
                  if (multiSelectionTitles.contains(selectedTitle)) {
                    multiSelectionTitles.remove(selectedTitle);
                  }
                }
              }
            }
          }
        }
      }
    }

    // An empty selection gives "" in multi-selection mode.
    if (allowMultiSelection) {
      if (multiSelectionTitles != null) {
        if (!multiSelectionTitles.isEmpty()) {
          String delimiter = separator;

          Object[] elements = multiSelectionTitles.toArray();

          if (!elements.getClass().isArray()) {
            throw new IllegalArgumentException("Given object is not an array!");
          }

          StringBuilder builder = new StringBuilder();
          int last = Array.getLength(elements) - 1;

          for (int index = 0; index <= last; index++) {
            builder.append(String.valueOf(Array.get(elements, index)));

            if (index != last) {
              builder.append(delimiter);
            }
          }

          return builder.toString();
        }
      }

      return "";
    } else {
      // Reached in single-selection mode when no group radio is checked, or when there is no
      // group; it falls back to this button's own state.
      if (isChecked()) {
        result = getButtonTitle();
      }
    }

    return result;
  }

  /**
   * Toggles or selects the radio of the group whose title matches.
   *
   * @param title title of the radio to select.
   * @return true if a radio with this title was found.
   */
  public final boolean selectByTitle(String title) {
    // The mode and the title list used are this button's, not those of the radio that matched.
    if (getMapRadioButton() != null) {
      LinkedHashMap<String, PickerOption> map = getMapRadioButton();

      if (map != null) {
        if (map.size() > 0) {
          for (String key : map.keySet()) {
            PickerOption option = map.get(key);

            if (option.extra instanceof HbRadioButton) {
              HbRadioButton radio = (HbRadioButton) option.extra;

              String selectedTitle = radio.getButtonTitle();

              // The match is exact and case-sensitive, and only the first matching radio in map
              // order is handled.
              if (selectedTitle.equals(title)) {
                // Single selection: clears the others, then checks the match, firing a change only
                // if it was unchecked.
                if (!allowMultiSelection) {
                  unselectOthers(option.title);

                  if (!radio.isChecked()) {
                    radio.setCheckedSilently(true);
                    radio.fireOnChange();
                  }
                } else {
                  // Multi selection: each call flips the matching radio and updates the title list
                  // to match.
                  if (radio.isChecked()) {
                    radio.setCheckedSilently(false);
                    radio.fireOnChange();

                    if (multiSelectionTitles.contains(selectedTitle)) {
                      multiSelectionTitles.remove(selectedTitle);
                    }
                  } else {
                    radio.setCheckedSilently(true);
                    radio.fireOnChange();

                    if (!multiSelectionTitles.contains(selectedTitle)) {
                      multiSelectionTitles.add(selectedTitle);
                    }
                  }
                }

                // Returns true even when the match was already in the requested state and nothing
                // changed.
                return true;
              }
            }
          }
        }
      }
    }

    return false;
  }


  /**
   * Silently unchecks group radios whose entry title differs, ignoring case, from the given title.
   * Each radio that was checked also fires fireOnChange. A null title throws on the first entry
   * with a non-null extra object, and the exception is only printed.
   */
  public final void unselectOthers(String title) {
    try {
      if (getMapRadioButton() != null) {
        LinkedHashMap<String, PickerOption> map = getMapRadioButton();
        for (String key : map.keySet()) {
          PickerOption entry = map.get(key);

          if (entry != null) {
            if (entry.extra != null) {
              if ((title.equalsIgnoreCase(entry.title) == false)) {
                if (entry.extra instanceof HbRadioButton) {
                  HbRadioButton radio = (HbRadioButton) entry.extra;

                  // Radios in multi-selection mode keep their state.
                  if (!radio.allowMultiSelection) {
                    if (radio.isChecked()) {
                      radio.setCheckedSilently(false);
                      radio.fireOnChange();
                    } else {
                      radio.setCheckedSilently(false);
                    }
                  }
                }
              }
            }
          }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public CommonControlDetails getCommonMelmeNixDetails() {
    return commonDetails;
  }

  public void setCommonMelmeNixDetails(CommonControlDetails details) {
    commonDetails = details;
  }

  /**
   * Handles check state changes by updating the data and firing the change handling.
   */
  public OnCheckedChangeListener checkChangeListener = new OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      // setData detaches this listener before changing anything, so the update cannot call back
      // into itself. The listener is removed during the silent path, so in practice it runs when
      // setCustomChecked is called directly.
      setData(isChecked ? "YES" : "NO");

      fireOnChange();
    }
  };

  /**
   * Stores the response and applies it only when a data key is configured. The calendar key
   * argument is ignored, and the controlType is passed on as the control id.
   */
  @Override
  public void handleApiResponse(Object obj, ResponseType responseType,
      String calendarKeyToData) {

    try {
      if (CITActivity.isNullOrBlank(getCommonMelmeNixDetails().data) == false) {
        apiResponse = obj;
        final String hbCalendarKeyToData =
            getCommonMelmeNixDetails().controlType;

        handleControlData(obj, hbCalendarKeyToData, false, "");
      }
    } catch (Exception ex) {
      Logger2.log(TAG + "#handleApiResponse", ex.getMessage());
    }
  }

  /**
   * Each configured key pulls a value from the response: the normal title, the selected title and
   * the data, in that order. Blank values leave the current setting. The text on screen refreshes
   * through setData's check path, not when a title is assigned.
   */
  @Override
  public void handleControlData(Object response, String controlId,
      boolean isMultiValueOption, String nullValue) {

    try {
      AppUtils utils = new AppUtils();

      if (CITActivity.isNullOrBlank(getKeyNameToTitle()) == false) {
        String title =
            utils.getFormattedResponse(response, getKeyNameToTitle());

        if (CITActivity.isNullOrBlank(title) == false) {
          normalTitle = title;
        }
      }

      if (CITActivity.isNullOrBlank(getKeyNameToSelectedTitle()) == false) {
        String title =
            utils.getFormattedResponse(response, getKeyNameToSelectedTitle());

        if (CITActivity.isNullOrBlank(title) == false) {
          setSelectedTitle(title);
        }
      }

      if (CITActivity.isNullOrBlank(getCommonMelmeNixDetails().data) == false) {
        String dataText =
            utils.getFormattedResponse(response, getCommonMelmeNixDetails().data);
        setData(dataText);
      }
    } catch (Exception ex) {
      Logger2.log(TAG + "#handleControlData", ex.getMessage());
    }
  }

  @Override
  public boolean supportsMultiValue() {
    return false;
  }

  /**
   * After this call, getMapRadioButton uses the children of the fragment control named by
   * controlType, if that control exists.
   */
  @Override
  public void attach(CITCoreActivity coreActivity, CITCoreFragment coreFragment) {
    this.coreActivity = coreActivity;
    this.coreFragment = coreFragment;

    groupEntry = coreFragment.getControlByName(
        getCommonMelmeNixDetails().controlType);
  }

  @Override
  public void applyProperty(Property propKey, Object propValue) {
    try {
      // Cases match on the enum's ordinal, so reordering the constants of Property changes which
      // branch each property takes.
      switch (propKey.ordinal()) {
        case 18:
          setSelectedTitle(String.valueOf(propValue));
          updateTitle();
          break;

        case 9:
          setData(String.valueOf(propValue));
          fireOnChange();
          break;

        case 19:
          setNormalTitle(String.valueOf(propValue));
          updateTitle();
          break;

        // A value holding "1" or "0" loses its underscores, so "1_0" becomes "10". If the
        // upper-cased result is a BooleanOption name it is treated as data; otherwise it becomes
        // the selected title. A null value becomes the text "null".
        case 38:
          if ((propValue == null) == false) {
            if (TextUtils.isEmpty(String.valueOf(propValue)) == false) {
              String propText = String.valueOf(propValue);

              if ((propText.contains("1")) || (propText.contains("0"))) {
                if (propText.contains("_")) {
                  propText = propText.replace("_", "");
                }
              }

              if (BooleanOption.containsName(propText.toUpperCase(Locale.US))) {
                setData(propText);
              } else {
                setSelectedTitle(propText);
                updateTitle();
              }
            } else {
              setSelectedTitle(String.valueOf(propValue));
              updateTitle();
            }
          } else {
            setSelectedTitle(String.valueOf(propValue));
            updateTitle();
          }
          break;

        // Sets the badge text, creating the badge with the current position and color when needed.
        case 34:
          if (badgeEnabled) {
            if (badgeView == null) {
              badgeView = new BadgeView(coreActivity != null ? coreActivity : getContext(), this);
            }

            badgeView.setBadgePosition(getBadgePosition());
            badgeView
                .setBadgeBackgroundColor(ResourceHelper.getColorFromNameOrZero(
                    coreActivity != null ? coreActivity : getContext(), getBadgeColor()));
            badgeView.setText(String.valueOf(propValue));
          }

          break;

        case 30:
          if (badgeEnabled) {
            if (badgeView == null) {
              badgeView = new BadgeView(coreActivity != null ? coreActivity : getContext(), this);
            }

            badgeView.setBadgePosition(getBadgePosition());
            badgeView
                .setBadgeBackgroundColor(ResourceHelper.getColorFromNameOrZero(
                    coreActivity != null ? coreActivity : getContext(), getBadgeColor()));

            if (badgeView != null) {
              // The text "0", in any case, hides the badge with the hide animation; any other
              // value shows it.
              if (String.valueOf("0").equalsIgnoreCase(String.valueOf(propValue))) {
                badgeView.setVisibility(View.GONE);
                badgeView.startAnimation(BadgeView.hideAnimation);
                badgeView.shown = false;
              } else {
                badgeView.show(true, BadgeView.showAnimation);
              }
            }
          }

          break;

        // Changes the key that handleApiResponse and handleControlData use to read the data.
        case 26:
          getCommonMelmeNixDetails().data = String.valueOf(propValue);
          break;

        // Every other property goes to the styler as a string.
        default:
          styler.applyProperty(propKey, String.valueOf(propValue));
          break;
      }
    } catch (Exception ex) {
      Logger2.log(TAG + " changeObjectProperty ", ex.getMessage());
    }
  }

  public String getButtonTitle() {
    return getHbRadioButtonTitle();
  }

  /**
   * Refreshes the group entry of the owning button and its row selection.
   */
  public final void fireOnChange() {
    // Updates the owner's group entry so that its extra object is the owner, then runs
    // getInputParams only for its row-selection side effect. A missing group entry throws, and the
    // exception is only printed.
    if (actionListener != null) {
      final ActionHolder ah = (ActionHolder) actionListener;

      try {
        if (ah.owner.coreFragment != null) {
          ah.owner.groupEntry = ah.owner.coreFragment.getControlByName(
              ah.owner.commonDetails.controlType);

          ah.owner.groupEntry.extra = ah.owner;

          ah.owner.getInputParams();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  @Override
  public Object getControlObject() {
    return this;
  }

  /**
   * The required flag is read from the applyThemeBackgroundColor field of the details, and the
   * hidden flag below from applyThemeTextColor.
   */
  @Override
  public boolean isRequired() {
    return getCommonMelmeNixDetails().applyThemeBackgroundColor;
  }

  @Override
  public boolean isHidden() {
    return getCommonMelmeNixDetails().applyThemeTextColor;
  }

  public void setFlagChecked(boolean checked) {
  }

  /**
   * Falls back to the trimmed text on screen, which in the checked state may be the selected
   * title.
   */
  public String getHbRadioButtonTitle() {
    return TextUtils.isEmpty(hbRadioButtonTitle) ? getText().toString().trim() : hbRadioButtonTitle;
  }

  public void setHbRadioButtonTitle(String radioButtonTitle) {
    hbRadioButtonTitle = radioButtonTitle;
  }

  public void setListItemControlListner(ListItemControlListener controlListener) {
  }

  public void setNormalTitle(String radioButtonTitle) {
    this.normalTitle = radioButtonTitle;
  }

  /**
   * Stored already resolved through the view context; getSelectedTitle may resolve it again
   * against the core activity.
   */
  public void setSelectedTitle(String selectedTitle) {
    this.selectedTitle = ResourceHelper.resolveString(getContext(), selectedTitle);
  }

  @Override
  public void applyStyle(ColorStateList textColor, StateListDrawable listDrawable,
      String strBgColor, String strBorderColor, String outlineColor) {
    styler.applyTheme(textColor, listDrawable);
  }

  public void setKeyNameToSelectedTitle(String keyNameToSelectedTitle) {
    this.keyNameToSelectedTitle = keyNameToSelectedTitle;
  }

  public void setKeyNameToTitle(String keyNameToTitle) {
    this.keyNameToTitle = keyNameToTitle;
  }

  public ListItemControlListener getListItemControlListner() {
    return null;
  }

  /**
   * Returns the same map each time, after writing "true" or "false" under the controlType key.
   */
  @Override
  public LinkedHashMap<String, Object> getMapData() {
    if (mapData == null) {

      setMapData(new LinkedHashMap<String, Object>());
    }

    mapData.put(getCommonMelmeNixDetails().controlType,
        String.valueOf(isChecked()));

    return mapData;
  }

  public void setMapData(LinkedHashMap<String, Object> mapData) {
    this.mapData = mapData;
  }

  public void setActionListener(ActionListener listener) {
    this.actionListener = listener;
  }

  /**
   * Does the same group refresh as fireOnChange, then passes the id, this button and the row
   * parameters to the fragment's onViewReady.
   */
  public final void fireAction() {
    if (actionListener != null) {
      final ActionHolder ah = (ActionHolder) actionListener;
      try {
        if (ah.owner.coreFragment != null) {
          ah.owner.groupEntry = ah.owner.coreFragment.getControlByName(
              ah.owner.commonDetails.controlType);

          ah.owner.groupEntry.extra = ah.owner;

          ah.owner.coreFragment.onViewReady(ah.owner.getId(),
              ah.owner, ah.owner.getInputParams());
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Non-empty text is parsed as HTML, so markup in a title is rendered and getText returns the
   * parsed result rather than the raw string.
   */
  @Override
  public final void setText(CharSequence text, BufferType type) {
    try {
      if (!TextUtils.isEmpty(text)) {
        super.setText(Html.fromHtml(String.valueOf(text)), type);
      } else {
        super.setText(text, type);
      }
    } catch (Exception ex) {
      Logger2.log(TAG, ex.getMessage());
    }
  }

  @Override
  public CITCoreActivity getCoreActivity() {
    return coreActivity;
  }

  @Override
  public CITCoreFragment getCoreFragment() {
    return coreFragment;
  }

  /**
   * Default action listener; its owner is the button that created it.
   */
  private final class ActionHolder implements ActionListener {
    /**
     * fireAction and fireOnChange reach the button through this reference.
     */
    final HbRadioButton owner = HbRadioButton.this;
  }
}
