/*
 * Applies a theme and a matching launcher alias name taken from the stored theme string, then
 * builds the schedule list screen. Every Schedule row is read from Realm, sorted by start time,
 * and converted into plain objects by round-tripping through JSON with Gson. Those objects are
 * shown in a RecyclerView. The delete and switch callbacks change that plain list and then write
 * all of it back to Realm in one transaction. The Realm instance is opened in init, which must run
 * before getScheduleList, and is closed in onDestroy; onResume reloads the list, so the first
 * showing loads it twice.
 */
package com.brabebex.hushit.Home.View;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brabebex.hushit.AboutActivity;
import com.brabebex.hushit.AddSilenceSchedule.View.AddSilenceScheduleActivity;
import com.brabebex.hushit.BackgroundServices.AlarmReceiver;
import com.brabebex.hushit.BackgroundServices.MyJobIntentService;
import com.brabebex.hushit.CheckNetWork;
import com.brabebex.hushit.Home.Adapter.ScheduleListAdapter;
import com.brabebex.hushit.Home.Models.Schedule;
import com.brabebex.hushit.R;
import com.brabebex.hushit.SelectedDay;
import com.brabebex.hushit.SwipeController;
import com.brabebex.hushit.Utility.Constants;
import com.brabebex.hushit.Utility.DataProccessor;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class ListOfScheduleActivity extends AppCompatActivity {

    public AdView mAdView;
    AppCompatImageView btnImgInfo, imgbtnAddNewSchedule;
    FloatingActionButton fabAddNewSchedule;
    TextView tvNoDataFound,tvTitle;
    RecyclerView rvScheduleList;
    ImageView imgSmallAppLogo;
    /**
     * Plain Gson-built copies of the stored schedules; adapter positions index straight into this
     * list, and both callbacks write the whole list back to Realm.
     */
    List<Schedule> listSchedule;
    ScheduleListAdapter scheduleListAdapter;
    RelativeLayout llListSchedules,rlMain;

    ScheduleListAdapter.OnScheduleClickListener onScheduleClickListener;

    Realm realm;
    LinearLayout llAd;
    AppCompatImageView image_change_theme;
    /**
     * Seven weekday entries appended by prepareWeekDaysData from init and handed to every adapter;
     * appending again would duplicate them.
     */
    ArrayList<SelectedDay> dayList = new ArrayList<>();
    DataProccessor pref;
    RecyclerView rvSelectedDays;
    SwipeController swipeController = null;
    /**
     * Fully qualified alias component chosen in onCreate; setNow enables exactly this one.
     */
    String activeLauncherIconName;
    /**
     * Filled by populateDisabledAliasNames with every entry of listAllNames that differs from the
     * active alias.
     */
    List<String> listDisableNames = new ArrayList<>();
    List<String> listAllNames = new ArrayList<>();
    AppCompatImageView btnImgCross,btnImgCheck,imgbackground;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = new DataProccessor(this);
        // The first case-insensitive match wins; any other stored value falls through to the dark
        // theme and DarkLauncherAlias. setTheme runs before setContentView so the layout inflates
        // with that theme's attributes.
        if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("monsoon")) {
            setTheme(R.style.AppThemeBlue);
            activeLauncherIconName = "com.brabebex.hushit.Home.Alias.MonsoonLauncherAlias";
        } else if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("covid")) {
            setTheme(R.style.AppThemeCovid);
            activeLauncherIconName = "com.brabebex.hushit.Home.Alias.CovidLauncherAlias";
        } else if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("spring")) {
            setTheme(R.style.AppThemeSpring);
            activeLauncherIconName = "com.brabebex.hushit.Home.Alias.SpringLauncherAlias";
        } else if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("motivation")) {
            setTheme(R.style.AppThemeMotivation);
            activeLauncherIconName = "com.brabebex.hushit.Home.Alias.MotivationLauncherAlias";
        } else if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("rose")) {
            setTheme(R.style.AppThemeRose);
            activeLauncherIconName = "com.brabebex.hushit.Home.Alias.RoseLauncherAlias";
        } else if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("halloween")) {
            setTheme(R.style.AppThemeHalloween);
            activeLauncherIconName = "com.brabebex.hushit.Home.Alias.HalloweenLauncherAlias";
        } else if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("christmas")) {
            setTheme(R.style.AppThemeSanta);
            activeLauncherIconName = "com.brabebex.hushit.Home.Alias.ChristmasLauncherAlias";
        } else if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("brown")) {
            setTheme(R.style.AppThemeBrown);
            activeLauncherIconName = "com.brabebex.hushit.Home.Alias.BrownLauncherAlias";
        } else {
            setTheme(R.style.AppThemeDark);
            activeLauncherIconName = "com.brabebex.hushit.Home.Alias.DarkLauncherAlias";
        }
        // init looks views up with findViewById, so the layout must be set first.
        setContentView(R.layout.activity_list_of_schedule);
        init();

        // When the network check fails, both the container and the ad view are set to GONE, so the
        // banner takes no space and no request is made.
        if (CheckNetWork.CheckNetWork(getApplicationContext())) {
            llAd.setVisibility(View.VISIBLE);
            mAdView.setVisibility(View.VISIBLE);
            googlead();
        } else {
            mAdView.setVisibility(View.GONE);
            llAd.setVisibility(View.GONE);
        }

        // Needs the Realm instance and the views that init assigned.
        getScheduleList();

    }

    /**
     * Nine alias names in the same order as the theme branches in onCreate; it only appends, so a
     * second call would duplicate every name.
     */
    private void populateAllAliasNames() {

        listAllNames.add("com.brabebex.hushit.Home.Alias.MonsoonLauncherAlias");
        listAllNames.add("com.brabebex.hushit.Home.Alias.CovidLauncherAlias");
        listAllNames.add("com.brabebex.hushit.Home.Alias.SpringLauncherAlias");
        listAllNames.add("com.brabebex.hushit.Home.Alias.MotivationLauncherAlias");
        listAllNames.add("com.brabebex.hushit.Home.Alias.RoseLauncherAlias");
        listAllNames.add("com.brabebex.hushit.Home.Alias.HalloweenLauncherAlias");
        listAllNames.add("com.brabebex.hushit.Home.Alias.ChristmasLauncherAlias");
        listAllNames.add("com.brabebex.hushit.Home.Alias.BrownLauncherAlias");
        listAllNames.add("com.brabebex.hushit.Home.Alias.DarkLauncherAlias");

    }

    /**
     * listAllNames must already be filled, or nothing is collected and setNow only enables the
     * active alias. For example, with RoseLauncherAlias active, the other eight names are
     * collected.
     */
    private void populateDisabledAliasNames() {

        for (int i = 0; i < listAllNames.size(); i++) {

            if (!activeLauncherIconName.equalsIgnoreCase(listAllNames.get(i))) {
                listDisableNames.add(listAllNames.get(i));
            }

        }

        setNow();
    }

    // Enables the launcher alias of the active theme and disables all others
    public void setNow() {
        Log.v("SETNOW", "Before Loop");

        Log.v("SETNOW", "After Loop");

        // The active alias is enabled before any other is disabled, so no step leaves every alias
        // off; DONT_KILL_APP keeps the process running through the change.
        getPackageManager().setComponentEnabledSetting(new ComponentName("com.brabebex.hushit",
                activeLauncherIconName), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Log.v("SETNOW", "After Enabled");

        for (int i = 0; i < listDisableNames.size(); i++) {
            // Skips the active name even if it somehow ended up in the disable list.
            if (!listDisableNames.get(i).equalsIgnoreCase(activeLauncherIconName)) {
                // Each disable has its own try, so one failing component does not stop the rest.
                try {
                    getPackageManager().setComponentEnabledSetting(new ComponentName("com.brabebex.hushit",
                                    listDisableNames.get(i)), PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }
        }
    }

    /**
     * Returns the MD5 of the platform-default byte encoding of s as 32 lowercase hex characters,
     * or null if the algorithm is unavailable. OR-ing 0x100 forces three hex digits and
     * substring(1, 3) keeps the last two, so byte 0x0A becomes 0x10A, then "10a", then "0a", which
     * keeps the leading zero.
     */
    public String MD5(String s) {
        try {

            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString((0xFF & messageDigest[i]) | 0x100).substring(1, 3));
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void googlead() {
        mAdView.setVisibility(View.VISIBLE);
        // The empty completion callback means the ad request below is sent without waiting for
        // initialization to finish.
        MobileAds.initialize(this,new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        // Logs whether the SDK treats this device as a test device for the request.
        Log.v("Ads", "IsTestDevice: "+String.valueOf(adRequest.isTestDevice(this)));
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.v("Ads", "Ad Loaded Successfully");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.v("Ads", "Failed to Load Ad");
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloading here brings in schedules that other screens changed in Realm.
        // AlarmReceiver.setAlarm(true, ...) is called on every resume.
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        getScheduleList();

        AlarmReceiver.setAlarm(true, getApplicationContext());

    }

    /**
     * The ad view is destroyed and the Realm opened in init is closed before super.onDestroy, so
     * they release their resources while the activity still exists.
     */
    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        realm.close();
        super.onDestroy();
    }

    private void init() {
        llListSchedules = findViewById(R.id.llListSchedules);
        rvScheduleList = findViewById(R.id.rvScheduleList);
        tvNoDataFound = findViewById(R.id.tvNoDataFound);
        tvTitle=findViewById(R.id.text_left_title);
        imgSmallAppLogo=findViewById(R.id.imgSmallAppLogo);
        btnImgInfo = findViewById(R.id.imagebtn_info);
        image_change_theme = findViewById(R.id.image_change_theme);
        imgbtnAddNewSchedule = findViewById(R.id.imgbtnAddNewSchedule);
        imgbackground = findViewById(R.id.imgbackground);
        rlMain = findViewById(R.id.rlMain);
        mAdView = findViewById(R.id.adView);
        llAd = findViewById(R.id.llAd);
        // Opened once per activity instance and used by both callbacks and getScheduleList; it is
        // released in onDestroy.
        realm = Realm.getDefaultInstance();
        tvTitle.setText("HUSH IT");
        // Only the monsoon theme swaps the text title for the small logo image.
        if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("monsoon")) {
            tvTitle.setVisibility(View.GONE);
            imgSmallAppLogo.setVisibility(View.VISIBLE);
        }else {
            tvTitle.setVisibility(View.VISIBLE);
            imgSmallAppLogo.setVisibility(View.GONE);
        }
        prepareWeekDaysData();
        btnImgInfo.setOnClickListener(v -> {
            Intent intent = new Intent(ListOfScheduleActivity.this, AboutActivity.class);
            startActivity(intent);
        });

        image_change_theme.setOnClickListener(v -> {
            Intent intent = new Intent(ListOfScheduleActivity.this, ChangeThemeActivity.class);
            startActivity(intent);
        });


        // Built before any adapter exists, because getScheduleList passes this same listener to
        // each adapter it creates.
        onScheduleClickListener = new ScheduleListAdapter.OnScheduleClickListener() {
            @Override
            public void onScheduleClick(Context context, int position) {
                Dialog dialog = new Dialog(context);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_delete);
                TextView text_no = dialog.findViewById(R.id.text_no);
                TextView text_yes = dialog.findViewById(R.id.text_yes);
                text_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The position is the one captured when the dialog opened. The id read
                        // from the plain list is used to find the matching managed row.
                        long currentId = listSchedule.get(position).getId();
                        RealmResults<Schedule> oldScheduleFound =
                                realm.where(Schedule.class).equalTo("id", currentId).findAll();
                        realm.beginTransaction();
                        // Removes the first row of the result, which is the row with that id.
                        oldScheduleFound.deleteFromRealm(0);
                        Toast.makeText(ListOfScheduleActivity.this, "Schedule deleted successfully", Toast.LENGTH_SHORT).show();
                        Log.v("list","dltbefore:"+listSchedule.size());
                        // The item leaves the plain list before the list is written back, and the
                        // deleted row is already gone. Otherwise copyToRealmOrUpdate would insert
                        // it again in the same transaction.
                        listSchedule.remove(position);
                        realm.copyToRealmOrUpdate(listSchedule);
                        realm.commitTransaction();
                        Log.v("list","dltafter:"+listSchedule.size());

                        Log.v("list","daylist:"+dayList.size());

                        if (scheduleListAdapter != null) {


                            // Only the removed row is animated out. When the list becomes empty,
                            // the background image replaces the list container; tvNoDataFound is
                            // left unchanged.
                            scheduleListAdapter.notifyItemRemoved(position);
                            if (listSchedule.size() <= 0) {
                                imgbackground.setVisibility(View.VISIBLE);
                                llListSchedules.setVisibility(View.GONE);
                            }


                        }
                        dialog.dismiss();

                    }
                });
                text_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }

            @Override
            public void switchClick(Schedule schedule, int position, boolean isChecked) {
                // Uses the list entry at position rather than the schedule argument. Turning off
                // clears both scheduleActive and active; turning on sets only scheduleActive and
                // leaves active as it was.
                Schedule tempSchedule = listSchedule.get(position);
                tempSchedule.setScheduleActive(isChecked);
                if (!isChecked) {
                    tempSchedule.setActive(isChecked);
                }

                listSchedule.set(position, tempSchedule);
                realm.beginTransaction();
                // The entire list is upserted, not just the changed schedule.
                realm.copyToRealmOrUpdate(listSchedule);
                realm.commitTransaction();

                if (scheduleListAdapter != null) {
                    scheduleListAdapter.notifyItemChanged(position);
                }

                // The instance exists only to supply its class. The alarm is set and the service
                // started only when isMyServiceRunning finds no running service with that class
                // name.
                MyJobIntentService job = new MyJobIntentService();
                Intent intent = new Intent(getApplicationContext(), job.getClass());
                if (!isMyServiceRunning(job.getClass())) {
                    AlarmReceiver.setAlarm(true, getApplicationContext());
                    startService(intent);
                    Log.v("Service", "Started Service");
                } else {
                    Log.v("Service", "Service is already running");
                }

            }
        };

        imgbtnAddNewSchedule.setOnClickListener(v -> {
            Intent intent = new Intent(ListOfScheduleActivity.this, AddSilenceScheduleActivity.class);
            intent.putExtra("edit", false);
            startActivity(intent);
        });


    }

    /**
     * Compares each running service's class name with serviceClass.getName(). getRunningServices
     * is deprecated and on newer Android versions reports only the caller's own services, which
     * covers this use.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("isMyServiceRunning?", "true");
                return true;
            }
        }
        Log.i("isMyServiceRunning?", "false");
        return false;
    }

    private void getScheduleList() {
        // The results are sorted ascending by startTime and then serialized. An empty table yields
        // an empty JSON array, which Gson turns into an empty list that the size check below
        // treats like null.
        String jsonString = realm.where(Schedule.class).findAll().sort("startTime", Sort.ASCENDING).asJSON();
        Log.v("SCHEDULE JSON", jsonString);
        Type type = new TypeToken<List<Schedule>>() {
        }.getType();
        listSchedule = new Gson().fromJson(jsonString, type);

        if (listSchedule != null && listSchedule.size() > 0) {
            tvNoDataFound.setVisibility(View.GONE);
            imgbackground.setVisibility(View.GONE);
            llListSchedules.setVisibility(View.VISIBLE);
            LinearLayoutManager myLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            rvScheduleList.setLayoutManager(myLayoutManager);
            // A new adapter is made on every load with the current list, the shared listener and
            // dayList. The following range notification covers all of its items.
            scheduleListAdapter = new ScheduleListAdapter(this, listSchedule, onScheduleClickListener, dayList);
            rvScheduleList.setAdapter(scheduleListAdapter);
            scheduleListAdapter.notifyItemRangeChanged(0, scheduleListAdapter.getItemCount());

        } else {
            // The empty case shows only the background image; tvNoDataFound is not made visible
            // here.
            llListSchedules.setVisibility(View.GONE);
            imgbackground.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Index 0 is Monday through index 6 for Sunday, and every day starts unselected.
     */
    private void prepareWeekDaysData() {
        dayList.add(new SelectedDay("MON", 0, false));
        dayList.add(new SelectedDay("TUE", 1, false));
        dayList.add(new SelectedDay("WED", 2, false));
        dayList.add(new SelectedDay("THU", 3, false));
        dayList.add(new SelectedDay("FRI", 4, false));
        dayList.add(new SelectedDay("SAT", 5, false));
        dayList.add(new SelectedDay("SUN", 6, false));
    }

    @Override
    protected void onPause() {
        // The ad is paused before super.onPause, mirroring the resume order in onResume.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }
}
