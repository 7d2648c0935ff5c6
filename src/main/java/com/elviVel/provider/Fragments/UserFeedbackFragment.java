/*
 * Shows the signed-in driver's feedback list. It reads the driver id and bearer token from the
 * main preferences file, posts the id to the feedback endpoint, and either fills a vertical
 * RecyclerView or shows a no-data text. A 401 sends the driver id and the old token to the refresh
 * endpoint. A successful refresh stores the new token, type and expiry and repeats the fetch,
 * while a 401 from the refresh opens a session-timeout dialog that wipes the preferences and
 * restarts at HomeActivity. The progress dialog from BaseActivity is hidden on every callback path
 * except a 401 from the fetch, which leaves it to the refresh callback. Back, by button or key,
 * removes the fragment by its tag.
 */
package com.elviVel.provider.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elviVel.provider.Activities.BaseActivity;
import com.elviVel.provider.Activities.HomeActivity;
import com.elviVel.provider.Adapter.UserFeedbackAdapter;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.RefreshTokenModel;
import com.elviVel.provider.Models.UserFeedbackModel;
import com.elviVel.provider.R;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserFeedbackFragment extends Fragment {

    View view;
    RecyclerView rv_user_feedback;
    UserFeedbackAdapter adapter;
    ImageButton imgbtnBack;
    /**
     * Both are read in onCreateView. The token is read again before each fetch, and
     * callRefreshToken sends whichever token that last read returned.
     */
    String driverId, userAccessToken;
    SharedPreferences SP_Prefs;
    CustomTextView txt_no_data_found;

    public UserFeedbackFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments only lead to a log entry; nothing is read from them.
        if (getArguments() != null) {
            Log.e("driverId~~RideHistoryFragment~~", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_userfeedback, container, false);

        // requireNonNull throws at once if the fragment has no activity. Both values are null when
        // their keys are absent from the file.
        SP_Prefs = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        driverId = SP_Prefs.getString(Utils.SP_DRIVERID, null);
        userAccessToken = SP_Prefs.getString("accessToken", null);
        Log.e("driverId~~UserFeedbackFragment~~", String.valueOf(driverId));
        // initView must run before getUserFeedback, because the callback writes into the list and
        // no-data views found there.
        initView(view);
        onBackButton(view);
        getUserFeedback();
        return view;
    }

    void initView(View v) {

        imgbtnBack = v.findViewById(R.id.imgbtn_back);
        rv_user_feedback = v.findViewById(R.id.rv_user_feedback);
        txt_no_data_found = v.findViewById(R.id.txt_no_data_found);

        imgbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonFunction();
            }
        });
    }
    private void getUserFeedback() {
        // Rereading here lets the retry started by callRefreshToken send the token that
        // savesharedpreference just stored.
        userAccessToken = SP_Prefs.getString("accessToken", null);
        HashMap<String, String> rootMap = new HashMap<>();
        rootMap.put("driver_id", driverId);

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // The token is sent in the form "Bearer <token>", with the driver id in the body map.
        Call<UserFeedbackModel> call = apiInterface.doGetUserFeedback("Bearer " + userAccessToken, Utils.POST_ACCEPT_CONTENT_TYPE, rootMap);
        BaseActivity.showProgressDialog(getActivity());
            call.enqueue(new Callback<UserFeedbackModel>() {
                @Override
                public void onResponse(@NonNull Call<UserFeedbackModel> call, @NonNull Response<UserFeedbackModel> response) {
                    // Only 200 and 201 are parsed, and 401 starts a token refresh. Other status
                    // codes end the wait and leave the views as they are.
                    if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                        BaseActivity.hideProgressDialog();
                            // The list is read only when the message matches this text, ignoring
                            // case. Any other message is shown as no data.
                            if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("feedback listed successfully.")) {
                                List feedbackDataModels = Objects.requireNonNull(response.body()).getUserFeedbackDataModel();

                                Log.i("sizxx", "onResponse: getve-->" + feedbackDataModels.size());

                                // Example: three entries hide the no-data text and show three
                                // rows. Zero entries do the reverse.
                                if (feedbackDataModels.size() > 0) {
                                    txt_no_data_found.setVisibility(View.GONE);
                                    rv_user_feedback.setVisibility(View.VISIBLE);
                                    // A new adapter and layout manager are set on each successful
                                    // load, so a repeated fetch replaces the earlier rows instead
                                    // of adding to them.
                                    adapter = new UserFeedbackAdapter(getActivity(), feedbackDataModels);
                                    LinearLayoutManager lLayout = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                                    rv_user_feedback.setLayoutManager(lLayout);
                                    rv_user_feedback.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    BaseActivity.hideProgressDialog();
                                } else {
                                    txt_no_data_found.setVisibility(View.VISIBLE);
                                    rv_user_feedback.setVisibility(View.GONE);

                                }
                            } else {
                                BaseActivity.hideProgressDialog();
                                txt_no_data_found.setVisibility(View.VISIBLE);
                                rv_user_feedback.setVisibility(View.GONE);

                            }
                    } else if (response.code() == Utils.RESPONSECODE_401) {
                        // "Category" is the value callRefreshToken checks before it repeats the
                        // fetch.
                        callRefreshToken("Category");
                    } else {
                        BaseActivity.hideProgressDialog();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<UserFeedbackModel> call, Throwable t) {
                    Log.i("errror", "errr" + t);
                    call.cancel();
                    BaseActivity.hideProgressDialog();
                    // The user sees a retry hint only for network failures; other HTTP codes end
                    // silently.
                    Toast.makeText(getActivity(), R.string.try_again, Toast.LENGTH_SHORT).show();
                }
            });
    }
    /**
     * Posts the driver id and the token last read by getUserFeedback. On 200 or 201 it stores the
     * new token, type and expiry, then runs the feedback fetch again, which reads the stored
     * token. A 401 means the session cannot be renewed and leads to the timeout dialog. Other
     * codes and network failures only end the wait.
     */
    private void callRefreshToken(String retryCall) {
        HashMap<String, String> rootMap = new HashMap<>();
        rootMap.put("id", driverId);
        rootMap.put("token", userAccessToken);
        Log.e("Logout~~Refresh~~~", "Refresh~~~" + driverId);
        APIClient.getClient().create(APIInterface.class)
                .doGetRefreshToken(Utils.POST_ACCEPT_CONTENT_TYPE, Utils.POST_ACCEPT_CONTENT_TYPE, rootMap)
                .enqueue(new Callback<RefreshTokenModel>() {
                    @Override
                    public void onResponse(Call<RefreshTokenModel> call, Response<RefreshTokenModel> response) {
                        // The feedback's progress dialog ends here; a repeated request shows its own.
                        BaseActivity.hideProgressDialog();
                        if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                            String accessToken = Objects.requireNonNull(response.body()).getAccessToken();
                            String token_type = Objects.requireNonNull(response.body()).getTokenType();
                            String expires_in = String.valueOf(Objects.requireNonNull(response.body()).getExpiresIn());
                            savesharedpreference(accessToken, token_type, expires_in);
                            if (retryCall.equalsIgnoreCase("Category")) {
                                getUserFeedback();
                            }
                        } else if (response.code() == Utils.RESPONSECODE_401) {
                            showTimeOut();
                        }
                    }

                    @Override
                    public void onFailure(Call<RefreshTokenModel> call, Throwable t) {
                        BaseActivity.hideProgressDialog();
                        call.cancel();
                    }
                });
    }

    private void savesharedpreference(String access_token, String token_type, String expires_in) {
        // All three keys go into the main preferences file through one editor. apply() updates
        // memory at once and writes to disk in the background, which is why the retry already sees
        // the new token.
        SP_Prefs.edit().putString("accessToken", access_token).putString("tokenType", token_type).putString("tokenExpTime", expires_in).apply();
    }
    /**
     * The dialog cannot be cancelled by back or an outside touch, so OK is the only way out. The
     * message and button text each carry a span over their full length that uses the app font
     * loaded from assets.
     */
    public void showTimeOut(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setCancelable(false);
        Typeface font = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), getString(R.string.App_Font));
        BaseActivity.CustomTFSpan fontStyle = new BaseActivity.CustomTFSpan(font);

        SpannableString titleSS = new SpannableString(getString(R.string.timeout_title));
        titleSS.setSpan(fontStyle, 0, titleSS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString message = new SpannableString(getString(R.string.your_session_time_out_content));
        message.setSpan(fontStyle, 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString okBtn = new SpannableString(getString(R.string.ok));
        okBtn.setSpan(fontStyle, 0, okBtn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(okBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearSPmodePrivate();
            }
        });

        alertDialogBuilder.show();
    }
    /**
     * Clears every key in the main preferences file, including the driver id and token. It then
     * opens HomeActivity and finishes the current activity, so this screen does not stay behind.
     */
    private void clearSPmodePrivate() {
        SharedPreferences.Editor prefer = Objects.requireNonNull(this.getActivity()). getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefer.clear();
        prefer.apply();
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        Objects.requireNonNull(getActivity()).finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onBackButton(View v) {
        // The root view must be focusable in touch mode and hold focus, or its key listener
        // receives no events.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
                // Acting only on ACTION_UP means one press of back leads to one removal, not one
                // for down and one for up.
                if (arg2.getAction() == KeyEvent.ACTION_UP) {
                    if (arg1 == KeyEvent.KEYCODE_BACK) {
                        backButtonFunction();
                    }
                }
                // Returning true for every key and action consumes all key events while this view
                // has focus, not just back.
                return true;
            }
        });
    }

    public void backButtonFunction() {
        removeFragment("UserFeedbackFragment");
    }
    /**
     * Clears the shared current tag, then removes the fragment registered under the given tag in
     * one committed transaction.
     */
    public void removeFragment(String tag) {
        Utils.CURRENT_TAG = null;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().remove(fragmentManager.findFragmentByTag(tag)).commit();
    }
}
