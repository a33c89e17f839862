/*
 * Shows the caller's days as a checkable list and reports the choice back. onCreate turns each
 * ModelDays into an id/name map in list order and hands both lists to DaysAdapter, which seeds the
 * checks from the selected flags. Item taps toggle those checks. Set copies the checked state back
 * onto the same ModelDays objects and passes them to the OnMyDialogResult listener, while Cancel
 * only dismisses.
 */
package com.brabebex.hushit.AddSilenceSchedule.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brabebex.hushit.AddSilenceSchedule.Adapter.DaysAdapter;
import com.brabebex.hushit.AddSilenceSchedule.Model.ModelDays;
import com.brabebex.hushit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DaysTypeFilterDialog extends BaseDialog implements View.OnClickListener {
    ListView lv;
    TextView tvcancel, tvset;
    /**
     * Row i here stands for arrDays entry i, and both the adapter and the Set handler rely on that
     * order.
     */
    ArrayList<HashMap<String, String>> alType = new ArrayList<HashMap<String, String>>();
    DaysAdapter days_adapter;
    ArrayList<String> resultListIDS;
    Context context;
    OnMyDialogResult mDialogResult; // the callback
    List<String> resultList;
    ArrayList<ModelDays> arrDays = new ArrayList<>();

    /**
     * A tap flips only the adapter's check state. These ModelDays are the caller's own objects, so
     * their flags are written from that state on Set alone, and Cancel leaves them as they were.
     */
    AdapterView.OnItemClickListener myOnItemClickListener
            = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.v("POSITION", String.valueOf(position));
            days_adapter.toggleChecked(position);
        }

    };


    /**
     * Keeps the caller's list itself rather than a copy, so flags set on Set are visible to the
     * caller.
     */
    public DaysTypeFilterDialog(Context context, ArrayList<ModelDays> arrDays) {
        super(context);
        this.context = context;
        this.arrDays = arrDays;

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_days);
        lv = findViewById(R.id.listView1);
        tvcancel = findViewById(R.id.tv_cancel);
        tvset = findViewById(R.id.tv_set);
        setTitle("Select Days");
        for (int i = 0; i < arrDays.size(); i++) {
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("id", String.valueOf(arrDays.get(i).getDayId()));
            hm.put("name", arrDays.get(i).getDayName());
            alType.add(hm);
        }
        String response = "";
        try {
            if (alType.size() > 0) {
                Gson gson = new Gson();
                response = gson.toJson(alType);

            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        // The adapter reads the selected flags here, so the dialog opens with the caller's
        // previous choice checked.
        days_adapter = new DaysAdapter(context, R.layout.dialog_days_item,
                R.id.ctv_subtype, alType, arrDays);
        lv.setAdapter(days_adapter);
        lv.setOnItemClickListener(myOnItemClickListener);
        tvcancel.setOnClickListener(this);
        tvset.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_set:
                // Both getters walk positions in ascending order, so names and ids line up; with
                // rows 1 and 3 checked, each list has two entries in that order.
                resultListIDS = new ArrayList<String>();
                resultList = days_adapter.getCheckedItems();
                resultListIDS.addAll(days_adapter.getCheckedItemsIDS());
                List<Integer> checkedPositions = days_adapter.getCheckedItemPositions();
                // The flags are written and the callback fires only when at least one day is
                // checked; the callback needs a listener. It receives the whole arrDays list with
                // its selected flags, not just the checked ids.
                if (resultListIDS.size() > 0) {
                    for (int i = 0; i < arrDays.size(); i++) {
                        // With three days and positions [0, 2] checked, the flags become true,
                        // false, true.
                        arrDays.get(i).setSelected(checkedPositions.contains(i));
                    }
                    if (mDialogResult != null) {
                        mDialogResult.finish(arrDays);
                    }
                }

                // Dismissal happens in every Set case, so a Set with nothing checked closes the
                // dialog just as Cancel does.
                dismiss();
                break;

            default:
                break;
        }

    }

    public interface OnMyDialogResult {
        void finish(ArrayList<ModelDays> FilterIds);

    }

    /**
     * Must be called before Set is tapped; without it the flags are still written but no listener
     * is told.
     */
    public void setDialogResult(OnMyDialogResult dialogResult) {
        mDialogResult = dialogResult;
    }
}
