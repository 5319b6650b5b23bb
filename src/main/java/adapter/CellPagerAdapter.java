/*
 * Feeds a view pager with one page per entry of a list of string maps, each page inflated from a
 * named layout whose controls are bound to that entry's values. The constructor resolves the
 * layout and builds the row control registry once. e() wraps each page built by createItemView in
 * a FrameLayout, records the inner view in viewsByPosition and adds the frame to the container;
 * a() undoes both. Building a page beside the current one triggers refreshPage, which saves the
 * current position as a setting and points every registered control back at the current page's
 * views. A detail-image layout with a caption resource adds a swipeable caption overlay whose
 * controls sit in a second registry, captionCells.
 */
package adapter;

import app.controls.ControlContract;
import app.controls.ControlRegistry;
import app.controls.PickerOption;

import app.screen2.ControlHelper;
import app.screen2.ResourceHelper;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBRelativeLayout;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.SwipeLayoutControl;

import model.ResponseData;

import logging.Logger2;

import util.AppState;

import photo.PhotoAttacher.PhotoListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class CellPagerAdapter extends androidx.viewpager.widget.a_2 implements View.OnClickListener {
    public static final String TAG = CellPagerAdapter.class.getName();
    /**
     * Resolved from the layout name in the constructor, and never zero after construction, because
     * the constructor throws on zero.
     */
    public int layoutRes;
    /**
     * One entry per page. Entries are cast to LinkedHashMap<String, String>, and a null entry is
     * treated as an empty map. A null list gives zero pages.
     */
    public ArrayList<Object> items;
    public HBViewPager pager;
    public CITCoreActivity activity;
    public CITCoreFragment fragment;
    /**
     * When set, e() gives each frame a FrameClickListener instead of this adapter as its click
     * listener.
     */
    public HBViewPager.PageItemClickListener pageListener;
    public View primaryView;
    /**
     * True only for the layout name hbimageView_detail_cell, in any letter case. detailImageId is
     * then looked up and is bound from the pager's detail data key instead of being loaded through
     * loadScreen.
     */
    public boolean detailMode;
    /**
     * Title of the fragment control named by the pager's controlType. It is passed to both
     * buildControls calls and stays null when no such control exists.
     */
    public String detailKey;
    public int detailImageId;
    /**
     * Built once and shared by all pages. createItemView and refreshPage overwrite each entry's
     * extra with views of the page at hand, so the entries point at the page last built or
     * refreshed.
     */
    public ControlRegistry rowCells;
    /**
     * Built lazily from the first caption inflated and then reused for every later page.
     */
    public ControlRegistry captionCells;
    /**
     * Holds only the caption of the page inflated most recently.
     */
    public View captionView;

    /**
     * Maps a position to its inner page view, not the wrapping frame. e() fills it, a() removes
     * entries, and refreshPage reads it to find the current page.
     */
    public LinkedHashMap<Integer, View> viewsByPosition = new LinkedHashMap<Integer, View>();

    /**
     * Instantiates a new gallery control adapter.
     */
    public CellPagerAdapter(CITCoreActivity activity, CITCoreFragment fragment, ArrayList<Object> items,
            String layoutName, HBViewPager pager) throws Exception {

        // An empty name and a name that resolves to resource 0 both fail construction with the
        // same message.
        if (TextUtils.isEmpty(layoutName)) {
            throw new Exception("Listview row layout is not specified in ListView(TableView)");
        }

        if ((this.layoutRes = ResourceHelper.getLayoutResource(activity, layoutName)) == 0) {
            throw new Exception("Listview row layout is not specified in ListView(TableView)");
        }
        this.detailMode = "hbimageView_detail_cell".equalsIgnoreCase(layoutName);
        if (this.detailMode) {
            this.detailImageId = ResourceHelper.getViewId(activity, "hbimageView_detailView_cell_image");
        }

        this.activity = activity;
        this.fragment = fragment;
        this.pager = pager;

        this.items = items;

        // Looks up the control whose name equals the pager's controlType, only to take its title
        // as detailKey.
        PickerOption sch = this.fragment.getControlByName(this.pager.getCommonMelmeNixDetails().controlType);
        if (sch != null) {
            this.detailKey = sch.title;
        }

        // Controls are built from the layout name once, not per page; createItemView later binds
        // them to each page's views.
        this.rowCells = this.fragment.getControlLoader().buildControls(layoutName, null, false, this.detailKey);
        if (!TextUtils.isEmpty(pager.getHbDetailData()) && pager.getHbCaptionViewResourceId() != 0) {
            Bundle bundle = this.fragment.f;
            if (bundle.containsKey("my_response_data")) {
                ResponseData responseData = (ResponseData) bundle.getSerializable("my_response_data");
            }
        }
    }

    /**
     * Provides the number of pages to the view pager.
     */
    @Override
    public final int c() {
        // A null list counts as zero pages, so the pager builds nothing.
        if (this.items != null) {
            return this.items.size();
        } else {
            return 0;
        }
    }

    /**
     * Builds the page at the given position inside a frame and adds the frame to the container.
     */
    @Override
    public final Object e(int position, ViewGroup container) {
        // A fresh frame per page carries the click listener and tag. The frame is what e()
        // returns, and a() later removes it.
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(ResourceHelper.getViewId(activity, "cit_gallery_parentView"));
        View view = null;
        try {
            frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view = createItemView(position, container);
            // Stored before the frame is added, so refreshPage can find this page's view by
            // position.
            viewsByPosition.put(position, view);
            frame.addView(view);
            // Descendants of the frame cannot take focus through it.
            frame.setDescendantFocusability(FrameLayout.FOCUS_BLOCK_DESCENDANTS);
            if (this.pageListener != null) {
                frame.setOnClickListener(new FrameClickListener(this, position, view));
            } else {
                frame.setOnClickListener(this);
            }

            // The tag for position 3, for example, is "pager_frame3".
            frame.setTag("pager_frame" + position);
            container.addView(frame);
            // The inner view gets its own ItemClickListener in addition to the frame's listener.
            view.setOnClickListener(new ItemClickListener(this, position));
        } catch (Exception e) {
            // A failure is only logged. The frame is still returned, possibly empty and not yet
            // added to the container.
            Logger2.log(TAG, e.getMessage());
        } finally {
            // refresh when a page next to the current one is built
            int currentPage = this.pager.getCurrentItem();
            // With five items and current page 2, building page 1 or 3 refreshes. With current
            // page 4, the last, 4 + 1 equals the count 5, so every page built refreshes.
            if (currentPage + 1 == position || currentPage - 1 == position || currentPage + 1 == this.c()) {
                refreshPage();
            }
        }

        return frame;
    }

    /*
     * (non-Javadoc)
     *
     * @see androidx.viewpager.widget.a_2#d()
     */
    @Override
    public final void d() {}

    /*
     * (non-Javadoc)
     *
     * @see androidx.viewpager.widget.a_2#startUpdate(android.view.View)
     */
    @Override
    public void startUpdate(View container) {}

    @Override
    public void finishUpdate(View container) {}

    /**
     * Removes a view from the view pager.
     */
    @Override
    public final void a(ViewGroup container, int position, Object object) {
        // Forgetting the view as well keeps refreshPage from finding a page that has been removed.
        container.removeView((FrameLayout) object);
        viewsByPosition.remove(position);
    }

    /*
     * (non-Javadoc)
     *
     * @see androidx.viewpager.widget.a_2#f(android.view.View, java.lang.Object)
     */
    @Override
    public final boolean f(View arg0, Object item) {
        // A page matches an object only by identity, because e() returns the frame itself.
        return (arg0 == item);
    }

    /*
     * (non-Javadoc)
     *
     * @see androidx.viewpager.widget.a_2#i(java.lang.Object)
     */
    @Override
    public final void i(Object item) {
        // Stores the object passed in as a View.
        this.primaryView = (View) item;
    }

    /*
     * (non-Javadoc)
     *
     * @see androidx.viewpager.widget.a_2#h()
     */
    @Override
    public final Parcelable h() {
        // Returns null, so there is no saved state, and g() ignores anything handed back.
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see androidx.viewpager.widget.a_2#g(android.os.Parcelable, java.lang.ClassLoader)
     */
    @Override
    public final void g(Parcelable arg0, ClassLoader arg1) {}

    /**
     * Inflate a cell view with its caption if detail cell.
     */
    public final View inflateWithCaption(int cellLayout) {
        // Inflated without a parent; the main frame then supplies MATCH_PARENT sizing.
        View inflated = LayoutInflater.from(activity).inflate(cellLayout, null);
        if (inflated != null) {
            FrameLayout mainFrame = new FrameLayout(activity);
            mainFrame.addView(inflated, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Inflated fresh for each page, replacing the captionView field.
            captionView = LayoutInflater.from(this.activity).inflate(pager.getHbCaptionViewResourceId(), null);
            // Only the first caption builds the registry. For later pages createItemView rebinds
            // the same entries to the new page's views.
            if (captionCells == null) {
                captionCells = this.fragment.getControlLoader().buildControls(null, (ViewGroup) captionView, true, this.detailKey);
            }
            SwipeLayoutControl swipeFrame = new SwipeLayoutControl(activity);
            swipeFrame.setId(ResourceHelper.getViewId(activity, "captionview_main_frame_show_hide"));
            // The same bottom-aligned, full-width, wrap-content params place the caption in the
            // swipe frame and the swipe frame in the main frame.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            swipeFrame.addView(captionView, params);
            mainFrame.addView(swipeFrame, params);
            return mainFrame;
        } else {
            // A null inflation is returned as is.
            return inflated;
        }
    }

    public final View createItemView(int position, ViewGroup container) {
        View inflated = null;
        try {
            // The caption wrapper is used only in detail mode when the pager has a caption
            // resource. Otherwise the layout is inflated against the container without attaching,
            // because e() adds it through the frame.
            inflated = this.detailMode && pager.getHbCaptionViewResourceId() != 0
                    ? inflateWithCaption(layoutRes) : activity.getInflater().inflate(layoutRes, container, false);
            // A null or empty list skips all binding and returns the bare layout.
            if (this.items != null && !this.items.isEmpty()) {
                LinkedHashMap<String, String> lis = (LinkedHashMap<String, String>) this.items.get(position);
                if (lis == null) {
                    lis = new LinkedHashMap<String, String>();
                }

                // Page 2, for example, gets "2". A non-null entry is modified in place, so the key
                // stays in the items list.
                lis.put("cit_cell_load_getview_position", String.valueOf(position)); // assign the position so that the
                // inner controls can use that.

                int size = this.rowCells.controlList.size();
                for (int index = 0; index < size; index++) {
                    PickerOption sch = this.rowCells.controlList.get(index);
                    if (sch != null) {
                        View view = AppState.findView(sch.level, inflated);
                        sch.extra = view;
                        if (ControlContract.class.isInstance(view)) {
                            ((ControlContract) view).attach(activity, this.fragment);
                            // Code 129 lets children take focus again. The inflated root is
                            // treated as a plain ViewGroup.
                            if (sch.code == 129) {
                                ((ViewGroup) inflated).setDescendantFocusability(FrameLayout.FOCUS_BEFORE_DESCENDANTS);
                            }
                            this.rowCells.controlList.set(index, sch);
                        }
                        this.fragment.registerControl(sch.title, sch);
                    }
                }
                // Mirrors the row pass. It searches within the inflated root, which holds
                // captionView when the caption wrapper was used.
                if (captionCells != null && captionCells.controlList != null) {
                    int size1 = captionCells.controlList.size();
                    for (int index = 0; index < size1; index++) {
                        PickerOption sch = captionCells.controlList.get(index);
                        if (sch != null) {
                            View view = AppState.findView(sch.level, inflated);
                            sch.extra = view;
                            if (ControlContract.class.isInstance(view)) {
                                ((ControlContract) view).attach(activity, this.fragment);
                                if (sch.code == 129) {
                                    ((ViewGroup) inflated).setDescendantFocusability(FrameLayout.FOCUS_BEFORE_DESCENDANTS);
                                }
                                captionCells.controlList.set(index, sch);
                            }
                            this.fragment.registerControl(sch.title, sch);
                        }
                    }
                }
                // Every loadScreen call below receives this single-map list.
                ArrayList<Object> itemData = new ArrayList<Object>();
                itemData.add(lis);

                // Second pass, run after all views are attached, loads data into each control.
                for (int index = 0; index < size; index++) {
                    PickerOption sch = this.rowCells.controlList.get(index);
                    if (sch == null) {
                        continue;
                    }

                    // A detail image under a caption gets its position as tag and photoListener as
                    // tap listener, followed by update().
                    if (this.detailMode && pager.getHbCaptionViewResourceId() != 0
                            && "hbimageView_detailView_cell_image".equalsIgnoreCase(sch.title)
                            && sch.extra != null && HBImageView.class.isInstance(sch.extra)) {
                        HBImageView imView = (HBImageView) sch.extra;
                        imView.setTag(position);
                        imView.getPhotoViewAttacher().tapListener = photoListener;
                        imView.getPhotoViewAttacher().update();
                    }

                    View view = (View) sch.extra;

                    // The detail image's data key is set to the pager's detail data on both the
                    // view and sch.key. Its value is set only when the map has that key, and
                    // setData failures are printed without stopping the loop.
                    if (this.detailMode && view.getId() == detailImageId) {
                        if (HBImageView.class.isInstance(view)) {
                            HBImageView hbImg = (HBImageView) view;
                            hbImg.getCommonMelmeNixDetails().data = pager.getHbDetailData();
                            sch.key = pager.getHbDetailData();
                            try {
                                if (lis.containsKey(pager.getHbDetailData())) {
                                    hbImg.setData(lis.get(pager.getHbDetailData()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (ControlHelper.isKnownType(sch.code)) {
                        this.fragment.loadScreen(sch.level, sch.title, itemData);
                    }
                }

                // Caption controls load the same way, without the detail-image case.
                if (captionCells != null && captionCells.controlList != null) {
                    for (int i = 0, n = captionCells.controlList.size(); i < n; i++) {
                        PickerOption sch = captionCells.controlList.get(i);
                        if (sch == null) {
                            continue;
                        }
                        View view = (View) sch.extra;
                        if (ControlHelper.isKnownType(sch.code)) {
                            this.fragment.loadScreen(sch.level, sch.title, itemData);
                        }
                    }
                }
                // The root and the caption each receive the whole map with their own controlType
                // when they are ControlContract.
                if (inflated instanceof ControlContract) {
                    ((ControlContract) inflated).handleControlData(lis, ((ControlContract) inflated).getCommonMelmeNixDetails().controlType, true, "");
                }

                if (captionView != null && captionView instanceof ControlContract) {
                    ((ControlContract) captionView).handleControlData(lis, ((ControlContract) captionView).getCommonMelmeNixDetails().controlType, true, "");
                }
            }
        } catch (Exception e) {
            // Any failure is only printed, and the view is returned as far as it was bound.
            e.printStackTrace();
        }

        return inflated;

    }

    /**
     * Builds the same single-map list as createItemView, for the pager's current item. Unlike
     * createItemView, it does not check whether items is null.
     */
    public final ArrayList<Object> currentItemData() {
        LinkedHashMap<String, String> lis = (LinkedHashMap<String, String>) this.items.get(this.pager
                .getCurrentItem());
        if (lis == null) {
            lis = new LinkedHashMap<String, String>();
        }
        lis.put("cit_cell_load_getview_position", String.valueOf(this.pager.getCurrentItem())); // assign the
        // position so that the inner
        // controls can use that.

        ArrayList<Object> itemData = new ArrayList<Object>();
        itemData.add(lis);
        return itemData;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Saves the current item under "citgalleryposition_" plus the pager's controlType; current
     * item 3, for example, is saved as "3". It then rebinds controls to the current page and
     * passes them to the fragment.
     */
    public final void refreshPage() {
        if ((this.pager.getCITCoreFragment() != null)) {
            CITCoreActivity.saveSetting(this.pager.getCoreActivity(),
                    "citgalleryposition_" + this.pager.getCommonMelmeNixDetails().controlType,
                    "" + this.pager.getCurrentItem(), true);
        }
        int currentPage = this.pager.getCurrentItem();
        // If the current page has not been built, rebinding is skipped but the rest still runs.
        if (this.viewsByPosition.containsKey(currentPage)) {
            View current = this.viewsByPosition.get(currentPage);
            int size = this.rowCells.controlList.size();

            for (int index = 0; index < size; index++) {
                PickerOption sch = this.rowCells.controlList.get(index);
                if (sch != null) {
                    // Points each control back at the current page, undoing createItemView's
                    // binding to the neighbour that e() just built.
                    sch.extra = AppState.findView(sch.level, current);
                    this.rowCells.controlList.set(index, sch);

                    this.fragment.registerControl(sch.title, sch);
                }
            }
            if (this.captionCells != null && this.captionCells.controlList != null) {
                int size1 = this.captionCells.controlList.size();
                for (int index = 0; index < size1; index++) {
                    PickerOption sch = this.captionCells.controlList.get(index);
                    if (sch != null) {
                        sch.extra = AppState.findView(sch.level, current);
                        this.captionCells.controlList.set(index, sch);

                        this.fragment.registerControl(sch.title, sch);
                    }
                }
            }
        }
        // let the pager's fragment pick up the controls of the current page
        HBViewPager viewPager = this.pager;
        // Works through the adapter the pager holds in adapter. Errors here are only
        // printed.
        try {
            // Works through the pager's adapter and coreFragment rather than this. onControlReady
            // receives only the row controls, not the caption controls.
            viewPager.adapter.currentItemData();
            int size = viewPager.adapter.rowCells.controlList.size();
            for (int index = 0; index < size; index++) {
                PickerOption sch = viewPager.adapter.rowCells.controlList.get(index);
                if (sch != null) {
                    viewPager.coreFragment.onControlReady(sch);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPager.coreFragment.getControlByName(viewPager.getCommonMelmeNixDetails().controlType);
        viewPager.adapter.currentItemData();
    }

    /**
     * Set on each detail image as its tap listener in createItemView; it overrides no methods
     * here.
     */
    public PhotoListener photoListener = new PhotoListener() {
    };
}
