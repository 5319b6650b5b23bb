package app.controls;

import android.view.View;

import com.renmetra.lib.uicontrols.HbAutoTextView;

/**
 * Sets an empty value on the inner field when clicked.
 */
public final class EmptyValueClickListener implements View.OnClickListener {
    public final HbAutoTextView owner;

    public EmptyValueClickListener(HbAutoTextView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Clears the field to empty text, whichever view received the click.
        owner.multiAutoCompleteView.setText("");
    }
}
