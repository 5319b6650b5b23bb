/*
 * Contract for row-based controls. A caller maps a tapped row view to a position with
 * getRowPosition, fetches that row's item with getItem, and records the choice through the
 * selected-row position methods, as HBMultipleSelectionPicker's onClick does with the list control
 * it looks up.
 */
package com.renmetra.lib.uicontrols;

import app.controls.ControlContract;
import app.controls.SearchBar;

import android.view.View;

import java.util.ArrayList;

public interface ListControl extends ControlContract {

    public void onRowAction(String objectValue, String keyToObjectValue, String controlId, int position, View selectView);

    public View findRowView(int position, String keyInSelctedView);

    public int getRowPosition(View selectView);

    public Object getItem(int position);

    public String getJSONData();

    public ArrayList<Object> getListCollectionData();

    public int getSelectedRowItemPosition();

    public void setSelectedRowItemPosition(int position);

    public void setSearchBar(SearchBar searchBar);

    public void clearSelection();

    public void setSelectionNavigation(boolean selectionNavigation);
}
