/*
 * Shows the days of the week as labels for one schedule and colors each label by whether that day
 * is active. The view type set at construction picks the row layout: 1 inflates the normal row,
 * and any other value inflates the disabled row. On bind, the day's position is checked against
 * the active-day list, and the matching theme color attribute is resolved and applied. The
 * SelectedDay's selected flag is set to match, so callers holding the same list see the result.
 */
package com.brabebex.hushit;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmList;

import java.util.ArrayList;

public class WeekDaysListAdapter extends RecyclerView.Adapter<WeekDaysListAdapter.WeekDaysListViewHolder> {

    private Context context;
    private ArrayList<SelectedDay> mdaysList;
    /**
     * Active day positions are compared with SelectedDay.getPosition values, so both must use the
     * same numbering.
     */
    private RealmList<Integer> arrActiveDays;
    /**
     * 1 means an enabled schedule. Any other value inflates the disabled row layout. When active
     * days exist, it also draws every day in the disabled color.
     */
    private Integer scheduleViewType;


    public WeekDaysListAdapter(Context context, ArrayList<SelectedDay> mdaysList, RealmList<Integer> arrActiveDays,
                               Integer scheduleViewType) {
        this.context = context;
        this.mdaysList = mdaysList;
        this.arrActiveDays = arrActiveDays;
        this.scheduleViewType = scheduleViewType;
    }

    /**
     * This constructor leaves context and arrActiveDays null, so binding only sets each day's text
     * and never touches colors or selected flags.
     */
    public WeekDaysListAdapter(ArrayList<SelectedDay> mdaysList, Integer scheduleViewType) {
        this.mdaysList = mdaysList;
        this.scheduleViewType = scheduleViewType;
    }

    @NonNull
    @Override
    public WeekDaysListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        WeekDaysListViewHolder viewHolder;

        // Comparing the Integer with 1 unboxes it, so scheduleViewType must not be null.
        if (scheduleViewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_weekdays_item, parent, false);
            viewHolder = new WeekDaysListViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_weekdays_item_disabled, parent, false);
            viewHolder = new WeekDaysListViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull WeekDaysListViewHolder holder, int position) {
        SelectedDay days = mdaysList.get(position);
        // With a null or empty active-day list the color step is skipped. The holder keeps its
        // current text color and the day's selected flag is left unchanged.
        holder.tvDays.setText(days.getDay());

        if (arrActiveDays != null) {

            if (arrActiveDays.size() > 0) {
                if (scheduleViewType == 1) {
                    // With active days [1, 3], the day at position 3 gets the selected color and
                    // setSelected(true), while position 2 gets the normal color and
                    // setSelected(false).
                    if (arrActiveDays.contains(mdaysList.get(position).getPosition())) {
                        int[] attrs = new int[]{R.attr.colorDaysTextSelected};
                        // The attribute is resolved against the context's theme, so the color
                        // follows the style the host activity applied. The black color resource is
                        // used when the theme does not define the attribute.
                        TypedArray typedArray = context.obtainStyledAttributes(attrs);
                        int colorResource = typedArray.getResourceId(0, android.R.color.black);
                        // The resource id is read before recycle because the TypedArray must not
                        // be used after it is recycled.
                        typedArray.recycle();
                        holder.tvDays.setTextColor(context.getResources().getColor(colorResource));
                        days.setSelected(true);
                    } else {
                        int[] attrs = new int[]{R.attr.colorDaysText};
                        TypedArray typedArray = context.obtainStyledAttributes(attrs);
                        int colorResource = typedArray.getResourceId(0, android.R.color.black);
                        typedArray.recycle();
                        holder.tvDays.setTextColor(context.getResources().getColor(colorResource));
                        days.setSelected(false);
                    }
                } else {
                    // For a disabled schedule every day gets the disabled color and is unselected,
                    // even a day that is in the active list.
                    int[] attrs = new int[]{R.attr.colorDisabledSchedule};
                    TypedArray typedArray = context.obtainStyledAttributes(attrs);
                    int colorResource = typedArray.getResourceId(0, android.R.color.black);
                    typedArray.recycle();

                    holder.tvDays.setTextColor(context.getResources().getColor(colorResource));
                    days.setSelected(false);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mdaysList.size();
    }

    /**
     * Both row layouts are bound through this holder, so each of them must contain a tvDays view.
     */
    public class WeekDaysListViewHolder extends RecyclerView.ViewHolder {

        TextView tvDays;

        public WeekDaysListViewHolder(@NonNull View itemView) {
            super(itemView);

            tvDays = itemView.findViewById(R.id.tvDays);
        }
    }
}
