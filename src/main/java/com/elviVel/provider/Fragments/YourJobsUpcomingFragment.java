/*
 * Shows the provider's upcoming jobs in a list and lets each row start or cancel its booking. A
 * Firebase value listener on the provider's node watches the "upcoming" count and triggers a REST
 * fetch. Each response switches between the list, an empty view and a progress overlay, and
 * updates the count label on MainActivity. The adapter reports row actions through onSuccess,
 * which stores the booking id in strBookid for the start and cancel requests. A 401 on any request
 * refreshes the token and retries the named call, and a 401 on the refresh itself ends the session
 * through a timeout dialog.
 */
package com.elviVel.provider.Fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.elviVel.provider.Activities.BaseActivity;
import com.elviVel.provider.Activities.HomeActivity;
import com.elviVel.provider.Activities.MainActivity;
import com.elviVel.provider.Adapter.UpcomingJobsAdapter;
import com.elviVel.provider.CustomViews.CustomButton;
import com.elviVel.provider.CustomViews.CustomEditText;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.DeclinePendingModel;
import com.elviVel.provider.Models.RefreshTokenModel;
import com.elviVel.provider.Models.StartUpcomingTripModel;
import com.elviVel.provider.Models.UpcomingJobsModel;
import com.elviVel.provider.R;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.Context.MODE_PRIVATE;
import static com.elviVel.provider.Helpers.Utils.FIREBASE_PROVIDER_HEADER;
import static com.elviVel.provider.Helpers.Utils.MY_PREFS_FB_CATEGORY_TRIPSTATE;
import static com.elviVel.provider.Helpers.Utils.MY_PREFS_NAME;
import static com.elviVel.provider.Helpers.Utils.POST_ACCEPT_CONTENT_TYPE;
import static com.elviVel.provider.Helpers.Utils.RESPONSECODE_200;
import static com.elviVel.provider.Helpers.Utils.RESPONSECODE_201;
import static com.elviVel.provider.Helpers.Utils.RESPONSECODE_401;
import static com.elviVel.provider.Helpers.Utils.SP_DRIVERID;

/**
 * Implements the adapter's SuccessResponse so that row actions come back here; onCreateView hooks
 * this up by assigning the adapter's static field.
 */
public class YourJobsUpcomingFragment extends Fragment implements UpcomingJobsAdapter.SuccessResponse {
    public String TAG = "YourJobsUpcomingFragment";
    SharedPreferences SP_Prefs;
    /**
     * driverId is read once in onCreateView. userAccessToken is read again from SP_Prefs before
     * every request, so a refreshed token is picked up. strBookid is set by onSuccess and then
     * read by startUpcomingJobs and cancelUpcomingJobs.
     */
    String driverId, userAccessToken, strBookid;
    View view;
    RecyclerView rvUpcomingJobs;
    UpcomingJobsAdapter adapter;
    /**
     * Full-screen overlay shown while a request is running; the empty click listener set in
     * onCreateView makes it absorb taps meant for the list underneath.
     */
    RelativeLayout progressBar;
    CustomButton PaymentReceive;
    CustomEditText editemail;
    private AwesomeValidation Validation;
    RelativeLayout rlEmptyview;
    /**
     * putSpState writes to MY_PREFS_NAME, the same file SP_Prefs reads, so a token saved through
     * it is visible to later reads; putStateFBCategory writes the trip-state file that holds
     * "payment_mode".
     */
    SharedPreferences.Editor putSpState, putStateFBCategory;
    /**
     * The reference and listener for the provider node are kept in fields so the listener can be
     * detached on re-registration and in onDestroyView.
     */
    DatabaseReference driverDistanceDatabaseBRef, driverAvailableDatabaseBRef;
    ValueEventListener driverDistanceValueEventListener, driverAvailableValueEventListener;

    // Flags to avoid repeated API calls from the upcoming fragment
    private boolean hasFetchedUpcoming = false;
    /**
     * Makes sure callPendingUpcomingStatus with ("pending", "0") is sent at most once per fragment
     * instance, even when several fetches return an empty list.
     */
    private boolean hasCalledPendingStatus = false;

    public static YourJobsUpcomingFragment newInstance(String title, String subtitle) {
        YourJobsUpcomingFragment fragmentFirst = new YourJobsUpcomingFragment();
        Bundle args = new Bundle();
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Prefs and driverId are read before the Firebase listener is attached, because the listener
     * path needs driverId. The views are looked up before attaching, because the listener's
     * callbacks touch progressBar, rlEmptyview and rvUpcomingJobs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_yourjobs_upcoming, container, false);
        // requireNonNull throws a NullPointerException if the fragment is not attached to an
        // activity at this point.
        SP_Prefs = Objects.requireNonNull(getActivity()).getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        putSpState = Objects.requireNonNull(getActivity()).getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        putStateFBCategory = Objects.requireNonNull(getActivity()).getSharedPreferences(MY_PREFS_FB_CATEGORY_TRIPSTATE, MODE_PRIVATE).edit();

        // Get driverid
        driverId = SP_Prefs.getString(SP_DRIVERID, null);
        // Get AccessToken
        userAccessToken = SP_Prefs.getString("accessToken", null);
        Log.e("driverId~~YourJobsPastFragment~~", String.valueOf(driverId));
        // The field is static, so the most recently created instance of this fragment is the one
        // that receives adapter callbacks.
        UpcomingJobsAdapter.successResponse = this;

        initView(view);
        Log.e("userId~~PastJobsFragment~~", String.valueOf(driverId));
        progressBar = view.findViewById(R.id.progressBar);
        rvUpcomingJobs = view.findViewById(R.id.rv_upcomingjobs);
        rlEmptyview = view.findViewById(R.id.rl_emptyview_upcoming);
        // Setting a listener makes the overlay clickable, so it consumes touches instead of
        // passing them to the list below.
        progressBar.setOnClickListener(v -> {
        });
        initView(view);

        // Starts the Firebase listener, which in turn triggers the first fetch; no fetch is made
        // here directly.
        getDriverOnlineOrOffline();
        onBackButton(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the listener stops onDataChange from running against views that have already
        // been destroyed.
        if (driverAvailableDatabaseBRef != null)
            driverAvailableDatabaseBRef.removeEventListener(driverAvailableValueEventListener);
    }

    void initView(View view) {
        OnClick();
    }

    private void OnClick() {

    }

    // Listen to the provider's upcoming count in Firebase
    private void getDriverOnlineOrOffline() {
        // Without a driver id there is no node to watch, so nothing is fetched and the screen
        // stays as inflated.
        if (driverId != null) {
            // Removes any earlier listener before a new one is attached, so repeated calls never
            // stack duplicate listeners on the same node.
            if (driverAvailableDatabaseBRef != null)
                driverAvailableDatabaseBRef.removeEventListener(driverAvailableValueEventListener);

            // Watches the node FIREBASE_PROVIDER_HEADER/driverId; every change anywhere under it
            // fires onDataChange, not only changes to "upcoming".
            driverAvailableDatabaseBRef = FirebaseDatabase.getInstance().getReference().child(FIREBASE_PROVIDER_HEADER).child(driverId);
            driverAvailableValueEventListener = driverAvailableDatabaseBRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // If the whole node is missing, the callback does nothing and the current
                    // screen state is kept.
                    if (dataSnapshot.getValue() != null) {
                        try {
                            if (dataSnapshot.child("upcoming").getValue() != null) {
                                // The raw value is turned into text with toString, so a stored
                                // number 3 is compared as "3".
                                String upcomingCount = Objects.requireNonNull(dataSnapshot.child("upcoming").getValue()).toString();
                                if (upcomingCount != null) {
                                    // Re-fetch if upcoming != 0, or once if not fetched yet
                                    if (!upcomingCount.toString().equals("0")) {
                                        getUpcomingJobsCall();
                                    } else {
                                        // Example: the counts 0, 2, 0 arriving in order fetch on
                                        // the first 0, fetch again on 2, and skip the second 0
                                        // because hasFetchedUpcoming is already true.
                                        if (!hasFetchedUpcoming) {
                                            getUpcomingJobsCall();
                                            hasFetchedUpcoming = true;
                                        }
                                    }
                                } else {
                                    MainActivity.txtUpcomingCount.setText("0");
                                    rlEmptyview.setVisibility(View.VISIBLE);
                                    rvUpcomingJobs.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            } else {
                                Log.e(TAG, "onDataChange:NULL Pending@upcoming");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "onDataChange:Exception Pending@upcoming" + e);
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        } else {
            try {
                Log.e(TAG, "getDriverOnlineOrOffline: exe");
            } catch (Exception e) {
                Log.e(TAG, "getDriverOnlineOrOffline: ", e);
            }
        }
    }

    // Get Upcoming Jobs
    private void getUpcomingJobsCall() {
        // The overlay is hidden in every response branch except 401. On that path it stays up
        // until the retried call finishes or the refresh fails.
        progressBar.setVisibility(View.VISIBLE);
        // Get AccessToken
        userAccessToken = SP_Prefs.getString("accessToken", null);
        // The request body names the provider by user_id and sets mode "driver"; the token goes in
        // the Bearer header.
        HashMap<String, String> jsonParams = new HashMap<>();
        jsonParams.put("user_id", driverId);
        jsonParams.put("mode", "driver");
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<UpcomingJobsModel> call = apiService.doCustomerUpcomingJobs("Bearer " + userAccessToken, POST_ACCEPT_CONTENT_TYPE, jsonParams);
        call.enqueue(new Callback<UpcomingJobsModel>() {
            @Override
            public void onResponse(Call<UpcomingJobsModel> call, final Response<UpcomingJobsModel> response) {
                // Both 200 and 201 count as success, and the outcome is then chosen by the exact
                // message text, compared case-insensitively. requireNonNull throws if the body is
                // empty.
                if (response.code() == RESPONSECODE_200 || response.code() == RESPONSECODE_201) {
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Fetching upcoming jobs successful.")) {
                        List serviceList = Objects.requireNonNull(response.body()).getServiceRequest();
                        Log.i(TAG, "onResponse: getPastJobsCall-->" + serviceList);
                        // Example: a list of 3 jobs sets the label to "3", hides the empty view
                        // and shows the list.
                        if (serviceList.size() > 0) {
                            MainActivity.txtUpcomingCount.setText(Integer.toString(serviceList.size()));
                            rlEmptyview.setVisibility(View.GONE);
                            rvUpcomingJobs.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            // A new adapter and layout manager are created on every successful
                            // fetch, which replaces the old list entirely.
                            adapter = new UpcomingJobsAdapter(getActivity(), serviceList);
                            LinearLayoutManager mLayoutManager;
                            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                            rvUpcomingJobs.setLayoutManager(mLayoutManager);
                            rvUpcomingJobs.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A success message with an empty list resets the label to "0" and
                            // shows the empty view.
                            MainActivity.txtUpcomingCount.setText("0");
                            // Update the pending/upcoming status only once from this fragment
                            if (!hasCalledPendingStatus) {
                                MainActivity.callPendingUpcomingStatus(driverId, "pending", "0");
                                hasCalledPendingStatus = true;
                            }
                            rlEmptyview.setVisibility(View.VISIBLE);
                            rvUpcomingJobs.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        }
                    } else if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("No records Found.")) {
                        rlEmptyview.setVisibility(View.VISIBLE);
                        rvUpcomingJobs.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        // A 200/201 with an unrecognised message only hides the overlay: a new
                        // token would not change the answer.
                        progressBar.setVisibility(View.GONE);
                    }

                } else if (response.code() == RESPONSECODE_401) {
                    // The "Category" tag tells callRefreshToken to rerun this fetch after it saves
                    // a new token.
                    callRefreshToken("Category");
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<UpcomingJobsModel> call, Throwable t) {
                // A callback can arrive after the fragment is detached; returning early avoids
                // touching views and getActivity in that case.
                if (!isAdded()) {
                    return;
                }
                Log.i("errror", "errr" + t);
                call.cancel();
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.try_again, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Start Upcoming Jobs
    private void startUpcomingJobs() {
        // Uses the booking id stored by onSuccess, so onSuccess must run before this method. The
        // request is sent with mode "accept".
        progressBar.setVisibility(View.VISIBLE);
        // Get AccessToken
        userAccessToken = SP_Prefs.getString("accessToken", null);
        HashMap<String, String> jsonParams = new HashMap<>();
        jsonParams.put("booking_id", strBookid);
        jsonParams.put("mode", "accept");
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<StartUpcomingTripModel> call = apiService.doStartUpcomingJobs("Bearer " + userAccessToken, POST_ACCEPT_CONTENT_TYPE, jsonParams);
        call.enqueue(new Callback<StartUpcomingTripModel>() {
            @Override
            public void onResponse(Call<StartUpcomingTripModel> call, final Response<StartUpcomingTripModel> response) {
                if (response.code() == RESPONSECODE_200 || response.code() == RESPONSECODE_201) {
                    // On success, the returned payment type is saved to the trip-state prefs
                    // before MainActivity opens, so it is in place when that screen starts.
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Request saved successfully.")) {
                        String strMsg = Objects.requireNonNull(response.body()).getMessage();
                        String paymentmode = Objects.requireNonNull(response.body()).getServiceRequest().getPaymentType();
                        Log.i(TAG, "onResponse: cancelUpcomingJobs-->" + strMsg);
                        Log.i(TAG, "onResponse: cancelUpcomingJobs bookingid -->" + Objects.requireNonNull(response.body()).getServiceRequest().getId());
                        putStateFBCategory.putString("payment_mode", paymentmode);
                        putStateFBCategory.apply();
                        progressBar.setVisibility(View.GONE);
                        Intent mainIntent = new Intent(getActivity(), MainActivity.class);
                        startActivity(mainIntent);
                    } else if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("You should not start before request date")) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "You should not start before request date", Toast.LENGTH_SHORT).show();
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }

                } else if (response.code() == RESPONSECODE_401) {
                    // The overlay is hidden right away here; if the refresh succeeds,
                    // startUpcomingJobs shows it again for the retried request.
                    callRefreshToken("start");
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<StartUpcomingTripModel> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                Log.i("errror", "errr" + t);
                call.cancel();
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.try_again, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // On Cancel Upcoming Jobs
    private void cancelUpcomingJobs() {
        // Cancels through the decline endpoint with mode "driver" and the stored booking id. On
        // success the list is fetched again so the cancelled booking drops out.
        progressBar.setVisibility(View.VISIBLE);
        // Get AccessToken
        userAccessToken = SP_Prefs.getString("accessToken", null);
        HashMap<String, String> jsonParams = new HashMap<>();
        jsonParams.put("booking_id", strBookid);
        jsonParams.put("mode", "driver");
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<DeclinePendingModel> call = apiService.doDeclinePendingJobs("Bearer " + userAccessToken, POST_ACCEPT_CONTENT_TYPE, jsonParams);
        call.enqueue(new Callback<DeclinePendingModel>() {
            @Override
            public void onResponse(Call<DeclinePendingModel> call, final Response<DeclinePendingModel> response) {
                if (response.code() == RESPONSECODE_200 || response.code() == RESPONSECODE_201) {
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Cancelled successfully.")) {
                        String strMsg = Objects.requireNonNull(response.body()).getMessage();
                        Log.i(TAG, "onResponse: cancelUpcomingJobs-->" + strMsg);
                        Log.i(TAG, "onResponse: cancelUpcomingJobs bookingid -->" + Objects.requireNonNull(response.body()).getBookingId());
                        progressBar.setVisibility(View.GONE);
                        getUpcomingJobsCall();
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }

                } else if (response.code() == RESPONSECODE_401) {
                    // The "cancel" tag tells callRefreshToken to rerun cancelUpcomingJobs with the
                    // same strBookid.
                    callRefreshToken("cancel");
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<DeclinePendingModel> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                Log.i("errror", "errr" + t);
                call.cancel();
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.try_again, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Call Refresh Token API
    private void callRefreshToken(String retryCall) {
        // Sends the provider id and the current token in the body with no Bearer header, passing
        // POST_ACCEPT_CONTENT_TYPE for both header arguments.
        HashMap<String, String> jsonParams = new HashMap<>();
        jsonParams.put("id", driverId);
        jsonParams.put("token", userAccessToken);
        Log.e("Logout~~Refresh~~~", "Refresh~~~" + driverId);

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<RefreshTokenModel> call = apiService.doGetRefreshToken(POST_ACCEPT_CONTENT_TYPE, POST_ACCEPT_CONTENT_TYPE, jsonParams);
        call.enqueue(new Callback<RefreshTokenModel>() {
            @Override
            public void onResponse(Call<RefreshTokenModel> call, final Response<RefreshTokenModel> response) {
                if (response.code() == RESPONSECODE_200 || response.code() == RESPONSECODE_201) {
                    String strAccessToken = Objects.requireNonNull(response.body()).getAccessToken();
                    String strTokenType = Objects.requireNonNull(response.body()).getTokenType();
                    String strTokenExp = String.valueOf(Objects.requireNonNull(response.body()).getExpiresIn());
                    // The token must be saved before the retry, because each retried method reads
                    // accessToken from SP_Prefs again; in the other order the retry would send the
                    // old token.
                    savesharedpreference(strAccessToken, strTokenType, strTokenExp);
                    // The retry tag is matched case-insensitively. A tag that matches none of the
                    // three branches only saves the token.
                    if (retryCall.equalsIgnoreCase("Category")) {
                        getUpcomingJobsCall();
                    } else if (retryCall.equalsIgnoreCase("start")) {
                        startUpcomingJobs();
                    } else if (retryCall.equalsIgnoreCase("cancel")) {
                        cancelUpcomingJobs();
                    }

                } else if (response.code() == RESPONSECODE_401) {
                    // A 401 from the refresh call itself means the session cannot be renewed, so
                    // the timeout dialog ends it.
                    showTimeOut();
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<RefreshTokenModel> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                // On a network failure nothing is retried; the user only sees the try-again toast.
                call.cancel();
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.try_again, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Shared Preference
    private void savesharedpreference(String strAccessToken, String strTokenType, String strTokenExp) {
        // All three values go to MY_PREFS_NAME. apply updates the in-memory values at once and
        // writes to disk in the background, so an immediate read already sees the new token.
        putSpState.putString("accessToken", strAccessToken);
        putSpState.putString("tokenType", strTokenType);
        putSpState.putString("tokenExpTime", strTokenExp);
        putSpState.apply();
    }

    // Alert Dialog Method
    public void showTimeOut() {
        // The dialog cannot be dismissed with back or an outside tap, so OK, which logs the user
        // out, is the only way to close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);

        // Loads the app font from the asset path held in the App_Font string; the message and
        // button text are styled with it through BaseActivity.CustomTFSpan.
        Typeface font = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), getString(R.string.App_Font));
        BaseActivity.CustomTFSpan mCustomTFSpan = new BaseActivity.CustomTFSpan(font);

        SpannableString ssBuilder = new SpannableString(getString(R.string.timeout_title));
        ssBuilder.setSpan(mCustomTFSpan, 0, ssBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString msg = new SpannableString(getString(R.string.your_session_time_out_content));
        msg.setSpan(mCustomTFSpan, 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString ok = new SpannableString(getString(R.string.ok));
        ok.setSpan(mCustomTFSpan, 0, ok.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setMessage(msg);
        // Pressing OK clears the stored session and leaves for HomeActivity.
        builder.setPositiveButton(ok, (DialogInterface dialog, int which) -> clearSPmodePrivate());
        builder.show();
    }

    // Clear Shared Preference
    private void clearSPmodePrivate() {
        // Clears every key in MY_PREFS_NAME, including the driver id and tokens. The trip-state
        // file written by putStateFBCategory is not cleared.
        SharedPreferences.Editor clearSpState = Objects.requireNonNull(getActivity()).getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        clearSpState.clear();
        clearSpState.apply();
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishes the current activity after starting HomeActivity, so back does not return to
        // this screen.
        getActivity().finish();
    }

    // Snackbar Message
    private void showSnackbar(String message, String msgType) {
        // Shows a snackbar at the top of the activity's content root, stretched to full width: red
        // for msgType "warning" (matched case-insensitively) and gray for anything else.
        TSnackbar snackbar = TSnackbar.make(Objects.requireNonNull(getActivity()).findViewById(android.R.id.content), message, TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.setMaxWidth(snackbar.getView().getLayoutParams().width);
        if (msgType.equalsIgnoreCase("warning"))
            snackbarView.setBackgroundColor(Color.RED);
        else
            snackbarView.setBackgroundColor(Color.GRAY);
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);

        Typeface font = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), getString(R.string.App_Font));
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(font, Typeface.BOLD);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The text gets a top margin of 100 px on API 23 and later and 50 px below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            params.setMargins(0, 100, 0, 0);
        else
            params.setMargins(0, 50, 0, 0);

        textView.setLayoutParams(params);
        snackbar.show();
    }

    /**
     * Makes the root view focusable and gives it focus so it receives key events while the
     * fragment is shown.
     */
    public void onBackButton(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    backButtonFunction();
                }
                // Returning true for every key event means the view consumes all keys while it has
                // focus, including the back key's down event, so only the up event above acts on
                // back.
                return true;
            }
        });
    }
    /**
     * Setting both flags stops any further zero-count fetches and pending-status updates. A
     * non-zero count still triggers a fetch until onDestroyView detaches the listener.
     */
    public void backButtonFunction() {
        // Suppress further one-time calls when leaving the fragment
        hasFetchedUpcoming = true;
        hasCalledPendingStatus = true;

        // Removes whichever fragment the activity registered under the tag "YourJobsFragment", not
        // necessarily this one.
        removeFragment("YourJobsFragment");
    }
    public void removeFragment(String TAG_FRAGMENT) {
        // Clears the shared current-tag marker before the transaction is committed.
        Utils.CURRENT_TAG = null;
        FragmentManager fm = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        // The tag must be registered with the activity's support fragment manager for the remove
        // to have a fragment to act on.
        fm.beginTransaction().remove(fm.findFragmentByTag(TAG_FRAGMENT)).commit();
    }

    @Override
    public void onSuccess(@NonNull HashMap<String, Object> map) {
        String job = String.valueOf(map.get("job"));
        strBookid = String.valueOf(map.get("book_id"));
        if (job.equals("startjob")) {
            Log.i(TAG, "onSuccess: startjob");
            startUpcomingJobs();
        } else if (job.equals("canceljob")) {
            Log.i(TAG, "onSuccess: canceljob");
            cancelUpcomingJobs();
        }
    }

    /**
     * Public entry point that fetches again without checking hasFetchedUpcoming.
     */
    public void refreshApi() {
        Log.i(TAG, "refreshApi: upcoming fragment");
        getUpcomingJobsCall();
    }

}
