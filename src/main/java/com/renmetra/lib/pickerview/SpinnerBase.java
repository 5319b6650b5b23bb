/*
 * Builds a picker dialog in X() from Bundle keys for title, icon, buttons, toolbar styling, item
 * texts and initial selection, and keeps the picker's state in public fields. Three lists are
 * possible: an ItemAdapter of CheckedTextView rows when both image resources are positive, the
 * builder's single-choice list outside mode 102, or its multi-choice list in mode 102. Taps update
 * selectedFlags, with selectSingleItem recording a single pick and updateSelectAll keeping row 0
 * in step when select-all is on. The positive button in mode 102 turns the flags into
 * selectedIndices through updateSelectedIndices.
 */
package com.renmetra.lib.pickerview;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.teldavo.screennavigation.CITCoreActivity;

import app.screen2.ResourceHelper;
import logging.Logger2;
import util.MiscUtils;

import java.util.ArrayList;

import app.enums.AlarmTypes;

/**
 * Base dialog fragment for the pickers. The items are shown as radio
 * buttons or check boxes.
 */
public class SpinnerBase extends DialogFragment implements DialogInterface.OnClickListener {

	/**
	 * Prefixed to every message this class logs, followed by the method's label.
	 */
	public static final String logTag = SpinnerBase.class.getName();

	/**
	 * Built by X() and returned from it; left unchanged if an exception is thrown before
	 * builder.create() runs.
	 */
	public AlertDialog dialog;
	/**
	 * Items shown in the list
	 */
	public CharSequence[] displayItems = null;
	/**
	 * Positions checked in mode 102, read from selected_multiple_item and rebuilt by
	 * updateSelectedIndices after the positive button.
	 */
	public int[] selectedIndices = null;
	/**
	 * Taken from the array AlarmTypes.values(4) at the index given by picker_type;
	 * selectSingleItem compares it with 4.
	 */
	public int pickerType;
	/**
	 * Only created on the custom-image path, so it stays null for the builder's own lists, which
	 * is why ItemClickListener checks it.
	 */
	public ItemAdapter adapter;
	/**
	 * Texts shown by ItemAdapter and read by updateSelectedIndices; displayItems holds the same
	 * texts as CharSequence.
	 */
	public ArrayList<String> itemList = null;
	// 102 selects several items, the other modes a single one
	public int mode = 101;
	/**
	 * -1 means nothing has been picked yet.
	 */
	public int selectedPosition = -1;
	/**
	 * Text of the picked item; onClick fills it from selectedPosition only while it is still
	 * empty.
	 */
	public String selectedValue = "";
	/**
	 * In mode 101 with pickerType 4, true makes selectSingleItem call W(false, false) after
	 * recording the pick.
	 */
	public boolean cancelOnSelect = true;
	/**
	 * One flag per displayItems entry; when selectAllEnabled is true, index 0 stands for the
	 * select-all row.
	 */
	public boolean[] selectedFlags;
	public boolean selectAllEnabled = false;
	/**
	 * Set only on the custom-image path, from the created dialog, and handed by ItemClickListener
	 * to updateSelectAll.
	 */
	public ListView listView = null;
	/**
	 * Both must be positive for X() to use ItemAdapter; each row's check mark is a ResourceHelper
	 * selector built from them.
	 */
	public int selectedImageRes;
	public int unselectedImageRes;

	/**
	 * Reads the Bundle in f and builds the dialog; any exception is logged and dialog is returned
	 * as it stands.
	 */
	@Override
	public final Dialog X() {
		Bundle args = f;
		AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				h());
		try {
			// Cleared so that a Bundle without display_list never leaves items from an earlier
			// call.
			displayItems = null;
			int selectedIdx = -1;
			int tbIcon = 0;
			if (args != null) {
				if (args.containsKey("picker_type")) {
					int[] pickerTypes = AlarmTypes.values(4);

					// picker_type is an index into this array, not the type value itself.
					pickerType = pickerTypes[args
							.getInt("picker_type")];
				}
				String dialogTitle = args.getString("dialog_title");
				if (!TextUtils.isEmpty(dialogTitle)) {
					builder.setTitle(dialogTitle);
				}

				// Zero counts as no icon, and tbIcon then stays 0 for the custom title.
				if (args.containsKey("dialog_icon")
						&& args.getInt("dialog_icon") != 0) {
					tbIcon = args.getInt("dialog_icon");
					builder.setIcon(tbIcon);
				}

				if (args.containsKey("dialog_layout")) {
					int resLayout = args.getInt("dialog_layout");
					builder.setView(h().getLayoutInflater().inflate(
							resLayout, null));
				}

				// Missing or empty button texts leave that button out; present ones send clicks to
				// onClick below, which tells them apart by which.
				if (args.containsKey("positivebuttontext")
						&& !TextUtils.isEmpty(args
								.getString("positivebuttontext"))) {
					builder.setPositiveButton(
							args.getString("positivebuttontext"),
							this);
				}

				if (args.containsKey("negativebuttontext")
						&& !TextUtils.isEmpty(args
								.getString("negativebuttontext"))) {
					builder.setNegativeButton(
							args.getString("negativebuttontext"),
							this);
				}

				// Without the key the field keeps its default of true.
				if (args.containsKey("cancelOnSelect")) {
					cancelOnSelect = args.getBoolean(
							"cancelOnSelect", false);
				}
				if (args.containsKey("selected_item")) {
					selectedIdx = args.getInt("selected_item");
				}
				if (args.containsKey("isenableselectalloption")) {
					selectAllEnabled = args
							.getBoolean("isenableselectalloption");
				}

				// A custom title is used when a toolbar colour or image is given.
				int actionBarTitle = args
						.getInt("hbToolBarTitleColor");
				int actionbarBg = args
						.getInt("hbToolBarBackgroundColor");
				int actionBarBgImg = args
						.getInt("hbToolBarBackgroundImage");

				if (actionBarTitle != 0 || actionBarBgImg != 0
						|| actionbarBg != 0) {
					builder.setCustomTitle(getCustomTitleLayout(h(), dialogTitle,
							actionBarTitle, actionbarBg, actionBarBgImg, tbIcon));
				}
				// Missing keys read as 0, which keeps X() on the builder-list paths.
				selectedImageRes = args.getInt("hbSelectedImg");
				unselectedImageRes = args
						.getInt("hbUnselectedImg");
				if (args.containsKey("display_list")) {

					itemList = args
							.getStringArrayList("display_list");
					if (itemList != null) {
						// Copied into a CharSequence array because the builder's list methods take
						// that type.
						displayItems = new CharSequence[itemList.size()];
						itemList.toArray(displayItems);
					}

				}
			}
			if (selectedImageRes > 0 && unselectedImageRes > 0) {

				if (args.containsKey("selected_multiple_item")) {
					selectedIndices = args
							.getIntArray("selected_multiple_item");
				}
				if (mode == 102) {
					setMultipleSelection(selectedIndices);
				} else {
					// Out-of-range selected_item values check nothing: with three items, 5 or -1
					// leave every flag false.
					selectedFlags = new boolean[displayItems.length];
					if (selectedFlags.length > selectedIdx && selectedIdx >= 0) {
						selectedFlags[selectedIdx] = true;
					}
				}

				if (selectedImageRes > 0 && unselectedImageRes > 0) {

					adapter = new ItemAdapter();
					// The builder's own item listener does nothing; taps are handled by the
					// ItemClickListener attached to the created dialog's list view below.
					builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					dialog = builder.create();
					listView = dialog.getListView();
					if (listView != null) {
						listView.setOnItemClickListener(new ItemClickListener(
								this));
					}

				}

			} else if (mode != 102) {
				// -1 leaves selectedPosition untouched.
				if (selectedIdx != -1) {
					selectedPosition = selectedIdx;
				}

				// The list starts with selectedIdx checked, or none for -1, and every tap goes
				// through selectSingleItem.
				builder.setSingleChoiceItems(displayItems, selectedIdx,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dlg, int which) {
								selectSingleItem(SpinnerBase.this, which);
							}
						});
				dialog = builder.create();
			} else {
				if (args.containsKey("selected_multiple_item")) {
					selectedIndices = args
							.getIntArray("selected_multiple_item");
				}
				// selectedFlags must exist before setMultiChoiceItems, which takes it as the
				// initial checked state.
				setMultipleSelection(selectedIndices);

				builder.setMultiChoiceItems(displayItems, selectedFlags,
						new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {

								// Keeps selectedFlags in step with the rows the list shows as
								// checked.
								selectedFlags[which] = isChecked;

								if (selectAllEnabled) {
									updateSelectAll(SpinnerBase.this, which,
											((AlertDialog) dialog).getListView(), isChecked);
								}
							}
						});
				dialog = builder.create();
			}
		} catch (Exception e) {
			Logger2.logError(logTag + " onCreateDialog ", e.getMessage());
		}
		return dialog;
	}

	/**
	 * Handles the positive and negative dialog buttons.
	 * @param dialog the dialog that was clicked
	 * @param which the button that was clicked
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// Outside mode 102, selectedValue is filled from selectedPosition only if no tap
				// set it: a preselected selected_item of 2 left untouched gives displayItems[2].
				if (mode != 102) {
					if (TextUtils.isEmpty(selectedValue) && selectedPosition > -1) {

						selectedValue = String.valueOf(displayItems[selectedPosition]);

					}
					// the result callback is never set, so this always fails and is logged below
					throw new NullPointerException();
				}
				// Mode 102 turns the flags into selectedIndices.
				updateSelectedIndices();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				// the result callback is never set, so this always fails and is logged below
				throw new NullPointerException();
			}

		} catch (Exception e) {
			Logger2.logError(logTag + " onClick ", e.getMessage());
		}
	}

	@Override
	public final void s(Bundle savedInstanceState) {
		super.s(savedInstanceState);
	}

	@Override
	public final void w() {
		try {
			// The dismiss message of c0 is cleared when A holds, before super.w() runs; any
			// exception is logged instead of thrown.
			Dialog shownDialog = c0;
			if (shownDialog != null && A) {
				shownDialog.setDismissMessage(null);
			}
			super.w();
		} catch (Exception e) {
			Logger2.logError(logTag + " onDestroyView ", e.getMessage());
		}
	}

	/**
	 * Rebuilds selectedIndices from the checked flags. Duplicate texts keep their own positions:
	 * items A, B, A with only the last checked give [2].
	 */
	public final void updateSelectedIndices() {
		try {
			// The first pass only counts checked positions, through the size of values, so
			// selectedIndices is sized exactly; the second pass fills it in ascending order.
			ArrayList<String> values = new ArrayList<String>();
			// With null flags, selectedIndices keeps its previous value.
			if (selectedFlags != null) {
				for (int i = 0; i < selectedFlags.length; i++) {
					if (selectedFlags[i]) {

						values.add(itemList.get(i));
					}
				}

				selectedIndices = new int[values.size()];

				int next = 0;
				for (int i = 0; i < selectedFlags.length; i++) {
					if (selectedFlags[i]) {
						selectedIndices[next++] = i;
					}
				}

			}
		} catch (Exception e) {
			Logger2.logError(logTag
					+ " selectedItems ", e.getMessage());
		}
	}

	/**
	 * Returns a new array of length minus one holding array from index 1 on, padded with false:
	 * [true, false, true] with length 3 gives [false, true], and [true, true] with length 4 gives
	 * [true, false, false]. A length below 1 or an empty array throws.
	 */
	public static boolean[] copyWithoutFirst(boolean[] array, int length) {
		if (1 > length) {
			throw new IllegalArgumentException();
		}
		int arrayLength = array.length;
		if (1 > arrayLength) {
			throw new ArrayIndexOutOfBoundsException();
		}

		final int newLength = length - 1;
		final int copyLength = Math.min(newLength, arrayLength - 1);
		boolean[] newArray = new boolean[newLength];
		System.arraycopy(array, 1, newArray, 0, copyLength);
		return newArray;
	}

	/**
	 * Rebuilds selectedFlags sized to displayItems and checks each given position; null checks
	 * nothing. With select-all on, row 0 is checked only when the positions number one less than
	 * the items: four items with [1, 2, 3] check row 0, [1, 2] do not. A position outside the
	 * items throws and is logged, keeping the flags set so far.
	 */
	public final void setMultipleSelection(int[] selectedIndices) {
		try {
			selectedFlags = new boolean[displayItems.length];

			this.selectedIndices = selectedIndices;

			if (this.selectedIndices != null
					&& this.selectedIndices.length >= 0) {
				for (final int index : this.selectedIndices) {
					selectedFlags[index] = true;
				}
				if (selectAllEnabled) {
					if (displayItems.length == (this.selectedIndices.length + 1)) {
						selectedFlags[0] = true;
					} else {
						selectedFlags[0] = false;
					}
				}
			}
		} catch (Exception e) {
			Logger2.logError(logTag + " multipleItem ", e.getMessage());
		}
	}

	/**
	 * Keeps row 0 and the other rows consistent in both selectedFlags and the list's checked
	 * state; both shown callers store the tapped row's own flag before calling.
	 */
	public static void updateSelectAll(SpinnerBase base, int position, ListView listView,
			boolean newState) {
		try {
			if (listView != null && base.selectedFlags != null
					&& base.displayItems != null) {
				// Tapping row 0 copies its new state to every other row.
				if (position == 0) {
					for (int i = 1; i < base.displayItems.length; i++) {
						base.selectedFlags[i] = newState;
						listView.setItemChecked(i, newState);
					}
				} else {
					base.selectedFlags[position] = newState;

					// Checking an item leaves row 0 unchecked while MiscUtils.arrayContains
					// reports a false flag among the rows after row 0.
					if (newState
							&& MiscUtils.arrayContains(
									copyWithoutFirst(base.selectedFlags,
											base.selectedFlags.length), String
											.valueOf(false))) {
						base.selectedFlags[0] = !newState;
						listView.setItemChecked(0, newState ? false : true);
					} else {
						// Otherwise row 0 takes newState in both branches, so unchecking any item
						// also unchecks row 0.
						if (newState
								|| MiscUtils.arrayContains(
										copyWithoutFirst(base.selectedFlags,
												base.selectedFlags.length),
										String.valueOf(true))) {
							base.selectedFlags[0] = newState;
							listView.setItemChecked(0, newState);
						} else {
							base.selectedFlags[0] = newState;
							listView.setItemChecked(0, newState);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger2.logError(logTag
					+ " selectAllOption ", e.getMessage());
		}
	}

	/**
	 * Records index and its text as the single pick. W(false, false) is called only in mode 100,
	 * before recording, and in mode 101 with cancelOnSelect and pickerType 4, after recording. An
	 * index outside displayItems is logged; in mode 100 W has already run by then.
	 */
	public static void selectSingleItem(SpinnerBase base, int index) {
		try {
			if (base.mode == 100) {
				base.W(false, false);
				base.selectedPosition = index;
				base.selectedValue = String.valueOf(base.displayItems[index]);
			} else if (base.mode == 101
					&& base.cancelOnSelect
					&& base.pickerType != 4) {
				base.selectedPosition = index;
				base.selectedValue = String.valueOf(base.displayItems[index]);
			} else if (base.mode == 101
					&& base.cancelOnSelect
					&& base.pickerType == 4) {
				base.selectedPosition = index;
				base.selectedValue = String.valueOf(base.displayItems[index]);
				base.W(false, false);
			} else {

				base.selectedPosition = index;
				base.selectedValue = String.valueOf(base.displayItems[index]);
			}
		} catch (Exception e) {
			Logger2.logError(logTag
					+ " selectSingleItem ", e.getMessage());
		}
	}

	/**
	 * Supplies CheckedTextView rows for the custom-image path, with texts from itemList and
	 * checked states from selectedFlags.
	 */
	public final class ItemAdapter extends BaseAdapter {

		public CITCoreActivity activity;
		public int count;

		/**
		 * count is fixed here from itemList, so later changes to that list do not reach getCount.
		 */
		public ItemAdapter() {
			this.count = 0;
			// The result of h() must be a CITCoreActivity; getView uses its getAppResources.
			activity = (CITCoreActivity) h();

			if (itemList != null) {
				this.count = itemList.size();
			}
		}

		@Override
		public final int getCount() {
			return count;
		}

		@Override
		public final Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder = null;
			try {
				// New rows are built once and cached through a ViewHolder in the view's tag;
				// recycled rows only get new text and checked state.
				if (view == null) {
					holder = new ViewHolder();
					view = new CheckedTextView(h());
					final AbsListView.LayoutParams params = new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT,
							AbsListView.LayoutParams.MATCH_PARENT);

					((CheckedTextView) view).setMaxLines(1);
					((CheckedTextView) view).setLines(1);
					((CheckedTextView) view).setEllipsize(TextUtils.TruncateAt.END);
					view.setPadding(10, 10, 10, 10);

					view.setLayoutParams(params);
					((CheckedTextView) view).setGravity(Gravity.CENTER_VERTICAL);

					final int checkMark;
					// Mode 102 looks up the platform btn_radio drawable and other modes btn_check,
					// used only when both image resources are -1.
					if (mode == 102) {
						checkMark = activity.getAppResources().getIdentifier(
								"btn_radio", "drawable", "android");
					} else {
						checkMark = activity.getAppResources().getIdentifier(
								"btn_check", "drawable", "android");
					}
					// Otherwise the check mark is a selector built from the unselected, selected
					// and unselected resources.
					if ((selectedImageRes == -1) && (unselectedImageRes == -1)) {
						((CheckedTextView) view).setCheckMarkDrawable(checkMark);
					} else {

						((CheckedTextView) view).setCheckMarkDrawable(ResourceHelper
								.createDrawableSelector(activity,
										unselectedImageRes,
										selectedImageRes,
										unselectedImageRes));
					}
					holder.checkedText = (CheckedTextView) view;
					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
				}
				holder.checkedText.setText(itemList.get(position));
				// selectedFlags is indexed by position, so it must be at least as long as
				// itemList.
				holder.checkedText.setChecked(selectedFlags[position]);

			} catch (Exception e) {
				Logger2.logError(logTag
						+ " getView ", e.getMessage());
			}
			// After an exception the partly set-up view is still returned.
			return view;
		}

		public final class ViewHolder {

			public CheckedTextView checkedText;
		}
	}

	/**
	 * Builds a horizontal title bar of an optional icon, the title in the dialog-title text style,
	 * and a background colour or image.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static LinearLayout getCustomTitleLayout(Context context, String title,
			int titleTextColor, int bgColor, int bgImage, int titleIcon) {
		LinearLayout layout = new LinearLayout(context);
		try {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			layout.setLayoutParams(params);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			// Only -1 skips the icon; X passes 0 when no dialog_icon was given, which still adds
			// an ImageButton.
			if (titleIcon != -1) {
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				ImageButton titlebarIcon = new ImageButton(context);
				titlebarIcon.setLayoutParams(params);
				titlebarIcon.setBackgroundResource(titleIcon);
				layout.addView(titlebarIcon);
			}
			TextView titleTxtview = new TextView(context);
			// The text reuses the last params object created: WRAP_CONTENT when the icon was
			// added, MATCH_PARENT otherwise.
			params.setMargins(10, 0, 10, 0);
			titleTxtview.setLayoutParams(params);
			titleTxtview
					.setTextAppearance(
							context,
							android.R.style.TextAppearance_DeviceDefault_DialogWindowTitle);

			// 0 and -1 leave the colour from the text appearance.
			if (titleTextColor != 0 && titleTextColor != -1) {
				titleTxtview.setTextColor(titleTextColor);
			}
			titleTxtview.setText(title);
			layout.addView(titleTxtview);
			// -1 is also the int value of opaque white, so treating it as unset still gives a
			// white background.
			if (bgColor != 0 && bgColor != -1) {
				layout.setBackgroundColor(bgColor);
			} else {
				layout.setBackgroundColor(Color.WHITE);
			}
			// A background image replaces the colour set above; without one and without a colour,
			// white is set again.
			if (bgImage != 0 && bgImage != -1) {
				layout.setBackgroundResource(bgImage);
			} else if (bgColor == 0 || bgColor == -1) {
				layout.setBackgroundColor(Color.WHITE);
			}
		} catch (Exception e) {
			Logger2.logError(logTag
					+ " getCustomTitleLayout ", e.getMessage());
		}
		return layout;
	}
}
