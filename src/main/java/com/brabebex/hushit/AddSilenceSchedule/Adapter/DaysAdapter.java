/*
 * Backs a checkable list of days: each row shows the "name" value of one map, and a position-keyed
 * map of booleans holds the check state, seeded from the matching ModelDays selected flag. Taps
 * flip a position through toggleChecked, which redraws the list. The getters return the positions,
 * names or "id" values of checked rows in ascending position order. The maps list and the
 * ModelDays list are matched by index, so entry i of each describes the same row.
 */
package com.brabebex.hushit.AddSilenceSchedule.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.brabebex.hushit.AddSilenceSchedule.Model.ModelDays;
import com.brabebex.hushit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DaysAdapter
        extends ArrayAdapter<HashMap<String, String>> {
    /**
     * Keys run from 0 to objects.size()-1 with no gaps, so the getters can loop up to its size and
     * still visit every row.
     */
    private HashMap<Integer, Boolean> myChecked = new HashMap<Integer, Boolean>();
    Context context;
    private List<HashMap<String, String>> alType = new ArrayList<>();
    private ArrayList<ModelDays> arrDays = new ArrayList<>();

    public DaysAdapter(Context context, int resource, int textViewResourceId,
                       List<HashMap<String, String>> objects, ArrayList<ModelDays> arrDays) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.alType = objects;
        this.arrDays = arrDays;
        // arrDays must hold at least as many entries as objects, since entry i seeds the check
        // state of row i.
        for (int i = 0; i < objects.size(); i++) {
            if (arrDays.get(i).getSelected()) {
                myChecked.put(i, true);
            } else {
                myChecked.put(i, false);
            }

        }

    }

    /**
     * position must be one the constructor filled, because a missing key yields null and fails
     * when unboxed; notifyDataSetChanged makes getView redraw the checkmark.
     */
    public void toggleChecked(int position) {
        if (myChecked.get(position)) {
            myChecked.put(position, false);
        } else {
            myChecked.put(position, true);
        }
        notifyDataSetChanged();
    }

    public List<Integer> getCheckedItemPositions() {
        List<Integer> checkedItemPositions = new ArrayList<Integer>();

        for (int i = 0; i < myChecked.size(); i++) {
            if (myChecked.get(i)) {
                checkedItemPositions.add(i);
            }
        }

        return checkedItemPositions;
    }

    public ArrayList<String> getCheckedItems() {
        ArrayList<String> checkedItems = new ArrayList<String>();
        for (int i = 0; i < myChecked.size(); i++) {
            if (myChecked.get(i)) {

                checkedItems.add(alType.get(i).get("name"));
            }
        }
        return checkedItems;
    }

    public ArrayList<String> getCheckedItemsIDS() {
        ArrayList<String> checkedItems = new ArrayList<String>();
        for (int i = 0; i < myChecked.size(); i++) {
            if (myChecked.get(i)) {

                checkedItems.add(alType.get(i).get("id"));
            }
        }
        return checkedItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.dialog_days_item, parent,
                    false);
        }
        CheckedTextView ctvSubtype = convertView.findViewById(R.id.ctv_subtype);

        ctvSubtype.setText(alType.get(position).get("name"));
        // Null only for a position outside the seeded range, and then the row's checked state is
        // left as it was.
        Boolean checked = myChecked.get(position);
        if (checked != null) {
            ctvSubtype.setChecked(checked);
        }
        return convertView;
    }
}
