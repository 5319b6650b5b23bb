/*
 * Shows a list of data rows in a RecyclerView hosted in a pull-to-refresh layout, with a fast
 * scroller beside it. The constructor reads the layout attributes. attach() resolves them, builds
 * the views and inflates the adapter's cell, section, header, footer and empty-view registries, so
 * it must run before any data arrives. Response data goes through handleApiResponse or
 * handleControlData into setListData, handlePullRefreshData or handleLoadMorePagingData, then
 * setData or appendPageData and applySearchFilter, and ends in rebuildItems. rebuildItems sorts
 * the rows, optionally groups them into sections, tags each row and hands displayItems to the
 * adapter. Three lists are shared: originalDataList keeps the unfiltered rows, listCollectionData
 * the search-filtered rows, and displayItems the adapter rows, which include marker strings;
 * onRowAction writes edits back into listCollectionData through each row's position/of/item/data.
 */
package com.renmetra.lib.uicontrols;

import static com.teldavo.navigation.CITActivity.isNullOrBlank;

import app.controls.CommonControlDetails;
import app.controls.ControlAttributeParser;
import app.controls.ControlContract;
import app.controls.ControlRegistry;
import app.controls.HbCheckBox;
import app.controls.ControlTextInputLayout;
import app.controls.ListDataObserver;
import app.controls.ListItemControlListener;
import app.controls.ListViewRowSelector;
import app.controls.PickerOption;
import app.controls.SearchBar;
import app.controls.ViewStyler;
import app.media.AppUtils;
import app.media.ControlProperty.Property;
import app.media.ControlProperty.ResponseType;
import app.screen2.ControlHelper;
import app.screen2.ResourceHelper;
import util.MiscUtils;
import util.TagBuilder;
import video.CellInflater;
import picker.SingleSelectionPicker;
import recycler.AdapterChangeObserver;
import recycler.DividerDecoration;
import recycler.LoadMoreScrollListener;
import logging.Logger2;
import sorting.SectionComparator;
import app.files.FileNameUtils;
import refresh.PullRefreshLayout;
import com.onesignal.v0_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.citlistview.CITListViewAdapter;
import com.teldavo.widgets.citlistview.FastScroller;
import com.teldavo.widgets.citlistview.stickyheader.LayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native list view control backed by a RecyclerView, with pull-to-refresh,
 * search-bar filtering, paging, section headers and fast scrolling.
 */
@SuppressWarnings("unchecked")
public class CITListView extends RelativeLayout implements ListControl, PullRefreshLayout.OnRefreshListener {

	/**
	 * Prefix for Logger2 error tags; handleApiResponse, for example, logs under logTag +
	 * "#handleApiResponse".
	 */
	public static final String logTag = CITListView.class.getName();

	/**
	 * Built in the constructor from this control's details. applyStyle and the default case of
	 * applyProperty delegate to it.
	 */
	public final ViewStyler controlHelper;

	/**
	 * Static, so every instance reads the map most recently assigned by any constructor. It holds
	 * six paging keys with blank values and serves only as the key set passed to
	 * AppUtils.retainKeysOf, which copies those keys from a response onto the first data row.
	 */
	public static LinkedHashMap<String, Object> pagingInfoKeys = null;
	public boolean initialLoad = false;
	public RecyclerView recyclerView;
	public String singleSelectionViewId = null;
	public String multipleSelectionViewId;
	public String multipleSelectionSessionKey;
	/**
	 * Search-filtered source rows. rebuildItems sorts this list in place and builds displayItems
	 * from it. Row edits are mirrored into it by index, so its order must match the
	 * position/of/item/data values stamped during the last rebuild.
	 */
	public List listCollectionData;
	public String multipleSelectionKey;
	public String headerViewKeyToDataSource;
	public String footerViewKeyToDataSource;
	public View emptyView = null;
	/**
	 * Copy of the first row of the latest data, set by setFirstData. rebuildItems and
	 * updatePageTokenRow read the page token from it, and notifyLoadRequested uses it as the
	 * request row.
	 */
	public LinkedHashMap<String, Object> firstData = new LinkedHashMap<String, Object>();
	public String dataSourceKey;
	public String pageTokenId;
	/**
	 * The four row background fields stay -1 until attach resolves a colour or drawable; the image
	 * setters also fall back to -1 when given a null name.
	 */
	public int oddRowBgColor = -1;
	public int evenRowBgColor = -1;
	public int oddRowBgImage = -1;
	public int evenRowBgImageRes = -1;
	public int initialVisibility;
	/**
	 * Adapter position of the row being edited, -1 for none. onRowAction uses it when the trigger
	 * option is 0, 1 or 2 or when there is no caller view.
	 */
	public int selectedRowItemPosition = -1;
	public boolean dynamicHeight;
	/**
	 * Unfiltered rows of the current data. applySearchFilter reads its first row to restore
	 * page-level values, and clearSelection filters it again to rebuild the list.
	 */
	public ArrayList<Object> originalDataList;
	public LinkedHashMap<String, Object> pickerDataInList;
	public boolean loadMoreEnabled;
	public LinkedHashMap<String, Object> emptyDataMap;
	/**
	 * Last data received by handleApiResponse. When there are no rows, rebuildItems casts it to an
	 * ArrayList and passes it to setEmptyViewData, with null treated as an empty list.
	 */
	public Object rawResponseData;

	public SearchBar searchBar;
	public boolean sortingEnabled;
	public String sortingKey;

	public boolean indexingEnabled;
	public boolean sectionHeaderEnabled;
	public String sectionHeaderViewId;
	public String sectionKey; // Cell Main Section Key.
	public boolean sectionHeaderSingleCharacter;
	public String hbDeleteConfirmationTitle;
	public String hbSwipeDeleteEnableKey;

	// Read from the "hbAnimationDuration" attribute; converted to the fast scroller's right margin in attach().
	public int rightMarginPx;
	public boolean fastScrolling = false;
	public FastScroller fastScroller;

	public int sectionHeaderBgImageResId;
	public int sectionIndexHighlightedBarColor;
	public int sectionIndexBackgroundColor;
	public int sectionIndexTextColor;
	public boolean fixedHeader;

	/**
	 * Guards notifyLoadRequested so that only one load is requested at a time. setData and
	 * handleLoadMorePagingData clear it when data arrives.
	 */
	public boolean dataRequested = false;

	/**
	 * Fixed id for the refresh layout, so that attach can align the fast scroller's top to it with
	 * a RelativeLayout rule.
	 */
	public int refreshViewId = 1001;
	public PullRefreshLayout refreshLayout;

	public boolean animateToBack;
	public boolean animateToRight;

	public int swipeHeight;
	public int fastScrollerLayoutId;
	public int fastScrollerBubbleId;

	/**
	 * Keys found in the first row but not in the second, collected once by rebuildItems; they are
	 * treated as page-level values carried only on the first row. Example: first row {id, name,
	 * next_page} and second row {id, name} give {next_page}.
	 */
	public LinkedHashMap<String, Object> columnKeys = new LinkedHashMap<String, Object>();
	/**
	 * Maps a layout name to its layout resource id. attach seeds it with the main cell layout, and
	 * rebuildItems inflates a registry for each id the adapter has not yet seen.
	 */
	public LinkedHashMap<String, Integer> mapCellId = new LinkedHashMap<String, Integer>();
	public CommonControlDetails commonMelmeNixDetails;
	public String sectionIndexHighlightedBarColorAttr;
	public String sectionIndexBackgroundColorAttr;
	public String sectionIndexTextColorAttr;
	public boolean alternateCellBgEnabled;
	public String oddRowBgImageAttr;
	public String evenRowBgImageAttr;
	public String oddRowBgColorAttr;
	public String evenRowBgColorAttr;
	public String pageLoadViewIdAttr;
	public String cellViewIdAttr;
	public String noRecordsViewIdAttr;
	public String pageTokenIdAttr;
	public String multipleSelectionKeysAttr;
	public String singleSelectionViewIdAttr;
	public String multipleSelectionViewIdAttr;
	public String loadMoreBackgroundColorAttr;
	public String sortingKeyAttr;
	public String sectionHeaderViewIdAttr;
	public String sectionHeaderBgImageAttr;
	public String sectionHeaderColorAttr;
	public String sectionKeyAttr;
	public boolean indexingAttr;
	public boolean fastScrollAttr;
	public String multipleSelectionSessionKeyAttr;
	public String headerViewIdAttr;
	public String footerViewIdAttr;
	public CITListViewAdapter listAdapter;
	/**
	 * Rows handed to the adapter. Each entry is either a LinkedHashMap data row or one of the
	 * marker strings "header_type", "footer_type", "page_tye" and "empty_type".
	 */
	public ArrayList displayItems;
	public String headerViewName;
	public String footerViewName;
	/**
	 * Any other value makes attach and the inset setters install a DividerDecoration with the
	 * fields below.
	 */
	public int dividerStyle = 1; // 1 is platform standard divider.
	public String dividerAttr;
	public int dividerInsetLeftAttr;
	public int dividerInsetRightAttr;
	public int dividerHeightAttr;
	public CITCoreActivity coreActivity;
	public CITCoreActivity activity;
	public CITCoreFragment coreFragment;
	public AnimationType animationType;
	public int dividerHeightPx = 0;
	public int dividerInsetLeftPx = 0;
	public int dividerInsetRightPx = 0;
	public int dividerColor = 0;

	public RecyclerView.LayoutManager layoutManager;
	/**
	 * Selection set whose keys are the multipleSelectionKey values of selected rows, each mapped
	 * to TRUE. rebuildItems reloads it from the session store, and AppUtils.joinKeys turns it into
	 * the stored set.
	 */
	public LinkedHashMap selectedItemsMap;
	/**
	 * One-shot sort column: the next rebuildItems sorts by it in the order given by
	 * sortingOrderAscending, then clears it back to "".
	 */
	public String changeTablePropertySortingKey;
	public boolean sortingOrderAscending;
	/**
	 * Filled in attach by splitting the comma-separated selection keys; both fields refer to the
	 * same list. getSelectedOutputData uses it as the output columns.
	 */
	public ArrayList<String> multiSelectionKeys;
	public ArrayList<String> multiSelectionKeyList;
	public String cellLayoutName;
	public int cellViewResId;
	public String cellViewId;
	public String noRecordsViewId;
	/**
	 * Row key that holds a row's selected flag. attach sets it from the key of the selection
	 * control, or to "is_muliple_selected_key" when that control has none.
	 */
	public String selectionViewKeyNameToData;

	public CITListView(Context context) {
		this(context, null);
		this.initialVisibility = this.getVisibility();
	}

	/**
	 * Only stores raw attribute values here: names, colours and images need the activity, so
	 * attach resolves them later. The adapter is created partway through because several of the
	 * setters called after that point write adapter fields.
	 */
	public CITListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Provisional value; it is replaced at the end with the view's real visibility, which
		// handleControlData checks against GONE.
		initialVisibility = android.view.View.VISIBLE;
		this.originalDataList = new ArrayList<Object>();
		this.emptyDataMap = new LinkedHashMap<String, Object>();
		this.commonMelmeNixDetails = new ControlAttributeParser(context, attrs).buildControlDetails(this.getId(), 107, context.getResources().getResourceEntryName(this.getId()));

		this.controlHelper = new ViewStyler(context, this, 107, this.commonMelmeNixDetails);

		String dataSourceKey = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbDataSourceKey");

		dataSourceKey = v0_2.g(context, dataSourceKey);
		setDataSourceKey(dataSourceKey);
		pagingInfoKeys = new LinkedHashMap<String, Object>();
		pagingInfoKeys.put("per_page", "");
		pagingInfoKeys.put("count", "");
		pagingInfoKeys.put("curr_page", "");
		pagingInfoKeys.put("prev_page", "");
		pagingInfoKeys.put("next_page", "");
		pagingInfoKeys.put("success", "");
		// Must come before setInteractionNeedForPageLoad, setAnimationRequired, setAnimationType,
		// setAnimationDuration and setHbSwipeDeleteEnableKey, because each of them writes into
		// listAdapter.
		this.listAdapter = new CITListViewAdapter(this);
		this.listAdapter.bindingInfo = this.commonMelmeNixDetails;
		this.displayItems = new ArrayList();
		this.sectionIndexHighlightedBarColorAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setSectionIndexBarColor");
		this.sectionIndexBackgroundColorAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "sectionIndexBackgroundColor");
		this.sectionIndexTextColorAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setSectionIndexTextColor");
		this.alternateCellBgEnabled = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isAlternateCellBG", false);
		this.oddRowBgImageAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbOddRowBgImage");
		this.evenRowBgImageAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbEvenRowBgImage");
		this.oddRowBgColorAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbOddRowBgColor");
		this.evenRowBgColorAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbEvenRowBgColor");
		this.pageLoadViewIdAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbPageLoadViewId");
		setAnimateToBack(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "animateToBack"));
		setAnimateToRight(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "animateToRight"));
		this.cellViewIdAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbCellViewId");
		this.noRecordsViewIdAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbNoRecordsViewId");
		this.pageTokenIdAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbPageTokenId");
		setInteractionNeedForPageLoad(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isInteractionNeedForPageLoad", false));
		this.multipleSelectionKeysAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbMultipleSelectionKeys");
		this.singleSelectionViewIdAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbSingleSeletionViewId");
		this.multipleSelectionViewIdAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbMutipleSeletionViewId");
		this.loadMoreBackgroundColorAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setLoadMoreBackgroundColor");
		// Inverted attribute: sorting stays on unless isSortingNotRequired is true.
		setSortingEnable(!attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isSortingNotRequired", false));
		attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "scrollEnabled");
		this.sortingKeyAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbSortingKey");
		setSectionHeader(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isSectionHeader", false));
		this.sectionHeaderViewIdAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbSectionHeaderViewId");
		setFixedHeader(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isFixedHeader", false));
		this.sectionHeaderBgImageAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbSectionalHeadBGImage");
		this.sectionHeaderColorAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbSectionalHeadColor");
		this.sectionKeyAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbSectionKey");
		setSectionHeaderSingleCharacter(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "hbSectionHeadSingle", false));
		this.indexingAttr = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isIndexing", false);
		this.fastScrollAttr = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isFastScroll", false);
		this.multipleSelectionSessionKeyAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbMultipleSelectionSessionKey");
		this.headerViewIdAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbHeaderViewId");
		this.footerViewIdAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbFooterViewId");
		this.dividerStyle = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "dividerStyle", 1);
		this.dividerAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "divider");
		// These three hold dimension resource ids, 0 when absent. attach converts the non-zero
		// ones to pixels with getDimension, and only when dividerStyle is not 1.
		this.dividerHeightAttr = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "dividerHeight", 0);
		this.dividerInsetLeftAttr = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "dividerInsetLeft", 0);
		this.dividerInsetRightAttr = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "dividerInsetRight", 0);
		this.rightMarginPx = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "hbAnimationDuration", 8);
		setAnimationRequired(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isAnimationRequired", false));
		// Maps the attribute to an animation type: 3 curl, 4 wave, 5 flip, 8 helix, 9 fan, 10
		// tilt, 12 fade. Any other value, including the default 0, leaves animationType null.
		int animationType = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "hbRowAnimationType", 0);
		switch (animationType) {
		case 3:
			setAnimationType(AnimationType.ANIMATION_TYPE_CURL);
			break;
		case 4:
			setAnimationType(AnimationType.ANIMATION_TYPE_WAVE);
			break;
		case 5:
			setAnimationType(AnimationType.ANIMATION_TYPE_FLIP);
			break;
		case 8:
			setAnimationType(AnimationType.ANIMATION_TYPE_HELIX);
			break;
		case 9:
			setAnimationType(AnimationType.ANIMATION_TYPE_FAN);
			break;
		case 10:
			setAnimationType(AnimationType.ANIMATION_TYPE_TILT);
			break;
		case 12:
			setAnimationType(AnimationType.ANIMATION_TYPE_FADE);
			break;

		default:
			break;
		}
		// Read as seconds; setAnimationDuration turns it into milliseconds for the adapter.
		setAnimationDuration(attrs.getAttributeFloatValue("http://schemas.android.com/apk/res-auto", "hbAnimationDuration", 0));
		setHbDeleteConfirmationTitle(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbDeleteConfirmationTitle"));
		setHbSwipeDeleteEnableKey(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbSwipeDeleteEnableKey"));
		setDynamicHeight(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isDynamicHeight", false));
		this.initialVisibility = this.getVisibility();
	}

	/**
	 * Splits comma separated values and keys and puts each value under the
	 * matching key (braces removed from the key).
	 */
	public static void mapValuesToKeys(String outputData, String keyNameToData, LinkedHashMap requestData) {
		// Pairs values and keys by index, and the loop is bounded by the key count. Example:
		// outputData "10,20" with keyNameToData "{from},{to}" stores from=10 and to=20. A key
		// without a matching value is skipped, and extra values are ignored.
		String[] outputValues = outputData.split(",");
		String[] outputKeys = null;
		if (!TextUtils.isEmpty(keyNameToData)) {
			outputKeys = keyNameToData.split(",");
		}
		for (int f = 0; f < outputKeys.length; f++) {
			if (outputValues.length > f) {
				String fieldKey = outputKeys[f];
				if (fieldKey != null) {
					// Strips every brace, so "{from}" is stored under "from".
					fieldKey = fieldKey.replaceAll("\\{", "").replaceAll("\\}", "");
				}
				requestData.put(fieldKey, outputValues[f]);
			}
		}
	}

	/**
	 * Rebuilds displayItems from listCollectionData and pushes them to the adapter. It reloads the
	 * selection set, sorts, and either groups rows into sections (header row, then item copies) or
	 * copies each row. It stamps position and type keys on every row, then adds the header, footer
	 * and page-loader markers. Checked and unchecked failures are rethrown unchanged through
	 * sneakyThrow.
	 */
	public final void rebuildItems() {
		try {
			// The first call only creates an empty map. Later calls refill it from the session
			// store, so a stored "7,9" becomes {7=TRUE, 9=TRUE}.
			if (selectedItemsMap == null) {
				selectedItemsMap = new LinkedHashMap<String, Boolean>();
			} else {
				selectedItemsMap.clear();
				String multiSelectionSetFromSession = this.coreFragment.getStorageManager().getStoredValue(getMultipleSelectionSessionKey());
				List<String> multiSelectionNames = null;
				if (!isNullOrBlank(multiSelectionSetFromSession)) {
					multiSelectionNames = new ArrayList<String>(Arrays.asList(MiscUtils.splitByDelimiter(",", multiSelectionSetFromSession)));
				} else {
					multiSelectionNames = new ArrayList<String>();
				}
				if (multiSelectionNames.size() > 0) {
					for (String keyValue : multiSelectionNames) {
						selectedItemsMap.put(keyValue, Boolean.TRUE);
					}
				}
			}
			// No rows: only marker entries are shown. A page-loader row is added when load more is
			// on and the page token in firstData is present and not "0"; otherwise the empty view
			// is shown.
			if (listCollectionData == null || listCollectionData.isEmpty()) {
				displayItems.clear();
				updateHeaderFooterRows();
				updatePageTokenRow();
				if (loadMoreEnabled && firstData != null && firstData.get(pageTokenId) != null && !"0".equalsIgnoreCase(String.valueOf(firstData.get(pageTokenId)))) {
					displayItems.add("page_tye");
				} else {
					if (this.emptyView != null) {
						ArrayList tempEmptyData = rawResponseData == null ? new ArrayList() : (ArrayList) rawResponseData;
						setEmptyViewData(tempEmptyData);
					}
				}
				listAdapter.dataList = displayItems;
				listAdapter.loadSelectedValues();
				setNotify(true);
				listAdapter.notifyDataSetChanged();
			} else {
				displayItems.clear();
				displayItems.clear();
				// The fast scroller is attached to the RecyclerView only once, and only when
				// indexing or fast scrolling is on.
				if (this.fastScroller != null && this.fastScroller.getRecycleView() == null) {
					if (this.indexingEnabled || this.fastScrolling) {
						this.fastScroller.setRecyclerView(recyclerView);
					}
				}
				ArrayList listDataArray = (ArrayList) listCollectionData;
				int headerPosition = 0;
				// Runs only while columnKeys is empty and at least two rows exist, so the set is
				// fixed by the first such load and reused for later pages and searches.
				if (this.columnKeys.size() <= 0) {
					if (listDataArray.size() >= 2) {
						LinkedHashMap titleMap = (LinkedHashMap) listDataArray.get(0);
						LinkedHashMap valueMap = (LinkedHashMap) listDataArray.get(1);
						for (String titleKey : (Set<String>) titleMap.keySet()) {
							if (!valueMap.containsKey(titleKey)) {
								this.columnKeys.put(titleKey, "");
							}
						}
					}
				}
				// Taken before sorting so that, when load more is on, values from the pre-sort
				// first row can be copied onto the row that is first after the sort.
				LinkedHashMap existingData = (LinkedHashMap) listCollectionData.get(0);

				// Without a one-shot column, the first matching rule picks the sort: sorting with
				// a section key, then indexing with a section key, then sorting with a sorting
				// key. With no match the rows keep their arrival order.
				if (isNullOrBlank(getChangeTablePropertySortingKey())) {
					if (sortingEnabled && !isNullOrBlank(sectionKey)) {
						Collections.sort(listCollectionData, new SectionComparator(sectionKey, true));
					} else if (indexingEnabled && !isNullOrBlank(sectionKey)) {
						Collections.sort(listCollectionData, new SectionComparator(sectionKey, true));
					} else if (sortingEnabled && !isNullOrBlank(sortingKey)) {
						Collections.sort(listCollectionData, new SectionComparator(sortingKey, true));
					} else if (fastScrolling && (sortingEnabled && !isNullOrBlank(sortingKey))) {
						Collections.sort(listCollectionData, new SectionComparator(sortingKey, true));
					}
				} else {
					// A descending one-shot sort wraps the same comparator in
					// Collections.reverseOrder. The key is cleared afterwards, so the next rebuild
					// falls back to the rules above.
					if (getSortingOrderAscending()) {
						Collections.sort(listCollectionData,
								new SectionComparator(changeTablePropertySortingKey, false));
					} else {
						Collections.sort(listCollectionData,
								Collections.reverseOrder(new SectionComparator(changeTablePropertySortingKey, false)));
					}
					setChangeTablePropertySortingKey("");
				}
				// excludeKeysOf receives the pre-sort first row and the whole list, and whatever
				// it returns is merged into the current first row, so page-level values stay on
				// index 0 after sorting.
				if (loadMoreEnabled) {
					// Add page tye values.
					LinkedHashMap<String, Object> pageTyeData = AppUtils.excludeKeysOf(existingData, listCollectionData);
					((LinkedHashMap) listCollectionData.get(0)).putAll(pageTyeData);
				}
				// Groups rows by section value in a LinkedHashMap, so sections keep their
				// first-seen order, which follows the sort. With single-character headers, "apple"
				// and "Avocado" both go to "A" and "42" goes to "#". Rows with a missing or blank
				// section value also go to "#".
				if (this.sectionHeaderEnabled && !isNullOrBlank(sectionKey)) {

					LinkedHashMap<String, List> sectionMap = new LinkedHashMap<String, List>();
					// The stored set is threaded through applySelectedKeys row by row; each call
					// gets the value returned by the previous one.
					String multiSelectionSet = this.coreFragment.getStorageManager().getStoredValue(getMultipleSelectionSessionKey());
					for (int l = 0; listCollectionData.size() > l; l++) {
						LinkedHashMap task = (LinkedHashMap) listCollectionData.get(l);
						multiSelectionSet = applySelectedKeys(l, multiSelectionSet);
						cellLayoutName = null;
						if ((task.get(sectionKey) != null) && !isNullOrBlank(String.valueOf(task.get(sectionKey)))) {
							String sectionKeyValue = String.valueOf(task.get(sectionKey));
							if (this.sectionHeaderSingleCharacter) {
								char firstChar = sectionKeyValue.charAt(0);
								sectionKeyValue = String.valueOf(Character.isLetter(firstChar) ? Character.toUpperCase(firstChar) : '#');
							}
							if (sectionMap.containsKey(sectionKeyValue)) {
								sectionMap.get(sectionKeyValue).add(task);
							} else {
								java.util.ArrayList arrayList = new java.util.ArrayList();
								arrayList.add(task);
								sectionMap.put(sectionKeyValue, arrayList);
							}

						} else {
							String remainingSection = "#";
							if (sectionMap.containsKey(remainingSection)) {
								sectionMap.get(remainingSection).add(task);
							} else {
								java.util.ArrayList arrayList = new java.util.ArrayList();
								arrayList.add(task);
								sectionMap.put(remainingSection, arrayList);
							}
						}
						// In this branch the tags are written onto the listCollectionData rows
						// themselves. position/of/item/data is the row's index there, which
						// onRowAction and getPositionOfItem use to reach the source row.
						task.put("cit_cell_load_getview_position", String.valueOf(l));
						task.put("cit_cell_id", cellViewResId);
						task.put("cit_cell_layout_name", cellLayoutName);
						task.put("position/of/item/data", l);
						java.util.ArrayList<Object> dataList = new java.util.ArrayList<Object>();
						dataList.add(task);
						if (!isNullOrBlank(cellLayoutName)) {
							if (!mapCellId.containsKey(cellLayoutName)) {
								int resource = ResourceHelper.getLayoutResource(coreActivity, cellLayoutName);
								if (resource == 0) {
									String.format("TableCell %s resource not found for TableView %s.", cellLayoutName,
											getCommonMelmeNixDetails().controlType);
								}
								mapCellId.put(cellLayoutName, resource);
							}
							task.put("cit_cell_id", mapCellId.get(cellLayoutName));
							task.put("cit_cell_layout_name", cellLayoutName);
						}
					}

					// Each section adds a header row and then a copy of each of its rows.
					// position/of/section is the header's index in displayItems and
					// position/of/item counts data rows across sections. Example: sections A with
					// two rows and B with one give [hA, a1, a2, hB, b1], section positions 0 and
					// 3, item positions 0 to 2, and a final headerPosition of 5.
					headerPosition = 0;
					int dataItemPosition = 0;
					for (String sectionKey : sectionMap.keySet()) {
						LinkedHashMap headerRow;
						// Without a section header layout the header row is an empty map.
						// Otherwise it is a copy of the section's first row, so the header layout
						// can bind that row's fields.
						if (isNullOrBlank(sectionHeaderViewId)) {
							headerRow = new LinkedHashMap();
						} else {
							int resource = ResourceHelper.getLayoutResource(coreActivity, sectionHeaderViewId);
							if (resource == 0) {
								String.format("Section header view %s resource not found for %s.", cellLayoutName,
										getCommonMelmeNixDetails().controlType);
							}
							headerRow = (LinkedHashMap) ((LinkedHashMap) sectionMap.get(sectionKey).get(0)).clone();
						}
						headerRow.put("sectionKey", sectionKey);
						// Stores the first character of the section name as a Character; the index
						// branch below stores either a Character or the String "#".
						headerRow.put("section/data", sectionKey.charAt(0));
						headerRow.put("item/type", "section/item");
						headerRow.put("position/of/section", headerPosition);
						displayItems.add(headerRow);

						for (int m = 0; m < sectionMap.get(sectionKey).size(); m++) {
							LinkedHashMap mapTable = (LinkedHashMap) ((LinkedHashMap) sectionMap.get(sectionKey).get(m)).clone();
							mapTable.put("position/of/item", dataItemPosition);
							mapTable.put("position/of/section", headerPosition);
							mapTable.put("section/data", sectionKey.charAt(0));
							mapTable.put("item/type", "list/item");
							dataItemPosition++;
							displayItems.add(mapTable);
						}
						headerPosition = displayItems.size();
					}
				} else {
					// Unsectioned rows are copied before tagging, so the position and type keys
					// exist only on the displayed copies, not on the listCollectionData rows.
					String multiSelectionSet = this.coreFragment.getStorageManager().getStoredValue(getMultipleSelectionSessionKey());
					for (int l = 0; listCollectionData.size() > l; l++) {
						LinkedHashMap task = (LinkedHashMap) ((LinkedHashMap) listCollectionData.get(l)).clone();
						multiSelectionSet = applySelectedKeys(l, multiSelectionSet);
						cellLayoutName = null;
						task.put("position/of/item", l);
						task.put("item/type", "list/item");
						task.put("cit_cell_load_getview_position", String.valueOf(l));
						task.put("cit_cell_id", cellViewResId);
						task.put("cit_cell_layout_name", cellLayoutName);
						task.put("position/of/item/data", l);
						java.util.ArrayList<Object> dataList = new java.util.ArrayList<Object>();
						dataList.add(task);

						if (!isNullOrBlank(cellLayoutName)) {
							Logger2.debug("cellWillLoadId", String.valueOf(this.cellLayoutName));
							if (!mapCellId.containsKey(cellLayoutName)) {
								int resource = ResourceHelper.getLayoutResource(coreActivity, cellLayoutName);
								mapCellId.put(cellLayoutName, resource);
							}
							task.put("cit_cell_id", mapCellId.get(cellLayoutName));
							task.put("cit_cell_layout_name", cellLayoutName);
						}

						// For the index bar each row gets the first character of its section
						// value, or "#" when that value is missing or blank.
						if (indexingEnabled && !isNullOrBlank(sectionKey)) {
							if ((task.get(sectionKey) != null) && !isNullOrBlank(String.valueOf(task.get(sectionKey)))) {
								task.put("section/data", String.valueOf(task.get(sectionKey)).charAt(0));
							} else {
								task.put("section/data", "#");
							}
						}
						displayItems.add(task);
					}
				}
				if (emptyView != null) {
					emptyView.setVisibility(android.view.View.GONE);
				}
				// Inflate and register the controls of every cell layout not yet known to the adapter.
				CITListViewAdapter adapter = this.listAdapter;
				try {
					// Each layout id the adapter has not seen is inflated once, its controls are
					// registered with the fragment, and the result is cached in cellSectionsById.
					// A failure here is logged and the rebuild carries on.
					LinkedHashMap<String, Integer> cellIds = adapter.listView.getMapCellId();
					for (String layoutName : cellIds.keySet()) {
						int layoutId = cellIds.get(layoutName).intValue();
						if (!adapter.cellSectionsById.containsKey(layoutId)) {
							CellInflater cellInflater = new CellInflater(adapter.hostActivity, adapter.hostFragment);
							cellInflater.parentControlName = adapter.listView.getCommonMelmeNixDetails().controlType;
							ControlRegistry registry = cellInflater.inflate(layoutName,
									LayoutInflater.from(adapter.hostActivity).inflate(layoutId, null), adapter.hostFragment);
							adapter.cellSectionsById.put(layoutId, registry);
							CITCoreFragment fragment = adapter.hostFragment;
							if (fragment != null && registry != null) {
								fragment.registerControls(registry.controlsByName);
							}
						}
					}
				} catch (Exception e) {
					Logger2.error("CITListViewAdapter", e.getMessage());
				}
				// Header and footer markers are placed first, so updatePageTokenRow can find a
				// trailing "footer_type" and insert the page-loader row just before it.
				updateHeaderFooterRows();
				updatePageTokenRow();
				// Only the sectioned branch changes headerPosition; in the flat branch the adapter
				// receives 0.
				listAdapter.headerPosition = headerPosition;
				listAdapter.dataList = displayItems;
				listAdapter.loadSelectedValues();
				setNotify(true);
				listAdapter.notifyDataSetChanged();
			}
			this.coreFragment.getControlByName(this.getCommonMelmeNixDetails().controlType);

		} catch (Throwable throwable) {
			// Rethrows the original throwable as if unchecked, so callers see the same exception
			// type without the method declaring it.
			throw sneakyThrow(throwable);
		}

	}

	/**
	 * Replaces the list with new response data. When a data source key is set, the row list is
	 * taken from under that key (or the default AppUtils.getChildMapDataOrDefault supplies), and
	 * the top-level paging values are copied onto its first row. It then stores firstData, stops
	 * the refresh spinner and empties the current rows before setData. An empty string result
	 * loads an empty list.
	 */
	public final void setListData(Object litData) {
		Object resultObj;
		if (!isNullOrBlank(getKeyToDataSource())) {
			resultObj = AppUtils.getChildMapDataOrDefault(litData, getKeyToDataSource(), ArrayList.class);
		} else {
			resultObj = litData;
		}
		if (resultObj instanceof ArrayList && ((ArrayList) resultObj).size() > 0
				&& ((ArrayList) resultObj).get(0) instanceof LinkedHashMap) {
			// Paging values are copied only when the raw input is itself a list, because
			// retainKeysOf reads them from that list.
			if (litData instanceof ArrayList) {
				LinkedHashMap<String, Object> pageTyeKeys = AppUtils.retainKeysOf(pagingInfoKeys, (ArrayList) litData);
				((LinkedHashMap) ((ArrayList) resultObj).get(0)).putAll(pageTyeKeys);
			}
		}
		setFirstData(resultObj);
		refreshLayout.setRefreshing(false);
		if (getListCollectionData() != null) {
			getListCollectionData().clear();
		}
		if (resultObj instanceof String && String.valueOf(resultObj).equalsIgnoreCase("")) {
			setData(new ArrayList<Object>());
		} else {
			setData((ArrayList) resultObj);
		}

	}

	/**
	 * When a header or footer layout exists, the empty state is shown as an adapter row so the
	 * header and footer still appear. The response's first row is tagged "empty_type" and added;
	 * if there is no such row, the bare "empty_type" marker is added. Without a header or footer
	 * layout, the empty view is shown and the list hidden, but only while the list is visible.
	 */
	private void setEmptyViewData(ArrayList emptyData) {
		if (!isNullOrBlank(headerViewName) || !isNullOrBlank(footerViewName)) {
			displayItems.clear();
			if (emptyData != null && !emptyData.isEmpty() && emptyData.get(0) != null) {
				LinkedHashMap emptydataConstructor = (LinkedHashMap) emptyData.get(0);
				emptydataConstructor.put("item/type", "empty_type");
				displayItems.add(emptydataConstructor);
			}
			if ((emptyView != null) && (!isNullOrBlank(headerViewName) || !isNullOrBlank(footerViewName))) {
				if (displayItems.isEmpty()) {
					displayItems.add("empty_type");
				}
				updateHeaderFooterRows();
				// The empty view is detached from its current parent before the adapter shows the
				// empty row.
				ViewGroup ad = (ViewGroup) emptyView.getParent();
				if (ad != null) {
					ad.removeView(emptyView);
				}
				emptyView.setVisibility(View.VISIBLE);
				this.setVisibility(View.VISIBLE);
				this.listAdapter.dataList = this.displayItems;
				this.listAdapter.loadSelectedValues();
				setNotify(true);
				this.listAdapter.notifyDataSetChanged();
			}

		} else {
			if (getVisibility() == View.VISIBLE) {
				emptyView.setVisibility(View.VISIBLE);
				this.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public final void handleApiResponse(Object data, ResponseType type, String queryName) {
		try {
			// Select-row, loaded and timer responses carry no list data and leave the rows
			// unchanged.
			if (type == ResponseType.TABLE_SELECT_ROW || type == ResponseType.TABLE_LOADED_SUSSCESSFULLY
					|| type == ResponseType.TIMER_FIRED) {
				return;
			}
			// Kept before the success check, so a failed response still reaches rebuildItems as
			// the empty-view data.
			rawResponseData = data;
			ArrayList result = (ArrayList) data;
			// An unsuccessful result clears the list through handleControlData with an empty list,
			// except for a next-page response, which goes on to the paging path.
			if (!ControlHelper.isSuccessResult(result)) {
				if (type != ResponseType.TABLE_LOAD_NEXT_PAGE && type != ResponseType.TABLE_SELECT_ROW) {
					ArrayList<Object> list = new ArrayList<Object>();
					handleControlData(list, this.getCommonMelmeNixDetails().controlType, false, "");
					return;
				}
			}
			AppUtils appUtils = new AppUtils();
			// Header and footer data are refreshed from every response except a next page, so a
			// later page cannot replace them.
			if (type != ResponseType.TABLE_LOAD_NEXT_PAGE) {
				setFooterData(result, appUtils);
			}
			if (type == ResponseType.TABLE_LOAD_NEXT_PAGE) {
				handleLoadMorePagingData(data);
			} else if (type == ResponseType.TABLE_PULL_REFRESH) {
				handlePullRefreshData(data);
			} else if (type == ResponseType.LOAD) {
				setListData(data);
			} else {
				setListData(data);
			}
		} catch (Exception e) {
			Logger2.error(logTag + "#handleApiResponse", e.getMessage());
		}

	}

	/**
	 * Adds a page of rows to the existing list. The page is taken from under the data source key
	 * when one is set, and the top-level paging values are copied onto its first row.
	 * dataRequested is cleared so the next page can be requested, the page is appended and the
	 * list rebuilt. Errors are logged and the current rows stay as they were.
	 */
	public final void handleLoadMorePagingData(Object data) {
		try {
			// Add new data to existing adapter's list and notify it.
			Object resultObj = data;
			if (!isNullOrBlank(getKeyToDataSource())) {
				resultObj = AppUtils.getChildMapDataOrDefault(data, getKeyToDataSource(), ArrayList.class);
				if (resultObj != null && resultObj instanceof ArrayList && ((ArrayList) resultObj).size() > 0) {
					LinkedHashMap<String, Object> pageTyeKeys = AppUtils.retainKeysOf(pagingInfoKeys, (ArrayList) data);
					((LinkedHashMap) ((ArrayList) resultObj).get(0)).putAll(pageTyeKeys);
				}
			} else {
				if (resultObj != null && resultObj instanceof ArrayList && ((ArrayList) resultObj).size() > 0) {
					LinkedHashMap<String, Object> pageTyeKeys = AppUtils.retainKeysOf(pagingInfoKeys, (ArrayList) data);
					((LinkedHashMap) ((ArrayList) resultObj).get(0)).putAll(pageTyeKeys);
				}
			}
			data = resultObj;
			setFirstData(data);
			dataRequested = false;
			if (listCollectionData == null) {
				listCollectionData = new ArrayList();
			}
			appendPageData((ArrayList) data);
			rebuildItems();
		} catch (Exception e) {
			Logger2.error(logTag + "#handleLoadMorePagingData", e.getMessage());
		}
	}

	/**
	 * Replaces all rows after a pull to refresh. The result is taken from under the data source
	 * key when one is set, and paging values are copied onto its first row if that row exists. The
	 * spinner is stopped before the rows are reloaded.
	 */
	public final void handlePullRefreshData(Object data) {
		Object resultObj = data;
		if (!isNullOrBlank(getKeyToDataSource())) {
			resultObj = AppUtils.getChildMapDataOrDefault(data, getKeyToDataSource(), ArrayList.class);
			if (resultObj != null && resultObj instanceof ArrayList) {
				if (((ArrayList) resultObj).size() > 0) {
					LinkedHashMap<String, Object> pageTyeKeys = AppUtils.retainKeysOf(pagingInfoKeys, (ArrayList) data);
					((LinkedHashMap) ((ArrayList) resultObj).get(0)).putAll(pageTyeKeys);
				}
			}
		}
		setFirstData(resultObj);
		refreshLayout.setRefreshing(false);
		if (getListCollectionData() != null) {
			getListCollectionData().clear();
		}
		setData((ArrayList) resultObj);

	}

	/**
	 * The page token comes from ControlHelper.getSuccessMessage. When that token is blank or not
	 * "0", the page is added to originalDataList and its filtered rows to listCollectionData. When
	 * the token is "0" and load more is on, the page's column values are first merged onto the
	 * stored first rows, and then the filtered page is appended.
	 */
	public final void appendPageData(ArrayList<Object> pageData) {
		try {
			if (pageData != null && !pageData.isEmpty()) {
				String pageTokenValue = ControlHelper.getSuccessMessage(pageData);
				if (isNullOrBlank(pageTokenValue) || !"0".equalsIgnoreCase(pageTokenValue)) {
					// With a multiple-selection view set, originalDataList keeps only the newest
					// page rather than all pages.
					if (this.multipleSelectionViewId != null) {
						this.originalDataList.clear();
					}
					this.originalDataList.addAll(pageData);
					ArrayList<Object> filteredList = applySearchFilter(pageData);
					listCollectionData.addAll(filteredList);
				} else if (loadMoreEnabled) {
					if (listCollectionData.size() > 0) {
						LinkedHashMap pageTyeRow = (LinkedHashMap) this.originalDataList.get(0);
						LinkedHashMap firstRow = (LinkedHashMap) listCollectionData.get(0);
						LinkedHashMap newPageRow = (LinkedHashMap) pageData.get(0);
						// Copies the new page's column values onto the stored first rows. The
						// filtered first row receives every column key, with null where the page
						// lacks one; the original first row receives only the keys the page has.
						if (this.columnKeys != null && this.columnKeys.size() > 0) {
							for (String key : this.columnKeys.keySet()) {
								if (newPageRow.containsKey(key)) {
									pageTyeRow.put(key, newPageRow.get(key));
								}
								firstRow.put(key, newPageRow.get(key));
							}
						}
						this.originalDataList.set(0, pageTyeRow);
						listCollectionData.set(0, firstRow);
						ArrayList<Object> filteredPage = applySearchFilter(pageData);
						listCollectionData.addAll(filteredPage);
					}
				}
			}
		} catch (Exception e) {
			Logger2.error(logTag, e.getMessage());
		}
	}

	@Override
	public final void handleControlData(Object object, String message, boolean isSucsess, String uniqueId) {
		setFooterData(object, new AppUtils());
		String controlName = getCommonMelmeNixDetails().controlType;
		if (!isNullOrBlank(controlName) && !controlName.equalsIgnoreCase(message)) {
			if (!ControlHelper.callFragmentHandler(controlName, getCoreFragment())) {
				if (initialVisibility != View.GONE) {
					setVisibility(View.VISIBLE);
				}
				setListData(object);
			}
		} else {
			setListData(object);
		}
	}

	/**
	 * Empty input keeps the current rows, creating the list if it is null, and rebuilds. Input
	 * whose success message is "0" leaves originalDataList empty and rebuilds without copying
	 * anything. Other input becomes both the original and the filtered rows, and firstData is
	 * taken from the filtered result.
	 */
	public void setData(ArrayList<Object> dataSource) {
		originalDataList.clear();
		if (dataSource == null || dataSource.isEmpty()) {
			if (listCollectionData == null) {
				listCollectionData = new ArrayList();
			}
		} else if (!"0".equalsIgnoreCase(ControlHelper.getSuccessMessage(dataSource))) {
			// With no view cache, rows scrolled off screen are not reused without a rebind, so the
			// new data is bound.
			recyclerView.setItemViewCacheSize(0);

			dataRequested = false;
			originalDataList.addAll(dataSource);
			ArrayList<Object> searchFilteredList = applySearchFilter(dataSource);
			// A null list is created fresh and an empty one is replaced by a copy of the filtered
			// rows. A non-empty list keeps its reference and gets its contents replaced.
			if (listCollectionData == null) {
				listCollectionData = new ArrayList<Object>(searchFilteredList);
			} else if (listCollectionData.size() == 0) {
				listCollectionData = (List) searchFilteredList.clone();
			} else {
				listCollectionData.clear();
				listCollectionData.addAll(searchFilteredList);
			}
			setFirstData(searchFilteredList);
		}
		rebuildItems();
	}

	/**
	 * Without a search bar the input is returned unchanged. With one, the filtered rows get back
	 * the page-level values of the original first row: the columnKeys values when that set is
	 * known, otherwise whatever AppUtils.excludeKeysOf returns. originalDataList must already hold
	 * at least one row; every caller fills it first or checks that it is not empty.
	 */
	public final ArrayList<Object> applySearchFilter(ArrayList<Object> dataList) {
		if (searchBar != null && dataList != null) {
			ArrayList<Object> searchFilteredData = searchBar.filterList(dataList);
			// Keep the paging/column values of the original first row on the filtered first row.
			LinkedHashMap origFirstPageData = (LinkedHashMap) originalDataList.get(0);
			LinkedHashMap firtPageData = new LinkedHashMap();
			if (searchFilteredData.size() > 0)
				firtPageData = (LinkedHashMap) searchFilteredData.get(0);

			// When the filter keeps no rows, these values are copied into a map that is then
			// discarded, and the empty list is returned.
			if (this.columnKeys != null && this.columnKeys.size() > 0) {
				for (String key : this.columnKeys.keySet()) {
					if (origFirstPageData.containsKey(key)) {
						firtPageData.put(key, origFirstPageData.get(key));
					}
				}
			} else {
				if (searchFilteredData.size() > 0) {
					LinkedHashMap<String, Object> pageTyeKeys = AppUtils.excludeKeysOf(origFirstPageData, searchFilteredData);
					if (pageTyeKeys != null) {
						firtPageData.putAll(pageTyeKeys);
					}
					searchFilteredData.set(0, firtPageData);
				} else {
					return new ArrayList<Object>();
				}
			}
			return searchFilteredData;
		} else {
			return dataList;
		}
	}

	private void setSectionHeader(boolean set) {
		this.sectionHeaderEnabled = set;
	}

	private void setSectionKey(String sectionKey) {
		this.sectionKey = sectionKey != null ? sectionKey.trim() : null;
	}

	private void setIndexing(boolean indexing) {
		this.indexingEnabled = indexing;
	}

	private void setMultipleSelectionKey(String selectedIdKey) {
		this.multipleSelectionKey = selectedIdKey != null ? selectedIdKey.trim() : null;
	}

	/**
	 * The trimmed id becomes the adapter's radio control id. A non-null id also gives the
	 * adapter's list view a fresh, empty selection map.
	 */
	private void setSingleSelectionViewId(String singleSelectionViewId) {
		this.singleSelectionViewId = singleSelectionViewId;
		listAdapter.radioId = singleSelectionViewId != null ? singleSelectionViewId.trim() : null;
		if (listAdapter.radioId != null) {
			listAdapter.listView.selectedItemsMap = new LinkedHashMap<String, Boolean>();
		}
	}

	/**
	 * The checkbox counterpart of setSingleSelectionViewId: sets the adapter's checkbox id and,
	 * when it is not null, a fresh selection map.
	 */
	private void setMultipleSelectionViewId(String viewId) {
		multipleSelectionViewId = viewId;
		listAdapter.checkboxId = viewId != null ? viewId.trim() : null;
		if (listAdapter.checkboxId != null) {
			listAdapter.listView.selectedItemsMap = new LinkedHashMap<String, Boolean>();
		}
	}

	public void setSelectionViewKeyNameToData(String keyName) {
		this.selectionViewKeyNameToData = keyName;
	}

	/**
	 * Sets both this control's selection key and the adapter's value key; attach passes only the
	 * first of the configured keys.
	 */
	private void setMultiSelectionKeysJSON(String listKeysAsJSONArrayString) {
		multipleSelectionKey = listKeysAsJSONArrayString;
		listAdapter.valueKey = listKeysAsJSONArrayString;
	}

	/**
	 * Wraps the given data under the single key "cit_datasourcekey_pickername" in a new map.
	 */
	public void setPickerDatainList(Object dataSource) {
		this.pickerDataInList = new LinkedHashMap<String, Object>();
		this.pickerDataInList.put("cit_datasourcekey_pickername", dataSource);
	}

	public void setPositionForPickerInList(int positionValue) {

	}

	public void setPositionForMultiSelectionPickerInList(int positionValue) {

	}

	private void setMultipleSelectionSessionKey(String multipleSelectionSessionKey) {
		this.multipleSelectionSessionKey = multipleSelectionSessionKey;
	}

	/**
	 * The empty view is looked up by name in the fragment only after attach has set coreActivity,
	 * and it starts hidden. If the lookup throws, emptyView becomes null. The adapter always
	 * receives whatever emptyView holds at the end.
	 */
	public void setNoRecordsViewId(String emptyViewId) {
		this.noRecordsViewId = emptyViewId != null ? emptyViewId.trim() : null;
		if (this.coreActivity != null && this.noRecordsViewId != null) {
			try {
				this.emptyView = this.coreFragment.findViewByName(this.noRecordsViewId);
				if (this.emptyView != null) {
					this.emptyView.setVisibility(android.view.View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.emptyView = null;
			}
		}
		this.listAdapter.setEmptyView(this.emptyView);
	}

	public void setLoadMoreEnable(boolean enable) {
		loadMoreEnabled = enable;
	}

	/**
	 * Load more follows the token id: a non-blank id turns it on and a blank or null one turns it
	 * off.
	 */
	public void setPageTokenID(String pageTokenId) {
		this.pageTokenId = pageTokenId;
		if (!isNullOrBlank(pageTokenId)) {
			setLoadMoreEnable(true);
		} else {
			setLoadMoreEnable(false);
		}
	}

	public void setCellViewID(String cellViewId) {
		this.cellViewId = cellViewId != null ? cellViewId.trim() : null;
		listAdapter.cellLayoutName = this.cellViewId;
	}

	public String getDataSourceKey() {
		return dataSourceKey;
	}

	@Override
	public String getKeyToDataSource() {
		return dataSourceKey;
	}

	public final void notifyLoadRequested() {
		if (!dataRequested) {
			dataRequested = true;
			ArrayList pageData = new ArrayList();
			if (firstData.size() > 0) {
				pageData.add(firstData);
			} else {
				pageData.add(emptyDataMap);
			}
			this.coreFragment.getControlByName(this.getCommonMelmeNixDetails().controlType);
		}
	}

	/**
	 * Builds the selection output as a JSON array string or a comma-separated string. With
	 * selection keys and no selection view: several keys give an array of the non-empty key values
	 * of every row, and one key gives those values joined by commas. With a selection view, only
	 * rows whose selected flag is truthy are output, and an empty selection set gives "[]".
	 * Without keys and without a selection view, every non-empty value of every row is output. A
	 * JSONException leaves the array built so far.
	 */
	public String getSelectedOutputData() {
		JSONArray task_array = new JSONArray();
		try {
			// Order of contents saved depend on the order of retrieved json
			// response.
			if (this.multiSelectionKeys != null && !this.multiSelectionKeys.isEmpty()) {
				// Check if single/multi selection view ids set or not here.
				if (this.singleSelectionViewId == null && this.multipleSelectionViewId == null) {
					String tmpStr = "";
					if (this.multiSelectionKeys.size() > 1) {
						for (int t = 0; this.listCollectionData.size() > t; t++) {
							Map res_aa = (Map) this.listCollectionData.get(t);
							JSONObject task_json = new JSONObject();
							for (String outputKey : this.multiSelectionKeys) {
								outputKey = outputKey.trim();
								if (res_aa.get(outputKey) != null && !res_aa.get(outputKey).toString().equalsIgnoreCase("")) {
									task_json.put(outputKey, res_aa.get(outputKey));
								}
							}
							if (task_json.length() != 0)
								task_array.put(task_json);
						}
						return task_array.toString();
					} else {
						// With rows id=3 and id=5 and the single key "id", tmpStr becomes "3,5,"
						// and the trailing comma is cut to give "3,5". No values give "".
						for (int t = 0; this.listCollectionData.size() > t; t++) {
							Map res_aa = (Map) this.listCollectionData.get(t);
							JSONObject task_json = new JSONObject();
							for (String outputKey : this.multiSelectionKeys) {
								outputKey = outputKey.trim();
								if (res_aa.get(outputKey) != null && !res_aa.get(outputKey).toString().equalsIgnoreCase("")) {
									tmpStr = tmpStr + res_aa.get(outputKey) + ",";
								}
							}
						}
						if (tmpStr.isEmpty()) {
							return tmpStr;
						}
						return tmpStr.substring(0, tmpStr.length() - 1);
					}
				} else if (this.selectedItemsMap == null || this.selectedItemsMap.isEmpty()) {
					return task_array.toString();
				} else {
					for (int t = 0; this.listCollectionData.size() > t; t++) {
						Map res_aa = (Map) this.listCollectionData.get(t);
						JSONObject task_json = new JSONObject();
						if (this.selectionViewKeyNameToData != null && res_aa.containsKey(this.selectionViewKeyNameToData) && AppUtils.isTruthy(res_aa.get(this.selectionViewKeyNameToData).toString())) {
							for (String outputKey : this.multiSelectionKeys) {
								outputKey = outputKey.trim();
								if (res_aa.get(outputKey) != null && !res_aa.get(outputKey).toString().equalsIgnoreCase("")) {
									task_json.put(outputKey, res_aa.get(outputKey));
								}
							}
							if (task_json.length() != 0)
								task_array.put(task_json);
						}
					}
				}
			} else if (this.singleSelectionViewId == null && this.multipleSelectionViewId == null) {
				for (int t = 0; this.listCollectionData.size() > t; t++) {
					Map res_aa = (Map) this.listCollectionData.get(t);
					JSONObject task_json = new JSONObject();
					Set set = res_aa.keySet();
					for (Object key : set) {
						if (res_aa.get(key) != null && !res_aa.get(key).toString().equalsIgnoreCase("")) {
							task_json.put(key.toString(), res_aa.get(key));
						}
					}
					if (task_json.length() != 0)
						task_array.put(task_json);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return task_array.toString();
	}

	public String getHbDeleteConfirmationTitle() {
		return hbDeleteConfirmationTitle;
	}

	public void setHbDeleteConfirmationTitle(String hbDeleteConfirmationTitle) {
		this.hbDeleteConfirmationTitle = hbDeleteConfirmationTitle != null ? hbDeleteConfirmationTitle.trim() : null;
		isNullOrBlank(this.hbDeleteConfirmationTitle);
	}

	private String getChangeTablePropertySortingKey() {
		return changeTablePropertySortingKey;
	}

	// Set value false for descending order sort.
	private boolean getSortingOrderAscending() {
		return sortingOrderAscending;
	}

	private void setChangeTablePropertySortingKey(String sortingKey) {
		this.changeTablePropertySortingKey = sortingKey;
	}

	private void setSortingOrderAscending(boolean ascendingOrder) {
		this.sortingOrderAscending = ascendingOrder;
	}

	private void setFastScrolling(boolean fastScroller) {
		this.fastScrolling = fastScroller;
	}

	private void setSortingEnable(boolean sorting) {
		this.sortingEnabled = sorting;
	}

	private void setSortingKey(String sortingKey) {
		this.sortingKey = sortingKey != null ? sortingKey.trim() : null;
	}

	public void setSwipeHeight(int swipeHeight) {
		this.swipeHeight = swipeHeight;
	}

	public int getSwipeHeight() {
		return swipeHeight;
	}

	/**
	 * The adapter key changes only for a non-blank value, so a blank one leaves the adapter's
	 * previous key in place.
	 */
	private void setHbSwipeDeleteEnableKey(String hbSwipeDeleteEnableKey) {
		this.hbSwipeDeleteEnableKey = hbSwipeDeleteEnableKey;
		if (!isNullOrBlank(hbSwipeDeleteEnableKey)) {
			listAdapter.swipeDeleteKey = this.hbSwipeDeleteEnableKey;
		}
	}

	public String getHbSwipeDeleteEnableKey() {
		return hbSwipeDeleteEnableKey;
	}

	public void setHeaderViewKeyToDataSource(String headerViewKeyToDataSource) {
		this.headerViewKeyToDataSource = headerViewKeyToDataSource;
	}

	public void setFooterViewKeyToDataSource(String footerViewKeyToDataSource) {
		this.footerViewKeyToDataSource = footerViewKeyToDataSource;
	}

	public void setFooterViewName(String footerViewName) {
		this.footerViewName = footerViewName != null ? footerViewName.trim() : null;
		listAdapter.footerLayoutName = this.footerViewName;
	}

	public void setHeaderViewName(String headerViewName) {
		this.headerViewName = headerViewName != null ? headerViewName.trim() : null;
		listAdapter.headerLayoutName = this.headerViewName;
	}

	/**
	 * Only a page token value of "1" changes anything; other or missing values leave the rows as
	 * they are. With load more on, one "page_tye" marker is kept just before a trailing
	 * "footer_type" or at the end. Example: [header_type, r1, r2, footer_type] becomes
	 * [header_type, r1, r2, page_tye, footer_type]. With load more off, a trailing loader marker,
	 * or one just before the footer, is removed.
	 */
	public final void updatePageTokenRow() {
		if (this.listCollectionData == null || this.listCollectionData.isEmpty() || isNullOrBlank(pageTokenId)) {
		} else {
			String pageTokenValue = firstData.get(pageTokenId) == null ? null : String.valueOf(firstData.get(pageTokenId));
			if (pageTokenValue == null || isNullOrBlank(pageTokenValue)) {
			} else if (pageTokenValue.equalsIgnoreCase("1")) {
				if (loadMoreEnabled) {
					try {
						// Checks the entry before the footer first, so a list that already has the
						// loader row before its footer is not given a second one.
						if (displayItems.get(displayItems.size() - 1) instanceof String
								&& displayItems.get(displayItems.size() - 1).toString().equals("footer_type")) {
							if (!displayItems.get(displayItems.size() - 2).toString().equalsIgnoreCase("page_tye")) {
								displayItems.add(displayItems.size() - 1, "page_tye");
								return;
							}
						}
						if (!displayItems.get(displayItems.size() - 1).toString().equalsIgnoreCase("page_tye")) {
							if (displayItems.size() > 1) {
								if (!displayItems.get(displayItems.size() - 2).toString().equalsIgnoreCase("page_tye")) {
									displayItems.add("page_tye");
									return;
								}
							}
							displayItems.add("page_tye");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					try {
						if (displayItems.isEmpty()) {
							// do nothing.
						} else if (displayItems.get(displayItems.size() - 1) instanceof String) {
							String temp = String.valueOf(displayItems.get(displayItems.size() - 1));
							if (temp.equalsIgnoreCase("page_tye")) {
								displayItems.remove(displayItems.size() - 1);
							} else if (temp.equalsIgnoreCase("footer_type")) {
								if (displayItems.get(displayItems.size() - 2).toString().equalsIgnoreCase("page_tye")) {
									displayItems.remove(displayItems.size() - 2);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Keeps exactly one "header_type" at index 0 and one "footer_type" at the end while the
	 * matching layout names are set, and removes them when not. Because it checks before adding,
	 * repeated calls change nothing.
	 */
	public final void updateHeaderFooterRows() {
		try {
			if (this.headerViewName != null) {
				if (this.displayItems.isEmpty()
						|| !this.displayItems.get(0).toString().equalsIgnoreCase("header_type")) {
					this.displayItems.add(0, "header_type");
				}
			} else if (!this.displayItems.isEmpty()
					&& this.displayItems.get(0).toString().equalsIgnoreCase("header_type")) {
				this.displayItems.remove(0);
			}
			if (this.footerViewName != null) {
				if (this.displayItems.isEmpty()
						|| !this.displayItems.get(this.displayItems.size() - 1).toString().equalsIgnoreCase("footer_type")) {
					this.displayItems.add("footer_type");
				}
			} else if (!this.displayItems.isEmpty()
					&& this.displayItems.get(this.displayItems.size() - 1).toString().equalsIgnoreCase("footer_type")) {
				this.displayItems.remove(this.displayItems.size() - 1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With a header layout and a header data key, headerRowData becomes the child data under that
	 * key, reduced to its first element when it is a list; non-empty input must be an ArrayList.
	 * Otherwise it becomes the first element of the whole input, or the input itself when it is
	 * not a non-empty list.
	 */
	public final void setHeaderData(Object data) {
		if ((!isNullOrBlank(headerViewName)
				&& (headerViewKeyToDataSource != null && !isNullOrBlank(headerViewKeyToDataSource)))) {
			if (data != null
					&& !((ArrayList) data).isEmpty()) {
				Object resultObj = AppUtils.getChildMapData(data, headerViewKeyToDataSource);
				if (resultObj != null && resultObj instanceof ArrayList) {
					if (((ArrayList) resultObj).size() > 0) {
						resultObj = ((ArrayList) resultObj).get(0);
					}
				}
				listAdapter.headerRowData = resultObj;
			}

		} else {
			if (data != null && data instanceof ArrayList) {
				if (((ArrayList) data).size() > 0) {
					data = ((ArrayList) data).get(0);
				}
			}
			listAdapter.headerRowData = data;
		}

	}

	public final void setFooterData(Object data, AppUtils appUtils) {
		// The header data is updated first, so every footer update also refreshes the header from
		// the same response.
		setHeaderData(data);
		if ((!isNullOrBlank(footerViewName))
				&& (footerViewKeyToDataSource != null && !isNullOrBlank(footerViewKeyToDataSource))) {
			if (data != null
					&& !((ArrayList) data).isEmpty()) {
				Object resultObj = AppUtils.getChildMapData(data,
						footerViewKeyToDataSource);
				if (resultObj != null && resultObj instanceof ArrayList) {
					if (((ArrayList) resultObj).size() > 0) {
						resultObj = ((ArrayList) resultObj).get(0);
					}
				}
				listAdapter.footerRowData = resultObj;
			}

		} else {
			if (data != null && data instanceof ArrayList) {
				if (((ArrayList) data).size() > 0) {
					data = ((ArrayList) data).get(0);
				}
			}
			listAdapter.footerRowData = data;
		}
	}

	/**
	 * Turns a view inside a row into that row's data index. Sectioned lists use
	 * position/of/item/data, the index in listCollectionData; flat lists use position/of/item,
	 * which rebuildItems sets to the same index. The result is -1 when the view is in no row or
	 * the row has no adapter position.
	 */
	public final int getPositionOfItem(HBImageView hbImageView) {
		RecyclerView.ViewHolder vh = recyclerView.findContainingViewHolder(hbImageView);
		if (vh != null) {
			int positionOfItem = vh.getAdapterPosition();
			if (positionOfItem != -1) {
				LinkedHashMap cellData = (LinkedHashMap) getListAdapter().dataList.get(positionOfItem);

				if (sectionHeaderEnabled && !isNullOrBlank(getSectionKey())) {
					positionOfItem = (Integer) cellData.get("position/of/item/data");
				} else {
					positionOfItem = (Integer) cellData.get("position/of/item");
				}
			}
			return positionOfItem;
		} else {

			return -1;
		}
	}

	public void setDynamicHeight(boolean dynamicHeight) {
		this.dynamicHeight = dynamicHeight;
	}

	public void setAnimationRequired(boolean animationRequired) {
		listAdapter.animationEnabled = (animationRequired);
	}

	public void setAnimationType(AnimationType animationType) {
		this.animationType = animationType;
		listAdapter.animationType = animationType;
	}

	public AnimationType getAnimationType() {
		return animationType;
	}

	public void setAnimationDuration(float duration) {
		// Seconds to milliseconds; for example 0.25 becomes 250.
		long animDuration = (long) (duration * 1000);
		listAdapter.animationDuration = animDuration;
	}

	public String getSingleSelectionViewId() {
		return singleSelectionViewId;
	}

	public String getMultipleSelectionKey() {
		return multipleSelectionKey;
	}

	public String getMultipleSelectionSessionKey() {
		return multipleSelectionSessionKey;
	}

	@Override
	public ArrayList<Object> getListCollectionData() {
		return (ArrayList<Object>) listCollectionData;
	}

	public LinkedHashMap<String, Integer> getMapCellId() {
		return mapCellId;
	}

	public ArrayList<Object> getOriginalDataList() {
		return originalDataList;
	}

	public LinkedHashMap<String, Object> getPickerDataInList() {
		return pickerDataInList;
	}

	public String getSectionHeaderViewID() {
		return sectionHeaderViewId;
	}

	public String getSectionKey() {
		return sectionKey;
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	public int getmOddNumberTableCellBackgroundColor() {
		return oddRowBgColor;
	}

	public int getmEvenNumberTableCellBackgroundColor() {
		return evenRowBgColor;
	}

	public int getmOddNumberTableCellBackgroundImage() {
		return oddRowBgImage;
	}

	public int getmEvenNumberTableCellBackgroundImage() {
		return evenRowBgImageRes;
	}

	public void setmOddNumberTableCellBackgroundColor(int color) {
		oddRowBgColor = color;
	}

	public void setmEvenNumberTableCellBackgroundColor(int color) {
		evenRowBgColor = color;
	}

	/**
	 * A non-null name is resolved to a drawable resource id through the activity, so it needs
	 * attach to have run; a null name resets the field to -1.
	 */
	public void setmOddNumberTableCellBackgroundImage(String imageName) {
		if (imageName != null) {
			oddRowBgImage = ResourceHelper.getDrawableResource(coreActivity, imageName);
		} else {
			oddRowBgImage = -1;
		}
	}

	public void setmEvenNumberTableCellBackgroundImage(String imageName) {
		if (imageName != null) {
			evenRowBgImageRes = ResourceHelper.getDrawableResource(coreActivity, imageName);
		} else {
			evenRowBgImageRes = -1;
		}
	}

	public String getmPageLoadInteractionViewId() {
		return pageLoadViewIdAttr;
	}

	public String getCellViewId() {
		return cellViewId;
	}

	public String getNoRecordsViewId() {
		return noRecordsViewId;
	}

	public String getMultiSelectionViewId() {
		return multipleSelectionViewId;
	}

	public String getMultiSelectionKeysJSON() {
		return getMultipleSelectionKey();
	}

	public String getHeaderViewName() {
		return headerViewName;
	}

	public String getFooterViewName() {
		return footerViewName;
	}

	public int getSectionIndexHighlightedBarColor() {
		return sectionIndexHighlightedBarColor;
	}

	public void setSectionIndexHighlightedBarColor(
			int sectionIndexHighlightedBarColor) {
		this.sectionIndexHighlightedBarColor = sectionIndexHighlightedBarColor;
	}

	public int getSectionIndexBackgroundColor() {
		return sectionIndexBackgroundColor;
	}

	public void setSectionIndexBackgroundColor(int sectionIndexBackgroundColor) {
		this.sectionIndexBackgroundColor = sectionIndexBackgroundColor;
	}

	public int getSectionIndexTextColor() {
		return sectionIndexTextColor;
	}

	public void setSectionIndexTextColor(int sectionIndexTextColor) {
		this.sectionIndexTextColor = sectionIndexTextColor;
	}

	/**
	 * Creates the adapter on first use if it is null; the constructor normally has already made
	 * it.
	 */
	public CITListViewAdapter getListAdapter() {
		if (listAdapter == null)
			listAdapter = new CITListViewAdapter(this);
		return listAdapter;
	}

	@Override
	public int getSelectedRowItemPosition() {
		return selectedRowItemPosition;
	}

	@Override
	public void setSelectedRowItemPosition(int selectedRowItemPosition) {
		this.selectedRowItemPosition = selectedRowItemPosition;
	}

	/**
	 * Notifies the adapter so any page-loader row already shown takes the new colour.
	 */
	private void setLoadMoreBackgroundColor(int color) {
		this.listAdapter.loadMoreBackgroundColor = color;
		this.listAdapter.notifyDataSetChanged();
	}

	private void setSectionHeaderViewID(String view) {
		this.sectionHeaderViewId = view != null ? view.trim() : null;
		listAdapter.sectionLayoutName = sectionHeaderViewId;
	}

	public void setInteractionNeedForPageLoad(boolean needInteractionForPageLoad) {
		this.listAdapter.loadMoreInteractive = needInteractionForPageLoad;
	}

	/**
	 * Only "YES", in any letter case, turns the flag on; null, blank and any other text turn it
	 * off.
	 */
	public void setAnimateToBack(String enabled) {
		if (!isNullOrBlank(enabled)
				&& enabled.equalsIgnoreCase("YES")) {
			animateToBack = true;
		} else {
			animateToBack = false;
		}
	}

	public void setAnimateToRight(String enabled) {
		if (!isNullOrBlank(enabled)
				&& enabled.equalsIgnoreCase("YES")) {
			animateToRight = true;
		} else {
			animateToRight = false;
		}
	}

	public boolean getAttrAnimateToRight() {
		return animateToRight;
	}

	public boolean getAttrAnimateToBack() {
		return animateToBack;
	}

	public void setFixedHeader(boolean fixedHeader) {
		this.fixedHeader = fixedHeader;
	}

	private void setSectionHeaderSingleCharacter(boolean singleChar) {
		this.sectionHeaderSingleCharacter = singleChar;
	}

	/**
	 * A missing name, or a lookup that throws, gives -1. Either way the adapter receives the
	 * resulting id.
	 */
	private void setSectionHeaderBgImage(String name) {
		name = name != null ? name.trim() : null;
		try {
			if (name != null) {
				this.sectionHeaderBgImageResId = ResourceHelper.getDrawableResource(
						coreActivity, name);
			} else {
				this.sectionHeaderBgImageResId = -1;
			}
		} catch (Exception e) {
			this.sectionHeaderBgImageResId = -1;
		}
		listAdapter.sectionBackgroundRes = sectionHeaderBgImageResId;
	}

	public void setRowControlDetails(ControlRegistry cellSection) {

	}

	public ControlRegistry getRowControlDetails() {
		return null;
	}

	/**
	 * refreshLayout is created in attach, so this can only be called after it.
	 */
	public void setPullRefreshEnable(boolean enable) {
		refreshLayout.setEnabled(enable);
	}

	@Override
	public void setSelectionNavigation(boolean enabled) {

	}

	public void setNotify(boolean enabled) {

	}

	@Override
	public final boolean supportsMultiValue() {
		return false;
	}

	public ListItemControlListener getListItemControlListner() {
		return null;
	}

	/**
	 * Anything other than an ArrayList leaves firstData as it was. An empty list resets it to an
	 * empty map, and otherwise it holds the result of FileNameUtils.cloneObject for the first row.
	 */
	private void setFirstData(Object obj) {
		if (obj != null && obj instanceof ArrayList) {
			ArrayList result = (ArrayList) obj;
			if (result.size() > 0) {
				firstData = (LinkedHashMap) FileNameUtils.cloneObject(result.get(0));
			} else {
				firstData = new LinkedHashMap<String, Object>();
			}

		}
	}

	public void setDataSourceKey(String responseParsingKey) {
		this.dataSourceKey = responseParsingKey != null ? responseParsingKey.trim() : null;
	}

	@Override
	public final void onRefresh() {
		// Gives the fragment's refresh holder this control's refresh layout, so the fragment can
		// reach the spinner while the refresh runs.
		this.coreFragment.getRefreshHolder().refreshLayout = this.refreshLayout;
		new ArrayList<Object>();
		this.coreFragment.getControlByName(this.getCommonMelmeNixDetails().controlType);
	}

	@Override
	public final void attach(CITCoreActivity activity,
			CITCoreFragment coreFragment) {
		RelativeLayout.LayoutParams relParams;
		this.coreActivity = activity;
		this.coreFragment = coreFragment;

		// Resolved from the raw attribute value; the resolved cell name is stored only later,
		// through setCellViewID.
		this.cellViewResId = ResourceHelper.getLayoutResource(activity, this.cellViewIdAttr);
		CITCoreFragment fragment = this.coreFragment;
		this.activity = activity;

		// Pull Refresh Layout
		this.refreshLayout = new PullRefreshLayout(this.activity);
		relParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.refreshLayout.setLayoutParams(relParams);
		this.refreshLayout.setId(this.refreshViewId);
		this.refreshLayout.setColorSchemeColors(Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.DKGRAY, Color.MAGENTA);
		this.refreshLayout.setOnRefreshListener(this);

		// Recyclerview
		this.recyclerView = new RecyclerView(this.activity);
		// A dynamic-height list wraps its content and turns off nested scrolling, so an enclosing
		// scroll container scrolls it. onTouchEvent also stops blocking parent interception in
		// this mode.
		if (this.dynamicHeight) {
			relParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			this.recyclerView.setLayoutParams(relParams);
			this.recyclerView.setNestedScrollingEnabled(false);
		} else {
			relParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			this.recyclerView.setLayoutParams(relParams);
		}

		this.refreshLayout.addView(this.recyclerView);
		this.addView(this.refreshLayout);
		this.recyclerView.setClickable(true);
		this.recyclerView.setFocusable(true);
		this.recyclerView.setFocusableInTouchMode(true);
		this.recyclerView
				.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

		// FastScroller
		this.fastScroller = new FastScroller(this.activity);
		relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relParams.addRule(RelativeLayout.ALIGN_TOP, this.refreshViewId);
		float densityPixels = this.activity.getResources().getDisplayMetrics().densityDpi;
		// Converts dp to px with densityDpi / 160. The default margin of 8 becomes 24 px at 480
		// dpi; the field is overwritten with the pixel value.
		float densityFactor = densityPixels / 160.0F;
		rightMarginPx = Math.round(this.rightMarginPx * densityFactor);

		int topMarginInDp = 10;
		// The top and bottom margins are 10 dp each, which is 30 px at 480 dpi.
		int topMarginInPx = Math.round(topMarginInDp * densityFactor);
		relParams.setMargins(0, topMarginInPx, rightMarginPx, topMarginInPx); // left,top,right,bottom
		this.addView(this.fastScroller, relParams);
		this.fastScroller.setRecyclerView(this.recyclerView);
		this.fastScrollerLayoutId = ResourceHelper.getLayoutResource(activity, "recyclerview_fast_scroller");
		this.fastScrollerBubbleId = ResourceHelper.getViewId(this.activity, "fastscroller_bubble");
		int handleId = ResourceHelper.getViewId(this.activity, "fastscroller_handle");

		this.fastScroller.setupViews(this.fastScrollerLayoutId,
				this.fastScrollerBubbleId, handleId, activity);

		// A colour that cannot be resolved falls back to -1. Colours whose attribute is absent
		// keep the int default of 0 when they are passed to the fast scroller below.
		if (this.sectionIndexHighlightedBarColorAttr != null) {
			int selectedIndicatorColor = -1;
			try {
				selectedIndicatorColor = ResourceHelper.getColorFromName(
						this.activity, -1, this.sectionIndexHighlightedBarColorAttr);
			} catch (Exception e) {
			}
			setSectionIndexHighlightedBarColor(selectedIndicatorColor);
		}
		if (this.sectionIndexBackgroundColorAttr != null) {
			int indexBarColor = -1;
			try {
				indexBarColor = ResourceHelper.getColorFromName(
						this.activity, -1, this.sectionIndexBackgroundColorAttr);
			} catch (Exception e) {
			}
			setSectionIndexBackgroundColor(indexBarColor);
		}
		if (this.sectionIndexTextColorAttr != null) {
			int textColor = -1;
			try {
				textColor = ResourceHelper.getColorFromName(
						this.activity, -1, this.sectionIndexTextColorAttr);
			} catch (Exception e) {
			}
			setSectionIndexTextColor(textColor);
		}
		this.fastScroller.setColors(getSectionIndexHighlightedBarColor(),
				getSectionIndexTextColor(), getSectionIndexBackgroundColor());

		if (this.oddRowBgColorAttr != null) {
			int oddRowBgColor = -1;
			try {
				oddRowBgColor = ResourceHelper.getColorFromName(this.activity, -1, this.oddRowBgColorAttr);
			} catch (Exception e) {
			}
			setmOddNumberTableCellBackgroundColor(oddRowBgColor);
		}
		if (this.evenRowBgColorAttr != null) {
			int evenRowBgColor = -1;
			try {
				evenRowBgColor = ResourceHelper.getColorFromName(this.activity, -1, this.evenRowBgColorAttr);
			} catch (Exception e) {
			}
			setmEvenNumberTableCellBackgroundColor(evenRowBgColor);
		}

		if (this.oddRowBgImageAttr != null) {
			String oddRowBackgroundImage = v0_2.g(
					this.activity, this.oddRowBgImageAttr);
			setmOddNumberTableCellBackgroundImage(oddRowBackgroundImage);
		}
		if (this.evenRowBgImageAttr != null) {
			String evenRowBackgroundImage = v0_2.g(
					this.activity, this.evenRowBgImageAttr);
			setmEvenNumberTableCellBackgroundImage(evenRowBackgroundImage);
		}

		String cellViewIdFromXml = v0_2.g(this.activity,
				this.cellViewIdAttr);
		setCellViewID(cellViewIdFromXml);

		String noRecordsViewIdFromXml = v0_2.g(
				this.activity, this.noRecordsViewIdAttr);
		setNoRecordsViewId(noRecordsViewIdFromXml);
		// Pull to refresh starts disabled; setPullRefreshEnable turns it on.
		setPullRefreshEnable(false);

		String headerViewNameFromXml = v0_2.g(this.activity,
				this.headerViewIdAttr);
		setHeaderViewName(headerViewNameFromXml);

		String footerViewNameFromXml = v0_2.g(this.activity,
				this.footerViewIdAttr);
		setFooterViewName(footerViewNameFromXml);
		setPageTokenID(v0_2.g(this.activity, this.pageTokenIdAttr));
		setMultipleSelectionKey(v0_2.g(this.activity,
				this.multipleSelectionKeysAttr));
		setMultipleSelectionSessionKey(v0_2.g(this.activity,
				this.multipleSelectionSessionKeyAttr));

		setSingleSelectionViewId(v0_2.g(this.activity,
				this.singleSelectionViewIdAttr));

		setMultipleSelectionViewId(v0_2.g(this.activity,
				this.multipleSelectionViewIdAttr));

		// A leading "@" is dropped before the name lookup, so "@brand_bg" is looked up as
		// "brand_bg". The colour falls back to fully transparent when the lookup fails.
		if (this.loadMoreBackgroundColorAttr != null && this.loadMoreBackgroundColorAttr.startsWith("@")) {
			this.loadMoreBackgroundColorAttr = this.loadMoreBackgroundColorAttr.substring(1);// remove the first char from attrib.
		}
		int loadMoreBgColorInt = Color.parseColor("#00000000");
		try {
			loadMoreBgColorInt = ResourceHelper.getColorFromName(this.activity, loadMoreBgColorInt,
					this.loadMoreBackgroundColorAttr);
		} catch (Exception e) {
		}
		setLoadMoreBackgroundColor(loadMoreBgColorInt);

		setSortingKey(v0_2.g(this.activity, this.sortingKeyAttr));
		setSectionHeaderViewID(v0_2.g(this.activity,
				this.sectionHeaderViewIdAttr));
		setSectionHeaderBgImage(v0_2.g(this.activity,
				this.sectionHeaderBgImageAttr));

		if (this.sectionHeaderColorAttr != null && this.sectionHeaderColorAttr.startsWith("@")) {
			this.sectionHeaderColorAttr = this.sectionHeaderColorAttr
					.substring(1);// remove the first char from attrib.
		}

		setSectionKey(v0_2.g(this.activity, this.sectionKeyAttr));
		setIndexing(this.indexingAttr);
		setFastScrolling(this.fastScrollAttr);
		// Dimension resources are turned into pixels only when they are non-zero, so missing ones
		// keep 0. The divider colour falls back to 0 when it cannot be resolved.
		if (this.dividerStyle != 1) {
			if (dividerHeightAttr != 0)
				this.dividerHeightPx = (int) getResources().getDimension(dividerHeightAttr);
			if (dividerInsetLeftAttr != 0)
				this.dividerInsetLeftPx = (int) getResources()
						.getDimension(dividerInsetLeftAttr);

			if (dividerInsetRightAttr != 0)
				this.dividerInsetRightPx = (int) getResources()
						.getDimension(dividerInsetRightAttr);

			if (this.dividerAttr != null && this.dividerAttr.startsWith("@")) {
				this.dividerAttr = this.dividerAttr.substring(1);// remove the first char from attrib.
			}
			int dividerColorInt = 0;
			try {
				dividerColorInt = ResourceHelper.getColorFromName(this.activity, 0, this.dividerAttr);
			} catch (Exception e) {
			}
			this.dividerColor = dividerColorInt;
			updateItemDecoration();
		}
		// "id,name" is split into ["id", "name"]; only the first key becomes the selection key and
		// the adapter value key. Spaces around the parts are not removed here;
		// getSelectedOutputData trims each key when it uses it. Any failure leaves the keys unset.
		if (!TextUtils.isEmpty(this.getMultiSelectionKeysJSON())) {
			try {
				this.getMultiSelectionKeysJSON();
				String newvar = this.getMultiSelectionKeysJSON().trim();
				String viewValues[] = newvar.split(",");
				ArrayList<String> multipleSelectionKeysNames = new ArrayList<>(
						Arrays.asList(viewValues));
				this.multiSelectionKeys = multipleSelectionKeysNames;
				this.multiSelectionKeyList = multipleSelectionKeysNames;
				String keyForMultipleSelection = multipleSelectionKeysNames
						.get(0);
				this.setMultiSelectionKeysJSON(keyForMultipleSelection);
			} catch (Exception ex) {
			}
		}
		// Used as the package name when looking up layouts by name with getIdentifier below.
		this.listAdapter.packageName = this.activity.getPackageName();

		// Inflate the cell, section, header, footer and empty views and collect their controls.
		CITListViewAdapter adapter = this.listAdapter;
		adapter.hostActivityRef = activity;
		adapter.hostActivity = activity;
		adapter.hostFragment = fragment;
		fragment.getControlByName(adapter.listView.getCommonMelmeNixDetails().controlType);
		// The main cell is inflated once here and cached under its layout id, so rebuildItems does
		// not inflate it again.
		int cellLayoutId = adapter.hostActivityRef.getResources().getIdentifier(adapter.cellLayoutName, "layout", adapter.packageName);
		View cellView = LayoutInflater.from(adapter.hostActivityRef).inflate(cellLayoutId, null, false);
		CellInflater cellInflater = new CellInflater(adapter.hostActivity, adapter.hostFragment);
		cellInflater.parentControlName = adapter.listView.getCommonMelmeNixDetails().controlType;
		adapter.itemSection = cellInflater.inflate(adapter.cellLayoutName, cellView, adapter.hostFragment);
		adapter.cellSectionsById.put(cellLayoutId, adapter.itemSection);
		// A radio selection view takes precedence over a checkbox. Its control's key names the row
		// field that holds the selected flag, with "is_muliple_selected_key" as the fallback, and
		// that name becomes selectionViewKeyNameToData.
		String radioId = adapter.radioId;
		if (radioId != null && !isNullOrBlank(radioId)) {
			PickerOption selectionOption = adapter.itemSection.controlsByName.get(adapter.radioId);
			if (selectionOption != null) {
				String selectionKey = selectionOption.key;
				if (selectionKey != null && !isNullOrBlank(selectionKey)) {
					adapter.selectedKey = selectionKey;
				} else {
					adapter.selectedKey = "is_muliple_selected_key";
				}
				adapter.listView.setSelectionViewKeyNameToData(adapter.selectedKey);
			}
		} else {
			String checkboxId = adapter.checkboxId;
			if (checkboxId != null && !isNullOrBlank(checkboxId)) {
				PickerOption selectionOption = adapter.itemSection.controlsByName.get(adapter.checkboxId);
				if (selectionOption != null) {
					String selectionKey = selectionOption.key;
					if (selectionKey != null && !isNullOrBlank(selectionKey)) {
						adapter.selectedKey = selectionKey;
					} else {
						adapter.selectedKey = "is_muliple_selected_key";
					}
					adapter.listView.setSelectionViewKeyNameToData(adapter.selectedKey);
				}
			}
		}
		// A section header registry is inflated only when both a section layout and a section key
		// are set.
		if (!isNullOrBlank(adapter.sectionLayoutName) && !isNullOrBlank(adapter.listView.getSectionKey())) {
			int sectionLayoutId = adapter.hostActivityRef.getResources().getIdentifier(adapter.sectionLayoutName, "layout", adapter.packageName);
			View sectionView = LayoutInflater.from(adapter.hostActivityRef).inflate(sectionLayoutId, null, false);
			CellInflater sectionInflater = new CellInflater(adapter.hostActivity, adapter.hostFragment);
			sectionInflater.parentControlName = adapter.listView.getCommonMelmeNixDetails().controlType;
			adapter.sectionHeaderSection = sectionInflater.inflate(adapter.sectionLayoutName, sectionView, adapter.hostFragment);
		}
		if (!isNullOrBlank(adapter.headerLayoutName)) {
			int headerLayoutId = adapter.hostActivityRef.getResources().getIdentifier(adapter.headerLayoutName, "layout", adapter.packageName);
			View headerView = LayoutInflater.from(adapter.hostActivityRef).inflate(headerLayoutId, null, false);
			// The header layout's view key becomes headerViewKeyToDataSource, which setHeaderData
			// uses to pick the header's data out of a response.
			String headerKeyToDataSource = ControlHelper.getViewKey(headerView);
			adapter.listView.setHeaderViewKeyToDataSource(headerKeyToDataSource);
			CellInflater headerInflater = new CellInflater(adapter.hostActivity, adapter.hostFragment);
			headerInflater.parentControlName = adapter.listView.getCommonMelmeNixDetails().controlType;
			adapter.headerSection = headerInflater.inflate(adapter.headerLayoutName, headerView, adapter.hostFragment);
		}
		if (!isNullOrBlank(adapter.footerLayoutName)) {
			int footerLayoutId = adapter.hostActivityRef.getResources().getIdentifier(adapter.footerLayoutName, "layout", adapter.packageName);
			View footerView = LayoutInflater.from(adapter.hostActivityRef).inflate(footerLayoutId, null, false);
			String footerKeyToDataSource = ControlHelper.getViewKey(footerView);
			adapter.listView.setFooterViewKeyToDataSource(footerKeyToDataSource);
			CellInflater footerInflater = new CellInflater(adapter.hostActivity, adapter.hostFragment);
			footerInflater.parentControlName = adapter.listView.getCommonMelmeNixDetails().controlType;
			adapter.footerSection = footerInflater.inflate(adapter.footerLayoutName, footerView, adapter.hostFragment);
		}
		// A ViewGroup empty view has its child controls collected. A single empty view is put into
		// a new registry as the fragment's control for the no-records id.
		if (adapter.emptyView != null) {
			CellInflater emptyInflater = new CellInflater(adapter.hostActivity, adapter.hostFragment);
			emptyInflater.parentControlName = adapter.listView.getCommonMelmeNixDetails().controlType;
			View adapterEmptyView = adapter.emptyView;
			if (adapterEmptyView instanceof ViewGroup) {
				adapter.emptySection = emptyInflater.inflateGroup((ViewGroup) adapterEmptyView);
			} else {
				adapter.emptySection = new ControlRegistry();
				PickerOption emptyOption = adapter.hostFragment.getControlByName(adapter.listView.getNoRecordsViewId());
				ControlRegistry emptyRegistry = adapter.emptySection;
				String noRecordsId = adapter.listView.getNoRecordsViewId();
				if (emptyRegistry.controlsByName == null) {
					emptyRegistry.controlsByName = new LinkedHashMap<>();
				}
				emptyRegistry.controlsByName.put(noRecordsId, emptyOption);
				ControlRegistry emptyRegistryList = adapter.emptySection;
				if (emptyRegistryList.controlList == null) {
					emptyRegistryList.controlList = new ArrayList<>();
				}
				emptyRegistryList.controlList.add(emptyOption);
			}
		}

		this.recyclerView.setHasFixedSize(true);
		// The sticky-header layout manager is used only when fixed headers, section headers and a
		// section key are all set; otherwise a vertical LinearLayoutManager is used.
		if (this.fixedHeader && this.sectionHeaderEnabled
				&& !isNullOrBlank(this.sectionKey)) {
			this.layoutManager = new LayoutManager(this.activity);
		} else {
			this.layoutManager = new LinearLayoutManager(this.activity,
					LinearLayoutManager.VERTICAL, false);
		}
		this.recyclerView.setLayoutManager(this.layoutManager);

		this.fastScroller.setIndexing(this.indexingEnabled);
		this.listAdapter.recyclerView = this.recyclerView;

		// The adapter change observer and the load-more scroll listener are always added. The list
		// data observer is added only when fast scrolling is on, or indexing is on with a section
		// key.
		this.listAdapter.registerAdapterDataObserver(new AdapterChangeObserver(this.listAdapter));

		this.listAdapter.recyclerView.addOnScrollListener(new LoadMoreScrollListener(
				this.listAdapter));
		this.recyclerView.setAdapter(this.listAdapter);
		// The fast scroller starts hidden.
		this.fastScroller.setVisibility(GONE);
		if (this.fastScrolling || (this.indexingEnabled && !isNullOrBlank(this.sectionKey))) {
			this.recyclerView.getAdapter().registerAdapterDataObserver(new ListDataObserver(
					this));
		}

		// Seeds the cell-id map with the main cell, so rebuildItems treats that layout as already
		// known.
		this.mapCellId.put(this.cellViewId, this.cellViewResId);
		PickerOption obj = this.coreFragment.getControlByName(this.getCommonMelmeNixDetails().controlType);

		this.getListAdapter().itemClickListener = new ListViewRowSelector(this, obj);

	}

	@Override
	public final void clearSelection() {
		List currentData = this.listCollectionData;
		if (currentData != null) {
			currentData.clear();
			ArrayList<Object> searchFilteredList = originalDataList.isEmpty() ? new ArrayList<Object>() : applySearchFilter(originalDataList);
			this.listCollectionData = new ArrayList<Object>(searchFilteredList);
			this.listAdapter.selectedPosition = -1;
			if (searchFilteredList != null && searchFilteredList.size() > 0) {
				if (emptyView != null) {
					emptyView.setVisibility(GONE);
					this.setVisibility(View.VISIBLE);
				}
			}
			rebuildItems();
		}
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return null;
	}

	public void setMapData(LinkedHashMap<String, Object> mapData) {

	}

	public void setSelectViewByKey(String valueKey) {
	}

	public void setSelectView(final int position) {

	}

	public void setSelectedPosition(int index) {

	}

	@Override
	public final View findRowView(int rowPosition, String controlId) {
		View rowControl;
		if (rowPosition != -1) {
			try {
				RecyclerView.ViewHolder viewHolder = this.recyclerView
						.findViewHolderForAdapterPosition(rowPosition);
				if (viewHolder != null) {
					rowControl = viewHolder.itemView;
					int id = ResourceHelper.getIdResource(coreActivity, controlId);
					rowControl = rowControl.findViewById(id);
					return rowControl;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public final int getRowPosition(View view) {
		RecyclerView.ViewHolder viewHolder = this.recyclerView
				.findContainingViewHolder(view);
		if (viewHolder != null) {
			int pos = viewHolder.getAdapterPosition();
			return pos;
		}
		return -1;
	}

	/**
	 * Returns the value shown by the first given child control (or by the
	 * given view) in the row at the given adapter position.
	 */
	public final String getRowFieldValue(View view, int position, String childControls) {
		if (listAdapter != null && listAdapter.dataList != null) {
			LinkedHashMap currentRowItem = null;
			if ((listAdapter.dataList.get(position) instanceof String) && com.applovin.exoplayer2.common.base.e_2.c(listAdapter.dataList, position, "header_type")) {
				if (listAdapter.headerRowData instanceof ArrayList)
					currentRowItem = (LinkedHashMap) ((ArrayList) listAdapter.headerRowData).get(0);
				else if (listAdapter.headerRowData instanceof LinkedHashMap)
					currentRowItem = (LinkedHashMap) listAdapter.headerRowData;
			} else if ((listAdapter.dataList.get(position) instanceof String) && com.applovin.exoplayer2.common.base.e_2.c(listAdapter.dataList, position, "footer_type")) {
				if (listAdapter.footerRowData instanceof ArrayList)
					currentRowItem = (LinkedHashMap) ((ArrayList) listAdapter.footerRowData).get(0);
				else if (listAdapter.footerRowData instanceof LinkedHashMap)
					currentRowItem = (LinkedHashMap) listAdapter.footerRowData;
			} else {
				currentRowItem = (LinkedHashMap) listAdapter.dataList.get(position);
			}
			if (currentRowItem != null) {
				if (!TextUtils.isEmpty(childControls)) {
					String[] controls = MiscUtils.splitByDelimiter("|||",
							!childControls.contains("|||") ? TagBuilder.append(childControls, "|||") : childControls);
					if (controls.length > 0 && !TextUtils.isEmpty(controls[0])) {
						PickerOption pickerOption = coreFragment.getControlByName(controls[0]);
						if (pickerOption != null && ControlContract.class.isInstance(pickerOption.extra)) {
							ControlContract controlContract = (ControlContract) pickerOption.extra;
							if (!isNullOrBlank(controlContract.getKeyNameToData())
									&& currentRowItem.containsKey(controlContract.getKeyNameToData())) {
								return String.valueOf(currentRowItem.get(controlContract.getKeyNameToData()));
							}
						}
					}
				} else if (view != null && view instanceof ControlContract) {
					ControlContract dataControl = (ControlContract) view;
					if (!TextUtils.isEmpty(dataControl.getData())) {
						return dataControl.getData().toString();
					}
				}
			}
		}
		return "";
	}

	public void setChildControlRowItem(int position) {

	}

	@Override
	public final void onRowAction(String columnName, String columnValue, String childControls, int dataTriggerOption, View callerView) {
		int position;
		String dateTimePickerColumnName = "";
		if (dataTriggerOption != 1 && dataTriggerOption != 0 && dataTriggerOption != 2 && callerView != null) {
			position = getRowPosition(callerView);
		} else {
			// Only a SingleSelectionPicker caller supplies the extra display column, and only for
			// trigger options 0, 1 and 2.
			if (callerView != null && callerView instanceof SingleSelectionPicker) {
				SingleSelectionPicker singleSelectionPicker = (SingleSelectionPicker) callerView;
				dateTimePickerColumnName = singleSelectionPicker.getKeyNameToDataDisplay();
			}
			position = getSelectedRowItemPosition();
		}
		if (position != -1 && listAdapter != null && listAdapter.dataList != null) {
			LinkedHashMap currentRowItem = null;
			if ((listAdapter.dataList.get(position) instanceof String) && com.applovin.exoplayer2.common.base.e_2.c(listAdapter.dataList, position, "header_type")) {
				if (listAdapter.headerRowData instanceof ArrayList)
					currentRowItem = (LinkedHashMap) ((ArrayList) listAdapter.headerRowData).get(0);
				else if (listAdapter.headerRowData instanceof LinkedHashMap)
					currentRowItem = (LinkedHashMap) listAdapter.headerRowData;
			} else if ((listAdapter.dataList.get(position) instanceof String) && com.applovin.exoplayer2.common.base.e_2.c(listAdapter.dataList, position, "footer_type")) {
				if (listAdapter.footerRowData instanceof ArrayList)
					currentRowItem = (LinkedHashMap) ((ArrayList) listAdapter.footerRowData).get(0);
				else if (listAdapter.footerRowData instanceof LinkedHashMap)
					currentRowItem = (LinkedHashMap) listAdapter.footerRowData;
			} else {
				currentRowItem = (LinkedHashMap) listAdapter.dataList.get(position);
			}

			if (!isNullOrBlank(childControls)) {
				String[] controls = null;
				if (!childControls.contains("|||")) {
					childControls = TagBuilder.append(childControls, "|||");
				}
				controls = MiscUtils.splitByDelimiter("|||", childControls);
				if (controls.length > 0) {
					for (String control : controls) {
						if (TextUtils.isEmpty(control))
							continue;
						PickerOption pickerOption = coreFragment
								.getControlByName(control);
						if (pickerOption != null) {
							if (ControlContract.class.isInstance(pickerOption.extra)) {
								ControlContract control_contract = (ControlContract) pickerOption.extra;
								if (!isNullOrBlank(control_contract
										.getKeyNameToData())) {

									currentRowItem.put(
											control_contract.getKeyNameToData(),
											columnValue);
									// The value goes into the displayed row and, through
									// position/of/item/data, into the matching row of
									// listCollectionData, so later rebuilds keep it.
									if (currentRowItem.containsKey("position/of/item")) {
										int actualPosition = (Integer) currentRowItem.get("position/of/item/data");
										LinkedHashMap actualRow = (LinkedHashMap) getListCollectionData().get(actualPosition);
										actualRow.put(control_contract.getKeyNameToData(), columnValue);
									}
								}
							}
						}
					}
				}
			}
			if (!isNullOrBlank(columnName)) {
				if (dataTriggerOption == 2) {
					mapValuesToKeys(columnValue, columnName, currentRowItem);
				} else {
					currentRowItem.put(columnName, columnValue);
				}
				// Only data rows carry position/of/item, so header and footer rows are updated
				// only in their own data and nothing is mirrored.
				if (currentRowItem != null && currentRowItem.containsKey("position/of/item")) {
					int actualPosition = (Integer) currentRowItem.get("position/of/item/data");
					LinkedHashMap actualRow = (LinkedHashMap) getListCollectionData().get(actualPosition);
					if (dataTriggerOption == 2) {
						mapValuesToKeys(columnValue, columnName, actualRow);
					} else {
						actualRow.put(columnName, columnValue);
					}
				}
			}
			if (!isNullOrBlank(dateTimePickerColumnName)) {
				if (dataTriggerOption == 2) {
					mapValuesToKeys(columnValue, dateTimePickerColumnName, currentRowItem);
				} else {
					currentRowItem.put(dateTimePickerColumnName, columnValue);
				}
				if (currentRowItem != null && currentRowItem.containsKey("position/of/item")) {
					int actualPosition = (Integer) currentRowItem.get("position/of/item/data");
					LinkedHashMap actualRow = (LinkedHashMap) getListCollectionData().get(actualPosition);
					if (dataTriggerOption == 2) {
						mapValuesToKeys(columnValue, dateTimePickerColumnName, actualRow);
					} else {
						actualRow.put(dateTimePickerColumnName, columnValue);
					}
				}
			}
			// Checkbox and text input rows are not rebound; every other edit refreshes its row
			// through notifyItemChanged.
			if (callerView instanceof HbCheckBox || callerView instanceof ControlTextInputLayout) {

			} else {
				listAdapter.notifyItemChanged(position);
			}

		}
	}

	public void setListItemControlListner(ListItemControlListener listener) {

	}

	/**
	 * Decides whether the row at newPosition is selected. It updates selectedItemsMap and returns
	 * the new joined set, or returns the given set unchanged when the row is unselected. With a
	 * session key and selection keys, a row is selected when its flag is truthy or its first key
	 * value is in the stored set. Otherwise only the truthy flag counts. Example: stored "4,7",
	 * first key "id", a row with id=7 and flag false is selected.
	 */
	public final String applySelectedKeys(int newPosition, String multiSelectionSet) {
		if (this.selectionViewKeyNameToData != null && this.multipleSelectionKey != null
				&& getMultipleSelectionSessionKey() != null
				&& !getMultipleSelectionSessionKey().isEmpty()) {
			if (this.multiSelectionKeyList != null && this.multiSelectionKeyList.size() > 0) {
				String selectionKeyValue = String.valueOf(((LinkedHashMap) listCollectionData.get(newPosition))
						.get(this.selectionViewKeyNameToData));
				// Look up multi selection set from session.
				String sessionSelectionSet = this.coreFragment.getStorageManager().getStoredValue(
						getMultipleSelectionSessionKey());
				List<String> selectedKeyNames = null;
				String keyName = String.valueOf(((LinkedHashMap) listCollectionData.get(newPosition))
						.get(this.multiSelectionKeyList.get(0)));
				if (!isNullOrBlank(sessionSelectionSet)) {
					selectedKeyNames = new ArrayList<String>(Arrays.asList(MiscUtils.splitByDelimiter(",", sessionSelectionSet)));
				} else {
					selectedKeyNames = new ArrayList<String>();
				}
				// A row counts as selected when its selection value passes AppUtils.isTruthy
				// or its first key value is in the session's comma-separated set. Any other row is
				// marked unselected here.
				if (!AppUtils.isTruthy(selectionKeyValue) && !selectedKeyNames.contains(keyName)) {
					((LinkedHashMap) listCollectionData.get(newPosition)).put(
							this.selectionViewKeyNameToData, Boolean.FALSE);
					return multiSelectionSet;
				}
				if (this.selectedItemsMap == null) { // This set is used to decide on checked values.
					this.selectedItemsMap = new LinkedHashMap();
				}
				// In single-selection mode the map is cleared first, so it keeps only the last
				// selected row. The adapter position is shifted by one when a header layout
				// exists, because "header_type" then occupies index 0.
				if (this.singleSelectionViewId != null) {
					this.listAdapter.selectedPosition = this.headerViewName != null ? newPosition + 1 : newPosition;
					selectedItemsMap.clear();
				}
				selectedItemsMap
						.put(String.valueOf(((LinkedHashMap) listCollectionData
								.get(newPosition))
								.get(this.multipleSelectionKey)), Boolean.TRUE);
				return AppUtils.joinKeys(selectedItemsMap);
			}
		}
		if (!TextUtils.isEmpty(this.selectionViewKeyNameToData) && !TextUtils.isEmpty(this.multipleSelectionKey)) {
			String selectionKeyValue = String.valueOf(((LinkedHashMap) listCollectionData.get(newPosition))
					.get(this.selectionViewKeyNameToData));
			if (AppUtils.isTruthy(selectionKeyValue)) {
				if (this.selectedItemsMap == null) { // This set is used to decide on checked values.
					this.selectedItemsMap = new LinkedHashMap();
				}
				if (this.singleSelectionViewId != null) {
					this.listAdapter.selectedPosition = this.headerViewName != null ? newPosition + 1 : newPosition;
					selectedItemsMap.clear();
				}
				selectedItemsMap
						.put(String.valueOf(((LinkedHashMap) listCollectionData
								.get(newPosition))
								.get(this.multipleSelectionKey)), Boolean.TRUE);
				return AppUtils.joinKeys(selectedItemsMap);
			}
			((LinkedHashMap) listCollectionData.get(newPosition)).put(
					this.selectionViewKeyNameToData, Boolean.FALSE);
		}
		return multiSelectionSet;
	}

	public int getDividerInsetLeft() {
		return 0;
	}

	/**
	 * Stores the inset in pixels and rebuilds the divider only when a custom divider style is
	 * active.
	 */
	public void setDividerInsetLeft(int dividerInsetLeft) {
		dividerInsetLeftPx = dividerInsetLeft;
		if (dividerStyle != 1) {
			updateItemDecoration();
		}
	}

	public int getDividerInsetRight() {
		return 0;
	}

	public void setDividerInsetRight(int dividerInsetRight) {
		dividerInsetRightPx = dividerInsetRight;
		if (dividerStyle != 1) {
			updateItemDecoration();
		}
	}

	/**
	 * Removes existing DividerDecoration instances from the end backwards, so the remaining
	 * indices stay valid, then adds one built from the current values; the RecyclerView therefore
	 * ends with exactly one divider decoration.
	 */
	public final void updateItemDecoration() {
		for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
			if (recyclerView.getItemDecorationAt(i) instanceof DividerDecoration) {
				recyclerView.removeItemDecorationAt(i);
			}
		}
		recyclerView.addItemDecoration(new DividerDecoration(
				this.dividerHeightPx, this.dividerInsetLeftPx,
				this.dividerInsetRightPx, this.dividerColor));
	}

	public enum AnimationType {
		ANIMATION_TYPE_CURL, ANIMATION_TYPE_FADE, ANIMATION_TYPE_FAN, ANIMATION_TYPE_FLIP, ANIMATION_TYPE_HELIX, ANIMATION_TYPE_TILT, ANIMATION_TYPE_WAVE
	}

	public enum SelectionType {
		SINGLE, MULTIPLE
	}

	@Override
	public String getData() {
		if (getListCollectionData() != null && !getListCollectionData().isEmpty()) {
			return String.valueOf(getListCollectionData().size());
		} else {
			return "0";
		}
	}

	@Override
	public final boolean isRequired() {
		return this.getCommonMelmeNixDetails().applyThemeBackgroundColor;
	}

	@Override
	public final boolean isHidden() {
		return this.getCommonMelmeNixDetails().applyThemeBorderColor;
	}

	@Override
	public void setData(String data) {

	}

	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public Drawable getBgDrawable() {
		return null;
	}

	@Override
	public final Object getItem(int position) {
		if (listAdapter != null) {
			if (listAdapter.dataList != null) {
				if (listAdapter.dataList.size() > position) {
					if (position == 0 && (listAdapter.dataList.get(position) instanceof String)
							&& String.valueOf(listAdapter.dataList.get(position)).equalsIgnoreCase("header_type")) {
						return listAdapter.headerRowData;
					} else if ((listAdapter.dataList.get(position) instanceof String)
							&& String.valueOf(listAdapter.dataList.get(position)).equalsIgnoreCase("footer_type")) {
						return listAdapter.footerRowData;
					} else {
						return listAdapter.dataList.get(position);
					}
				}
			}
		}
		return null;
	}

	@Override
	public CommonControlDetails getCommonMelmeNixDetails() {
		return commonMelmeNixDetails;
	}

	public void setCommonMelmeNixDetails(CommonControlDetails commonMelmeNixDetails) {
		this.commonMelmeNixDetails = commonMelmeNixDetails;
	}

	@Override
	public final void applyStyle(ColorStateList textColor, StateListDrawable selectorDrawable, String alignment, String contentMarginTop,
			String contentMarginBottom) {
		controlHelper.applyTheme(textColor, selectorDrawable);
	}

	@Override
	public final void applyProperty(Property attr, Object value) {
		// The switch uses the ordinal of Property, so these cases depend on the enum's declaration
		// order. Case 21 freezes scrolling for "0" and unfreezes it for anything else. Case 20
		// paints this view, the RecyclerView and the refresh layout with the colour from
		// ResourceHelper.getColorFromNameOrZero. Unlisted properties go to controlHelper as
		// strings.
		switch (attr.ordinal()) {

		case 0:
			cellLayoutName = String.valueOf(value);
			cellLayoutName = ResourceHelper.resolveString(this.coreActivity, cellLayoutName);
			break;

		case 26:
			this.getCommonMelmeNixDetails().data = String.valueOf(value);
			break;

		case 48:
			controlHelper.populateData(this, null);
			break;

		case 21:
			if (String.valueOf(value).equalsIgnoreCase("0")) {
				recyclerView.setLayoutFrozen(true);
				fastScroller.setDisabled(true);
			} else {
				recyclerView.setLayoutFrozen(false);
				fastScroller.setDisabled(false);
			}
			break;
		case 20:
			int backgroundColor = ResourceHelper.getColorFromNameOrZero(
					this.coreActivity, String.valueOf(value));
			this.setBackgroundColor(backgroundColor);
			this.recyclerView.setBackgroundColor(backgroundColor);
			this.refreshLayout.setBackgroundColor(backgroundColor);
			break;

		default:
			this.controlHelper.applyProperty(attr, String.valueOf(value));
		}
	}

	@Override
	public String getKeyNameToData() {
		return this.getCommonMelmeNixDetails().data;
	}

	@Override
	public String getJSONData() {
		return getSelectedOutputData();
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
	public void setSearchBar(SearchBar searchBar) {
		this.searchBar = searchBar;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!dynamicHeight) {
			requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(event);
	}

	public String getHbMultipleSelectionSessionKey() {
		return null;
	}

	public String getKeyNameToDataSource() {
		return null;
	}

	public SelectionType getListSelectionType() {
		return null;
	}

	public String getListSelectionViewKey() {
		return null;
	}

	public CITListView getListView() {
		return this;
	}

	public void setInitialLoad(boolean initialLoad) {
		this.initialLoad = false;
	}

	public String getListSelectionViewId() {
		return null;
	}

	/**
	 * The cast to T is erased at runtime, so the original throwable is thrown unchanged without a
	 * throws declaration; the RuntimeException return type lets callers write throw
	 * sneakyThrow(...).
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
