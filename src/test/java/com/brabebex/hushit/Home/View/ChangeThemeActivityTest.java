/*
 * Drives the theme picker under Robolectric. The schedule list opens the picker, and the picker's
 * grid marks the stored theme. A row click either warns that the theme is already applied, or
 * stores the new name, switches the launcher alias and restarts the list in the matching style.
 * Shared helpers seed the stored theme, find a row by its label, check the nine launcher aliases
 * and compare one theme attribute between the reopened list and an expected style.
 */
package com.brabebex.hushit.Home.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.hushit.R;
import com.brabebex.hushit.Utility.Constants;
import com.brabebex.hushit.Utility.DataProccessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeThemeActivityTest {

    /**
     * Names of the launcher aliases, each completed to Home.Alias.<name>LauncherAlias. There is no
     * "Default" entry, because the Default choice is checked against the Dark alias.
     */
    private static final String[] THEMES = {"Monsoon", "Covid", "Spring", "Motivation", "Rose",
            "Halloween", "Christmas", "Brown", "Dark"};

    @Test
    public void themeScreenFromListAppliesChosenThemeAndReopensList() {
        // Seeded before the list is built, so the picker opened from the list sees Monsoon as
        // current.
        store("Monsoon");
        Activity list = Robolectric.buildActivity(ListOfScheduleActivity.class).setup().get();
        list.findViewById(R.id.image_change_theme).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ChangeThemeActivity.class.getName(), open.getComponent().getClassName());
        Activity themes = Robolectric.buildActivity(ChangeThemeActivity.class, open).setup().get();

        RecyclerView grid = themes.findViewById(R.id.rvThemeList);
        // All nine rows are expected to be laid out at once, so every loop over getChildCount sees
        // each theme.
        assertEquals(9, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            boolean current = "Monsoon".equals(((TextView) row.findViewById(R.id.tvThemeName)).getText().toString());
            // The check mark shows only on the stored theme's row; on the rest it is GONE, not
            // INVISIBLE.
            assertEquals(current ? View.VISIBLE : View.GONE, row.findViewById(R.id.imgChecked).getVisibility());
        }

        row(themes, "Monsoon").performClick();
        assertEquals("Monsoon theme is already applied.", ShadowToast.getTextOfLatestToast());
        // Picking the current theme only shows a toast and starts no activity.
        assertNull(shadowOf(themes).getNextStartedActivity());

        row(themes, "Halloween").performClick();
        assertEquals("Halloween", DataProccessor.getStr(Constants.CURRENT_THEME));
        assertOnlyAliasEnabled("Halloween");
        assertReopensListIn(themes, R.style.AppThemeHalloween);
    }

    @Test
    public void defaultThemeUsesDarkAliasAndStyle() {
        store("Halloween");
        // Built with no intent, since only the stored theme matters here.
        Activity themes = Robolectric.buildActivity(ChangeThemeActivity.class).setup().get();
        // "Default" is stored under its own name but maps to the Dark alias and the AppThemeDark
        // style.
        row(themes, "Default").performClick();
        assertEquals("Default", DataProccessor.getStr(Constants.CURRENT_THEME));
        assertOnlyAliasEnabled("Dark");
        assertReopensListIn(themes, R.style.AppThemeDark);
    }

    private static void store(String theme) {
        new DataProccessor(RuntimeEnvironment.getApplication());
        DataProccessor.setStr(Constants.CURRENT_THEME, theme);
    }

    private static View row(Activity themes, String name) {
        RecyclerView grid = themes.findViewById(R.id.rvThemeList);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tvThemeName)).getText().toString())) {
                // Returns the row's parent layout, which takes the click, not the label. Only rows
                // currently attached to the grid are searched.
                return row.findViewById(R.id.rlThemeParent);
            }
        }
        throw new AssertionError("no theme " + name);
    }

    private static void assertOnlyAliasEnabled(String name) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (String theme : THEMES) {
            ComponentName alias = new ComponentName("com.brabebex.hushit",
                    "com.brabebex.hushit.Home.Alias." + theme + "LauncherAlias");
            // The theme name is the failure message, so a wrong alias is named. Every alias but
            // the chosen one must be explicitly disabled, not left in its default state.
            assertEquals(theme, theme.equals(name) ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(alias));
        }
    }

    private static void assertReopensListIn(Activity themes, int style) {
        Intent reopen = shadowOf(themes).getNextStartedActivity();
        assertEquals(ListOfScheduleActivity.class.getName(), reopen.getComponent().getClassName());
        // The picker must be finishing once it has started the list again.
        assertTrue(themes.isFinishing());
        Activity list = Robolectric.buildActivity(ListOfScheduleActivity.class, reopen).setup().get();
        // Equal ids mean the reopened list runs under the given style, for example
        // AppThemeHalloween after the Halloween click.
        assertEquals(colorActive(list, 0), colorActive(list, style));
    }

    private static int colorActive(Context context, int style) {
        int[] attr = {R.attr.colorActive};
        // A style of 0 reads the context's current theme; any other value reads that style
        // resource directly.
        TypedArray a = style == 0 ? context.getTheme().obtainStyledAttributes(attr)
                : context.obtainStyledAttributes(style, attr);
        int id = a.getResourceId(0, 0);
        a.recycle();
        // A missing attribute yields 0 on both sides, which would compare equal, so 0 fails here.
        assertTrue(id != 0);
        return id;
    }
}
