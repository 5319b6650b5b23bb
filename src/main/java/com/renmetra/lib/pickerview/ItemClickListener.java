/*
 * Handles row taps on the picker's custom-image list by updating SpinnerBase's selectedFlags,
 * toggling one row in mode 102 or replacing the flags with a single checked row otherwise, then
 * asks the adapter to redraw.
 */
package com.renmetra.lib.pickerview;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickListener implements AdapterView.OnItemClickListener {

	public final SpinnerBase owner;

	public ItemClickListener(SpinnerBase dialog) {
		owner = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (owner.mode == 102) {
			owner.selectedFlags[position] = !owner.selectedFlags[position];

			if (owner.selectAllEnabled) {
				SpinnerBase.updateSelectAll(owner, position, owner.listView, owner.selectedFlags[position]);
			}
		} else {
			SpinnerBase.selectSingleItem(owner, position);
			// A fresh array clears the earlier pick, so only the tapped row stays checked.
			owner.selectedFlags = new boolean[owner.displayItems.length];
			owner.selectedFlags[position] = true;
		}

		if (owner.adapter != null) {
			owner.adapter.notifyDataSetChanged();
		}

	}
}
