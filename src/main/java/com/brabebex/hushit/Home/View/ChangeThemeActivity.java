/*
 * Shows nine themes in a three-column grid, stores the chosen name under Constants.CURRENT_THEME
 * through DataProccessor, and switches which launcher alias component is enabled. onCreate applies
 * a style that matches the stored name before it inflates the layout, then init wires the click
 * listener and builds the grid. Picking a different theme rebuilds the list with the new selection
 * and saves the name. It then disables every other alias, enables the matching one, clears the
 * task and starts ListOfScheduleActivity afresh. listAllNames is filled once in onCreate and read
 * by the alias step.
 */
package com.brabebex.hushit.Home.View;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.hushit.Home.Adapter.ThemeListAdapter;
import com.brabebex.hushit.Home.Models.ThemeModel;
import com.brabebex.hushit.R;
import com.brabebex.hushit.Utility.Constants;
import com.brabebex.hushit.Utility.DataProccessor;

import java.util.ArrayList;
import java.util.List;

public class ChangeThemeActivity extends AppCompatActivity {

    private AppCompatImageView imagebtn_check, imagebtn_cross;
    private TextView text_center_title;
    private RecyclerView rvThemeList;
    /**
     * Backs the grid; the adapter receives this same list, so entries replaced with set() show up
     * after notifyDataSetChanged.
     */
    private ArrayList<ThemeModel> arrThemeModels;
    private DataProccessor pref;
    private ThemeListAdapter.OnThemeClickListener onThemeClickListener;
    private ThemeListAdapter themeListAdapter;

    /**
     * populateDisabledAliasNames fills this with every alias except the active one; it is only
     * appended to, so each call adds the names again.
     */
    List<String> listDisableNames = new ArrayList<>();
    /**
     * The nine fully qualified alias class names, added once per activity instance from onCreate.
     */
    List<String> listAllNames = new ArrayList<>();
    /**
     * Null until populateDisabledAliasNames sets it; setNow reads it, so that method must run
     * first.
     */
    String activeLauncherIconName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the static getStr calls that follow.
        pref = new DataProccessor(ChangeThemeActivity.this);
        // The stored name is matched case-insensitively, and the style must be set before
        // setContentView to affect the inflated views; for example, a saved "Monsoon" gives
        // AppThemeBlue, while "Default" or any unmatched name falls through to AppThemeDark.
        if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("monsoon")) {
            setTheme(R.style.AppThemeBlue);
        } else if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("covid")) {
            setTheme(R.style.AppThemeCovid);
        } else if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("spring")) {
            setTheme(R.style.AppThemeSpring);
        } else if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("motivation")) {
            setTheme(R.style.AppThemeMotivation);
        } else if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("rose")) {
            setTheme(R.style.AppThemeRose);
        } else if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("halloween")) {
            setTheme(R.style.AppThemeHalloween);
        } else if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("Christmas")) {
            setTheme(R.style.AppThemeSanta);
        } else if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("Brown")) {
            setTheme(R.style.AppThemeBrown);
        } else {
            setTheme(R.style.AppThemeDark);
        }

        // Runs before any click can reach populateDisabledAliasNames, which reads listAllNames.
        populateAllAliasNames();

        setContentView(R.layout.activity_change_theme);
        init();
    }

    private void init() {
        //        Find Id's
        text_center_title = findViewById(R.id.text_center_title);
        imagebtn_check = findViewById(R.id.imagebtn_check);
        imagebtn_cross = findViewById(R.id.imagebtn_cross);
        rvThemeList = findViewById(R.id.rvThemeList);

        //        Disable Check Button
        imagebtn_check.setVisibility(View.GONE);

        text_center_title.setText("Themes");


        onThemeClickListener = new ThemeListAdapter.OnThemeClickListener() {
            @Override
            public void onThemeClick(ThemeModel themeModel) {
                // A click on the theme already stored only shows a toast; nothing is saved and no
                // component changes.
                if (!themeModel.getThemeName().equalsIgnoreCase(DataProccessor.getStr(Constants.CURRENT_THEME))) {
                    if (arrThemeModels != null && arrThemeModels.size() > 0) {
                        for (int i = 0; i < arrThemeModels.size(); i++) {
                            ThemeModel themeModel1;
                            // Each entry is replaced, not mutated: the clicked one gets true and
                            // its name is saved, and the rest get false. For example, clicking
                            // Rose marks index 5 (order Default, Monsoon, Spring, Covid,
                            // Motivation, Rose, ...) and stores "Rose".
                            if (themeModel.getThemeName().equalsIgnoreCase(arrThemeModels.get(i).getThemeName())) {
                                themeModel1 = new ThemeModel(arrThemeModels.get(i).getThemeName(), arrThemeModels.get(i).getThemeImage(), true);
                                DataProccessor.setStr(Constants.CURRENT_THEME, themeModel1.getThemeName());
                                Toast.makeText(ChangeThemeActivity.this, "Applied " + themeModel.getThemeName() + " theme", Toast.LENGTH_SHORT).show();
                            } else {
                                themeModel1 = new ThemeModel(arrThemeModels.get(i).getThemeName(), arrThemeModels.get(i).getThemeImage(), false);
                            }
                            arrThemeModels.set(i, themeModel1);
                        }
                        themeListAdapter.notifyDataSetChanged();
                        // Must follow the setStr above, because it reads CURRENT_THEME to choose
                        // the alias to enable.
                        populateDisabledAliasNames();
                        Intent i = new Intent(ChangeThemeActivity.this, ListOfScheduleActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // setFlags replaces the earlier value, so the intent carries only
                        // CLEAR_TASK and NEW_TASK.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Finishes this activity and those below it in the task before the
                        // schedule list starts in a new task.
                        finishAffinity();
                        startActivity(i);
                    } else {
                        // Shown only when the list is null or empty.
                        Toast.makeText(ChangeThemeActivity.this, "No Theme Available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ChangeThemeActivity.this, themeModel.getThemeName() + " theme is already applied.", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Must come after onThemeClickListener is assigned, because the adapter is built with that
        // field's current value; swapping the order hands it null.
        setThemeGrid();


        //        Click Events
        imagebtn_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imagebtn_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Builds the nine entries, marks the one whose name equals the stored theme (ignoring case),
     * and attaches a three-column adapter.
     */
    private void setThemeGrid() {
        arrThemeModels = new ArrayList<>();
        ThemeModel themeModel = new ThemeModel("Default", R.mipmap.launcher_portrait, false);
        ThemeModel themeModel2 = new ThemeModel("Monsoon", R.mipmap.bg_monsoon, false);
        ThemeModel themeModel3 = new ThemeModel("Covid", R.mipmap.bg_covid, false);
        ThemeModel themeModel4 = new ThemeModel("Spring", R.mipmap.bg_spring, false);
        ThemeModel themeModel5 = new ThemeModel("Motivation", R.mipmap.bg_motivation, false);
        ThemeModel themeModel6 = new ThemeModel("Rose", R.mipmap.bg_rose, false);
        // The true passed for Halloween and Christmas is overwritten by the loop below, which
        // decides selection from the stored name alone.
        ThemeModel themeModel7 = new ThemeModel("Halloween", R.mipmap.bg_halloween, true);
        ThemeModel themeModel8 = new ThemeModel("Christmas", R.mipmap.bg_santa, true);
        ThemeModel themeModel9 = new ThemeModel("Brown", R.drawable.custom_brown_background, false);
        // Grid order follows these add calls, not the variable numbers: Spring is added before
        // Covid.
        arrThemeModels.add(themeModel);
        arrThemeModels.add(themeModel2);
        arrThemeModels.add(themeModel4);
        arrThemeModels.add(themeModel3);
        arrThemeModels.add(themeModel5);
        arrThemeModels.add(themeModel6);
        arrThemeModels.add(themeModel7);
        arrThemeModels.add(themeModel8);
        arrThemeModels.add(themeModel9);

        if (arrThemeModels != null && arrThemeModels.size() > 0) {
            for (int i = 0; i < arrThemeModels.size(); i++) {
                ThemeModel themeModel1;
                // At most one entry matches; if the stored name matches none, every entry is left
                // unselected.
                if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase(arrThemeModels.get(i).getThemeName())) {
                    themeModel1 = new ThemeModel(arrThemeModels.get(i).getThemeName(), arrThemeModels.get(i).getThemeImage(), true);
                } else {
                    themeModel1 = new ThemeModel(arrThemeModels.get(i).getThemeName(), arrThemeModels.get(i).getThemeImage(), false);
                }
                arrThemeModels.set(i, themeModel1);
            }
        } else {
            Toast.makeText(this, "No Theme Available", Toast.LENGTH_SHORT).show();
        }

        // Three columns, so the nine entries fill three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvThemeList.setLayoutManager(gridLayoutManager);
        themeListAdapter = new ThemeListAdapter(this, arrThemeModels, onThemeClickListener);
        rvThemeList.setAdapter(themeListAdapter);
    }

    /**
     * There is no entry for Default; its alias is DarkLauncherAlias, the fallback in
     * populateDisabledAliasNames. Calling this again would append duplicates.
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
     * Maps the stored theme to an alias name with the same case-insensitive branches as onCreate,
     * defaulting to DarkLauncherAlias, then queues every other name for disabling. With "Rose"
     * stored, the active name is RoseLauncherAlias and the other eight names are queued.
     */
    private void populateDisabledAliasNames() {
        if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("monsoon")) {
            activeLauncherIconName = "com.brabebex.hushit.Home.Alias.MonsoonLauncherAlias";
        } else if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("covid")) {
            activeLauncherIconName = "com.brabebex.hushit.Home.Alias.CovidLauncherAlias";
        } else if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("spring")) {
            activeLauncherIconName = "com.brabebex.hushit.Home.Alias.SpringLauncherAlias";
        } else if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("motivation")) {
            activeLauncherIconName = "com.brabebex.hushit.Home.Alias.MotivationLauncherAlias";
        } else if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("rose")) {
            activeLauncherIconName = "com.brabebex.hushit.Home.Alias.RoseLauncherAlias";
        } else if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("halloween")) {
            activeLauncherIconName = "com.brabebex.hushit.Home.Alias.HalloweenLauncherAlias";
        } else if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("christmas")) {
            activeLauncherIconName = "com.brabebex.hushit.Home.Alias.ChristmasLauncherAlias";
        } else if (DataProccessor.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("brown")) {
            activeLauncherIconName = "com.brabebex.hushit.Home.Alias.BrownLauncherAlias";
        } else {
            activeLauncherIconName = "com.brabebex.hushit.Home.Alias.DarkLauncherAlias";
        }


        for (int i = 0; i < listAllNames.size(); i++) {
            if (!activeLauncherIconName.equalsIgnoreCase(listAllNames.get(i))) {
                listDisableNames.add(listAllNames.get(i));
            }
        }
        // setNow runs last, once activeLauncherIconName and the disable list are both set.
        setNow();
    }

    /**
     * Disables each queued alias and then enables the active one, all with DONT_KILL_APP so the
     * change does not kill the running process. Each component is named by the package string and
     * the full class name.
     */
    public void setNow() {
        Log.v("SETNOW", "After Enabled");
        for (int i = 0; i < listDisableNames.size(); i++) {
            if (!listDisableNames.get(i).equalsIgnoreCase(activeLauncherIconName)) {
                // Each disable is wrapped on its own, so an exception for one name is printed and
                // the loop goes on to the next.
                try {
                    getPackageManager().setComponentEnabledSetting(new ComponentName("com.brabebex.hushit", listDisableNames.get(i)),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        Log.v("SETNOW", "After Loop");
        // The enable call sits outside any try, so an exception here propagates back to the click
        // listener.
        getPackageManager().setComponentEnabledSetting(new ComponentName("com.brabebex.hushit", activeLauncherIconName),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Log.v("SETNOW", "Before Loop");
    }
}
