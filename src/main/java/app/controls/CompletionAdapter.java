/*
 * Renders suggestion rows for a MultiCompletionTextView. SimpleAdapter binds each row from its
 * data map, and getView then applies the owner's drop-down colours, text size and typeface to the
 * row's text view. A tap on a row appends that row's text to the owner.
 */
package app.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class CompletionAdapter extends SimpleAdapter {
    public final MultiCompletionTextView owner;

    public CompletionAdapter(MultiCompletionTextView owner, Context context, ArrayList<LinkedHashMap<String, Object>> data, int layout, String[] dropDownFromKeys, int[] dropDownToIds) {
        super(context, data, layout, dropDownFromKeys, dropDownToIds);
        this.owner = owner;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        view = super.getView(position, view, parent);
        // Any failure here is printed, and the row comes back with only the base binding. One
        // example is a row layout whose text1 is not a CheckedTextView.
        try {
            final CheckedTextView itemView = (CheckedTextView) view.findViewById(android.R.id.text1);
            itemView.setCheckMarkDrawable(null);
            itemView.setTextColor(this.owner.getDropDownTxtColour());
            itemView.setTextSize(((float) this.owner.getDropDownTextSize()));
            itemView.setBackgroundColor(this.owner.getDropDownColour());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    // The row's displayed text is passed to appendItem, which merges it into the
                    // owner's separated list.
                    MultiCompletionTextView.appendItem(owner, itemView.getText().toString());
                }
            });
            Typeface typeface = this.owner.typeface;
            if(null != typeface) {
                itemView.setTypeface(typeface);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
