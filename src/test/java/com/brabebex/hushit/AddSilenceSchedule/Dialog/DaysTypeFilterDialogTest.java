/*
 * Robolectric tests of the days dialog: rows show the given ModelDays, taps toggle rows, and Set
 * hands the same list back with the new choices. Set with nothing checked, or Cancel, closes the
 * dialog without a result and leaves the list as it was. The helpers build the list, show the
 * dialog on a bare activity and drive row taps; handed records what the result callback received.
 */
package com.brabebex.hushit.AddSilenceSchedule.Dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.brabebex.hushit.AddSilenceSchedule.Model.ModelDays;
import com.brabebex.hushit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaysTypeFilterDialogTest {

    /**
     * Null until a result arrives; JUnit makes a new instance for each test, so every test starts
     * with null.
     */
    private List<ModelDays> handed;

    /**
     * Takes at most three flags, one per name; a fourth would index past the names array.
     */
    private static ArrayList<ModelDays> days(boolean... selected) {
        String[] names = {"MON", "TUE", "WED"};
        ArrayList<ModelDays> list = new ArrayList<>();
        for (int i = 0; i < selected.length; i++) {
            ModelDays day = new ModelDays();
            day.setDayId(i);
            day.setDayName(names[i]);
            day.setSelected(selected[i]);
            list.add(day);
        }
        return list;
    }

    private DaysTypeFilterDialog show(ArrayList<ModelDays> list) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DaysTypeFilterDialog dialog = new DaysTypeFilterDialog(activity, list);
        // The callback only records the list it was given, so the tests can compare it by
        // identity.
        dialog.setDialogResult(result -> handed = result);
        dialog.show();
        // Running the main looper lets the dialog lay out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static CheckedTextView row(DaysTypeFilterDialog dialog, int position) {
        // getChildAt counts visible rows, so it matches the position only while every row is on
        // screen and the list is unscrolled, as with these short lists.
        return (CheckedTextView) ((ListView) dialog.findViewById(R.id.listView1)).getChildAt(position);
    }

    private static void tap(DaysTypeFilterDialog dialog, int position) {
        ListView list = dialog.findViewById(R.id.listView1);
        // Uses the position as the item id too, then runs the looper so the toggle is drawn before
        // the check.
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Job 14: rows show the days checked as given; a tap toggles; Set hands the list back.
    @Test
    public void dialogShowsDaysTogglesOnTapAndSetHandsThemBack() {
        ArrayList<ModelDays> list = days(true, false, false);
        DaysTypeFilterDialog dialog = show(list);
        assertEquals("MON", row(dialog, 0).getText().toString());
        assertTrue(row(dialog, 0).isChecked());
        assertFalse(row(dialog, 1).isChecked());

        tap(dialog, 1);
        assertTrue(row(dialog, 1).isChecked());
        tap(dialog, 0);
        assertFalse(row(dialog, 0).isChecked());
        // The model still holds its old value while the dialog is open; choices reach the list
        // only on Set.
        assertTrue(list.get(0).getSelected());

        dialog.findViewById(R.id.tv_set).performClick();
        // The very same list object comes back, not a copy.
        assertSame(list, handed);
        assertFalse(list.get(0).getSelected());
        assertTrue(list.get(1).getSelected());
        // Set also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    // Job 14 rules: Set with no day checked and Cancel close without a result or a change.
    @Test
    public void setWithNoDayCheckedAndCancelCloseWithoutResult() {
        ArrayList<ModelDays> list = days(true, false);
        DaysTypeFilterDialog dialog = show(list);
        tap(dialog, 0);
        dialog.findViewById(R.id.tv_set).performClick();
        // Unchecking the only checked day and pressing Set gives no result.
        assertNull(handed);
        assertFalse(dialog.isShowing());
        // The list keeps MON selected because the change was not applied.
        assertTrue(list.get(0).getSelected());

        // A second dialog on the same list; handed is still null from the first.
        dialog = show(list);
        tap(dialog, 1);
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertNull(handed);
        assertFalse(dialog.isShowing());
        // Cancel discards the check made on TUE.
        assertFalse(list.get(1).getSelected());
    }
}
