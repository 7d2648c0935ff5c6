/*
 * Shows the driver's pending jobs in a list, loaded from a REST endpoint whenever a realtime
 * database node for the driver reports a pending count. onCreateView reads the driver id and
 * access token from shared preferences, registers this fragment as the adapter's static callback
 * and attaches the database listener. That listener calls getPendingJobsCall, which either fills
 * the RecyclerView or shows the empty view, and updates the pending count label in MainActivity.
 * Row actions come back through onSuccess, which stores the booking id before accepting or
 * declining the job. A 401 on any of these requests goes to callRefreshToken, which saves a new
 * token and replays the request named by its argument; two flags limit repeated fetches and status
 * write-backs.
 */
package com.elviVel.provider.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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
import com.elviVel.provider.Adapter.PendingJobsAdapter;
import com.elviVel.provider.CustomViews.CustomButton;
import com.elviVel.provider.CustomViews.CustomEditText;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.DeclinePendingModel;
import com.elviVel.provider.Models.PendingJobsModel;
import com.elviVel.provider.Models.RefreshTokenModel;
import com.elviVel.provider.R;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's SuccessResponse, so accept and decline taps on a row arrive in
 * onSuccess with the job type and booking id.
 */
public class YourJobsPendingFragment extends Fragment implements PendingJobsAdapter.SuccessResponse {

    public String TAG = "YourJobsPendingFragment";
    PendingJobsAdapter adapter;
    RecyclerView rvPendingJobs;

    /**
     * Booking id of the row last acted on. It is set by onSuccess and read by acceptPendingJobs
     * and declinePendingJobs, including when they are replayed after a token refresh, so it must
     * stay unchanged until the retried request has been sent.
     */
    public String strBookid;

    RelativeLayout rlEmptyview;

    RelativeLayout progressBar;

    CountDownTimer countDownTimerPending;

    Timer timer;

    View view;

    /**
     * Both are read from preferences in onCreateView. The token is read again before each request,
     * so a token saved by savesharedpreference is used by the next call.
     */
    String driverId, userAccessToken;

    /**
     * SP_Prefs and putSpState open the same preferences file; the reader supplies ids and tokens,
     * and the editor stores refreshed tokens.
     */
    SharedPreferences SP_Prefs;

    SharedPreferences.Editor putSpState;

    /**
     * When true, a pending count of "0" from the database no longer triggers a fetch. It is
     * cleared when the fragment becomes visible, and set after the first zero-count fetch and on
     * back.
     */
    private boolean zeroCountFetched = false;
    /**
     * Once true, an empty list from the server no longer writes the pending status back through
     * MainActivity; back also sets it.
     */
    private boolean pendingStatusReset = false;

    /**
     * The reference and its listener are kept as a pair so that the same listener instance can be
     * detached later.
     */
    DatabaseReference driverAvailableDatabaseBRef, driverDistanceDatabaseBRef;

    ValueEventListener driverAvailableValueEventListener, driverDistanceValueEventListener;
    CustomEditText editemail;
    CustomButton PaymentReceive;

    private AwesomeValidation Validation;

    /**
     * Builds the fragment with an empty argument Bundle.
     */
    public static YourJobsPendingFragment newInstance(String param1, String param2) {
        YourJobsPendingFragment fragment = new YourJobsPendingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Becoming visible clears zeroCountFetched, so the next "0" pending count from the database
     * loads the list once more.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            Log.e(TAG, "setUserVisibleHint: ~~1~~~");
            zeroCountFetched = false;
        } else {
            Log.e(TAG, "setUserVisibleHint: ~~2~~~");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_yourjobs_pending, container, false);
        // Both the reader and the editor use private mode on the app's preferences file named in
        // Utils.
        SP_Prefs = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        putSpState = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();

        // driverId is null when the key is missing; getDriverOnlineOrOffline then attaches no
        // listener and the list is never loaded from here.
        driverId = SP_Prefs.getString(Utils.SP_DRIVERID, null);
        userAccessToken = SP_Prefs.getString("accessToken", null);
        Log.e("driverId~~YourJobsPastFragment~~", String.valueOf(driverId));
        // The callback is a static field, so the adapter reports row actions to the most recently
        // created pending fragment.
        PendingJobsAdapter.successResponse = this;
        initView(view);
        Log.e("userId~~PastJobsFragment~~", String.valueOf(driverId));
        rvPendingJobs = view.findViewById(R.id.rv_pendingjobs);
        rlEmptyview = view.findViewById(R.id.rl_emptyview_pending);
        progressBar = view.findViewById(R.id.progressBar);

        // The empty listener makes the loading overlay clickable, so it consumes taps that land on
        // it while it is shown.
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        initView(view);

        // This runs after the views are looked up, because its callbacks change the progress bar,
        // the empty view and the list.
        getDriverOnlineOrOffline();

        // Gives the root view focus and a key listener so the back key is handled here.
        onBackButton(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here stops database callbacks from touching the destroyed views.
        if (driverAvailableDatabaseBRef != null) {
            driverAvailableDatabaseBRef.removeEventListener(driverAvailableValueEventListener);
        }
    }

    void initView(View v) {
        OnClick();
    }

    private void OnClick() {
    }


    /**
     * Any earlier listener is detached before a new one is attached to the driver's node under
     * FIREBASE_PROVIDER_HEADER, so repeated calls do not stack listeners.
     */
    private void getDriverOnlineOrOffline() {
        if (driverId != null) {
            if (driverAvailableDatabaseBRef != null) {
                driverAvailableDatabaseBRef.removeEventListener(driverAvailableValueEventListener);
            }
            driverAvailableDatabaseBRef = FirebaseDatabase.getInstance().getReference().child(Utils.FIREBASE_PROVIDER_HEADER).child(driverId);
            // addValueEventListener returns the listener it was given, which is stored so the
            // callbacks and onDestroyView can remove it.
            driverAvailableValueEventListener = (driverAvailableDatabaseBRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    // A null value means the driver node does not exist; that case is only logged.
                    if (snapshot.getValue() != null) {
                        try {
                            if (snapshot.child("pending").getValue() != null) {
                                // The stored value is turned into text and compared with "0". For
                                // example, a stored number 3 becomes "3", which takes the non-zero
                                // branch.
                                String pendingCount = Objects.requireNonNull(snapshot.child("pending").getValue()).toString();
                                if (pendingCount != null) {
                                    // A non-zero pending count triggers one fetch and then
                                    // detaches this listener, so later changes to the node no
                                    // longer refresh the list. A count of "0" keeps the listener
                                    // attached, but it fetches only while zeroCountFetched is false.
                                    if (!pendingCount.toString().equals("0")) {
                                        getPendingJobsCall();
                                        if (driverAvailableDatabaseBRef != null) {
                                            driverAvailableDatabaseBRef.removeEventListener(driverAvailableValueEventListener);
                                        }
                                    } else {
                                        if (!zeroCountFetched) {
                                            getPendingJobsCall();
                                            zeroCountFetched = true;
                                        }
                                    }
                                } else {
                                    MainActivity.txtPendingCount.setText("0");
                                }
                            } else {
                                // With no "pending" child, the empty state is shown without any
                                // server request.
                                progressBar.setVisibility(View.GONE);
                                rlEmptyview.setVisibility(View.VISIBLE);
                                rvPendingJobs.setVisibility(View.GONE);
                                Log.e(TAG, "onDataChange:NULL Pending@upcoming");
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            Log.e(TAG, "onDataChange:Exception Pending@upcoming" + exception);
                        }
                    } else {
                        Log.e(TAG, "onDataChange: ~~~~~5~~~~~~");
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    Log.e(TAG, "onDataChange: ~~~~~6~~~~~~" + error.toString());
                }
            }));
        } else {
            try {

                Log.e(TAG, "getDriverOnlineOrOffline: exe");
            } catch (Exception e) {
                Log.e(TAG, "getDriverOnlineOrOffline: ", e);
            }
        }

    }

    /**
     * Shows the overlay and posts user_id and mode "driver" with the bearer token read fresh from
     * preferences. Callers include the database listener, a decline, a token refresh and
     * refreshApi.
     */
    private void getPendingJobsCall() {
        progressBar.setVisibility(View.VISIBLE);
        userAccessToken = SP_Prefs.getString("accessToken", null);
        HashMap<String, String> jsonValues = new HashMap<>();
        jsonValues.put("user_id", driverId);
        jsonValues.put("mode", "driver");
        Call<PendingJobsModel> call = APIClient.getClient().create(APIInterface.class).doCustomerPendingJobs("Bearer " + userAccessToken, Utils.POST_ACCEPT_CONTENT_TYPE, jsonValues);
        call.enqueue(new Callback<PendingJobsModel>() {
            @Override
            public void onResponse(Call<PendingJobsModel> call, Response<PendingJobsModel> response) {
                // Only 200 and 201 are treated as success; the reply's message text then picks the
                // branch, compared without regard to case.
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Fetching pending jobs successful.")) {
                        List pendingjobs = Objects.requireNonNull(response.body()).getServiceRequest();
                        Log.i(TAG, "onResponse: getPastJobsCall-->" + pendingjobs);
                        // The count label shows the list size; for example, three jobs set it to
                        // "3".
                        if (pendingjobs.size() > 0) {
                            MainActivity.txtPendingCount.setText(Integer.toString(pendingjobs.size()));
                            rlEmptyview.setVisibility(View.GONE);
                            rvPendingJobs.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);

                            // A new adapter and layout manager are created on every successful
                            // fetch, replacing the previous list content.
                            adapter = new PendingJobsAdapter(getActivity(), pendingjobs);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                            rvPendingJobs.setLayoutManager(mLayoutManager);
                            rvPendingJobs.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        } else {
                            // A successful reply with an empty list still sets the label to "0"
                            // and shows the empty view.
                            MainActivity.txtPendingCount.setText("0");
                            // The pending status is written back as "0" at most once per fragment
                            // instance, because pendingStatusReset is only ever set to true.
                            if (!pendingStatusReset) {
                                MainActivity.callPendingUpcomingStatus(driverId, "pending", "0");
                                pendingStatusReset = true;
                            }
                            rlEmptyview.setVisibility(View.VISIBLE);
                            rvPendingJobs.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        }

                    } else if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("No records Found.")) {
                        progressBar.setVisibility(View.GONE);
                        rlEmptyview.setVisibility(View.VISIBLE);
                        rvPendingJobs.setVisibility(View.GONE);

                    } else {
                        // Any 200/201 reply whose message matches neither known text only hides
                        // the loader: a new token would not change the answer.
                        progressBar.setVisibility(View.GONE);
                    }


                } else if (response.code() == Utils.RESPONSECODE_401) {
                    // After a new token is saved, "Category" makes callRefreshToken run this list
                    // request again.
                    callRefreshToken("Category");
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<PendingJobsModel> call, Throwable t) {
                // After the fragment is detached, getActivity returns null, so the method returns
                // before touching views or showing a toast.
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

    /**
     * Accepts the job in strBookid; the request body carries only booking_id, unlike decline,
     * which also sends mode.
     */
    private void acceptPendingJobs() {
        userAccessToken = SP_Prefs.getString("accessToken", null);
        HashMap<String, String> jsonValues = new HashMap<>();

        jsonValues.put("booking_id", strBookid);

        Call<DeclinePendingModel> call = APIClient.getClient().create(APIInterface.class).doAcceptPendingJobs("Bearer " + userAccessToken, Utils.POST_ACCEPT_CONTENT_TYPE, jsonValues);
        // The overlay is shown after the call is built but before it is enqueued, so it is visible
        // before any reply can arrive.
        progressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<DeclinePendingModel>() {
            @Override
            public void onResponse(Call<DeclinePendingModel> call, Response<DeclinePendingModel> response) {
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    // Success is recognised only by the exact message "successfully updated",
                    // ignoring case; any other message just hides the loader.
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("successfully updated")) {
                        String message = Objects.requireNonNull(response.body()).getMessage();
                        Log.i(TAG, "onResponse: cancelUpcomingJobs-->" + message);
                        Log.i(TAG, "onResponse: cancelUpcomingJobs bookingid -->" + response.body().getBookingId());

                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.your_jobs_pending_service_accepte, Toast.LENGTH_SHORT).show();
                        // A successful accept does not reload this list; control moves to
                        // YourJobsFragment.selectPage with 1.
                        YourJobsFragment.selectPage(1);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }

                } else if (response.code() == Utils.RESPONSECODE_401) {
                    // The refresh replays this accept with the same strBookid.
                    callRefreshToken("accept");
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

    /**
     * Declines the job in strBookid, posting booking_id and mode "driver".
     */
    private void declinePendingJobs() {
        userAccessToken = SP_Prefs.getString("accessToken", null);
        HashMap<String, String> jsonValues = new HashMap<>();

        jsonValues.put("booking_id", strBookid);
        jsonValues.put("mode", "driver");
        progressBar.setVisibility(View.VISIBLE);
        Call<DeclinePendingModel> call = APIClient.getClient().create(APIInterface.class).doDeclinePendingJobs("Bearer " + userAccessToken, Utils.POST_ACCEPT_CONTENT_TYPE, jsonValues);
        call.enqueue(new Callback<DeclinePendingModel>() {
            @Override
            public void onResponse(Call<DeclinePendingModel> call, Response<DeclinePendingModel> response) {
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    // Success is recognised only by the message "Cancelled successfully.",
                    // ignoring case.
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Cancelled successfully.")) {
                        String message = response.body().getMessage();
                        Log.i(TAG, "onResponse: cancelUpcomingJobs-->" + message);
                        Log.i(TAG, "onResponse: cancelUpcomingJobs bookingid -->" + response.body().getBookingId());

                        progressBar.setVisibility(View.GONE);

                        // Reloading after a decline removes the declined job from the list and
                        // updates the count label, or shows the empty state if none remain.
                        getPendingJobsCall();


                    } else {
                        progressBar.setVisibility(View.GONE);
                    }

                } else if (response.code() == Utils.RESPONSECODE_401) {
                    // The refresh replays this decline with the same strBookid.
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

    /**
     * The argument chooses which request runs again after a new token is saved: "Category" reloads
     * the list, "accept" accepts a job and "cancel" declines one. For any other value the token is
     * still saved, but nothing runs again. A 401 from the refresh call ends the session through
     * showTimeOut; any other code hides the loading overlay, and a failed call also asks to try
     * again.
     */
    private void callRefreshToken(String retryCall) {

        // The body sends the driver id and the token currently held in userAccessToken, which is
        // the token that just received the 401.
        HashMap<String, String> jsonValues = new HashMap<>();

        jsonValues.put("id", driverId);
        jsonValues.put("token", userAccessToken);

        Log.e("Logout~~Refresh~~~", "Refresh~~~" + driverId);

        // No bearer header is sent here; the content-type constant fills both header arguments.
        Call<RefreshTokenModel> call = APIClient.getClient().create(APIInterface.class).doGetRefreshToken(Utils.POST_ACCEPT_CONTENT_TYPE, Utils.POST_ACCEPT_CONTENT_TYPE, jsonValues);
        call.enqueue(new Callback<RefreshTokenModel>() {
            @Override
            public void onResponse(Call<RefreshTokenModel> call, Response<RefreshTokenModel> response) {
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String accessToken = Objects.requireNonNull(response.body()).getAccessToken();
                    String tokenType = Objects.requireNonNull(response.body()).getTokenType();
                    // The expiry from the reply is stored as its string form.
                    String TokenExpiryTime = String.valueOf(Objects.requireNonNull(response.body()).getExpiresIn());
                    // The token is saved before the replay because the replayed methods read
                    // accessToken from preferences; apply updates the in-memory preferences at
                    // once, so that read sees the new value.
                    savesharedpreference(accessToken, tokenType, TokenExpiryTime);

                    if (retryCall.equalsIgnoreCase("Category")) {
                        getPendingJobsCall();
                    } else if (retryCall.equalsIgnoreCase("accept")) {
                        acceptPendingJobs();
                    } else if (retryCall.equalsIgnoreCase("cancel")) {
                        declinePendingJobs();
                    }
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    // A second 401 means the refresh itself was refused, so the session ends.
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
                call.cancel();
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.try_again, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Writes the three token values through the shared editor in one apply, which updates memory
     * at once and writes to disk in the background.
     */
    private void savesharedpreference(String accessToken, String tokenType, String tokenExpiryTime) {
        putSpState.putString("accessToken", accessToken);
        putSpState.putString("tokenType", tokenType);
        putSpState.putString("tokenExpTime", tokenExpiryTime);

        putSpState.apply();
    }

    /**
     * The dialog cannot be cancelled, so the only way out is OK, which clears preferences and
     * returns to HomeActivity.
     */
    public void showTimeOut() {
        /**
         * Show Alert-Dialog for Timeout
         */
        FragmentActivity activity = getActivity();
        AlertDialog.Builder logoutAlert = new AlertDialog.Builder(activity);
        logoutAlert.setCancelable(false);
        // The font is loaded from the asset path held in the App_Font string, and one span applies
        // it across the whole message and button text.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.App_Font));
        BaseActivity.CustomTFSpan fontSpan = new BaseActivity.CustomTFSpan(font);
        SpannableString alertlogout_title = new SpannableString(getString(R.string.timeout_title));
        alertlogout_title.setSpan(fontSpan, 0, alertlogout_title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString alertlogout = new SpannableString(getString(R.string.your_session_time_out_content));
        alertlogout.setSpan(fontSpan, 0, alertlogout.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString alertlogoutText = new SpannableString(getString(R.string.ok));
        alertlogoutText.setSpan(fontSpan, 0, alertlogoutText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        logoutAlert.setMessage(alertlogout);
        logoutAlert.setPositiveButton(alertlogoutText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearSPmodePrivate();
            }
        });
        logoutAlert.show();
    }

    /**
     * clear removes every key in the app's preferences file, including the driver id and the
     * tokens.
     */
    private void clearSPmodePrivate() {
        /* Clear Shared_Preference in Private Mode */
        SharedPreferences.Editor spPrivateModeEditorClear = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        spPrivateModeEditorClear.clear();
        spPrivateModeEditorClear.apply();

        // NEW_TASK with CLEAR_TOP starts HomeActivity, and the current activity is then finished
        // so that back does not return to the signed-out screen.
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }


    /**
     * Shows a top snackbar across the full width, with a red background when type is "warning"
     * (case ignored) and gray otherwise, and white bold text in the app font.
     */
    private void showSnackbar(String msg, String type) {
        TSnackbar snackbar = TSnackbar
                .make(getActivity().findViewById(android.R.id.content), msg, TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        if (type.equalsIgnoreCase("warning")) {
            snackbarView.setBackgroundColor(Color.RED);
        } else {
            snackbarView.setBackgroundColor(Color.GRAY);
        }
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.App_Font));
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(face, Typeface.BOLD);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params1;
        params1 = new LinearLayout.LayoutParams(params);
        // setMargins takes pixels, so the text gets a top margin of 100 px on API 23 and later,
        // and 50 px on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            params1.setMargins(0, 100, 0, 0);
        } else
            params1.setMargins(0, 50, 0, 0);


        textView.setLayoutParams(params1);
        snackbar.show();
    }

    /**
     * The root view has to hold focus to receive key events, which is why it is made focusable in
     * touch mode and asked for focus before the listener is attached.
     */
    public void onBackButton(View v) {
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP makes one back press run backButtonFunction once
                // instead of on both down and up.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    backButtonFunction();

                }
                // Returning true consumes every key event that reaches this view, not only the
                // back key.
                return true;
            }
        });
    }

    /**
     * Setting both flags first means database callbacks that arrive after leaving neither refetch
     * on a zero count nor write the pending status back.
     */
    public void backButtonFunction() {
        Log.e(TAG, "run: ~~~~~~~~~~~~~stop~~~~");
        zeroCountFetched = true;
        pendingStatusReset = true;
        removeFragment("YourJobsFragment");
    }

    /**
     * Clears Utils.CURRENT_TAG, then removes the fragment registered under the given tag in the
     * activity's fragment manager with a normal commit.
     */
    public void removeFragment(String sFragmentTag) {
        Utils.CURRENT_TAG = null;
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment frag = manager.findFragmentByTag(sFragmentTag);
        transaction.remove(frag).commit();
    }

    /**
     * String.valueOf turns a missing key into the text "null", so a missing job matches neither
     * branch and nothing is sent. Job values other than "acceptjob" and "declinejob" are ignored.
     */
    @Override
    public void onSuccess(HashMap<String, Object> map) {
        String job = String.valueOf(map.get("job"));
        // The booking id is stored before either request, because both requests, and any replay
        // after a token refresh, read it from this field.
        strBookid = String.valueOf(map.get("book_id"));

        if (job.equals("acceptjob")) {
            Log.i(TAG, "onSuccess: acceptjob--" + strBookid);
            acceptPendingJobs();
        } else if (job.equals("declinejob")) {
            Log.i(TAG, "onSuccess: declinejob--" + strBookid);
            declinePendingJobs();
        }

    }

    /**
     * Reloads the list directly, without checking zeroCountFetched or the database count.
     */
    public void refreshApi() {
        Log.i(TAG, "refreshApi: pending fragment");
        getPendingJobsCall();
    }
}
