/*
 * Shows a list of data items as swipeable pages, with an optional timed slide show, a circle page
 * indicator and forward/back buttons. The XML constructor reads custom attributes into fields;
 * attach then supplies the activity and fragment. Data arrives through handleApiResponse or
 * handleControlData, which check the control type, pick out a child list by the data-source key
 * and pass it to setData. setData builds a CellPagerAdapter and installs it through setAdapter,
 * which binds the indicator and runs initSlideShow. A page-change listener and a Handler-posted
 * runnable then keep currentPage, stored positions, the indicator and the buttons in step.
 */
package com.renmetra.lib.uicontrols;

import app.controls.CommonControlDetails;
import app.controls.ControlAttributeParser;
import app.controls.ControlRegistry;
import app.controls.ListItemControlListener;
import app.controls.PagerHelper;
import app.controls.PagerLoadItemListener;
import controls.PagerPageTransformer;
import app.controls.PickerOption;
import app.controls.Refreshable;
import app.controls.SearchBar;
import app.controls.SwipeListener;
import app.controls.ViewStyler;
import app.media.AppUtils;
import app.media.ControlProperty.Property;
import app.media.ControlProperty.PageTransformType;
import app.media.ControlProperty.ResponseType;
import app.media.ControlProperty.Scope2;
import app.screen2.ControlHelper;
import app.screen2.ResourceHelper;
import adapter.CellPagerAdapter;
import logging.Logger2;
import indicator.CirclePagerIndicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * HBViewPager extends the ViewPager and parses the control attributes of the view pager.
 * It shows its data through a cell adapter and supports a slide show, a page indicator
 * and navigation buttons.
 */

public class HBViewPager extends ViewPager implements ListControl {
    public static final String TAG = HBViewPager.class.getName();
    /**
     * Attribute details parsed in the constructor; its controlType is the key for control lookup,
     * stored page positions and data routing, and many methods dereference it without a null
     * check.
     */
    public CommonControlDetails commonDetails;
    public ControlRegistry rowControlDetails;
    public ViewStyler viewHelper;
    public PagerHelper pagerHelper;
    /**
     * cellViewId picks the page layout handed to the adapter; dataFileName is the key loadData
     * uses to pull a child list out of incoming data; keyNameToData is copied from
     * commonDetails.data once, at construction.
     */
    public String dataFileName, cellViewId, pagerIndicatorId, hbDetailData,
            keyNameToData, noRecordsViewId = "";
    public PickerOption control;
    public CITCoreActivity coreActivity;
    public CITCoreFragment coreFragment;
    public LinkedHashMap<String, Object> mapData;
    public View emptyView;
    public CirclePagerIndicator circlePagerIndicator;
    /**
     * selectedRowPosition is the page setData jumps to, and the constructor sets it from
     * setCurrentSelectedPage with -1 meaning stay put; currentPage mirrors the shown page and
     * doubles as the slide show cursor, so it can briefly hold -1.
     */
    public int selectedRowPosition = 0, captionViewResourceId, currentPage;
    /**
     * Last list passed to setData; setPageState and getPageState treat its first element as a map
     * that holds the position.
     */
    public ArrayList<Object> dataList;
    /**
     * Enabled or disabled by updateNavButtons; each button's forwardNavButton flag says which
     * direction it moves.
     */
    public ArrayList<HBButton> navigationButtons = new ArrayList<>();
    public Object responseData;

    public CellPagerAdapter adapter;
    public Scope2 sourceType;
    public boolean slideShow = false, slideShowRepeat = false,
            pageChangeOnSwipe = false;
    /**
     * slideShowInterval starts as 3 and, once the constructor has run, holds milliseconds (the
     * attribute value times 1000); slideShowCount is the page count the slide show runs up to,
     * taken from the adapter in initSlideShow.
     */
    public int presetImageDrawable = 0, cacheIntervalMinutes = -1,
            slideShowInterval = 3, slideShowCount = 0;
    /**
     * Starts as an empty implementation, so the adapter gets a non-null listener unless
     * setPageItemClick is passed null.
     */
    public PageItemClickListener pageItemClickListener = new PageItemClickListener() {
    };

    public GestureDetector gestureDetector;
    public PageTransformType animationOnPageTransform;
    /**
     * When the cell view id equals this, ignoring case, each page selection is also saved under
     * selectedPageSessionKey.
     */
    public String detailCellViewId = "hbimageview_detail_cell";
    public String selectedPageSessionKey = "session_detailView_SelectedPage";

    public HBViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All the steps below share one try block. An exception at any attribute is logged and the
        // remaining steps are skipped, which leaves later fields such as viewHelper and
        // pagerHelper null.
        try {
            // Fed events only from onTouchEvent while swiping is allowed; its listener asks
            // ancestors not to intercept the scroll.
            gestureDetector = new GestureDetector(context,
                    new ScrollGestureListener());
            // to get all the attribute information
            setCommonMelmeNixDetails(new ControlAttributeParser(context,
                    attrs).buildControlDetails(getId(),
                    126,
                    context.getResources().getResourceEntryName(getId())));
            // A String copy taken once; later changes to commonDetails.data through applyProperty
            // do not reach it.
            keyNameToData = getCommonMelmeNixDetails().data;

            boolean enableCache = attrs.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/res-auto", "enableCache", false);
            setCacheEnabled(enableCache);

            // Stays 0 when the attribute is absent.
            int presetImageDrawable = 0;
            if (!TextUtils.isEmpty(
                    attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
                            "presetImageDrawable"))) {
                // The attribute may hold a resource reference or a plain integer. A reference that
                // yields a non-empty string through ResourceHelper is read again as an integer
                // resource; anything else is read as a literal int.
                int attributeResourceId = attrs.getAttributeResourceValue(
                        "http://schemas.android.com/apk/res-auto", "presetImageDrawable",
                        -1);


                if (!TextUtils.isEmpty(
                        ResourceHelper.getStringResource(attributeResourceId, context))) {
                    presetImageDrawable = attrs.getAttributeResourceValue(
                            "http://schemas.android.com/apk/res-auto", "presetImageDrawable",
                            -1);
                    // If the referenced resource cannot be read as an integer, the value falls
                    // back to 0.
                    if (presetImageDrawable != 0) {
                        try {
                            presetImageDrawable = context.getResources()
                                    .getInteger(presetImageDrawable);
                        } catch (Exception e) {
                            presetImageDrawable = 0;
                        }
                    }
                } else {
                    presetImageDrawable = attrs.getAttributeIntValue(
                            "http://schemas.android.com/apk/res-auto", "presetImageDrawable", 0);
                }
            }

            setPresetImageDrawable(presetImageDrawable);
            boolean isSlideShowRepeat = attrs.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/res-auto", "repeatSlideShow", false);
            setSlideShowRepeat(isSlideShowRepeat);

            boolean isSlideShow = attrs.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/res-auto", "slideShow", false);
            setSlideShow(isSlideShow);

            boolean isZoomable = attrs.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/res-auto", "isZoomEnable", true);
            setZoomEnabled(isZoomable);

            // The raw attribute value, 3 by default, is stored first and then multiplied by 1000
            // on the next call, so the default becomes 3000 ms. That is the delay used by
            // postDelayed in showSlideShow and the runnable.
            int slideShowIntervalInMillis = attrs.getAttributeIntValue(
                    "http://schemas.android.com/apk/res-auto", "slideShowIntervalInMillis",
                    slideShowInterval);
            setSlideShowIntervalInMillis(slideShowIntervalInMillis);
            setSlideShowIntervalInMillis(
                    getSlideShowIntervalInMillis() * 1000);
            // The attribute value, 8 by default, is used directly as an index into
            // PageTransformType.values(); an index outside the enum throws and ends the setup
            // through the catch.
            int animationType = attrs.getAttributeIntValue(
                    "http://schemas.android.com/apk/res-auto", "animationType",
                    8);
            setAnimationOnPageTransform(
                    PageTransformType.values()[animationType]);

            noRecordsViewId = ResourceHelper.readAttributeString(context,
                    attrs, "http://schemas.android.com/apk/res-auto", "hbNoRecordsViewId");
            noRecordsViewId = ResourceHelper.resolveString(context,
                    noRecordsViewId);

            // Defaults to the field's own initial value of -1.
            int cacheIntervalMinutes = attrs.getAttributeIntValue(
                    "http://schemas.android.com/apk/res-auto", "cacheIntervalMinutes",
                    this.cacheIntervalMinutes);
            setCacheIntervalInMinutes(cacheIntervalMinutes);

            cellViewId = ResourceHelper.readAttributeString(context, attrs,
                    "http://schemas.android.com/apk/res-auto", "hbCellViewId");
            // Defaults to true, unlike the field's initial false. When it is false, both touch
            // handlers return false, so the user cannot swipe between pages.
            boolean isPageChangeOnSwipe = attrs.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/res-auto", "isPageChangeOnSwipe", true);
            setPageChangeOnSwipe(isPageChangeOnSwipe);

            pagerIndicatorId = ResourceHelper.readAttributeString(context,
                    attrs, "http://schemas.android.com/apk/res-auto", "hbPagerIndicator");
            // zero based
            int srcType = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto",
                    "hbDataSourceType", 1) - 1;
            // For example, an attribute of 1, which is also the default, selects
            // Scope2.values()[0]; a value of 0 would give index -1 and throw.
            setSourceType(Scope2.values()[srcType]);
            dataFileName = ResourceHelper.readAttributeString(context, attrs,
                    "http://schemas.android.com/apk/res-auto", "hbDataSourceKey");
            dataFileName = ResourceHelper.resolveString(context, dataFileName);

            // The default of -1 tells setData to keep the adapter's current item instead of
            // jumping to a page.
            int selectedPosition = attrs.getAttributeIntValue(
                    "http://schemas.android.com/apk/res-auto", "setCurrentSelectedPage", -1);
            setSelectedPosition(selectedPosition);
            // Reads commonDetails, so it has to come after setCommonMelmeNixDetails above.
            viewHelper = new ViewStyler(context, this,
                    126, commonDetails);
            pagerHelper = new PagerHelper();

            // forward drawing order with hardware layers for the transformed pages
            setPageTransformer(false, new PagerPageTransformer(this), LAYER_TYPE_HARDWARE);

            // Turns off the overscroll glow at the first and last pages.
            setOverScrollMode(OVER_SCROLL_NEVER);

        } catch (Exception ex) {
            Logger2.logError(TAG + " HBViewPager ", ex.getMessage());
        }

    }

    /**
     * Code-only constructor: none of the attribute setup runs, so commonDetails, viewHelper,
     * pagerHelper and gestureDetector stay null; with pageChangeOnSwipe left false, onTouchEvent
     * never touches gestureDetector.
     */
    public HBViewPager(Context context) {
        super(context);
    }


    public void setPresetImageDrawable(int presetImageDrawable) {
        this.presetImageDrawable = presetImageDrawable;
    }

    public int getPresetImageDrawable() {
        return presetImageDrawable;
    }

    public void setSlideShow(boolean value) {
        this.slideShow = value;
    }

    /**
     * Takes milliseconds as given; unlike the constructor and applyProperty, it does no
     * conversion.
     */
    public void setSlideShowIntervalInMillis(int value) {
        this.slideShowInterval = value;
    }

    public int getSlideShowIntervalInMillis() {
        return slideShowInterval;
    }

    public void setSlideShowRepeat(boolean slideShowRepeat) {
        this.slideShowRepeat = slideShowRepeat;
    }

    public void setPageChangeOnSwipe(boolean pageChangeOnSwipe) {
        this.pageChangeOnSwipe = pageChangeOnSwipe;
    }

    public String getHbPagerIndicator() {
        return pagerIndicatorId;
    }

    public void setHbPagerIndicator(String circlePagerIndicatorId) {
        this.pagerIndicatorId = circlePagerIndicatorId;
    }

    public CirclePagerIndicator getCirclePagerIndicator() {
        return circlePagerIndicator;
    }

    public void setCirclePagerIndicator(CirclePagerIndicator circlePagerIndicator) {
        this.circlePagerIndicator = circlePagerIndicator;
    }

    /**
     * Also updates an existing adapter; adapters built later by setData pick the listener up from
     * this field.
     */
    public void setPageItemClick(PageItemClickListener pageItemClickListener) {
        this.pageItemClickListener = pageItemClickListener;
        if (adapter != null) {
            adapter.pageListener = pageItemClickListener;
        }
    }

    public void setCacheIntervalInMinutes(int intervalInMinutes) {
        this.cacheIntervalMinutes = intervalInMinutes;
    }

    public int getCacheIntervalInMinutes() {
        return cacheIntervalMinutes;
    }

    public int getHbCaptionViewResourceId() {
        return captionViewResourceId;
    }

    public void setHbCaptionViewResourceId(int captionViewResourceId) {
        this.captionViewResourceId = captionViewResourceId;
    }

    public void setHbCellViewId(String cellViewId) {
        this.cellViewId = cellViewId;
    }

    public String getHbCellViewId() {
        return cellViewId;
    }

    public String getHbDetailData() {
        return hbDetailData;
    }

    public void setHbDetailData(String hbDetailData) {
        this.hbDetailData = hbDetailData;
    }

    public String getHbNoRecordsViewId() {
        return noRecordsViewId;
    }

    public void setHbNoRecordsViewId(String noRecordsViewId) {
        this.noRecordsViewId = noRecordsViewId;
    }


    public PageTransformType getAnimationOnPageTransform() {
        return animationOnPageTransform;
    }

    public void setAnimationOnPageTransform(PageTransformType animationOnPageTransform) {
        this.animationOnPageTransform = animationOnPageTransform;
    }

    /**
     * Static entry point the page-change listener uses to record the selected position in the
     * data.
     */
    public static void applyPageState(int position, HBViewPager pager) {
        pager.setPageState(position);
    }

    /**
     * Writes the position into the first item's map under a fixed key. The first item must be a
     * LinkedHashMap and dataList must be non-null; with an empty list nothing is stored.
     */
    private void setPageState(int position) {
        if (dataList.size() > 0) {
            LinkedHashMap<String, Object> data = (LinkedHashMap<String, Object>) dataList
                    .get(0);
            data.put("CIT_VIEWPAGER_POSITION_#", position);
        }
    }

    /**
     * Returns the value written by setPageState, or 0 when the list is empty or the key was never
     * written.
     */
    private int getPageState() {
        if (dataList.size() > 0) {
            LinkedHashMap<String, Object> data = (LinkedHashMap<String, Object>) dataList
                    .get(0);
            if (data.containsKey("CIT_VIEWPAGER_POSITION_#")) {
                return (Integer) data.get("CIT_VIEWPAGER_POSITION_#");
            }
        }
        return 0;
    }

    /**
     * Shows or hides the view named by hbNoRecordsViewId; it does nothing unless the id is
     * non-blank and a fragment is attached.
     */
    private void setEmptyView(boolean show) {
        if (!TextUtils.isEmpty(getHbNoRecordsViewId())
                && getCoreFragment() != null) {
            PickerOption control = getCoreFragment()
                    .getControlByName(getHbNoRecordsViewId());
            if (control != null) {
                // The view found on first use is cached in control.extra, so later calls skip
                // findViewById; control.level is used as the view id.
                emptyView = (View) control.extra;

                if (emptyView == null) {
                    emptyView = getCoreFragment().contentView.findViewById(control.level);
                }

                control.extra = emptyView;
            }
            if (emptyView != null) {
                if (show) {
                    emptyView.setVisibility(VISIBLE);
                } else {
                    emptyView.setVisibility(GONE);
                }
                // Re-registers the control under the same name after its extra has been updated.
                getCoreFragment().registerControl(getHbNoRecordsViewId(),
                        control);
            }
        }
    }


    /**
     * Installed by initSlideShow on both branches, and keeps all per-page state in step.
     */
    public OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Order matters: data and settings are updated before currentPage, and
            // updateNavButtons runs last so it sees the new current item.
            applyPageState(position, HBViewPager.this);
            if (!CITActivity.isNullOrBlank(getHbCellViewId())
                    && getHbCellViewId()
                    .equalsIgnoreCase(detailCellViewId)) {
                // Saved with the last argument false, unlike the gallery key below, which passes
                // true.
                CITCoreActivity.saveSetting(getCoreActivity(),
                        selectedPageSessionKey, position + "",
                        false);
            }

            currentPage = position;
            if (getCoreActivity() != null) {
                // setData and applyProperty build the same key, so all three write one stored
                // position per controlType; for example controlType "gallery1" gives
                // "citgalleryposition_gallery1".
                String pageKey = "citgalleryposition_"
                        + getCommonMelmeNixDetails().controlType;

                CITCoreActivity.saveSetting(getCoreActivity(), pageKey,
                        position + "", true);
            }

            if (getCirclePagerIndicator() != null) {
                getCirclePagerIndicator().onPageSelected(position);
            }
            if (coreFragment != null) {
                ArrayList<Object> listData = new ArrayList<Object>();
                if (dataList != null && dataList.size() > 0) {
                    listData.add(dataList.get(position));

                }
            }
            updateNavButtons();

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Marks that a scroll happened, so the next idle state can be acted on once.
            scrolledSinceIdle = true;
            if (getCirclePagerIndicator() != null) {
                getCirclePagerIndicator().onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Acts only after a real scroll. When the pager settles on the first or last page and
            // there are at least two pages, the adapter refreshes and the flag clears. With 5
            // pages, settling on item 4 gives 4+1 == 5 and refreshes; settling on item 2 leaves
            // the flag set until an edge page is reached.
            if (state == SCROLL_STATE_IDLE && scrolledSinceIdle) {
                //scrollState is set to IDLE
                if ((getCurrentItem() == 0 || (getCurrentItem() + 1) == adapter.getCount()) && adapter.getCount() > 1) {
                    adapter.refreshPage();
                    scrolledSinceIdle = false;
                }
            }
            if (getCirclePagerIndicator() != null) {
                getCirclePagerIndicator().onPageScrollStateChanged(state);
            }

        }
    };
    public boolean scrolledSinceIdle = false;

    /**
     * Bound to the looper of the thread that built the view; the slide show runnable is posted
     * here and removed on detach.
     */
    public Handler handler = new Handler();
    /**
     * Moves forward one page per interval and reposts itself, and stops as soon as it cannot move
     * forward.
     */
    public Runnable slidShowRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                // With repeat on, reaching the last page resets to -1, so the increment below
                // lands on page 0.
                if (currentPage == slideShowCount - 1 && slideShowRepeat) {
                    currentPage = -1;
                }
                // Without repeat, the runnable stops posting once currentPage reaches
                // the last page, which ends the slide show.
                if (currentPage < slideShowCount - 1) {
                    // Page 0 is reached only by wrapping around or on a first run from -1, so it
                    // is shown without animation; with 3 pages and repeat on, currentPage 2
                    // becomes -1, then 0, and the pager jumps back instantly.
                    currentPage++;
                    if (currentPage == 0) {
                        setCurrentItem(currentPage, false);
                    } else {
                        setCurrentItem(currentPage);
                    }
                    handler.postDelayed(this, getSlideShowIntervalInMillis());
                }
            } catch (Exception ex) {
                Logger2.logError(
                        TAG + " slidShowRunnable run() ",
                        ex.getMessage());
            }
        }
    };

    /**
     * to initialize the page change listener and show slide show
     */
    public final void initSlideShow() {
        try {
            if (slideShow) {
                setOnPageChangeListener(pageChangeListener);
                // currentPage moves one step back, never below -1, because the runnable increments
                // before showing. So 0 becomes -1 and the first tick shows page 0, while 2 becomes
                // 1 and the first tick shows page 2.
                if (currentPage == -1) {
                    currentPage++;
                }
                currentPage--;
                showSlideShow();
                // Read after posting, but the runnable runs later on the handler's looper, by
                // which time the count is set. With no adapter the count keeps its old value, 0 at
                // first, and the runnable stops on its first run.
                if (adapter != null) {
                    slideShowCount = adapter.getCount();
                }
            } else {

                setOnPageChangeListener(pageChangeListener);
                // Jumps straight to currentPage; the adapter is asked for the current item's data
                // only when that page is 0.
                setCurrentItem(currentPage);

                // for calling first item
                if (currentPage == 0) {
                    coreFragment.getControlByName(getCommonMelmeNixDetails().controlType);
                    adapter.currentItemData();
                }

            }
        } catch (Exception ex) {

            Logger2.logError(
                    TAG + " initGallerySlideShow ",
                    ex.getMessage());
        }
    }

    /**
     * to call the runnable after SlideShowInterval (Default in milliseconds)
     */
    public final void showSlideShow() {
        try {
            handler.removeCallbacks(slidShowRunnable);//to stop slideshow on user interaction
            handler.postDelayed(slidShowRunnable, getSlideShowIntervalInMillis());
        } catch (Exception ex) {

            Logger2.logError(TAG + " showSlideShow ",
                    ex.getMessage());
        }
    }

    /**
     * Disables back buttons on the first page and forward buttons on the last, and enables every
     * other button. With a single page both kinds are disabled: selected 0 blocks back buttons,
     * and 0 == count-1 blocks forward ones.
     */
    public final void updateNavButtons() {

        if (adapter == null) {
            return;
        }

        if (navigationButtons.size() > 0) {
            int selected = getCurrentItem();
            int count = adapter.getCount();
            for (HBButton button : navigationButtons) {
                if (selected == 0
                        && button.forwardNavButton == false) {
                    button.setEnabled(false);
                } else if (selected == count - 1
                        && button.forwardNavButton == true) {
                    button.setEnabled(false);
                } else {
                    button.setEnabled(true);
                }
            }
        }
    }

    /**
     * Used for getting currentpage Position
     */
    public int getCurrentPagePosition() {
        return currentPage;
    }

    /**
     * Used for Setting currentPage position 
     */

    public void setCurrentPagePosition(int currentPage) {

        this.currentPage = currentPage;
    }

    /**
     * Row actions are ignored by this control.
     */
    @Override
    public final void onRowAction(String rowValue, String controlType,
                                  String extra, int action, View rowView) {

    }

    public ControlRegistry getRowControlDetails() {

        return rowControlDetails;
    }


    public void setRowControlDetails(ControlRegistry rowControlDetails) {

        this.rowControlDetails = rowControlDetails;
    }


    /**
     * Ignores rowView and always answers with the current page cursor.
     */
    @Override
    public final int getRowPosition(View rowView) {

        return currentPage;
    }


    /**
     * Returns null, since pages are not looked up by control id here.
     */
    @Override
    public final View findRowView(int controlId, String rowValue) {
        return null;
    }


    public CITCoreFragment getCITCoreFragment() {

        return getCoreFragment();
    }


    /**
     * While swiping is off, touches are never intercepted from children, so gestures reach the
     * pages' own views.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return pageChangeOnSwipe ? super.onInterceptTouchEvent(ev) : false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }


    /**
     * The gesture detector sees each event before ViewPager handles it, so onScroll can stop
     * parents intercepting within the same gesture. Returning false while swiping is off leaves
     * the event unconsumed.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        try {
            if (pageChangeOnSwipe) {
                gestureDetector.onTouchEvent(ev);
                return super.onTouchEvent(ev);
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }


    /**
     * Every adapter change rebinds the indicator and reruns initSlideShow, so each setData call
     * restarts or repositions the slide show.
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        try {
            if (circlePagerIndicator != null) {
                circlePagerIndicator.setViewPager(this);
            }
            initSlideShow();
        } catch (Exception e) {
            Logger2.logError(TAG + " setAdapter ",
                    e.getMessage());
        }
    }


    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
    }

    /**
     * Resumes the slide show when the view is re-attached; onDetachedFromWindow removes the
     * pending post, so no tick runs while the view is detached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (slideShow && adapter != null) {
            showSlideShow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(slidShowRunnable);
        super.onDetachedFromWindow();
    }


    @Override
    public void setSelectedRowItemPosition(int position) {

        selectedRowPosition = position;
    }


    @Override
    public int getSelectedRowItemPosition() {

        return selectedRowPosition;
    }

    /**
     * Moves one page forward or back from ViewPager's current item; a target below 0 is ignored.
     */
    @Override
    public void setSelectionNavigation(boolean isNext) {
        int newItem;
        if (isNext) {
            newItem = getCurrentItem() + 1;
        } else {
            newItem = getCurrentItem() - 1;
        }

        if (newItem > -1 && newItem <= getBaseAdapter().getCount()) {
            setCurrentItem(newItem);
        }
    }


    /**
     * Must follow attach, because it reads the fragment and activity; any exception, such as one
     * from a null fragment, is logged and the remaining steps are skipped.
     */
    public void setData(ArrayList<Object> dataObject) {
        try {

            if (circlePagerIndicator != null) {
                circlePagerIndicator.setViewPager(this);
            }
            control = getCoreFragment().getControlByName(commonDetails.controlType);
            // A new adapter is built on every call rather than the old one being updated; the
            // click listener is carried over.
            adapter = new CellPagerAdapter(getCoreActivity(),getCoreFragment(),
                    dataObject, getHbCellViewId(), this);
            adapter.pageListener = pageItemClickListener;

            // For a non-empty list, the stored position is reset to "0" before the adapter is
            // installed.
            if (adapter.getCount() > 0) {
                String pageKey = "citgalleryposition_"
                        + getCommonMelmeNixDetails().controlType;
                getCoreFragment().getStorageManager().saveValue(
                        pageKey, "0", "0");
            }
            setAdapter(adapter);
            // dataList is assigned only after setAdapter returns, so initSlideShow inside
            // setAdapter still sees the previous list and the previous currentPage.
            this.dataList = dataObject;

            // For setting position
            currentPage = selectedRowPosition > -1 ? selectedRowPosition : getCurrentItem();
            // With selectedRowPosition 2, currentPage becomes 2, the pager scrolls there with
            // animation and "2" is stored; with -1, currentPage follows getCurrentItem and nothing
            // is stored.
            if (selectedRowPosition > -1) {
                setCurrentItem(selectedRowPosition, true);
                if (adapter.getCount() > 0) {
                    String pageKey = "citgalleryposition_"
                            + getCommonMelmeNixDetails().controlType;
                    getCoreFragment().getStorageManager().saveValue(
                            pageKey, selectedRowPosition + "",
                            "0");
                }
            }
        } catch (Exception e) {
            Logger2.logError(TAG + " setData ",
                    e.getMessage());
        }
    }


    /**
     * Reads from the adapter's items list and returns null when there is no adapter or no items;
     * the index goes to ArrayList.get unchanged.
     */
    @Override
    public final Object getItem(int index) {
        if (getHBAdapter() != null && getHBAdapter().items != null) {
            return getHBAdapter().items.get(index);
        } else {
            return null;
        }
    }


    @Override
    public Object getControlObject() {

        return this;
    }


    public PickerOption getControl() {

        return control;
    }


    /**
     * Must be called before data arrives. It supplies the activity and fragment used by setData,
     * setEmptyView and the listeners, and looks up this control's registry entry by controlType.
     */
    @Override
    public final void attach(CITCoreActivity context, CITCoreFragment fragment) {
        coreActivity = context;
        coreFragment = fragment;
        control = getCoreFragment().getControlByName(
                getCommonMelmeNixDetails().controlType);
    }

    /**
     * This is the overriden method which would be responsible for providing the
     * data structure needed for the control
     *
     * @param responseObject          Any response receieved from the Api call will be sent
     *                                along this parameter
     * @param responseType            To have a check on what response we reiveed, the control can
     *                                check with the particular responseType.
     * @param controlSourceIdentifier Specifies which control initiated the corresponding request
     */


    @Override
    public final void handleApiResponse(Object responseObject,
                                        ResponseType responseType,
                                        String controlSourceIdentifier) {

        try {
            // Row-selection responses are ignored; every other response replaces the pages.
            if (responseType != ResponseType.TABLE_SELECT_ROW) {

                // The data is passed on with this control's own type as the source, so
                // handleControlData treats it as addressed here.
                responseData = responseObject;
                // The response must be an ArrayList, or the cast throws into the catch below.
                ArrayList<Object> dataList = (ArrayList<Object>) responseObject;
                // An unsuccessful result shows the no-records view and clears the pager with an
                // empty list.
                if (!ControlHelper.isSuccessResult(dataList)) {
                    setEmptyView(true);
                    dataList = new ArrayList<Object>();
                } else {
                    setEmptyView(false);
                }

                // get the data based on the keyed property
                handleControlData(dataList,
                        getCommonMelmeNixDetails().controlType, false, "");
            }
        } catch (Exception ex) {
            Logger2.logError(TAG + "#handleApiResponse",
                    ex.getMessage());
        }

    }

    @Override
    public final void handleControlData(Object dataObject,
                                        String controlSourceIdentifier,
                                        boolean isResponse, String data) {

        // For example, type "pager" with source "PAGER" loads directly, while source "list" loads
        // only if callFragmentHandler returns false.
        String targetControlIdentifier = getCommonMelmeNixDetails().controlType;
        // check and find a matching control type with the originator id
        // if there are no key specified (if the data goes to all the signed
        // controls, load the data)
        boolean isSiganedTo = true;
        if (!CITActivity.isNullOrBlank(targetControlIdentifier)) {
            isSiganedTo = targetControlIdentifier
                    .equalsIgnoreCase(controlSourceIdentifier);
        }

        if (!isSiganedTo) {
            // load the data only if no fragment/activity handler takes the
            // targeted control
            isSiganedTo = !ControlHelper.callFragmentHandler(
                    targetControlIdentifier, getCoreFragment());
        }

        if (isSiganedTo) {
            loadData(dataObject);
        }
    }

    /**
     * With a data-source key, the child list under that key is pulled out first through
     * AppUtils.getChildMapDataOrDefault. Any result that is not an ArrayList becomes an empty
     * list, so setData always receives a list.
     */
    public final void loadData(Object dataObject) {


        if (!CITActivity.isNullOrBlank(getKeyToDataSource())) {
            AppUtils appUtils = new AppUtils();
            dataObject = appUtils.getChildMapDataOrDefault(dataObject,
                    getKeyToDataSource(), ArrayList.class);
        }

        // initiate with default data
        ArrayList<Object> items = new ArrayList<Object>();

        setData(ArrayList.class.isInstance(dataObject)
                ? (ArrayList<Object>) dataObject : items);

    }

    @Override
    public final void applyProperty(Property prop, Object value) {

        // the cases are ordinals of ControlProperty
        switch (prop.ordinal()) {

            // The value must be a list; viewHelper fills the view from it.
            case 48:
                viewHelper.populateData(this, (ArrayList<Object>) value);
                break;

            case 26:
                // Changes commonDetails.data only; keyNameToData keeps its constructor value.
                getCommonMelmeNixDetails().data = (String) value;
                break;
            case 28:
                // Reruns the slide show setup without installing a new adapter.
                initSlideShow();
                break;

            case 29:
                // The value is a locale-formatted number of seconds: "2" gives 2000 ms, and "1.5"
                // in a dot-decimal locale truncates through intValue to 1, giving 1000 ms.
                // Unparseable text is logged and the interval stays unchanged; a new interval
                // takes effect from the next post.
                try {
                    NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
                    Number number;
                    number = format.parse((String) value);
                    int intValue = number.intValue();
                    setSlideShowIntervalInMillis(intValue * 1000);
                } catch (ParseException e) {
                    Logger2.logError(TAG, e.getMessage() + "");
                }


                break;

            case 59:
                // Steps back from currentPage rather than ViewPager's item, and only when not on
                // page 0 and there are at least two pages; setCurrentItem then fires
                // onPageSelected, which updates currentPage.
                int arrayCount1 = getAdapter().getCount();
                int tempCount1 = getCurrentPagePosition();
                if (tempCount1 > 0 && arrayCount1 > 1) {
                    setCurrentItem(--tempCount1, true);
                }
                break;
            case 58:
                // Steps forward under matching bounds: with 5 pages, index 3 goes to 4, and index
                // 4 stays put.
                int arrayCount = getAdapter().getCount();
                int tempCount = getCurrentPagePosition();
                if (tempCount >= 0 && tempCount < arrayCount - 1 && arrayCount > 1) {
                    setCurrentItem(++tempCount, true);
                }
                break;
            case 38:
            case 39:
            case 83:
                // The value must be a String holding a decimal integer. It is stored as the
                // gallery position when an activity is attached, then parsed and shown with
                // animation.
                if (getCoreActivity() != null) {
                    String pageKey = "citgalleryposition_"
                            + getCommonMelmeNixDetails().controlType;

                    CITCoreActivity.saveSetting(getCoreActivity(), pageKey,
                            (String) value, true);
                }

                setCurrentItem(Integer.parseInt((String) value), true);
                break;

            default:
                // Every other property is forwarded cast to String, so its value has to be one.
                viewHelper.applyProperty(prop, (String) value);
                break;
        }
    }

    /**
     * Reports only the item count as text, such as "3" for three items, or an empty string when
     * there is no data.
     */
    @Override
    public String getData() {
        if (dataList != null && !dataList.isEmpty()) {
            return dataList.size() + "";
        } else {
            return "";
        }
    }

    /**
     * Only the colours and background are applied; the header, footer and theme arguments are not
     * used.
     */
    @Override
    public final void applyStyle(ColorStateList foreColorFromJson,
                                 StateListDrawable backgroundStateListFromConfigJson, String headerTemplate,
                                 String footerTemplate, String controlTheme) {
        viewHelper.applyTheme(foreColorFromJson,
                backgroundStateListFromConfigJson);
    }


    /**
     * Taken directly from commonDetails.applyThemeBackgroundColor.
     */
    @Override
    public final boolean isRequired() {
        return getCommonMelmeNixDetails().applyThemeBackgroundColor;
    }


    @Override
    public String getJSONData() {

        return "";
    }


    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return mapData;
    }


    @Override
    public ArrayList<Object> getListCollectionData() {
        return dataList;
    }


    @Override
    public String getKeyNameToData() {
        return keyNameToData;
    }


    @Override
    public void setSearchBar(SearchBar searchBar) {

    }

    @Override
    public CommonControlDetails getCommonMelmeNixDetails() {
        return commonDetails;
    }

    public void setCommonMelmeNixDetails(
            CommonControlDetails commonControlDetails) {
        this.commonDetails = commonControlDetails;

    }


    /**
     * Taken directly from commonDetails.applyThemeBorderColor.
     */
    @Override
    public final boolean isHidden() {
        return getCommonMelmeNixDetails().applyThemeBorderColor;
    }


    /**
     * The value set from hbDataSourceKey, which loadData uses to pick a child list.
     */
    @Override
    public String getKeyToDataSource() {

        return dataFileName;
    }


    public Scope2 getSourceType() {

        return sourceType;
    }


    @Override
    public CITCoreActivity getCoreActivity() {
        return coreActivity;
    }


    @Override
    public CITCoreFragment getCoreFragment() {
        return coreFragment;
    }


    public void setSourceType(Scope2 sourceType) {
        this.sourceType = sourceType;
    }


    public void setDataFileName(String dataFileName) {
        this.dataFileName = dataFileName;
    }


    public void setMapData(LinkedHashMap<String, Object> mapData) {

        this.mapData = mapData;
    }


    public ArrayList<Object> getListData() {
        return dataList;

    }

    @Override
    public void setData(String data) {

    }


    public void setSelectedPosition(int selectedRowPosition) {
        this.selectedRowPosition = selectedRowPosition;
    }

    /**
     * getHBAdapter and getBaseAdapter return the same field, which stays null until setData runs.
     */
    public CellPagerAdapter getHBAdapter() {
        return adapter;
    }

    public CellPagerAdapter getBaseAdapter() {
        return adapter;
    }

    /**
     * These list-control hooks return null or an empty string, or do nothing, so callers must cope
     * with those results.
     */
    public ListItemControlListener getListItemControlListner() {

        return null;
    }

    public void setListItemControlListner(
            ListItemControlListener listItemControlListner) {

    }


    public String getListSelectionViewId() {
        return null;
    }


    public CITListView.SelectionType getListSelectionType() {
        return null;
    }


    public void setSwipeable(boolean flag) {

    }


    public void setOnSwipeListener(SwipeListener listener) {

    }


    public String getHbMultipleSelectionSessionKey() {

        return "";
    }


    @Override
    public Drawable getBgDrawable() {
        return null;
    }


    public String getListSelectionViewKey() {
        return null;
    }


    public String getKeyNameToDataSource() {
        return null;
    }


    public void setSelectView(int position) {

    }


    public void setSelectViewByKey(String key) {

    }


    public Refreshable getPagechangeListner() {
        return null;
    }


    public void setPagechangeListner(Refreshable pagechangeListner) {

    }


    public PagerLoadItemListener getPagerLoadItemViewEvent() {
        return null;
    }

    public void setOnPagerItemLoadListner(PagerLoadItemListener pagerItemLoadListener) {

    }

    public String getMultiSelectionKeysJSON() {
        return "";
    }


    /**
     * The constructor reads both flags from attributes and passes them here, but neither is
     * stored, so they have no effect.
     */
    public void setCacheEnabled(boolean cacheEnabled) {

    }


    public void setZoomEnabled(boolean zoomEnabled) {

    }


    /**
     * Pages never report multiple values, and clearing the selection does nothing.
     */
    @Override
    public final boolean supportsMultiValue() {
        return false;
    }

    @Override
    public final void clearSelection() {

    }


    public final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * To disable the parent scroll view scrolling while scrolling the view
         * pager
         */
        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                      float distanceY) {
            // Holds for the rest of the current gesture; returning false lets ViewPager's own
            // scroll handling continue.
            requestDisallowInterceptTouchEvent(true);
            return false;
        }
    }

    /**
     * An empty type; the adapter receives instances of it through its pageListener field.
     */
    public interface PageItemClickListener {
    }
}
