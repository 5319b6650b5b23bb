package com.torvalin.oldringtone;

import android.view.View;

import com.teldavo.screennavigation.CITCoreFragment;

import java.util.ArrayList;

/** The screen class createFragment finds for the display-controls demo layout; it records what the controls report. */
public class ControlsDisplayDemo extends CITCoreFragment {
    public final ArrayList<Object[]> reported = new ArrayList<>();

    @Override
    public void onViewReady(int id, View view, ArrayList data) {
        reported.add(new Object[] {id, view, data});
    }
}
