/*
 * Robolectric tests of the support pages, the customers' feedback and the offers and announcements
 * tabs. Each test signs in through open, builds MainActivity, swaps the named fragment into the
 * main frame with Utils.switchContent and idles the looper. Backend tables and forced replies set
 * beforehand decide what the screens load, and Firebase writes made while a tab is open drive its
 * lists. The helpers rows and page wait on the view hierarchy before any text is read, so the
 * assertions only see loaded content.
 */
package com.elviVel.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elviVel.provider.Activities.MainActivity;
import com.elviVel.provider.Helpers.Utils;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;

/** Support pages, the customers' feedback, and the offers and announcements tabs, opened on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest extends AppTest {

    /**
     * Set by open or directly by a test; every helper reads views through it, so one of those must
     * run first.
     */
    private MainActivity main;

    /** The signed-in provider's main screen showing the screen, as its menu opens it. */
    private void open(String screen, Bundle bundle) {
        // Signing in comes before the activity is built, so the screen starts with the stored
        // session.
        signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Utils.switchContent(R.id.frame_mainactivity, screen, main, bundle, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
        // Idling runs the pending fragment transaction and the work its views post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openTabs(String via) {
        Bundle bundle = new Bundle();
        // The "via" argument names the tab the screen was reached for.
        bundle.putString("via", via);
        open("YourAnnocementsOffersFragment", bundle);
    }

    /** The list once it holds that many rows and has laid them out (as many as fit). */
    private RecyclerView rows(int list, int count) {
        // The adapter count must equal count exactly, so a list that loads more rows keeps the
        // wait going; it also needs at least one laid-out child and no pending layout.
        waitUntil(() -> {
            RecyclerView rows = main.findViewById(list);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() == count
                    && rows.getChildCount() > 0 && !rows.isLayoutRequested();
        });
        // Looks the list up again because the one in the lambda is not visible here.
        return main.findViewById(list);
    }

    private String text(View view, int id) {
        // Throws if no view has the id or if it is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row of the list whose view holds the text. */
    private View row(RecyclerView list, int id, String text) {
        // Only attached children are scanned, so a row scrolled out of view is not found and the
        // AssertionError follows.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), id).equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The support page that opened: its title and its text, once the text has come. */
    private TextView page(String title) {
        // The description arrives after a server call, so both its presence and non-empty text are
        // waited for.
        waitUntil(() -> main.findViewById(R.id.txt_description) != null
                && ((TextView) main.findViewById(R.id.txt_description)).length() > 0);
        assertEquals(title, text(main.getWindow().getDecorView(), R.id.txt_supportsub));
        TextView description = main.findViewById(R.id.txt_description);
        // Without LinkMovementMethod the URL spans in the text could not be tapped.
        assertTrue(description.getMovementMethod() instanceof LinkMovementMethod);
        return description;
    }

    private String link(TextView text) {
        // Casts to Spanned, so plain String text would throw; only the first URLSpan is returned,
        // or null when there is none.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        return links.length == 0 ? null : links[0].getURL();
    }

    /** Whether the progress dialog the screens show while they wait is gone. */
    private static boolean spinnerGone() {
        // No dialog shown at all also counts as gone.
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void supportListsThePagesAndATapShowsThePageWithItsLinks() {
        open("SupportFragment", null);
        // Six pages are expected; their rows replace the static fallback rows, which stay hidden.
        RecyclerView pages = rows(R.id.rcv_pages, 6);
        assertEquals(View.GONE, main.findViewById(R.id.ll_static_pages).getVisibility());
        // findViewByPosition returns null for a row not yet laid out, so the list is scrolled and
        // idled first.
        pages.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cancellation Policy", text(pages.getLayoutManager().findViewByPosition(5), R.id.txt_aboutus_));
        tapRow(pages, 5);
        TextView description = page("Cancellation Policy");
        assertEquals("Cancel at least two hours before the job starts. Details: https://provider.example/cancel",
                description.getText().toString().trim());
        assertEquals("https://provider.example/cancel", link(description));
    }

    @Test
    public void withNoPageListedTheStaticRowsOpenTheBuiltInPages() {
        // Unlisting every page before the screen opens makes its first load return no listed page.
        for (JsonElement page : backend.table("support_pages")) {
            page.getAsJsonObject().addProperty("listed", false);
        }
        open("SupportFragment", null);
        waitUntil(() -> main.findViewById(R.id.ll_static_pages).getVisibility() == View.VISIBLE);
        // The list hides while the built-in rows show.
        assertEquals(View.GONE, main.findViewById(R.id.rcv_pages).getVisibility());
        main.findViewById(R.id.ll_contactus).performClick();
        TextView description = page("Contact Us");
        assertEquals("Write to help@provider.example or call +94 11 234 5678.", description.getText().toString().trim());
        assertEquals("mailto:help@provider.example", link(description));
    }

    @Test
    public void feedbackShowsTheCustomersRatingsAndComments() {
        open("UserFeedbackFragment", null);
        RecyclerView feedback = rows(R.id.rv_user_feedback, 2);
        assertEquals(View.GONE, main.findViewById(R.id.txt_no_data_found).getVisibility());
        View first = feedback.getChildAt(0);
        assertEquals("Nimal Silva", text(first, R.id.txt_customer_name_info));
        assertEquals("On time and very careful with the work.", text(first, R.id.txt_time));
        // A delta of zero makes the rating comparison exact, as with 3.5 for the second row.
        assertEquals(5f, ((RatingBar) first.findViewById(R.id.ratingbar_userfeedback)).getRating(), 0f);
        View second = feedback.getChildAt(1);
        assertEquals("Kamala Fernando", text(second, R.id.txt_customer_name_info));
        assertEquals(3.5f, ((RatingBar) second.findViewById(R.id.ratingbar_userfeedback)).getRating(), 0f);
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheFeedbackLoadsWithTheNewOne() {
        // The token signIn returns is kept so it can be marked expired later.
        String old = signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the main screen's first job calls and idling lets those finish with the
        // valid token before it is marked expired.
        waitUntil(() -> backend.calls.contains("api/upcomingJobs") && backend.calls.contains("api/pendingJobs"));
        shadowOf(Looper.getMainLooper()).idle();
        // From here the backend treats the old token as expired, so the feedback call is the one
        // that meets it.
        backend.expired.add(old);
        Utils.switchContent(R.id.frame_mainactivity, "UserFeedbackFragment", main, null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
        rows(R.id.rv_user_feedback, 2);
        // The token now stored must map to the provider in the backend's token table, proving the
        // refreshed token replaced the old one.
        String stored = main.getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).getString("accessToken", null);
        assertEquals(PROVIDER_ID, backend.tokens.get(stored));
        assertTrue(backend.calls.contains("api/auth/refreshd"));
    }

    @Test
    public void aServerErrorEndsTheWaitOnTheSupportAndFeedbackScreens() {
        // Each of the three paths answers 404, so every screen's load fails.
        backend.forced.put("api/pages", Backend.status(404, "Not found"));
        backend.forced.put("api/Support", Backend.status(404, "Not found"));
        backend.forced.put("api/DriverFeedback", Backend.status(404, "Not found"));
        open("SupportFragment", null);
        // Each screen's wait must end with its progress dialog closed before the next screen
        // opens.
        waitUntil(SupportTest::spinnerGone);
        Bundle faq = new Bundle();
        // These three arguments select the static FAQ page, which loads through a different path
        // than the listed pages.
        faq.putString("_support", "_faq");
        faq.putString("_support_static_dynamic", "static");
        faq.putString("_support_static_dynamic_page", "key");
        Utils.switchContent(R.id.frame_mainactivity, "SupportSubFragment", main, faq, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
        waitUntil(SupportTest::spinnerGone);
        Utils.switchContent(R.id.frame_mainactivity, "UserFeedbackFragment", main, null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
        waitUntil(SupportTest::spinnerGone);
        // A 401 on the feedback path leads to a token refresh, and the refresh is then dropped, so
        // the second failure happens inside the refresh.
        backend.forced.put("api/DriverFeedback", Backend.status(401, "Unauthenticated."));
        backend.forced.put("api/auth/refreshd", Backend.dropped());
        Utils.switchContent(R.id.frame_mainactivity, "UserFeedbackFragment", main, null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
        waitUntil(() -> backend.calls.contains("api/auth/refreshd") && spinnerGone());
    }

    @Test
    public void eachTabListsItsActiveEntriesAndATapOpensTheDetail() {
        // A stored notification type of Offers is set before opening; the screen is expected to
        // clear it, as the later assertNull checks.
        RuntimeEnvironment.getApplication().getSharedPreferences(Utils.GLOBAL_STORED_ID, Context.MODE_PRIVATE).edit()
                .putString(Utils.SP_DEVICE_NOTIFY_TYPE, "Offers").commit();
        openTabs("Offers");
        RecyclerView offers = rows(R.id.rv_offers, 2);
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences(Utils.GLOBAL_STORED_ID, Context.MODE_PRIVATE)
                .getString(Utils.SP_DEVICE_NOTIFY_TYPE, null));
        assertEquals(View.GONE, main.findViewById(R.id.imgbtn_backs).getVisibility());
        row(offers, R.id.txt_title, "Half the commission this week");
        row(offers, R.id.txt_title, "Free wallet top-up").performClick();
        // The dialog's content view holds the detail fields read below.
        View offer = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals("Offers", text(offer, R.id.textView));
        assertEquals("Free wallet top-up", text(offer, R.id.txt_title));
        assertEquals("2024-03-11", text(offer, R.id.txt_date));
        assertEquals("Add Rs 1000 to your wallet and get Rs 100 more.", text(offer, R.id.txt_message));
        // Closing the detail dialog before switching tabs keeps the next getLatestDialog from
        // returning this one.
        ShadowDialog.getLatestDialog().findViewById(R.id.imgbtn_back).performClick();

        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView announcements = rows(R.id.rv_annoc, 1);
        row(announcements, R.id.txt_title, "Service update").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Announcements", text(dialog.findViewById(android.R.id.content), R.id.textView));
        assertEquals("Service update", text(dialog.findViewById(android.R.id.content), R.id.txt_title));
    }

    @Test
    public void anOfferAddedWhileTheTabIsOpenAppears() {
        openTabs("Offers");
        rows(R.id.rv_offers, 2);
        // The new offer has status "1", the active value, so it should join the list.
        Map<String, Object> offer = new HashMap<>();
        offer.put("id", "4");
        offer.put("title", "Weekend bonus");
        offer.put("message", "Rs 500 more for three weekend jobs.");
        offer.put("status", "1");
        offer.put("date", "2024-03-15");
        // Written under the same notifications path the tab reads, while the tab is open.
        FirebaseDatabase.getInstance().getReference(Utils.FIREBASE_NOTIFICATIONS_HEADER).child(Utils.FIREBASE_OFFERS_HEADER)
                .child(Utils.FIREBASE_OFFER_PROVIDER_HEADER).child("4").setValue(offer);
        // Waiting for exactly three rows shows the open tab picked up the write without reopening.
        RecyclerView offers = rows(R.id.rv_offers, 3);
        assertEquals("Rs 500 more for three weekend jobs.", text(row(offers, R.id.txt_title, "Weekend bonus"), R.id.txt_message));
    }

    @Test
    public void leftTabsNoLongerFollowTheirEntries() {
        openTabs("Offers");
        // Both lists are kept before leaving so their visibility can still be checked after the
        // screen is gone.
        View offers = rows(R.id.rv_offers, 2);
        waitUntil(() -> main.findViewById(R.id.rv_annoc) != null && main.findViewById(R.id.rv_annoc).getVisibility() == View.VISIBLE);
        View announcements = main.findViewById(R.id.rv_annoc);
        main.findViewById(R.id.imgbtn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A null lookup confirms the tabs screen left the view tree.
        assertNull(main.findViewById(R.id.rv_offers));
        // Removing the whole notifications node empties both lists' sources; a list still
        // following it would hide itself as an empty tab does in the next test.
        FirebaseDatabase.getInstance().getReference(Utils.FIREBASE_NOTIFICATIONS_HEADER).removeValue();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, offers.getVisibility());
        assertEquals(View.VISIBLE, announcements.getVisibility());
    }

    @Test
    public void withNoActiveEntryTheTabShowsItsEmptyView() {
        // Status "0" makes announcement 1 inactive before the tab opens.
        FirebaseDatabase.getInstance().getReference(Utils.FIREBASE_NOTIFICATIONS_HEADER).child(Utils.FIREBASE_ANNOUNCEMENTS_HEADER)
                .child(Utils.FIREBASE_OFFER_PROVIDER_HEADER).child("1").child("status").setValue("0");
        openTabs("Announcements");
        waitUntil(() -> main.findViewById(R.id.rl_emptyview) != null
                && main.findViewById(R.id.rv_annoc).getVisibility() == View.GONE);
        // Looking up from the list's parent finds this tab's empty view rather than the first one
        // anywhere in the window.
        View page = (View) main.findViewById(R.id.rv_annoc).getParent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_emptyview).getVisibility());
        // Zero items means the inactive entry was filtered out, not just hidden.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_annoc)).getAdapter().getItemCount());
    }
}
