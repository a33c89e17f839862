/*
 * Checks that ThemeGridAdapter puts each theme's image into its grid cell in list order. Four
 * ThemeModel entries are built from mipmap and drawable ids. The adapter is attached to a
 * two-column GridView that serves as the content of a bare Activity, and the main looper is idled
 * so layout creates the cells. Each cell's imgTheme drawable is compared with the id at the same
 * position, using the resource id Robolectric records the drawable was created from.
 */
package com.brabebex.hushit.Home.Adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ImageView;

import com.brabebex.hushit.Home.Models.ThemeModel;
import com.brabebex.hushit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ThemeGridAdapterTest {

    @Test
    public void gridShowsEachThemeImage() {
        int[] images = {R.mipmap.launcher_portrait, R.mipmap.bg_monsoon, R.mipmap.bg_halloween,
                R.drawable.custom_brown_background};
        ArrayList<ThemeModel> themes = new ArrayList<>();
        for (int image : images) {
            themes.add(new ThemeModel("Theme" + image, image, false));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridView grid = new GridView(activity);
        grid.setNumColumns(2);
        activity.setContentView(grid);
        grid.setAdapter(new ThemeGridAdapter(activity, themes));
        ShadowLooper.idleMainLooper();

        assertEquals(images.length, grid.getChildCount());
        for (int i = 0; i < images.length; i++) {
            ImageView image = grid.getChildAt(i).findViewById(R.id.imgTheme);
            assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }
}
