/*
 * Exercises the schedule list screen through its launcher entry. launch stores a theme name with
 * DataProccessor, resolves the package's launcher intent to an alias, and builds the alias's
 * target activity. Tests store Schedule rows in the default Realm first, then read rows through
 * row, which scrolls and idles the main looper so the view holder exists. The cases cover theme
 * colours, the empty background, sorting and twelve-hour times, the on/off switch and its alarm,
 * delete through a confirm dialog, swipe removal and restore, the ad banner by network state, and
 * the MD5 helper.
 */
package com.brabebex.hushit.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.hushit.BackgroundServices.AlarmReceiver;
import com.brabebex.hushit.BackgroundServices.MyJobIntentService;
import com.brabebex.hushit.Home.Models.Schedule;
import com.brabebex.hushit.Home.View.ListOfScheduleActivity;
import com.brabebex.hushit.Home.Adapter.ScheduleListAdapter;
import com.brabebex.hushit.R;
import com.brabebex.hushit.RecyclerItemTouchHelper;
import com.brabebex.hushit.Utility.Constants;
import com.brabebex.hushit.Utility.DataProccessor;

import io.realm.Realm;
import io.realm.RealmList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListOfScheduleActivityTest {

    /**
     * Application context used to read colours and system services in assertions.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds an unsaved Schedule with silent on and Wi-Fi off; days are given as day indexes, and
     * address, notes and range keep the model's defaults.
     */
    private static Schedule schedule(long id, String start, String end, boolean on, Integer... days) {
        Schedule s = new Schedule();
        s.setId(id);
        s.setStartTime(start);
        s.setEndTime(end);
        s.setScheduleActive(on);
        s.setActive(false);
        s.setTurnOnSilent(true);
        s.setTurnOnWifi(false);
        RealmList<Integer> list = new RealmList<>();
        list.addAll(Arrays.asList(days));
        s.setArrActiveDays(list);
        return s;
    }

    private static void store(Schedule... schedules) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(Arrays.asList(schedules));
        realm.commitTransaction();
    }

    /** Starts the activity the package's launcher intent resolves to, as the launcher does. */
    private static ListOfScheduleActivity launch(String theme) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A DataProccessor is created with the application before the static setStr call writes
        // the theme.
        new DataProccessor(app);
        DataProccessor.setStr(Constants.CURRENT_THEME, theme);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().resolveActivity(launch, 0).activityInfo;
        // The launcher intent is expected to resolve to the dark alias whichever theme was stored.
        assertEquals("com.brabebex.hushit.Home.Alias.DarkLauncherAlias", info.name);
        // An alias has no class of its own; targetActivity names the class to build, and that
        // class must be a ListOfScheduleActivity.
        Class<?> target = Class.forName(info.targetActivity);
        return (ListOfScheduleActivity) Robolectric.buildActivity(target.asSubclass(ListOfScheduleActivity.class), launch)
                .setup().get();
    }

    private static View row(ListOfScheduleActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rvScheduleList);
        // Rows off screen have no holder, so the list scrolls to the position and the looper runs
        // layout before the lookup.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<Schedule> stored() {
        return Realm.getDefaultInstance().where(Schedule.class).findAll();
    }

    @Test
    public void launcherOpensListInStoredThemeWithEmptyBackground() throws Exception {
        ListOfScheduleActivity activity = launch("Rose");

        TypedValue value = new TypedValue();
        // With Rose stored, the theme's colorActive attribute must point at rose_active.
        activity.getTheme().resolveAttribute(R.attr.colorActive, value, true);
        assertEquals(R.color.rose_active, value.resourceId);
        // With no schedules stored, the background image shows and the list container is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgbackground).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llListSchedules).getVisibility());
        assertEquals("HUSH IT", text(activity.getWindow().getDecorView(), R.id.text_left_title));
    }

    @Test
    public void listShowsSchedulesSortedWithPlaceNotesAndDisabledLayout() throws Exception {
        // Stored out of order; sorting must give 09:05, then 12:00, and 18:30 last.
        Schedule late = schedule(1, "18:30", "20:00", false, 0);
        late.setNotes("Gym");
        Schedule early = schedule(2, "09:05", "10:00", true, 1);
        early.setAddress("Main Street");
        early.setActivationRange(150);
        Schedule middle = schedule(3, "12:00", "13:00", true, 2);
        middle.setAddress("Park");
        store(late, early, middle);

        ListOfScheduleActivity activity = launch("Rose");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llListSchedules).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imgbackground).getVisibility());

        View first = row(activity, 0), second = row(activity, 1), third = row(activity, 2);
        assertEquals("09:05", text(first, R.id.tvTimeStart));
        assertEquals("12:00", text(second, R.id.tvTimeStart));
        // 18:30 is shown in twelve-hour form as 06:30.
        assertEquals("06:30", text(third, R.id.tvTimeStart));
        assertEquals("Within 150 meters of Main Street", text(first, R.id.tvAddress));
        // Park's schedule sets no range, and its row is expected to read 10 meters.
        assertEquals("Within 10 meters of Park", text(second, R.id.tvAddress));
        // late has no address, so its address line is gone; early has no notes, so its notes line
        // is gone.
        assertEquals(View.GONE, third.findViewById(R.id.tvAddress).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.tvNotes).getVisibility());
        assertEquals("Gym", text(third, R.id.tvNotes));
        assertEquals(View.VISIBLE, third.findViewById(R.id.tvNotes).getVisibility());

        // late was stored switched off, so its time text takes the theme's disabled colour while
        // an enabled row's does not.
        int disabled = app.getColor(R.color.rose_disabled);
        assertEquals(disabled, ((TextView) third.findViewById(R.id.tvTimeStart)).getCurrentTextColor());
        assertFalse(disabled == ((TextView) first.findViewById(R.id.tvTimeStart)).getCurrentTextColor());
    }

    @Test
    public void rowSwitchStoresStateClearsActiveAndArmsAlarm() throws Exception {
        Schedule s = schedule(7, "08:00", "09:00", true, 0);
        // Stored as currently active, to show that switching off also clears the active flag.
        s.setActive(true);
        store(s);
        ListOfScheduleActivity activity = launch("Rose");
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Any alarm armed during launch is cancelled, so the later non-null check can only come
        // from the switch.
        AlarmReceiver.cancelAlarm(app);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        // One click must store the switch off, clear active, arm an alarm and start
        // MyJobIntentService.
        row(activity, 0).findViewById(R.id.switchOnOff).performClick();
        Schedule off = stored().get(0);
        assertFalse(off.getScheduleActive());
        assertFalse(off.getActive());
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals(MyJobIntentService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        int disabled = app.getColor(R.color.rose_disabled);
        // A fresh lookup reads the row as shown after the click.
        assertEquals(disabled, ((TextView) row(activity, 0).findViewById(R.id.tvTimeStart)).getCurrentTextColor());

        // A second click turns the switch back on; active stays false.
        row(activity, 0).findViewById(R.id.switchOnOff).performClick();
        Schedule on = stored().get(0);
        assertTrue(on.getScheduleActive());
        assertFalse(on.getActive());
    }

    @Test
    public void deleteAsksThenRemovesAndShowsEmptyBackgroundAfterLast() throws Exception {
        store(schedule(1, "08:00", "09:00", true, 0), schedule(2, "10:00", "11:00", true, 1));
        ListOfScheduleActivity activity = launch("Rose");

        row(activity, 0).findViewById(R.id.llDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Answering no closes the dialog and keeps both schedules.
        dialog.findViewById(R.id.text_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, stored().size());

        row(activity, 0).findViewById(R.id.llDelete).performClick();
        // Yes removes the first row's schedule, id 1, after which row 0 shows 10:00.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_yes).performClick();
        assertEquals("Schedule deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored().size());
        assertEquals(2L, stored().get(0).getId());
        assertEquals("10:00", text(row(activity, 0), R.id.tvTimeStart));

        row(activity, 0).findViewById(R.id.llDelete).performClick();
        // Deleting the last schedule brings back the empty background.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_yes).performClick();
        assertTrue(stored().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgbackground).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llListSchedules).getVisibility());
    }

    // Job 6 rule: a row that a swipe's removal moved up deletes and edits its own schedule.
    @Test
    public void rowMovedUpDeletesAndEditsItsOwnSchedule() throws Exception {
        store(schedule(1, "08:00", "09:00", true, 0), schedule(2, "10:00", "11:00", true, 1),
                schedule(3, "12:00", "13:00", true, 2));
        ListOfScheduleActivity activity = launch("Dark");
        ((ScheduleListAdapter) ((RecyclerView) activity.findViewById(R.id.rvScheduleList)).getAdapter()).removeItem(0);

        row(activity, 0).findViewById(R.id.llEdit).performClick();
        // Edit on the moved row must open the editor with id 2, not the id that row first held.
        assertEquals(2L, shadowOf(activity).getNextStartedActivity().getLongExtra("id", 0));
        // Deleting from the same row removes id 2, leaving only id 3.
        row(activity, 0).findViewById(R.id.llDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_yes).performClick();
        assertEquals(1, stored().size());
        assertEquals(3L, stored().get(0).getId());
    }

    @Test
    public void onlineBannerRequestsAdOfflineBannerGone() throws Exception {
        ListOfScheduleActivity online = launch("Dark");
        // With the default network up, both banner views show and an ad load is attempted, seen as
        // the Failed to Load Ad log under the Ads tag.
        assertEquals(View.VISIBLE, online.findViewById(R.id.llAd).getVisibility());
        assertEquals(View.VISIBLE, online.findViewById(R.id.adView).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.equals("Failed to Load Ad")));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a new launch must log nothing under Ads and hide both banner
        // views.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The log is cleared so that only output from the offline launch is checked.
        ShadowLog.clear();
        ListOfScheduleActivity offline = launch("Dark");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
        assertEquals(View.GONE, offline.findViewById(R.id.llAd).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void md5GivesLowercaseZeroPaddedHex() {
        // The activity is built without setup; MD5 is called as a plain method.
        ListOfScheduleActivity activity = Robolectric.buildActivity(ListOfScheduleActivity.class).get();
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", activity.MD5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", activity.MD5("abc"));
    }

    @Test
    public void rowTimesShowTwelveHourTextWithLabels() throws Exception {
        // Covers midnight, times on each side of noon, and an end time earlier than its start.
        store(schedule(1, "00:00", "09:05", true, 0), schedule(2, "10:30", "12:00", true, 0),
                schedule(3, "12:05", "18:30", true, 0), schedule(4, "23:09", "11:08", true, 0));
        ListOfScheduleActivity activity = launch("Dark");
        // Each row reads start, its label with the separator, end, its label; e.g. 00:00 shows as
        // 12:00 AM and 12:05 as 12:05 PM, while 12:00 stays 12:00 PM.
        String[][] expected = {{"12:00", "AM  -", "09:05", "AM"}, {"10:30", "AM  -", "12:00", "PM"},
                {"12:05", "PM  -", "06:30", "PM"}, {"11:09", "PM  -", "11:08", "AM"}};
        for (int i = 0; i < expected.length; i++) {
            View row = row(activity, i);
            assertEquals(Arrays.asList(expected[i]), Arrays.asList(text(row, R.id.tvTimeStart),
                    text(row, R.id.tvTimeA), text(row, R.id.tvTimeEnd), text(row, R.id.tvTimeB)));
        }
    }

    @Test
    public void indicatorsAndChipsTakeThemeColoursByRowState() throws Exception {
        // silentOnly runs on indexes 0 and 2 and wifiOnly on 1; off is switched off with Wi-Fi
        // requested.
        Schedule silentOnly = schedule(1, "08:00", "09:00", true, 0, 2);
        Schedule wifiOnly = schedule(2, "10:00", "11:00", true, 1);
        wifiOnly.setTurnOnSilent(false);
        wifiOnly.setTurnOnWifi(true);
        Schedule off = schedule(3, "12:00", "13:00", false, 0);
        off.setTurnOnWifi(true);
        store(silentOnly, wifiOnly, off);
        ListOfScheduleActivity activity = launch("Rose");
        int active = app.getColor(R.color.rose_active), deactive = app.getColor(R.color.rose_deactive);
        int disabled = app.getColor(R.color.rose_disabled);

        // An enabled row colours each icon and label active when its action is on and deactive
        // when off; a switched-off row uses disabled for both.
        assertIndicators(row(activity, 0), active, deactive);
        assertIndicators(row(activity, 1), deactive, active);
        assertIndicators(row(activity, 2), disabled, disabled);
        int selected = app.getColor(R.color.rose_days_selected), day = app.getColor(R.color.rose_days);
        // Seven chips, one per day index, use days_selected for chosen days and days for the rest;
        // a switched-off row greys all seven.
        assertEquals(Arrays.asList(selected, day, selected, day, day, day, day), chipColours(row(activity, 0)));
        assertEquals(Arrays.asList(day, selected, day, day, day, day, day), chipColours(row(activity, 1)));
        assertEquals(Arrays.asList(disabled, disabled, disabled, disabled, disabled, disabled, disabled),
                chipColours(row(activity, 2)));
    }

    private static void assertIndicators(View row, int silent, int wifi) {
        // Filters are compared by value: each icon must carry a SRC_ATOP filter of the expected
        // colour, and the label beside it must have the same text colour.
        assertEquals(new PorterDuffColorFilter(silent, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) row.findViewById(R.id.imgSilent)).getColorFilter());
        assertEquals(silent, ((TextView) row.findViewById(R.id.tvringing)).getCurrentTextColor());
        assertEquals(new PorterDuffColorFilter(wifi, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) row.findViewById(R.id.imgWifi)).getColorFilter());
        assertEquals(wifi, ((TextView) row.findViewById(R.id.tvwifi)).getCurrentTextColor());
    }

    /**
     * Reads each day chip's text colour in adapter order; holders are looked up without scrolling,
     * so every chip must already be laid out.
     */
    private static List<Integer> chipColours(View row) {
        RecyclerView days = row.findViewById(R.id.rvSelectedDays);
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < days.getAdapter().getItemCount(); i++) {
            colours.add(((TextView) days.findViewHolderForAdapterPosition(i).itemView).getCurrentTextColor());
        }
        return colours;
    }

    @Test
    public void swipeMovesForegroundAndRemovesScheduleRestoreBringsItBack() throws Exception {
        store(schedule(1, "08:00", "09:00", true, 0), schedule(2, "10:00", "11:00", true, 1));
        ListOfScheduleActivity activity = launch("Dark");
        RecyclerView list = activity.findViewById(R.id.rvScheduleList);
        ScheduleListAdapter adapter = (ScheduleListAdapter) list.getAdapter();
        // No drag directions and left swipe only; the listener deletes through adapter.removeItem.
        RecyclerItemTouchHelper callback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT,
                (swipedHolder, direction, position) -> adapter.removeItem(position));
        new ItemTouchHelper(callback).attachToRecyclerView(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        View foreground = holder.itemView.findViewById(R.id.rlForeground);
        // Kept before the swipe so that restoreItem can put the same object back.
        Schedule swiped = adapter.listSchedule.get(1);

        callback.onSelectedChanged(holder, ItemTouchHelper.ACTION_STATE_SWIPE);
        // Selecting the holder for swipe and drawing it with dx -120 must move the foreground view
        // by that amount.
        callback.onChildDraw(new Canvas(), list, holder, -120f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        assertEquals(-120f, foreground.getTranslationX(), 0f);
        // The swipe reaches the listener, which removes id 2 from both the store and the list.
        callback.onSwiped(holder, ItemTouchHelper.LEFT);
        assertEquals(1, stored().size());
        assertEquals(1L, stored().get(0).getId());
        assertEquals(1, adapter.getItemCount());
        // clearView returns the foreground's translation to 0.
        callback.clearView(list, holder);
        assertEquals(0f, foreground.getTranslationX(), 0f);

        // restoreItem puts the schedule back at position 1 in the list; the store count is not
        // checked afterwards.
        adapter.restoreItem(swiped, 1);
        assertEquals(2, adapter.getItemCount());
        assertEquals("10:00", text(row(activity, 1), R.id.tvTimeStart));
    }
}
