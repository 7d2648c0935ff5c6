/*
 * Hosts the provider's screens in one frame: the drawer list and the Your jobs row both go through
 * openScreen, which closes the drawer and then swaps a fragment into frame_mainactivity, starts
 * DocumentActivity or signs out. onCreate picks the first screen from the Notify extra, then asks
 * the server for a running job. callRequestStatus, callEndRequest and the payment call chain
 * through callJob, and each step rewires the same panel button, so a tap first ends the job and
 * the next tap settles it. jobFields reads runningBookingId, which only a status answer with a job
 * sets, so the end and payment calls carry the booking id only after that answer. Sign-out clears
 * the stored login whether the server call succeeds or fails.
 */
package com.elviVel.provider.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.elviVel.provider.Helpers.Localizationactivity.ui.LocalizationActivity;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.EndRequestDataModel;
import com.elviVel.provider.Models.LogoutModel;
import com.elviVel.provider.Models.MessageModel;
import com.elviVel.provider.Models.RequestStatusData;
import com.elviVel.provider.R;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The signed-in provider's main screen: a drawer that opens every screen, and the job badges. */
public class MainActivity extends LocalizationActivity {
    /** The job badges beside Your jobs; the pending and upcoming tabs set them. */
    public static TextView txtPendingCount, txtUpcomingCount;
    /** The earnings figures EarningsFragment shows and refreshes. */
    public static String earnings, payoutBalance, earnCash, earnCard, adminPaid, siteCommision;
    /** The screens the drawer opens, in the order of R.array.main_navigation after Your jobs. */
    private static final String[] NAVIGATION = {"MyWalletFragment", "EarningsFragment", "MyAvailabilityFragment",
            "ManageServiceFragment", "DocumentActivity", "ManageDocumentsFragment", "BankDetailFragment",
            "EmergencyContactsFragment", "InviteFriendsFragment", "SettingsFragment", "SupportFragment",
            "UserFeedbackFragment", "YourAnnocementsOffersFragment", "PaymentFragment", "SignOut"};
    /**
     * Tag of the log lines written when a call fails.
     */
    String TAG = "MainActivity";
    /** The provider's distance handed over by the splash, for the running job. */
    public String distance;
    DrawerLayout drawerLayout;
    /**
     * The login prefs holding the driver id and access token, which every call here reads.
     */
    SharedPreferences getStatePref;
    /** The running job: its panel (details, then amounts) and the one button that ends it, then settles it. */
    View llRunningJob;
    TextView txtRunningJob;
    Button btnRunningJob;
    /**
     * Stays null until callRequestStatus sees a job; while null, jobFields leaves booking_id out.
     */
    String runningBookingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The prefs are read before callRequestStatus runs, because its fields and header come
        // from them.
        getStatePref = getSharedPreferences(Utils.MY_PREFS_NAME, MODE_PRIVATE);
        drawerLayout = findViewById(R.id.drawer_main);
        // The badges are static fields that point at this activity's views, so the job tabs can
        // set them.
        txtPendingCount = findViewById(R.id.txt_pending_count);
        txtUpcomingCount = findViewById(R.id.txt_upcoming_count);
        distance = getIntent().getStringExtra("distance");
        // A missing extra becomes "0", so the end call sends "0" rather than null when the splash
        // handed over no distance.
        if (distance == null) {
            distance = "0";
        }
        ImageButton btnMenu = findViewById(R.id.imgbtn_menu);
        btnMenu.setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        findViewById(R.id.ll_nav_yourjobs).setOnClickListener(v -> openScreen("YourJobsFragment", null));
        ListView navigation = findViewById(R.id.lv_navigation);
        navigation.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.main_navigation)));
        // The list position indexes NAVIGATION directly, so both arrays must keep the same order;
        // a list entry past the end of NAVIGATION would throw ArrayIndexOutOfBoundsException.
        navigation.setOnItemClickListener((parent, view, position, id) -> openScreen(NAVIGATION[position], null));

        String notify = getIntent().getStringExtra("Notify");
        Bundle bundle = new Bundle();
        // Offers and Announcements open that screen with via set to the extra; Pending opens Your
        // jobs with main=pending; any other value, or none, opens plain Your jobs.
        if ("Offers".equals(notify) || "Announcements".equals(notify)) {
            bundle.putString("via", notify);
            openScreen("YourAnnocementsOffersFragment", bundle);
        } else if ("Pending".equals(notify)) {
            bundle.putString("main", "pending");
            openScreen("YourJobsFragment", bundle);
        } else {
            openScreen("YourJobsFragment", null);
        }
        // The panel views are found before callRequestStatus, whose answer writes into them.
        llRunningJob = findViewById(R.id.ll_running_job);
        txtRunningJob = findViewById(R.id.txt_running_job);
        btnRunningJob = findViewById(R.id.btn_running_job);
        callRequestStatus();
    }

    /**
     * Example: before any status answer, jobFields("status") gives driver_id and mode=status;
     * after one with job id 42, jobFields("end") also carries booking_id=42. A missing driver id
     * is sent as "".
     */
    private HashMap<String, String> jobFields(String mode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("driver_id", getStatePref.getString(Utils.SP_DRIVERID, ""));
        if (runningBookingId != null) {
            map.put("booking_id", runningBookingId);
        }
        map.put("mode", mode);
        return map;
    }

    private APIInterface jobsApi() {
        return APIClient.getClient().create(APIInterface.class);
    }

    /**
     * The Authorization value each job call sends, built from the stored access token.
     */
    private String bearer() {
        return "Bearer " + getStatePref.getString("accessToken", null);
    }

    /** Runs a call of the running job and hands the answer's body, if any, to the next step. */
    private <T> void callJob(Call<T> job, Consumer<T> next) {
        // A response without a body, such as an HTTP error, is dropped, and a failure is only
        // logged, so the panel keeps whatever state it last had.
        job.enqueue(new Callback<T>() {
            @Override
            public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
                if (response.body() != null) {
                    next.accept(response.body());
                }
            }

            @Override
            public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
                Log.e(TAG, "onFailure: " + t);
            }
        });
    }

    /** Shows the provider's running job (a started upcoming job), if there is one, with a button that ends it. */
    private void callRequestStatus() {
        callJob(jobsApi().doGetRequestStatusDetails(bearer(), Utils.POST_ACCEPT_CONTENT_TYPE, jobFields("status")), status -> {
            RequestStatusData job = status.getRequestStatusData();
            // With no job in the answer, the panel is left as the layout set it.
            if (job != null) {
                // Stored so that the end and payment calls name this booking.
                runningBookingId = String.valueOf(job.getId());
                // The panel text gets three values: the customer's full name, the service and the
                // customer's location.
                txtRunningJob.setText(getString(R.string.running_job, job.getCustomerFirstName() + " " + job.getCustomerLastName(),
                        job.getServiceName(), String.valueOf(job.getCustomerLocation())));
                btnRunningJob.setText(R.string.running_job_end);
                btnRunningJob.setOnClickListener(v -> callEndRequest());
                llRunningJob.setVisibility(View.VISIBLE);
            }
        });
    }

    /** Ends the running job with the distance the splash handed over, shows the amounts, then settles them by the stored payment mode. */
    private void callEndRequest() {
        HashMap<String, String> map = jobFields("end");
        map.put("distance", distance);
        // The end call's fields are the running booking, mode=end and the distance.
        callJob(jobsApi().doGetEndRequestStatusDetails(bearer(), Utils.POST_ACCEPT_CONTENT_TYPE, map), end -> {
            EndRequestDataModel ended = end.getEndRequestDataModel();
            if (ended != null) {
                // The job details are replaced by its amounts: material fee, misc charge, discount
                // and distance.
                txtRunningJob.setText(getString(R.string.running_job_amounts, ended.getMaterialFee(), ended.getMiscCharge(),
                        ended.getDriverDiscount(), String.valueOf(ended.getDistance())));
                // the payment mode the upcoming job stored when it was started
                boolean card = "card".equalsIgnoreCase(getSharedPreferences(Utils.MY_PREFS_FB_CATEGORY_TRIPSTATE, MODE_PRIVATE)
                        .getString("payment_mode", null));
                // The button takes its second role here; the new listener replaces the end
                // listener, so a further tap settles the payment instead of ending the job again.
                btnRunningJob.setText(card ? R.string.running_job_card : R.string.running_job_cash);
                btnRunningJob.setOnClickListener(v -> {
                    // Card and cash use different calls, but both answers are MessageModel types,
                    // so one step can read the message.
                    Call<? extends MessageModel> payment = card
                            ? jobsApi().doStripUpdateEndTrip(bearer(), Utils.POST_ACCEPT_CONTENT_TYPE, jobFields("card"))
                            : jobsApi().doUpdatePaymentDetails(bearer(), Utils.POST_ACCEPT_CONTENT_TYPE, jobFields("cash"));
                    // Any other message, a body-less answer or a failure leaves the panel and
                    // button as they are, so the provider can tap again.
                    callJob(payment, paid -> {
                        // paid: the job leaves the panel for the past jobs
                        if (paid.getMessage().equalsIgnoreCase("Payment updated successfully.")) {
                            llRunningJob.setVisibility(View.GONE);
                            // Your jobs is opened again, so its tabs reload without this job.
                            openScreen("YourJobsFragment", null);
                        }
                    });
                });
            }
        });
    }

    private void openScreen(String screen, Bundle bundle) {
        // The drawer is closed first for every choice, sign-out included.
        drawerLayout.closeDrawer(GravityCompat.START);
        if (screen.equals("DocumentActivity")) {
            startActivity(new Intent(this, DocumentActivity.class).putExtra("from", "vehicle"));
        } else if (screen.equals("SignOut")) {
            callLogout();
        } else {
            // ManageServiceFragment always gets a new bundle with key=main, which replaces any
            // bundle passed in.
            if (screen.equals("ManageServiceFragment")) {
                bundle = new Bundle();
                bundle.putString("key", "main");
            }
            // The remaining screens are swapped in by name with the given bundle, which is null
            // for drawer taps.
            Utils.switchContent(R.id.frame_mainactivity, screen, this, bundle, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
        }
    }

    /** Ends the token at the server, then clears the stored login as a session timeout does and shows HomeActivity. */
    private void callLogout() {
        // The dialog stays up until the logout call answers or fails.
        BaseActivity.showProgressDialog(this);
        HashMap<String, String> map = new HashMap<>();
        // Logout sends the id and token in the form fields, not in a Bearer header.
        map.put("id", getStatePref.getString(Utils.SP_DRIVERID, ""));
        map.put("token", getStatePref.getString("accessToken", ""));
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.doGetLogoutDetails(map).enqueue(new Callback<LogoutModel>() {
            @Override
            public void onResponse(@NonNull Call<LogoutModel> call, @NonNull Response<LogoutModel> response) {
                BaseActivity.hideProgressDialog();
                // Either way the local login is cleared, so signing out does not depend on
                // reaching the server.
                clearSPmodePrivate();
            }

            @Override
            public void onFailure(@NonNull Call<LogoutModel> call, @NonNull Throwable t) {
                BaseActivity.hideProgressDialog();
                Log.e(TAG, "onFailure: " + t);
                clearSPmodePrivate();
            }
        });
    }

    private void clearSPmodePrivate() {
        // clear() empties the MY_PREFS_NAME file only; the trip-state and currency prefs are not
        // touched.
        getStatePref.edit().clear().apply();
        Intent home = new Intent(this, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK drops the whole back stack, so Back from HomeActivity cannot
        // return to this signed-out screen.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(home);
        finish();
    }

    /** Writes providers/driverId/type = value, the node the pending and upcoming tabs listen to. */
    public static void callPendingUpcomingStatus(String driverId, String type, String value) {
        // The write is not awaited and its result is not checked.
        FirebaseDatabase.getInstance().getReference().child(Utils.FIREBASE_PROVIDER_HEADER).child(driverId).child(type).setValue(value);
    }
}
