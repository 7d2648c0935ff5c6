/*
 * Shows the driver's incoming (credit) wallet transactions in a vertical list, with an empty view
 * when there are none. onCreateView reads the driver id and language from shared preferences and
 * binds an adapter to transactionModelArray. It then starts getWalletTransactionAllCall, whose
 * callback refills that same list and switches between the list and the empty view. Token refresh
 * writes the new access token to the same preferences file the list call reads, and re-runs the
 * list call when asked to. A 401 during refresh shows a blocking dialog that wipes those
 * preferences and restarts HomeActivity, while the back key swaps in the wallet fragment.
 */
package com.elviVel.provider.Fragments;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

import static com.elviVel.provider.Helpers.Utils.MY_PREFS_NAME;
import static com.elviVel.provider.Helpers.Utils.POST_ACCEPT_CONTENT_TYPE;
import static com.elviVel.provider.Helpers.Utils.PREFS_NAME_CURRENCY;
import static com.elviVel.provider.Helpers.Utils.RESPONSECODE_200;
import static com.elviVel.provider.Helpers.Utils.RESPONSECODE_201;
import static com.elviVel.provider.Helpers.Utils.RESPONSECODE_401;
import static com.elviVel.provider.Helpers.Utils.SP_DRIVERID;
import static com.elviVel.provider.Helpers.Utils.SP_LANGUAGE;
import static com.elviVel.provider.Helpers.Utils.SP_LANGUAGE_SHORT_NAME;

public class YourWalletTransMoneyInFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; onBackButton attaches its key listener to it.
     */
    View view;
    RecyclerView rvPastJobs;
    RelativeLayout rlEmptyview;
    /**
     * Editor over MY_PREFS_NAME; savesharedpreference writes the refreshed token through it.
     */
    SharedPreferences.Editor putSpState;
    /**
     * SP_Prefs and spCommon open the same MY_PREFS_NAME file, while getspCurrency opens
     * PREFS_NAME_CURRENCY, which holds the language values.
     */
    SharedPreferences SP_Prefs, spCommon,getspCurrency;
    /**
     * userId stays null when no driver id is stored, and is sent as-is as driver_id in the list
     * call and as id in the refresh call.
     */
    String userId,strLanguage,strLanguageShortName;
    /**
     * Reread from preferences at the start of every list call, so a retry after refresh sends the
     * newly saved token.
     */
    String userAccessToken;
    /**
     * The adapter holds this exact list instance, so the callback mutates it in place and then
     * calls notifyDataSetChanged; reassigning the field would leave the adapter showing the old
     * list.
     */
    ArrayList<TransactionModel> transactionModelArray;
    TransactionMoneyInOutAdapter adapter;
    private TransactionModel listFeed;
    ImageButton imgbtnBack;
    public String TAG = "OnPastJobsFragment";

    public YourWalletTransMoneyInFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored and the arguments bundle is left empty.
     */
    public static YourWalletTransMoneyInFragment newInstance(String param1, String param2) {
        YourWalletTransMoneyInFragment fragment = new YourWalletTransMoneyInFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_yourwallet_moneyinout, container, false);
        // requireNonNull throws a NullPointerException if the fragment is not attached to an
        // activity at this point.
        SP_Prefs = Objects.requireNonNull(getActivity()).getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        userId = SP_Prefs.getString(SP_DRIVERID, null);


        Log.e("userId~~OnGoingJobsFragment~~", String.valueOf(userId));

        spCommon = Objects.requireNonNull(getActivity()).getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        putSpState = Objects.requireNonNull(getActivity()).getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        getspCurrency = getActivity().getSharedPreferences(PREFS_NAME_CURRENCY, Context.MODE_PRIVATE);
        strLanguage = getspCurrency.getString(SP_LANGUAGE, null);
        strLanguageShortName = getspCurrency.getString(SP_LANGUAGE_SHORT_NAME, null);

        // Only the short language name gets a fallback; it is the value sent to the server as
        // language.
        if (strLanguageShortName == null) {
            strLanguageShortName = "en";
        }
        rvPastJobs = view.findViewById(R.id.rv_pastjobs);
        rlEmptyview = view.findViewById(R.id.rl_emptyview);

        // The list is created before the adapter so the adapter and the callback share one
        // instance.
        transactionModelArray = new ArrayList<>();
        adapter = new TransactionMoneyInOutAdapter(getActivity(), transactionModelArray);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        rvPastJobs.setLayoutManager(layoutManager);
        rvPastJobs.setAdapter(adapter);
        // Runs asynchronously, so the list is still empty when the view is returned and is filled
        // later by the callback.
        getWalletTransactionAllCall();
        onBackButton(view);
        return view;
    }

    /**
     * Loads all wallet transactions for the stored driver id and language and fills the list with
     * credit entries. On 401 it refreshes the token and retries; on an unexpected message it only
     * refreshes the token.
     */
    private void getWalletTransactionAllCall() {
        // Read here rather than once at startup because SharedPreferences.apply updates the
        // in-memory values immediately, so a retry triggered by callRefreshToken sees the new
        // token.
        userAccessToken = spCommon.getString("accessToken", null);
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("driver_id", userId);
        postParam.put("language", strLanguageShortName);


        Call<WalletAllModel> walletAllModelCall = APIClient.getClient().create(APIInterface.class).doWalletTransactionAll("Bearer " + userAccessToken, Utils.POST_ACCEPT_CONTENT_TYPE, postParam);
        walletAllModelCall.enqueue(new Callback<WalletAllModel>() {
            @Override
            public void onResponse(Call<WalletAllModel> call, Response<WalletAllModel> response) {
                // Codes other than 200, 201 and 401 fall through without changing the views or
                // showing a message.
                if (response.code() == RESPONSECODE_200 || response.code() == RESPONSECODE_201) {
                    BaseActivity.hideProgressDialog();
                    // Branching depends on the exact server message text, compared
                    // case-insensitively. A 200/201 whose message matches neither text falls to
                    // the last branch, which shows a toast and refreshes the token without
                    // running this call again.
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Transactions listed successfully.")){

                        // Each WalletAllData entry is copied into a TransactionModel below, with
                        // every field except the type converted with String.valueOf.
                        List<WalletAllData> moneyinoutlist =  Objects.requireNonNull(response.body()).getWalletAllData();
                        Log.i(TAG, "onResponse: getUpcomingJobsCall-->"+moneyinoutlist);

                        if (moneyinoutlist.size() > 0) {
                                   // Cleared before refilling so a retried call does not append
                                   // duplicate rows.
                                   transactionModelArray.clear();
                                   // Only credit transactions are listed as money in
                                   for (int i = 0; i < moneyinoutlist.size (); i++)
                                   {
                                       String transactionType = moneyinoutlist.get(i).getTransactionType();
                                       // The match is case-sensitive on these two spellings only.
                                       // For example, types [debit, credit, Credit, CREDIT]
                                       // produce two rows.
                                       if (transactionType.equals("credit") || transactionType.equals("Credit")) {
                                           Log.e("inside credit option -- ",transactionType);
                                           TransactionModel transactionModel = new TransactionModel();
                                           transactionModel.setTransactionType(moneyinoutlist.get(i).getTransactionType());
                                           transactionModel.setTransactionAmount(String.valueOf(moneyinoutlist.get(i).getTransactionAmount()));
                                           transactionModel.setTransactionDate(String.valueOf(moneyinoutlist.get(i).getTransactionDate()));
                                           transactionModel.setTransactionNotes(String.valueOf(moneyinoutlist.get(i).getTransactionNotes()));
                                           transactionModel.setTransactionNotesAr(String.valueOf(moneyinoutlist.get(i).getTransactionNotesAr()));
                                           transactionModel.setTransactionMode(String.valueOf(moneyinoutlist.get(i).getTransactionMode()));
                                           // i indexes the full server list, not the filtered one.
                                           // For example, with types [debit, credit], the credit
                                           // row has i equal to 1 and is not selected, so no row
                                           // starts selected.
                                           if (i == 0) {
                                               transactionModel.setIsSelected(true);
                                           } else {
                                               transactionModel.setIsSelected(false);
                                           }
                                           transactionModelArray.add(transactionModel);
                                       }
                                   }



                            // Chooses between list and empty view from the filtered count. For
                            // example, a response holding only debit entries leaves the list empty
                            // and shows the empty view.
                            if (transactionModelArray != null) {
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

                            adapter.notifyDataSetChanged();
                            BaseActivity.hideProgressDialog();
                        } else {
                            // An empty server list shows the empty view without clearing the list
                            // or notifying the adapter.
                            rlEmptyview.setVisibility(View.VISIBLE);
                            rvPastJobs.setVisibility(View.GONE);
                        }
                    }
                    else if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("No records Found.")) {

                        // The "No records Found." message shows the empty view; the adapter's rows
                        // are left as they were.
                        rlEmptyview.setVisibility(View.VISIBLE);
                        rvPastJobs.setVisibility(View.GONE);

                    } else {
                        Toast.makeText(getActivity(), R.string.try_again, Toast.LENGTH_SHORT).show();
                        callRefreshToken("Token");
                    }
                }  else {
                    if (response.code() == RESPONSECODE_401) {
                        // Passing "Category" makes callRefreshToken re-run
                        // getWalletTransactionAllCall after storing the new token.
                        callRefreshToken("Category");
                    }

                }
            }

            @Override
            public void onFailure(Call<WalletAllModel> call, Throwable t) {
                // getActivity returns null once the fragment is detached, so the toast below would
                // have no context; the early return avoids that.
                if (!isAdded()) {
                    return;
                }
                Log.i("errror", "errr" + t);
                call.cancel();
                // A network failure only shows a toast; no refresh or retry follows.
                Toast.makeText(getActivity(), "please try again", Toast.LENGTH_SHORT).show();
            }

        });
    }
    /**
     * Requests a new access token. strType names the call to repeat once the token is stored;
     * any other value only stores it.
     */
    private void callRefreshToken(String strType) {

        // The refresh request carries the driver id and the current access token rather than a
        // bearer header.
        Map<String, String> postParam = new HashMap<>();
        postParam.put("id", userId);
        postParam.put("token", userAccessToken);

        Log.e("Logout~~Refresh~~~", "Refresh~~~" + postParam);
        // Both header arguments receive POST_ACCEPT_CONTENT_TYPE.
        Call<RefreshTokenModel> call = APIClient.getClient().create(APIInterface.class).doGetRefreshToken(POST_ACCEPT_CONTENT_TYPE, POST_ACCEPT_CONTENT_TYPE, postParam);
        call.enqueue(new Callback<RefreshTokenModel>() {
            @Override
            public void onResponse(@NonNull Call<RefreshTokenModel> call, @NonNull Response<RefreshTokenModel> response) {
                if (response.code() == RESPONSECODE_200 || response.code() == RESPONSECODE_201) {

                    // requireNonNull throws if a 200/201 response has no parseable body.
                    String access_token = Objects.requireNonNull(response.body()).getAccessToken();
                    String tokenType = Objects.requireNonNull(response.body()).getTokenType();
                    String expiresIn = String.valueOf(Objects.requireNonNull(response.body()).getExpiresIn());
                    // Saved before the retry so that getWalletTransactionAllCall, which rereads
                    // the token from preferences, sends the new one.
                    savesharedpreference(access_token, tokenType, expiresIn);

                    // Retry the transaction list with the new token
                    if (strType.equalsIgnoreCase("Category")) {
                        getWalletTransactionAllCall();
                    }

                } else {
                    if (response.code() == RESPONSECODE_401) {
                        // A 401 from the refresh endpoint is treated as an ended session; other
                        // error codes are ignored.
                        showTimeOut();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<RefreshTokenModel> call, @NonNull Throwable t) {
                // A failed refresh is ignored, so the list stays in whatever state the earlier
                // call left it.
                call.cancel();
            }

        });
    }

    /**
     * Stores the token, its type and the expiry as strings in MY_PREFS_NAME under the keys the
     * list call reads.
     */
    private void savesharedpreference(String access_token, String tokenType, String expiresIn) {
        putSpState.putString("accessToken", access_token);
        putSpState.putString("tokenType", tokenType);
        putSpState.putString("tokenExpTime", expiresIn);
        // apply writes to disk in the background but updates the in-memory preferences at once,
        // which is what the immediate retry depends on.
        putSpState.apply();
    }
    /**
     * Builds a non-cancelable dialog in the app font; the only way out is the OK button, which
     * logs the user out through clearSPmodePrivate.
     */
    public void showTimeOut() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setCancelable(false);

        // The font asset path comes from a string resource and is loaded from the activity's
        // assets.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.App_Font));

        BaseActivity.CustomTFSpan tfSpan = new BaseActivity.CustomTFSpan(font);
        SpannableString dialogTitle = new SpannableString(getString(R.string.timeout_title));

        // The span covers the whole string, from 0 to its length.
        dialogTitle.setSpan(tfSpan, 0, dialogTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString msg = new SpannableString(getString(R.string.your_session_time_out_content));

        msg.setSpan(tfSpan, 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString btnText = new SpannableString(getString(R.string.ok));
        btnText.setSpan(tfSpan, 0, btnText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        alertDialogBuilder
                .setMessage(msg)
                .setPositiveButton(btnText, (dialog, id) -> {
                    // Clicking OK wipes the stored session and restarts at HomeActivity.
                    clearSPmodePrivate();
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * Clears every key in MY_PREFS_NAME, including the driver id and tokens, then opens
     * HomeActivity and finishes the current activity.
     */
    private void clearSPmodePrivate() {

        SharedPreferences.Editor editor = Objects.requireNonNull(getActivity()).getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        // apply updates the in-memory values immediately, so HomeActivity already sees the cleared
        // preferences.
        editor.apply();
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing the host activity removes this screen from the back stack along with the
        // fragment.
        getActivity().finish();
    }

    /**
     * Shows a long-duration snackbar across the full width of the activity's content view; type
     * "warning" (any case) gives a red background, and any other value gives gray.
     */
    private void showSnackbar(String msg, String type) {

        TSnackbar snackbar = TSnackbar.make(getActivity().findViewById(android.R.id.content), msg, TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        snackbar.getView().getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        snackbar.setMaxWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        if (type.equalsIgnoreCase("warning")) {
            snackbarView.setBackgroundColor(Color.RED);
        } else {
            snackbarView.setBackgroundColor(Color.GRAY);
        }
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.App_Font));
        textView.setTextColor(Color.WHITE);

        textView.setTypeface(font, Typeface.BOLD);
        LinearLayout.LayoutParams params = (new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)));
        // The text's top margin is 100 on API 23 and above and 50 below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            params.setMargins(0, 100, 0, 0);
        } else {
            params.setMargins(0, 50, 0, 0);
        }
        textView.setLayoutParams(params);
        snackbar.show();
    }

    /**
     * Shows s in the app font in a non-cancelable dialog whose OK button only dismisses it.
     */
    public void showAlertDialogs(String s) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        alertDialog.setCancelable(false);

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.App_Font));

        BaseActivity.CustomTFSpan tfSpan = new BaseActivity.CustomTFSpan(font);

        SpannableString msg = new SpannableString(s);

        msg.setSpan(tfSpan, 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString btnText = new SpannableString(getString(R.string.ok));
        btnText.setSpan(tfSpan, 0, btnText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        alertDialog.setMessage(msg)
                .setPositiveButton(btnText, (dialog, which) -> {
                }).show();
    }

    /**
     * The view must be focusable in touch mode and hold focus, or its key listener never receives
     * the back key.
     */
    public void onBackButton(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {
            // Acting only on ACTION_UP makes one back press trigger a single switch.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                backButtonFunction();
            }
            // Returning true consumes every key event reaching this view, not just back.
            return true;
        });
    }


    public void backButtonFunction() {
        // Replaces the content of frame_mainactivity with the fragment registered under the
        // "MyWalletFragment" tag.
        Utils.switchContent(R.id.frame_mainactivity, "MyWalletFragment", Objects.requireNonNull(getActivity()), null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
    }


    /**
     * Resets Utils.CURRENT_TAG and removes the fragment found under tag from the activity's
     * support fragment manager.
     */
    public void removeFragment(String tag) {
        Utils.CURRENT_TAG = null;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        fragmentTransaction.remove(fragment).commit();
    }


}
