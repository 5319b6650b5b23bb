/*
 * Fills an image-detail pager when the screen loads. It first sets the list stored in f under
 * "cit_img_detail_data", along with an optional start position, caption layout id and detail
 * string taken from that list's first map. If the pager names a data file, the file's contents
 * then replace that list; a key can narrow the file to one nested list. onCreateView reuses W or
 * inflates the detail layout.
 */
package com.torvalin.oldringtone;

import app.controls.PickerOption;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.uicontrols.HBViewPager;

import app.media.AppUtils;

import app.screen.ParcelableValue;

import datafiles.DataFileHelper;

import logging.Logger2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ImageviewDetailview extends CITCoreFragment {
    public View rootView;

    /**
     * Nothing is loaded when the pager control, or the view it holds, is missing.
     */
    @Override
    public final void logScreenLoad() {
        super.logScreenLoad();
        /*loading data from view page*/
        PickerOption control = getControlByName("pager_hb_imageview_detail");
        if (null != control) {
            HBViewPager imageDetailViewPager = (HBViewPager) control.extra;
            if (null != imageDetailViewPager) {
                if (null != f && f.containsKey("cit_img_detail_data")) {

                    //Fill data on HBViewpager

                    Object obj = (f.getParcelable("cit_img_detail_data"));
                    // The parcelable wraps a list whose first element is cast to a map; an empty
                    // list throws on get(0), and a first element that is not a map fails the cast.
                    ArrayList arr_al_Data = (ArrayList) ((ParcelableValue) obj).value;
                    LinkedHashMap<String, Object> passData = (LinkedHashMap<String, Object>) arr_al_Data.get(0);
                    ArrayList lst_Data = arr_al_Data;
                    // When the map has a "data" entry, that list is shown instead of the whole
                    // wrapper list. The position value is parsed from its text form, so 2 and "2"
                    // both give 2.
                    if (null != passData && passData.containsKey("data")) {

                        lst_Data = (ArrayList) passData.get("data");
                        if (passData.containsKey("##imageview_captionview_id_position##")) {
                            imageDetailViewPager.setSelectedPosition(Integer.parseInt(String.valueOf(passData.get("##imageview_captionview_id_position##"))));
                            // The caption resource id is set only when the position key is also
                            // present and isNullOrEmpty rejects neither its text nor "null".
                            if (passData.containsKey("##hbCaptionViewResourceId##")) {
                                if (!CITActivity.isNullOrEmpty(String.valueOf(passData.get("##hbCaptionViewResourceId##")))) {
                                    imageDetailViewPager.setHbCaptionViewResourceId(Integer.valueOf(String.valueOf(passData.get("##hbCaptionViewResourceId##"))));
                                }
                            }

                        }

                        // The detail string is set whether or not the position key is present.
                        if (passData.containsKey("hbDetailImageData"))
                            imageDetailViewPager.setHbDetailData(String.valueOf(passData.get("hbDetailImageData")));
                    }
                    imageDetailViewPager.setData(lst_Data);
                    /*Data implementation has been completed*/
                }


                /*If Data URL file is not empty*/
                if (!TextUtils.isEmpty(imageDetailViewPager.getCommonMelmeNixDetails().data)) {

                    // A data file named by the pager replaces any list set above, but only when it
                    // is read without error.
                    DataFileHelper dataFileHelper = getDataFileHelper();
                    String dataFile = imageDetailViewPager.getCommonMelmeNixDetails().data;
                    String keyToDataSource = imageDetailViewPager.getKeyToDataSource();
                    ArrayList alResultList;
                    // Read the data file and, if a key is set, take the list stored under it
                    try {
                        if (!TextUtils.isEmpty(dataFile)) {
                            alResultList = dataFileHelper.readDataFile(dataFile);
                            new AppUtils();
                            // When a key is set, the value under it replaces the result only if it
                            // is a list; any other value leaves the whole file result in use.
                            if (!TextUtils.isEmpty(keyToDataSource)) {
                                Object keyedValue = AppUtils.getChildMapData(alResultList, keyToDataSource);
                                if (keyedValue instanceof ArrayList) {
                                    alResultList = (ArrayList) keyedValue;
                                }
                            }
                        } else {
                            alResultList = null;
                        }
                    } catch (Exception e) {
                        // A read or lookup failure is logged, and the pager keeps whatever data it
                        // had before.
                        Logger2.log("r8.a" + " getDataFileData ", e.getMessage());
                        alResultList = null;
                    }

                    if (alResultList != null) {
                        imageDetailViewPager.setData(alResultList);
                    }


                }

            }
        }
    }

    /**
     * Builds a new helper bound to coreActivity on every call.
     */
    public final DataFileHelper getDataFileHelper() {
        return new DataFileHelper(coreActivity);
    }

    /**
     * Reads W before the base call, unlike Home. A reused view is detached from its old parent,
     * and a missing one is inflated from imageview_detailview.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = W;
        super.onCreateView(inflater, container, savedInstanceState);
        View view = rootView;
        if (view == null) {
            // view initialization
            view = inflater.inflate(R.layout.imageview_detailview, container, false);
            this.rootView = view;
            setContentView(view);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

}
