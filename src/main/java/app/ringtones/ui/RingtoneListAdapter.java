/*
 * Supplies rows for a plain ListView from two parallel string lists: titles on one label,
 * subtitles on another. Rows are inflated from the language_tablecell1 layout. A tagged ViewHolder
 * is reused so recycled rows skip the findViewById lookups.
 */
package app.ringtones.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.torvalin.oldringtone.R;

import java.util.ArrayList;

public final class RingtoneListAdapter extends BaseAdapter
{
    public Activity activity;
    public ArrayList<String> titles;
    public ArrayList<String> subtitles;
    /**
     * The row count comes from titles only, so subtitles must hold at least as many entries or
     * getView throws.
     */
    public final int getCount()
    {
        return titles.size();

    }
    public final Object getItem(int i)
    {
        return titles.get(i);
    }
    public final long getItemId(int i)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * The lists are kept by reference, not copied. Changes to them show up after
     * notifyDataSetChanged.
     */
    public RingtoneListAdapter(FragmentActivity activity, ArrayList<String> ringtones, ArrayList<String> ringtonesSizes)
    {
        titles = ringtones;
        subtitles = ringtonesSizes;
        this.activity = activity;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        RingtoneListAdapter.ViewHolder viewHolder;
        LayoutInflater inflater = this.activity.getLayoutInflater();

        // A null convertView means there is no recycled row, so a new one is inflated and tagged.
        // Otherwise the holder stored in its tag is reused.
        if(convertView == null)
        {
            viewHolder = new RingtoneListAdapter.ViewHolder();
            // Inflating with a null parent drops the root's layout parameters from the XML.
            convertView = inflater.inflate(R.layout.language_tablecell1, null);

            viewHolder.titleView = (TextView)convertView.findViewById(R.id.LABEL1);
            viewHolder.subtitleView = (TextView)convertView.findViewById(R.id.LABEL3);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.titleView.setText(titles.get(position));
        viewHolder.subtitleView.setText(subtitles.get(position));
                
        return convertView;
    }

    /**
     * Caches a row's two labels; it is stored as the row view's tag.
     */
    public static final class ViewHolder
    {
        public TextView titleView; 
        public TextView subtitleView; 
    }

}
