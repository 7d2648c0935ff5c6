/*
 * Shows the driver's outgoing wallet transactions in a vertical list. When the view is built, it
 * reads the driver id, language code and access token from shared preferences. It posts them to
 * the wallet transaction endpoint and keeps only entries whose type is "debit" or "Debit". It then
 * switches between the list and an empty-state layout. A 401 reply triggers a token refresh that
 * stores the new token and reruns the listing. A 401 on the refresh itself opens a timeout dialog
 * that wipes the preferences and restarts at HomeActivity.
 */
package com.elviVel.provider.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.elviVel.provider.Activities.BaseActivity;
import com.elviVel.provider.Activities.HomeActivity;
import com.elviVel.provider.Adapter.TransactionMoneyInOutAdapter;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.RefreshTokenModel;
import com.elviVel.provider.Models.TransactionModel;
import com.elviVel.provider.Models.WalletAllData;
import com.elviVel.provider.Models.WalletAllModel;
import com.elviVel.provider.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YourWalletTransMoneyOutFragment extends Fragment {

    ImageButton imgbtnBack;
    RecyclerView rvPastJobs;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, so the adapter
     * keeps the same reference and only needs notifyDataSetChanged.
     */
    ArrayList<TransactionModel> transactionModelArray;
    String strLanguage;
    TransactionMoneyInOutAdapter adapter;
    public String TAG = "OnPastJobsFragment";
    RelativeLayout rlEmptyview;
    /**
     * Holder for the row being built. A new instance is created for each debit entry before it is
     * added, so earlier rows are not overwritten.
     */
    private TransactionModel listFeed;
    /**
     * Set in onCreateView and reused by both network calls. userAccessToken is reread on every
     * listing request, so a refreshed token is picked up.
     */
    String userId,strLanguageShortName, userAccessToken;

    /**
     * SP_Prefs, spCommon and the putSpState editor all point at the MY_PREFS_NAME file.
     * getspCurrency holds the language settings.
     */
    SharedPreferences SP_Prefs, getspCurrency,spCommon;
    SharedPreferences.Editor putSpState;
    View view;

    /**
     * Creates the fragment with an empty argument bundle; neither parameter is read.
     */
    public static YourWalletTransMoneyOutFragment newInstance(String param1, String param2) {
        YourWalletTransMoneyOutFragment fragment = new YourWalletTransMoneyOutFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_yourwallet_moneyinout, container, false);

        // requireNonNull throws if the fragment has no activity when the view is built. A missing
        // driver id stays null and is sent as such.
        SP_Prefs = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        userId = SP_Prefs.getString(Utils.SP_DRIVERID, null);
        Log.e("userId~~OnGoingJobsFragment~~", String.valueOf(userId));


        spCommon = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);

        putSpState = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();


        getspCurrency = getActivity().getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE);
        strLanguage = getspCurrency.getString(Utils.SP_LANGUAGE, null);
        strLanguageShortName = getspCurrency.getString(Utils.SP_LANGUAGE_SHORT_NAME, null);
        // Falls back to English when no language code was saved, so the request always carries a
        // language value.
        if (strLanguageShortName == null) {
            strLanguageShortName = "en";
        }


        rvPastJobs = view.findViewById(R.id.rv_pastjobs);
        rlEmptyview = view.findViewById(R.id.rl_emptyview);
        transactionModelArray = new ArrayList<>();
        adapter = new TransactionMoneyInOutAdapter(getActivity(), transactionModelArray);
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity());
        mLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvPastJobs.setLayoutManager(mLayoutManager2);
        rvPastJobs.setAdapter(adapter);

        // Fires the request as soon as the view exists. The reply arrives asynchronously and fills
        // the list the adapter already holds.
        getWalletTransactionAllCall();

        onBackButton(view);


        return view;
    }

    /**
     * Posts driver_id and language with a Bearer header built from the stored token. On 200/201
     * with the success message, it fills the list. On 200/201 with "No records Found.", it shows
     * the empty view. Any other 200/201 message shows a toast and refreshes the token. A 401
     * refreshes the token and retries. Other codes change nothing on screen.
     */
    private void getWalletTransactionAllCall() {
        // Reread on every call so that, after savesharedpreference stores a new token, the retried
        // request uses it.
        userAccessToken = spCommon.getString("accessToken", null);
        Map<String, String> retrofitMap = new HashMap<String, String>();
        retrofitMap.put("driver_id", userId);
        retrofitMap.put("language", strLanguageShortName);

        Call<WalletAllModel> call = APIClient.getClient().create(APIInterface.class).doWalletTransactionAll("Bearer " + userAccessToken,
                Utils.POST_ACCEPT_CONTENT_TYPE, retrofitMap);

        call.enqueue(new Callback<WalletAllModel>() {
            @Override
            public void onResponse(Call<WalletAllModel> call, Response<WalletAllModel> response) {
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {

                    BaseActivity.hideProgressDialog();
                    // Branches on the exact message text, ignoring case. A reply worded
                    // differently falls into the last branch.
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Transactions listed successfully.")){

                        List<WalletAllData> walletAllDataArray = Objects.requireNonNull(response.body()).getWalletAllData();
                        Log.i(TAG, "onResponse: getUpcomingJobsCall-->" + walletAllDataArray);
                        // When the server returns zero entries, the else branch hides the list
                        // without clearing earlier rows or notifying the adapter.
                        if (walletAllDataArray.size() > 0) {
                            // Cleared only once a non-empty reply arrives, so a retry after a
                            // token refresh does not duplicate rows.
                            transactionModelArray.clear();
                            for (int i = 0; i < walletAllDataArray.size(); i++) {

                                String transaction_type = walletAllDataArray.get(i).getTransactionType();
                                // Only these two spellings count as outgoing. For example, "DEBIT"
                                // or "credit" is skipped.
                                if (transaction_type.equals("debit") || transaction_type.equals("Debit")) {
                                    Log.e("inside debit option -- ", transaction_type);
                                    listFeed = new TransactionModel();
                                    listFeed.setTransactionType(walletAllDataArray.get(i).getTransactionType());
                                    listFeed.setTransactionAmount(String.valueOf(walletAllDataArray.get(i).getTransactionAmount()));


                                    listFeed.setTransactionDate(String.valueOf(walletAllDataArray.get(i).getTransactionDate()));
                                    listFeed.setTransactionNotes(String.valueOf(walletAllDataArray.get(i).getTransactionNotes()));
                                    listFeed.setTransactionNotesAr(String.valueOf(walletAllDataArray.get(i).getTransactionNotesAr()));
                                    listFeed.setTransactionMode(String.valueOf(walletAllDataArray.get(i).getTransactionMode()));

                                    // Selection follows the server index i, not the position in
                                    // the filtered list. For example, types [credit, debit] yield
                                    // one row with isSelected false.
                                    if (i == 0) {
                                        listFeed.setIsSelected(true);

                                    } else {
                                        listFeed.setIsSelected(false);
                                    }
                                    transactionModelArray.add(listFeed);
                                }

                            }


                            if (transactionModelArray != null) {
                                // Visibility follows the filtered count, not the server count. A
                                // reply holding only credits shows the empty view.
                                if (transactionModelArray.size() > 0) {
                                    rlEmptyview.setVisibility(View.GONE);
                                    rvPastJobs.setVisibility(View.VISIBLE);

                                } else {
                                    rlEmptyview.setVisibility(View.VISIBLE);
                                    rvPastJobs.setVisibility(View.GONE);
                                }
                            } else {
                                rlEmptyview.setVisibility(View.VISIBLE);
                                rvPastJobs.setVisibility(View.GONE);
                            }
                            // Notified after the visibility switch so the adapter rereads the
                            // refilled list.
                            adapter.notifyDataSetChanged();

                            BaseActivity.hideProgressDialog();

                        }else {
                            rlEmptyview.setVisibility(View.VISIBLE);
                            rvPastJobs.setVisibility(View.GONE);

                        }

                    }else if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("No records Found.")){
                        rlEmptyview.setVisibility(View.VISIBLE);
                        rvPastJobs.setVisibility(View.GONE);

                    }else {
                        // Any other message refreshes the token, but it is no expired token, so
                        // this request is not run again.
                        Toast.makeText(getActivity(), R.string.try_again, Toast.LENGTH_SHORT).show();
                        callRefreshToken("Token");
                    }

                } else if (response.code() == Utils.RESPONSECODE_401) {
                    // Passing "Category" makes callRefreshToken rerun this listing once the new
                    // token is saved.
                    callRefreshToken("Category");
                }
            }

            @Override
            public void onFailure(Call<WalletAllModel> call, Throwable e) {
                // Stops when the fragment is detached, since getActivity() then returns null and
                // the toast would have no context.
                if (!isAdded()) {
                    return;
                }
                Log.i("errror", "errr" + e);
                call.cancel();
                Toast.makeText(getActivity(), "please try again", Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Posts the user id and current token to the refresh endpoint, with POST_ACCEPT_CONTENT_TYPE
     * in both header slots. On success, only strType "Category" reruns the listing; any other
     * value just stores the token. Failures and codes other than 200, 201 and 401 are dropped
     * silently.
     */
    private void callRefreshToken(String strType) {
        Map<String, String> retrofitMap = new HashMap<String, String>();
        retrofitMap.put("id", userId);
        // Holds the token read by the last listing request, which is the one being renewed.
        retrofitMap.put("token", userAccessToken);

        Log.e("Logout~~Refresh~~~", "Refresh~~~" + userId);
        Call<RefreshTokenModel> call = APIClient.getClient().create(APIInterface.class).doGetRefreshToken(Utils.POST_ACCEPT_CONTENT_TYPE,
                Utils.POST_ACCEPT_CONTENT_TYPE, retrofitMap);

        call.enqueue(new Callback<RefreshTokenModel>() {
            @Override
            public void onResponse(Call<RefreshTokenModel> call, Response<RefreshTokenModel> response) {

                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String strAccessToken = Objects.requireNonNull(response.body()).getAccessToken();
                    String strTokenType = Objects.requireNonNull(response.body()).getTokenType();
                    // Expiry is stored as text, so it passes through String.valueOf.
                    String strExpiresIn = String.valueOf(Objects.requireNonNull(response.body()).getExpiresIn());

                    savesharedpreference(strAccessToken, strTokenType, strExpiresIn);

                    if (strType.equalsIgnoreCase("Category")) {
                        getWalletTransactionAllCall();
                    }


                } else if (response.code() == Utils.RESPONSECODE_401) {
                    // A 401 on the refresh itself means the session cannot be renewed, so the user
                    // goes through the timeout dialog.
                    showTimeOut();
                }
            }

            @Override
            public void onFailure(Call<RefreshTokenModel> call, Throwable t) {
                call.cancel();
            }
        });
    }


    /**
     * apply() writes to disk in the background but updates the in-memory preferences at once. This
     * lets spCommon return the new token in the retried call.
     */
    private void savesharedpreference(String strAccessToken, String strTokenType, String strExpiresIn) {
        //Storing the refreshed token details in shared preference
        putSpState.putString("accessToken", strAccessToken);
        putSpState.putString("tokenType", strTokenType);
        putSpState.putString("tokenExpTime", strExpiresIn);
        putSpState.apply();

    }

    /**
     * Not cancelable, so OK is the only way out, and OK clears the preferences. The message and
     * button text are wrapped in CustomTFSpan using the app font loaded from assets.
     */
    public void showTimeOut() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setCancelable(false);

        Typeface font = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), getString(R.string.App_Font));
        BaseActivity.CustomTFSpan tfSpan = new BaseActivity.CustomTFSpan(font);

        SpannableString title_span = new SpannableString(getString(R.string.timeout_title));
        title_span.setSpan(tfSpan, 0, title_span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString msg_span = new SpannableString(getString(R.string.your_session_time_out_content));
        msg_span.setSpan(tfSpan, 0, msg_span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString positive_span = new SpannableString(getString(R.string.ok));
        positive_span.setSpan(tfSpan, 0, positive_span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        alertDialogBuilder.setMessage(msg_span);
        alertDialogBuilder.setPositiveButton(positive_span, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                clearSPmodePrivate();
            }
        });
        alertDialogBuilder.show();
    }
    /**
     * Clears every key in MY_PREFS_NAME, including the driver id and tokens. It then starts
     * HomeActivity and finishes the host activity, so the user must sign in again.
     */
    private void clearSPmodePrivate() {
        SharedPreferences.Editor editor = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        Objects.requireNonNull(getActivity()).finish();

    }
    /**
     * Shows a full-width top snackbar over the activity content. A type of "warning" (any case)
     * gives a red background; anything else gives gray. The text is white and bold in the app
     * font, with a top margin of 100 px on API 23 and above and 50 px below.
     */
    private void showSnackbar(String strMsg, String type) {

        TSnackbar snackbar = TSnackbar.make(Objects.requireNonNull(getActivity()).findViewById(android.R.id.content), strMsg, TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        snackbar.getView().getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        snackbar.setMaxWidth(RelativeLayout.LayoutParams.MATCH_PARENT);

        if (type.equalsIgnoreCase("warning")) {
            snackbarView.setBackgroundColor(Color.RED);
        } else {
            snackbarView.setBackgroundColor(Color.GRAY);
        }

        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        Typeface font_regular = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), getString(R.string.App_Font));
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(font_regular, Typeface.BOLD);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            params.setMargins(0, 100, 0, 0);
        } else {
            params.setMargins(0, 50, 0, 0);
        }
        textView.setLayoutParams(params);
        snackbar.show();
    }

    /**
     * Shows strContent in a non-cancelable dialog in the app font; its OK button only dismisses
     * it.
     */
    public void showAlertDialogs(String strContent) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setCancelable(false);

        Typeface font = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), getString(R.string.App_Font));
        BaseActivity.CustomTFSpan tfSpan = new BaseActivity.CustomTFSpan(font);

        SpannableString msg_span = new SpannableString(strContent);
        msg_span.setSpan(tfSpan, 0, msg_span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString positive_span = new SpannableString(getString(R.string.ok));
        positive_span.setSpan(tfSpan, 0, positive_span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        alertDialogBuilder.setMessage(msg_span).setPositiveButton(positive_span, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {


            }

        }).show();

    }

    /**
     * The root view must hold focus to receive key events. Back acts on key release only, and
     * returning true consumes every key event, not just back.
     */
    public void onBackButton(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    backButtonFunction();
                }

                return true;
            }
        });
    }

    /**
     * Switches the main frame to the content tagged MyWalletFragment with a slide animation.
     */
    public void backButtonFunction() {
        Utils.switchContent(R.id.frame_mainactivity, "MyWalletFragment", Objects.requireNonNull(getActivity()), null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
    }

    /**
     * Resets Utils.CURRENT_TAG before removing the fragment registered under strTag.
     */
    public void removeFragment(String strTag) {
        Utils.CURRENT_TAG = null;
        FragmentManager manager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.remove(manager.findFragmentByTag(strTag)).commit();
    }

}
