/*
 * Loads the driver's past jobs from the server and shows them in a vertical list, or shows an
 * empty view when there are none. onCreateView reads the driver id, access token and language code
 * from preferences, finds the views and starts the fetch. A 401 answer starts a token refresh.
 * When the refresh succeeds, the new token is saved to the same preferences and the fetch runs
 * again. When the refresh gets its own 401, a session-timeout dialog clears the stored preferences
 * and restarts at HomeActivity. refreshApi reruns the fetch on demand, and the back key removes
 * the parent fragment tagged "YourJobsFragment".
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
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.elviVel.provider.Activities.BaseActivity;
import com.elviVel.provider.Activities.HomeActivity;
import com.elviVel.provider.Adapter.PastJobsAdapter;
import com.elviVel.provider.CustomViews.CustomEditText;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.PastJobsModel;
import com.elviVel.provider.Models.RefreshTokenModel;
import com.elviVel.provider.R;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YourJobsPastFragment extends Fragment {

    RecyclerView rvPastJobs;
    ProgressBar progressBar;
    RelativeLayout rlEmptyview;
    ImageButton imgbtnBack;
    static CustomEditText edtDob;
    String driverId;
    SharedPreferences SP_Prefs;
    View view;
    PastJobsAdapter adapter;
    private AwesomeValidation Validation;
    /**
     * Log tag for the fetch and refresh messages.
     */
    public String TAG = "OnPastJobsFragment";

    /**
     * Editor on the same preferences file that SP_Prefs reads, so a token saved here is what the
     * next fetch reads back.
     */
    SharedPreferences.Editor putSpState;
    String userAccessToken,strLanguage,strLanguageShortName;
    SharedPreferences spCommon,getspCurrency;

    /**
     * Builds a fragment with an empty argument bundle.
     */
    public static YourJobsPastFragment newInstance(String param1, String param2) {
        YourJobsPastFragment fragment = new YourJobsPastFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_yourjobs_past,
                container, false);

        SP_Prefs = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        // Opens the same file as SP_Prefs, so tokens saved through this editor reach the next
        // fetch.
        putSpState = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        driverId = SP_Prefs.getString(Utils.SP_DRIVERID, null);

        userAccessToken = SP_Prefs.getString("accessToken", null);

        Log.e("driverId~~YourJobsPastFragment~~", String.valueOf(driverId));

        getspCurrency = getActivity().getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE);
        strLanguage = getspCurrency.getString(Utils.SP_LANGUAGE, null);
        strLanguageShortName = getspCurrency.getString(Utils.SP_LANGUAGE_SHORT_NAME, null);
        // Falls back to "en" when no language code has been stored, so the request always carries
        // a language.
        if (strLanguageShortName == null) {
            strLanguageShortName = "en";
        }

        initView(view);
        Log.e("userId~~PastJobsFragment~~", String.valueOf(driverId));

        // These views must be found before getPastJobsCall, which shows the progress bar at once
        // and fills the list or the empty view.
        progressBar = view.findViewById(R.id.progressBar);
        rvPastJobs = view.findViewById(R.id.rv_pastjobs);
        rlEmptyview = view.findViewById(R.id.rl_emptyview);

        initView(view);
        getPastJobsCall();
        onBackButton(view);

        return view;
    }

    void initView(View view) {
        OnClick();
    }




    /**
     * Fetches the driver's past jobs. The token is re-read on every call so that a retry after a
     * refresh sends the new one. A 200 or 201 shows either the list or the empty view. A 401
     * refreshes the token and then repeats this call. Any other code hides the progress bar and
     * asks to try again. Answers that come after the fragment has left are dropped.
     */
    private void getPastJobsCall() {
        progressBar.setVisibility(View.VISIBLE);
        userAccessToken = SP_Prefs.getString("accessToken", null);
        HashMap<String, String> map = new HashMap<>();
        // The request body sends the driver id as user_id, the fixed mode "driver" and the short
        // language code.
        map.put("user_id", driverId);
        map.put("mode", "driver");
        map.put("language", strLanguageShortName);
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<PastJobsModel> call = apiService.doCustomerPastJobs("Bearer " + userAccessToken, Utils.POST_ACCEPT_CONTENT_TYPE, map);
        call.enqueue(new Callback<PastJobsModel>() {
            @Override
            public void onResponse(Call<PastJobsModel> call, Response<PastJobsModel> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201)
                {
                    BaseActivity.hideProgressDialog();
                    // Only this exact message, compared ignoring case, counts as success. A 200 or
                    // 201 with any other message shows the empty view.
                    if(Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Fetching past jobs successful."))
                    {
                        List pastjobs = response.body().getServiceRequest();
                        Log.i(TAG, "onResponse: getPastJobsCall-->" + pastjobs);
                        if (pastjobs.size() > 0) {

                            rlEmptyview.setVisibility(View.GONE);
                            rvPastJobs.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            // Each successful fetch builds a new adapter and layout manager, so a
                            // repeated fetch replaces the list rather than adding to it.
                            adapter = new PastJobsAdapter(getActivity(), pastjobs);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                                    LinearLayoutManager.VERTICAL, false);
                            rvPastJobs.setLayoutManager(layoutManager);
                            rvPastJobs.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }else {
                            rlEmptyview.setVisibility(View.VISIBLE);
                            rvPastJobs.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }else {
                        rlEmptyview.setVisibility(View.VISIBLE);
                        rvPastJobs.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                }else if (response.code() == Utils.RESPONSECODE_401)
                {
                    // "Category" is the only label for which callRefreshToken repeats this fetch.
                    callRefreshToken("Category");
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), R.string.try_again, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<PastJobsModel> call, Throwable t) {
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
     * Sends the driver id with the current token. On 200 or 201 it stores the returned token and
     * retries only when the label is "Category". A 401 ends the session through the timeout
     * dialog. Any other code hides the progress bar; a failed call also asks to try again.
     */
    private void callRefreshToken(String retryCall) {
        HashMap<String, String> map = new HashMap<>();
        // Sends the token last read by getPastJobsCall, which is the one the server just rejected.
        map.put("id", driverId);
        map.put("token", userAccessToken);

        Log.e("Logout~~Refresh~~~", "Refresh~~~" + map.get("id"));

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        // The content-type constant is passed for both header parameters of the refresh call.
        Call<RefreshTokenModel> call = apiService.doGetRefreshToken(Utils.POST_ACCEPT_CONTENT_TYPE, Utils.POST_ACCEPT_CONTENT_TYPE, map);
        call.enqueue(new Callback<RefreshTokenModel>() {
            @Override
            public void onResponse(Call<RefreshTokenModel> call, Response<RefreshTokenModel> response) {

                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {

                    String access_token = Objects.requireNonNull(response.body()).getAccessToken();
                    String tokenType = Objects.requireNonNull(response.body()).getTokenType();
                    // The expiry is turned into a string because every token field is stored as a
                    // string preference.
                    String tokenExpTime = String.valueOf(Objects.requireNonNull(response.body()).getExpiresIn());

                    savesharedpreference(access_token, tokenType, tokenExpTime);

                    if (retryCall.equalsIgnoreCase("Category")) {
                        getPastJobsCall();
                    }
                }else if (response.code() == Utils.RESPONSECODE_401) {
                    // The 200/201 and 401 branches run even when the fragment is no longer added,
                    // unlike onFailure.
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
     * Writes the token, its type and its expiry under fixed keys. apply updates the in-memory
     * preferences at once and writes to disk later, so the retried fetch reads the new token.
     */
    private void savesharedpreference(String access_token, String tokenType, String tokenExpTime) {

        putSpState.putString("accessToken", access_token);
        putSpState.putString("tokenType", tokenType);
        putSpState.putString("tokenExpTime", tokenExpTime);

        putSpState.apply();
    }

    /**
     * Not cancelable, so the dialog can only be closed with its OK button, which ends the session.
     * The app font is loaded from assets and applied to the message and the button text through a
     * span.
     */
    public void showTimeOut() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);


        Typeface myfont = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.App_Font));
        BaseActivity.CustomTFSpan titleSpan = new BaseActivity.CustomTFSpan(myfont);

        SpannableString ss1 = new SpannableString(getString(R.string.timeout_title));
        ss1.setSpan(titleSpan, 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString ss2 = new SpannableString(getString(R.string.your_session_time_out_content));
        ss2.setSpan(titleSpan, 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString ss3 = new SpannableString(getString(R.string.ok));
        ss3.setSpan(titleSpan, 0, ss3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setMessage(ss2);
        builder.setPositiveButton(ss3, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                clearSPmodePrivate();

            }
        });
        builder.show();
    }

    /**
     * Clears the whole MY_PREFS_NAME file, including the driver id and tokens, then starts
     * HomeActivity and finishes the current host activity.
     */
    private void clearSPmodePrivate() {

        SharedPreferences settings = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.apply();

        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }


    /**
     * A "warning" message gets a red background and any other gets gray. The text is white and
     * bold in the app font, with a top margin of 100 on API 23 and above and 50 below that.
     */
    private void showSnackbar(String message, String info) {

        TSnackbar snackbar = TSnackbar.make(getActivity().findViewById(android.R.id.content), message, TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        if (info.equalsIgnoreCase("warning")) {
            snackbarView.setBackgroundColor(Color.RED);
        } else {
            snackbarView.setBackgroundColor(Color.GRAY);
        }
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        Typeface myfont1 = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.App_Font));
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(myfont1, Typeface.BOLD);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            params.setMargins(0, 100, 0, 0);
        } else {
            params.setMargins(0, 50, 0, 0);
        }
        textView.setLayoutParams(params);


        snackbar.show();

    }


    private void OnClick() {
    }


    /**
     * The root view has to be focusable and hold focus to get key events. Every event is consumed,
     * and only the release of the back key acts.
     */
    public void onBackButton(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        backButtonFunction();
                    }
                    return true;
                }
                return true;
            }
        });
    }

    /**
     * Removes the parent jobs fragment by its tag in the activity's manager, not this page alone.
     */
    public void backButtonFunction() {
        removeFragment("YourJobsFragment");
    }

    public void removeFragment(String tag) {
        Utils.CURRENT_TAG = null;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager
                .beginTransaction()
                .remove(fragmentManager.findFragmentByTag(tag))
                .commit();
    }

    /**
     * Reruns the fetch with the current stored token and rebuilds the list.
     */
    public void refreshApi() {
        Log.i(TAG, "refreshApi: pastjobs fragment");
        getPastJobsCall();
    }

}
