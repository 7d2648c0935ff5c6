/*
 * Robolectric tests of how the app reaches and moves around MainActivity: the splash with a stored
 * login, the "Notify" extra that picks the first screen and tab, each navigation list entry, and
 * signing out. launch runs a splash with given extras and returns the intent it starts after its
 * delay. shownFor signs in and opens MainActivity with a Notify value, and tab reads the ViewPager
 * page of the resulting screen. Tests sign in before building MainActivity so a stored login is
 * present.
 */
package com.elviVel.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elviVel.provider.Activities.DocumentActivity;
import com.elviVel.provider.Activities.HomeActivity;
import com.elviVel.provider.Activities.LaunchActivity;
import com.elviVel.provider.Activities.MainActivity;
import com.elviVel.provider.Helpers.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    /** The intent the splash starts after its delay. */
    private Intent launch(Intent extras) {
        // The given intent carries the extras a notification would, such as "type".
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class, extras).setup().get();
        // Advancing by the splash length fires the delayed routing.
        ShadowLooper.idleMainLooper(Utils.SPLASH_DISPLAY_LENGTH, TimeUnit.MILLISECONDS);
        // peek leaves the intent in place, so the poll does not consume it before the get below.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void aStoredLoginOpensTheMainScreenWithTheNotificationsScreen() {
        // With a stored login the splash routes to the main screen instead of home.
        signIn();
        // A "type" of "pending" becomes a Notify of "Pending", as the next assertions show.
        Intent main = launch(new Intent().putExtra("type", "pending"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Pending", main.getStringExtra("Notify"));
        // The distance extra starts at "0", and the same value is written under the provider's
        // est_distance in Firebase.
        assertEquals("0", main.getStringExtra("distance"));
        assertEquals("0", firebase("providers/1/est_distance"));
    }

    /** The screen MainActivity shows when it opens with the launch intent's Notify. */
    private Fragment shownFor(String notify) {
        // Signs in on each call, so every screen checked in one test starts from a stored login.
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Notify", notify);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling commits the pending fragment transaction before the frame is read.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_mainactivity);
    }

    private static int tab(Fragment tabs) {
        // Current page index of the screen's ViewPager: 0 for the first tab, 1 for the second.
        return ((ViewPager) tabs.getView().findViewById(R.id.viewpager)).getCurrentItem();
    }

    @Test
    public void notificationsOpenTheirTabs() {
        // Offers and Announcements open the same fragment tag, on tab 0 and tab 1 respectively.
        Fragment offers = shownFor("Offers");
        assertEquals("YourAnnocementsOffersFragment", offers.getTag());
        assertEquals("Offers", offers.getArguments().getString("via"));
        assertEquals(0, tab(offers));
        assertEquals(1, tab(shownFor("Announcements")));
        // Pending opens the jobs screen with argument "main" set to "pending", on tab 0.
        Fragment jobs = shownFor("Pending");
        assertEquals("YourJobsFragment", jobs.getTag());
        assertEquals("pending", jobs.getArguments().getString("main"));
        assertEquals(0, tab(jobs));
    }

    @Test
    public void eachNavigationEntryOpensItsScreen() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView navigation = main.findViewById(R.id.lv_navigation);
        // Entry i of this array is list position i; the final list entry, sign-out, is left out
        // and covered by the next test.
        String[] screens = {"MyWalletFragment", "EarningsFragment", "MyAvailabilityFragment", "ManageServiceFragment",
                "DocumentActivity", "ManageDocumentsFragment", "BankDetailFragment", "EmergencyContactsFragment",
                "InviteFriendsFragment", "SettingsFragment", "SupportFragment", "UserFeedbackFragment",
                "YourAnnocementsOffersFragment", "PaymentFragment"};
        for (int i = 0; i < screens.length; i++) {
            // performItemClick with a null view, position i and id i dispatches to the list's item
            // click listener.
            navigation.performItemClick(null, i, i);
            ShadowLooper.idleMainLooper();
            // This entry starts an activity instead of swapping a fragment, so the check is on the
            // started intent and its "from" extra "vehicle".
            if (screens[i].equals("DocumentActivity")) {
                Intent documents = shadowOf(main).getNextStartedActivity();
                assertEquals(DocumentActivity.class.getName(), documents.getComponent().getClassName());
                assertEquals("vehicle", documents.getStringExtra("from"));
                continue;
            }
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frame_mainactivity);
            assertEquals(screens[i], shown.getTag());
            // The service screen opened from navigation carries "key" = "main".
            if (screens[i].equals("ManageServiceFragment")) {
                assertEquals("main", shown.getArguments().getString("key"));
            }
        }
        // The jobs entry is a separate view outside the list.
        main.findViewById(R.id.ll_nav_yourjobs).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("YourJobsFragment", main.getSupportFragmentManager().findFragmentById(R.id.frame_mainactivity).getTag());
    }

    @Test
    public void signingOutEndsTheTokenClearsTheLoginAndShowsHome() {
        // signIn returns the access token, so the test can check that the backend dropped it.
        String token = signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView navigation = main.findViewById(R.id.lv_navigation);
        // The last entry in the navigation list signs out.
        navigation.performItemClick(null, navigation.getCount() - 1, 0);
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Sign-out calls the logout path, and the backend no longer holds the token.
        assertTrue(backend.calls.contains("api/auth/logoutd"));
        assertFalse(backend.tokens.containsKey(token));
        // The stored driver id is cleared.
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE)
                .getString(Utils.SP_DRIVERID, null));
        // A later splash now routes to home because no login is stored.
        assertEquals(HomeActivity.class.getName(), launch(new Intent()).getComponent().getClassName());
    }
}
