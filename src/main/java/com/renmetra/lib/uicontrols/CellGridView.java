package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.citlistview.stickyheader.LayoutManager;
import com.onesignal.t3_2;
import com.onesignal.v0_2;

import java.lang.reflect.Method;
import java.util.AbstractMap;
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

import app.list.adapter.CITListAdapter;
import adapter.ItemSpacingDecoration;
import recycler.AdapterChangeObserver;
import recycler.LoadMoreScrollListener;
import app.media.AppUtils;
import app.media.ControlProperty;
import app.controls.CommonControlDetails;
import app.controls.ControlAttributeParser;
import app.controls.ControlContract;
import app.controls.GridRowSelector;
import app.controls.GridSpanLookup;
import app.controls.ListItemControlListener;
import app.controls.PickerOption;
import app.controls.ControlRegistry;
import app.controls.SearchBar;
import app.controls.ViewStyler;
import app.screen2.ControlHelper;
import app.screen2.ResourceHelper;
import video.CellInflater;
import logging.Logger2;
import app.files.FileNameUtils;
import pager.ProxyRecyclerView;
import refresh.PullRefreshLayout;
import scrolling.NestedScrollTarget;
import scrolling.ReflectionCache;
import sorting.SectionComparator;
import util.MiscUtils;
import util.TagBuilder;

/**
 * Grid view control.
 */
public final class CellGridView extends RelativeLayout implements ListControl, PullRefreshLayout.OnRefreshListener, ProxyRecyclerView.PageChangeListener {

	public static final String TAG = CellGridView.class.getName();

	/**
	 * Namespace passed to every attribute lookup in the constructor, so all grid attributes must
	 * be declared under the res-auto namespace.
	 */
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res-auto";

	public CITCoreActivity coreActivity;
	public CITCoreFragment coreFragment;

	/**
	 * Created in attach: a ProxyRecyclerView when singleItemScrollable is set, otherwise a plain
	 * RecyclerView. It stays null until attach runs, so row lookups and navigation need attach to
	 * have been called first.
	 */
	public RecyclerView recyclerView;
	public String cellViewIdName;
	/**
	 * Layout resource id resolved from cellViewIdRaw in attach; it is 0 when the name is blank or
	 * no such layout exists.
	 */
	public int cellViewId;

	/**
	 * When true, attach switches nested scrolling off on the recycler so it can take its full
	 * content height inside a scrolling parent.
	 */
	public boolean dynamicHeight;

	public String multipleSelectionKeysRaw;
	public boolean sortingEnabled;
	public String sortingKeyRaw;
	public boolean singleItemScrollable;
	public String changeTablePropertySortingKey;
	public String noRecordsViewIdRaw;
	public String dataSourceKey;
	public boolean horizontalGrid;
	public String footerViewId;
	public String sectionHeaderViewIdRaw;
	public String singleSelectionViewId;
	public String singleSelectionViewIdRaw;
	public String selectionViewKeyNameToData;
	public String selectedKeyForOutput;
	public String selectedKeyForOutputRaw;
	public String multiSelectionViewId;
	public boolean loadMoreEnabled;
	public String multiSelectionViewIdRaw;
	public String sortingKey;
	public String cellViewIdRaw;
	public String pageTokenId;
	public RecyclerView.LayoutManager layoutManager;
	public String pageTokenIdRaw;
	public CITListAdapter gridAdapter;
	public String headerViewId;
	public String noRecordsViewId;
	public View noRecordsView = null;
	/**
	 * Rows handed to the adapter as its items: cloned data maps plus the marker strings
	 * "header_type", "footer_type", "page_tye" and "empty_type". rebuildGrid and setEmptyViewData
	 * refill it in place.
	 */
	public ArrayList listItems;
	public ProxyRecyclerView.PageChangeListener pageChangeListener = null;
	/**
	 * Stays -1 until the paging recycler reports its first page change through onPageChanged.
	 */
	public int currentPage = -1;

	public String footerViewIdRaw;
	public String cellLayoutName;
	/**
	 * Rows currently shown, after sorting and search filtering. Adapter rows refer back to an
	 * index in this list through their "position/of/item/data" key.
	 */
	public List listCollectionData;
	public boolean sortingOrderAscending;
	public String headerViewIdRaw;
	public int itemSpace;
	public String headerViewKeyToDataSource;
	public String footerViewKeyToDataSource;
	public int selectedRowItemPosition;
	public String[] selectedKeysForOutput = null;
	/**
	 * Unfiltered rows of the current data set, kept so clearSelection and the search filter can
	 * rebuild listCollectionData without a new request.
	 */
	public ArrayList<Object> originalDataList = new ArrayList<Object>();
	public String loadMoreColorRaw;
	public String multipleSelectionKey;
	public String sectionKey;
	public String sectionKeyRaw;
	public String multipleSelectionSessionKeyName;
	public int loadMoreBackgroundColor;
	/**
	 * Keys of selected rows mapped to true, in insertion order. rebuildGrid clears it and reloads
	 * it from the stored session value on every call after the first.
	 */
	public LinkedHashMap<String, Boolean> multipleSelectionMap;
	public String sectionHeaderViewId;
	public String multipleSelectionSessionKey;
	public String sectionHeaderBgImageRaw;
	public String sectionHeaderBgImage;
	public String sectionHeaderColorRaw;
	public boolean animateToRight;
	public boolean animateToBack;
	/**
	 * Names of keys that only the first row carries, such as paging fields of the response; the
	 * values are "" placeholders and only the keys are read. rebuildGrid fills it once, while it
	 * is still empty.
	 */
	public LinkedHashMap<String, Object> preservedKeyMap = new LinkedHashMap<String, Object>();
	public boolean sectionHeader;
	public boolean sectionHeaderSingleCharacter;
	public int noOfColumns;
	public int visibleChildCount = 1;
	public int visibleChildCountRes;
	public boolean initialLoad = false;
	/**
	 * First row of the latest response, converted to a map. The page token under pageTokenId is
	 * read from it, and requestData sends it with the next page request.
	 */
	public LinkedHashMap<String, Object> firstDataMap = new LinkedHashMap<String, Object>();
	/**
	 * Sent by requestData instead of firstDataMap when no first row has been recorded yet.
	 */
	public LinkedHashMap<String, Object> defaultDataMap = new LinkedHashMap<String, Object>();
	/**
	 * Last list passed to handleApiResponse past its early return; rebuildGrid hands it to
	 * setEmptyViewData when there are no rows.
	 */
	public Object lastResponse;
	public int sectionHeaderBgImageRes;
	public CommonControlDetails controlDetails;
	public float deleteXOffset;
	public float deleteYOffset;
	public int deleteXOffsetRes;
	public int deleteYOffsetRes;
	public String deleteButtonImage;
	public int deleteButtonImageRes;
	public boolean deleteButtonEnabled;
	public boolean deleteButtonOfAllEnabled;
	public boolean fixedHeader;
	public int sectionHeaderBgColor;
	public int itemSpacingRes;
	public int numColumnsRes;
	/**
	 * Cache from cell layout name to layout resource id, so each layout name is resolved at most
	 * once; rebuildGrid also inflates a template for every id stored here.
	 */
	public LinkedHashMap<String, Integer> mapCellId = new LinkedHashMap<String, Integer>();
	public Context context;
	/**
	 * Set by requestData and cleared when a page arrives, so only one page request is outstanding
	 * at a time.
	 */
	public boolean pageLoading = false;
	public PullRefreshLayout refreshLayout;
	public ArrayList<String> selectedKeyList;
	public ArrayList<String> multipleKeyList;
	public SearchBar searchBar;
	public AnimationType animationType;

	public final ViewStyler eventHelper;
	public boolean loadPending = false;
	/**
	 * Buttons whose enabled state updateNavigationButtons keeps in step with the paging position;
	 * each is treated as forward or backward by its forwardNavButton flag.
	 */
	public ArrayList<HBButton> deleteButtons = new ArrayList<HBButton>();

	public CellGridView(Context context) {
		this(context, null);
	}

	/**
	 * Reads the layout attributes. Most string values are only stored raw and resolved in attach,
	 * once the activity is known. The adapter must exist before any setter below that writes into
	 * it.
	 */
	public CellGridView(Context context, AttributeSet set) {
		super(context, set);
		// Needs the view to carry an id in the layout, because the resource entry name of that id
		// is looked up here and Android throws for an id with no entry.
		controlDetails = new ControlAttributeParser(context, set).buildControlDetails(getId(), 113, context.getResources().getResourceEntryName(getId()));
		eventHelper = new ViewStyler(context, this, 113, controlDetails);
		// Unlike the other string attributes, the data-source key goes through v0_2.g here in the
		// constructor rather than in attach.
		setDataSourceKey(v0_2.g(context, set.getAttributeValue(ANDROID_NS, "hbDataSourceKey")));
		listItems = new ArrayList<Object>();
		listCollectionData = new ArrayList<Object>();
		// Created before the animation, delete-button and paging setters below, which store their
		// values directly on the adapter.
		gridAdapter = new CITListAdapter(this);
		gridAdapter.dataBinder = controlDetails;
		cellViewIdRaw = set.getAttributeValue(ANDROID_NS, "hbCellViewId");
		noRecordsViewIdRaw = set.getAttributeValue(ANDROID_NS, "hbNoRecordsViewId");
		// The grid is horizontal whenever showsVerticalScrollIndicator is not truthy by
		// AppUtils.isTruthy. This must run before setSectionHeader, which switches section headers
		// off for horizontal grids.
		setHorizontalGrid(!AppUtils.isTruthy(set.getAttributeValue(ANDROID_NS, "showsVerticalScrollIndicator")));
		setSingleItemScrollable(set.getAttributeBooleanValue(ANDROID_NS, "isSingleItemScrollable", false));
		setAnimateToBack(set.getAttributeValue(ANDROID_NS, "animateToBack"));
		setAnimateToRight(set.getAttributeValue(ANDROID_NS, "animateToRight"));
		headerViewIdRaw = set.getAttributeValue(ANDROID_NS, "hbHeaderViewId");
		footerViewIdRaw = set.getAttributeValue(ANDROID_NS, "hbFooterViewId");
		pageTokenIdRaw = set.getAttributeValue(ANDROID_NS, "hbPageTokenId");
		setInteractionNeedForPageLoad(set.getAttributeBooleanValue(ANDROID_NS, "isInteractionNeedForPageLoad", false));
		multipleSelectionKeysRaw = set.getAttributeValue(ANDROID_NS, "hbMultipleSelectionKeys");
		singleSelectionViewIdRaw = set.getAttributeValue(ANDROID_NS, "hbSingleSeletionViewId");
		multiSelectionViewIdRaw = set.getAttributeValue(ANDROID_NS, "hbMutipleSeletionViewId");
		multipleSelectionSessionKeyName = set.getAttributeValue(ANDROID_NS, "hbMultipleSelectionSessionKey");
		loadMoreColorRaw = set.getAttributeValue(ANDROID_NS, "setLoadMoreBackgroundColor");
		selectedKeyForOutputRaw = set.getAttributeValue(ANDROID_NS, "setSelectedKeyForOutput");
		// Sorting is on by default and off only when isSortingNotRequired is true.
		setSortingEnable(!set.getAttributeBooleanValue(ANDROID_NS, "isSortingNotRequired", false));
		sortingKeyRaw = set.getAttributeValue(ANDROID_NS, "hbSortingKey");
		setSectionHeader(set.getAttributeBooleanValue(ANDROID_NS, "isSectionHeader", false));
		sectionHeaderViewIdRaw = set.getAttributeValue(ANDROID_NS, "hbSectionHeaderViewId");
		setFixedHeader(set.getAttributeBooleanValue(ANDROID_NS, "isFixedHeader", false));
		sectionHeaderBgImageRaw = set.getAttributeValue(ANDROID_NS, "hbSectionalHeadBGImage");
		sectionHeaderColorRaw = set.getAttributeValue(ANDROID_NS, "hbSectionalHeadColor");
		sectionKeyRaw = set.getAttributeValue(ANDROID_NS, "hbSectionKey");
		setSectionHeaderSingleCharacter(set.getAttributeBooleanValue(ANDROID_NS, "hbSectionHeadSingle", false));
		// These hold resource ids, with -1 meaning the attribute was not given. attach resolves
		// them and falls back to 1 column, 0 spacing and 1 visible child.
		numColumnsRes = set.getAttributeResourceValue(ANDROID_NS, "numColumns", -1);
		itemSpacingRes = set.getAttributeResourceValue(ANDROID_NS, "hbItemSpacing", -1);
		set.getAttributeValue(ANDROID_NS, "numColumns");
		visibleChildCountRes = set.getAttributeResourceValue(ANDROID_NS, "visibleChildCount", -1);
		setAnimationRequired(set.getAttributeBooleanValue(ANDROID_NS, "isAnimationRequired", false));
		AnimationType curl = AnimationType.ANIMATION_TYPE_CURL;
		// Maps the row animation codes 3, 4, 5, 8, 9, 10 and 12 to animation types; for example 4
		// selects ANIMATION_TYPE_WAVE. Any other code leaves animationType null.
		switch (set.getAttributeIntValue(ANDROID_NS, "hbRowAnimationType", 0)) {
			case 3 :
				setAnimationType(curl);
				break;
			case 4 :
				setAnimationType(AnimationType.ANIMATION_TYPE_WAVE);
				break;
			case 5 :
				setAnimationType(AnimationType.ANIMATION_TYPE_FLIP);
				break;
			case 8 :
				setAnimationType(AnimationType.ANIMATION_TYPE_HELIX);
				break;
			case 9 :
				setAnimationType(AnimationType.ANIMATION_TYPE_FAN);
				break;
			case 10 :
				setAnimationType(AnimationType.ANIMATION_TYPE_TILT);
				break;
			case 12 :
				setAnimationType(AnimationType.ANIMATION_TYPE_FADE);
				break;
			default :
				break;
		}
		// The duration is given in seconds; setAnimationDuration converts it to milliseconds for
		// the adapter.
		setAnimationDuration(set.getAttributeFloatValue(ANDROID_NS, "hbAnimationDuration", 0.0F));
		setDeleteButtonImageRes(set.getAttributeResourceValue(ANDROID_NS, "hbDeleteButtonImage", -1));
		setDeleteButtonEnabled(set.getAttributeBooleanValue(ANDROID_NS, "enableDeletionOnLongPress", false));
		setDeleteButtonOfAllEnabled(set.getAttributeBooleanValue(ANDROID_NS, "enableDeletionOfAllTilesOnLongPress", false));
		// Dimension resource ids with 0 as the default. In attach, looking up id 0 throws, so the
		// offset then stays 0.
		deleteXOffsetRes = set.getAttributeResourceValue(ANDROID_NS, "tileDeleteButtonXOffset", 0);
		deleteYOffsetRes = set.getAttributeResourceValue(ANDROID_NS, "tileDeleteButtonYOffset", 0);
		dynamicHeight = set.getAttributeBooleanValue(ANDROID_NS, "isDynamicHeight", false);
	}

	public AnimationType getAnimationType() {
		return animationType;
	}

	public String getCellViewID() {
		return cellViewIdName;
	}

	@Override
	public CommonControlDetails getCommonMelmeNixDetails() {
		return controlDetails;
	}

	@Override
	public CITCoreActivity getCoreActivity() {
		return coreActivity;
	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return coreFragment;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Reports the row count as text, for example "3" for three shown rows, and "0" when the list
	 * is null or empty.
	 */
	@Override
	public String getData() {
		if (listCollectionData != null && !listCollectionData.isEmpty()) {
			return String.valueOf(listCollectionData.size());
		} else {
			return "0";
		}
	}

	public String getDataSourceKey() {
		return dataSourceKey;
	}

	public String getDeleteButtonImage() {
		return deleteButtonImage;
	}

	public int getDeleteButtonImageRes() {
		return deleteButtonImageRes;
	}

	public float getDeleteXOffset() {
		return deleteXOffset;
	}

	public float getDeleteYOffset() {
		return deleteYOffset;
	}

	public String getFooterViewName() {
		return footerViewId;
	}

	/**
	 * Creates the adapter on demand if it was cleared, so callers never get null.
	 */
	public CITListAdapter getGridAdapter() {

		if (gridAdapter == null)
			gridAdapter = new CITListAdapter(this);
		return gridAdapter;

	}

	public String getHbMultipleSelectionSessionKey() {
		return getMultipleSelectionSessionKey();
	}

	public String getHeaderViewName() {

		return headerViewId;
	}

	/**
	 * Maps an adapter position to its data. A "header_type" marker, checked only at position 0,
	 * returns the adapter's headerData; a "footer_type" marker at any position returns footerData.
	 * Positions beyond the list, or a missing adapter, give null.
	 */
	@Override
	public final Object getItem(int position) {
		if (gridAdapter != null) {
			List items = gridAdapter.items;
			if (items != null && items.size() > position) {
				if (position == 0 && gridAdapter.items.get(position) instanceof String
						&& ((String) gridAdapter.items.get(position)).equalsIgnoreCase("header_type")) {
					return gridAdapter.headerData;
				}
				if (gridAdapter.items.get(position) instanceof String && ((String) gridAdapter.items.get(position)).equalsIgnoreCase("footer_type")) {
					return gridAdapter.footerData;
				}
				return gridAdapter.items.get(position);
			}
		}
		return null;
	}

	public int getItemSpace() {
		return itemSpace;
	}

	@Override
	public String getJSONData() {

		return getSelectedOutputData();
	}

	@Override
	public String getKeyNameToData() {
		return getCommonMelmeNixDetails().data;
	}

	@Override
	public String getKeyToDataSource() {
		return dataSourceKey;
	}

	public CITListAdapter getListAdapter() {
		if (gridAdapter == null)
			gridAdapter = new CITListAdapter(this);
		return gridAdapter;

	}

	@Override
	public ArrayList<Object> getListCollectionData() {
		return (ArrayList<Object>) listCollectionData;

	}

	public int getLoadMoreBackgroundColor() {
		return loadMoreBackgroundColor;
	}

	public LinkedHashMap<String, Integer> getMapCellId() {
		return mapCellId;
	}

	public String getMultiSelectionKeysJSON() {
		return getMultipleSelectionKey();
	}

	public String getMultiSelectionViewId() {
		return multiSelectionViewId;
	}

	public String getMultipleSelectionKey() {
		return multipleSelectionKey;
	}

	public String getMultipleSelectionSessionKey() {
		return multipleSelectionSessionKey;
	}

	public int getNoOfColumns() {
		return noOfColumns;
	}

	public String getNoRecordsViewId() {
		return noRecordsViewId;
	}

	public ArrayList<Object> getOriginalDataList() {
		return originalDataList;
	}

	public String getPageTokenID() {
		return pageTokenId;
	}

	public int getSectionHeaderBgColor() {
		return sectionHeaderBgColor;
	}

	public String getSectionHeaderBgImage() {
		return sectionHeaderBgImage;
	}

	public int getSectionHeaderBgImageRes() {
		return sectionHeaderBgImageRes;
	}

	public String getSectionHeaderViewID() {
		return sectionHeaderViewId;
	}

	public String getSectionKey() {
		return sectionKey;
	}

	public String getSelectedKeyForOutput() {
		return selectedKeyForOutput;
	}

	public String[] getSelectedKeysForOutput() {
		return selectedKeysForOutput;
	}

	/**
	 * Builds the control's output from listCollectionData in one of four shapes. With selected
	 * keys and a selection view, it gives a JSON array of those keys for rows flagged under
	 * selectionViewKeyNameToData. With one selected key and no selection view, it gives a
	 * comma-joined string, and with several keys a JSON array of those keys per row. With no
	 * selected keys, it gives every non-empty field of every row, or "[]" when a selection view is
	 * configured.
	 */
	@SuppressWarnings("unchecked")
	public String getSelectedOutputData() {

		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = null;

		try {
			if (selectedKeyList != null && !selectedKeyList.isEmpty()) {

				if (singleSelectionViewId != null || multiSelectionViewId != null) {

					// Returns "[]" when nothing is recorded as selected, even if some rows still
					// carry a truthy flag.
					if (multipleSelectionMap == null || multipleSelectionMap.isEmpty())
						return jsonArray.toString();

					Map<String, Object> map = null;

					for (int i = 0; i < listCollectionData.size(); i++) {
						jsonObject = new JSONObject();
						map = (Map<String, Object>) listCollectionData.get(i);
						// Only rows whose selection flag is present and truthy contribute; a row
						// without the flag is skipped.
						if (selectionViewKeyNameToData != null && map.containsKey(selectionViewKeyNameToData) && AppUtils.isTruthy(map.get(selectionViewKeyNameToData).toString())) {
							for (String key : selectedKeyList) {
								key = key.trim();
								// Keys are trimmed because they come from a comma split such as
								// "id, name". Null or empty values are left out, and a row left
								// with no fields adds no object.
								if (map.get(key) != null && !map.get(key).toString().equalsIgnoreCase(""))
									jsonObject.put(key, map.get(key));
							}
							if (jsonObject.length() != 0)
								jsonArray.put(jsonObject);
						}

					}
				} else {
					// if only one selected key is present then take it as array
					if (selectedKeyList.size() <= 1) {
						// Example: key "id" over rows with id "7", "9" and "" collects "7,9,", and
						// the trailing comma is cut to give "7,9". Empty output stays "".
						String key = "", output = "";

						for (int i = 0; i < listCollectionData.size(); i++) {
							Map<String, Object> map = (Map<String, Object>) listCollectionData.get(i);
							for (String selectedkey : selectedKeyList) {
								selectedkey = selectedkey.trim();
								if (map.get(selectedkey) != null && !map.get(selectedkey).toString().equalsIgnoreCase("")) {
									key = (String) map.get(selectedkey);
									output = output + key + ",";
								}

							}
						}
						// strip the trailing comma, if any value was collected
						return output.isEmpty() ? output : output.substring(0, output.length() - 1);
					}
					// Example: keys ["id", " name"] over the row {id=1, name=a} give
					// [{"id":1,"name":"a"}].
					for (int i = 0; i < listCollectionData.size(); i++) {
						Map<String, Object> map = (Map<String, Object>) listCollectionData.get(i);
						jsonObject = new JSONObject();
						for (String key : selectedKeyList) {
							key = key.trim();
							if (map.get(key) != null && !map.get(key).toString().equalsIgnoreCase(""))
								jsonObject.put(key, map.get(key));

						}
						if (jsonObject.length() != 0)
							jsonArray.put(jsonObject);

					}
				}

			} else {

				if (singleSelectionViewId != null || multiSelectionViewId != null) {

					return jsonArray.toString();

				} else {
					for (int i = 0; i < listCollectionData.size(); i++) {
						Map<String, Object> map = (Map<String, Object>) listCollectionData.get(i);
						jsonObject = new JSONObject();
						for (String key : map.keySet()) {
							if (map.get(key) != null && !map.get(key).toString().equalsIgnoreCase(""))
								jsonObject.put(key, map.get(key));
						}
						if (jsonObject.length() != 0)
							jsonArray.put(jsonObject);
					}
				}
			}

		} catch (JSONException e) {
			// A JSON failure is only printed; the array built up to that point is still returned.
			e.printStackTrace();
		}
		return jsonArray.toString();
	}

	@Override
	public int getSelectedRowItemPosition() {
		return selectedRowItemPosition;
	}

	public String getSingleSelectionViewId() {
		return singleSelectionViewId;
	}

	public String getSortingKey() {
		return sortingKey;
	}

	public int getVisibleChildCount() {
		return visibleChildCount;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleApiResponse(Object response, ControlProperty.ResponseType responseType, String viewKeyName) {
		ControlProperty.ResponseType nextPage = ControlProperty.ResponseType.TABLE_LOAD_NEXT_PAGE;
		try {
			ControlProperty.ResponseType selectRow = ControlProperty.ResponseType.TABLE_SELECT_ROW;
			if ((responseType == selectRow || responseType == ControlProperty.ResponseType.TABLE_LOADED_SUSSCESSFULLY) || responseType == ControlProperty.ResponseType.TIMER_FIRED) {
				return;
			}
			lastResponse = response;

			ArrayList<Object> collectionList = (ArrayList<Object>) response;

			// A response that ControlHelper does not count as a success is shown as an empty data
			// set through handleControlData, which leads to the empty state, instead of keeping
			// old rows.
			if (!ControlHelper.isSuccessResult(collectionList) && responseType != nextPage && responseType != selectRow) {
				handleControlData(new ArrayList<Object>(), getCommonMelmeNixDetails().controlType, false, (String) "");
				return;
			}
			AppUtils appUtils = new AppUtils();
			if (responseType != nextPage) {
				setHeaderData(collectionList);
				setFooterData(collectionList);
			}
			loadPending = false;
			// Next page appends, pull refresh and LOAD replace the rows, and any other type is
			// handled like LOAD.
			if (responseType == nextPage) {

				loadMorePagingData(response);

			}

			else if (responseType == ControlProperty.ResponseType.TABLE_PULL_REFRESH)
				pullRefreshData(response);
			else if (responseType == ControlProperty.ResponseType.LOAD)
				loadFirstPage(response);
			else {
				loadFirstPage(response);
			}
		} catch (Exception e) {
			Logger2.error(TAG + "#handleApiResponse", e.getMessage());
		}
	}

	/**
	 * Sets header and footer data from the given data, then loads it as the first page. When the
	 * observer name differs from this grid's control type, the fragment's handler is tried first
	 * and the data is loaded only if it declines.
	 */
	@Override
	public final void handleControlData(Object controlData, String responseObserverName, boolean multiValue, String errorData) {

		AppUtils appUtils = new AppUtils();

		setHeaderData(controlData);
		setFooterData(controlData);
		loadPending = false;

		String controlName = getCommonMelmeNixDetails().controlType;
		if (!CITActivity.isNullOrBlank(controlName) && !controlName.equalsIgnoreCase(responseObserverName)) {

			boolean isHandled = ControlHelper.callFragmentHandler(controlName, getCoreFragment());
			if (!isHandled) {
				loadFirstPage(controlData);
			}
		} else {
			loadFirstPage(controlData);
		}

	}

	@Override
	public final boolean isRequired() {
		return getCommonMelmeNixDetails().applyThemeBackgroundColor;
	}

	/**
	 * Stores the pull-refresh layout in the fragment's refresh holder, then looks this grid up by
	 * its control type. loadFirstPage and pullRefreshData stop the spinner once data arrives.
	 */
	@Override
	public final void onRefresh() {
		coreFragment.getRefreshHolder().refreshLayout = refreshLayout;
		new ArrayList<Object>();
		coreFragment.getControlByName(getCommonMelmeNixDetails().controlType);
	}

	/**
	 * Writes an edited value back into a row. An inValue of 0 or 1 targets the selected row
	 * position, and any other value targets the row that contains the given view; -1 from either
	 * source skips the update.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final void onRowAction(String colunName, String text, String OnEventExp, int inValue, View view) {
		int position = -1;

		if (inValue == 1)
			position = getSelectedRowItemPosition();
		else if (inValue == 0) {
			position = getSelectedRowItemPosition();
		} else {
			position = getRowPosition(view);
		}
		if (position != -1 && gridAdapter != null && gridAdapter.items != null) {
			LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) gridAdapter.items.get(position);


			if (!CITActivity.isNullOrBlank(OnEventExp)) {

				// An expression with no "|||" separator gets one appended so the split below
				// always yields the whole expression as a name; empty pieces are skipped.
				if (!OnEventExp.contains("|||"))
					OnEventExp = TagBuilder.append(OnEventExp, "|||");
				String[] arr_ExpressionKeyNames = MiscUtils.splitByDelimiter("|||", OnEventExp);
				if (arr_ExpressionKeyNames.length > 0) {
					for (String expressionKeyName : arr_ExpressionKeyNames) {
						if (!TextUtils.isEmpty(expressionKeyName)) {
							PickerOption controlInfo = coreFragment.getControlByName(expressionKeyName);

							if (controlInfo != null && ControlContract.class.isInstance(controlInfo.extra)) {

								ControlContract viewControl = (ControlContract) controlInfo.extra;

								if (!CITActivity.isNullOrBlank(viewControl.getKeyNameToData())) {


									map.put(viewControl.getKeyNameToData(), text);
									// Adapter rows are clones made by rebuildGrid, so the source
									// row found through "position/of/item/data" is updated as
									// well. Without this, the next rebuild and
									// getSelectedOutputData would not see the edit.
									int position_of_Item = (Integer) map.get("position/of/item/data");
									LinkedHashMap<String, Object> m12 = (LinkedHashMap<String, Object>) getListCollectionData().get(position_of_Item);
									m12.put(viewControl.getKeyNameToData(), text);
								}
							}
						}

					}
				}

			}


			if (!CITActivity.isNullOrBlank(colunName)) {
				map.put(colunName, text);
				int position_of_Item = (Integer) map.get("position/of/item/data");
				LinkedHashMap<String, Object> m12 = (LinkedHashMap<String, Object>) getListCollectionData().get(position_of_Item);
				m12.put(colunName, text);
			}

			// Only this row is rebound, so the rest of the grid keeps its scroll and view state.
			gridAdapter.notifyItemChanged(position);

		}


	}

	/**
	 * Finds a named child view inside the row at the given adapter position. It gives null for -1,
	 * for a row that is not currently laid out, or when the lookup throws.
	 */
	@Override
	public final View findRowView(int position, String control) {

		if (position != -1) {
			try {

				RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
				if (holder != null) {
					View view = holder.itemView;
					return view.findViewById(ResourceHelper.getIdResource(coreActivity, control));

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			return null;
		}

		return null;

	}

	/**
	 * Gives -1 when the view is not inside any row holder of this recycler.
	 */
	@Override
	public final int getRowPosition(View view) {
		RecyclerView.ViewHolder viewHolder = recyclerView.findContainingViewHolder(view);
		return viewHolder != null ? viewHolder.getAdapterPosition() : -1;


	}

	/**
	 * Only for the paging grid: backward buttons are disabled on the first page and forward
	 * buttons on the last. For example, with 5 items at position 4 forward is disabled; with a
	 * single item at position 0 both are disabled.
	 */
	public final void updateNavigationButtons() {
		if (recyclerView != null && singleItemScrollable && deleteButtons.size() > 0) {
			int position = ((ProxyRecyclerView) recyclerView).getCurrentPosition();
			int itemCount = recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : 0;

			for (HBButton button : deleteButtons) {
				if (position == 0 && !button.forwardNavButton) {
					button.setEnabled(false);
				} else if (position == itemCount - 1 && button.forwardNavButton) {
					button.setEnabled(false);
				} else {
					button.setEnabled(true);
				}
			}
		}
	}

	@Override
	public final boolean isHidden() {
		return getCommonMelmeNixDetails().applyThemeBorderColor;
	}

	/**
	 * Must run before any data arrives, since loading and rebuilding read coreFragment,
	 * recyclerView and the templates set up here. It resolves every raw attribute, builds the
	 * recycler and layout manager, and inflates the templates the adapter binds from.
	 */
	@Override
	public final void attach(CITCoreActivity activity, CITCoreFragment coreFragment) {
		this.coreActivity = activity;
		this.coreFragment = coreFragment;
		// An unknown cell layout name resolves to 0 here.
		cellViewId = ResourceHelper.getLayoutResource(activity, cellViewIdRaw);
		if (CITActivity.isNullOrBlank(cellViewIdRaw)) {
			String.format("GridCell is not configured for GridView %s.", getCommonMelmeNixDetails().controlType);
		} else {
			if (cellViewId == 0) {
				String.format("GridleCell %s resource not found for GridView %s.", cellViewIdRaw, getCommonMelmeNixDetails().controlType);
			}
		}
		context = activity;
		setCellViewID(v0_2.g(activity, cellViewIdRaw));
		setNoRecordsViewId(v0_2.g(context, noRecordsViewIdRaw));
		setHeaderViewId(v0_2.g(context, headerViewIdRaw));
		setFooterViewId(v0_2.g(context, footerViewIdRaw));
		setPageTokenID(v0_2.g(context, pageTokenIdRaw));
		setMultipleSelectionKey(v0_2.g(context, multipleSelectionKeysRaw));
		setMultipleSelectionSessionKey(v0_2.g(context, multipleSelectionSessionKeyName));
		setSingleSelectionViewId(v0_2.g(context, singleSelectionViewIdRaw));
		setMultipleSelectionViewId(v0_2.g(context, multiSelectionViewIdRaw));
		// A leading "@" is removed so the name can be looked up as a color resource name; for
		// example "@brandColor" becomes "brandColor".
		if (loadMoreColorRaw != null && loadMoreColorRaw.startsWith("@")) {
			loadMoreColorRaw = loadMoreColorRaw.substring(1);
		}
		// Transparent is the fallback when the color name is missing or cannot be resolved.
		int loadMoreColor = Color.parseColor("#00000000");
		try {
			loadMoreColor = ResourceHelper.getColorFromName(context, loadMoreColor, loadMoreColorRaw);
		} catch (Exception e) {
			// keep the transparent default
		}
		setLoadMoreBackgroundColor(loadMoreColor);
		setSelectedKeyForOutput(v0_2.g(context, selectedKeyForOutputRaw));
		setSortingKey(v0_2.g(context, sortingKeyRaw));
		setSectionHeaderViewID(v0_2.g(context, sectionHeaderViewIdRaw));
		setSectionHeaderBgImage(v0_2.g(context, sectionHeaderBgImageRaw));
		if (sectionHeaderColorRaw != null && sectionHeaderColorRaw.startsWith("@")) {
			sectionHeaderColorRaw = sectionHeaderColorRaw.substring(1);
		}
		// A fixed dark color is the fallback for section header backgrounds when no valid color
		// name is given.
		int sectionColor = Color.parseColor("#FF010F2D");
		try {
			sectionColor = ResourceHelper.getColorFromName(context, sectionColor, sectionHeaderColorRaw);
		} catch (Exception e) {
			// keep the default section color
		}
		setSectionHeaderBgColor(sectionColor);
		setSectionKey(v0_2.g(context, sectionKeyRaw));
		// Offset resource 0 means none was given; its lookup throws and the offset stays 0. The
		// dimension is truncated to whole pixels before it is stored.
		int xOffset = 0;
		try {
			xOffset = (int) context.getResources().getDimension(deleteXOffsetRes);
		} catch (Exception e) {
			// no offset configured
		}
		setDeleteXOffset(xOffset);
		int yOffset = 0;
		try {
			yOffset = (int) context.getResources().getDimension(deleteYOffsetRes);
		} catch (Exception e) {
			// no offset configured
		}
		setDeleteYOffset(yOffset);
		if (numColumnsRes != -1) {
			setNoOfColumns(context.getResources().getInteger(numColumnsRes));
		} else {
			setNoOfColumns(1);
		}
		if (itemSpacingRes != -1) {
			setItemSpacing((int) context.getResources().getDimension(itemSpacingRes));
		} else {
			setItemSpacing(0);
		}
		if (visibleChildCountRes != -1) {
			setVisibleChildCount(context.getResources().getInteger(visibleChildCountRes));
		} else {
			setVisibleChildCount(1);
		}
		gridAdapter.context = context;

		// A comma list of multiple-selection keys becomes selectedKeyList, unless
		// setMultipleSelectionKey already built it, and multipleKeyList shares that same list. The
		// first key becomes the single key; for example "id,name" gives ["id", "name"] and key
		// "id".
		if (!TextUtils.isEmpty(getMultiSelectionKeysJSON())) {
			try {
				String[] s = getMultiSelectionKeysJSON().trim().split(",");
				if (selectedKeyList == null)
					selectedKeyList = new ArrayList<String>(Arrays.asList(s));
				multipleKeyList = selectedKeyList;
				setMultiSelectionKeysJSON(selectedKeyList.get(0));
			} catch (Exception e) {
				// keep the keys as they were
			}
		}

		gridAdapter.packageName = context.getPackageName();


		// The paging grid fills its parent and has no pull-to-refresh or spacing decoration; it is
		// told how many children are visible at a time.
		if (singleItemScrollable) {
			ProxyRecyclerView prv = new ProxyRecyclerView(context);
			recyclerView = prv;
			prv.setPageChangeListener(this);
			recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			if (horizontalGrid) {
				layoutManager = new GridLayoutManager(context, noOfColumns, RecyclerView.HORIZONTAL, false);
			} else {
				layoutManager = new GridLayoutManager(context, noOfColumns, RecyclerView.VERTICAL, false);
			}
			addView(recyclerView);

			((ProxyRecyclerView) recyclerView).setVisibleChildCount(visibleChildCount);
		} else {
			// A horizontal plain grid is added directly. A vertical one is wrapped in a
			// PullRefreshLayout whose listener is this grid.
			recyclerView = new RecyclerView(context);
			recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			if (horizontalGrid) {
				layoutManager = new GridLayoutManager(context, noOfColumns, RecyclerView.HORIZONTAL, false);
				addView(recyclerView);
			} else {
				refreshLayout = new PullRefreshLayout(context);
				refreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				refreshLayout.setColorSchemeColors(Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.GRAY, Color.MAGENTA);
				refreshLayout.setOnRefreshListener(this);

				final GridLayoutManager glm;
				// Sticky section headers use the sticky-header LayoutManager, but only when fixed
				// header, section header and a section key are all set. Otherwise a
				// GridLayoutManager decides each row's span through GridSpanLookup.
				if (fixedHeader && sectionHeader && !CITActivity.isNullOrBlank(sectionKey)) {
					layoutManager = new LayoutManager(context);
				} else {
					layoutManager = glm = new GridLayoutManager(context, noOfColumns, RecyclerView.VERTICAL, false);
					final GridSpanLookup spanLookup = new GridSpanLookup(this);
					glm.setSpanSizeLookup(spanLookup);
				}

				// Pull-to-refresh starts disabled and stays so until setPullRefreshEnable(true) is
				// called.
				setPullRefreshEnable(false);

				refreshLayout.addView(recyclerView);
				addView(refreshLayout);

			}
			// Spacing comes from itemSpace, resolved above, and applies to both plain-grid
			// variants.
			ItemSpacingDecoration decoration = new ItemSpacingDecoration(itemSpace);
			recyclerView.addItemDecoration(decoration);
		}
		recyclerView.setLayoutManager(layoutManager);

		// On API 21 and above the recycler is passed to t3_2.b; below that, only a
		// NestedScrollTarget gets nested scrolling switched off.
		if (dynamicHeight) {
			RecyclerView dynamicView = recyclerView;
			Method cachedMethod = ReflectionCache.cachedMethod;
			// disable nested scrolling so the grid can take its full height
			if (Build.VERSION.SDK_INT >= 21) {
				t3_2.b(dynamicView);
			} else if (dynamicView instanceof NestedScrollTarget) {
				dynamicView.setNestedScrollingEnabled(false);
			}
		}

		// prepare the adapter with the inflated cell, section, header and footer templates
		gridAdapter.context = coreActivity;
		gridAdapter.activity = coreActivity;
		gridAdapter.fragment = this.coreFragment;
		// The cell layout is inflated once as a template to learn its controls. The name must
		// match an existing layout: getIdentifier returns 0 for an unknown name, and inflating id
		// 0 throws.
		int cellLayoutId = coreActivity.getResources().getIdentifier(gridAdapter.cellLayoutName, "layout", gridAdapter.packageName);
		View cellView = LayoutInflater.from(gridAdapter.context).inflate(cellLayoutId, null, false);
		CellInflater cellInflater = new CellInflater(gridAdapter.activity, gridAdapter.fragment);
		cellInflater.parentControlName = gridAdapter.listView.getCommonMelmeNixDetails().controlType;
		// The inflated template becomes the adapter's current section. When it declares events,
		// the adapter applies colors to cells and the grid control is registered again under its
		// type name.
		AbstractMap cellEvents = (gridAdapter.currentSection = cellInflater.inflate(gridAdapter.cellLayoutName, cellView, gridAdapter.fragment)).cachedByName;
		gridAdapter.applyColorsToCells = cellEvents != null && !cellEvents.isEmpty();
		if (gridAdapter.applyColorsToCells) {
			PickerOption gridControl = gridAdapter.fragment.getControlByName(gridAdapter.listView.getCommonMelmeNixDetails().controlType);
			gridAdapter.fragment.registerControl(gridAdapter.listView.getCommonMelmeNixDetails().controlType, gridControl);
		}
		// Caching the template by layout id keeps the template loop in rebuildGrid from inflating
		// this layout a second time.
		gridAdapter.sectionsByCellId.put(cellLayoutId, gridAdapter.currentSection);
		String primaryControlName = gridAdapter.primaryControlName;
		// A single-selection view takes precedence over a multi-selection view. The selection
		// control's data key, or "is_muliple_selected_key" when it has none, becomes
		// selectionViewKeyNameToData, which the selection and output methods read as the per-row
		// flag.
		if (primaryControlName != null && !CITActivity.isNullOrBlank(primaryControlName)) {
			PickerOption selectionControl = gridAdapter.currentSection.controlsByName.get(gridAdapter.primaryControlName);
			if (selectionControl != null) {
				String dataKey = selectionControl.key;
				if (dataKey != null && !CITActivity.isNullOrBlank(dataKey)) {
					gridAdapter.selectedKeyName = dataKey;
				} else {
					gridAdapter.selectedKeyName = "is_muliple_selected_key";
				}
				gridAdapter.listView.setSelectionViewKeyNameToData(gridAdapter.selectedKeyName);
			}
		} else {
			String secondaryControlName = gridAdapter.secondaryControlName;
			if (secondaryControlName != null && !CITActivity.isNullOrBlank(secondaryControlName)) {
				PickerOption selectionControl = gridAdapter.currentSection.controlsByName.get(gridAdapter.secondaryControlName);
				if (selectionControl != null) {
					String dataKey = selectionControl.key;
					if (dataKey != null && !CITActivity.isNullOrBlank(dataKey)) {
						gridAdapter.selectedKeyName = dataKey;
					} else {
						gridAdapter.selectedKeyName = "is_muliple_selected_key";
					}
					gridAdapter.listView.setSelectionViewKeyNameToData(gridAdapter.selectedKeyName);
				}
			}
		}
		// A section header template is inflated only when both a section layout and a section key
		// are set.
		if (!CITActivity.isNullOrBlank(gridAdapter.sectionLayoutName) && !CITActivity.isNullOrBlank(gridAdapter.listView.getSectionKey())) {
			int sectionLayoutId = gridAdapter.context.getResources().getIdentifier(gridAdapter.sectionLayoutName, "layout", gridAdapter.packageName);
			View sectionView = LayoutInflater.from(gridAdapter.context).inflate(sectionLayoutId, null, false);
			CellInflater sectionInflater = new CellInflater(gridAdapter.activity, gridAdapter.fragment);
			sectionInflater.parentControlName = gridAdapter.listView.getCommonMelmeNixDetails().controlType;
			AbstractMap sectionEvents = (gridAdapter.sectionHeaderSection = sectionInflater.inflate(gridAdapter.sectionLayoutName, sectionView, gridAdapter.fragment)).cachedByName;
			gridAdapter.applyColorsToSectionCells = sectionEvents != null && !sectionEvents.isEmpty();
			if (gridAdapter.applyColorsToSectionCells) {
				PickerOption gridControl = gridAdapter.fragment.getControlByName(gridAdapter.listView.getCommonMelmeNixDetails().controlType);
				gridAdapter.fragment.registerControl(gridAdapter.listView.getCommonMelmeNixDetails().controlType, gridControl);
			}
		}
		// The header template's view key becomes headerViewKeyToDataSource, which setHeaderData
		// then uses to pick the header's part of each response.
		if (!CITActivity.isNullOrBlank(gridAdapter.headerLayoutName)) {
			int headerLayoutId = gridAdapter.context.getResources().getIdentifier(gridAdapter.headerLayoutName, "layout", gridAdapter.packageName);
			View headerView = LayoutInflater.from(gridAdapter.context).inflate(headerLayoutId, null, false);
			String headerKey = ControlHelper.getViewKey(headerView);
			gridAdapter.listView.setHeaderViewKeyToDataSource(headerKey);
			CellInflater headerInflater = new CellInflater(gridAdapter.activity, gridAdapter.fragment);
			headerInflater.parentControlName = gridAdapter.listView.getCommonMelmeNixDetails().controlType;
			AbstractMap headerEvents = (gridAdapter.headerSection = headerInflater.inflate(gridAdapter.headerLayoutName, headerView, gridAdapter.fragment)).cachedByName;
			gridAdapter.applyColorsToHeaderCells = headerEvents != null && !headerEvents.isEmpty();
			if (gridAdapter.applyColorsToHeaderCells) {
				PickerOption gridControl = gridAdapter.fragment.getControlByName(gridAdapter.listView.getCommonMelmeNixDetails().controlType);
				gridAdapter.fragment.registerControl(gridAdapter.listView.getCommonMelmeNixDetails().controlType, gridControl);
			}
		}
		// Same as the header: the footer template's view key becomes the key setFooterData reads
		// from each response.
		if (!CITActivity.isNullOrBlank(gridAdapter.footerLayoutName)) {
			int footerLayoutId = gridAdapter.context.getResources().getIdentifier(gridAdapter.footerLayoutName, "layout", gridAdapter.packageName);
			View footerView = LayoutInflater.from(gridAdapter.context).inflate(footerLayoutId, null, false);
			String footerKey = ControlHelper.getViewKey(footerView);
			gridAdapter.listView.setFooterViewKeyToDataSource(footerKey);
			CellInflater footerInflater = new CellInflater(gridAdapter.activity, gridAdapter.fragment);
			footerInflater.parentControlName = gridAdapter.listView.getCommonMelmeNixDetails().controlType;
			AbstractMap footerEvents = (gridAdapter.footerSection = footerInflater.inflate(gridAdapter.footerLayoutName, footerView, gridAdapter.fragment)).cachedByName;
			gridAdapter.applyColorsToFooterCells = footerEvents != null && !footerEvents.isEmpty();
			if (gridAdapter.applyColorsToFooterCells) {
				PickerOption gridControl = gridAdapter.fragment.getControlByName(gridAdapter.listView.getCommonMelmeNixDetails().controlType);
				gridAdapter.fragment.registerControl(gridAdapter.listView.getCommonMelmeNixDetails().controlType, gridControl);
			}
		}

		gridAdapter.recyclerView = recyclerView;

		// The data observer and the load-more scroll listener are attached before the adapter is
		// set; the sticky header offset equals the column count.
		gridAdapter.registerAdapterDataObserver(new AdapterChangeObserver(gridAdapter));
		gridAdapter.recyclerView.addOnScrollListener(new LoadMoreScrollListener(gridAdapter));
		gridAdapter.stickyHeaderOffset = noOfColumns;

		this.recyclerView.setAdapter(gridAdapter);
		// Records the primary cell name with its id so rebuildGrid finds it already cached.
		this.mapCellId.put(cellViewIdName, cellViewId);
		PickerOption controlInfo = this.coreFragment.getControlByName(getCommonMelmeNixDetails().controlType);
		// Row taps are routed through GridRowSelector, built with this grid's registered control
		// entry.
		getGridAdapter().onItemClickListener = new GridRowSelector(this, controlInfo);
	}

	private String getChangeTablePropertySortingKey() {
		return changeTablePropertySortingKey;
	}

	private boolean getSortingOrderAscending() {
		return sortingOrderAscending;
	}

	private void setChangeTablePropertySortingKey(String changeTablePropertySortingKey) {
		this.changeTablePropertySortingKey = changeTablePropertySortingKey;
	}

	/**
	 * Rebuilds the shown rows from originalDataList through the current search filter, then
	 * redraws. A grid hidden by the empty state is shown again when rows remain. Selection marks
	 * are not cleared here; rebuildGrid reloads them from the stored session value. Nothing
	 * happens while listCollectionData is null.
	 */
	@Override
	public final void clearSelection() {
		
		if (listCollectionData!=null) {
			listCollectionData.clear();
			
			listCollectionData= originalDataList.isEmpty() ? new ArrayList<Object>() : new ArrayList<Object>(filterWithSearchBar(originalDataList));
			
			if (listCollectionData!=null && listCollectionData.size() > 0) {
				if (noRecordsView != null) {
					noRecordsView.setVisibility(View.GONE);
					setVisibility(View.VISIBLE);

				}
			}
			
			rebuildGrid();
			
		}
	}

	@Override
	public final void applyStyle(ColorStateList colorStates, StateListDrawable bgDrawable, String theme, String themeColor, String themeBgColor) {

		eventHelper.applyTheme(colorStates, bgDrawable);

	}

	/**
	 * Gives the data index of the row that holds the image view. In section mode this is the index
	 * in listCollectionData ("position/of/item/data"); otherwise it is "position/of/item", which
	 * there equals that same index. It gives -1 when the view is not inside a row.
	 */
	@SuppressWarnings("unchecked")
	public final int getPositionOfImage(HBImageView view) {
		RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(view);
		if (holder != null) {
			int position = holder.getAdapterPosition();
			if (position != -1) {
				LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) getGridAdapter().items.get(position);
				if (sectionHeader && !CITActivity.isNullOrBlank(getSectionKey()))
					return (Integer) map.get("position/of/item/data");
				else
					return (Integer) map.get("position/of/item");
			}
			return position;
		} else {
			return -1;
		}
	}

	/**
	 * Replaces all rows with the first page. When a data-source key is set, the list under that
	 * key is used. The preserved keys of the whole response are copied onto its first row so page
	 * tokens survive, and the refresh spinner is stopped.
	 */
	@SuppressWarnings("unchecked")
	public final void loadFirstPage(Object response) {
		Object obj = null;

		if (!CITActivity.isNullOrBlank(getKeyToDataSource())) {
			AppUtils appUtils = new AppUtils();
			obj = AppUtils.getChildMapDataOrDefault(response, getKeyToDataSource(), ArrayList.class);
		} else {
			obj = response;
		}


		// carry the preserved keys of the response into the first row
		if (obj instanceof ArrayList && ((ArrayList) obj).size() > 0 && ((ArrayList) obj).get(0) instanceof LinkedHashMap<?, ?> && response instanceof ArrayList) {
			AppUtils appUtils2 = new AppUtils();

			LinkedHashMap<String, Object> preservedData = AppUtils.retainKeysOf(this.preservedKeyMap, (ArrayList<Object>) response);
			((LinkedHashMap<String, Object>) ((ArrayList<Object>) obj).get(0)).putAll(preservedData);

		}
		setFirstData(obj);

		if (refreshLayout != null)
			refreshLayout.setRefreshing(false);
		// Clearing first means an empty or failed page leaves the grid empty instead of showing
		// the previous rows.
		if (getListCollectionData() != null) {
			getListCollectionData().clear();
		}
		setData((ArrayList<Object>) obj);

	}

	/**
	 * Appends the next page to the shown rows. The first row of the new page gets the response's
	 * preserved keys, and pageLoading is cleared so requestData can ask for the following page.
	 * Any failure is logged and that page is dropped.
	 */
	@SuppressWarnings("unchecked")
	public final void loadMorePagingData(Object response) {
		try {
			Object obj = null;
			if (!CITActivity.isNullOrBlank(getKeyToDataSource())) {
				AppUtils appUtils = new AppUtils();
				obj = AppUtils.getChildMapDataOrDefault(response, getKeyToDataSource(), ArrayList.class);
				if (obj != null && obj instanceof ArrayList<?> && ((ArrayList) obj).size() > 0) {
					new AppUtils();

					LinkedHashMap<String, Object> preservedData = AppUtils.retainKeysOf(this.preservedKeyMap, (ArrayList<Object>) response);
					((LinkedHashMap<String, Object>) ((ArrayList<Object>) obj).get(0)).putAll(preservedData);

				}
			} else {
				obj = response;
				if (response != null && response instanceof ArrayList<?> && ((ArrayList<?>) response).size() > 0) {
					new AppUtils();

					LinkedHashMap<String, Object> preservedData = AppUtils.retainKeysOf(this.preservedKeyMap, (ArrayList<Object>) response);
					((LinkedHashMap<String, Object>) ((ArrayList<Object>) response).get(0)).putAll(preservedData);

				}

			}

			setFirstData(obj);
			pageLoading = false;

			if (listCollectionData == null) {
				listCollectionData = new ArrayList<Object>();
			}
			appendData((ArrayList<Object>) obj);
			rebuildGrid();
		} catch (Exception e) {
			Logger2.error(TAG + "#handleLoadMorePagingData", e.getMessage());
		}
	}

	/**
	 * Replaces the rows after a pull-to-refresh, like loadFirstPage. Preserved keys are copied
	 * onto the first row only when a data-source key is set; without one the response is used as
	 * it is.
	 */
	@SuppressWarnings("unchecked")
	public final void pullRefreshData(Object response) {
		Object obj = null;
		if (!CITActivity.isNullOrBlank(getKeyToDataSource())) {
			AppUtils appUtils = new AppUtils();

			obj = AppUtils.getChildMapDataOrDefault(response, getKeyToDataSource(), ArrayList.class);
			if (obj != null && obj instanceof ArrayList<?> && ((ArrayList<?>) obj).size() > 0) {
				new AppUtils();

				LinkedHashMap<String, Object> preservedData = AppUtils.retainKeysOf(this.preservedKeyMap, (ArrayList<Object>) response);
				((LinkedHashMap<String, Object>) ((ArrayList<Object>) obj).get(0)).putAll(preservedData);

			}
			response = obj;
		}
		setFirstData(response);
		if (refreshLayout != null)
			refreshLayout.setRefreshing(false);
		if (getListCollectionData() != null) {
			getListCollectionData().clear();
		}
		setData((ArrayList<Object>) response);

	}

	/**
	 * Applies the search bar to a row list; with no search bar or no list the input is returned
	 * unchanged. The first filtered row gets the preserved keys of the unfiltered first row. For
	 * example, if only row id=5 matches, it still carries the page token of row 0, so paging keeps
	 * working while a search is active.
	 */
	@SuppressWarnings("unchecked")
	public final ArrayList<Object> filterWithSearchBar(ArrayList<Object> originalList) {

		if (searchBar != null && originalList != null) {
			ArrayList<Object> toSearchList = searchBar.filterList(originalList);
			
			// Reads the first unfiltered row, so originalDataList must already hold rows when a
			// search bar is set.
			LinkedHashMap<String, Object>forthFilter =  (LinkedHashMap<String, Object>) originalDataList.get(0);
			LinkedHashMap<String, Object>filteredData =  new  LinkedHashMap<String, Object>();
			if (toSearchList.size() > 0) {
				filteredData = (LinkedHashMap<String, Object>) toSearchList.get(0);
			}
			
			// restore the preserved keys of the unfiltered first row
			if (preservedKeyMap != null && preservedKeyMap.size() > 0) {
				for (String key : preservedKeyMap.keySet()) {
					if (forthFilter.containsKey(key)) {
						filteredData.put(key, forthFilter.get(key));
					}
				}
			}
			
			else if (toSearchList.size() > 0) {
				LinkedHashMap<String, Object> preservedData = AppUtils.excludeKeysOf(forthFilter, toSearchList);
				if (preservedData != null) {
					filteredData.putAll(preservedData);
				}
				toSearchList.set(0, filteredData);
			} else {
				toSearchList=new ArrayList<Object>();
			}
			
				return toSearchList;
			}
			return originalList;
		}
	
	
	/**
	 * Adds a page of rows. When the success message is "0", paging is on and rows exist, only the
	 * response's preserved keys are copied onto both first rows before the filtered page is
	 * appended to the shown rows, and originalDataList is not extended. Otherwise the page is
	 * added to originalDataList, which is cleared first when a multi-selection view is set, and
	 * its filtered rows are appended.
	 */
	@SuppressWarnings("unchecked")
	public final void appendData(ArrayList<Object> data) {
		try{
			if (data != null && !data.isEmpty()) {
				String status = ControlHelper.getSuccessMessage(data);
				if (!CITActivity.isNullOrBlank(status) && "0".equalsIgnoreCase(status)) {
					if (loadMoreEnabled && listCollectionData.size() > 0) {
						LinkedHashMap<String, Object> originalMap0 = (LinkedHashMap<String, Object>) originalDataList.get(0);
						LinkedHashMap<String, Object> dataMap0 = (LinkedHashMap<String, Object>) listCollectionData.get(0);
						LinkedHashMap<String, Object> responseData = (LinkedHashMap<String, Object>) data.get(0);
						if (preservedKeyMap != null && preservedKeyMap.size() > 0) {

							for (String key : preservedKeyMap.keySet()) {
								if (responseData.containsKey(key)) {
									originalMap0.put(key, responseData.get(key));
								}
								// The shown first row always takes the response's value, which
								// becomes null when the response lacks the key. The unfiltered
								// first row changes only when the key is present.
								dataMap0.put(key, responseData.get(key));
							}
						}
						originalDataList.set(0, originalMap0);
						listCollectionData.set(0, dataMap0);
						listCollectionData.addAll(filterWithSearchBar(data));

					}


				} else {
					if (getMultiSelectionViewId() != null)
						originalDataList.clear();
					originalDataList.addAll(data);
					listCollectionData.addAll(filterWithSearchBar(data));


				}

			}
		}catch(Exception e){
			// Failures are only logged, so a partly applied page can remain.
			Logger2.error(TAG, e.getMessage());
			
		}
	}

	/**
	 * Records the first row of a list response as firstDataMap, or an empty map for an empty list;
	 * a non-list response leaves the previous map in place.
	 */
	@SuppressWarnings("unchecked")
	private void setFirstData(Object response) {
		if (response != null && response instanceof ArrayList<?>) {

			if (((ArrayList<?>) response).size() > 0) {

				firstDataMap = (LinkedHashMap<String, Object>) FileNameUtils.toLinkedHashMap(((ArrayList<?>) response).get(0));
			} else {
				firstDataMap = (LinkedHashMap<String, Object>) new LinkedHashMap<String, Object>();
			}
		}
	}

	/**
	 * Rebuilds listItems from listCollectionData and pushes it to the adapter. The steps are:
	 * reload selection, learn preserved keys, lay out rows flat or by section, inflate missing
	 * cell templates, add header, footer and loader markers, then notify the adapter. With no rows
	 * it shows the loader row or the empty state.
	 */
	@SuppressWarnings("unchecked")
	public final void rebuildGrid() {
		int counter = 0;

		// The first call only creates an empty map. Later calls reload it from the stored session
		// value; for example "3,8" gives {3=true, 8=true}.
		if (multipleSelectionMap == null) {

			multipleSelectionMap = new LinkedHashMap<String, Boolean>();

		} else {
			multipleSelectionMap.clear();

			String multiSelectionsessionKey = coreFragment.getStorageManager().getStoredValue(getHbMultipleSelectionSessionKey());

			final ArrayList<String> list = !CITActivity.isNullOrBlank(multiSelectionsessionKey) ? new ArrayList<String>(Arrays.asList(MiscUtils.splitByDelimiter(",", multiSelectionsessionKey))) : new ArrayList<String>();

			if (list.size() > 0) {
				for (String key : list) {
					multipleSelectionMap.put(key, true);
				}

			}

		}
		if (listCollectionData != null && !listCollectionData.isEmpty()) {
			listItems.clear();
			listItems.clear();
			ArrayList IS = (ArrayList) listCollectionData;
			// remember the keys that only the first row carries
			if (preservedKeyMap.size() <= 0 && IS.size() >= 2) {

				LinkedHashMap<?, ?> item = (LinkedHashMap<?, ?>) IS.get(0);

				LinkedHashMap<?, ?> itemsection = (LinkedHashMap<?, ?>) IS.get(1);
				for (Object object : item.keySet()) {
					if (!itemsection.containsKey(object)) {
						preservedKeyMap.put((String) object, "");
					}
				}
			}


			LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) this.listCollectionData.get(0);

			LinkedHashMap<String, Object> preservedData;
			// With paging on, the first row is re-merged with the keys that AppUtils.excludeKeysOf
			// picks from it.
			if (loadMoreEnabled) {
				preservedData = AppUtils.excludeKeysOf(map, this.listCollectionData);
				((LinkedHashMap<String, Object>) this.listCollectionData.get(0)).putAll(preservedData);

			}

			// Reset so that only rows found selected by updateMultipleSelection during this
			// rebuild set the single-selection highlight.
			gridAdapter.lastSelectedPosition = -1;
			int groupOffset = 0;
			// Section mode groups rows by their sectionKey value in first-seen order. In
			// single-character mode the group is the upper-cased first letter, or "#" for a
			// non-letter. For example "apple", "Avocado" and "42" give group "A" with two rows and
			// group "#" with one; rows without a value also go to "#".
			if (sectionHeader && !CITActivity.isNullOrBlank(sectionKey)) {
				Object obj = null;
				String multiSelectionsessionKey = coreFragment.getStorageManager().getStoredValue(this.getHbMultipleSelectionSessionKey());
				LinkedHashMap<String, List<LinkedHashMap<String, Object>>> groupMap = new LinkedHashMap<String, List<LinkedHashMap<String, Object>>>();

				LinkedHashMap<String, Object> mapl;

				for (counter = 0; counter < IS.size(); counter++) {
					String sectionOfItem;
					mapl = (LinkedHashMap<String, Object>) this.listCollectionData.get(counter);
					multiSelectionsessionKey = updateMultipleSelection(counter, multiSelectionsessionKey);
					if (mapl.get(sectionKey) != null && !CITActivity.isNullOrBlank(String.valueOf(mapl.get(sectionKey)))) {
						sectionOfItem = String.valueOf(mapl.get(sectionKey));
						if (sectionHeaderSingleCharacter) {
							char c = sectionOfItem.charAt(0);
							sectionOfItem = String.valueOf(Character.isLetter(c) ? Character.toUpperCase(c) : '#');

						}
						if (groupMap.containsKey(sectionOfItem)) {
							groupMap.get(sectionOfItem).add(mapl);

						} else {
							List<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
							list.add(mapl);
							groupMap.put(sectionOfItem, list);
						}
					} else {
						if (groupMap.containsKey("#")) {
							groupMap.get("#").add(mapl);

						} else {
							List<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
							list.add(mapl);
							groupMap.put("#", list);
						}
					}

					// Unlike the flat branch, these keys are written onto the source row in
					// listCollectionData itself, not onto a clone.
					mapl.put("cit_cell_load_getview_position", String.valueOf(counter));
					mapl.put("cit_cell_id", this.cellViewId);
					mapl.put("cit_cell_layout_name", this.cellLayoutName);
					mapl.put("position/of/item/data", counter);


					List dataFilList = new ArrayList<LinkedHashMap<String, Object>>();
					dataFilList.add(mapl);


					// When a cell layout name is set, its resolved id is cached in mapCellId and
					// replaces cellViewId on the row.
					if (!CITActivity.isNullOrBlank(cellLayoutName)) {


						if (!mapCellId.containsKey(cellLayoutName)) {
							int cellId = ResourceHelper.getLayoutResource(coreActivity, cellLayoutName);

							mapCellId.put(cellLayoutName, cellId);
						}

						mapl.put("cit_cell_id", mapCellId.get(cellLayoutName));
						mapl.put("cit_cell_layout_name", cellLayoutName);
					}


				}
				// Each group adds a section row, then clones of its members. The section row is an
				// empty map, or a clone of the group's first row when a section header view is set
				// so it can bind fields. "position/of/section" is the listItems index of the
				// group's section row. For example, groups A(2) and #(1) give sections at 0 and 3
				// and groupOffset 5; "position/of/item" runs 0, 1, 2 across groups.
				int dataItemPositon = 0;
				final Set<String> keySet = groupMap.keySet();
				for (final String key : keySet) {

					if (CITActivity.isNullOrBlank(sectionHeaderViewId)) {
						obj = new LinkedHashMap<String, Object>();
					} else {
						obj = ((LinkedHashMap<String, Object>) groupMap.get(key).get(0)).clone();
					}
					((LinkedHashMap<String, Object>) obj).put("sectionKey", key);
					((LinkedHashMap<String, Object>) obj).put("item/type", "section/item");
					((LinkedHashMap<String, Object>) obj).put("position/of/section", groupOffset);
					listItems.add(obj);

					for (int j = 0; j < groupMap.get(key).size(); j++) {
						obj = ((LinkedHashMap<String, Object>) groupMap.get(key).get(j)).clone();
						((LinkedHashMap<String, Object>) obj).put("position/of/item", dataItemPositon);
						((LinkedHashMap<String, Object>) obj).put("position/of/section", groupOffset);
						((LinkedHashMap<String, Object>) obj).put("position/in/section", j);
						((LinkedHashMap<String, Object>) obj).put("item/type", "list/item");

						dataItemPositon++;
						listItems.add(obj);
					}
					groupOffset = listItems.size();
				}
			} else {


				// Flat mode clones every row, so the marker and position keys never reach
				// listCollectionData; "position/of/item" and "position/of/item/data" both hold the
				// row index.
				LinkedHashMap<String, Object> clone;
				String multiSelectionsessionKey = coreFragment.getStorageManager().getStoredValue(this.getHbMultipleSelectionSessionKey());
				for (counter = 0; counter < IS.size(); counter++) {
					clone = (LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>) listCollectionData.get(counter)).clone();
					multiSelectionsessionKey = updateMultipleSelection(counter, multiSelectionsessionKey);
					clone.put("position/of/item", counter);
					clone.put("item/type", "list/item");
					clone.put("cit_cell_load_getview_position", String.valueOf(counter));
					clone.put("cit_cell_id", this.cellViewId);
					clone.put("cit_cell_layout_name", this.cellLayoutName);
					clone.put("position/of/item/data", counter);
					final List dataFilList = new ArrayList<LinkedHashMap<String, Object>>();
					dataFilList.add(clone);


					if (!CITActivity.isNullOrBlank(cellLayoutName)) {
						Logger2.debug("cellWillLoadId", String.valueOf(cellLayoutName));
						if (!mapCellId.containsKey(cellLayoutName)) {
							int cellId = ResourceHelper.getLayoutResource(coreActivity, cellLayoutName);

							mapCellId.put(cellLayoutName, cellId);
						}

						clone.put("cit_cell_id", mapCellId.get(cellLayoutName));
						clone.put("cit_cell_layout_name", cellLayoutName);
					}

					listItems.add(clone);
				}
				groupOffset = 0;
			}
			if (noRecordsView != null) {
				noRecordsView.setVisibility(View.GONE);
			}

			// inflate a template for every cell layout that the adapter does not know yet
			try {
				LinkedHashMap<String, Integer> cellIds = gridAdapter.listView.getMapCellId();
				if (cellIds != null && cellIds.size() > 0) {
					for (String cellName : cellIds.keySet()) {
						int cellLayoutId = cellIds.get(cellName).intValue();
						if (!gridAdapter.sectionsByCellId.containsKey(cellLayoutId)) {
							CellInflater cellInflater = new CellInflater(gridAdapter.activity, gridAdapter.fragment);
							cellInflater.parentControlName = gridAdapter.listView.getCommonMelmeNixDetails().controlType;
							View cellView = LayoutInflater.from(gridAdapter.activity).inflate(cellLayoutId, null);
							gridAdapter.sectionsByCellId.put(cellLayoutId, cellInflater.inflate(cellName, cellView, gridAdapter.fragment));
						}
					}
				}
			} catch (Exception e) {
				Logger2.error("CITGridViewAdapter", e.getMessage());
			}
			// Markers are added after the data rows so the header sits first and the loader row
			// sits just before the footer.
			updateHeaderFooterItems();
			updatePageTokenFooter();
			gridAdapter.sectionOffset = groupOffset;
			setVisibility(View.VISIBLE);

			gridAdapter.items = listItems;
			gridAdapter.loadMultipleSelection();
			gridAdapter.loadColors();
			// The paging recycler gets the adapter set again before the change notice.
			if (recyclerView instanceof ProxyRecyclerView)
				recyclerView.setAdapter(gridAdapter);
			gridAdapter.notifyDataSetChanged();

		} else {
			listItems.clear();
			updateHeaderFooterItems();
			updatePageTokenFooter();
			setVisibility(View.VISIBLE);

			// With no rows but a page token other than "0" while paging, only the loader row is
			// shown so the next page can still be requested. Otherwise the empty state is built
			// from the last response.
			if (loadMoreEnabled && firstDataMap != null && firstDataMap.get(pageTokenId) != null && !"0".equalsIgnoreCase((String) firstDataMap.get(pageTokenId))) {
				listItems.add("page_tye");

			} else {
				if (noRecordsView != null) {
					Object response = lastResponse;
					if (response == null) {
						response = new ArrayList<Object>();
					}


					setEmptyViewData((ArrayList<Object>) response);

				}
			}

			gridAdapter.items = listItems;
			gridAdapter.loadMultipleSelection();
			gridAdapter.loadColors();
			gridAdapter.notifyDataSetChanged();

		}

		if (!loadPending) {
			loadPending = false;

			coreFragment.getControlByName(getCommonMelmeNixDetails().controlType);

		}

	}

	/**
	 * Shows the empty state. Without a header or footer, a visible grid is hidden and the
	 * no-records view shown in its place. With a header or footer, the grid stays visible with one
	 * empty row between them: the response's first row tagged "empty_type", or the bare marker
	 * "empty_type".
	 */
	@SuppressWarnings("unchecked")
	private void setEmptyViewData(ArrayList<Object> response) {
		if (CITActivity.isNullOrBlank(headerViewId) && CITActivity.isNullOrBlank(footerViewId)) {

			if (getVisibility() == View.VISIBLE) {

				if (noRecordsView != null) {
					noRecordsView.setVisibility(View.VISIBLE);
				}

				setVisibility(View.GONE);
			}

		} else {

			listItems.clear();
			if (response != null && !response.isEmpty() && response.get(0) != null) {


				LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) response.get(0);
				map.put("item/type", "empty_type");
				listItems.add(map);
			}

			if (noRecordsView != null && (!CITActivity.isNullOrBlank(headerViewId) || !CITActivity.isNullOrBlank(footerViewId))) {

				if (listItems.isEmpty()) {
					listItems.add("empty_type");
				}
				updateHeaderFooterItems();

				// Android lets a view have only one parent, so the no-records view is detached
				// before it can be placed anywhere else.
				if (noRecordsView.getParent() != null) {
					((ViewGroup) noRecordsView.getParent()).removeView(noRecordsView);
				}
				noRecordsView.setVisibility(View.VISIBLE);

				setVisibility(View.VISIBLE);

				gridAdapter.items = listItems;
				gridAdapter.loadMultipleSelection();
				gridAdapter.loadColors();
				gridAdapter.notifyDataSetChanged();

			}

		}
	}

	/**
	 * Asks for the next page at most once until a page arrives, because pageLoading stays true
	 * until setData or loadMorePagingData clears it.
	 */
	public final void requestData() {
		if (!pageLoading) {
			pageLoading = true;

			ArrayList<Object> dataToSend = new ArrayList<Object>();
			if (firstDataMap.size() > 0) {
				dataToSend.add(firstDataMap);
			} else {

				dataToSend.add(defaultDataMap);
			}

			coreFragment.getControlByName(getCommonMelmeNixDetails().controlType);
		}
	}

	/**
	 * Switches on the enum ordinal, so the cases depend on the declaration order of
	 * ControlProperty.Property. Ordinal 0 sets the cell layout name, 26 the data key, 48
	 * repopulates through ViewStyler, 20 applies a background color to the grid and recycler, and
	 * 21 freezes layout. Every other property is forwarded to ViewStyler.
	 */
	@Override
	public final void applyProperty(ControlProperty.Property property, Object value) {
		// cases are the ordinals of the handled properties
		switch (property.ordinal()) {
			case 0 :
				cellLayoutName = String.valueOf(value);
				break;
			case 26 :
				getCommonMelmeNixDetails().data = (String) value;
				break;
			case 48 :
				eventHelper.populateData(this, null);
				break;
			case 20 :
				int color = ResourceHelper.getColorFromNameOrZero(coreActivity, (String) value);
				setBackgroundColor(color);
				recyclerView.setBackgroundColor(color);
				setBackgroundColor(color);
				break;

			case 21 :
				// A value of "0" freezes the recycler's layout and any other value unfreezes it.
				recyclerView.setLayoutFrozen(((String) value).equalsIgnoreCase("0"));
				break;
			default :
				eventHelper.applyProperty(property, (String) value);
		}
	}

	/**
	 * With a footer view and a footer data key, the footer data is the value under that key, or
	 * its first element when it is a list; an empty response leaves the old footer data. Without
	 * them, the footer data is the response's first element, or the response itself.
	 */
	public final void setFooterData(Object response) {
		Object obj = null;
		if (!CITActivity.isNullOrBlank(footerViewId) && footerViewKeyToDataSource != null && !CITActivity.isNullOrBlank(footerViewKeyToDataSource)) {
			if (response != null && !((ArrayList<?>) response).isEmpty()) {
				obj = AppUtils.getChildMapData(response, footerViewKeyToDataSource);
				if (obj != null && obj instanceof ArrayList<?>) {
					if (((ArrayList<?>) obj).size() > 0) {
						obj = ((ArrayList<?>) obj).get(0);
					}
				}
				gridAdapter.footerData = obj;
			}

		} else {
			if (response != null && response instanceof ArrayList<?>) {
				if (((ArrayList<?>) response).size() > 0) {
					response = ((ArrayList<?>) response).get(0);
				}
			}
			gridAdapter.footerData = response;
		}

	}

	/**
	 * Keeps at most one "header_type" at the front and one "footer_type" at the end, added or
	 * removed by whether the header and footer ids are set. Repeated calls change nothing; for
	 * example [a, b] with both set becomes [header_type, a, b, footer_type].
	 */
	@SuppressWarnings("unchecked")
	public final void updateHeaderFooterItems() {
		try {
			if (headerViewId != null) {
				if (listItems.isEmpty() || !listItems.get(0).toString().equalsIgnoreCase("header_type")) {
					listItems.add(0, "header_type");
				}
			} else {
				if (!listItems.isEmpty() && listItems.get(0).toString().equalsIgnoreCase("header_type")) {
					listItems.remove(0);
				}
			}

			if (footerViewId != null) {
				if (listItems.isEmpty() || !listItems.get(listItems.size() - 1).toString().equalsIgnoreCase("footer_type")) {
					listItems.add("footer_type");
				}
			} else {
				if (!listItems.isEmpty() && listItems.get(listItems.size() - 1).toString().equalsIgnoreCase("footer_type")) {
					listItems.remove(listItems.size() - 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Mirrors setFooterData for the header: the slice under headerViewKeyToDataSource when both
	 * the header view and its key are set, otherwise the first element of the response list.
	 */
	public final void setHeaderData(Object response) {
		Object obj = null;
		if (!CITActivity.isNullOrBlank(headerViewId) && headerViewKeyToDataSource != null && !CITActivity.isNullOrBlank(headerViewKeyToDataSource)) {
			if (response != null && !((ArrayList<?>) response).isEmpty()) {
				obj = AppUtils.getChildMapData(response, headerViewKeyToDataSource);
				if (obj != null && obj instanceof ArrayList<?>) {
					if (((ArrayList<?>) obj).size() > 0) {
						obj = ((ArrayList<?>) obj).get(0);
					}
				}
				gridAdapter.headerData = obj;
			}

		} else {
			if (response != null && response instanceof ArrayList<?>) {
				if (((ArrayList<?>) response).size() > 0) {
					response = ((ArrayList<?>) response).get(0);
				}
			}
			gridAdapter.headerData = response;
		}
	}

	/**
	 * Row animation styles chosen by the hbRowAnimationType codes in the constructor.
	 */
	public enum AnimationType {
		ANIMATION_TYPE_CURL, ANIMATION_TYPE_FADE, ANIMATION_TYPE_FAN, ANIMATION_TYPE_FLIP, ANIMATION_TYPE_HELIX, ANIMATION_TYPE_TILT, ANIMATION_TYPE_WAVE;
	}

	public boolean getAttrAnimateToBack() {
		return animateToBack;
	}

	public boolean getAttrAnimateToRight() {
		return animateToRight;
	}

	public void setAnimateToBack(String animateToBack) {
		// Only "YES", in any letter case, turns this on; null, blank or any other text turns it
		// off.
		if (!CITActivity.isNullOrBlank(animateToBack) && animateToBack.equalsIgnoreCase("YES")) {
			this.animateToBack = true;
		} else {
			this.animateToBack = false;
		}
	}

	public void setAnimateToRight(String animateToRight) {
		if (!CITActivity.isNullOrBlank(animateToRight) && animateToRight.equalsIgnoreCase("YES")) {
			this.animateToRight = true;
		} else {
			this.animateToRight = false;
		}
	}

	public void setAnimationDuration(float animationDuration) {
		// Converts seconds to whole milliseconds; for example 0.25 gives 250.
		gridAdapter.animationDuration = (long) (animationDuration * 1000.0F);
	}

	public void setAnimationRequired(boolean isAnimationRequired) {

		gridAdapter.animateCells = isAnimationRequired;
	}

	public void setAnimationType(AnimationType animationType) {
		this.animationType = animationType;
		gridAdapter.animationType = animationType;
	}

	/**
	 * The trimmed name is also the adapter's cell layout name, which attach inflates as the row
	 * template.
	 */
	public void setCellViewID(String cellViewID) {
		if (cellViewID != null) {
			cellViewID = cellViewID.trim();
		}
		cellViewIdName = cellViewID;
		gridAdapter.cellLayoutName = cellViewID;
	}

	@Override
	public void setData(String data) {
	}

	/**
	 * Stores a new data set and redraws. The rows are stored only when the list is non-empty and
	 * its success message is not "0"; otherwise the current rows stay, or an empty list is
	 * created, and the grid is only rebuilt. The list is sorted in place before storing.
	 */
	public void setData(ArrayList<Object> dataList) {
		if (dataList != null && !dataList.isEmpty()) {
			String msg = ControlHelper.getSuccessMessage(dataList);
			if (!"0".equalsIgnoreCase(msg)) {
				// A cache size of 0 keeps the recycler from reusing off-screen rows bound to the
				// previous data.
				this.recyclerView.setItemViewCacheSize(0);
				pageLoading = false;

				// A pending changeTablePropertySortingKey wins and is used only once, ascending or
				// reversed. Otherwise, with sorting on, the section key takes precedence over the
				// sorting key, so rows of one section are adjacent.
				if (CITActivity.isNullOrBlank(getChangeTablePropertySortingKey())) {

					if (sortingEnabled && !CITActivity.isNullOrBlank(sectionKey)) {
						final SectionComparator SectionComparator = new SectionComparator(sectionKey, true);
						Collections.sort(dataList, SectionComparator);
					} else if (sortingEnabled && !CITActivity.isNullOrBlank(sortingKey)) {

						final SectionComparator SectionComparator = new SectionComparator(sortingKey, true);
						Collections.sort(dataList, SectionComparator);
					}
				} else {

					if (getSortingOrderAscending()) {
						final SectionComparator SectionComparator = new SectionComparator(changeTablePropertySortingKey, true);
						Collections.sort(dataList, SectionComparator);
					} else {
						final SectionComparator SectionComparator = new SectionComparator(changeTablePropertySortingKey, true);
						Collections.sort(dataList, Collections.reverseOrder(SectionComparator));
					}
					setChangeTablePropertySortingKey("");
				}

				// originalDataList keeps the unfiltered rows and listCollectionData the
				// search-filtered ones. A shallow copy means the two lists can differ while
				// sharing the same row maps.
				originalDataList.clear();
				originalDataList.addAll(dataList);
				
				ArrayList<Object> filtredList=filterWithSearchBar(dataList);
				
				if (listCollectionData == null) {
					listCollectionData = new ArrayList<Object>( filtredList);
				} else {
					if (listCollectionData.size() == 0) {
						listCollectionData = (List) filtredList.clone();
					} else {
						listCollectionData.clear();

						listCollectionData.addAll(filtredList);

					}
				}

				// The first filtered row becomes firstDataMap, so the page token is read from the
				// rows actually shown.
				setFirstData(filtredList);
			}
		} else if (listCollectionData == null) {
			listCollectionData = new ArrayList<Object>();
		}

		rebuildGrid();

	}

	public void setDataSourceKey(String dataSourceKey) {
		if (dataSourceKey != null) {
			dataSourceKey = dataSourceKey.trim();
		}
		this.dataSourceKey = dataSourceKey;
	}

	public void setDeleteButtonEnabled(boolean deleteButtonEnabled) {
		this.deleteButtonEnabled = deleteButtonEnabled;
	}

	public void setDeleteButtonImage(String deleteButtonImage) {
		if (deleteButtonImage != null) {
			deleteButtonImage = deleteButtonImage.trim();
		}
		this.deleteButtonImage = deleteButtonImage;
		// Resolves the drawable by name through context, which attach sets.
		setDeleteButtonImageRes(ResourceHelper.getDrawableResource(context, deleteButtonImage));
	}

	public void setDeleteButtonImageRes(int deleteButtonImageRes) {
		this.deleteButtonImageRes = deleteButtonImageRes;
		this.gridAdapter.deleteButtonBackground = deleteButtonImageRes;

	}

	public void setDeleteButtonOfAllEnabled(boolean deleteButtonOfAllEnabled) {
		this.deleteButtonOfAllEnabled = deleteButtonOfAllEnabled;

	}

	public void setDeleteXOffset(float deleteXOffset) {
		this.deleteXOffset = deleteXOffset;

	}

	public void setDeleteYOffset(float deleteYOffset) {
		this.deleteYOffset = deleteYOffset;
	}

	public void setFixedHeader(boolean fixedHeader) {
		this.fixedHeader = fixedHeader;
	}

	/**
	 * A non-null footer id makes updateHeaderFooterItems keep a "footer_type" row; the adapter
	 * inflates its footer from the same name.
	 */
	public void setFooterViewId(String footerViewId) {
		this.footerViewId = footerViewId;
		gridAdapter.footerLayoutName = footerViewId;

	}

	public void setFooterViewKeyToDataSource(String footerViewKeyToDataSource) {
		this.footerViewKeyToDataSource = footerViewKeyToDataSource;

	}

	public void setGridViewPageChangeListener(ProxyRecyclerView.PageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	/**
	 * A non-null header id makes updateHeaderFooterItems keep a "header_type" row at index 0, and
	 * shifts single-selection positions by one.
	 */
	public void setHeaderViewId(String headerViewId) {
		this.headerViewId = headerViewId;
		gridAdapter.headerLayoutName = headerViewId;

	}

	public void setHeaderViewKeyToDataSource(String headerViewKeyToDataSource) {
		this.headerViewKeyToDataSource = headerViewKeyToDataSource;
	}

	public void setHorizontalGrid(boolean horizontalGrid) {
		this.horizontalGrid = horizontalGrid;

	}

	public void setInitialLoad(boolean initialLoad) {
		this.initialLoad = false;
	}

	// enables or disables user interaction for row loading
	public void setInteractionNeedForPageLoad(boolean interactionNeedForPageLoad) {
		gridAdapter.pagingEnabled = interactionNeedForPageLoad;
	}

	public void setItemSpacing(int itemSpacing) {
		this.itemSpace = itemSpacing;

	}

	/**
	 * Also stored on the adapter, which paints the loader row with it.
	 */
	public void setLoadMoreBackgroundColor(int loadMoreBackgroundColor2) {
		loadMoreBackgroundColor = loadMoreBackgroundColor2;

		gridAdapter.loadMoreBackgroundColor = loadMoreBackgroundColor2;

	}

	public void setLoadMoreEnable(boolean loadMoreEnabled) {
		this.loadMoreEnabled = loadMoreEnabled;
	}

	public void setMultiSelectionKeysJSON(String multiSelectionKeysJSON) {

		multipleSelectionKey = multiSelectionKeysJSON;

		gridAdapter.multiSelectionKeyName = multiSelectionKeysJSON;

	}

	/**
	 * A comma list fills selectedKeyList and makes its first trimmed key the single key; for
	 * example "id, name" gives ["id", " name"] and key "id". A single key is handed to the adapter
	 * as it was passed in.
	 */
	public void setMultipleSelectionKey(String multipleSelectionKey) {
		this.multipleSelectionKey = multipleSelectionKey != null ? multipleSelectionKey.trim() : null;
		if (!TextUtils.isEmpty(this.multipleSelectionKey) && this.multipleSelectionKey.contains(",")) {
			try {
				String[] s = this.multipleSelectionKey.trim().split(",");
				selectedKeyList = new ArrayList<String>(Arrays.asList(s));
				setMultiSelectionKeysJSON(selectedKeyList.get(0).trim());
			} catch (Exception e) {
				// keep the key as it was
			}

		} else {
			gridAdapter.multiSelectionKeyName = multipleSelectionKey;
		}

	}

	public void setMultipleSelectionSessionKey(String multipleSelectionSessionKey) {
		this.multipleSelectionSessionKey = multipleSelectionSessionKey;

	}

	/**
	 * A non-null id also gives the adapter's listView a fresh, empty selection map; the adapter
	 * receives the id as passed.
	 */
	public void setMultipleSelectionViewId(String multiSelectionViewId) {
		this.multiSelectionViewId = multiSelectionViewId != null ? multiSelectionViewId.trim() : null;
		gridAdapter.secondaryControlName = multiSelectionViewId;
		if (multiSelectionViewId != null) {
			gridAdapter.listView.multipleSelectionMap = new LinkedHashMap<String, Boolean>();

		}

	}

	public void setNoOfColumns(int noOfColumns) {
		this.noOfColumns = noOfColumns;
	}

	/**
	 * The no-records view is looked up by name only once coreActivity is set, which attach does
	 * before calling this. A failed lookup leaves it null, and the adapter receives whatever view
	 * was found.
	 */
	public void setNoRecordsViewId(String noRecordsViewId) {
		if (noRecordsViewId != null) {
			noRecordsViewId = noRecordsViewId.trim();
		}
		this.noRecordsViewId = noRecordsViewId;

		if (coreActivity != null && noRecordsViewId != null) {
			try {
				noRecordsView = coreFragment.findViewByName(noRecordsViewId);
				if (noRecordsView != null) {
					noRecordsView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				noRecordsView = null;
			}
		}
		gridAdapter.setEmptyView(noRecordsView);
	}

	/**
	 * Paging is on exactly when a page token key name is given.
	 */
	public void setPageTokenID(String pageTokenId) {
		this.pageTokenId = pageTokenId;
		if (!CITActivity.isNullOrBlank(pageTokenId)) {
			setLoadMoreEnable(true);
		} else {

			setLoadMoreEnable(false);
		}

	}

	public void setPullRefreshEnable(boolean pullRefreshEnable) {
		// Only vertical plain grids have a refresh layout; for the others this does nothing.
		if (!horizontalGrid && refreshLayout != null) {
			refreshLayout.setEnabled(pullRefreshEnable);
		}
	}

	@Override
	public void setSearchBar(SearchBar searchBar) {
		this.searchBar = searchBar;

	}

	/**
	 * Horizontal grids never get section headers, so horizontalGrid has to be set before this.
	 */
	public void setSectionHeader(boolean sectionHeader) {

		this.sectionHeader = sectionHeader;

		if (horizontalGrid) {
			this.sectionHeader = false;
		}

	}

	public void setSectionHeaderBgColor(int sectionHeaderBgColor) {
		this.sectionHeaderBgColor = sectionHeaderBgColor;
	}

	/**
	 * Resolves the drawable by name in the app package; getIdentifier gives 0 for an unknown name.
	 * A null name or a failed lookup gives -1.
	 */
	public void setSectionHeaderBgImage(String sectionHeaderBgImage) {
		if (sectionHeaderBgImage != null) {
			sectionHeaderBgImage = sectionHeaderBgImage.trim();
		}
		this.sectionHeaderBgImage = sectionHeaderBgImage;
		try {
			if (sectionHeaderBgImage != null) {

				sectionHeaderBgImageRes = getResources().getIdentifier(sectionHeaderBgImage, "drawable", context.getPackageName());
			} else {
				sectionHeaderBgImageRes = -1;
			}
		} catch (Exception e) {
			sectionHeaderBgImageRes = -1;
		}
		gridAdapter.sectionBackgroundResource = sectionHeaderBgImageRes;

	}

	public void setSectionHeaderSingleCharacter(boolean sectionHeaderSingleCharacter) {
		this.sectionHeaderSingleCharacter = sectionHeaderSingleCharacter;
	}

	public void setSectionHeaderViewID(String sectionHeaderViewId) {
		if (sectionHeaderViewId != null) {
			sectionHeaderViewId = sectionHeaderViewId.trim();
		}
		this.sectionHeaderViewId = sectionHeaderViewId;
		gridAdapter.sectionLayoutName = sectionHeaderViewId;

	}

	public void setSectionKey(String sectionKey) {
		if (sectionKey != null) {
			sectionKey = sectionKey.trim();
		}
		this.sectionKey = sectionKey;
	}

	/**
	 * Splits the comma list and trims each key; for example "a, b" gives ["a", "b"]. A blank value
	 * clears the array.
	 */
	public void setSelectedKeyForOutput(String selectedKeyForOutput) {
		if (selectedKeyForOutput != null) {
			selectedKeyForOutput = selectedKeyForOutput.trim();
		}
		this.selectedKeyForOutput = selectedKeyForOutput;
		if (!CITActivity.isNullOrBlank(this.selectedKeyForOutput)) {
			selectedKeysForOutput = this.selectedKeyForOutput.split(",");
			for (int i = 0; i < selectedKeysForOutput.length; i++) {
				selectedKeysForOutput[i] = selectedKeysForOutput[i].trim();
			}
		} else {
			selectedKeysForOutput = null;
		}
	}

	@Override
	public void setSelectedRowItemPosition(int selectedRowItemPosition) {
		this.selectedRowItemPosition = selectedRowItemPosition;

	}

	/**
	 * Moves the paging grid one page forward when true and back when false, clamped to the item
	 * range. For example, with 5 items at position 4 forward stays at 4.
	 */
	@Override
	public void setSelectionNavigation(boolean inValue) {

		if (singleItemScrollable) {
			int position = ((ProxyRecyclerView) recyclerView).getCurrentPosition();
			position = inValue ? ++position : --position;
			((ProxyRecyclerView) recyclerView).getRecyclerViewPagerHelper();
			int itemCount = recyclerView.getAdapter().getItemCount();
			// keep the target page within the adapter range
			if (position < 0) {
				position = 0;
			} else if (position >= itemCount) {
				position = itemCount - 1;
			}
			recyclerView.smoothScrollToPosition(position);
			updateNavigationButtons();
		}
	}

	public void setSelectionViewKeyNameToData(String selectionViewKeyNameToData) {
		this.selectionViewKeyNameToData = selectionViewKeyNameToData;
	}

	/**
	 * Paging mode turns off section headers and load-more.
	 */
	public void setSingleItemScrollable(boolean singleItemScrollable) {
		this.singleItemScrollable = singleItemScrollable;
		if (singleItemScrollable) {
			setSectionHeader(false);
			setLoadMoreEnable(false);
		}
	}

	/**
	 * Same as setMultipleSelectionViewId, but it supplies the single-selection control name, which
	 * attach prefers.
	 */
	public void setSingleSelectionViewId(String singleSelectionViewId) {
		this.singleSelectionViewId = singleSelectionViewId != null ? singleSelectionViewId.trim() : null;
		gridAdapter.primaryControlName = singleSelectionViewId;

		if (singleSelectionViewId != null) {
			gridAdapter.listView.multipleSelectionMap = new LinkedHashMap<String, Boolean>();

		}

	}

	private void setSortingOrderAscending(boolean sortingOrderAscending) {
		this.sortingOrderAscending = sortingOrderAscending;

	}

	public void setSortingEnable(boolean sortingEnable) {
		sortingEnabled = sortingEnable;
	}

	public void setSortingKey(String sortingKey) {
		if (sortingKey != null) {
			sortingKey = sortingKey.trim();
		}
		this.sortingKey = sortingKey;
	}

	/**
	 * Set the number of child views that will be visible at a time.
	 *
	 * @param childCount Number of child views that will appear in view at a time.
	 */
	public void setVisibleChildCount(int childCount) {
		this.visibleChildCount = childCount;
	}

	/**
	 * The page index is -1 until the first change. A registered listener is notified of each
	 * change.
	 */
	public final void onPageChanged(int page) {
		currentPage = page;
		// Navigation buttons are updated before any external listener sees the new page.
		updateNavigationButtons();
		if (pageChangeListener != null) {
			pageChangeListener.onPageChanged(page);
		}
	}

	/**
	 * Runs only when rows exist and a page token key is set. A token value of "1" means more
	 * pages: with load-more on, one "page_tye" row is kept just before the footer or at the end;
	 * with it off, that row is removed. Any other token value leaves listItems unchanged. For
	 * example [header_type, a, b, footer_type] becomes [header_type, a, b, page_tye, footer_type].
	 */
	@SuppressWarnings("unchecked")
	public final void updatePageTokenFooter() {
		if (this.listCollectionData != null && !this.listCollectionData.isEmpty() && !CITActivity.isNullOrBlank(pageTokenId)) {

			String controlValue = null;
			if (firstDataMap.get(pageTokenId) == null) {
				controlValue = null;
			} else {
				controlValue = (String) firstDataMap.get(pageTokenId);
			}

			if (controlValue != null && !CITActivity.isNullOrBlank(controlValue) && controlValue.equalsIgnoreCase("1")) {
				if (loadMoreEnabled) {
					// keep the loader row in front of the footer
					try {
						if (listItems.get(listItems.size() - 1) instanceof String && listItems.get(listItems.size() - 1).toString().equals("footer_type")) {
							if (!listItems.get(listItems.size() - 2).toString().equalsIgnoreCase("page_tye")) {
								listItems.add(listItems.size() - 1, "page_tye");
								return;
							}
						}
						if (!listItems.get(listItems.size() - 1).toString().equalsIgnoreCase("page_tye")) {
							if (listItems.size() > 1) {
								if (!listItems.get(listItems.size() - 2).toString().equalsIgnoreCase("page_tye")) {
									listItems.add("page_tye");
									return;
								}
							}
							listItems.add("page_tye");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {

					try {
						if (listItems.isEmpty())
							return;
						if (listItems.get(listItems.size() - 1) instanceof String) {
							String lastName = (String) listItems.get(listItems.size() - 1);
							if (lastName.equalsIgnoreCase("page_tye")) {
								listItems.remove(listItems.size() - 1);
							} else if (lastName.equalsIgnoreCase("footer_type")) {
								if (listItems.get(listItems.size() - 2).toString().equalsIgnoreCase("page_tye")) {
									listItems.remove(listItems.size() - 2);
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
	 * Checks whether the row at the position is selected and records it in multipleSelectionMap.
	 * With a session key and multiple keys configured, a row counts when its flag is truthy or its
	 * first multiple-key value is in the stored comma list; otherwise only the flag counts.
	 * Unselected rows get their flag set to false. It returns the joined selected keys, or the
	 * given value unchanged when nothing is configured.
	 */
	@SuppressWarnings("unchecked")
	public final String updateMultipleSelection(int position, String multiSelectionsessionKey) {

		if (selectionViewKeyNameToData != null && multipleSelectionKey != null && getHbMultipleSelectionSessionKey() != null && !getHbMultipleSelectionSessionKey().isEmpty() && multipleKeyList != null && multipleKeyList.size() > 0) {
			String val1 = String.valueOf(((LinkedHashMap<String, Object>) listCollectionData.get(position)).get(selectionViewKeyNameToData));


			String storedSelection = coreFragment.getStorageManager().getStoredValue(getHbMultipleSelectionSessionKey());


			String val2 = String.valueOf(((LinkedHashMap<String, Object>) listCollectionData.get(position)).get(multipleKeyList.get(0)));

			ArrayList<String> list = !CITActivity.isNullOrBlank(storedSelection) ? new ArrayList<String>(Arrays.asList(MiscUtils.splitByDelimiter(",", storedSelection))) : new ArrayList<String>();

			if (AppUtils.isTruthy(val1) || list.contains(val2)) {

				if (multipleSelectionMap == null)
					multipleSelectionMap = new LinkedHashMap<String, Boolean>();
				// single selection keeps only the current row selected
				if (singleSelectionViewId != null) {
					// Single selection keeps one row: the map is cleared first, and the
					// highlighted adapter position moves one down when a header row sits at index
					// 0. For example, data row 2 with a header is position 3.
					gridAdapter.lastSelectedPosition=headerViewId != null?(position + 1):position;
					multipleSelectionMap.clear();
				}

				multipleSelectionMap.put(String.valueOf(((LinkedHashMap<String, Object>) listCollectionData.get(position)).get(multipleSelectionKey)), true);

				multiSelectionsessionKey = AppUtils.joinKeys(multipleSelectionMap);
			} else {
				((LinkedHashMap<String, Object>) listCollectionData.get(position)).put(selectionViewKeyNameToData, false);

			}
			return multiSelectionsessionKey;
		}
		if (!TextUtils.isEmpty(selectionViewKeyNameToData) && !TextUtils.isEmpty(multipleSelectionKey)) {

			String val1 = String.valueOf(((LinkedHashMap<String, Object>) listCollectionData.get(position)).get(selectionViewKeyNameToData));
			if (AppUtils.isTruthy(val1)) {

				if (multipleSelectionMap == null)
					multipleSelectionMap = new LinkedHashMap<String, Boolean>();
				// single selection keeps only the current row selected
				if (singleSelectionViewId != null) {
					gridAdapter.lastSelectedPosition=headerViewId != null?(position + 1):position;
					multipleSelectionMap.clear();
				}

				multipleSelectionMap.put(String.valueOf(((LinkedHashMap<String, Object>) listCollectionData.get(position)).get(multipleSelectionKey)), true);

				multiSelectionsessionKey = AppUtils.joinKeys(multipleSelectionMap);

			} else {
				((LinkedHashMap<String, Object>) listCollectionData.get(position)).put(selectionViewKeyNameToData, false);

			}
			return multiSelectionsessionKey;
		}
		return multiSelectionsessionKey;
	}

	/**
	 * Stores the selection string in the fragment session, only when a session key is configured.
	 */
	public final void saveSelectionSession(String multiSelectionsessionKey) {

		if (getMultipleSelectionSessionKey() != null) {

			coreFragment.saveSession(this.getMultipleSelectionSessionKey(), multiSelectionsessionKey);

		}

	}

	/**
	 * The members from here down satisfy the interface with fixed results: null, this grid, false,
	 * or no action.
	 */
	@Override
	public Drawable getBgDrawable() {
		return null;
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	public String getKeyNameToDataSource() {
		return null;
	}

	public ListItemControlListener getListItemControlListner() {
		return null;
	}

	public CITListView.SelectionType getListSelectionType() {
		return null;
	}

	public String getListSelectionViewId() {
		return null;
	}

	public String getListSelectionViewKey() {
		return null;
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return null;
	}

	public ControlRegistry getRowControlDetails() {
		return null;
	}

	@Override
	public final boolean supportsMultiValue() {
		return false;
	}

	public void setListItemControlListner(ListItemControlListener listener) {
	}

	public void setMapData(LinkedHashMap<String, Object> map) {
	}

	public void setRowControlDetails(ControlRegistry rowControlDetails) {
	}

	public void setSelectView(int position) {
	}

	public void setSelectViewByKey(String selectViewWithKey) {
	}

	public void setSelectedPosition(int position) {
	}

}
