/*
 * Displays an earnings summary screen with six amounts: total earnings, cash and card payments,
 * payout balance, admin-paid amount and site commission. Each amount is read from a static field
 * on MainActivity, multiplied by a stored currency rate and shown with a currency symbol.
 * onCreateView loads the id, access token and currency settings from shared preferences, then
 * initView binds the views, paints the cached amounts and fetches the profile from the server. A
 * successful fetch overwrites those MainActivity fields and repaints, so later instances start
 * from the newest values. Pull-to-refresh and the refresh icon repeat the fetch, while the back
 * key or back button removes the fragment by its tag.
 */
package com.elviVel.provider.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elviVel.provider.Activities.MainActivity;
import com.elviVel.provider.CustomViews.CustomButton;
import com.elviVel.provider.CustomViews.CustomEditText;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.ProfileModel;
import com.elviVel.provider.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnRefreshListener so the swipe layout can call onRefresh directly once initView
 * registers this fragment as its listener.
 */
public class EarningsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    private ProgressBar progressBar;

    private SwipeRefreshLayout swipeRefreshEarnings;
    private ImageButton imgbtnBack;
    private LinearLayout llParenntEarnings;

    /**
     * Only the value views are written by this class; the label views are bound but never changed
     * here.
     */
    private CustomTextView txtTotalEarningsLabel, txtTotalEarnings;
    private CustomTextView txtTotalCashPaymentAmountLabel, txtTotalCashPaymentAmount,txtTotalCardPaymentAmountLabel,txtTotalCardPaymentAmount;
    private CustomTextView txtPayoutAdminBalanceLabel, txtPayoutAdminBalance, txtAdminGivenAmountLabel, txtAdminGivenAmount
            ,txtAdminSiteCommissionLabel, txtAdminSiteCommission;

    private TableRow trTotalCashPayment, trTotalCardPayment, trPayoutBalanceCardPayment, trAdminGivenBalanceAmount, trAdminSiteCommission;

    private ImageView ivRefresh;
    private CustomButton btnViewTransaction;

    View view;
    String driverId, userAccessToken;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences SP_Prefs;

    /**
     * Currency symbol prefixed to every formatted amount, read once in onCreateView before any
     * amount is painted.
     */
    String strCurrencySymbol;
    /**
     * Holds both the currency symbol and the conversion rate that convertCurrencyPrice multiplies
     * each amount by.
     */
    SharedPreferences getspCommonCurrency;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Log.e("driverId~~RideHistoryFragment~~", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_earnings, container, false);

        prefsEditor = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefs = getActivity().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);

        getspCommonCurrency = getActivity()
                .getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE);
        // Read before initView runs, because initView immediately calls callTextValues, which
        // prepends this symbol.
        strCurrencySymbol = getspCommonCurrency.getString(Utils.SP_CURRENCY_SYMBOL, null);

        // driverId and userAccessToken must be loaded before initView, since initView ends by
        // calling callViewProfileDetails, which sends both as request parameters.
        driverId = prefs.getString(Utils.SP_DRIVERID, null);
        userAccessToken = prefs.getString("accessToken", null);
        Log.e("UserId~~SettingsFragment~~", driverId+"");

        // initView must run before onBackButton is wired, because initView already starts the
        // network request and paints the cached amounts.
        initView(view);
        onBackButton(view);

        return view;
    }

    void initView(View view){

        imgbtnBack = view.findViewById(R.id.imgbtn_back);
        swipeRefreshEarnings = view.findViewById(R.id.swipe_refresh_earnings);
        llParenntEarnings = view.findViewById(R.id.ll_parennt_earnings);

        // The view with id iv_menu_profile serves here as the manual refresh trigger.
        ivRefresh = view.findViewById(R.id.iv_menu_profile);

        btnViewTransaction = view.findViewById(R.id.btn_viewtransactions);

        trTotalCashPayment = view.findViewById(R.id.tr_total_cash_payment);
        trTotalCardPayment = view.findViewById(R.id.tr_total_card_payment);
        trPayoutBalanceCardPayment = view.findViewById(R.id.tr_payout_balance_card_payment);
        trAdminGivenBalanceAmount = view.findViewById(R.id.tr_admin_given_balance_amount);
        trAdminSiteCommission = view.findViewById(R.id.tr_admin_site_commission);

        txtTotalEarningsLabel = view.findViewById(R.id.txt_total_earnings_label);
        txtTotalCashPaymentAmountLabel = view.findViewById(R.id.txt_total_cash_payment_amount_label);
        txtTotalCardPaymentAmountLabel = view.findViewById(R.id.txt_total_card_payment_amount_label);
        txtPayoutAdminBalanceLabel = view.findViewById(R.id.txt_payout_admin_balance_label);
        txtAdminGivenAmountLabel = view.findViewById(R.id.txt_admin_given_amount_label);
        txtAdminSiteCommissionLabel = view.findViewById(R.id.txt_admin_site_commission_label);

        txtTotalEarnings = view.findViewById(R.id.txt_total_earnings);
        txtTotalCashPaymentAmount = view.findViewById(R.id.txt_total_cash_payment_amount);
        txtTotalCardPaymentAmount = view.findViewById(R.id.txt_total_card_payment_amount);
        txtPayoutAdminBalance = view.findViewById(R.id.txt_payout_admin_balance);
        txtAdminGivenAmount = view.findViewById(R.id.txt_admin_given_amount);
        txtAdminSiteCommission = view.findViewById(R.id.txt_admin_site_commission);

        progressBar = view.findViewById(R.id.progress_indeterminate_determinate);

        swipeRefreshEarnings.setOnRefreshListener(this);


        imgbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonFunction();
            }
        });

        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callViewProfileDetails();
            }
        });

        // Registering even an empty listener makes the layout clickable, so taps on it are
        // consumed here rather than reaching views beneath it.
        llParenntEarnings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // Paints whatever MainActivity already holds, so the screen shows the last known amounts,
        // or " -- " for missing ones, before the request below returns.
        callTextValues(MainActivity.earnings, txtTotalEarnings, " -- ");
        callTextValues(MainActivity.payoutBalance, txtPayoutAdminBalance, " -- ");
        callTextValues(MainActivity.earnCash, txtTotalCashPaymentAmount, " -- ");
        callTextValues(MainActivity.earnCard, txtTotalCardPaymentAmount, " -- ");
        callTextValues(MainActivity.adminPaid, txtAdminGivenAmount, " -- ");
        callTextValues(MainActivity.siteCommision, txtAdminSiteCommission, " -- ");

        // Starts a fresh fetch every time the view is created; the response repaints the same six
        // views.
        callViewProfileDetails();

        btnViewTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The "from" = "earnings" argument tells the wallet transaction screen where it
                // was opened from; it replaces the content of frame_mainactivity with a slide
                // animation.
                Bundle bundle = new Bundle();
                bundle.putString("from","earnings");
                Utils.switchContent(R.id.frame_mainactivity, "YourWalletTransactionFragment", Objects.requireNonNull(getActivity()), bundle, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);

            }
        });


    }



    /**
     * Posts the id and token as a map to the profile endpoint and handles the reply asynchronously
     * on Retrofit's callback. The progress bar is shown before enqueueing and hidden by the
     * response and failure paths below.
     */
    private void callViewProfileDetails() {

        HashMap<String, String> hashMap= new HashMap<>();
        hashMap.put("id", driverId);
        hashMap.put("token", userAccessToken);

        // The access token is left out of the log
        Log.i("CallViewProfileDetails", "~~~~" + hashMap.get("id"));
        progressBar.setVisibility(View.VISIBLE);
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ProfileModel> call = apiInterface.doGetprofileDetails(hashMap);


        call.enqueue(new Callback<ProfileModel>() {
            @Override
            public void onResponse(Call<ProfileModel> call, Response<ProfileModel> response) {
                // Only 200 and 201 are treated as success; codes other than those and 500 fall
                // through without any handling here.
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201 ) {
                    progressBar.setVisibility(View.INVISIBLE);
                    // The amounts are applied only when the server message matches this exact
                    // text, ignoring case; any other message leaves the views untouched.
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Profile listed successfully.")) {
                        try {
                            // String.valueOf turns each profile value into text; if a getter
                            // yields null the result is the text "null", which callTextValues
                            // renders as the " -- " placeholder.
                            MainActivity.payoutBalance = String.valueOf(Objects.requireNonNull(response.body()).getProfileData().getWallet());
                            MainActivity.earnCard = String.valueOf(Objects.requireNonNull(response.body()).getProfileData().getEarnCard());
                            MainActivity.adminPaid = String.valueOf(Objects.requireNonNull(response.body()).getProfileData().getAdminPaid());
                            MainActivity.earnings = String.valueOf(Objects.requireNonNull(response.body()).getProfileData().getEarnings());

                            MainActivity.earnCash = String.valueOf(Objects.requireNonNull(response.body()).getProfileData().getEarnCash());
                            // siteCommision is filled from getDriverPaid, and that value is what
                            // the site-commission row displays.
                            MainActivity.siteCommision = String.valueOf(Objects.requireNonNull(response.body()).getProfileData().getDriverPaid());

                            callTextValues(MainActivity.earnings, txtTotalEarnings, " -- ");
                            callTextValues(MainActivity.earnCash, txtTotalCashPaymentAmount, " -- ");
                            callTextValues(MainActivity.earnCard, txtTotalCardPaymentAmount, " -- ");
                            callTextValues(MainActivity.payoutBalance, txtPayoutAdminBalance, " -- ");
                            callTextValues(MainActivity.adminPaid, txtAdminGivenAmount, " -- ");
                            callTextValues(MainActivity.siteCommision, txtAdminSiteCommission, " -- ");

                            // The button's visibility is changed only when earnCash holds a real
                            // value; for null, "null", empty or a single space it keeps its
                            // previous state.
                            if(MainActivity.earnCash !=null && !MainActivity.earnCash.equals("null") && !MainActivity.earnCash.equals("") && !MainActivity.earnCash.equals(" ")){

                                // Both "0.0" and "0" count as no cash earned, so the transactions
                                // button is hidden; for example "12.5" shows it.
                                if(!MainActivity.earnCash.equals("0.0") && !MainActivity.earnCash.equals("0")){
                                    btnViewTransaction.setVisibility(View.VISIBLE);
                                } else {
                                    btnViewTransaction.setVisibility(View.GONE);
                                }

                            }


                            progressBar.setVisibility(View.INVISIBLE);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    progressBar.setVisibility(View.INVISIBLE);
                }

                else if (response.code() == Utils.RESPONSECODE_500) {

                    progressBar.setVisibility(View.INVISIBLE);

                    // A 500 reply only hides the progress bar and logs; the previously painted
                    // amounts stay on screen.
                    Log.e("", "onFailure: !~~~~~~!! 500~~~~~~~" );
                }
            }

            @Override
            public void onFailure(Call<ProfileModel> call, Throwable t) {
                // Network or parsing failures hide the spinner and cancel the call; no amounts are
                // changed.
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("", "onFailure: !~~~~~~!!"+ t.toString() );
                call.cancel();
            }
        });
    }

    /**
     * Returns "0" for null, "null" or empty input; otherwise multiplies the amount by the stored
     * rate (default "1") and formats it with US symbols, one to two decimals. Example: rate "2"
     * and price "12.5" give 25.0, formatted "25.0"; rate "1" and price "0.333" give "0.33".
     */
    public String convertCurrencyPrice(String priceValue){

        String price="0";

        if(priceValue!=null && !priceValue.equals("null") && !priceValue.equals("")){

            String currencyCommonPrice = getspCommonCurrency.getString(Utils.SP_CURRENCY_COMMON_VALUES,"1");
            Log.i("currencyCommonPrice","~~~"+ currencyCommonPrice);
            Log.i("price","~~~"+ priceValue);


            double value = (Double.parseDouble(currencyCommonPrice)) * (Double.parseDouble(priceValue));

            // Locale.US forces a dot as decimal separator regardless of device locale, matching
            // the dot-separated strings parsed above.
            DecimalFormatSymbols otherSymbols = DecimalFormatSymbols.getInstance(Locale.US);
            DecimalFormat f = new DecimalFormat("0.0#", otherSymbols);
            price = f.format(value);
        }

        return price;
    }

    /**
     * Shows textLabel for null, "null", "" or "0.0"; any other value is shown as symbol, a space
     * and the converted amount. A value of "0" is not caught here and is displayed as the symbol
     * followed by "0.0".
     */
    private void callTextValues(String value, CustomTextView textView, String textLabel){
        if (value != null) {

            if (!value.equals("null")) {
                if (!value.equals("")) {
                    if(!value.equals("0.0")) {
                        textView.setText(strCurrencySymbol + " " + convertCurrencyPrice(value));
                    }else{
                        textView.setText(textLabel);
                    }
                } else {
                    textView.setText(textLabel);
                }
            }else {
                textView.setText(textLabel);
            }
        }else {
            textView.setText(textLabel);
        }

    }

    /**
     * Ties a clear button to an edit field: the button is shown while the field has text or focus,
     * hidden when it is empty or loses focus, and tapping it empties the field.
     */
    private void onClearViews(final CustomEditText customEditText, final ImageButton imgBtnClear) {

        customEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // beforeTextChanged sees the text as it was before the edit, so onTextChanged
                // below repeats the check on the updated text.
                if(s.length() == 0) {
                    imgBtnClear.setVisibility(View.GONE);
                }else{
                    imgBtnClear.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() == 0) {
                    imgBtnClear.setVisibility(View.GONE);
                }else{
                    imgBtnClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imgBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customEditText.setText("");
            }
        });

        // Focus overrides the text checks: gaining focus shows the button even for an empty field,
        // and losing it always hides the button.
        customEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                Log.e("", "onFocusChange: ~~~~"+hasFocus );
                if(!hasFocus){
                    imgBtnClear.setVisibility(View.GONE);

                }
                else {
                    imgBtnClear.setVisibility(View.VISIBLE);

                }
            }
        });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Makes the root view focusable and focused so it receives hardware key events; back is acted
     * on at ACTION_UP only.
     */
    public void onBackButton(View v) {
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        backButtonFunction();
                    }
                }
                // Returning true consumes every key event reaching this view, including the back
                // key's ACTION_DOWN, so the activity's own back handling is not triggered.
                return true;
            }
        });
    }

    /**
     * Hides the keyboard before removal so it does not stay open over the screen underneath.
     */
    public void backButtonFunction() {

        hideKeyBoard();
        removeFragment("EarningsFragment");
    }

    /**
     * Clears the shared current-tag marker, then removes the fragment registered under the given
     * tag; the fragment must have been added with that tag for the lookup to find it.
     */
    public void removeFragment(String name) {
        Utils.CURRENT_TAG = null;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().remove(fragmentManager.findFragmentByTag(name)).commit();
    }

    public void hideKeyBoard() {
        // Uses whichever view in the activity currently has focus; if none does, there is no
        // keyboard token to dismiss and nothing happens.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }



    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once; the progress bar shown by callViewProfileDetails
        // indicates the reload instead.
        swipeRefreshEarnings.setRefreshing(false);
        callViewProfileDetails();
    }
}
