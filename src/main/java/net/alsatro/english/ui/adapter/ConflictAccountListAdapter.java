/*
 * Shows each string in values as one text row inflated from conflict_account_adapter.
 */
package net.alsatro.english.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.alsatro.english.R;

public class ConflictAccountListAdapter extends ArrayAdapter<String> {
    private Context context;
    private ArrayList<String> values = new ArrayList<>();

    public ConflictAccountListAdapter(Context context, ArrayList<String> values) {
        // -1 is passed as the resource because getView inflates its own layout.
        super(context, -1, values);
        this.context = context;
        this.values = values;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and convertView is not reused.
        View rowView = inflater.inflate(R.layout.conflict_account_adapter, parent, false);
        TextView textView = (TextView) rowView.findViewById(R.id.title_txt);
        if (values.size()>0){
            textView.setText(values.get(position));
        }
        return rowView;
    }

}
