/*
 * Screen for creating or editing a silence schedule: a start and end time, the weekdays it runs
 * on, whether it silences the ringer or turns off Wi-Fi, an optional location with a range in
 * meters, and notes. onCreate applies the stored theme and opens Realm. init then wires the views,
 * loads an existing schedule when the intent carries extras, and fills in default times for a new
 * one. The check icon validates the input and, inside a Realm transaction, either creates a
 * Schedule keyed by the current millis or rewrites the one whose id came in the intent, then shows
 * how long until it starts. The location comes back from LocationPickerActivity through static
 * fields that this class and that activity both read.
 */
package com.brabebex.hushit.AddSilenceSchedule.View;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brabebex.hushit.AddSilenceSchedule.Model.ModelDays;
import com.brabebex.hushit.CheckNetWork;
import com.brabebex.hushit.Home.Adapter.ScheduleListAdapter;
import com.brabebex.hushit.Home.Models.Schedule;
import com.brabebex.hushit.R;
import com.brabebex.hushit.RecyclerTouchListener;
import com.brabebex.hushit.SelectedDay;
import com.brabebex.hushit.Utility.Constants;
import com.brabebex.hushit.Utility.DataProccessor;
import com.brabebex.hushit.Utility.TimeUtils;
import com.brabebex.hushit.WeekDaysListAdapter;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * One onClick method serves the check icon, the cross icon and the change-location row,
 * dispatching on the view id. The static fields below outlive any single instance, so their values
 * carry over between launches until reassigned.
 */
public class AddSilenceScheduleActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Starts over weekDayList in init. When an existing schedule is loaded it is replaced by an
     * adapter over previousList plus the stored active days.
     */
    WeekDaysListAdapter adapter;
    /**
     * Taken from the intent's "id" extra. Bundle.getLong gives 0 when the key is absent, and then
     * the lookup matches no schedule.
     */
    public static long id;
    Realm realm;
    TextView tvTitle;
    public TextView tvLocation;
    TextView tvRangeAddressLabel;
    LocationManager mLocationManager;
    List<Schedule> listSchedule;
    /**
     * Scratch value on the save path: the selected day's position minus today's position, before
     * it is wrapped into a day count.
     */
    int remainingDay = 0;
    /**
     * Weekday bitmask read by getNextAlarm, where bit 0 is Monday and bit 6 is Sunday. While it is
     * zero, getNextAlarm returns -1 and calculateAlarm adds no days.
     */
    int mDays = 0;
    EditText edtNotes;
    AppCompatImageView imagebtnCheck, imagebtnCross;
    SwitchCompat swthSilent, swthWiFi, switchLoc;
    TextView tvStartTimeResult, tvEndTimeResult, tvRinger, tvWiFi;
    LinearLayout llChangeLocation;
    /**
     * Request code for LocationPickerActivity, started by redirectToLocationmap. onActivityResult
     * uses it to tell that result apart from the other code.
     */
    private static Integer LOCATION_REQUEST_CODE = 1001;
    private static Integer PREV_LOCATION_REQUEST_CODE = 1002;
    /**
     * Positions (MON = 0 to SUN = 6) of the days ticked when a new schedule is saved. Rebuilt on
     * every save and stored as the schedule's active days.
     */
    RealmList<Integer> arrDaysPos;
    /**
     * The same positions as arrDaysPos, collected from previousList when an existing schedule is
     * updated.
     */
    RealmList<Integer> arrPos;
    /**
     * Short English day names of the selected days, in the same order as the position list, so
     * index k names the day at position list index k.
     */
    ArrayList<String> CurrentDay;
    TimePicker stTimePicker, etTimePicker;
    String start, end;
    /**
     * Calendars that turn "HH:mm" text into Dates. setTime replaces the whole calendar with the
     * parsed value, so start and end always share one base day and compare by time of day only.
     */
    Calendar calst, calet;
    /**
     * Hour and minute of the default end time, kept so the end picker can be set to them.
     */
    int hoursValue2, minutesValue2;
    /**
     * Compared in isInputValid. Both come from parsing "HH:mm", so 22:00 counts as after 06:00 and
     * an overnight window is rejected there.
     */
    Date startDateTime, endDateTime;
    /**
     * Chooses between the create and update paths in onClick and between the two day lists in the
     * touch handler. Being static, it is reassigned only when the launching intent has extras.
     */
    public static Boolean edit = false;
    public static String editLatt, editLngg;
    RecyclerView recyclerDays;
    /**
     * Short name of today ("MON" … "SUN"), set while the day list is scanned and joined with the
     * start time to build today's start as a Date.
     */
    String cd = null;
    String cd2 = null;
    Button btnAdd, btnGet;
    /**
     * The seven days offered for a new schedule. Taps toggle each entry's selected flag, and the
     * save path reads those flags.
     */
    private ArrayList<SelectedDay> weekDayList = new ArrayList<>();
    /**
     * Id/name pairs built from weekDayList, with the day's position as a string under "id".
     */
    ArrayList<HashMap<String, String>> alType = new ArrayList<HashMap<String, String>>();
    boolean isSilent = false;
    boolean isWifi = false;
    ScheduleListAdapter scheduleListAdapter;
    /**
     * Chosen coordinates as strings. The picker result or a loaded schedule fills them, and they
     * become empty strings when the location switch is turned off. Static, so they survive into
     * the next launch until reset in init.
     */
    public static String latt, lngg;
    String address;
    ArrayList<ModelDays> arrDaysOfActivity = new ArrayList<>();
    /**
     * Range in meters around the chosen location. 0 means no location, and the picker falls back
     * to 10 when it returns none.
     */
    static Integer activationRange = 0;
    TextView childTextView;
    /**
     * Day list used in edit mode, filled by previousDayList while a stored schedule is loaded. It
     * stays empty when no schedule matched the id.
     */
    ArrayList<SelectedDay> previousList = new ArrayList<>();
    /**
     * Becomes true once the start picker reports a change. At the default-time check in init it is
     * still false, because no user event can arrive during onCreate.
     */
    Boolean isListener = false;
    DataProccessor pref;
    AppCompatSeekBar rangeSeekBar;
    TextView tvRangeValue;
    ScheduleListAdapter.OnScheduleClickListener onScheduleClickListener;
    public static final int LOCATION_UPDATE_MIN_DISTANCE = 10;
    public static final int LOCATION_UPDATE_MIN_TIME = 5000;
    /**
     * Request code for the fine-location permission. onRequestPermissionsResult opens the map
     * picker when this request is granted.
     */
    public static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 12;
    /**
     * 24-hour "HH:mm" parser with an English locale, shared by both picker listeners. The digits
     * parse the same whatever the device language is.
     */
    SimpleDateFormat sdf;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are read before setContentView because setTheme only affects views inflated
        // after it. Setting the theme later would leave the layout in the manifest theme.
        pref = new DataProccessor(this);

        //        --------------------- Setting Themes ---------------------------------------------------
        if (pref.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("monsoon")) {
            setTheme(R.style.AppThemeBlue);
        } else if (pref.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("covid")) {
            setTheme(R.style.AppThemeCovid);
        } else if (pref.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("spring")) {
            setTheme(R.style.AppThemeSpring);
        } else if (pref.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("motivation")) {
            setTheme(R.style.AppThemeMotivation);
        }else if (pref.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("rose")) {
            setTheme(R.style.AppThemeRose);
        }else if (pref.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("halloween")) {
            setTheme(R.style.AppThemeHalloween);
        }else if (pref.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("christmas")) {
            setTheme(R.style.AppThemeSanta);
        }else if (pref.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("brown")) {
            setTheme(R.style.AppThemeBrown);
        }else {
            setTheme(R.style.AppThemeDark);
        }

        // Inflated after setTheme, so the theme attributes read later through
        // obtainStyledAttributes resolve against the chosen theme.
        setContentView(R.layout.activity_add_schedule);

        // Must be opened before init, because getDataFromPreviousActivity queries Realm during
        // init. Closed in onDestroy.
        realm = Realm.getDefaultInstance();
        init();
    }

    @Override
    protected void onDestroy() {
        // Releases the Realm instance opened in onCreate. Nothing may touch realm after this
        // point.
        realm.close();
        super.onDestroy();
    }


    /**
     * Runs once from onCreate. The order matters: the adapter is attached first, a stored schedule
     * is loaded next, and only then are the picker, switch and day listeners attached. Because of
     * that, the setChecked and setHour calls made while loading do not fire those listeners.
     */
    private void init() {
        tvLocation = findViewById(R.id.tvLocation);
        tvRangeAddressLabel = findViewById(R.id.tvRangeAddressLabel);
        edtNotes = findViewById(R.id.edtNotes);
        swthSilent = findViewById(R.id.swthSilent);
        swthWiFi = findViewById(R.id.swthWiFi);
        switchLoc = findViewById(R.id.switchLoc);
        tvTitle = findViewById(R.id.text_center_title);
        tvStartTimeResult = findViewById(R.id.tvStartTimeResult);
        tvEndTimeResult = findViewById(R.id.tvEndTimeResult);
        tvRinger = findViewById(R.id.tvRinger);
        tvWiFi = findViewById(R.id.tvWiFi);
        stTimePicker = findViewById(R.id.st_timepicker);
        etTimePicker = findViewById(R.id.et_timepicker);
        imagebtnCheck = findViewById(R.id.imagebtn_check);
        imagebtnCross = findViewById(R.id.imagebtn_cross);
        recyclerDays = findViewById(R.id.recyclerDays);
        llChangeLocation = findViewById(R.id.llChangeLocation);

        // All three clicks go to this activity's onClick, which tells them apart by view id.
        imagebtnCross.setOnClickListener(this);
        imagebtnCheck.setOnClickListener(this);
        llChangeLocation.setOnClickListener(this);

        mLocationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // mutate gives this EditText its own copy of the background drawable, so the colour filter
        // does not tint other views that share the same drawable.
        edtNotes.getBackground().mutate().setColorFilter(getResources().getColor(R.color.appbar), PorterDuff.Mode.SRC_ATOP);

//        ----------------------------------- RecyclerView ---------------------------------------
        adapter = new WeekDaysListAdapter(weekDayList, 1);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(AddSilenceScheduleActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerDays.setLayoutManager(mLayoutManager);
        recyclerDays.setAdapter(adapter);

        // Runs whenever the intent has extras, whatever the edit flag is, and loads the schedule
        // with the given id into the views.
        getDataFromPreviousActivity();

        // Read after the stored schedule has been loaded. Without extras, the static flag keeps
        // whatever value it had before.
        if (getIntent().getExtras() != null) {
            edit = getIntent().getExtras().getBoolean("edit");
        }
//     ------------------------------------- TimePicker ---------------------------------------------------
        sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        calst = Calendar.getInstance();
        calet = Calendar.getInstance();
        calst.add(Calendar.DATE, 1);
        calet.add(Calendar.DATE, 1);
        // Each start-time change is shown as 24-hour text and parsed back into startDateTime. If
        // the text from TimeUtils is not in HH:mm form, the parse fails and startDateTime keeps
        // its previous value.
        stTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                isListener = true;
                String time = TimeUtils.Time24HoursFormat(hourOfDay, minute);
                tvStartTimeResult.setText(time);
                Log.v("TAG", "stTimePicker" + tvStartTimeResult.getText().toString());

                try {
                    // Parsing yields the chosen time of day on a fixed base day, the same one the
                    // end listener uses, which is why isInputValid can compare the two directly.
                    calst.setTime(sdf.parse(time));

                    startDateTime = calst.getTime();
                    Log.v("TAG", "startTime" + startDateTime);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // Mirrors the start listener for the end time and writes endDateTime, which isInputValid
        // compares against startDateTime.
        etTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                String time = TimeUtils.Time24HoursFormat(hourOfDay, minute);
                tvEndTimeResult.setText(time);
                Log.v("TAG", "etTimePicker" + tvEndTimeResult.getText().toString());
                try {
                    calet.setTime(sdf.parse(time));
                    endDateTime = calet.getTime();
                    Log.v("TAG", "startTime" + endDateTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // Default times apply only to a new schedule. An edited one already has its stored times
        // from loading.
        if (isListener == false && edit == false) {

            SimpleDateFormat formater = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            // The current time as "HH:mm", for example "09:05", becomes the default start text.
            String currentTimes = formater.format(Calendar.getInstance().getTime());
            tvStartTimeResult.setText(currentTimes);
            Log.v("Listener", "Currentn startTime " + tvStartTimeResult);

//            get value from textView
            String timeText = tvStartTimeResult.getText().toString();
            // Splitting and rejoining drops zero padding: "09:05" becomes "9:5". The HH:mm parser
            // still reads that as 09:05, because the colon separates the fields.
            String[] Time = timeText.split(":");
            int startHour = Integer.parseInt(Time[0]);
            int startMinute = Integer.parseInt(Time[1]);
            start = startHour + ":" + startMinute;

            try {
                calst.setTime(sdf.parse(start));
                startDateTime = calst.getTime();
                Log.v("TAG", "startTime" + start);
                Log.v("TAG", "startTime" + startDateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The default end is 30 minutes after now. Example: now 23:50 gives 00:20, which
            // compares as earlier than a 23:50 start, so saving is refused until the times are
            // changed.
            Calendar now = Calendar.getInstance();
            now.add(Calendar.MINUTE, 30);
            String etime = formater.format(now.getTime());
            tvEndTimeResult.setText(etime);
            Log.v("Listener", "Current endTime " + tvEndTimeResult);
//            get value from textView
            String timeText2 = tvEndTimeResult.getText().toString();
            String[] Time2 = timeText2.split(":");
            hoursValue2 = Integer.parseInt(Time2[0]);
            minutesValue2 = Integer.parseInt(Time2[1]);
            end = hoursValue2 + ":" + minutesValue2;

            try {
                // now is reset to the parsed end time, so endDateTime sits on the same base day as
                // startDateTime.
                now.setTime(sdf.parse(end));
                endDateTime = now.getTime();
                Log.v("TAG", "endTime" + end);
                Log.v("TAG", "endTime" + endDateTime);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // setHour and setMinute only exist from API 23 on. On older devices the end picker
            // keeps its own initial value while the text shows the default end time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                etTimePicker.setHour(hoursValue2);
                etTimePicker.setMinute(minutesValue2);
                etTimePicker.setIs24HourView(false);
                Log.v("TAG", "endTimepicker " + hoursValue2 + ":" + minutesValue2);
            }

        }

        tvTitle.setText("Turn off");
        // Fills the seven days only now that the adapter exists. notifyDataSetChanged inside it
        // refreshes the list.
        prepareWeekDaysData();

//------------------ Check Week days Selected or Not-----------------------------------------------------------------------------------------------------------------------------
        recyclerDays.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerDays, new RecyclerTouchListener.ClickListener() {

            @Override
            public void onClick(View view, int position) {
                Log.v("Boolean", "Edit" + edit);

                if (edit == false) {
                    try {
                        Log.v("TAG", "weekdays" + weekDayList.size());
                        SelectedDay model = weekDayList.get(position);
                        int days_color;
                        childTextView = view.findViewById(R.id.tvDays);
                        // An unselected day turns selected. obtainStyledAttributes reads the theme
                        // colour, black is the fallback when the attribute is missing, and the
                        // array is recycled right after reading.
                        if (!model.getSelected()) {
                            int[] attribute = new int[]{
                                    R.attr.colorDaysTextSelected,
                            };
                            TypedArray typedArray = obtainStyledAttributes(attribute);
                            days_color = typedArray.getResourceId(0, android.R.color.black);

                            typedArray.recycle();
                            childTextView.setTextColor(getResources().getColor(days_color));
                            model.setSelected(true);

                        } else {
                            int[] attribute = new int[]{
                                    R.attr.colorDaysText,

                            };
                            TypedArray typedArray = obtainStyledAttributes(attribute);
                            days_color = typedArray.getResourceId(0, android.R.color.black);
                            typedArray.recycle();
                            childTextView.setTextColor(getResources().getColor(days_color));


                            model.setSelected(false);

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } else {
                    // In edit mode previousList has entries only if the stored schedule was found.
                    // Otherwise the lookup throws and the catch below absorbs it.
                    try {
                        Log.v("TAG", "previousdays" + previousList.size());
                        SelectedDay model = previousList.get(position);
                        int days_color;
                        childTextView = view.findViewById(R.id.tvDays);
                        if (!model.getSelected()) {
                            int[] attribute = new int[]{
                                    R.attr.colorDaysTextSelected,
                            };
                            TypedArray typedArray = obtainStyledAttributes(attribute);
                            days_color = typedArray.getResourceId(0, android.R.color.black);

                            typedArray.recycle();
                            childTextView.setTextColor(getResources().getColor(days_color));
                            model.setSelected(true);

                        } else {
                            int[] attribute = new int[]{
                                    R.attr.colorDaysText,

                            };
                            TypedArray typedArray = obtainStyledAttributes(attribute);
                            days_color = typedArray.getResourceId(0, android.R.color.black);
                            typedArray.recycle();
                            childTextView.setTextColor(getResources().getColor(days_color));


                            model.setSelected(false);

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        }));

        // Week Day List
        String days[];
        DateFormatSymbols dfs = new DateFormatSymbols();
        days = dfs.getWeekdays();
        for (int i = 1; i < days.length; i++) {
            ModelDays datum = new ModelDays();
            SelectedDay selectedDay = new SelectedDay();
            selectedDay.setSelected(false);
            selectedDay.setDay(days[i]);
            selectedDay.setPosition(i);
        }

        // Records the ringer choice and recolours the Ringer label: the active colour when on, the
        // normal label colour when off. Saving reads the switch itself.
        swthSilent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSilent = isChecked;
                if (isSilent) {
                    int silent_color;
                    int[] attribute = new int[]{
                            R.attr.colorActive,
                    };
                    TypedArray typedArray = obtainStyledAttributes(attribute);
                    silent_color = typedArray.getResourceId(0, android.R.color.black);
                    typedArray.recycle();
                    tvRinger.setTextColor(getResources().getColor(silent_color));
                } else {
                    int silent_colorText;
                    int[] attribute = new int[]{
                            R.attr.colorAddRingerWifiTextColor,
                    };
                    TypedArray typedArray = obtainStyledAttributes(attribute);
                    silent_colorText = typedArray.getResourceId(0, android.R.color.black);
                    typedArray.recycle();
                    tvRinger.setTextColor(getResources().getColor(silent_colorText));

                }

            }
        });

        // Same as the ringer switch, for Wi-Fi and its label.
        swthWiFi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                isWifi = isChecked;
                if (isWifi) {
                    int wifi_color;
                    int[] attribute = new int[]{
                            R.attr.colorActive,
                    };
                    TypedArray typedArray = obtainStyledAttributes(attribute);
                    wifi_color = typedArray.getResourceId(0, android.R.color.black);
                    typedArray.recycle();
                    tvWiFi.setTextColor(getResources().getColor(wifi_color));
                } else {
                    int wifi_colorText;
                    int[] attribute = new int[]{
                            R.attr.colorAddRingerWifiTextColor,
                    };
                    TypedArray typedArray = obtainStyledAttributes(attribute);
                    wifi_colorText = typedArray.getResourceId(0, android.R.color.black);
                    typedArray.recycle();
                    tvWiFi.setTextColor(getResources().getColor(wifi_colorText));

                }
            }
        });
//       ---------------- Swh Location ------------------------------------------------------
        switchLoc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // In both modes, switching on with a network fetches a location, and switching off
                // clears coordinates, range and the address texts.
                if (edit == false) {
                    if (isChecked) {
                        // Without a connection only a toast appears. The switch stays on while the
                        // location row and label stay as they were.
                        if (CheckNetWork.CheckNetWork(AddSilenceScheduleActivity.this)) {
                            getCurrentLocation();
                            llChangeLocation.setVisibility(View.VISIBLE);
                            tvRangeAddressLabel.setVisibility(View.VISIBLE);
                            Log.v("isChecked", "latt " + latt + "lngg " + lngg);
                        } else {
                            Toast.makeText(AddSilenceScheduleActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        llChangeLocation.setVisibility(View.GONE);
                        tvRangeAddressLabel.setVisibility(View.GONE);
                        tvLocation.setText("");
                        tvRangeAddressLabel.setText("");
                        // Coordinates become empty strings rather than null, so the save path's
                        // null check passes and empty values are written.
                        latt = "";
                        lngg = "";
                        activationRange = 0;

                    }
                } else {
                    if (isChecked) {
                        if (CheckNetWork.CheckNetWork(AddSilenceScheduleActivity.this)) {
                            getCurrentLocation();
                            llChangeLocation.setVisibility(View.VISIBLE);
                            tvRangeAddressLabel.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(AddSilenceScheduleActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        llChangeLocation.setVisibility(View.GONE);
                        tvRangeAddressLabel.setVisibility(View.GONE);
                        tvLocation.setText("");
                        tvRangeAddressLabel.setText("");
                        latt = "";
                        lngg = "";
                        activationRange = 0;

                    }
                }
            }
        });
        // Catches up on the state set during loading, when switchLoc may have been checked before
        // its listener existed. The off branch also clears static values left over from an earlier
        // launch.
        if (switchLoc.isChecked()) {

            llChangeLocation.setVisibility(View.VISIBLE);
            tvRangeAddressLabel.setVisibility(View.VISIBLE);
        } else {
            llChangeLocation.setVisibility(View.GONE);
            tvRangeAddressLabel.setVisibility(View.GONE);
            latt = "";
            lngg = "";
            activationRange = 0;


        }
    }

    /**
     * Looks up the schedule whose id came in the intent and copies its address, range,
     * coordinates, notes, times, days and toggles into the screen. It runs before the listeners
     * are attached, so every setChecked and setHour here leaves them silent, and colours are set
     * by hand instead.
     */
    private void getDataFromPreviousActivity() {
        if (getIntent().getExtras() != null) {
            // Stored as a static field, so other code can read the id of the schedule being
            // edited.
            id = getIntent().getExtras().getLong("id");
            RealmResults<Schedule> schedules = realm.where(Schedule.class)
                    .equalTo("id", id)
                    .findAll();
            String check = schedules.asJSON();
            Gson gson = new Gson();
            List<Schedule> scheduleArrayList = gson.fromJson(check, new TypeToken<List<Schedule>>() {
            }.getType());

            for (int i = 0; i < schedules.size(); i++) {

//                    --------------------------- Address / Location ---------------------
                if (schedules.get(i).getActivationRange() != null && schedules.get(i).getActivationRange() > 0) {
                    tvRangeAddressLabel.setText(Constants.WITHIN + schedules.get(i).getActivationRange().toString() + Constants.METERS_OF + schedules.get(i).getAddress());
                    tvLocation.setText(schedules.get(i).getAddress());
                } else {
                    tvRangeAddressLabel.setText(Constants.WITHIN_TEN + Constants.METERS_OF + schedules.get(i).getAddress());
                    tvLocation.setText(schedules.get(i).getAddress());
                }

                // Coordinates are copied as stored, which may be null or empty when the schedule
                // has no location.
                latt = schedules.get(i).getLattitude();
                lngg = schedules.get(i).getLongitude();
                // The location switch turns on only when an address was stored. An empty address
                // leaves it off, and init then hides the location row.
                if (!tvLocation.getText().toString().equalsIgnoreCase("")) {
                    switchLoc.setChecked(true);
                }
//                    -------------------------- Range -----------------------------------
                activationRange = schedules.get(i).getActivationRange();


                edtNotes.setText(schedules.get(i).getNotes());

//------------------- Starttime Piker -------------------------------------------------------
                tvStartTimeResult.setText(schedules.get(i).getStartTime());
//            get value from textView
                String timeText = tvStartTimeResult.getText().toString();
                // The stored start time must be "hour:minute". Example: "14:30" gives 14 and 30
                // for the picker and the parse below.
                String[] Time = timeText.split(":");
                int startHour = Integer.parseInt(Time[0]);
                int startMinute = Integer.parseInt(Time[1]);

                // Pickers are set only on API 23 and above, where these setters exist. They are
                // shown in 12-hour mode while the text stays 24-hour.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    stTimePicker.setHour(startHour);
                    stTimePicker.setMinute(startMinute);
                    stTimePicker.setIs24HourView(false);
                }

                // The stored start is parsed onto the shared base day, so startDateTime can be
                // compared against endDateTime in isInputValid.
                sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                calst = Calendar.getInstance();
                calet = Calendar.getInstance();
                calst.add(Calendar.DATE, 1);
                calet.add(Calendar.DATE, 1);
                start = startHour + ":" + startMinute;

                try {
                    calst.setTime(sdf.parse(start));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                startDateTime = calst.getTime();
                Log.v("TAG", "startTime" + start);
                Log.v("TAG", "startTime" + startDateTime);

//----------------------- EndTime Piker ------------------------------------------------
                tvEndTimeResult.setText(schedules.get(i).getEndTime());
//            get value from textView
                String timeText2 = tvEndTimeResult.getText().toString();
                String[] Time2 = timeText2.split(":");
                int endHour = Integer.parseInt(Time2[0]);
                int endMinute = Integer.parseInt(Time2[1]);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    etTimePicker.setHour(endHour);
                    etTimePicker.setMinute(endMinute);
                    etTimePicker.setIs24HourView(false);
                }
                end = endHour + ":" + endMinute;
                try {
                    calet.setTime(sdf.parse(end));
                    endDateTime = calet.getTime();
                    Log.v("TAG", "endTime" + endDateTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

//-------------------------- Days RecyclerView -------------------------------------------------------

                SelectedDay previousModel = new SelectedDay();

                // Appends the seven days to previousList. The new adapter receives that list
                // together with the stored day positions.
                previousDayList();
                RealmList<Integer> tempActiveDays = schedules.get(i).getArrActiveDays();
                adapter = new WeekDaysListAdapter(AddSilenceScheduleActivity.this, previousList, tempActiveDays, 1);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(AddSilenceScheduleActivity.this, LinearLayoutManager.HORIZONTAL, false);
                recyclerDays.setLayoutManager(mLayoutManager);
                recyclerDays.setAdapter(adapter);

//------------------- Silent/Wifi Check ----------------------------------------------------------------
                if (schedules.get(i).getTurnOnSilent()) {
                    int silent_color;
                    int[] attribute = new int[]{
                            R.attr.colorActive,
                    };
                    TypedArray typedArray = obtainStyledAttributes(attribute);
                    silent_color = typedArray.getResourceId(0, android.R.color.black);
                    typedArray.recycle();
                    tvRinger.setTextColor(getResources().getColor(silent_color));
                    swthSilent.setChecked(true);
                }

                // Wi-Fi counterpart of the ringer restore above.
                if (schedules.get(i).getTurnOnWifi()) {
                    int wifi_color;
                    int[] attribute = new int[]{
                            R.attr.colorActive,
                    };
                    TypedArray typedArray = obtainStyledAttributes(attribute);
                    wifi_color = typedArray.getResourceId(0, android.R.color.black);
                    typedArray.recycle();
                    tvWiFi.setTextColor(getResources().getColor(wifi_color));
                    swthWiFi.setChecked(true);

                }

            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llChangeLocation:
                redirectToLocationmap();
                break;

            case R.id.imagebtn_check:
                // Create path. A new Schedule row is written only after validation passes and at
                // least one day is ticked.
                if (edit == false) {

                    if (isInputValid()) {
                        // The check icon is disabled for two seconds, so a quick second tap cannot
                        // start another save. Each save gets a fresh primary key from the clock
                        // and would add another row.
                        imagebtnCheck.setEnabled(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                imagebtnCheck.setEnabled(true);
                            }
                        }, 2000);

                        // executeTransaction runs this block on the calling thread and commits
                        // when it returns. Since exceptions are caught inside the block, the
                        // commit still happens after an error.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                try {
                                    // Fresh lists on every save, so repeated attempts do not pile
                                    // up positions from earlier taps.
                                    arrDaysPos = new RealmList<Integer>();
                                    CurrentDay = new ArrayList<>();

//                        Current DAY
                                    SimpleDateFormat sdfs = new SimpleDateFormat("EEE", Locale.ENGLISH);
                                    // English short names, as the day list holds "MON" … "SUN",
                                    // whatever the phone's language.
                                    String inputDateStr = sdfs.format(new Date());
                                    int today = -1;
                                    Log.v("Today", inputDateStr);

                                    // Now and the target start are both written or parsed with
                                    // this weekday-plus-clock pattern. Their difference therefore
                                    // covers weekday and time. The hour and minute parts are then
                                    // cut to within a day, and the whole days come from positions
                                    // instead.
                                    SimpleDateFormat sdf = new SimpleDateFormat("EEE HH:mm", Locale.ENGLISH);
                                    String startTime = tvStartTimeResult.getText().toString();
                                    String endTime = tvEndTimeResult.getText().toString();
                                    Date now10 = Calendar.getInstance().getTime();
                                    String d = sdf.format(now10);
                                    Log.v("cd", startDateTime + " " + d);

                                    // A single pass over MON to SUN collects the ticked positions
                                    // and names in week order and finds today's position by
                                    // matching the English short name, case-insensitively.
                                    if (weekDayList != null && weekDayList.size() > 0) {
                                        today = -1;
                                        for (int i = 0; i < weekDayList.size(); i++) {
                                            if (weekDayList.get(i).getSelected()) {
                                                arrDaysPos.add(weekDayList.get(i).getPosition());
                                                CurrentDay.add(weekDayList.get(i).getDay());
                                            }
                                            if (inputDateStr.equalsIgnoreCase(weekDayList.get(i).getDay())) {
                                                today = weekDayList.get(i).getPosition();
                                                cd = weekDayList.get(i).getDay();
                                                Log.v("cd", String.valueOf(cd));
                                            }
                                        }
                                    }

                                    Date Date1 = null;
                                    Date now1 = null;
                                    long diffss = 0;
                                    if (arrDaysPos.size() > 0) {
                                        // The next selected day after today, or else the week's
                                        // first one.
                                        int next = 0;
                                        for (int i = arrDaysPos.size() - 1; i >= 0; i--) {
                                            if (arrDaysPos.get(i) > today) {
                                                next = i;
                                            }
                                        }

                                        // now1 is rebuilt from its own formatted text, which drops
                                        // the seconds and matches how Date1 is parsed, so the two
                                        // subtract cleanly.
                                        now1 = sdf.parse(d);
                                        Log.v("Date1", "" + now1);

                                        // Clock-only Dates with seconds dropped, so
                                        // isTimeBetweenTwoTime and the before/after tests compare
                                        // times of day only.
                                        DateFormat df = new SimpleDateFormat("HH:mm");
                                        Date Ct = df.parse(df.format(now10));
                                        Date st = df.parse(startTime);
                                        Date et = df.parse(endTime);
                                        Log.v("TIME", "ct:" + Ct + " st: et:" + et);

                                        if (isTimeBetweenTwoTime(st, et, Ct) == true) {
                                            // Being inside the window counts as active only when
                                            // today is one of the selected days. Otherwise the
                                            // wait until the next selected day is shown.
                                            if (arrDaysPos.contains(today)) {
                                                Toast.makeText(AddSilenceScheduleActivity.this, "Schedule added successfully and it is active", Toast.LENGTH_SHORT).show();

                                            } else {

                                                Date1 = sdf.parse(CurrentDay.get(next) + " " + startTime);
                                                Log.v("Date2", "START TIME" + Date1);
                                                diffss = Date1.getTime() - now1.getTime();

//                                                START DAY
                                                remainingDay = arrDaysPos.get(next);
                                                // Positions run MON = 0 to SUN = 6. Example: today
                                                // FRI (4) with MON and SAT selected counts to SAT:
                                                // 5 - 4 = 1 day.
                                                remainingDay = remainingDay - today;
                                                Log.v("Days", "REMAINING DAY" + remainingDay);
                                                int actual = 0;
                                                if (remainingDay <= 0) {
                                                    actual = remainingDay + 7;
                                                } else {
                                                    actual = remainingDay;
                                                }
                                                Log.v("Days", "COUNT DAY" + actual);
                                                // A start earlier in the day than now comes a day
                                                // sooner, as the hours below wrap past it.
                                                if (st.before(Ct)) {
                                                    actual = actual - 1;
                                                }

                                                // Java's % keeps the sign of the dividend, so a
                                                // negative gap gives negative parts. Example: diffss
                                                // of -90 minutes gives hours -1, then 23, and
                                                // minutes -30. The fix-up below turns that into 22
                                                // hours 30 minutes, which is 24 hours minus 1.5
                                                // hours.
                                                long diffHours = diffss / (60 * 60 * 1000) % 24;
                                                long diffMinutes = diffss / (60 * 1000) % 60;

                                                if (diffHours < 0) {
                                                    diffHours += 24;
                                                }
                                                if (diffMinutes < 0) {
                                                    // The borrowed hour comes from flooring diffHours
                                                    // + minutes / 60, e.g. 23 + (-0.5) gives 22, and 0
                                                    // + (-0.5) wraps to 23.
                                                    float temp = (diffMinutes) / (float) 60;
                                                    diffMinutes = diffMinutes + 60;
                                                    diffHours = ((int) Math.floor(diffHours + temp) + 24) % 24;
                                                }

                                                // Toast wording: zero hours drops the hours, zero
                                                // minutes drops the minutes, otherwise both are
                                                // shown.
                                                if (diffHours == 0) {
                                                    Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + actual + " Days " + diffMinutes + " minutes", Toast.LENGTH_SHORT).show();
                                                } else if (diffMinutes == 0) {

                                                    Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + actual + " Days " + diffHours + " hours ", Toast.LENGTH_SHORT).show();
                                                } else {

                                                    Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + actual + " Days " + diffHours + " hours " + diffMinutes + " minutes", Toast.LENGTH_SHORT).show();
                                                }


                                            }
                                        } else if (st.after(Ct) && arrDaysPos.contains(today)) {

                                            // The start is later today, a selected day, so the wait
                                            // is the plain difference between today's start and
                                            // now. Example: now 10:00 and start 14:30 give 4 hours
                                            // 30 minutes.
                                            Date1 = sdf.parse(cd + " " + startTime);
                                            Log.v("Date2", "START TIME" + Date1);
                                            diffss = Date1.getTime() - now1.getTime();

                                        // The hours are not taken modulo 24, because the start
                                        // lies later on the same day. Minutes are the remainder,
                                        // e.g. 270 minutes gives 4 hours and 30 minutes.
                                        long diffHours1 = diffss / (60 * 60 * 1000);
                                        long diffMinute = diffss / (60 * 1000) % 60;
                                        Log.d("Time1", diffHours1 + " " + diffMinute);
                                        if (diffHours1 == 0) {
                                            Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + diffMinute + " minutes", Toast.LENGTH_SHORT).show();
                                        } else if (diffMinute == 0) {

                                            Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + diffHours1 + " hours ", Toast.LENGTH_SHORT).show();
                                        } else {

                                            Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + diffHours1 + " hours " + diffMinute + " minutes", Toast.LENGTH_SHORT).show();
                                        }
                                        Log.d("Time1", diffHours1 + " " + diffMinute);

                                        } else {

                                            // The start has already passed today, or today is not
                                            // selected, so the wait is measured to the next
                                            // selected day's start. The clock part is wrapped into
                                            // 0–23 hours.
                                            Date1 = sdf.parse(CurrentDay.get(next) + " " + startTime);
                                            Log.v("Date2", "START TIME1 " + Date1);
                                            diffss = Date1.getTime() - now1.getTime();
                                            remainingDay = arrDaysPos.get(next);
                                            Log.v("Days", "REMAINING DAY " + remainingDay + "TODAY " + today);
                                            remainingDay = remainingDay - today;
                                            Log.v("Days", "REMAINING DAY1" + remainingDay);
                                            int actual = 0;
                                            if (remainingDay <= 0) {
                                                actual = remainingDay + 7;
                                            } else {

                                                actual = remainingDay;
                                            }
                                            Log.v("Days", "COUNT DAY" + actual);
                                            // A start earlier in the day than now comes a day
                                            // sooner, as the hours wrap past it. Example: today MON
                                            // with only MON selected, start 09:00, now 10:00.
                                            // remainingDay is 0, actual becomes 7, and diffss of -1
                                            // hour wraps to 23 hours. Dropping to 6 days gives
                                            // "6 Days 23 hours", the distance to next Monday 09:00.
                                            if (st.before(Ct)) {
                                                actual = actual - 1;
                                            }
                                            // Same wrap of the clock part into 0 to 23 hours and 0
                                            // to 59 minutes as in the in-window branch above.
                                            long diffHours = diffss / (60 * 60 * 1000) % 24;
                                            long diffMinutes = diffss / (60 * 1000) % 60;

                                            if (diffHours < 0) {
                                                diffHours += 24;
                                            }
                                            if (diffMinutes < 0) {
                                                float temp = (diffMinutes) / (float) 60;
                                                diffMinutes = diffMinutes + 60;
                                                diffHours = ((int) Math.floor(diffHours + temp) + 24) % 24;
                                            }

                                            if (diffHours == 0) {
                                                Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + actual + " Days " + diffMinutes + " minutes", Toast.LENGTH_SHORT).show();
                                            } else if (diffMinutes == 0) {

                                                Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + actual + " Days " + diffHours + " hours ", Toast.LENGTH_SHORT).show();
                                            } else {

                                                Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + actual + " Days " + diffHours + " hours " + diffMinutes + " minutes", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    } else {
                                        // With no day ticked, nothing is computed, and the block
                                        // below also skips creating a row.
                                        Toast.makeText(AddSilenceScheduleActivity.this, "Please select active Days", Toast.LENGTH_SHORT).show();
                                    }
                                    Log.v("arrDaysPos", "Size " + arrDaysPos.size());

                                    if (arrDaysPos.size() > 0) {

                                        // The current millis serve as the primary key. The new row
                                        // starts with scheduleActive true and active false.
                                        // redirectToLocationmap reads the active flag together
                                        // with the Wi-Fi flag.
                                        Schedule schedule = realm.createObject(Schedule.class, System.currentTimeMillis());
                                        schedule.setScheduleActive(true);
                                        schedule.setActive(false);
                                        schedule.setStartTime(tvStartTimeResult.getText().toString());
                                        schedule.setEndTime(tvEndTimeResult.getText().toString());
                                        // Stores positions 0 to 6 (MON to SUN), in the order the
                                        // days were ticked through the week.
                                        schedule.setArrActiveDays(arrDaysPos);
                                        schedule.setAddress(tvLocation.getText().toString());
                                        // The coordinates are left unset only when both static
                                        // fields are still null, as when no location was ever
                                        // chosen during this process.
                                        if (latt != null && lngg != null) {
                                            schedule.setLattitude(latt);
                                            schedule.setLongitude(lngg);
                                        }

                                        // Zero when no location was chosen or the switch was
                                        // turned off.
                                        schedule.setActivationRange(activationRange);
                                        schedule.setTurnOnSilent(swthSilent.isChecked());
                                        schedule.setTurnOnWifi(swthWiFi.isChecked());
                                        schedule.setNotes(edtNotes.getText().toString());

                                        Log.v("Schedule", "AddList " + schedule);

                                       // finish only asks for the activity to close. The
                                       // transaction still commits when execute returns.
                                       finish();
                                    } else {
                                        Toast.makeText(AddSilenceScheduleActivity.this, "Please select active Days", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception ex) {
                                    Toast.makeText(AddSilenceScheduleActivity.this, "Error while adding schedule.", Toast.LENGTH_SHORT).show();

                                    ex.printStackTrace();
                                    Log.v("arrDaysPos", "Size " + ex);
                                }

                            }
                        });
                    }
                } else {
                    // Update path. The id is read again from the intent, and every matching row is
                    // rewritten inside one transaction.
                    if (isInputValid()) {
                        long tempId = getIntent().getExtras().getLong("id");
                        // Live results. Setters called on them inside the transaction change the
                        // stored rows directly.
                        RealmResults<Schedule> schedules = realm.where(Schedule.class).equalTo("id", tempId).findAll();
                        realm.executeTransaction(new Realm.Transaction() {

                            @Override
                            public void execute(Realm realm) {
                                try {
                                    // Positions and names are rebuilt from previousList, the list
                                    // the edit-mode taps change.
                                    arrPos = new RealmList<>();
                                    CurrentDay = new ArrayList<>();
                                    Date Date1 = null;
                                    Date Date2 = null;
                                    Date now = null;
                                    long diffs = 0;
                                    long diff1 = 0;
                                    long diffs1 = 0;
                                    // TODAY DAY
                                    SimpleDateFormat sdf = new SimpleDateFormat("EEE", Locale.ENGLISH);
                                    String dayss = sdf.format(new Date());
                                    int today = -1;
                                    Log.v("Today", dayss);
                                    SimpleDateFormat sdfs = new SimpleDateFormat("EEE HH:mm", Locale.ENGLISH);
                                    String startTime = tvStartTimeResult.getText().toString();
                                    String endTime = tvEndTimeResult.getText().toString();
                                    Log.v("Time", "ENDTIME" + endTime);

                                    Date temp = Calendar.getInstance().getTime();
                                    String d = sdfs.format(temp);

                                    // Ticks are read from previousList, but names come from
                                    // weekDayList at the same index. Both lists hold MON to SUN in
                                    // the same order, so the two lookups agree.
                                    if (previousList != null && previousList.size() > 0) {
                                        today = -1;
                                        for (int i = 0; i < previousList.size(); i++) {
                                            if (previousList.get(i).getSelected()) {
                                                arrPos.add(previousList.get(i).getPosition());
                                                CurrentDay.add(weekDayList.get(i).getDay());
                                            }
                                            if (dayss.equalsIgnoreCase(previousList.get(i).getDay())) {
                                                today = previousList.get(i).getPosition();
                                                cd = weekDayList.get(i).getDay();
                                            }
                                        }
                                    }

                                    // diffs1 is the gap between now and today's start when today
                                    // is ticked, otherwise the gap to the first ticked day's
                                    // start.
                                    if (arrPos.size() > 0) {

                                        DateFormat dfs = new SimpleDateFormat("HH:mm");
                                        // The parsed value is discarded. An unparsable end time
                                        // throws here and jumps to the catch, so nothing is
                                        // updated.
                                        dfs.parse(endTime);

                                        if (arrPos.contains(today)) {

                                            now = sdfs.parse(d);
                                            Date1 = sdfs.parse(cd + " " + startTime);
                                            // Math.abs drops the sign. Example: now 10:00 with a
                                            // start of 09:00 gives the same 1 hour as a start of
                                            // 11:00, so later code checks Date1.before(now) to
                                            // know which side of now the start is on.
                                            diff1 = now.getTime() - Date1.getTime();
                                            diffs1 = Math.abs(diff1);

                                        } else {

                                            now = sdfs.parse(d);
                                            Date2 = sdfs.parse(CurrentDay.get(0) + " " + startTime);
                                            diffs = now.getTime() - Date2.getTime();
                                            diffs1 = Math.abs(diffs);

                                        }
                                    } else {
                                        Toast.makeText(AddSilenceScheduleActivity.this, "Please select active Days", Toast.LENGTH_SHORT).show();
                                    }
                                    // Only rows with scheduleActive set get a countdown message.
                                    // Other rows just get a plain confirmation.
                                    for (int i = 0; i < schedules.size(); i++) {
                                        if (schedules.get(i).getScheduleActive()) {
                                            // Ends as the first ticked position, the earliest
                                            // ticked day in the week, or 0 when none is ticked.
                                            int firstDay = 0;
                                            for (int j = 0; j < arrPos.size(); j++) {
                                                firstDay = arrPos.get(0);
                                            }
                                            if (arrPos.contains(today)) {
                                                if (Date1.before(now)) {
                                                    // The end time is placed on today's weekday, so this
                                                    // tests whether now falls inside today's window.
                                                    if (isTimeBetweenTwoTime(Date1, sdfs.parse(cd + " " + endTime), now)) {
                                                        Toast.makeText(AddSilenceScheduleActivity.this, "Schedule updated successfully and it is active", Toast.LENGTH_SHORT).show();

                                                    } else {

                                                        // The start has already passed today, so the wait
                                                        // runs to the same start tomorrow. Example: start
                                                        // 09:00, now 10:15, a gap of 75 minutes, gives 23 −
                                                        // 1 = 22 hours and 60 − 15 = 45 minutes.
                                                        long diffHours = diffs1 / (60 * 60 * 1000);

                                                        long needHours = 23 - diffHours;
                                                        long needMinutes = 60 - (diffs1 / (60 * 1000) % 60);
                                                        Log.d("Time1", needHours + " " + needMinutes);
                                                        if (needHours == 0) {
                                                            Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + needMinutes + " minutes", Toast.LENGTH_SHORT).show();
                                                        } else if (needMinutes == 0) {

                                                            Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + needHours + " hours ", Toast.LENGTH_SHORT).show();
                                                        } else {

                                                            Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + needHours + " hours " + needMinutes + " minutes", Toast.LENGTH_SHORT).show();
                                                        }
                                                        Log.d("Time1", needHours + " " + needMinutes);

                                                    }


                                                } else {
                                                    // The start is still ahead today, so the absolute
                                                    // gap is the wait. Example: now 08:00, start 09:30
                                                    // gives 1 hour 30 minutes.
                                                    long diffHours = diffs1 / (60 * 60 * 1000);
                                                    long diffMinutes = diffs1 / (60 * 1000) % 60;
                                                    if (diffHours == 0) {
                                                        Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + diffMinutes + " minutes", Toast.LENGTH_SHORT).show();
                                                    } else if (diffMinutes == 0) {

                                                        Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + diffHours + " hours ", Toast.LENGTH_SHORT).show();
                                                    } else {

                                                        Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + diffHours + " hours " + diffMinutes + " minutes", Toast.LENGTH_SHORT).show();
                                                    }

                                                    Log.d("Time1", diffHours + " " + diffMinutes);

                                                }
                                            } else {
                                                int actual = 0;

                                                // Days from today to the first ticked day. Example:
                                                // today THU (3) with MON (0) ticked gives −3, which
                                                // becomes 4 after adding 7.
                                                actual = firstDay - today;
                                                if (actual < 0) {
                                                    actual = actual + 7;
                                                    Log.v("Days1", "remainingDays" + actual);
                                                    // diffs is now minus the start on the first ticked
                                                    // day's weekday. Its whole days, its hours modulo 24
                                                    // and its minutes modulo 60 feed the message.
                                                    long diffDays = diffs / (24 * 60 * 60 * 1000);
                                                    long diffHours = diffs / (60 * 60 * 1000) % 24;
                                                    long diffMinutes = diffs / (60 * 1000) % 60;

                                                    if (diffHours < 0) {
                                                        diffHours += 24;
                                                    }
                                                    // Borrows an hour for negative minutes by flooring
                                                    // hours plus minutes/60 and wrapping into 0 to 23,
                                                    // as in the create path.
                                                    if (diffMinutes < 0) {
                                                        float temp1 = (diffMinutes) / (float) 60;
                                                        diffMinutes = diffMinutes + 60;
                                                        diffHours = ((int) Math.floor(diffHours + temp1) + 24) % 24;
                                                    }

                                                    if (diffHours == 0) {
                                                        Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + diffDays + " Days " + diffMinutes + " minutes", Toast.LENGTH_SHORT).show();
                                                    } else if (diffMinutes == 0) {

                                                        Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + diffDays + " Days " + diffHours + " hours ", Toast.LENGTH_SHORT).show();
                                                    } else {

                                                        Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + diffDays + " Days " + diffHours + " hours " + diffMinutes + " minutes", Toast.LENGTH_SHORT).show();
                                                    }

                                                } else {
                                                    Log.v("Days2", "remainingDays" + actual);

                                                    long diffHours = diffs / (60 * 60 * 1000) % 24;
                                                    long diffMinutes = diffs / (60 * 1000) % 60;

                                                    if (diffHours < 0) {
                                                        diffHours += 24;
                                                    }
                                                    if (diffMinutes < 0) {
                                                        float temp1 = (diffMinutes) / (float) 60;
                                                        diffMinutes = diffMinutes + 60;
                                                        diffHours = ((int) Math.floor(diffHours + temp1) + 24) % 24;
                                                    }

                                                    if (diffHours == 0) {
                                                        Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + actual + " Days " + diffMinutes + " minutes", Toast.LENGTH_SHORT).show();
                                                    } else if (diffMinutes == 0) {

                                                        Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + actual + " Days " + diffHours + " hours ", Toast.LENGTH_SHORT).show();
                                                    } else {

                                                        Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + actual + " Days " + diffHours + " hours " + diffMinutes + " minutes", Toast.LENGTH_SHORT).show();
                                                    }

                                                }

                                            }
                                        } else {
                                            Toast.makeText(AddSilenceScheduleActivity.this, "Schedule updated successfully", Toast.LENGTH_SHORT).show();
                                        }


                                    }

                                    // Rows are written only when a day is ticked. Both status
                                    // flags are set to their own current values, so editing leaves
                                    // the active state unchanged.
                                    if (arrPos.size() > 0) {
                                        for (int i = 0; i < schedules.size(); i++) {
                                            schedules.get(i).setScheduleActive(schedules.get(i).getScheduleActive());
                                            schedules.get(i).setActive(schedules.get(i).getActive());
                                            schedules.get(i).setStartTime(tvStartTimeResult.getText().toString());
                                            schedules.get(i).setEndTime(tvEndTimeResult.getText().toString());
                                            schedules.get(i).setArrActiveDays(arrPos);
                                            schedules.get(i).setAddress(tvLocation.getText().toString());
                                            // The coordinates are written even when null or empty,
                                            // which clears a location the user switched off.
                                            schedules.get(i).setLattitude(latt);
                                            schedules.get(i).setLongitude(lngg);
                                            Log.v("activationRangeA", "range" + activationRange);
                                            Log.v("activationRangeB", "range" + schedules.get(i).getActivationRange());
                                            schedules.get(i).setActivationRange(activationRange);
                                            schedules.get(i).setTurnOnSilent(swthSilent.isChecked());
                                            schedules.get(i).setTurnOnWifi(swthWiFi.isChecked());
                                            schedules.get(i).setNotes(edtNotes.getText().toString());
                                            Log.v("Schedule", "EditList " + schedules);

                                           finish();
                                        }
                                    } else {
                                        Toast.makeText(AddSilenceScheduleActivity.this, "Please select active Days", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception ex) {
                                    Toast.makeText(AddSilenceScheduleActivity.this, "Error while updating schedule.", Toast.LENGTH_SHORT).show();

                                    ex.printStackTrace();
                                }
                            }
                        });
                    }

                }
                break;

            case R.id.imagebtn_cross:
                // The cross leaves without saving. The screen's fields are not written anywhere.
                onBackPressed();
                break;
        }
    }

    /**
     * Loads every schedule and copies it into plain objects detached from Realm by serialising the
     * results to JSON and reading them back with Gson.
     */
    private void getScheduleList() {
        RealmResults<Schedule> schedules = realm.where(Schedule.class).findAll();
        Log.v("SCHEDULE JSON", schedules.asJSON());
        String check = schedules.asJSON();

        Gson gson = new Gson();
        listSchedule = gson.fromJson(check, new TypeToken<List<Schedule>>() {
        }.getType());

    }


    /**
     * Each check that fails shows its own toast and returns false. Example: 22:00 to 06:00 fails
     * the after test because both times sit on one base day, and 09:00 to 09:00 fails the equality
     * test. Any exception, such as a missing start or end Date, returns false without a toast.
     */
    private boolean isInputValid() {
        try {
            if (!swthSilent.isChecked() && !swthWiFi.isChecked()) {

                Toast.makeText(this, "Select any one from Ringer or Wifi", Toast.LENGTH_SHORT).show();
                return false;
            }


            if (tvStartTimeResult.getText().toString().equals("")) {
                Toast.makeText(this, "Please select start time", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (tvEndTimeResult.getText().toString().equals("")) {
                Toast.makeText(this, "Please select end time", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (startDateTime.after(endDateTime)) {
                Log.v("TAG", "DateTime " + startDateTime + " " + endDateTime);
                Toast.makeText(AddSilenceScheduleActivity.this, "End time can not be before Start time", Toast.LENGTH_SHORT).show();

                return false;
            }
            if (startDateTime.equals(endDateTime)) {
                Toast.makeText(AddSilenceScheduleActivity.this, "Start time and End time can not be equal", Toast.LENGTH_SHORT).show();

                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from LocationPickerActivity. data is null when the picker closes without setting
        // a result, and then nothing changes. The result code is not checked.
        if (requestCode == LOCATION_REQUEST_CODE) {
            Log.v("Location", "lattitude " + latt + "longitude " + lngg);
            Log.v("LocationData", "data " + data);

            if (data != null) {
                String lattitude = data.getStringExtra("lat");
                String longitude = data.getStringExtra("lng");
                String selectedLocation = data.getStringExtra("address");
                // The picker's range defaults to 10 meters when the extra is missing.
                int sRange = data.getIntExtra("activerange", 10);
                latt = lattitude;
                lngg = longitude;
                Log.v("selectedrange", "range" + sRange);
                Log.v("latt", "lattitude" + lattitude);
                Log.v("lngg", "longitude" + longitude);

                // Copies the choice into the static fields the save path reads. An empty or null
                // address clears the range label.
                activationRange = sRange;
                tvLocation.setText(selectedLocation);
                if (selectedLocation != null && !selectedLocation.equalsIgnoreCase("")) {
                    // A zero range shows the ten-meter wording, matching the picker's default.
                    if (sRange > 0) {
                        tvRangeAddressLabel.setText(Constants.WITHIN + sRange + Constants.METERS_OF + selectedLocation);
                    } else {
                        tvRangeAddressLabel.setText(Constants.WITHIN_TEN + Constants.METERS_OF + selectedLocation);
                    }
                } else {
                    tvRangeAddressLabel.setText("");
                }

            }
        }

        // Result under the second request code. Its coordinates and range are pushed into
        // LocationPickerActivity's static fields, and that activity's map moves there at zoom 20.
        // The coordinate extras must parse as doubles.
        if (requestCode == PREV_LOCATION_REQUEST_CODE) {

            Log.v("LocationData", "data " + data);

            if (data != null) {
                String lattitude = data.getStringExtra("lattitude");
                String longitude = data.getStringExtra("longitude");
                int range = 0;
                LatLng latLng = new LatLng(Double.parseDouble(lattitude), Double.parseDouble(longitude));
                range = data.getIntExtra("range", 0);

                LocationPickerActivity.lattitude = lattitude;
                LocationPickerActivity.longitude= longitude;
                // A new schedule resets the picker's range to 10. An edited one keeps the range
                // that came back.
                if (edit == false){
                    LocationPickerActivity.selectedRange=  10;
                }else {
                    LocationPickerActivity.selectedRange=  range;
                }

                LocationPickerActivity.gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 20));

            }
        }
    }

    /**
     * Positions 0 to 6 must follow MON to SUN. The save path compares these names with the English
     * "EEE" output case-insensitively, and stores the positions as active days.
     */
    private void prepareWeekDaysData() {
        weekDayList.add(new SelectedDay("MON", 0, false));
        weekDayList.add(new SelectedDay("TUE", 1, false));
        weekDayList.add(new SelectedDay("WED", 2, false));
        weekDayList.add(new SelectedDay("THU", 3, false));
        weekDayList.add(new SelectedDay("FRI", 4, false));
        weekDayList.add(new SelectedDay("SAT", 5, false));
        weekDayList.add(new SelectedDay("SUN", 6, false));

        for (int i = 0; i < weekDayList.size(); i++) {
            HashMap<String, String> pairs = new HashMap<>();
            pairs.put("id", String.valueOf(weekDayList.get(i).getPosition()));
            pairs.put("name", weekDayList.get(i).getDay());
            alType.add(pairs);
        }
        // Needed because the adapter was built over this list while it was still empty.
        adapter.notifyDataSetChanged();
    }

    /**
     * Same seven days in the same order as weekDayList, so a tap position or index means the same
     * day in edit mode. Entries are appended to whatever the list already holds.
     */
    private void previousDayList() {

        previousList.add(new SelectedDay("MON", 0, false));
        previousList.add(new SelectedDay("TUE", 1, false));
        previousList.add(new SelectedDay("WED", 2, false));
        previousList.add(new SelectedDay("THU", 3, false));
        previousList.add(new SelectedDay("FRI", 4, false));
        previousList.add(new SelectedDay("SAT", 5, false));
        previousList.add(new SelectedDay("SUN", 6, false));

    }

    /**
     * On the first non-null fix the listener unregisters itself, so at most one update arrives.
     * The location itself is not stored.
     */
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location loc) {
            if (loc != null) {
                mLocationManager.removeUpdates(mLocationListener);

            } else {
                Log.v("Locationnull---->", "null");
            }


        }

        @Override
        public void onProviderDisabled(String provider) {
        }


        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    /**
     * Checks the providers before asking for permission. With the network provider off, a toast
     * asks for GPS; with both providers off, an "Error" toast comes first. Otherwise a
     * fine-location request is made either way, and its grant opens the map picker through
     * onRequestPermissionsResult.
     */
    private void getCurrentLocation() {
        boolean gpsStatus = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkStatus = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!gpsStatus && !networkStatus) {
            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
        }
        if (!networkStatus) {
            Toast.makeText(this, "Please enable GPS", Toast.LENGTH_SHORT).show();
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                getLocationPermission(AddSilenceScheduleActivity.this);

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);

            }
        }
    }

    /**
     * Every branch makes the same fine-location request under
     * PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION. The rationale check does not change what is asked.
     */
    public void getLocationPermission(Context context) {

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // Only the first result is examined. A grant opens the map picker, and a denial
                // does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    redirectToLocationmap();
                }
            }
        }

    }

    /**
     * Opens the map picker only with internet and the network location provider on. Any schedule
     * whose active and Wi-Fi flags are both set blocks the picker and gets a dialog showing its
     * time range. Otherwise the current coordinates, range and address go to
     * LocationPickerActivity, whose result returns under LOCATION_REQUEST_CODE.
     */
    public void redirectToLocationmap() {
        boolean networkStatus = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

//                ------------------------ CHECK INTERNET CONNECTION -------------------------
        if (CheckNetWork.CheckNetWork(AddSilenceScheduleActivity.this)) {
            if (!networkStatus) {
                Toast.makeText(this, "Please enable GPS", Toast.LENGTH_SHORT).show();
            } else {


//----------------------------------------------------- if Active schedule then stop user to use wifi access --------------------------------
                Boolean isTurnOff = true;
                RealmResults<Schedule> schedules = realm.where(Schedule.class).findAll();

                String check = schedules.asJSON();
                Gson gson = new Gson();
                List<Schedule> scheduleArrayList = gson.fromJson(check, new TypeToken<List<Schedule>>() {
                }.getType());
                // Each matching schedule opens its own dialog, so two running Wi-Fi schedules show
                // two dialogs, and either one blocks the picker.
                for (int i = 0; i < scheduleArrayList.size(); i++) {
                    if (scheduleArrayList.get(i).getActive()) {
                        if (scheduleArrayList.get(i).getTurnOnWifi()) {
                            Log.v("SwtchWiFi---->", "on");
                            final Dialog dialog = new Dialog(AddSilenceScheduleActivity.this);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setContentView(R.layout.dialog_location);
                            RelativeLayout OK = dialog.findViewById(R.id.tvOk);
                            TextView text = dialog.findViewById(R.id.tvDialogMessage);

                            String inputPattern = scheduleArrayList.get(i).getStartTime();
                            // Stored times are "hour:minute", e.g. "22:30" gives 22 and 30, which
                            // are shown in 12-hour form in the dialog.
                            String[] time1 = inputPattern.split(":");
                            int startHour = Integer.parseInt(time1[0]);
                            int startMinute = Integer.parseInt(time1[1]);

                            String inputPattern1 = scheduleArrayList.get(i).getEndTime();
                            String[] time2 = inputPattern1.split(":");
                            int endHour = Integer.parseInt(time2[0]);
                            int endMinute = Integer.parseInt(time2[1]);

                            String sTime = TimeUtils.Time12HoursFormat(startHour, startMinute);
                            String eTime = TimeUtils.Time12HoursFormat(endHour, endMinute);

                            String mesg = "There is an active schedule for the time " + sTime + " - " + eTime + ", please turn off that schedule to Turn On Wifi or use Mobile Data to access internet.";
                            text.setText(mesg);
                            OK.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                }
                            });
                            isTurnOff = false;
                            dialog.show();
                        }
                    }
                }

                if (isTurnOff) {
                    Intent intent = new Intent(AddSilenceScheduleActivity.this, LocationPickerActivity.class);
                    intent.putExtra("lattitude", latt);
                    intent.putExtra("longitude", lngg);
                    intent.putExtra("range", activationRange);
                    intent.putExtra("address", tvLocation.getText().toString());
                    startActivityForResult(intent, LOCATION_REQUEST_CODE);
                }
            }
        } else {
            Toast.makeText(AddSilenceScheduleActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Checks whether selectedTime falls in the window using only the time of day. The start is
     * inclusive and the end exclusive, and windows may cross midnight. Example: 09:00–17:00 with
     * 12:00: 12:00 and 09:00 move to the next day, the end follows, true. With 18:00 nothing moves
     * before the start test, and 18:00 is before the next day's 09:00, so false. For 22:00–06:00,
     * 23:00 and 05:00 both give true.
     */
    public static boolean isTimeBetweenTwoTime(Date startTime, Date endTime, Date selectedTime) throws ParseException {
        String reg = "^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$";
        DateFormat df = new SimpleDateFormat("HH:mm:ss");
        String startTimes = df.format(startTime);
        String endTimes = df.format(endTime);
        String selectedTimes = df.format(selectedTime);
        // The three values are formatted and parsed back, which puts them all on the parser's base
        // day before they are compared. Text that fails the pattern raises
        // IllegalArgumentException.
        if (startTimes.matches(reg) && endTimes.matches(reg) && selectedTimes.matches(reg)) {

            Date startTimeStamp = new SimpleDateFormat("HH:mm:ss").parse(startTimes);
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startTimeStamp);

            Date selectedTimeStamp = new SimpleDateFormat("HH:mm:ss").parse(selectedTimes);
            Calendar selectedCalendar = Calendar.getInstance();
            selectedCalendar.setTime(selectedTimeStamp);

            Date endTimeStamp = new SimpleDateFormat("HH:mm:ss").parse(endTimes);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endTimeStamp);


            // A time earlier than the end is moved a day ahead, so a time after midnight inside an
            // overnight window lands after its start.
            if (selectedTimeStamp.compareTo(endTimeStamp) < 0) {
                selectedCalendar.add(Calendar.DATE, 1);
                selectedTimeStamp = selectedCalendar.getTime();
            }
            if (startTimeStamp.compareTo(endTimeStamp) < 0) {
                startCalendar.add(Calendar.DATE, 1);
                startTimeStamp = startCalendar.getTime();
            }
            // Reaching this branch means false, returned by the fall-through at the end.
            if (selectedTimeStamp.before(startTimeStamp)) {
                System.out.println(" Time is Lesser ");
            } else {
                if (selectedTimeStamp.after(endTimeStamp)) {
                    endCalendar.add(Calendar.DATE, 1);
                    endTimeStamp = endCalendar.getTime();
                }

                System.out.println("Comparing , Start Time /n " + startTimeStamp);
                System.out.println("Comparing , End Time /n " + endTimeStamp);
                System.out.println("Comparing , Current Time /n " + selectedTimeStamp);

                if (selectedTimeStamp.before(endTimeStamp)) {
                    System.out.println("RESULT, Time lies b/w");
                    return true;
                } else {
                    System.out.println("RESULT, Time does not lies b/w");
                    return false;
                }

            }
        } else {
            throw new IllegalArgumentException("Not a valid time, expecting HH:MM:SS format");
        }

        return false;
    }

    /**
     * Next time the clock shows hour:min: today if that is still ahead, otherwise tomorrow, with
     * seconds cleared. Example: now 10:00 and 09:30 gives tomorrow 09:30. A positive day count
     * from getNextAlarm then moves it forward to a weekday set in mDays.
     */
    Calendar calculateAlarm(int hour, int min) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis()); // Use system time as basis

        int nowhour = cal.get(Calendar.HOUR_OF_DAY);
        int nowminute = cal.get(Calendar.MINUTE);

        if (hour > nowhour || (hour == nowhour && min > nowminute)) {
            // OK, later today
        } else {
            cal.add(Calendar.DAY_OF_YEAR, 1); // Tomorrow
        }
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        int days = getNextAlarm(cal);
        Log.v("TAG", " TIMES " + cal.getTimeInMillis() + " hour " + hour + " minute " + min + " dow " + cal.get(Calendar.DAY_OF_WEEK) + " from now " + days);
        if (days > 0) {
            cal.add(Calendar.DAY_OF_WEEK, days);
        }
        return cal;
    }

    public int getNextAlarm(Calendar c) {
        if (mDays == 0) {
            return -1;
        }
        // Maps Calendar's SUNDAY = 1 … SATURDAY = 7 to MON = 0 … SUN = 6: Monday (2) gives 0,
        // Sunday (1) gives 6.
        int dow = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        for (int i = 0; i < 7; i++) {
            // Returns how many days ahead the first set bit lies. Example: Wednesday (2) with only
            // Friday's bit (16) set returns 2. With none of the seven bits set, 7 is returned.
            if (((1 << ((i + dow) % 7)) & mDays) > 0) {
                return i;
            }
        }
        return 7;
    }

    /**
     * Works out the wait until the next start and shows it as a toast, like the save path but with
     * an "EEE hh:mm a" pattern for both now and the start. It appends to arrDaysPos and CurrentDay
     * without clearing them, and any error, including unparsable text or lists not yet created, is
     * only printed.
     */
    public void remainingDays() {
        try {

//                        Current DAY
            SimpleDateFormat sdf = new SimpleDateFormat("EEE");
            String dayss = sdf.format(new Date());
            int today = -1;
            Log.v("Today", dayss);
            SimpleDateFormat sdfs =
                    new SimpleDateFormat("EEE hh:mm a", Locale.ENGLISH);
            String startTime = tvStartTimeResult.getText().toString();


            Date temp = Calendar.getInstance().getTime();
            String d = sdfs.format(temp);

            if (weekDayList != null && weekDayList.size() > 0) {
                today = -1;
                for (int i = 0; i < weekDayList.size(); i++) {
                    if (weekDayList.get(i).getSelected()) {
                        arrDaysPos.add(weekDayList.get(i).getPosition());
                        CurrentDay.add(weekDayList.get(i).getDay());
                    }
                    if (dayss.equalsIgnoreCase(weekDayList.get(i).getDay())) {
                        today = weekDayList.get(i).getPosition();
                        cd = weekDayList.get(i).getDay();
                        Log.v("cd", String.valueOf(cd));
                    }
                }
            }
            Date Date1 = null;
            Date now1 = null;
            long diffss = 0;
            if (arrDaysPos.size() <= 0) {
                Toast.makeText(AddSilenceScheduleActivity.this, "Please select active Days", Toast.LENGTH_SHORT).show();
            } else if (arrDaysPos.contains(today)) {

                now1 = sdfs.parse(d);
                Log.v("Date1", "" + now1);
                Date1 = sdfs.parse(cd + " " + startTime);
                Log.v("CurrentDay", "" + Date1);
                diffss = Date1.getTime() - now1.getTime();
                // Math.abs makes the gap positive whichever side of now today's start falls on.
                diffss = Math.abs(diffss);
            } else {
                now1 = sdfs.parse(d);
                Log.v("CurrentDay", CurrentDay.get(0));
                Date1 = sdfs.parse(CurrentDay.get(0) + " " + startTime);
                diffss = Date1.getTime() - now1.getTime();
            }

            // First selected day of the week
            int firstDay = 0;
            for (int i = 0; i < arrDaysPos.size(); i++) {
                firstDay = arrDaysPos.get(0);
            }

            if (arrDaysPos.contains(today)) {
                long diffHours = diffss / (60 * 60 * 1000);
                long diffMinutes = diffss / (60 * 1000) % 60;
                if (diffHours == 0) {
                    Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + diffMinutes + " minutes", Toast.LENGTH_SHORT).show();
                } else if (diffMinutes == 0) {

                    Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + diffHours + " hours ", Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + diffHours + " hours " + diffMinutes + " minutes", Toast.LENGTH_SHORT).show();
                }

                Log.d("Time1", diffHours + " " + diffMinutes);
            } else {
                int actual = 0;

                actual = firstDay - today;
                if (actual < 0) {
                    actual = actual + 7;
                    Log.v("Days1", "remainingDays" + actual);
                    long diffHours = diffss / (60 * 60 * 1000) % 24;
                    long diffMinutes = diffss / (60 * 1000) % 60;

                    if (diffHours < 0) {
                        diffHours += 24;
                    }
                    // Here the cast truncates toward zero rather than flooring, e.g. 23 + (−0.5)
                    // gives 22 and 0 + (−0.5) gives 0.
                    if (diffMinutes < 0) {
                        float temp2 = (diffMinutes) / (float) 60;
                        diffMinutes = diffMinutes + 60;
                        diffHours = (int) (diffHours + temp2);
                    }

                    if (diffHours == 0) {
                        Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + actual + " Days " + diffMinutes + " minutes", Toast.LENGTH_SHORT).show();
                    } else if (diffMinutes == 0) {

                        Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + actual + " Days " + diffHours + " hours ", Toast.LENGTH_SHORT).show();
                    } else {

                        Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + actual + " Days " + diffHours + " hours " + diffMinutes + " minutes", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Log.v("Days2", "remainingDays" + actual);

                    long diffHours = diffss / (60 * 60 * 1000) % 24;
                    long diffMinutes = diffss / (60 * 1000) % 60;
                    if (diffHours < 0) {
                        diffHours += 24;
                    }
                    if (diffMinutes < 0) {
                        float temp1 = (diffMinutes) / (float) 60;
                        diffMinutes = diffMinutes + 60;
                        diffHours = (int) (diffHours + temp1);
                    }
                    if (diffHours == 0) {
                        Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + actual + " Days " + diffMinutes + " minutes", Toast.LENGTH_SHORT).show();
                    } else if (diffMinutes == 0) {

                        Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + actual + " Days " + diffHours + " hours ", Toast.LENGTH_SHORT).show();
                    } else {

                        Toast.makeText(AddSilenceScheduleActivity.this, "Schedule will get activated in " + actual + " Days " + diffHours + " hours " + diffMinutes + " minutes", Toast.LENGTH_SHORT).show();
                    }


                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
