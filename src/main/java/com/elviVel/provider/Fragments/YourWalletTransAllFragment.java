/*
 * Shows the driver's wallet transactions in a vertical RecyclerView, or an empty-state layout when
 * the server reports none. onCreateView reads the driver id and language from shared preferences,
 * starts the list request, and installs a back-key listener. The list request and the token
 * refresh call each other: a 401 on the list triggers a refresh, which saves the new token and
 * repeats the list call. A 401 on the refresh shows a session-timeout dialog whose OK button
 * clears the main preferences and restarts HomeActivity. Back-key presses go to the wallet screen
 * through Utils.switchContent.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.elviVel.provider.Activities.BaseActivity;
import com.elviVel.provider.Activities.HomeActivity;
import com.elviVel.provider.Adapter.TransactionAllAdapter;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.RefreshTokenModel;
import com.elviVel.provider.Models.WalletAllModel;
import com.elviVel.provider.R;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YourWalletTransAllFragment extends Fragment {
    View view;
    RecyclerView rvWalletAll;
    RelativeLayout rlEmptyview;
    public String TAG = "OnPastJobsFragment";
    SharedPreferences SP_Prefs;
    /**
     * userAccessToken is re-read from spCommon at the start of every list call, and
     * callRefreshToken sends this same field as the old token.
     */
    String userId, userAccessToken;
    /**
     * Editor on the main preferences file, opened once in onCreateView and reused by
     * savesharedpreference for every token save.
     */
    SharedPreferences.Editor putSpState;
    String strLanguage, strLanguageShortName;
    /**
     * spCommon opens the same file as SP_Prefs (Utils.MY_PREFS_NAME); getspCurrency is a separate
     * file that holds the language settings.
     */
    SharedPreferences getspCurrency, spCommon;
    ImageButton imgbtnBack;
    /**
     * Replaced by a new instance on each successful load that returns at least one item.
     */
    TransactionAllAdapter adapter;


    /**
     * Creates the fragment with an empty argument Bundle.
     */
    public static YourWalletTransAllFragment newInstance(String param1, String param2) {
        YourWalletTransAllFragment fragment = new YourWalletTransAllFragment();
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
        view = inflater.inflate(R.layout.fragment_yourwallet_all, container, false);
        // requireNonNull throws NullPointerException if the fragment is not attached to an
        // activity when the view is built.
        SP_Prefs = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        // userId is null when no driver id is stored, and it is then put into both request maps as
        // null.
        userId = SP_Prefs.getString(Utils.SP_DRIVERID, null);
        Log.e("userId~~OnGoingJobsFragment~~", String.valueOf(userId));
        spCommon = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        putSpState = (Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE)).edit();
        getspCurrency = getActivity().getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE);
        strLanguage = getspCurrency.getString(Utils.SP_LANGUAGE, null);
        strLanguageShortName = getspCurrency.getString(Utils.SP_LANGUAGE_SHORT_NAME, null);
        // A missing short name falls back to "en", which is sent as the "language" request
        // parameter.
        if (strLanguageShortName == null) {
            strLanguageShortName = "en";
        }
        rvWalletAll = view.findViewById(R.id.rv_wallet_all);
        rlEmptyview = view.findViewById(R.id.rl_emptyview);

        // The request starts only after both views are found, because its callback toggles
        // rvWalletAll and rlEmptyview.
        getWalletTransactionAllCall();

        onBackButton(view);

        return view;
    }

    // Wallet list all page Api call
    private void getWalletTransactionAllCall() {
        // Reading the token here rather than once in onCreateView lets a retry after
        // callRefreshToken pick up the token that savesharedpreference just stored.
        userAccessToken = spCommon.getString("accessToken", null);
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("driver_id", userId);
        jsonParams.put("language", strLanguageShortName);
        // The Authorization header is the text "Bearer " followed by the stored token.
        Call<WalletAllModel> call = APIClient.getClient().create(APIInterface.class).
                doWalletTransactionAll("Bearer " + userAccessToken, Utils.POST_ACCEPT_CONTENT_TYPE, jsonParams);
        // The progress dialog is opened before enqueue; each branch of the callbacks below decides
        // whether it is closed.
        BaseActivity.showProgressDialog(getActivity());
        call.enqueue(new Callback<WalletAllModel>() {
            @Override
            public void onResponse(@NonNull Call<WalletAllModel> call, @NonNull Response<WalletAllModel> response) {
                // Both 200 and 201 count as success; any other code goes to the else branch
                // further down.
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    BaseActivity.hideProgressDialog();

                    // The result is decided by the message text, compared ignoring case. On
                    // 200/201, any text other than these two shows a retry toast and refreshes the
                    // token without running this call again.
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Transactions listed successfully.")) {
                        // The raw List from the model is handed straight to the adapter.
                        List allList = Objects.requireNonNull(response.body()).getWalletAllData();
                        Log.i(TAG, "onResponse: getUpcomingJobsCall-->" + allList);
                        // For example, three transactions hide the empty view and show the list; a
                        // success message with an empty list shows the empty view instead.
                        if (allList.size() > 0) {
                            rlEmptyview.setVisibility(View.GONE);
                            rvWalletAll.setVisibility(View.VISIBLE);
                            // A fresh adapter and layout manager are set on every load, so a
                            // repeated call replaces the previous list rather than appending to
                            // it.
                            adapter = new TransactionAllAdapter(getActivity(), allList);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                            rvWalletAll.setLayoutManager(linearLayoutManager);
                            rvWalletAll.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            BaseActivity.hideProgressDialog();
                        } else {
                            rlEmptyview.setVisibility(View.VISIBLE);
                            rvWalletAll.setVisibility(View.GONE);
                        }
                    } else if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("No records Found.")) {
                        rlEmptyview.setVisibility(View.VISIBLE);
                        rvWalletAll.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(getActivity(), R.string.try_again, Toast.LENGTH_SHORT).show();
                        // "Category" is the value callRefreshToken checks before it runs this list
                        // call again; any other value only saves the new token. A wrong message is
                        // no expired token, so the call is not run again.
                        callRefreshToken("Token");
                    }
                } else {
                    // Only 401 is acted on; other non-2xx codes close the progress dialog and leave
                    // the views as they are.
                    if (response.code() == Utils.RESPONSECODE_401) {
                        // The progress dialog is left open while the refresh runs; on success the
                        // repeated list call takes over the dialog.
                        callRefreshToken("Category");
                    } else {
                        BaseActivity.hideProgressDialog();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<WalletAllModel> call, @NonNull Throwable t) {
                // The progress dialog is closed before the isAdded check, so it is dismissed even
                // when the fragment has been detached; only the toast needs an attached activity.
                Log.i("errror", "errr" + t);
                call.cancel();
                BaseActivity.hideProgressDialog();
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), "please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Sends the user id and the current access token to get a new token. On 200/201 it stores the
     * token and, when retryCall equals "Category", repeats the wallet list call. A 401 here means the
     * session cannot be renewed, so the timeout dialog is shown. Another code or a network failure
     * closes the progress dialog.
     */
    private void callRefreshToken(final String retryCall) {
        // The refresh body carries the same userId and userAccessToken fields that the failed list
        // call used.
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("id", userId);
        jsonParams.put("token", userAccessToken);
        Log.e("Logout~~Refresh~~~", "Refresh~~~" + userId);
        // Utils.POST_ACCEPT_CONTENT_TYPE is passed for both header parameters of this call.
        Call<RefreshTokenModel> call = APIClient.getClient().create(APIInterface.class).doGetRefreshToken(
                Utils.POST_ACCEPT_CONTENT_TYPE, Utils.POST_ACCEPT_CONTENT_TYPE, jsonParams);
        call.enqueue(new Callback<RefreshTokenModel>() {
            @Override
            public void onResponse(@NonNull Call<RefreshTokenModel> call, @NonNull Response<RefreshTokenModel> response) {
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String accessToken = Objects.requireNonNull(response.body()).getAccessToken();
                    String tokenType = Objects.requireNonNull(response.body()).getTokenType();
                    // expiresIn is stored as text through String.valueOf, because the preferences
                    // below hold only strings.
                    String tokenExpirTime = String.valueOf(Objects.requireNonNull(response.body()).getExpiresIn());
                    // The token is saved before the retry, so the repeated list call reads the new
                    // value at the start of getWalletTransactionAllCall.
                    savesharedpreference(accessToken, tokenType, tokenExpirTime);
                    if (retryCall.equalsIgnoreCase("Category")) {
                        getWalletTransactionAllCall();
                    }
                } else {
                    if (response.code() == Utils.RESPONSECODE_401) {
                        showTimeOut();
                    } else {
                        BaseActivity.hideProgressDialog();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<RefreshTokenModel> call, @NonNull Throwable t) {
                BaseActivity.hideProgressDialog();
                call.cancel();
            }
        });
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so an
     * immediate getString on the same file already sees the new token.
     */
    private void savesharedpreference(String accessToken, String tokenType, String tokenExpirTime) {
        putSpState.putString("accessToken", accessToken);
        putSpState.putString("tokenType", tokenType);
        putSpState.putString("tokenExpTime", tokenExpirTime);
        putSpState.apply();
    }

    /**
     * Builds a non-cancelable dialog, so it cannot be dismissed with back or an outside tap; OK is
     * its only exit. The message and button text get the app font from assets through
     * CustomTFSpan.
     */
    public void showTimeOut() {
        AlertDialog.Builder alert = new AlertDialog.Builder(
                getActivity());
        alert.setCancelable(false);
        Typeface typefacePopup = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.App_Font));
        SpannableString m_timeout = new SpannableString(getString(R.string.timeout_title));
        SpannableString m_message = new SpannableString(getString(R.string.your_session_time_out_content));
        SpannableString m_ok = new SpannableString(getString(R.string.ok));
        // Each span covers the whole string, from 0 to its length, so all of the text uses the
        // popup typeface.
        m_timeout.setSpan(new BaseActivity.CustomTFSpan(typefacePopup), 0, m_timeout.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        m_message.setSpan(new BaseActivity.CustomTFSpan(typefacePopup), 0, m_message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        m_ok.setSpan(new BaseActivity.CustomTFSpan(typefacePopup), 0, m_ok.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        alert.setMessage(m_message);
        alert.setPositiveButton(m_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clearSPmodePrivate();
            }
        });
        alert.show();
    }

    private void clearSPmodePrivate() {
        // clear removes every key in the main preferences file, including the driver id and the
        // access token, before HomeActivity is started and the host activity finishes.
        SharedPreferences.Editor editor = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
        Intent intenthome = new Intent(getActivity(), HomeActivity.class);
        intenthome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intenthome);
        getActivity().finish();
    }

    //Snakbar Function
    private void showSnackbar(String snackbarmsg, String type) {
        // The snackbar is attached to the activity's content view and stretched to full width. A
        // type of "warning", compared ignoring case, gives a red background; any other type gives
        // gray.
        TSnackbar snackbar = TSnackbar.make(getActivity().findViewById(android.R.id.content), snackbarmsg, TSnackbar.LENGTH_LONG);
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
        Typeface typefaceSnack = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.App_Font));
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(typefaceSnack, Typeface.BOLD);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(params);
        // The text gets a top margin of 100 on Android 6.0 (API 23) and above, and 50 below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textViewParams.setMargins(0, 100, 0, 0);
        } else {
            textViewParams.setMargins(0, 50, 0, 0);
        }
        textView.setLayoutParams(textViewParams);
        snackbar.show();
    }

    /**
     * Shows strMessage in a non-cancelable dialog using the app font; its OK listener is empty, so
     * pressing OK only closes the dialog.
     */
    public void showAlertDialogs(String strMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        Typeface typefacePopup = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.App_Font));
        SpannableString m_message = new SpannableString(strMessage);
        SpannableString m_ok = new SpannableString(getString(R.string.ok));
        m_message.setSpan(new BaseActivity.CustomTFSpan(typefacePopup), 0, m_message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        m_ok.setSpan(new BaseActivity.CustomTFSpan(typefacePopup), 0, m_ok.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(m_message)
                .setPositiveButton(m_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .show();
    }

    public void onBackButton(View view) {
        // The root view has to be focusable in touch mode and hold focus, or key events would not
        // reach the listener set below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    backButtonFunction();
                }
                // Returning true consumes every key event the view receives, but only the release
                // of the back key triggers navigation; the press event is ignored, so one back tap
                // navigates once.
                return true;
            }
        });
    }

    public void backButtonFunction() {
        // requireNonNull throws if the fragment is detached when the back key is handled.
        Utils.switchContent(R.id.frame_mainactivity, "MyWalletFragment", Objects.requireNonNull(getActivity()), null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
    }

    public void removeFragment(String tag) {
        // Utils.CURRENT_TAG is cleared before the fragment with this tag is removed.
        Utils.CURRENT_TAG = null;
        // getActivity must be attached here; the fragment is looked up by tag in the activity's
        // support FragmentManager and removed in a transaction committed right away.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        fm.beginTransaction().remove(fragment).commit();
    }
}
