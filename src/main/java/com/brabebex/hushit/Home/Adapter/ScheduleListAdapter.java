/*
 * Shows saved schedules as rows in a RecyclerView, and picks an enabled or greyed-out row layout
 * from each schedule's active flag. onBindViewHolder fills a row with its address range, notes, a
 * horizontal strip of week days, Wi-Fi and silent indicators tinted from theme attributes, and
 * start and end times rewritten into a zero-padded 12-hour form. Switch and delete taps go to an
 * OnScheduleClickListener, and the edit button opens AddSilenceScheduleActivity for the schedule's
 * id. removeItem deletes a schedule from the default Realm and from listSchedule, while
 * restoreItem puts one back into the list only; both report a single-position change so
 * RecyclerView can animate it.
 */
package com.brabebex.hushit.Home.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.hushit.AddSilenceSchedule.View.AddSilenceScheduleActivity;
import com.brabebex.hushit.Home.Models.Schedule;
import com.brabebex.hushit.R;
import com.brabebex.hushit.SelectedDay;
import com.brabebex.hushit.Utility.Constants;
import com.brabebex.hushit.Utility.TimeUtils;
import com.brabebex.hushit.WeekDaysListAdapter;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class ScheduleListAdapter extends RecyclerView.Adapter<ScheduleListAdapter.ScheduleListViewHolder> {

    private static Integer EDIT_REQUEST_CODE = 1002;

    private OnScheduleClickListener onScheduleClickListener;
    /**
     * Backing list shared with the caller by reference; removeItem and restoreItem change it in
     * place, and every position, view type and click lookup reads from it.
     */
    public List<Schedule> listSchedule;
    private Context context;
    /**
     * The same full set of days is handed to every row's day strip, alongside that row's own
     * active days.
     */
    private ArrayList<SelectedDay> dayList;

    public ScheduleListAdapter(Context context, List<Schedule> list, OnScheduleClickListener onScheduleClickListener, ArrayList<SelectedDay> dayList) {
        this.context = context;
        this.listSchedule = list;
        this.onScheduleClickListener = onScheduleClickListener;
        this.dayList = dayList;
    }

    /**
     * viewType comes from getItemViewType: 1 inflates the normal row layout and any other value,
     * in practice 2, inflates the disabled layout; the holder looks up the same view ids in either
     * one.
     */
    @NonNull
    @Override
    public ScheduleListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.v("ITEMVIEWTYPE", "CVH " + String.valueOf(viewType));
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_schedule_item, parent, false);
            return new ScheduleListViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_schedule_item_disabled, parent, false);
            return new ScheduleListViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ScheduleListViewHolder holder, final int position) {

        final Schedule schedule = listSchedule.get(position);

        Log.v("ADAPTERLOG", "All days " + String.valueOf(dayList.size()) + " at " + String.valueOf(position));
        Log.v("ADAPTERLOG", "Active days " + String.valueOf(schedule.getArrActiveDays().size()) + " at " + String.valueOf(position));

        // An address counts only when non-null and non-empty; a range that is null, zero or
        // negative falls back to the fixed WITHIN_TEN text, so a range of 50 gives WITHIN + "50" +
        // METERS_OF + address while 0 gives WITHIN_TEN + METERS_OF + address.
        if (schedule.getAddress() != null && !schedule.getAddress().equalsIgnoreCase("")) {
            if (schedule.getActivationRange() != null && schedule.getActivationRange() > 0) {
                holder.tvAddress.setText(Constants.WITHIN + String.valueOf(schedule.getActivationRange()) + Constants.METERS_OF + String.valueOf(schedule.getAddress()));
                holder.tvAddress.setVisibility(View.VISIBLE);
            } else {
                holder.tvAddress.setText(Constants.WITHIN_TEN + Constants.METERS_OF + String.valueOf(schedule.getAddress()));
                holder.tvAddress.setVisibility(View.VISIBLE);
            }

        } else {
            // GONE collapses the row's address space; because holders are recycled, each branch
            // sets visibility explicitly so an earlier row's state never carries over.
            holder.tvAddress.setVisibility(View.GONE);
        }

        Log.v("ADAPTERLOG", "address " + holder.tvAddress.getText().toString());

        if (schedule.getNotes() != null && !schedule.getNotes().equalsIgnoreCase("")) {
            holder.tvNotes.setText(schedule.getNotes());
            holder.tvNotes.setVisibility(View.VISIBLE);
        } else {
            // Text is cleared as well as hidden so a recycled holder never keeps another
            // schedule's notes.
            holder.tvNotes.setText("");
            holder.tvNotes.setVisibility(View.GONE);
        }

        // A fresh day adapter is built on every bind from the full day list, this schedule's
        // active days and the row's view type, 1 or 2.
        WeekDaysListAdapter weekDaysListAdapter = new WeekDaysListAdapter(context, dayList, schedule.getArrActiveDays(), getItemViewType(position));

        LinearLayoutManager llm = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        holder.rvSelectedDays.setLayoutManager(llm);
        holder.rvSelectedDays.setAdapter(weekDaysListAdapter);
        holder.rvSelectedDays.smoothScrollToPosition(0);

        Realm realm = Realm.getDefaultInstance();
        // Every stored schedule, unfiltered; the switch listener below indexes this result by
        // adapter position, so it lines up with listSchedule only while both hold the same
        // schedules in the same order.
        final RealmResults<Schedule> schedules = realm.where(Schedule.class).findAll();

        // setChecked does not trigger the OnClickListener set below, so binding a row never
        // reports a toggle to the listener.
        if (listSchedule.get(position).getScheduleActive()) {
            holder.switchOnOff.setChecked(true);
            Log.v("background", "Normal");
        } else {
            holder.switchOnOff.setChecked(false);
            Log.v("background", "Grey");
        }

        // When onClick runs the switch has already toggled, so isChecked is the new state;
        // getAdapterPosition is read at tap time and follows any moves since bind.
        holder.switchOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("SWITHCH ON OFF2", String.valueOf(holder.switchOnOff.isChecked()));
                onScheduleClickListener.switchClick(schedules.get(holder.getAdapterPosition()), holder.getAdapterPosition(), holder.switchOnOff.isChecked());
            }
        });

        int[] attrs;
        TypedArray ta;
        int colorResource;
        // Only enabled rows show the Wi-Fi flag as active or inactive colour; disabled rows always
        // get colorDisabledSchedule whatever the flag says.
        if (getItemViewType(position) == 1) {
            if (schedule.getTurnOnWifi()) {
                attrs = new int[]{R.attr.colorActive};
                // The theme attribute is resolved to a colour resource id, defaulting to
                // android.R.color.black if the current theme lacks it, and the TypedArray is
                // recycled straight away because it is a pooled object.
                ta = context.obtainStyledAttributes(attrs);
                colorResource = ta.getResourceId(0, android.R.color.black);
                ta.recycle();
                holder.imgWifi.setColorFilter(context.getResources().getColor(colorResource));
                holder.tvWifi.setTextColor(context.getResources().getColor(colorResource));
            } else {
                attrs = new int[]{R.attr.colorDeactive};
                ta = context.obtainStyledAttributes(attrs);
                colorResource = ta.getResourceId(0, android.R.color.black);
                ta.recycle();
                holder.imgWifi.setColorFilter(context.getResources().getColor(colorResource));
                holder.tvWifi.setTextColor(context.getResources().getColor(colorResource));
            }
        } else {
            attrs = new int[]{R.attr.colorDisabledSchedule};
            ta = context.obtainStyledAttributes(attrs);
            colorResource = ta.getResourceId(0, android.R.color.black);
            ta.recycle();
            holder.imgWifi.setColorFilter(context.getResources().getColor(colorResource));
            holder.tvWifi.setTextColor(context.getResources().getColor(colorResource));
        }

        // Same colour scheme as above, applied to the silent flag's icon and label.
        if (getItemViewType(position) == 1) {
            if (schedule.getTurnOnSilent()) {
                attrs = new int[]{R.attr.colorActive};
                ta = context.obtainStyledAttributes(attrs);
                colorResource = ta.getResourceId(0, android.R.color.black);
                ta.recycle();
                holder.imgSilent.setColorFilter(context.getResources().getColor(colorResource));
                holder.tvRinging.setTextColor(context.getResources().getColor(colorResource));
            } else {
                attrs = new int[]{R.attr.colorDeactive};
                ta = context.obtainStyledAttributes(attrs);
                colorResource = ta.getResourceId(0, android.R.color.black);
                ta.recycle();
                holder.imgSilent.setColorFilter(context.getResources().getColor(colorResource));
                holder.tvRinging.setTextColor(context.getResources().getColor(colorResource));
            }
        } else {
            attrs = new int[]{R.attr.colorDisabledSchedule};
            ta = context.obtainStyledAttributes(attrs);
            colorResource = ta.getResourceId(0, android.R.color.black);
            ta.recycle();
            holder.imgSilent.setColorFilter(context.getResources().getColor(colorResource));
            holder.tvRinging.setTextColor(context.getResources().getColor(colorResource));
        }

        // tvTimeTestA serves as scratch space: it receives the stored start time, which must read
        // "hour:minute" with integer parts or parseInt throws, then the 12-hour text from
        // TimeUtils, and it is hidden once tvTimeStart and tvTimeA are set.
        holder.tvTimeTestA.setText(schedule.getStartTime());
        String sTime = holder.tvTimeTestA.getText().toString();
        String tempA[] = sTime.split(":");
        int hour = Integer.parseInt(tempA[0]);
        int minute = Integer.parseInt(tempA[1]);
        String sTemp = TimeUtils.Time12HoursFormat(hour, minute);
        holder.tvTimeTestA.setText(sTemp);

        String sTime2 = holder.tvTimeTestA.getText().toString();
        // The 12-hour text is split on ':' and then on a space, so it must read like "6:05 PM";
        // with that input tempinthour is 6 and tempintMinute 5, tvTimeStart becomes "06:05" and
        // tvTimeA "PM  -".
        String tempTime[] = sTime2.split(":");
        int tempinthour = Integer.parseInt(tempTime[0]);
        String tempA2[] = tempTime[1].split(" ");
        int tempintMinute = Integer.parseInt(tempA2[0]);
        // Any suffix other than exactly "PM" takes the AM branch.
        if (tempA2[1].equals("PM")) {
            if (tempinthour < 10) {
                if (tempintMinute < 10) {
                    holder.tvTimeStart.setText("0" + String.valueOf(tempinthour) + ":0" + String.valueOf(tempintMinute));
                } else
                    holder.tvTimeStart.setText("0" + String.valueOf(tempinthour) + ":" + String.valueOf(tempintMinute));
            } else {
                if (tempintMinute < 10)
                    holder.tvTimeStart.setText(String.valueOf(tempinthour) + ":0" + String.valueOf(tempintMinute));
                else
                    holder.tvTimeStart.setText(String.valueOf(tempinthour) + ":" + String.valueOf(tempintMinute));
            }

            holder.tvTimeA.setText("PM  -");
        } else {
            if (tempinthour < 10) {
                if (tempintMinute < 10) {
                    holder.tvTimeStart.setText("0" + String.valueOf(tempinthour) + ":0" + String.valueOf(tempintMinute));
                } else
                    holder.tvTimeStart.setText("0" + String.valueOf(tempinthour) + ":" + String.valueOf(tempintMinute));
            } else {
                if (minute < 10)
                    holder.tvTimeStart.setText(String.valueOf(tempinthour) + ":0" + String.valueOf(tempintMinute));
                else
                    holder.tvTimeStart.setText(String.valueOf(tempinthour) + ":" + String.valueOf(tempintMinute));
            }
            holder.tvTimeA.setText("AM  -");
        }

        // The end time goes through the same steps with tvTimeTestB as scratch; tvTimeB gets a
        // bare "AM" or "PM" without the dash that follows the start time.
        holder.tvTimeTestB.setText(schedule.getEndTime());
        String sTimeEnd = holder.tvTimeTestB.getText().toString();
        String tempB[] = sTimeEnd.split(":");
        int hourEnd = Integer.parseInt(tempB[0]);
        int minuteEnd = Integer.parseInt(tempB[1]);
        String sTempB = TimeUtils.Time12HoursFormat(hourEnd, minuteEnd);
        holder.tvTimeTestB.setText(sTempB);

        String sTimeEnd2 = holder.tvTimeTestB.getText().toString();
        String tempTimeEnd[] = sTimeEnd2.split(":");
        int tempinthourEnd = Integer.parseInt(tempTimeEnd[0]);
        String tempB2[] = tempTimeEnd[1].split(" ");
        int tempintMinuteEnd = Integer.parseInt(tempB2[0]);
        if (tempB2[1].equals("PM")) {
            if (tempinthourEnd < 10) {
                if (tempintMinuteEnd < 10) {
                    holder.tvTimeEnd.setText("0" + String.valueOf(tempinthourEnd) + ":0" + String.valueOf(tempintMinuteEnd));
                } else
                    holder.tvTimeEnd.setText("0" + String.valueOf(tempinthourEnd) + ":" + String.valueOf(tempintMinuteEnd));
            } else {
                if (tempintMinuteEnd < 10)
                    holder.tvTimeEnd.setText(String.valueOf(tempinthourEnd) + ":0" + String.valueOf(tempintMinuteEnd));
                else
                    holder.tvTimeEnd.setText(String.valueOf(tempinthourEnd) + ":" + String.valueOf(tempintMinuteEnd));
            }
            holder.tvTimeB.setText("PM");
        } else {
            if (tempinthourEnd < 10) {
                if (tempintMinuteEnd < 10) {
                    holder.tvTimeEnd.setText("0" + String.valueOf(tempinthourEnd) + ":0" + String.valueOf(tempintMinuteEnd));
                } else
                    holder.tvTimeEnd.setText("0" + String.valueOf(tempinthourEnd) + ":" + String.valueOf(tempintMinuteEnd));
            } else {
                if (tempintMinuteEnd < 10)
                    holder.tvTimeEnd.setText(String.valueOf(tempinthourEnd) + ":0" + String.valueOf(tempintMinuteEnd));
                else
                    holder.tvTimeEnd.setText(String.valueOf(tempinthourEnd) + ":" + String.valueOf(tempintMinuteEnd));
            }
            holder.tvTimeB.setText("AM");
        }

        // Both scratch views are hidden on every bind, since they only carry intermediate text.
        holder.tvTimeTestA.setVisibility(View.GONE);
        holder.tvTimeTestB.setVisibility(View.GONE);

        // The schedule id is read at tap time through the current adapter position; the editor
        // receives it with edit set to true, and notifyDataSetChanged then rebinds every row from
        // listSchedule.
        holder.llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent1 = new Intent(context, AddSilenceScheduleActivity.class);
                intent1.putExtra("id", listSchedule.get(holder.getAdapterPosition()).getId());
                intent1.putExtra("edit", true);

                Log.v("Intent", String.valueOf(intent1));

                context.startActivity(intent1);

                notifyDataSetChanged();
            }
        });

        holder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is left to the listener, which receives only the row's position at the
                // time of the tap.
                onScheduleClickListener.onScheduleClick(context, holder.getAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        return listSchedule.size();
    }

    // 1 = active schedule, 2 = disabled schedule
    @Override
    public int getItemViewType(int position) {
        return listSchedule.get(position).getScheduleActive() ? 1 : 2;
    }


    /**
     * Holds the view lookups for one row so binding does not search the layout again; enabled and
     * disabled layouts are read with the same ids.
     */
    public class ScheduleListViewHolder extends RecyclerView.ViewHolder {

        TextView tvTimeStart, tvTimeEnd, childTextView, tvTimeA, tvTimeB, tvTimeTestA, tvTimeTestB, tvNotes, tvRinging, tvWifi;
        TextView tvAddress;
        LinearLayout llEdit, llDelete;
        RecyclerView rvSelectedDays;
        ImageView imgWifi, imgSilent;
        SwitchCompat switchOnOff;
        public RelativeLayout rlForeground;

        public ScheduleListViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTimeStart = itemView.findViewById(R.id.tvTimeStart);
            tvTimeA = itemView.findViewById(R.id.tvTimeA);
            tvTimeEnd = itemView.findViewById(R.id.tvTimeEnd);
            tvTimeB = itemView.findViewById(R.id.tvTimeB);
            tvTimeTestA = itemView.findViewById(R.id.tvTimeTestA);
            tvTimeTestB = itemView.findViewById(R.id.tvTimeTestB);
            tvNotes = itemView.findViewById(R.id.tvNotes);
            tvRinging = itemView.findViewById(R.id.tvringing);
            tvWifi = itemView.findViewById(R.id.tvwifi);
            tvAddress = itemView.findViewById(R.id.tvAddress);

            imgWifi = itemView.findViewById(R.id.imgWifi);
            imgSilent = itemView.findViewById(R.id.imgSilent);

            switchOnOff = itemView.findViewById(R.id.switchOnOff);
            rvSelectedDays = itemView.findViewById(R.id.rvSelectedDays);

            childTextView = itemView.findViewById(R.id.tvDays);

            llEdit = itemView.findViewById(R.id.llEdit);
            llDelete = itemView.findViewById(R.id.llDelete);
            rlForeground = itemView.findViewById(R.id.rlForeground);

        }
    }

    /**
     * onScheduleClick fires from the delete button with the row's current position; switchClick
     * fires on a switch tap with the schedule from the full Realm query, the position and the
     * switch's new checked state.
     */
    public interface OnScheduleClickListener {
        void onScheduleClick(Context context, int position);

        void switchClick(Schedule schedule, int position, boolean b);
    }

    /**
     * Deletes by id rather than by object: the id is read from listSchedule first, every Realm row
     * with that id is deleted inside a transaction on the default instance, which is then closed,
     * and only afterwards is the list entry removed and one removal reported for the animation;
     * position must be valid in listSchedule or get throws.
     */
    public void removeItem(final int position) {

        Realm realm = Realm.getDefaultInstance();
        long id = listSchedule.get(position).getId();
        final RealmResults<Schedule> schedule = realm.where(Schedule.class).equalTo("id", id).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                schedule.deleteAllFromRealm();
            }
        });
        realm.close();

        listSchedule.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);

    }

    /**
     * Inserts into listSchedule only and reports one insertion; nothing is written to Realm here,
     * so a schedule deleted by removeItem comes back in the list but not in storage.
     */
    public void restoreItem(Schedule schedule, int position) {
        listSchedule.add(position, schedule);
        // notify item added by position
        notifyItemInserted(position);
    }

}
