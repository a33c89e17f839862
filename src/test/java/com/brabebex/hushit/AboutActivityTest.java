/*
 * Robolectric tests of the about screen: how it is reached from the schedule list, where each link
 * leads, what happens offline, and which logos each stored theme shows. click taps a view and
 * returns the next activity the screen started, or null. assertWebPage and assertLogos hold the
 * checks the tests repeat.
 */
package com.brabebex.hushit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.brabebex.hushit.Home.View.ListOfScheduleActivity;
import com.brabebex.hushit.Home.View.WebviewActivity;
import com.brabebex.hushit.Utility.Constants;
import com.brabebex.hushit.Utility.DataProccessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * The four views that each need a network; the offline test taps each in turn.
     */
    private static final int[] LINKS = {R.id.tvTerms, R.id.tvPolicy, R.id.tvCompanyName, R.id.imgShare};

    @Test
    public void aboutFromListOpensLinksSharesAndCloses() {
        // setup() runs the activity through create, start and resume, so its views and listeners
        // exist.
        Activity list = Robolectric.buildActivity(ListOfScheduleActivity.class).setup().get();
        list.findViewById(R.id.imagebtn_info).performClick();
        // Robolectric records started activities instead of launching them; each call takes the
        // next recorded intent off the queue.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), open.getComponent().getClassName());
        // Built from the list's own intent, so the about screen receives exactly what the list
        // sent.
        Activity about = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        // With no theme stored, only the default app logo shows.
        assertLogos(about, View.GONE, View.VISIBLE, View.GONE);

        assertWebPage(click(about, R.id.tvTerms), "terms");
        assertWebPage(click(about, R.id.tvPolicy), "privacy");

        Intent browser = click(about, R.id.tvCompanyName);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the scheme is checked, not the full address.
        assertTrue(browser.getDataString().startsWith("http"));

        // The share intent is wrapped in a chooser; the inner ACTION_SEND intent travels under
        // EXTRA_INTENT.
        Intent chooser = click(about, R.id.imgShare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.brabebex.hushit"));

        about.findViewById(R.id.imagebtnclose).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void offlineEachLinkSaysNoInternet() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes CheckNetWork return false for every link.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        for (int id : LINKS) {
            // Reset so the toast read below belongs to this click and not to an earlier one.
            ShadowToast.reset();
            // Null means the click started no activity.
            assertNull(click(about, id));
            assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void logosFollowMonsoonAndCovidThemes() {
        // Building one sets the static context that setStr needs; without it, preferences() would
        // run on a null context.
        new DataProccessor(RuntimeEnvironment.getApplication());
        DataProccessor.setStr(Constants.CURRENT_THEME, "Monsoon");
        // Each theme is checked on a newly built screen, which reads the stored value when it is
        // created.
        assertLogos(Robolectric.buildActivity(AboutActivity.class).setup().get(), View.VISIBLE, View.GONE, View.GONE);
        DataProccessor.setStr(Constants.CURRENT_THEME, "Covid");
        assertLogos(Robolectric.buildActivity(AboutActivity.class).setup().get(), View.GONE, View.VISIBLE, View.VISIBLE);
    }

    private static Intent click(Activity about, int id) {
        about.findViewById(id).performClick();
        // Taking the next started intent also removes it, so successive clicks each read their own
        // intent.
        return shadowOf(about).getNextStartedActivity();
    }

    private static void assertWebPage(Intent intent, String page) {
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        // The URL doubles as the failure message. The pattern accepts http or https with the page
        // word anywhere after it.
        assertTrue(intent.getStringExtra("URL"), intent.getStringExtra("URL").matches("https?://.*" + page + ".*"));
    }

    /**
     * The arguments give the expected visibility of the monsoon logo, the app logo and the covid
     * message, in that order.
     */
    private static void assertLogos(Activity about, int monsoon, int appLogo, int covidMessage) {
        assertEquals(monsoon, about.findViewById(R.id.rlMonsoonLogo).getVisibility());
        assertEquals(appLogo, about.findViewById(R.id.llAppLogoDefault).getVisibility());
        assertEquals(covidMessage, about.findViewById(R.id.tvCovidMessage).getVisibility());
    }
}
