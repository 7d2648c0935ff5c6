/*
 * Robolectric tests of the jobs tabs inside MainActivity and of its running-job panel, all signed
 * in as the seeded provider against the backend's seeded bookings. Helpers open the screen with a
 * stored currency, reach a tab's page through YourJobsFragment's child fragment manager, and find
 * a row by the booking id it shows. They poll with waitUntil because lists and counts fill in only
 * after server answers. Tests tap row buttons and then compare rows, MainActivity's count badges,
 * the backend's booking statuses, recorded calls and feedback rows, and the intents or toasts the
 * app produced. Replies put into backend.forced make one path fail or answer unexpectedly.
 */
package com.elviVel.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elviVel.provider.Activities.MainActivity;
import com.elviVel.provider.Adapter.UpcomingJobsAdapter;
import com.elviVel.provider.Fragments.YourJobsPastFragment;
import com.elviVel.provider.Fragments.YourJobsPendingFragment;
import com.elviVel.provider.Fragments.YourJobsUpcomingFragment;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.UpcomingJobsData;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

/** The jobs tabs inside the main screen, and the running job on it, against the seeded bookings of jobs-seed.json. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class JobsTest extends AppTest {

    /** The signed-in provider's main screen (showing Your jobs), with the currency the splash stores. */
    private MainActivity open(Intent intent) {
        // Stores the currency before the screen is built, so amounts read like "Rs 2100.0"; a null
        // intent is a plain launch.
        RuntimeEnvironment.getApplication().getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE).edit()
                .putString(Utils.SP_CURRENCY, "LKR").putString(Utils.SP_CURRENCY_SYMBOL, "Rs").commit();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Your jobs opened on a tab by its "main" argument, as a notification opens it. */
    private MainActivity openOn(String tab) {
        // Signs in before building the screen so its calls carry the provider's token.
        signIn();
        MainActivity main = open(null);
        Bundle bundle = new Bundle();
        bundle.putString("main", tab);
        // Replaces the main frame's content with YourJobsFragment under that tag, which tab() and
        // the other helpers look up later.
        Utils.switchContent(R.id.frame_mainactivity, "YourJobsFragment", main, bundle, Utils.AnimationType.FADE_IN);
        return main;
    }

    private static Fragment tab(MainActivity main, Class<? extends Fragment> type) {
        Fragment jobs = main.getSupportFragmentManager().findFragmentByTag("YourJobsFragment");
        // The pager's pages are child fragments; one whose view is gone is skipped, so only a
        // searchable page is returned, or null if there is none.
        for (Fragment fragment : jobs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    /** The tab's list as shown now (a tab makes a new one each time the pager rebuilds its pages). */
    private static RecyclerView list(MainActivity main, Class<? extends Fragment> type, int listId) {
        Fragment tab = tab(main, type);
        // Null when the tab has no live page yet, which findRow treats as no row.
        return tab == null ? null : tab.getView().findViewById(listId);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View findRow(RecyclerView list, String bookingId) {
        // Looks only at attached child views, the rows laid out now, not at every adapter item; a
        // null list just yields no row.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.txt_bookingid).equals(bookingId)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The row of the tab's list that shows the booking, once it shows. */
    private static View row(MainActivity main, Class<? extends Fragment> type, int listId, String bookingId) {
        // Looks the row up again after the wait, since the pager may rebuild the page between the
        // check and the return.
        waitUntil(() -> findRow(list(main, type, listId), bookingId) != null);
        return findRow(list(main, type, listId), bookingId);
    }

    private int status(String bookingId) {
        // Reads the booking's service_status from the backend as a number, to compare its value
        // before and after an action.
        return backend.find("bookings", "id", bookingId).get("service_status").getAsInt();
    }

    /** Your jobs' Past tab, chosen by a tap. */
    private static void selectPast(MainActivity main) {
        // Tab index 2 is Past; selecting it makes the pager show that page, which then loads its
        // list.
        View jobs = main.getSupportFragmentManager().findFragmentByTag("YourJobsFragment").getView();
        ((TabLayout) jobs.findViewById(R.id.tabs)).getTabAt(2).select();
    }

    /** The past job's details dialog, opened by tapping its row. */
    private Dialog details(MainActivity main, String bookingId) {
        selectPast(main);
        // The tap goes to the row's parent layout, which opens the dialog; the latest dialog is
        // taken to be the one it opened.
        row(main, YourJobsPastFragment.class, R.id.rv_pastjobs, bookingId).findViewById(R.id.ll_pastjobs_parent).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void pendingJobsAreListedWithTheirCountThenDeclinedOrAccepted() {
        signIn();
        MainActivity main = open(null);
        // Row 102 is awaited first, so the list has loaded before its row count and the badge are
        // read.
        View declined = row(main, YourJobsPendingFragment.class, R.id.rv_pendingjobs, "102");
        waitUntil(() -> list(main, YourJobsPendingFragment.class, R.id.rv_pendingjobs).getChildCount() == 2);
        assertEquals("2", MainActivity.txtPendingCount.getText().toString());
        assertEquals("Repairs - Plumbing", text(declined, R.id.txt_booking_category));
        assertEquals("Tue,Dec 01,2099", text(declined, R.id.txt_booking_date));

        // Declining removes the row and lowers the badge; both are awaited together because they
        // update separately.
        declined.findViewById(R.id.btn_declinejobs_pending).performClick();
        waitUntil(() -> "1".equals(MainActivity.txtPendingCount.getText().toString())
                && findRow(list(main, YourJobsPendingFragment.class, R.id.rv_pendingjobs), "102") == null);
        // The declined booking ends at 15, the same status a cancelled upcoming job gets below.
        assertEquals(15, status("102"));

        View accepted = row(main, YourJobsPendingFragment.class, R.id.rv_pendingjobs, "101");
        accepted.findViewById(R.id.btn_acceptjobs_pending).performClick();
        // The accepted job appears in the upcoming list, which the pager switches to (page 1).
        View upcoming = row(main, YourJobsUpcomingFragment.class, R.id.rv_upcomingjobs, "101");
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("Customer:-Nimal Silva", text(upcoming, R.id.txt_Driver_name_label));
        // The badge reaches 3: the two seeded upcoming jobs, 103 and 104, plus the one just
        // accepted.
        assertEquals("3", MainActivity.txtUpcomingCount.getText().toString());
        // no pending job is left: the tab shows its empty view and the badge goes back to 0
        waitUntil(() -> list(main, YourJobsPendingFragment.class, R.id.rv_pendingjobs).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, tab(main, YourJobsPendingFragment.class).getView().findViewById(R.id.rl_emptyview_pending).getVisibility());
        assertEquals("0", MainActivity.txtPendingCount.getText().toString());
    }

    /** The left and right edges of the tab's title in the tab bar. */
    private static int[] title(TabLayout.TabView tab) {
        // Takes the first visible TextView child as the title and adds the tab's own left edge, so
        // both edges are in the tab bar's coordinates.
        for (int i = 0; i < tab.getChildCount(); i++) {
            View child = tab.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                return new int[]{tab.getLeft() + child.getLeft(), tab.getLeft() + child.getRight()};
            }
        }
        throw new AssertionError("the tab shows no title");
    }

    @Test
    public void theTabTitlesStandApartOnAWideScreen() {
        MainActivity main = openOn("pending");
        // Waits for the pending page so the tab bar has been built before it is measured.
        waitUntil(() -> tab(main, YourJobsPendingFragment.class) != null);
        TabLayout tabs = main.getSupportFragmentManager().findFragmentByTag("YourJobsFragment").getView().findViewById(R.id.tabs);
        // Measures the bar at an exact width of 1080 px with free height and lays it out, whatever
        // the test screen's size.
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        tabs.layout(0, 0, 1080, tabs.getMeasuredHeight());
        for (int i = 1; i < tabs.getTabCount(); i++) {
            // The gap is the next title's left edge minus the previous title's right edge: titles
            // ending at 300 and starting at 340 are 40 px apart and pass the 30 px minimum.
            int gap = title(tabs.getTabAt(i).view)[0] - title(tabs.getTabAt(i - 1).view)[1];
            assertTrue("titles " + (i - 1) + " and " + i + " are " + gap + " px apart", gap >= 30);
        }
    }

    @Test
    public void anUpcomingJobStartedRunsOnTheMainScreenEndsAndIsPaidInCash() {
        MainActivity main = openOn("upcoming");
        // Starting job 103 launches MainActivity again rather than changing the current screen,
        // and stores cash as the payment mode.
        row(main, YourJobsUpcomingFragment.class, R.id.rv_upcomingjobs, "103").findViewById(R.id.btn_startjobs_upcoming).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("cash", RuntimeEnvironment.getApplication().getSharedPreferences(Utils.MY_PREFS_FB_CATEGORY_TRIPSTATE,
                Context.MODE_PRIVATE).getString("payment_mode", null));

        // Building a new MainActivity from that intent is what brings up the running-job panel.
        MainActivity running = open(started);
        View panel = running.findViewById(R.id.ll_running_job);
        waitUntil(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals("Running job\nCustomer: Nimal Silva\nService: Plumbing\nAddress: 4 Temple Road, Nugegoda",
                text(running.getWindow().getDecorView(), R.id.txt_running_job));
        // The panel's single button first ends the job and then, relabelled, confirms that the
        // cash was received.
        running.findViewById(R.id.btn_running_job).performClick();
        waitUntil(() -> text(running.getWindow().getDecorView(), R.id.txt_running_job).startsWith("Job ended"));
        assertEquals("Job ended\nMaterial fee: 0.0\nOther charges: 0.0\nDiscount: 100.0\nDistance: 0.0", text(running.getWindow().getDecorView(), R.id.txt_running_job));
        JsonObject ended = backend.find("bookings", "id", "103");
        // The backend's ended booking holds a total of 2000, while the panel lists the fee,
        // charges, discount and distance separately.
        assertEquals(2000, ended.get("total_amount").getAsInt());

        assertEquals("Cash received", text(running.getWindow().getDecorView(), R.id.btn_running_job));
        running.findViewById(R.id.btn_running_job).performClick();
        // The panel closes once the cash call is done, and the job then shows as Finished in the
        // past tab of the same screen.
        waitUntil(() -> panel.getVisibility() == View.GONE);
        assertTrue(backend.calls.contains("api/cashPayment"));
        selectPast(running);
        View past = row(running, YourJobsPastFragment.class, R.id.rv_pastjobs, "103");
        assertEquals("Finished", text(past, R.id.txt_status));
    }

    @Test
    public void cancellingAnUpcomingJobRemovesIt() {
        MainActivity main = openOn("upcoming");
        row(main, YourJobsUpcomingFragment.class, R.id.rv_upcomingjobs, "104").findViewById(R.id.btn_canceljobs_upcoming).performClick();
        // The badge drops from 2 to 1 and row 104 leaves the list; row 103 is checked to still be
        // there.
        waitUntil(() -> "1".equals(MainActivity.txtUpcomingCount.getText().toString())
                && findRow(list(main, YourJobsUpcomingFragment.class, R.id.rv_upcomingjobs), "104") == null);
        row(main, YourJobsUpcomingFragment.class, R.id.rv_upcomingjobs, "103");
        // Cancelling gives 15, the same as declining a pending job.
        assertEquals(15, status("104"));
    }

    @Test
    public void callAndMessageOpenTheDiallerAndTheSmsAppWithTheCustomersNumber() {
        MainActivity main = openOn("upcoming");
        View row = row(main, YourJobsUpcomingFragment.class, R.id.rv_upcomingjobs, "104");
        // Each tap starts an activity at once, so each intent is read without waiting; tel: and
        // smsto: carry the customer's number with its country code.
        row.findViewById(R.id.img_phone).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+94770000002", dial.getDataString());
        row.findViewById(R.id.img_message).performClick();
        Intent message = shadowOf(main).getNextStartedActivity();
        assertEquals("smsto:+94770000002", message.getDataString());
        // The message is prefilled with a greeting that names the customer of job 104.
        assertEquals("Hi Kamala Fernando", message.getStringExtra("sms_body"));
    }

    @Test
    public void aPastJobShowsItsDetailsAndTakesTheProvidersRatingOfTheCustomer() {
        signIn();
        Dialog dialog = details(open(null), "105");
        View shown = dialog.getWindow().getDecorView();
        assertEquals("105", text(shown, R.id.txt_booking_pastjob_detail));
        assertEquals("Asha Perera", text(shown, R.id.txt_drivername_pastjob_detail));
        // The total carries the "Rs" symbol that open() stored.
        assertEquals("Rs 2100.0", text(shown, R.id.txt_final_total));
        RatingBar customersRating = dialog.findViewById(R.id.ratingBar);
        // The customer's rating of 4.5 arrives after the other fields, so it is awaited.
        waitUntil(() -> customersRating.getRating() == 4.5f);

        ((RatingBar) dialog.findViewById(R.id.ratingBar_pastjob_detail)).setRating(4);
        ((EditText) dialog.findViewById(R.id.edt_comment_pastjob_detail)).setText("Friendly and ready on time");
        // Submitting the provider's 4 stars and comment hides the rating card once the backend has
        // stored them.
        dialog.findViewById(R.id.btn_rating_payment).performClick();
        waitUntil(() -> dialog.findViewById(R.id.cv_rating_lyt).getVisibility() == View.GONE);
        // The first feedback row must hold the job, both party ids, the rating as "4.0", which is
        // the text of the float 4, and the comment.
        JsonObject feedback = backend.table("job_feedback").get(0).getAsJsonObject();
        assertEquals("1", feedback.get("from_id").getAsString());
        assertEquals("1", feedback.get("to_id").getAsString());
        assertEquals("105", feedback.get("job_id").getAsString());
        assertEquals("4.0", feedback.get("rating").getAsString());
        assertEquals("Friendly and ready on time", feedback.get("feedback").getAsString());
    }

    // the checked mistakes (an empty list, its empty view and the badge going back to 0: see the pending jobs above)

    @Test
    public void startingAJobBeforeItsDateShowsTheRefusal() {
        MainActivity main = openOn("upcoming");
        // Job 104's date lies ahead, so starting is refused with a toast, no new activity and no
        // status change.
        row(main, YourJobsUpcomingFragment.class, R.id.rv_upcomingjobs, "104").findViewById(R.id.btn_startjobs_upcoming).performClick();
        waitUntil(() -> "You should not start before request date".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(13, status("104"));
    }

    @Test
    public void ratingWithAnEmptyCommentSendsNothing() {
        signIn();
        Dialog dialog = details(open(null), "105");
        // With no comment the required error is set on the field, and assertNotSent then gives any
        // request time to appear.
        dialog.findViewById(R.id.btn_rating_payment).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_required),
                ((EditText) dialog.findViewById(R.id.edt_comment_pastjob_detail)).getError().toString());
        assertNotSent("api/DriverFeedbackStore");
    }

    /** Whether the tab's call was served and the tab's loading overlay is gone again. */
    private boolean loaded(MainActivity main, Class<? extends Fragment> type, String path) {
        Fragment tab = tab(main, type);
        // Both parts are needed: a recorded call alone does not mean the tab has handled the
        // answer and hidden its progress bar.
        return backend.calls.contains(path) && tab != null && tab.getView().findViewById(R.id.progressBar).getVisibility() == View.GONE;
    }

    /** The main screen with the pending and upcoming tabs given those answers; they load once and send no more. */
    private MainActivity loadWith(Backend.Reply pending, Backend.Reply upcoming) {
        backend.forced.put("api/pendingJobs", pending);
        backend.forced.put("api/upcomingJobs", upcoming);
        // Clears the record so calls from an earlier screen do not count as this screen's loads.
        backend.calls.clear();
        MainActivity main = open(null);
        waitUntil(() -> loaded(main, YourJobsPendingFragment.class, "api/pendingJobs")
                && loaded(main, YourJobsUpcomingFragment.class, "api/upcomingJobs"));
        // Once both loads have ended the record is cleared again, and 300 ms with no new call on
        // each path shows that no retry was made.
        backend.calls.clear();
        assertNotSent("api/pendingJobs");
        assertNotSent("api/upcomingJobs");
        return main;
    }

    @Test
    public void aServerErrorOrAnUnexpectedAnswerEndsEachTabsLoadingOnce() {
        signIn();
        // A 500 and a 200 whose body is only "Please wait." are the two bad answers; over the two
        // screens built below, each tab gets each kind.
        Backend.Reply error = Backend.status(500, "Server Error"), unexpected = Backend.status(200, "Please wait.");
        loadWith(error, unexpected);
        // The past tab's call fails as well, and its failure must end in the try-again toast.
        backend.forced.put("api/pastjobs", error);
        MainActivity main = loadWith(unexpected, error);
        selectPast(main);
        waitUntil(() -> loaded(main, YourJobsPastFragment.class, "api/pastjobs"));
        assertEquals(main.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnexpectedOrFailedAnswerToAJobActionEndsItsLoadingOnce() {
        backend.forced.put("api/scheduleJobAccept", Backend.status(200, "Please wait."));
        backend.forced.put("api/scheduletripStart", Backend.status(200, "Please wait."));
        backend.forced.put("api/scheduledcancelJobs", Backend.status(500, "Server Error"));
        MainActivity main = openOn("pending");
        // Accepting and declining pending rows, then starting and cancelling upcoming rows, must
        // each end their tab's loading; declining and cancelling both use scheduledcancelJobs.
        row(main, YourJobsPendingFragment.class, R.id.rv_pendingjobs, "101").findViewById(R.id.btn_acceptjobs_pending).performClick();
        waitUntil(() -> loaded(main, YourJobsPendingFragment.class, "api/scheduleJobAccept"));
        row(main, YourJobsPendingFragment.class, R.id.rv_pendingjobs, "102").findViewById(R.id.btn_declinejobs_pending).performClick();
        waitUntil(() -> loaded(main, YourJobsPendingFragment.class, "api/scheduledcancelJobs"));
        // Clearing the record before the upcoming actions makes the later loaded checks wait for
        // those actions' own calls, not for the pending decline's.
        backend.calls.clear();
        row(main, YourJobsUpcomingFragment.class, R.id.rv_upcomingjobs, "103").findViewById(R.id.btn_startjobs_upcoming).performClick();
        waitUntil(() -> loaded(main, YourJobsUpcomingFragment.class, "api/scheduletripStart"));
        row(main, YourJobsUpcomingFragment.class, R.id.rv_upcomingjobs, "104").findViewById(R.id.btn_canceljobs_upcoming).performClick();
        waitUntil(() -> loaded(main, YourJobsUpcomingFragment.class, "api/scheduledcancelJobs"));
        backend.calls.clear();
        // None of the three paths may be called again on its own during the wait.
        assertNotSent("api/scheduleJobAccept");
        assertNotSent("api/scheduletripStart");
        assertNotSent("api/scheduledcancelJobs");
    }

    @Test
    public void aTokenRefreshThatCannotReachTheServerEndsTheLoadingAndAsksToTryAgain() {
        // The token just written is marked expired, so the tabs' calls need a refresh, and that
        // refresh gets a dropped connection.
        backend.expired.add(signIn());
        backend.forced.put("api/auth/refreshd", Backend.dropped());
        MainActivity main = open(null);
        waitUntil(() -> backend.calls.contains("api/auth/refreshd")
                && loaded(main, YourJobsPendingFragment.class, "api/pendingJobs")
                && loaded(main, YourJobsUpcomingFragment.class, "api/upcomingJobs"));
        assertEquals(main.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leftJobsTabsTakeNoLateFailureAndNoLongerFollowTheCounts() {
        // The counts live under the provider's node in Firebase; pending is set before the screen
        // opens, so the later write is a real change.
        DatabaseReference counts = FirebaseDatabase.getInstance().getReference(Utils.FIREBASE_PROVIDER_HEADER).child(PROVIDER_ID);
        counts.child("pending").setValue("0");
        signIn();
        MainActivity main = open(null);
        waitUntil(() -> loaded(main, YourJobsPendingFragment.class, "api/pendingJobs")
                && loaded(main, YourJobsUpcomingFragment.class, "api/upcomingJobs"));
        // The past tab's call is dropped, so it is still unanswered when the jobs screen is left.
        backend.forced.put("api/pastjobs", Backend.dropped());
        selectPast(main);
        // the past tab's call is on its way when the provider goes back
        assertNotNull(tab(main, YourJobsPastFragment.class));
        main.findViewById(R.id.imgbtn_back).performClick();
        // Runs the back navigation's fragment transaction now, so the jobs tabs are gone before
        // the late failure and the count changes.
        main.getSupportFragmentManager().executePendingTransactions();
        waitUntil(() -> backend.calls.contains("api/pastjobs"));
        backend.calls.clear();
        // New counts are written after leaving, and no pending or upcoming list call may follow
        // them.
        counts.child("pending").setValue("1");
        counts.child("upcoming").setValue("3");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSent("api/pendingJobs");
        assertNotSent("api/upcomingJobs");
    }

    @Test
    public void aRecycledUpcomingRowShowsTheButtonsOfItsOwnJob() {
        signIn();
        MainActivity main = open(null);
        // A single-quoted JSON template filled for each job, which Gson reads into the same
        // UpcomingJobsData the app's list holds.
        String job = "{'booking_id': '%s', 'job_date': 'Tue,Dec 01,2099', 'category_name': 'Repairs', 'service_name': 'Plumbing',"
                + " 'customer_name': 'Nimal Silva', 'customer_location': '4 Temple Road', 'service_status': %s}";
        List<UpcomingJobsData> jobs = new Gson().fromJson("[" + String.format(job, "201", 14) + "," + String.format(job, "202", 13)
                + "," + String.format(job, "203", 12) + "]", new TypeToken<List<UpcomingJobsData>>() {}.getType());
        UpcomingJobsAdapter adapter = new UpcomingJobsAdapter(main, jobs);
        // The FrameLayout only serves as the parent for inflating the row; no list is created.
        UpcomingJobsAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(main), 0);
        // one row view, as the list reuses it: cancelled by the customer, then accepted, then not completed
        adapter.onBindViewHolder(holder, 0);
        // Binding job 202 (status 13) after 201 must replace whatever 201 set: buttons and cancel
        // shown, status line hidden.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.llStatusBtnJob.getVisibility());
        assertEquals(View.VISIBLE, holder.btnCancelJobsUpcoming.getVisibility());
        assertEquals(View.GONE, holder.llStatusJob.getVisibility());
        // Job 203 (status 12) hides the buttons and shows the status line with its text.
        adapter.onBindViewHolder(holder, 2);
        assertEquals(View.GONE, holder.llStatusBtnJob.getVisibility());
        assertEquals(View.VISIBLE, holder.btnCancelJobsUpcoming.getVisibility());
        assertEquals(View.VISIBLE, holder.llStatusJob.getVisibility());
        assertEquals("Not completed", holder.txtStatus.getText().toString());
    }
}
