/*
 * Implements a sectioned, pull-refreshable list control: a RelativeLayout that holds a
 * RecyclerView inside a PullRefreshLayout, next to a FastScroller, all of which setupListView
 * builds. The constructor only records XML attributes. attach later turns them into resources,
 * adapter settings and parsed cell, header, footer and empty-view layouts, so it must run before
 * any data arrives. Responses enter through handleApiResponse or handleControlData and are stored
 * in originalData and in the search-filtered listData. rebuildSections then turns listData into
 * displayRows: section maps, expanded children and the marker strings "header_type", "footer_type"
 * and "page_tye" that the SectionListAdapter renders. Paging, selection output and row edits all
 * read and write the same listData maps the adapter shows.
 */
package com.renmetra.lib.uicontrols;

import app.controls.CommonControlDetails;
import app.controls.ControlAttributeParser;
import app.controls.ListRowSelector;
import app.controls.ControlContract;
import app.controls.PickerOption;
import app.controls.ControlRegistry;
import app.controls.ListItemControlListener;
import app.controls.SearchBar;
import app.controls.ViewStyler;
import app.media.AppUtils;
import app.media.ControlProperty;
import app.screen2.ResourceHelper;
import app.screen2.ControlHelper;
import app.sectionlist.BasicItemAnimator;
import app.sectionlist.BounceAnimator;
import app.sectionlist.FadeInAnimator;
import app.sectionlist.FlipAnimator;
import app.sectionlist.ScaleAnimator;
import recycler.AdapterChangeObserver;
import app.sectionlist.SectionListAdapter;
import recycler.LoadMoreScrollListener;
import app.sectionlist.SlideAnimator;
import app.sectionlist.ZoomAnimator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.citlistview.FastScroller;
import com.teldavo.widgets.citlistview.stickyheader.LayoutManager;
import com.onesignal.v0_2;

import sorting.SectionComparator;
import recycler.DividerDecoration;
import logging.Logger2;
import refresh.PullRefreshLayout;
import util.MiscUtils;
import util.TagBuilder;
import video.CellInflater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SectionListView extends RelativeLayout implements ListControl, PullRefreshLayout.OnRefreshListener {
    public static final String className = SectionListView.class.getName();
    /**
     * Styling helper created once in the constructor. applyStyle uses it, and so do the default
     * and 48 branches of applyProperty, so it is never null after construction.
     */
    public final ViewStyler binder;
    public CommonControlDetails commonControlDetails;
    public String multipleSelectionKey;
    public ArrayList<String> multipleSelectionKeyList;
    public LinkedHashMap<String, Object> cellWillLoadConfiguration;
    /**
     * Id given to the PullRefreshLayout in setupListView. The fast scroller's ALIGN_TOP rule
     * refers to this id, so the layout must carry it before the scroller's layout params are
     * resolved.
     */
    public int refreshViewId = 1001;
    public CITCoreActivity coreActivity;
    public CITCoreActivity activityContext;
    public SectionListAdapter adapter;
    public String selectionViewKeyNameToData;
    /**
     * Search-filtered rows that rebuildSections sorts and regroups in place and then hands to
     * adapter.allItems. Because the adapter holds this same list and its maps, writes into these
     * maps (as in onRowAction) show in the list after a notify. It is null until the first data
     * arrives.
     */
    public List listData;
    public String singleSelectionViewId = null;
    public String multiSelectionViewId;
    public String dataSourceKey;
    public CITCoreFragment coreFragment;
    public View emptyView = null;
    public RecyclerView recyclerView;
    public FastScroller fastScroller;
    public RecyclerView.LayoutManager layoutManager;
    public PullRefreshLayout refreshLayout;
    /**
     * A value of -1 marks these four row backgrounds as unset. The color fields stay -1 when a
     * color name cannot be resolved, and the image setters store -1 for a null name.
     */
    public int oddNumberTableCellBackgroundColor = -1;
    public int evenNumberTableCellBackgroundColor = -1;
    public int oddNumberTableCellBackgroundImage = -1;
    public int evenNumberTableCellBackgroundImage = -1;

    public String sectionKey;
    public boolean sectionHeader;
    public boolean fixedHeader;
    public boolean indexing;
    public boolean sectionHeaderSingleCharacter;
    public String sectionHeaderViewId;
    /**
     * Guard that keeps loadNextPageIfNeeded from starting a second page load. It is set there and
     * cleared by appendPageData and by setData when the data is accepted.
     */
    public boolean loadingMore = false;
    public String pageTokenId;
    /**
     * Row used by onRowAction when it is called with position 0 or 1 or without a root view. -1
     * means no row is selected, and that case makes onRowAction do nothing.
     */
    public int selectedRowItemPosition = -1;
    public int sectionHeaderBgImageId;
    public boolean loadMoreEnabled;
    public boolean fastScrolling = false;
    public String hbDeleteConfirmationTitle;
    public String hbSwipeDeleteEnableKey;
    public int fastScrollerLayoutId;
    public int fastScrollerBubbleId;
    public int swipeHeight;
    public String interactionButtonId;
    public int cellLayoutId;
    public String cellViewId;

    /**
     * A style of 1 is the default and means no divider. setupListView and the inset setters add a
     * DividerDecoration only for other values.
     */
    public int dividerStyleAttr = 1;
    public int dividerHeightPx = 0;
    public int dividerInsetLeftPx = 0;
    public int dividerInsetRightPx = 0;
    public int dividerColor = 0;

    public boolean animationRequired = false;
    public boolean sortingEnabled;
    public boolean sortingOrderAscending;
    public String changeTablePropertySortingKey;
    /**
     * Raw response from the latest handleApiResponse call. When a rebuild finds no rows and an
     * empty view exists, setEmptyViewData reads the first element of this response as the empty
     * row's data.
     */
    public Object lastResponse;
    /**
     * Keys whose values the first row keeps: applySearchFilter copies them from the first
     * unfiltered row into the first filtered row, and appendPage copies them from a new page's
     * first row into both lists.
     */
    public LinkedHashMap<String, Object> extraKeys = new LinkedHashMap<>();
    public String noRecordsViewName;
    public String headerViewName;
    public String footerViewName;
    /**
     * Maps a cell layout name to its layout resource id. attach adds the main cell, and
     * rebuildSections parses every layout listed here that adapter.cellConfigs does not yet hold.
     */
    public LinkedHashMap<String, Integer> mapCellId = new LinkedHashMap<>();
    public LinkedHashMap selectionMap;
    public LinkedHashMap<String, Object> pickerDataInList;
    /**
     * Unfiltered rows as received. The search filter is always reapplied from this list, so
     * clearing listData never loses data; setData replaces it and appendPage extends it.
     */
    public ArrayList<Object> originalData = new ArrayList<>();
    /**
     * Rows the adapter actually shows: section maps, the children of the expanded section, and the
     * header, footer, page and empty marker strings. rebuildSections and setEmptyViewData rebuild
     * it before each adapter.setItems call.
     */
    public ArrayList<Object> displayRows;
    public SearchBar searchBar;
    public String multipleSelectionSessionKey;

    public String headerViewKey;
    public String footerViewKey;
    /**
     * loadNextPageIfNeeded places this map first in its request list when listData holds no rows,
     * so that list always has a first element.
     */
    public LinkedHashMap<String, Object> emptyRowTemplate = new LinkedHashMap<>();
    public int sectionIndexHighlightedBarColor;
    public int sectionIndexBackgroundColor;
    public int sectionIndexTextColor;

    // attribute variables
    public String sectionIndexHighlightedBarColorAttr;
    public String sectionIndexBackgroundColorAttr;
    public String sectionIndexTextColorAttr;
    /**
     * Index, counted over sections from 0 and not over display rows, of the section
     * rebuildSections expands. The default of -1 matches no section, so all sections start
     * collapsed.
     */
    public int defaultOpenSectionIndex;
    public boolean attrIsMultipleExpandable;
    public boolean alternateCellBg;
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
    public String interactionButtonIdAttr;
    public String sectionHeaderBgImageAttr;
    public String sectionHeaderColorAttr;
    public String sectionKeyAttr;
    public boolean indexingAttr;
    public boolean fastScrollAttr;
    public String multipleSelectionSessionKeyAttr;
    public String headerViewIdAttr;
    public String footerViewIdAttr;
    public String dividerAttr;
    public int dividerHeightAttr;
    public int dividerInsetLeftAttr;
    public int dividerInsetRightAttr;
    /**
     * Read as an int from hbAnimationDuration with a default of 8, but used as the fast scroller's
     * right margin. setupListView overwrites it in place with the pixel value, so calling
     * setupListView twice would scale it twice.
     */
    public int animationDurationAttr;
    public int animationType;
    /**
     * Add-animation duration in milliseconds, from the float form of hbAnimationDuration read in
     * seconds.
     */
    public long animationDuration;
    public boolean dynamicHeight;

    public SectionListView(Context context) {
        this(context, null);
    }

    /**
     * Reads each attribute into a field or setter. attrs must be non-null because every read goes
     * through it. Values that need resources or the fragment (colors, drawables, views) are only
     * stored as strings here and are resolved later in setupListView.
     */
    public SectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Builds the shared control details from the attributes, using this view's id and its
        // resource entry name, so the view needs an id set in XML.
        commonControlDetails = new ControlAttributeParser(context, attrs).buildControlDetails(getId(), 109, context.getResources().getResourceEntryName(getId()));
        binder = new ViewStyler(context, this, 109, commonControlDetails);
        // The hbDataSourceKey attribute, passed through v0_2.g and trimmed by setDataSourceKey,
        // names the child list that response handlers extract from each response.
        setDataSourceKey(v0_2.g(context, attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbDataSourceKey")));
        // The adapter must exist before the setters below run, because
        // setInteractionNeedForPageLoad and setHbSwipeDeleteEnableKey write straight into it.
        adapter = new SectionListAdapter(this);
        adapter.controlDetails = commonControlDetails;
        displayRows = new ArrayList<>();
        // get attributes
        sectionIndexHighlightedBarColorAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setSectionIndexBarColor");
        sectionIndexBackgroundColorAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "sectionIndexBackgroundColor");
        sectionIndexTextColorAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setSectionIndexTextColor");
        // -1 is the default when the attribute is absent, so no section opens on its own.
        defaultOpenSectionIndex = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "hbDefaultOpenSectionIndex", -1);

        String isMultipleExpandable = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "isMultipleExpandable");
        // Only the string "YES", in any letter case, turns multiple expansion on. A missing
        // attribute or any other value turns it off.
        if ("YES".equalsIgnoreCase(isMultipleExpandable)) {
            setAttrIsMultipleExpandable(true);
        } else {
            setAttrIsMultipleExpandable(false);
        }
        alternateCellBg = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isAlternateCellBG", false);
        oddRowBgImageAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbOddRowBgImage");
        evenRowBgImageAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbEvenRowBgImage");
        oddRowBgColorAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbOddRowBgColor");
        evenRowBgColorAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbEvenRowBgColor");
        pageLoadViewIdAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbPageLoadViewId");
        cellViewIdAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbCellViewId");
        noRecordsViewIdAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbNoRecordsViewId");
        pageTokenIdAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbPageTokenId");
        setInteractionNeedForPageLoad(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isInteractionNeedForPageLoad", false));
        multipleSelectionKeysAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbMultipleSelectionKeys");
        singleSelectionViewIdAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbSingleSeletionViewId");
        multipleSelectionViewIdAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbMutipleSeletionViewId");
        loadMoreBackgroundColorAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setLoadMoreBackgroundColor");
        // The XML attribute states that sorting is not required, so its value is inverted. Sorting
        // is therefore on unless isSortingNotRequired is true.
        setSortingEnable(!attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isSortingNotRequired", false));
        sortingKeyAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbSortingKey");
        setSectionHeader(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isSectionHeader", false));
        sectionHeaderViewIdAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbSectionHeaderViewId");
        interactionButtonIdAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbInteractionButtonId");
        setFixedHeader(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isFixedHeader", false));
        sectionHeaderBgImageAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbSectionalHeadBGImage");
        sectionHeaderColorAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbSectionalHeadColor");
        sectionKeyAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbSectionKey");
        setSectionHeaderSingleCharacter(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "hbSectionHeadSingle", false));
        indexingAttr = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isIndexing", false);
        fastScrollAttr = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isFastScroll", false);
        multipleSelectionSessionKeyAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbMultipleSelectionSessionKey");
        headerViewIdAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbHeaderViewId");
        footerViewIdAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbFooterViewId");
        // Divider size attributes are read as resource ids, with 0 meaning unset, and are
        // converted to pixels in setupListView only when the style is not 1.
        dividerStyleAttr = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "dividerStyle", 1);
        dividerAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "divider");
        dividerHeightAttr = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "dividerHeight", 0);
        dividerInsetLeftAttr = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "dividerInsetLeft", 0);
        dividerInsetRightAttr = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "dividerInsetRight", 0);
        // The same attribute is read again as a float below. Here the int form, defaulting to 8,
        // feeds the fast scroller margin.
        animationDurationAttr = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "hbAnimationDuration", 8);
        setAnimationRequired(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isAnimationRequired", false));
        setAnimationType(attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "hbRowAnimationType", 0));
        // setAnimationDuration treats this float as seconds. For example, 0.5 becomes 500 ms, and
        // the default of 0.0 becomes 0 ms.
        setAnimationDuration(attrs.getAttributeFloatValue("http://schemas.android.com/apk/res-auto", "hbAnimationDuration", 0.0f));

        String confirmationTitle = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbDeleteConfirmationTitle");
        setHbDeleteConfirmationTitle(confirmationTitle);

        String swipeDeleteEnableKey = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbSwipeDeleteEnableKey");
        setHbSwipeDeleteEnableKey(swipeDeleteEnableKey);

        boolean isDynamicHeight = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isDynamicHeight", false);
        setDynamicHeight(isDynamicHeight);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setDynamicHeight(boolean dynamicHeight) {
        this.dynamicHeight = dynamicHeight;
    }

    @Override
    public String getKeyToDataSource() {
        return dataSourceKey;
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    /**
     * Trims the key and keeps null as null. A blank key makes response handlers use the whole
     * response instead of a child list.
     */
    private void setDataSourceKey(String key) {
        dataSourceKey = key != null ? key.trim() : null;
    }

    /**
     * Puts this list's refresh layout on the fragment's refresh holder and looks up this control
     * by its controlType. setupListView disables pull refresh, so the gesture does not reach here
     * until refreshLayout is enabled again.
     */
    @Override
    public final void onRefresh() {
        coreFragment.getRefreshHolder().refreshLayout = refreshLayout;
        new ArrayList<>();
        coreFragment.getControlByName(getCommonMelmeNixDetails().controlType);
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public String getKeyNameToData() {
        return getCommonMelmeNixDetails().data;
    }

    @Override
    public int getSelectedRowItemPosition() {
        return selectedRowItemPosition;
    }

    @Override
    public final boolean supportsMultiValue() {
        return false;
    }

    /**
     * Unchecked cast of listData; it returns null until data has been set.
     */
    @Override
    public ArrayList<Object> getListCollectionData() {
        return (ArrayList<Object>) listData;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return null;
    }

    /**
     * Get the table data count
     */
    @Override
    public String getData() {
        // Counts listData, the filtered source rows, and not displayRows. For example, 12 rows
        // give "12", while null or empty data gives "0".
        String data = "0";
        if (getListCollectionData() != null && !getListCollectionData().isEmpty()) {
            data = String.valueOf(getListCollectionData().size());
        }
        return data;
    }

    /**
     * <p>
     * Writes a value into the data of a row (and of the matching source row) and refreshes that row
     * </p>
     *
     * @param keyName
     * @param varName
     * @param varValue
     * @param position
     * @param rootView
     */
    @Override
    public final void onRowAction(String keyName, String varName, String varValue, int position, View rootView) {

        // Chooses which adapter row to update.
        int clickedRowPosition;
        // Positions 0 and 1, or a null root view, fall back to the stored selected row. Otherwise
        // the row is found from the holder that contains rootView. For example, position 5 with a
        // cell view resolves through getRowPosition.
        if (position != 1 && position != 0 && rootView != null) {
            clickedRowPosition = getRowPosition(rootView);
        } else {
            clickedRowPosition = getSelectedRowItemPosition();
        }

        // -1 means no row could be found, so nothing is written.
        if (clickedRowPosition != -1) {
            if (adapter != null && adapter.items != null) {
                LinkedHashMap<String, Object> data = null;
                // Header and footer rows are marker strings, not maps, so their data comes from
                // adapter.headerData or adapter.footerData. That is the first element when it is a
                // list, or the map itself otherwise.
                if (adapter.items.get(clickedRowPosition) instanceof String && com.applovin.exoplayer2.common.base.e_2.c(adapter.items, clickedRowPosition, "header_type")) {
                    Object headerData = adapter.headerData;
                    if (headerData instanceof ArrayList) {
                        data = (LinkedHashMap<String, Object>) ((ArrayList) headerData).get(0);
                    } else if (headerData instanceof LinkedHashMap) {
                        data = (LinkedHashMap<String, Object>) headerData;
                    }
                } else if (adapter.items.get(clickedRowPosition) instanceof String && com.applovin.exoplayer2.common.base.e_2.c(adapter.items, clickedRowPosition, "footer_type")) {
                    Object headerData = adapter.footerData;
                    if (headerData instanceof ArrayList) {
                        data = (LinkedHashMap<String, Object>) ((ArrayList) headerData).get(0);
                    } else if (headerData instanceof LinkedHashMap) {
                        data = (LinkedHashMap<String, Object>) headerData;
                    }
                } else {
                    // Any other row is expected to be a map, which covers both section maps and
                    // child rows.
                    data = (LinkedHashMap<String, Object>) adapter.items.get(clickedRowPosition);
                }

                if (!CITActivity.isNullOrBlank(varName)) {

                    // A varName without "|||" gets the delimiter appended, so a single name goes
                    // through the same split-and-loop as a list such as "a|||b".
                    String[] keys = MiscUtils.splitByDelimiter("|||", !varName.contains("|||") ? TagBuilder.append(varName, "|||") : varName);

                    if (keys.length > 0) {
                        for (String key : keys) {
                            if (!TextUtils.isEmpty(key)) {
                                // Each name is resolved to a control on the fragment. The value is
                                // stored under that control's data key, not under the name itself.
                                PickerOption controlData = coreFragment.getControlByName(key);

                                if (controlData != null && ControlContract.class.isInstance(controlData.extra)) {
                                    ControlContract control = (ControlContract) controlData.extra;
                                    if (!CITActivity.isNullOrBlank(control.getKeyNameToData())) {
                                        data.put(control.getKeyNameToData(), varValue);
                                        // "position/of/item", when present, is an index into
                                        // listData. The value is written to that source row too,
                                        // so the next rebuild or output read sees it.
                                        if (data.containsKey("position/of/item")) {
                                            int position1 = (Integer) data.get("position/of/item");
                                            LinkedHashMap<String, Object> dataInList = (LinkedHashMap<String, Object>) getListCollectionData().get(position1);
                                            dataInList.put(control.getKeyNameToData(), varValue);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // keyName writes the value directly under the given key, again mirrored to the
                // source row when "position/of/item" is present.
                if (!CITActivity.isNullOrBlank(keyName)) {
                    data.put(keyName, varValue);
                    if (data.containsKey("position/of/item")) {
                        int position1 = (Integer) data.get("position/of/item");
                        LinkedHashMap<String, Object> dataInList = (LinkedHashMap<String, Object>) getListCollectionData().get(position1);
                        dataInList.put(keyName, varValue);
                    }
                }
                // Rebinds only the edited row.
                adapter.notifyItemChanged(clickedRowPosition);
            }
        }
    }

    /**
     * Returns null when the adapter has no items or position is at or past the end.
     */
    @Override
    public final Object getItem(int position) {
        if (adapter != null && adapter.items != null) {
            if (adapter.items.size() > position) {
                return adapter.items.get(position);
            }
        }

        return null;
    }

    /**
     * Returns null when rowpos is -1, when the row has no bound holder (for example when it is
     * scrolled off screen), or when the lookup throws.
     */
    @Override
    public final View findRowView(int rowpos, String viewName) {
        View child = null;
        if (rowpos != -1) {
            try {
                RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(rowpos);
                if (vh != null) {
                    View view = vh.itemView;
                    child = view.findViewById(ResourceHelper.getIdResource(coreActivity, viewName));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return child;
    }

    /**
     * Walks from rootView up to the holder that contains it. Returns -1 for a view outside the
     * list or a holder with no adapter position.
     */
    @Override
    public final int getRowPosition(View rootView) {
        int position = -1;
        RecyclerView.ViewHolder vh = recyclerView.findContainingViewHolder(rootView);
        if (vh != null) {
            position = vh.getAdapterPosition();
        }
        return position;
    }

    /**
     * Header and footer data are always updated. The rows are replaced when the control type is
     * blank or matches interactionId, or when ControlHelper.callFragmentHandler returns false.
     */
    @Override
    public final void handleControlData(Object responseData, String interactionId, boolean needDataReload, String response) {

        Object data = responseData;

        // Header and footer data are updated first, so they change even when the fragment handler
        // below takes over the rows.
        setAdapterData(data, new AppUtils());

        String targetInteractionId = getCommonMelmeNixDetails().controlType;
        // A blank controlType or a case-insensitive match with interactionId replaces the rows
        // directly.
        if (CITActivity.isNullOrBlank(targetInteractionId) || targetInteractionId.equalsIgnoreCase(interactionId)) {
            applyResponseData(data);
        } else if (!ControlHelper.callFragmentHandler(targetInteractionId, getCoreFragment())) {
            applyResponseData(data);
        }

    }

    /**
     * Failure results for anything except next-page and row-select operations empty the list
     * through handleControlData. Next pages are checked against the current rows with
     * AppUtils.mergeLoadMoreSetting before appending. Pull refresh and LOAD replace the rows. A response
     * that is not an ArrayList fails the cast; that and every other exception is only logged.
     */
    @Override
    public final void handleApiResponse(Object responseData, ControlProperty.ResponseType operationId, String response) {

        ControlProperty.ResponseType loadNextPage = ControlProperty.ResponseType.TABLE_LOAD_NEXT_PAGE;
        try {
            // Stored before the cast so that setEmptyViewData can still read the response.
            lastResponse = responseData;
            ArrayList list = (ArrayList) responseData;
            // A failed result clears the list through handleControlData, except for next-page and
            // row-select responses, which must not wipe rows already shown.
            if (!ControlHelper.isSuccessResult(list) && operationId != loadNextPage && operationId != ControlProperty.ResponseType.TABLE_SELECT_ROW) {
                handleControlData(new ArrayList<Object>(), getCommonMelmeNixDetails().controlType, false, "");
                return;
            }

            // Header and footer data come from the raw response before any paging merge.
            setAdapterData(list, new AppUtils());
            if (operationId == loadNextPage && getListCollectionData() != null && !getListCollectionData().isEmpty()) {
                // Only the first element of the merge result is used as the page to append.
                Object[] allUniqueData = AppUtils.mergeLoadMoreSetting(responseData, getListCollectionData());
                responseData = allUniqueData[0];
            }

            // Only next-page, pull-refresh and LOAD responses change the rows. Other operation
            // types only update the header and footer data above.
            if (operationId == loadNextPage) {
                appendPageData(responseData);
            } else if (operationId == ControlProperty.ResponseType.TABLE_PULL_REFRESH) {
                // Same steps as applyResponseData: take the child list, stop the spinner, clear
                // and reload.
                if (!CITActivity.isNullOrBlank(getKeyToDataSource())) {
                    responseData = AppUtils.getChildMapDataOrDefault(responseData, getKeyToDataSource(), ArrayList.class);
                }
                refreshLayout.setRefreshing(false);
                if (getListCollectionData() != null) {
                    getListCollectionData().clear();
                }
                setData((ArrayList<Object>) responseData);

            } else if (operationId == ControlProperty.ResponseType.LOAD) {
                applyResponseData(responseData);
            }
        } catch (Exception ex) {
            Logger2.logError(className + "#handleApiResponse", ex.getMessage());
        }
    }

    /**
     * Extracts the child list under dataSourceKey, stops the refresh spinner and clears listData
     * before setData. Because of the clear, an empty or status "0" response, which setData
     * ignores, leaves the list empty, and rebuildSections then shows the empty state.
     */
    public final void applyResponseData(Object responseData) {
        Object data = responseData;

        if (!CITActivity.isNullOrBlank(getKeyToDataSource())) {
            data = AppUtils.getChildMapDataOrDefault(responseData, getKeyToDataSource(), ArrayList.class);
        }
        refreshLayout.setRefreshing(false);
        if (getListCollectionData() != null) {
            getListCollectionData().clear();
        }
        setData((ArrayList<Object>) data);
    }

    public LinkedHashMap<String, Object> getPickerDataInList() {
        return pickerDataInList;
    }

    /**
     * Replaces any earlier picker data with a new map that holds one entry under
     * "cit_datasourcekey_pickername".
     */
    public void setPickerDatainList(Object objectpicker) {
        pickerDataInList = new LinkedHashMap<>();
        pickerDataInList.put("cit_datasourcekey_pickername", objectpicker);
    }

    @Override
    public final void attach(CITCoreActivity context, CITCoreFragment pageController) {
        coreActivity = context;
        coreFragment = pageController;
        String interactionID = getCommonMelmeNixDetails().controlType;
        cellWillLoadConfiguration = new LinkedHashMap<>();

        // The cell layout id is resolved from the raw attribute, before setupListView resolves the
        // cell view name.
        cellLayoutId = ResourceHelper.getLayoutResource(context, cellViewIdAttr);

        setupListView(context, coreFragment);
        // cellViewId is set inside setupListView, so this put must come after it. Otherwise the
        // layout id would be keyed under null.
        mapCellId.put(cellViewId, cellLayoutId);
        PickerOption controlData = coreFragment.getControlByName(getCommonMelmeNixDetails().controlType);
        // The row click handler is attached only after the adapter has been prepared by
        // setupListView.
        getListAdapter().itemClickListener = new ListRowSelector(this, controlData);
    }

    /**
     * Builds the view tree, turns the stored attribute strings into colors, drawables and adapter
     * settings, parses the cell, header, footer and empty-view layouts, and then installs the
     * layout manager, observers and animators. It reads coreActivity for drawable lookups, so
     * attach must set coreActivity first.
     */
    public final void setupListView(CITCoreActivity activity, CITCoreFragment pageController) {

        activityContext = activity;
        refreshLayout = new PullRefreshLayout(activityContext);

        // The refresh layout fills this view, and the RecyclerView goes inside it so the pull
        // gesture wraps the list.
        refreshLayout.setLayoutParams(new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        refreshLayout.setId(refreshViewId);

        refreshLayout.setColorSchemeColors(Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.GRAY, Color.MAGENTA);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = new RecyclerView(activityContext);
        // With dynamic height the list wraps its content and does not scroll itself, leaving
        // scrolling to an outer container. onMeasure then sizes this view to the full content.
        if (dynamicHeight) {
            recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            recyclerView.setNestedScrollingEnabled(false);
        } else {
            recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }
        refreshLayout.addView(recyclerView);
        addView(refreshLayout);
        recyclerView.setClickable(true);
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        fastScroller = new FastScroller(activityContext);

        // The fast scroller sits at the right edge and starts at the top of the refresh layout,
        // which is why that layout needed refreshViewId.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(ALIGN_TOP, refreshViewId);
        // hbAnimationDuration, read as an int, becomes the fast scroller's right margin in dp,
        // multiplied by densityDpi/160. Example: 8 at 480 dpi gives 24 px, and the 10 below gives
        // 30 px top and bottom.
        animationDurationAttr = Math.round(animationDurationAttr * (activityContext.getResources().getDisplayMetrics().densityDpi / 160.0F));
        int verticalMargin = Math.round(10 * (activityContext.getResources().getDisplayMetrics().densityDpi / 160.0F));

        lp.setMargins(0, verticalMargin, animationDurationAttr, verticalMargin);

        addView(fastScroller, lp);
        fastScroller.setRecyclerView(recyclerView);

        // Layout and view names are resolved at run time by name through ResourceHelper, so
        // renaming these resources breaks the scroller.
        fastScrollerLayoutId = ResourceHelper.getLayoutResource(activity, "recyclerview_fast_scroller");
        fastScrollerBubbleId = ResourceHelper.getViewId(activityContext, "fastscroller_bubble");
        int fastscrollerId = ResourceHelper.getViewId(activityContext, "fastscroller_handle");
        fastScroller.setViewsToUse(fastScrollerLayoutId, fastScrollerBubbleId, fastscrollerId, activity);

        if (sectionIndexHighlightedBarColorAttr != null) {
            // A missing or unresolvable color leaves -1, because the exception is swallowed.
            int color = -1;
            try {
                color = ResourceHelper.getColorFromName(activityContext, -1, sectionIndexHighlightedBarColorAttr);
            } catch (Exception e) {
            }
            setSectionIndexHighlightedBarColor(color);
        }

        if (sectionIndexBackgroundColorAttr != null) {
            int color = -1;
            try {
                color = ResourceHelper.getColorFromName(activityContext, -1, sectionIndexBackgroundColorAttr);
            } catch (Exception e) {
            }
            setSectionIndexBackgroundColor(color);
        }
        if (sectionIndexTextColorAttr != null) {
            int color = -1;
            try {
                color = ResourceHelper.getColorFromName(activityContext, -1, sectionIndexTextColorAttr);
            } catch (Exception e) {
            }
            setSectionIndexTextColor(color);
        }

        // Colors must be set before this call. Index colors that were not configured stay at the
        // int default of 0.
        fastScroller.setIndexColors(
                getSectionIndexHighlightedBarColor(),
                getSectionIndexTextColor(),
                getSectionIndexBackgroundColor()
        );

        if (oddRowBgColorAttr != null) {
            int color = -1;
            try {
                color = ResourceHelper.getColorFromName(activityContext, -1, oddRowBgColorAttr);
            } catch (Exception e) {
            }
            setmOddNumberTableCellBackgroundColor(color);
        }
        if (evenRowBgColorAttr != null) {
            int color = -1;
            try {
                color = ResourceHelper.getColorFromName(activityContext, -1, evenRowBgColorAttr);
            } catch (Exception e) {
            }
            setmEvenNumberTableCellBackgroundColor(color);
        }
        if (oddRowBgImageAttr != null) {
            setmOddNumberTableCellBackgroundImage(v0_2.g(activityContext, oddRowBgImageAttr));
        }
        if (evenRowBgImageAttr != null) {
            setmEvenNumberTableCellBackgroundImage(v0_2.g(activityContext, evenRowBgImageAttr));
        }
        setCellViewID(v0_2.g(activityContext, cellViewIdAttr));
        setNoRecordsViewId(v0_2.g(activityContext, noRecordsViewIdAttr));
        // Pull-to-refresh always starts disabled, whatever the XML says.
        setPullRefreshEnable(false);
        String header = v0_2.g(activityContext, headerViewIdAttr);
        setHeaderViewName(header);
        String footer = v0_2.g(activityContext, footerViewIdAttr);
        setFooterViewName(footer);
        String pageTokenId = v0_2.g(activityContext, pageTokenIdAttr);
        setPageTokenID(pageTokenId);

        setMultipleSelectionKey(v0_2.g(activityContext, multipleSelectionKeysAttr));
        setMultipleSelectionSessionKey(v0_2.g(activityContext, multipleSelectionSessionKeyAttr));

        setSingleSelectionViewId(v0_2.g(activityContext, singleSelectionViewIdAttr));
        setMultipleSelectionViewId(v0_2.g(activityContext, multipleSelectionViewIdAttr));
        // A leading "@" is removed so the name resolves as a plain color name. A missing or
        // unknown color keeps the transparent default.
        if (loadMoreBackgroundColorAttr != null && loadMoreBackgroundColorAttr.startsWith("@")) {
            loadMoreBackgroundColorAttr = loadMoreBackgroundColorAttr.substring(1);
        }
        int loadMoreColor = Color.parseColor("#00000000");
        try {
            loadMoreColor = ResourceHelper.getColorFromName(activityContext, loadMoreColor, loadMoreBackgroundColorAttr);
        } catch (Exception e) {
        }
        setLoadMoreBackgroundColor(loadMoreColor);
        setSortingKey(v0_2.g(activityContext, sortingKeyAttr));

        String sectionHeader = v0_2.g(activityContext, sectionHeaderViewIdAttr);
        setSectionHeaderViewID(sectionHeader);
        String interactionButtonId = v0_2.g(activityContext, interactionButtonIdAttr);
        setInteractionButtonID(interactionButtonId);
        String sectionHeaderBgImageId = v0_2.g(activityContext, sectionHeaderBgImageAttr);
        setSectionHeaderBgImage(sectionHeaderBgImageId);

        // Only the "@" prefix is removed here. The section header color name is stored and not
        // resolved in this method.
        if (sectionHeaderColorAttr != null && sectionHeaderColorAttr.startsWith("@")) {
            sectionHeaderColorAttr = sectionHeaderColorAttr.substring(1);
        }
        String sectionKey = v0_2.g(activityContext, sectionKeyAttr);
        setSectionKey(sectionKey);
        setIndexing(indexingAttr);
        setFastScrolling(fastScrollAttr);
        // Finding divider dimensions and color if a divider style is specified in XML.
        if (dividerStyleAttr != 1) {
            if (dividerHeightAttr != 0) {
                dividerHeightPx = (int) getResources().getDimension(dividerHeightAttr);
            }
            if (dividerInsetLeftAttr != 0) {
                dividerInsetLeftPx = (int) getResources().getDimension(dividerInsetLeftAttr);
            }
            if (dividerInsetRightAttr != 0) {
                dividerInsetRightPx = (int) getResources().getDimension(dividerInsetRightAttr);
            }
            if (dividerAttr != null && dividerAttr.startsWith("@")) {
                dividerAttr = dividerAttr.substring(1);
            }
            int color = 0;
            try {
                color = ResourceHelper.getColorFromName(activityContext, 0, dividerAttr);
            } catch (Exception e) {
            }
            dividerColor = color;

            addDividerDecoration();
        }
        // The comma-separated key string is split into multipleSelectionKeyList, and only the
        // first key is kept as the single selection key. For example, "id,name" gives the list
        // [id, name] and the key "id". Any failure leaves both as they were.
        if (!TextUtils.isEmpty(getMultiSelectionKeysJSON())) {
            try {
                getMultiSelectionKeysJSON();
                String[] keys = getMultiSelectionKeysJSON().trim().split(",");
                multipleSelectionKeyList = new ArrayList<String>(Arrays.asList(keys));
                String k = multipleSelectionKeyList.get(0);
                setMultiSelectionKeysJSON(k);
            } catch (Exception e) {
            }

        }

        // Prepare the adapter: parse the cell, section header, header, footer and empty view layouts.
        adapter.packageName = activityContext.getPackageName();
        adapter.coreActivity = activity;
        adapter.activity = activity;
        adapter.fragment = pageController;
        pageController.getControlByName(adapter.listControl.getCommonMelmeNixDetails().controlType);
        adapter.cellLayouts = adapter.listControl.getCellWillLoadConfiguration();
        // The main cell layout is inflated once only to parse its controls. The result is cached
        // in cellConfigs under the layout id, so rebuildSections skips it later.
        int cellLayout = adapter.coreActivity.getResources().getIdentifier(adapter.fallbackLayoutName, "layout", adapter.packageName);
        View cellView = LayoutInflater.from(adapter.coreActivity).inflate(cellLayout, null, false);
        CellInflater cellInflater = new CellInflater(adapter.activity, adapter.fragment);
        cellInflater.parentControlName = adapter.listControl.getCommonMelmeNixDetails().controlType;
        adapter.itemConfig = cellInflater.inflate(adapter.fallbackLayoutName, cellView, adapter.fragment);
        adapter.cellConfigs.put(cellLayout, adapter.itemConfig);
        // A single-selection button takes precedence over a multi-selection check button. The
        // chosen control's key becomes the row map key that marks selection, and
        // "is_muliple_selected_key" is used when the control has no key.
        if (adapter.selectButtonName != null && !CITActivity.isNullOrBlank(adapter.selectButtonName)) {
            PickerOption selectionControl = adapter.itemConfig.controlsByName.get(adapter.selectButtonName);
            if (selectionControl != null) {
                String selectionKey = selectionControl.key;
                if (selectionKey != null && !CITActivity.isNullOrBlank(selectionKey)) {
                    adapter.selectionStateKey = selectionKey;
                } else {
                    adapter.selectionStateKey = "is_muliple_selected_key";
                }
                adapter.listControl.setSelectionViewKeyNameToData(adapter.selectionStateKey);
            }
        } else if (adapter.checkButtonName != null && !CITActivity.isNullOrBlank(adapter.checkButtonName)) {
            PickerOption selectionControl = adapter.itemConfig.controlsByName.get(adapter.checkButtonName);
            if (selectionControl != null) {
                String selectionKey = selectionControl.key;
                if (selectionKey != null && !CITActivity.isNullOrBlank(selectionKey)) {
                    adapter.selectionStateKey = selectionKey;
                } else {
                    adapter.selectionStateKey = "is_muliple_selected_key";
                }
                adapter.listControl.setSelectionViewKeyNameToData(adapter.selectionStateKey);
            }
        }
        // The section header layout is parsed only when both a section header view and a section
        // key are set, matching when sections exist at all.
        if (!CITActivity.isNullOrBlank(adapter.sectionLayoutName) && !CITActivity.isNullOrBlank(adapter.listControl.getSectionKey())) {
            int sectionLayout = adapter.coreActivity.getResources().getIdentifier(adapter.sectionLayoutName, "layout", adapter.packageName);
            View sectionView = LayoutInflater.from(adapter.coreActivity).inflate(sectionLayout, null, false);
            CellInflater sectionInflater = new CellInflater(adapter.activity, adapter.fragment);
            sectionInflater.parentControlName = adapter.listControl.getCommonMelmeNixDetails().controlType;
            adapter.sectionConfig = sectionInflater.inflate(adapter.sectionLayoutName, sectionView, adapter.fragment);
        }
        if (!CITActivity.isNullOrBlank(adapter.headerLayoutName)) {
            int headerLayout = adapter.coreActivity.getResources().getIdentifier(adapter.headerLayoutName, "layout", adapter.packageName);
            View headerView = LayoutInflater.from(adapter.coreActivity).inflate(headerLayout, null, false);
            // The header layout's own view key decides which child of each response feeds the
            // header (see setAdapterData).
            String headerKey = ControlHelper.getViewKey(headerView);
            adapter.listControl.setHeaderViewKeyToDataSource(headerKey);
            CellInflater headerInflater = new CellInflater(adapter.activity, adapter.fragment);
            headerInflater.parentControlName = adapter.listControl.getCommonMelmeNixDetails().controlType;
            adapter.headerConfig = headerInflater.inflate(adapter.headerLayoutName, headerView, adapter.fragment);
        }
        if (!CITActivity.isNullOrBlank(adapter.footerLayoutName)) {
            int footerLayout = adapter.coreActivity.getResources().getIdentifier(adapter.footerLayoutName, "layout", adapter.packageName);
            View footerView = LayoutInflater.from(adapter.coreActivity).inflate(footerLayout, null, false);
            String footerKey = ControlHelper.getViewKey(footerView);
            adapter.listControl.setFooterViewKeyToDataSource(footerKey);
            CellInflater footerInflater = new CellInflater(adapter.activity, adapter.fragment);
            footerInflater.parentControlName = adapter.listControl.getCommonMelmeNixDetails().controlType;
            adapter.footerConfig = footerInflater.inflate(adapter.footerLayoutName, footerView, adapter.fragment);
        }
        // An empty view that is a ViewGroup has all its child controls parsed. A single view is
        // registered alone, under the no-records view name.
        if (adapter.emptyView != null) {
            CellInflater emptyInflater = new CellInflater(adapter.activity, adapter.fragment);
            emptyInflater.parentControlName = adapter.listControl.getCommonMelmeNixDetails().controlType;
            View adapterEmptyView = adapter.emptyView;
            if (adapterEmptyView instanceof ViewGroup) {
                adapter.emptyConfig = emptyInflater.inflateGroup((ViewGroup) adapterEmptyView);
            } else {
                adapter.emptyConfig = new ControlRegistry();
                PickerOption noRecordsControl = adapter.fragment.getControlByName(adapter.listControl.getNoRecordsViewId());
                ControlRegistry registry = adapter.emptyConfig;
                String noRecordsViewId = adapter.listControl.getNoRecordsViewId();
                if (registry.controlsByName == null) {
                    registry.controlsByName = new LinkedHashMap<>();
                }
                registry.controlsByName.put(noRecordsViewId, noRecordsControl);
                ControlRegistry emptyRegistry = adapter.emptyConfig;
                if (emptyRegistry.controlList == null) {
                    emptyRegistry.controlList = new ArrayList<>();
                }
                emptyRegistry.controlList.add(noRecordsControl);
            }
        }

        recyclerView.setHasFixedSize(true);
        // The sticky-header LayoutManager is used only when fixed headers, section headers and a
        // section key are all set. Otherwise a plain vertical LinearLayoutManager is used.
        if (fixedHeader && this.sectionHeader && !CITActivity.isNullOrBlank(this.sectionKey)) {
            layoutManager = new LayoutManager(activityContext);
        } else {
            layoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);
        }
        recyclerView.setLayoutManager(layoutManager);
        fastScroller.setIndexing(indexing);
        adapter.recyclerView = recyclerView;
        // Two helpers from the recycler package are attached here: an AdapterChangeObserver on the
        // adapter and a LoadMoreScrollListener on scrolling.
        adapter.registerAdapterDataObserver(new AdapterChangeObserver(adapter));
        adapter.recyclerView.addOnScrollListener(new LoadMoreScrollListener(adapter));

        // Default animator with 5 ms add and remove, replaced below only when animation is
        // required.
        recyclerView.setItemAnimator(new BasicItemAnimator());
        recyclerView.getItemAnimator().setAddDuration(5L);
        recyclerView.getItemAnimator().setRemoveDuration(5L);
        recyclerView.setAdapter(adapter);

        fastScroller.setVisibility(View.GONE);
        // The visibility observer is registered only when fast scrolling is on, or when indexing
        // is on and a section key exists.
        if (fastScrolling || (indexing && !CITActivity.isNullOrBlank(this.sectionKey))) {

            // Show the fast scroller only when the list does not fit completely on screen.
            recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    // Waits 20 ms after the change so the new rows are laid out before the visible
                    // positions are read.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int count = recyclerView.getAdapter().getItemCount();
                            if (count == 0) {
                                fastScroller.setVisibility(View.GONE);
                                return;
                            }

                            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                            int firstVisibleItemPosition;
                            int lastVisibleItemPosition;
                            if (manager instanceof LayoutManager) {
                                LayoutManager sChild = (LayoutManager) manager;
                                firstVisibleItemPosition = sChild.getPosition(sChild.findFirstVisibleView());
                                lastVisibleItemPosition = sChild.findLastVisibleItemPosition();

                            } else {
                                LinearLayoutManager sChild = (LinearLayoutManager) manager;
                                firstVisibleItemPosition = sChild.findFirstCompletelyVisibleItemPosition();
                                lastVisibleItemPosition = sChild.findLastCompletelyVisibleItemPosition();
                            }

                            Log.d("CITListView Handler", "First Item Position ::" + firstVisibleItemPosition);
                            // Hides the scroller when every row fits. For example, with 10 items,
                            // first visible position 0 and last 9, it is hidden; if the last
                            // visible position is 6, it is shown.
                            if (firstVisibleItemPosition == 0 && lastVisibleItemPosition + 1 == count) {
                                fastScroller.setVisibility(View.GONE);
                            } else {
                                fastScroller.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 20L);
                }
            });

        }
        // Types not listed in the switch keep the BasicItemAnimator set above. Only the add
        // duration is replaced with animationDuration, so the remove duration stays 5 ms.
        if (animationRequired) {
            long duration = animationDuration;
            switch (getAnimationType()) {
                case 3:
                    recyclerView.setItemAnimator(new FadeInAnimator());
                    break;
                case 4:
                    recyclerView.setItemAnimator(new ZoomAnimator());
                    break;
                case 5:
                    recyclerView.setItemAnimator(new ScaleAnimator());
                    break;
                case 8:
                    recyclerView.setItemAnimator(new SlideAnimator());
                    break;
                case 9:
                    recyclerView.setItemAnimator(new BounceAnimator());
                    break;
                case 10:
                    recyclerView.setItemAnimator(new FlipAnimator());
                    break;
                case 12:
                    recyclerView.setItemAnimator(new BasicItemAnimator());
                    break;
                default:
                    break;
            }

            recyclerView.getItemAnimator().setAddDuration(duration);
        }
    }

    /**
     * Adds one decoration built from the current pixel sizes and color. Existing decorations are
     * not removed.
     */
    public final void addDividerDecoration() {
        recyclerView.addItemDecoration(new DividerDecoration(dividerHeightPx, dividerInsetLeftPx, dividerInsetRightPx, dividerColor));
    }

    public int getAnimationType() {
        return animationType;
    }

    private void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    @Override
    public final boolean isRequired() {
        return getCommonMelmeNixDetails().applyThemeBackgroundColor;
    }

    @Override
    public final boolean isHidden() {
        return getCommonMelmeNixDetails().applyThemeBorderColor;
    }

    /**
     * Branches on the enum ordinal, so reordering ControlProperty.Property changes which branch
     * runs. 20 sets one background color on this view, the list and the refresh layout. 21 freezes
     * layout and disables the fast scroller for "0" and unfreezes both for any other value. 26
     * replaces the data key. 48 repopulates through the binder, and everything else goes to the
     * binder with the value cast to String.
     */
    @Override
    public final void applyProperty(ControlProperty.Property property, Object valueObject) {
        switch (property.ordinal()) {
            case 0:
                String.valueOf(valueObject);
                break;
            case 20:
                int color = ResourceHelper.getColorFromNameOrZero(coreActivity, (String) valueObject);
                setBackgroundColor(color);
                recyclerView.setBackgroundColor(color);
                refreshLayout.setBackgroundColor(color);
                break;
            case 21:
                if (((String) valueObject).equalsIgnoreCase("0")) {
                    recyclerView.setLayoutFrozen(true);
                    fastScroller.setDisabled(true);
                } else {
                    recyclerView.setLayoutFrozen(false);
                    fastScroller.setDisabled(false);
                }
                break;
            case 26:
                getCommonMelmeNixDetails().data = (String) valueObject;
                break;
            case 48:
                binder.populateData(this, null);
                break;
            default:
                binder.applyProperty(property, (String) valueObject);
                break;
        }

    }

    @Override
    public final void applyStyle(ColorStateList enableColorList,
                                 StateListDrawable backgroundStateDrawables, String enability, String visibility, String requirement) {
        binder.applyTheme(enableColorList, backgroundStateDrawables);
    }

    @Override
    public final void clearSelection() {

        // Empties the displayed rows and rebuilds them from originalData through the search
        // filter. listData gets its own copy, so originalData is never cleared here.
        List data = listData;
        if (data != null) {
            data.clear();
            listData = new ArrayList<Object>(applySearchFilter(originalData));
            rebuildSections();
        }
    }

    /**
     * Stores the new inset, and re-applies the divider only when a style other than 1 was
     * configured.
     */
    public void setDividerInsetLeft(int padding) {
        dividerInsetLeftPx = padding;
        if (dividerStyleAttr != 1) {
            addDividerDecoration();
        }

    }

    public void setDividerInsetRight(int padding) {
        dividerInsetRightPx = padding;
        if (dividerStyleAttr != 1) {
            addDividerDecoration();
        }
    }

    private void setInteractionNeedForPageLoad(boolean isInteractionNeedForPageLoad) {
        adapter.loadMoreInteractive = isInteractionNeedForPageLoad;
    }

    /**
     * Converts seconds to milliseconds and truncates. For example, 0.25 gives 250 ms and 0.0015
     * gives 1 ms.
     */
    public void setAnimationDuration(float animationDuration) {
        this.animationDuration = (long) (animationDuration * 1000.0F);
    }

    public void setAnimationRequired(boolean animationRequired) {
        this.animationRequired = animationRequired;
    }

    public boolean getAttrIsMultipleExpandable() {
        return attrIsMultipleExpandable;
    }

    public void setAttrIsMultipleExpandable(boolean b) {
        this.attrIsMultipleExpandable = b;
    }

    @Override
    public CommonControlDetails getCommonMelmeNixDetails() {
        return commonControlDetails;
    }

    public void setCommonMelmeNixDetails(CommonControlDetails commonMelmeNixDetails) {
        this.commonControlDetails = commonMelmeNixDetails;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return coreFragment;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return coreActivity;
    }

    public String getHbMultipleSelectionSessionKey() {
        return null;
    }

    public CITListView.SelectionType getListSelectionType() {
        return null;
    }

    public String getListSelectionViewKey() {
        return null;
    }

    public String getListSelectionViewId() {
        return null;
    }

    public SectionListView getListView() {
        return this;
    }

    /**
     * Creates an adapter lazily if none exists, so callers always get a non-null adapter.
     */
    public SectionListAdapter getListAdapter() {
        if (adapter == null) {
            adapter = new SectionListAdapter(this);
        }
        return adapter;
    }

    public int getSwipeHeight() {
        return swipeHeight;
    }

    public void setSwipeHeight(int swipeHeight) {
        this.swipeHeight = swipeHeight;
    }

    @Override
    public void setData(String data) {

    }

    @Override
    public String getJSONData() {
        // The JSON data of this control is the selection output built by getSelectedOutputData.
        return getSelectedOutputData();
    }

    public void setSelectView(int pos) {
    }

    public void setSelectViewByKey(String key) {
    }

    public int getmEvenNumberTableCellBackgroundImage() {
        return evenNumberTableCellBackgroundImage;
    }

    /**
     * Resolves the drawable by name through coreActivity, so it is meaningful only after attach. A
     * null name stores -1.
     */
    public void setmEvenNumberTableCellBackgroundImage(String colorName) {
        if (colorName != null) {
            evenNumberTableCellBackgroundImage = ResourceHelper.getDrawableResource(coreActivity, colorName);
        } else {
            evenNumberTableCellBackgroundImage = -1;
        }
    }

    public void setPositionForPickerInList(int i) {
    }

    public void setPositionForMultiSelectionPickerInList(int i) {
    }

    public int getmOddNumberTableCellBackgroundImage() {
        return oddNumberTableCellBackgroundImage;
    }

    public void setmOddNumberTableCellBackgroundImage(String colorName) {
        if (colorName != null) {
            oddNumberTableCellBackgroundImage = ResourceHelper.getDrawableResource(coreActivity, colorName);
        } else {
            oddNumberTableCellBackgroundImage = -1;
        }
    }

    public void setInitialLoad(boolean b) {

    }

    public void setSelectedPosition(int i) {

    }

    public void setNotify(boolean b) {

    }

    public void setSelectionViewKeyNameToData(String selectionViewKeyNameToData) {
        this.selectionViewKeyNameToData = selectionViewKeyNameToData;
    }

    @Override
    public void setSelectionNavigation(boolean b) {

    }

    public ControlRegistry getRowControlDetails() {
        return null;
    }

    public void setRowControlDetails(ControlRegistry rowControlDetails) {
    }

    public LinkedHashMap<String, Object> getCellWillLoadConfiguration() {
        return cellWillLoadConfiguration;
    }

    public void setChildControlRowItem(int rowPostion) {

    }

    public ListItemControlListener getListItemControlListner() {
        return null;
    }

    public void setListItemControlListner(ListItemControlListener listItemControlListener) {

    }

    public void setMapData(LinkedHashMap<String, Object> getMapData) {

    }

    public int getDividerInsetLeft() {
        return 0;
    }

    public int getDividerInsetRight() {
        return 0;
    }

    public String getHbDeleteConfirmationTitle() {
        return hbDeleteConfirmationTitle;
    }

    /**
     * refreshLayout must already exist, so this can only be called from setupListView onward.
     */
    private void setPullRefreshEnable(boolean flag) {
        refreshLayout.setEnabled(flag);
    }

    /**
     * <p>
     * A helper method to append next page to existing data which is possible
     * after successful paging service call
     * </p>
     *
     * @param responseData
     */
    public final void appendPageData(Object responseData) {
        try {

            Object data = responseData;
            if (!CITActivity.isNullOrBlank(getKeyToDataSource())) {
                data = AppUtils.getChildMapDataOrDefault(responseData, getKeyToDataSource(), ArrayList.class);
            }

            // Clears the guard set by loadNextPageIfNeeded, so the next scroll to the end may
            // request another page.
            loadingMore = false;
            if (listData == null) {
                listData = new ArrayList<Object>();
            }
            // appendPage casts listData.get(0) and writes into listData, which is why listData is
            // created above if it is null.
            appendPage((ArrayList<Object>) data);
            rebuildSections();

        } catch (Exception e) {
            Logger2.logError(className + "#handleLoadMorePagingData", e.getMessage());
        }
    }

    public void setData(ArrayList<Object> data) {
        // Only a non-empty list whose success message is not "0" replaces the rows. Otherwise
        // listData is left as is and only the rebuild below runs.
        if (data != null && !data.isEmpty()
                && !"0".equalsIgnoreCase(ControlHelper.getSuccessMessage(data))) {

            // An item view cache size of 0 makes replaced rows rebind instead of reusing cached
            // views from the old data.
            recyclerView.setItemViewCacheSize(0);
            loadingMore = false;
            // originalData is replaced before filtering, because applySearchFilter reads its first
            // row.
            originalData.clear();
            originalData.addAll(data);

            ArrayList<Object> filteredData = applySearchFilter(data);

            // A null listData gets a new list. An empty one gets a shallow copy of the filtered
            // rows, so it never aliases the caller's list when no search bar is set. A non-empty
            // one is refilled in place, so any reference to it stays valid.
            if (listData == null) {
                listData = new ArrayList<Object>(filteredData);
            } else {
                if (listData.size() == 0) {
                    listData = (List) filteredData.clone();
                } else {
                    listData.clear();
                    listData.addAll(filteredData);
                }
            }

        }
        // Runs even when the data was rejected, so the view always reflects the current listData,
        // including the empty state.
        rebuildSections();
    }

    /**
     * <p>
     * Applying search filter on all data
     * </p>
     *
     * @param data
     * @return A filtered list based on the search bar
     */
    public final ArrayList<Object> applySearchFilter(ArrayList<Object> data) {
        // Without a search bar, or with null data, the input is returned unchanged.
        if (searchBar != null && data != null) {
            ArrayList<Object> filteredData = searchBar.filterList(data);

            // The first unfiltered row carries extra values that the filter must not drop. This
            // needs originalData to be non-empty, which setData and appendPage ensure before
            // calling.
            LinkedHashMap<String, Object> mapData = (LinkedHashMap<String, Object>) originalData.get(0);
            LinkedHashMap<String, Object> sectionMap = new LinkedHashMap<String, Object>();

            if (filteredData.size() > 0) {
                sectionMap = (LinkedHashMap<String, Object>) filteredData.get(0);
            }

            // With extraKeys, only those keys are copied from the first original row into the
            // first filtered row. If the filter matched nothing, the copy goes into a fresh map
            // that is not returned.
            if (extraKeys != null && extraKeys.size() > 0) {
                for (String key : extraKeys.keySet()) {
                    if (mapData.containsKey(key)) {
                        sectionMap.put(key, mapData.get(key));
                    }
                }
            } else {
                // Without extraKeys, an empty match returns an empty list. Otherwise the map
                // returned by AppUtils.excludeKeysOf is merged into the first match.
                if (filteredData.size() <= 0) {
                    data = new ArrayList<Object>();
                    return data;
                }
                sectionMap.putAll(AppUtils.excludeKeysOf(mapData, filteredData));
                filteredData.set(0, sectionMap);
            }

            return filteredData;
        }
        return data;
    }

    public final void appendPage(ArrayList<Object> data) {
        try {
            if (data != null && !data.isEmpty()) {
                String status = ControlHelper.getSuccessMessage(data);
                // A status of "0" is handled separately: it is merged only when paging is enabled
                // and rows already exist, and it is dropped otherwise.
                if (!CITActivity.isNullOrBlank(status) && "0".equalsIgnoreCase(status)) {
                    if (loadMoreEnabled && listData.size() > 0) {
                        LinkedHashMap<String, Object> mapData = (LinkedHashMap<String, Object>) originalData.get(0);
                        LinkedHashMap<String, Object> sectionMap = (LinkedHashMap<String, Object>) listData.get(0);
                        LinkedHashMap<String, Object> nextMapData = (LinkedHashMap<String, Object>) data.get(0);

                        // Keys present on the new page's first row overwrite the first unfiltered
                        // row. The first displayed row gets every extra key, set to null when the
                        // page lacks it.
                        if (extraKeys != null && extraKeys.size() > 0) {
                            for (String key : extraKeys.keySet()) {
                                if (nextMapData.containsKey(key)) {
                                    mapData.put(key, nextMapData.get(key));
                                }
                                sectionMap.put(key, nextMapData.get(key));
                            }
                        }

                        originalData.set(0, mapData);
                        listData.set(0, sectionMap);

                        // Only the filtered page is appended to listData. In this branch
                        // originalData keeps only its updated first row and not the new rows.
                        listData.addAll(applySearchFilter(data));
                    }
                } else {

                    // For any other status, the raw page extends originalData and its filtered
                    // rows extend listData.
                    originalData.addAll(data);
                    listData.addAll(applySearchFilter(data));

                }
            }
        } catch (Exception e) {
            Logger2.logError(className, e.getMessage());
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (this.dynamicHeight) {
            // Measure with a large AT_MOST height hint so the whole list is laid out
            // and use the measured height as the view's height.
            int hSpec = MeasureSpec.makeMeasureSpec(0xFFFFFF, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, hSpec);

            // Writes the measured height back to the layout params, so the parent sizes this view
            // to the whole list instead of its own limit.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
            setLayoutParams(params);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // With dynamic height the parent may intercept touches, because the list itself does not
        // scroll in that mode.
        if (!this.dynamicHeight) {
            // keep parent views from intercepting the list's touch events
            requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (!this.dynamicHeight) {
            // keep parent views from intercepting the list's touch events
            requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Read by rebuildSections: with sorting off, rows keep their received order and
     * single-character regrouping is skipped.
     */
    private void setSortingEnable(boolean enable) {
        sortingEnabled = enable;
    }

    private boolean getSortingOrderAscending() {
        return sortingOrderAscending;
    }

    private void setSortingOrderAscending(boolean ascending) {
        sortingOrderAscending = ascending;
    }

    private String getChangeTablePropertySortingKey() {
        return changeTablePropertySortingKey;
    }

    private void setChangeTablePropertySortingKey(String changeTablePropertySortingKey) {
        this.changeTablePropertySortingKey = changeTablePropertySortingKey;
    }

    private void setSortingKey(String key) {

    }

    /**
     * Trims the title and stores it; null stays null.
     */
    public void setHbDeleteConfirmationTitle(String hbDeleteConfirmationTitle) {
        if (hbDeleteConfirmationTitle != null) {
            hbDeleteConfirmationTitle = hbDeleteConfirmationTitle.trim();
        }
        this.hbDeleteConfirmationTitle = hbDeleteConfirmationTitle;
        CITActivity.isNullOrBlank(hbDeleteConfirmationTitle);
    }

    /**
     * The adapter's swipe key is set only for a non-blank value, so a blank attribute leaves the
     * adapter's existing key.
     */
    private void setHbSwipeDeleteEnableKey(String hbSwipeDeleteEnableKey) {
        this.hbSwipeDeleteEnableKey = hbSwipeDeleteEnableKey;
        if (!CITActivity.isNullOrBlank(hbSwipeDeleteEnableKey)) {
            adapter.swipeVisibilityKey = this.hbSwipeDeleteEnableKey;
        }
    }

    public String getHbSwipeDeleteEnableKey() {
        return hbSwipeDeleteEnableKey;
    }

    /**
     * Resolves the trimmed name to a drawable id and passes it to the adapter. A null name or a
     * failed lookup gives -1.
     */
    private void setSectionHeaderBgImage(String sectionHeaderBgImage) {
        if (sectionHeaderBgImage != null) {
            sectionHeaderBgImage = sectionHeaderBgImage.trim();
        }
        try {
            sectionHeaderBgImageId = (sectionHeaderBgImage != null) ? ResourceHelper
                    .getDrawableResource(coreActivity, sectionHeaderBgImage) : -1;
        } catch (Exception e) {
            sectionHeaderBgImageId = -1;
        }
        adapter.headerBackground = sectionHeaderBgImageId;
    }

    public void setHeaderViewKeyToDataSource(String headerViewKey) {
        this.headerViewKey = headerViewKey;
    }

    public void setFooterViewKeyToDataSource(String footerViewKey) {
        this.footerViewKey = footerViewKey;
    }

    /**
     * The trimmed name is also the adapter's header layout name. Any non-null name, even an empty
     * one, makes updateHeaderFooterTypes add the "header_type" marker, while setEmptyViewData
     * treats blank as absent.
     */
    public void setHeaderViewName(String headerViewName) {
        if (headerViewName != null) {
            headerViewName = headerViewName.trim();
        }
        this.headerViewName = headerViewName;
        adapter.headerLayoutName = headerViewName;
    }

    private void setFooterViewName(String footerViewName) {
        if (footerViewName != null) {
            footerViewName = footerViewName.trim();
        }
        this.footerViewName = footerViewName;
        adapter.footerLayoutName = footerViewName;
    }

    private void setIndexing(boolean indexing) {
        this.indexing = indexing;
    }

    /**
     * Paging is enabled exactly when a non-blank page token key is configured.
     */
    private void setPageTokenID(String pageTokenId) {
        this.pageTokenId = pageTokenId;
        if (!CITActivity.isNullOrBlank(pageTokenId)) {
            setLoadMoreEnable(true);
        } else {
            setLoadMoreEnable(false);
        }
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnabled = enable;
    }

    private void setSectionHeaderSingleCharacter(boolean sectionHeaderSingleCharacter) {
        this.sectionHeaderSingleCharacter = sectionHeaderSingleCharacter;
    }

    /**
     * The trimmed id is also the adapter's section layout name. A non-blank value makes
     * rebuildSections attach each section's row data under "custom_header_data".
     */
    private void setSectionHeaderViewID(String sectionHeaderViewID) {
        if (sectionHeaderViewID != null) {
            sectionHeaderViewID = sectionHeaderViewID.trim();
        }
        this.sectionHeaderViewId = sectionHeaderViewID;
        adapter.sectionLayoutName = sectionHeaderViewID;
    }

    public String getSectionHeaderViewID() {
        return sectionHeaderViewId;
    }

    public void setFixedHeader(boolean fixedHeader) {
        this.fixedHeader = fixedHeader;
    }

    private void setSectionHeader(boolean sectionHeader) {
        this.sectionHeader = sectionHeader;
    }

    /**
     * The trimmed id becomes the adapter's expandSectionId.
     */
    private void setInteractionButtonID(String interactionButtonId) {
        if (interactionButtonId != null) {
            interactionButtonId = interactionButtonId.trim();
        }
        this.interactionButtonId = interactionButtonId;
        adapter.expandSectionId = interactionButtonId;
    }

    public String getInteractionbuttonId() {
        return interactionButtonId;
    }

    private void setFastScrolling(boolean fastScrolling) {
        this.fastScrolling = fastScrolling;
    }

    public String getDataSourceKey() {
        return dataSourceKey;
    }

    @Override
    public void setSelectedRowItemPosition(int selectedRowItemPosition) {
        this.selectedRowItemPosition = selectedRowItemPosition;
    }

    /**
     * The view is looked up on the fragment only when coreActivity is set, which happens after
     * attach. It is hidden at first, and any failure leaves emptyView null; the adapter receives
     * whatever emptyView holds.
     */
    private void setNoRecordsViewId(String noRecordsViewId) {
        if (noRecordsViewId != null) {
            noRecordsViewId = noRecordsViewId.trim();
        }
        this.noRecordsViewName = noRecordsViewId;
        if (coreActivity != null && noRecordsViewId != null) {
            try {
                emptyView = coreFragment.findViewByName(noRecordsViewId);
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                emptyView = null;
            }

        }
        adapter.setEmptyView(emptyView);
    }

    public String getNoRecordsViewId() {
        return noRecordsViewName;
    }

    /**
     * Sets the adapter's background color and redraws all rows.
     */
    private void setLoadMoreBackgroundColor(int loadMoreBackgroundColor) {
        adapter.backgroundColor = loadMoreBackgroundColor;
        adapter.notifyDataSetChanged();
    }

    /**
     * A non-null id names the adapter's check button and starts a fresh, empty selection map,
     * which getSelectedOutputData requires to be non-empty before it outputs selected rows.
     */
    private void setMultipleSelectionViewId(String mutpleTypeSelectionAttribute) {
        this.multiSelectionViewId = mutpleTypeSelectionAttribute;
        adapter.checkButtonName = (mutpleTypeSelectionAttribute != null) ? mutpleTypeSelectionAttribute.trim() : null;
        if (adapter.checkButtonName != null) {
            adapter.listControl.selectionMap = new LinkedHashMap<>();
        }

    }

    public String getMultiSelectionViewId() {
        return multiSelectionViewId;
    }

    /**
     * Same as the multiple-selection setter, but for the adapter's single select button.
     */
    private void setSingleSelectionViewId(String singleSelectionViewId) {
        this.singleSelectionViewId = singleSelectionViewId;
        adapter.selectButtonName = (singleSelectionViewId != null) ? singleSelectionViewId.trim() : null;
        if (adapter.selectButtonName != null) {
            adapter.listControl.selectionMap = new LinkedHashMap<>();
        }
    }

    public String getSingleSelectionViewId() {
        return singleSelectionViewId;
    }

    public String getMultiSelectionKeysJSON() {
        return getMultipleSelectionKey();
    }

    /**
     * Stores the single key both here and as the adapter's selection key name.
     */
    private void setMultiSelectionKeysJSON(String multipleSelectionKeys) {
        this.multipleSelectionKey = multipleSelectionKeys;
        adapter.selectionKeyName = multipleSelectionKeys;
    }

    /**
     * The trimmed id is also the adapter's fallback layout, which setupListView inflates to parse
     * the main cell.
     */
    private void setCellViewID(String cellViewID) {
        if (cellViewID != null) {
            cellViewID = cellViewID.trim();
        }
        cellViewId = cellViewID;
        adapter.fallbackLayoutName = cellViewID;
    }

    public String getCellViewId() {
        return cellViewId;
    }

    /**
     * <p>
     * Builds the selected output: a JSON array of the (selected) rows, or for a single
     * selection key without selection views a comma separated string of its values.
     * </p>
     */
    public String getSelectedOutputData() {
        JSONArray jsonArray = new JSONArray();
        try {
            // With no data, an empty JSON array "[]" is returned.
            if (listData == null) {
                return jsonArray.toString();
            }
            if (multipleSelectionKeyList != null
                    && !multipleSelectionKeyList.isEmpty()) {
                // When selection views exist, only rows whose selection flag is truthy are output,
                // and nothing is output while selectionMap is empty.
                if (singleSelectionViewId != null || multiSelectionViewId != null) {
                    if (selectionMap == null || selectionMap.isEmpty()) {
                        return jsonArray.toString();
                    }
                    for (int count = 0; count < listData.size(); count++) {
                        Map record = (Map) listData
                                .get(count);
                        JSONObject jsonRecord = new JSONObject();
                        // The flag is read under selectionViewKeyNameToData, which setupListView
                        // sets to the selection control's key.
                        if (selectionViewKeyNameToData != null
                                && record.containsKey(selectionViewKeyNameToData)
                                && AppUtils.isTruthy(record.get(selectionViewKeyNameToData).toString())) {
                            for (String key : multipleSelectionKeyList) {
                                key = key.trim();
                                if (record.get(key) != null
                                        && !record.get(key).toString()
                                        .equalsIgnoreCase("")) {
                                    jsonRecord.put(key, record.get(key));
                                }
                            }
                            if (jsonRecord.length() != 0) {
                                jsonArray.put(jsonRecord);
                            }
                        }
                    }
                } else {
                    // With more than one key, each row gives an object holding its non-empty
                    // values for those keys. Rows with none of them are skipped.
                    if (multipleSelectionKeyList.size() > 1) {
                        for (int count = 0; count < listData.size(); count++) {
                            Map record = (Map) listData
                                    .get(count);
                            JSONObject jsonRecord = new JSONObject();
                            for (String key : multipleSelectionKeyList) {
                                key = key.trim();
                                if (record.get(key) != null
                                        && !record.get(key).toString().equalsIgnoreCase("")) {
                                    jsonRecord.put(key, record.get(key));
                                }
                            }
                            if (jsonRecord.length() != 0) {
                                jsonArray.put(jsonRecord);
                            }
                        }
                    } else {
                        // With exactly one key and no selection views, the values are joined with
                        // commas instead. For example, rows with ids "a" and "b" give "a,b", and
                        // no values give "".
                        String data = "";
                        for (int count = 0; count < listData.size(); count++) {
                            Map record = (Map) listData
                                    .get(count);
                            new JSONObject();
                            for (String key : multipleSelectionKeyList) {
                                key = key.trim();
                                if (record.get(key) != null
                                        && !record.get(key).toString()
                                        .equalsIgnoreCase("")) {
                                    data = data + (String) record.get(key)
                                            + ",";
                                }
                            }
                        }
                        if (data.isEmpty()) {
                            return data;
                        }
                        // Removes the trailing comma left by the loop.
                        return data.substring(0, data.length() - 1);
                    }
                }
            } else {
                // Without selection keys but with selection views, the result is always "[]".
                if (singleSelectionViewId != null || multiSelectionViewId != null) {
                    return jsonArray.toString();
                }
                // Without keys or selection views, every row is output with all of its non-null,
                // non-empty values.
                for (int count = 0; count < listData.size(); count++) {
                    Map record = (Map) listData
                            .get(count);
                    JSONObject jsonRecord = new JSONObject();
                    for (String key : (Set<String>) record.keySet()) {
                        if (record.get(key) != null && !record.get(key).toString().equalsIgnoreCase("")) {
                            jsonRecord.put(key, record.get(key));
                        }
                    }
                    if (jsonRecord.length() != 0) {
                        jsonArray.put(jsonRecord);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * <p>
     * Starts loading the next page only once while a load is pending
     * </p>
     */
    public final void loadNextPageIfNeeded() {
        // Runs once per pending load, and listData must be non-null because its size is read. The
        // flag stays true until appendPageData or an accepted setData clears it.
        if (!loadingMore) {
            this.loadingMore = true;
            ArrayList<Object> dataList = new ArrayList<Object>();

            // The request list starts with the first current row, or with emptyRowTemplate when
            // there are no rows.
            if (listData.size() > 0) {
                dataList.add(listData.get(0));
            } else {
                dataList.add(emptyRowTemplate);
            }

            coreFragment.getControlByName(getCommonMelmeNixDetails().controlType);
        }
    }

    /**
     * Groups listData into sections by the section key and hands the resulting rows to the adapter.
     */
    public final void rebuildSections() {
        // Rows are shown only in sections. With a blank section key or no rows, control goes to
        // the empty-state branches below, and any rows are not displayed.
        if (listData != null && !listData.isEmpty() && !CITActivity.isNullOrBlank(sectionKey)) {
            displayRows.clear();
            displayRows.clear();

            // Sorts ascending by the section key, only when sortingEnabled is true. The sort
            // reorders listData in place, and that is also the list the adapter holds.
            if (sortingEnabled)
                Collections.sort(listData, new SectionComparator(sectionKey, true));

            // Single-character mode regroups rows by their first character. It repeatedly takes
            // the first remaining row's first character, moves every row starting with it into
            // tempList in order, and ends with listData empty before refilling it from tempList.
            if (sectionHeaderSingleCharacter && sortingEnabled) {
                ArrayList<Object> tempList = new ArrayList<>();
                while (listData.size() > 0) {
                    Object key = ((LinkedHashMap) listData.get(0)).get(sectionKey).toString().substring(0, 1);
                    for (int i = 0; i < listData.size(); i++) {
                        if (((LinkedHashMap) listData.get(i)).get(sectionKey).toString().startsWith(key.toString())) {
                            tempList.add(listData.get(i));
                            listData.remove(i);
                            i--;
                        }

                    }
                }
                listData.addAll(tempList);
                tempList.clear();

            }

            // Section keys keep insertion order, so sections appear in the order of their first
            // row. Each section maps to "section/first/item", "child/count" and "isExpand".
            LinkedHashMap<String, Object> sectionMap = new LinkedHashMap<String, Object>();
            int position = 0;

            for (int i = 0; i < listData.size(); i++) {
                int noOfContent = 1;
                LinkedHashMap<String, Object> data = (LinkedHashMap<String, Object>) listData.get(i);

                // A row with a null or blank section value is counted in the "#" section.
                if (data.get(sectionKey) != null && !CITActivity.isNullOrBlank(String.valueOf(data.get(sectionKey)))) {
                    String currentSectionKey = String.valueOf(data.get(sectionKey));
                    // In single-character mode, a letter is uppercased and anything else becomes
                    // '#'. For example, "apple" goes to "A" and "9lives" goes to "#".
                    if (sectionHeaderSingleCharacter) {
                        char c = currentSectionKey.charAt(0);
                        currentSectionKey = String.valueOf(Character.isLetter(c) ? Character.toUpperCase(c) : '#');
                    }

                    // A repeated key raises that section's child count, so the row's index within
                    // its section is the new count minus 1.
                    if (sectionMap.containsKey(currentSectionKey)) {

                        HashMap<String, Object> sectionData = (HashMap<String, Object>) sectionMap
                                .get(currentSectionKey);

                        noOfContent = (int) sectionData.get("child/count");
                        noOfContent++;

                        sectionData.put("child/count", noOfContent);
                    } else {

                        // position keeps the listData index of the first row of the most recently
                        // created section. After the loop it is the last section's first row, and
                        // it goes to adapter.sectionOffset.
                        position = i;
                        HashMap<String, Object> sectionView = new LinkedHashMap<String, Object>();
                        sectionView.put("section/first/item", position);
                        sectionView.put("child/count", 1);
                        sectionView.put("isExpand", Boolean.FALSE);
                        sectionMap.put(currentSectionKey, sectionView);
                    }
                    // For example, with rows Apple, Avocado and Banana grouped as A and B: A gets
                    // first item 0 and count 2, B gets first item 2 and count 1, and the rows get
                    // item/pos/in/section values 0, 1 and 0.
                    data.put("item/pos/in/section", noOfContent - 1);
                } else {
                    if (sectionMap.containsKey("#")) {

                        HashMap<String, Object> sectionData = (HashMap<String, Object>) sectionMap
                                .get("#");

                        noOfContent = (int) sectionData.get("child/count");
                        noOfContent++;

                        sectionData.put("child/count", noOfContent);
                    } else {

                        position = i;
                        HashMap<String, Object> sectionView = new LinkedHashMap<String, Object>();
                        sectionView.put("section/first/item", position);
                        sectionView.put("child/count", 1);
                        sectionView.put("isExpand", Boolean.FALSE);
                        sectionMap.put("#", sectionView);
                    }
                }
            }

            // Each section map is tagged as a section row under "item/type" and carries its name
            // under "sectionKey". A section's children are read as listData from firstItem to
            // firstItem plus count minus 1, which relies on that section's rows being contiguous,
            // as the sort and regroup above make them.
            int count = 0;
            for (String sectionName : sectionMap.keySet()) {

                HashMap<String, Object> sectionData = (HashMap<String, Object>) sectionMap.get(sectionName);

                int numberOfContents = (int) sectionData.get("child/count");
                int firstItem = (int) sectionData.get("section/first/item");

                if (!CITActivity.isNullOrBlank(getSectionHeaderViewID())) {
                    for (int i = 0; i < numberOfContents; i++) {
                        sectionData.put("custom_header_data", listData.get(firstItem + i));
                    }
                }
                sectionData.put("item/type", "section/item");
                sectionData.put("sectionKey", sectionName);
                displayRows.add(sectionData);
                // expand the section configured as default open
                if (count == defaultOpenSectionIndex) {
                    sectionData.put("isExpand", Boolean.TRUE);

                    // Only this section's children follow its header in displayRows. For example,
                    // with sections A (2 rows) and B (1 row) and an index of 1, the rows are [A,
                    // B, Banana], with expanded position 1 and child count 1.
                    for (int i = 0; i < numberOfContents; i++) {
                        displayRows.add(listData.get(firstItem + i));
                    }
                    adapter.expandedSectionPosition = defaultOpenSectionIndex;
                    adapter.expandedChildCount = numberOfContents;
                }

                count++;
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            // parse the controls of every cell layout not parsed yet
            try {
                // Cell layouts are parsed only when the adapter has a cell configuration. Each new
                // layout is inflated once, cached by id and its controls registered with the
                // fragment; a failure is logged and the rest of the rebuild continues.
                if (!adapter.cellLayouts.isEmpty()) {
                    LinkedHashMap<String, Integer> cellIds = adapter.listControl.getMapCellId();
                    for (String cellName : cellIds.keySet()) {
                        int layoutId = cellIds.get(cellName).intValue();
                        if (!adapter.cellConfigs.containsKey(layoutId)) {
                            CellInflater cellInflater = new CellInflater(adapter.activity, adapter.fragment);
                            cellInflater.parentControlName = adapter.listControl.getCommonMelmeNixDetails().controlType;
                            ControlRegistry registry = cellInflater.inflate(cellName, LayoutInflater.from(adapter.activity).inflate(layoutId, null), adapter.fragment);
                            adapter.cellConfigs.put(layoutId, registry);
                            CITCoreFragment fragment = adapter.fragment;
                            if (fragment != null && registry != null) {
                                fragment.registerControls(registry.controlsByName);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.logError("CITExpandableListViewAdapter", e.getMessage());
            }
            // The header and footer markers are placed before the page marker, so the page marker
            // can be inserted just before the footer.
            updateHeaderFooterTypes();
            updatePageTokenMarker();
            adapter.sectionOffset = position;
            setVisibility(VISIBLE);
            // The adapter gets displayRows for drawing and listData as the full row list, and then
            // redraws everything.
            adapter.setItems(displayRows);
            adapter.allItems = listData;
            adapter.notifyDataSetChanged();
        } else if (emptyView != null) {
            displayRows.clear();
            setEmptyViewData(lastResponse == null ? new ArrayList<Object>() : (ArrayList<Object>) lastResponse);
        } else {
            // Without an empty view, only the header, footer and page markers are shown.
            displayRows.clear();
            updateHeaderFooterTypes();
            updatePageTokenMarker();
            setVisibility(VISIBLE);
            adapter.setItems(displayRows);
            setNotify(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps at most one header marker first and one footer marker last, so repeated rebuilds do
     * not stack markers. For example, [A, Banana] with both names set becomes ["header_type", A,
     * Banana, "footer_type"]; a null name removes its marker.
     */
    public final void updateHeaderFooterTypes() {
        try {
            if (headerViewName != null) {
                if (displayRows.isEmpty() || !displayRows.get(0).toString().equalsIgnoreCase("header_type"))
                    displayRows.add(0, "header_type");
            } else {
                if (!displayRows.isEmpty() && displayRows.get(0).toString().equalsIgnoreCase("header_type"))
                    displayRows.remove(0);
            }
            if (footerViewName != null) {
                if (displayRows.isEmpty() || !(displayRows.get(displayRows.size() - 1).toString().equalsIgnoreCase("footer_type")))
                    displayRows.add("footer_type");
            } else {
                if (!displayRows.isEmpty() && displayRows.get(displayRows.size() - 1).toString().equalsIgnoreCase("footer_type"))
                    displayRows.remove(displayRows.size() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the first row's page token value equals "1", ignoring letter case. With
     * paging enabled, "page_tye" goes just before a trailing footer, for example [header, A,
     * footer] becomes [header, A, page_tye, footer], or otherwise at the end if it is not already
     * last. With paging off, an existing page marker is removed.
     */
    public final void updatePageTokenMarker() {
        if (listData != null && !listData.isEmpty() && !CITActivity.isNullOrBlank(pageTokenId)) {
            LinkedHashMap<String, Object> pageMap = (LinkedHashMap<String, Object>) listData.get(0);
            String currentPageToken = (String) pageMap.get(pageTokenId);
            if (currentPageToken != null && !CITActivity.isNullOrBlank(currentPageToken) && currentPageToken.equalsIgnoreCase("1")) {
                if (loadMoreEnabled) {
                    try {
                        Object lastObject = displayRows.get(displayRows.size() - 1);
                        if (lastObject instanceof String && lastObject.toString().equals("footer_type")) {
                            if (!displayRows.get(displayRows.size() - 2).toString().equalsIgnoreCase("page_tye")) {
                                displayRows.add(displayRows.size() - 1, "page_tye");
                                return;
                            }
                        }
                        if (!displayRows.get(displayRows.size() - 1).toString().equalsIgnoreCase("page_tye")) {
                            if (displayRows.size() > 1 && !displayRows.get(displayRows.size() - 2).toString().equalsIgnoreCase("page_tye")) {
                                displayRows.add("page_tye");
                                return;
                            }
                            displayRows.add("page_tye");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (displayRows.isEmpty())
                            return;
                        Object lastObject = displayRows.get(displayRows.size() - 1);
                        if (lastObject instanceof String) {
                            String strLastObject = (String) displayRows.get(displayRows.size() - 1);
                            if (strLastObject.equalsIgnoreCase("page_tye")) {
                                displayRows.remove(displayRows.size() - 1);
                            } else if (strLastObject.equalsIgnoreCase("footer_type")) {
                                if (displayRows.get(displayRows.size() - 2).toString().equalsIgnoreCase("page_tye")) {
                                    displayRows.remove(displayRows.size() - 2);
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

    public String getMultipleSelectionKey() {
        return multipleSelectionKey;
    }

    /**
     * Trims the key; null stays null. setupListView later narrows a comma-separated value to its
     * first key.
     */
    private void setMultipleSelectionKey(String key) {
        this.multipleSelectionKey = (key != null) ? key.trim() : null;
    }

    public String getMultipleSelectionSessionKey() {
        return multipleSelectionSessionKey;
    }

    private void setMultipleSelectionSessionKey(String hbMultipleSelectionSessionKey) {
        multipleSelectionSessionKey = hbMultipleSelectionSessionKey;
    }

    public String getSectionKey() {
        return sectionKey;
    }

    private void setSectionKey(String sectionKey) {
        this.sectionKey = sectionKey != null ? sectionKey.trim() : null;
    }

    public int getSectionIndexHighlightedBarColor() {
        return sectionIndexHighlightedBarColor;
    }

    public void setSectionIndexHighlightedBarColor(int sectionIndexHighlightedBarColor) {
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

    public int getmAttrHbDefaultOpenSectionIndex() {
        return defaultOpenSectionIndex;
    }

    public void setmAttrHbDefaultOpenSectionIndex(int mAttrHbDefaultOpenSectionIndex) {
        this.defaultOpenSectionIndex = mAttrHbDefaultOpenSectionIndex;
    }

    public LinkedHashMap<String, Integer> getMapCellId() {
        return mapCellId;
    }

    public int getmOddNumberTableCellBackgroundColor() {
        return oddNumberTableCellBackgroundColor;
    }

    public void setmOddNumberTableCellBackgroundColor(int oddNumberTableCellBackgroundColor) {
        this.oddNumberTableCellBackgroundColor = oddNumberTableCellBackgroundColor;
    }

    public int getmEvenNumberTableCellBackgroundColor() {
        return evenNumberTableCellBackgroundColor;
    }

    public void setmEvenNumberTableCellBackgroundColor(int evenNumberTableCellBackgroundColor) {
        this.evenNumberTableCellBackgroundColor = evenNumberTableCellBackgroundColor;
    }

    public String getmPageLoadInteractionViewId() {
        return pageLoadViewIdAttr;
    }

    @Override
    public void setSearchBar(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    /**
     * With a header name and a header view key, header data is the child of a non-empty response
     * found under that key, and an empty or null response keeps the previous header data.
     * Otherwise the whole response becomes header data. Footer data follows the same rule. A
     * non-null response that is not a list fails the cast.
     */
    public final void setAdapterData(Object responseData, AppUtils controller) {
        if (!CITActivity.isNullOrBlank(headerViewName) && headerViewKey != null && !CITActivity.isNullOrBlank(headerViewKey)) {
            if (responseData != null && !(((ArrayList) responseData).isEmpty())) {
                adapter.headerData = AppUtils.getChildMapData(responseData, headerViewKey);
            }

        } else
            adapter.headerData = responseData;
        if (!CITActivity.isNullOrBlank(footerViewName) && footerViewKey != null && !CITActivity.isNullOrBlank(footerViewKey)) {
            if (responseData != null && !(((ArrayList) responseData).isEmpty()))
                adapter.footerData = AppUtils.getChildMapData(responseData, footerViewKey);
        } else
            adapter.footerData = responseData;

    }

    private void setEmptyViewData(ArrayList<Object> data) {

        // handle no available data for table
        if (CITActivity.isNullOrBlank(headerViewName)
                && CITActivity.isNullOrBlank(footerViewName)) {
            emptyView.setVisibility(View.VISIBLE);
            setVisibility(View.GONE);
        } else {
            // With a header or footer, the first response row is kept as a row tagged "empty_type"
            // so the table layout stays the same. The tag is written into that response map.
            if (data != null && !data.isEmpty() && data.get(0) != null) {
                // make same configuration for table for empty view
                LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) data.get(0);
                map.put("item/type", "empty_type");
                displayRows.add(map);
            }
            if (emptyView != null && (!CITActivity.isNullOrBlank(headerViewName) || !CITActivity.isNullOrBlank(footerViewName))) {
                // With no response row, a plain "empty_type" marker stands in for the empty row.
                if (displayRows.isEmpty()) {
                    displayRows.add("empty_type");
                }
                // Wraps the empty row in header and footer markers, then detaches emptyView from
                // its parent before showing both it and the list.
                updateHeaderFooterTypes();
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
                emptyView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                adapter.setItems(displayRows);
                setNotify(true);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
