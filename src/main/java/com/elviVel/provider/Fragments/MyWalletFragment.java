/*
 * Shows a driver's wallet balance and lets them pick or type a top-up amount, then hands that
 * amount to StripePaymentFragment. onCreateView reads the driver id, cached balance and currency
 * symbol from shared preferences, wires the views, and starts two Firebase listeners. One listens
 * on the driver's node, refreshes the balance text and writes the balance back to preferences. The
 * other listens on the database root and keeps strUsdValue current. The add-money click converts
 * the entry with the stored common value and the USD rate, and navigates only when the result is
 * above 0.50; onDestroyView detaches both listeners.
 */
package com.elviVel.provider.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.androidadvance.topsnackbar.TSnackbar;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.elviVel.provider.CustomViews.CustomButton;
import com.elviVel.provider.CustomViews.CustomEditText;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.DecimalUtils;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.R;

import java.util.Objects;

/**
 * Lint's SetTextI18n check is silenced for the whole class because the balance text is built by
 * concatenating the symbol and the amount.
 */
@SuppressLint("SetTextI18n")
public class MyWalletFragment extends Fragment {

    /**
     * Keys under which newInstance stores its two arguments in the fragment's bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public String TAG = "MyWalletFragment";
    View view;

    /**
     * Editor and reader open the same MY_PREFS_NAME file; the editor writes the balance back on
     * each wallet update, while getspCurrency supplies the currency symbol and the common
     * conversion value.
     */
    SharedPreferences.Editor putUpdateWallet;
    SharedPreferences spPrefs, getspCurrency;

    Toolbar toolbarSignin;
    CustomTextView txtYourBalance, txtWalletAmount, txtAddMoney, txtAddMoneyTag;
    CustomTextView txtAddmoneyOne, txtAddmoneyTwo, txtAddmoneyThree, txtPolicyline, txtTermsPolicy;

    ImageButton imgbtnBack;
    CustomEditText edtRechargeAmt;
    CustomButton btnViewTransaction, btnAddMoney;

    /**
     * strUsdValue stays null until the currency listener's first callback; strWalletAmt starts
     * from the cached preference and is replaced on every Firebase update of the driver node.
     */
    String userId, strWalletAmt, strWalletRechargeAmt, strUsdValue, strCurrencySymbol;
    String deviceId;


    /**
     * Each reference is kept with its listener so the pair can be detached before re-registering
     * and again in onDestroyView.
     */
    DatabaseReference driverAvailableDatabaseBRef, currencyDatabaseBRef;
    ValueEventListener driverAvailableValueEventListener, currencyValueEventListener;


    private AwesomeValidation Validation;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyWalletFragment.
     */
    public static MyWalletFragment newInstance(String param1, String param2) {
        MyWalletFragment fragment = new MyWalletFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MyWalletFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The recharge amount and page name are read from the caller's bundle and logged; with no
        // arguments strWalletRechargeAmt stays null.
        if (getArguments() != null) {
            strWalletRechargeAmt = getArguments().getString(Utils.B_WALLET_RECHARGE_AMOUNT);
            String strFrom = getArguments().getString(Utils.B_WALLET_PAGE);
            Log.e(TAG, "Recharge Amount & page: " + strWalletRechargeAmt + " " + strFrom);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_wallet, container, false);

        //TODO get the shared preference
        putUpdateWallet = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        // userId becomes part of the Firebase path in getDriverWalletAmount, so it is read here
        // before that call at the end of onCreateView.
        spPrefs = getActivity().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);

        //TODO get Currency shared preference
        getspCurrency = getActivity().getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE);

        //TODO get the user data from shared preference
        userId = spPrefs.getString(Utils.SP_DRIVERID, null);
        strWalletAmt = spPrefs.getString(Utils.SP_DRIVER_WALLET_AMT, null);
        strCurrencySymbol = getspCurrency.getString(Utils.SP_CURRENCY_SYMBOL, null);
        Log.e(TAG, "strWalletAmt~~ " + strWalletAmt);

        //TODO Mapping View
        toolbarSignin = view.findViewById(R.id.toolbar_wallet);
        imgbtnBack = view.findViewById(R.id.imgbtn_back);
        txtYourBalance = view.findViewById(R.id.txt_yourbalance);
        txtWalletAmount = view.findViewById(R.id.txt_walletamount);
        txtAddMoney = view.findViewById(R.id.txt_addmoney);
        txtAddMoneyTag = view.findViewById(R.id.txt_addmoney_tag);
        txtAddmoneyOne = view.findViewById(R.id.txt_addmoney_one);
        txtAddmoneyTwo = view.findViewById(R.id.txt_addmoney_two);
        txtAddmoneyThree = view.findViewById(R.id.txt_addmoney_three);
        txtPolicyline = view.findViewById(R.id.txt_policy);
        txtTermsPolicy = view.findViewById(R.id.txt_terms);
        edtRechargeAmt = view.findViewById(R.id.edt_recharge_amt);
        btnViewTransaction = view.findViewById(R.id.btn_viewtransactions);
        btnAddMoney = view.findViewById(R.id.btn_addmoney);

        // Consume clicks on the root layout so they don't reach views underneath
        view.findViewById(R.id.rl_parent_lyt_wallet).setOnClickListener(view -> {

        });

        Validation = new AwesomeValidation(ValidationStyle.BASIC);

        // Policy and terms links replace the main frame with the named fragment; requireNonNull
        // throws if the fragment is already detached from its activity.
        txtPolicyline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.switchContent(R.id.frame_mainactivity, "SupportFragment", Objects.requireNonNull(getActivity()), null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
            }
        });
        txtTermsPolicy.setOnClickListener(v -> Utils.switchContent(R.id.frame_mainactivity, "WalletTermsFragment", Objects.requireNonNull(getActivity()), null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT));

        btnViewTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tells the transaction list it was opened from the wallet screen.
                Bundle bundle = new Bundle();
                bundle.putString("from", "wallet");
                Objects.requireNonNull(getActivity());
                Utils.switchContent(R.id.frame_mainactivity, "YourWalletTransactionFragment", getActivity(), bundle, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
            }
        });
        imgbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                backButtonFunction();
            }
        });

        // The three preset tiles act as one choice: tapping one writes 100, 150 or 200 into the
        // amount field, gives that tile bg_wallet_border_color and resets the other two to
        // bg_wallet_border.
        txtAddmoneyOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtRechargeAmt.setText("100");
                txtAddmoneyOne.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_wallet_border_color));
                txtAddmoneyTwo.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_wallet_border));
                txtAddmoneyThree.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_wallet_border));
            }
        });

        txtAddmoneyTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtRechargeAmt.setText("150");
                txtAddmoneyOne.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_wallet_border));
                txtAddmoneyTwo.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_wallet_border_color));
                txtAddmoneyThree.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_wallet_border));
            }
        });
        txtAddmoneyThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtRechargeAmt.setText("200");
                txtAddmoneyOne.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_wallet_border));
                txtAddmoneyTwo.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_wallet_border));
                txtAddmoneyThree.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_wallet_border_color));
            }
        });


        btnAddMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Surrounding spaces are trimmed, so an empty or whitespace-only entry shows the
                // error on the field and goes no further.
                String addMoneyAmount = edtRechargeAmt.getText().toString().trim();
                if (addMoneyAmount.length() == 0) {
                    edtRechargeAmt.setError(getString(R.string.wallet_enter_rchrg_amount));
                } else {

                    hideKeyBoard();
                    // With no stored currency symbol, or before the USD rate's first answer, the
                    // click ends here after the keyboard is hidden.
                    if (strCurrencySymbol != null && strUsdValue != null) {
                        // With a "$" symbol the entry is taken as already in the payment currency,
                        // so only the USD rate is applied; entry "10" with rate "1" gives 10.0,
                        // which passes the check. The bundle still carries the entry divided by
                        // the common value.
                        if (strCurrencySymbol.equals("$")) {
                            Log.i(TAG, "onClick: in the edtRechargeAmount-->" + addMoneyAmount);
                            Log.i(TAG, "onClick: in the btnAddmoney-->" + convertCurrencyDividePrice(addMoneyAmount));

                            // A non-numeric entry such as "." makes parseDouble throw
                            // NumberFormatException.
                            double actualPayableAmount = DecimalUtils.round(Double.parseDouble(addMoneyAmount) * Double.parseDouble((strUsdValue)), 2);
                            System.out.println("onClick: ~~~~~~~~~~~~" + String.valueOf(actualPayableAmount));

                            // The test is strict, so exactly 0.50 is refused with the toast just
                            // as smaller amounts are.
                            if (actualPayableAmount > 0.50) {

                                Bundle bundle = new Bundle();
                                bundle.putString(Utils.B_WALLET_RECHARGE_AMOUNT, convertCurrencyDividePrice(addMoneyAmount));
                                bundle.putString(Utils.B_WALLET_PAGE, "wallet");
                                // Throws if the fragment is detached, so switchContent never
                                // receives a null activity.
                                Objects.requireNonNull(getActivity());
                                Utils.switchContent(R.id.frame_mainactivity, "StripePaymentFragment", getActivity(), bundle, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
                            } else {

                                Toast.makeText(getActivity(), getResources().getString(R.string.amt_must_greater_than), Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            Log.i(TAG, "onClick: in the edtRechargeAmount-->" + addMoneyAmount);
                            Log.i(TAG, "onClick: in the btnAddmoney-->" + convertCurrencyDividePrice(addMoneyAmount));


                            // For any other symbol the entry is first divided by the common value
                            // and then scaled by the USD rate: with common value 0.9, rate 1 and
                            // entry "100", 100 / 0.9 gives about 111.11, which is above 0.50, and
                            // that divided amount is what StripePaymentFragment receives.
                            double actualPayableAmount = DecimalUtils.round(Double.parseDouble(convertCurrencyDividePrice(addMoneyAmount)) * Double.parseDouble((strUsdValue)), 2);
                            if (actualPayableAmount > 0.50) {

                                Bundle bundle = new Bundle();
                                bundle.putString(Utils.B_WALLET_RECHARGE_AMOUNT, convertCurrencyDividePrice(addMoneyAmount));
                                bundle.putString(Utils.B_WALLET_PAGE, "wallet");
                                Objects.requireNonNull(getActivity());
                                Utils.switchContent(R.id.frame_mainactivity, "StripePaymentFragment", getActivity(), bundle, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
                            } else {

                                Toast.makeText(getActivity(), getResources().getString(R.string.amt_must_greater_than), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }
            }
        });
        //TODO get the wallet amount through the firebase
        getDriverWalletAmount();
        // Both reads are asynchronous. The balance text and strUsdValue are filled in only when
        // each listener's first callback arrives; until then add money does nothing.
        callUSDCurrencyValue();


        //TODO BackButton Handling
        onBackButton(view);
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Makes the root view focusable in touch mode and gives it focus so hardware key events reach
     * its key listener.
     */
    public void onBackButton(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is acted on only at ACTION_UP, so one press removes the fragment once; the
                // listener returns true for every key and action, so all keys sent to this view
                // are consumed.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    backButtonFunction();
                    hideKeyBoard();
                }
                return true;
            }
        });
    }


    public void backButtonFunction() {
        hideKeyBoard();
        // Hides the soft keyboard, then removes the fragment registered under the
        // "MyWalletFragment" tag.
        removeFragment("MyWalletFragment");
    }


    public void removeFragment(String tag) {
        // Clears the shared current-tag marker, then removes whatever fragment the activity's
        // support manager holds under tag; commit is asynchronous, so the removal runs on a later
        // pass of the main thread.
        Utils.CURRENT_TAG = null;
        FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        fragmentManager.beginTransaction().remove(fragment).commit();
    }

    private void showSnackbar(String message, String status) {
        // Shows a full-width snackbar from the top of the content view: red background when status
        // equals "warning" ignoring case, gray otherwise, with bold white text in the App_Font
        // asset and a 30-pixel top margin.
        TSnackbar snackbar = TSnackbar.make(getActivity().findViewById(android.R.id.content), message, TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();

        ViewGroup.LayoutParams params = snackbar.getView().getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        if (status.equalsIgnoreCase("warning")) {
            snackbarView.setBackgroundColor(Color.RED);
        } else {
            snackbarView.setBackgroundColor(Color.GRAY);
        }
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        Typeface externalFont = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.App_Font));
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(externalFont, Typeface.BOLD);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        params1.setMargins(0, 30, 0, 0);
        textView.setLayoutParams(params1);
        snackbar.show();
    }

    //TODO hide the keyboard
    public void hideKeyBoard() {
        // Uses whichever view currently has focus in the activity; with nothing focused there is
        // no window token and the call is skipped.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    //TODO get the driver wallet amount from the firebase
    private void getDriverWalletAmount() {
        // Detaches any earlier listener first, so repeated calls leave a single active listener on
        // the driver node.
        if (driverAvailableDatabaseBRef != null) {
            driverAvailableDatabaseBRef.removeEventListener(driverAvailableValueEventListener);
        }
        driverAvailableDatabaseBRef = FirebaseDatabase.getInstance().getReference().child(Utils.FIREBASE_PROVIDER_HEADER).child(userId);
        driverAvailableValueEventListener = driverAvailableDatabaseBRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing driver node leaves the text and cached value untouched; a node without
                // a wallet child counts as a zero balance.
                if (dataSnapshot.getValue() != null) {

                    Object objWallet = dataSnapshot.child("wallet").getValue();

                    if (objWallet != null) {
                        strWalletAmt = objWallet.toString();
                    } else {
                        strWalletAmt = "0";

                    }
                    if (strWalletAmt != null) {

                        // The stored amount is multiplied by the common value before display; a
                        // wallet of 20 with common value 3.5 shows the symbol, a space and "70.0".
                        txtWalletAmount.setText(strCurrencySymbol + " " + convertCurrencyPrice(strWalletAmt));

                    } else {

                        txtWalletAmount.setText(strCurrencySymbol + "0");
                    }

                    //TODO SP  add the amount wallet amount
                    putUpdateWallet.putString(Utils.SP_DRIVER_WALLET_AMT_MIN, strWalletAmt);
                    // The amount as read from Firebase, before any currency conversion, is cached
                    // under SP_DRIVER_WALLET_AMT_MIN; apply writes it to disk in the background.
                    putUpdateWallet.apply();
                }


            }

            // A cancelled read is ignored and the last shown balance stays on screen.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    //TODO get the currency
    public String convertCurrencyPrice(String value) {
        // Converts a stored amount into the display currency by multiplying it with the common
        // value and passing the product to DecimalUtils.round with 2; the common value defaults to
        // "1", so with none stored only the rounding step acts on the amount.
        String strCurrencyPrice, strCurrencyCommonVal;
        strCurrencyCommonVal = getspCurrency.getString(Utils.SP_CURRENCY_COMMON_VALUES, "1");
        double actualRate = Double.parseDouble(strCurrencyCommonVal) * Double.parseDouble(value);
        Double actualRate1 = actualRate;
        actualRate1 = DecimalUtils.round(actualRate1, 2);
        strCurrencyPrice = String.valueOf(actualRate1);
        return strCurrencyPrice;
    }

    //TODO Convert currency full prices
    public String convertCurrencyDividePrice(String value) {
        String strDividePrice, strCurrencyCommonVal;
        // Inverse of convertCurrencyPrice: divides by the common value, so "350" with common value
        // 3.5 gives "100.0". A stored value of 0 gives Infinity rather than an exception, while a
        // non-numeric value or argument throws NumberFormatException.
        strCurrencyCommonVal = getspCurrency.getString(Utils.SP_CURRENCY_COMMON_VALUES, "1");
        double actualRate = Double.parseDouble(value) / Double.parseDouble(strCurrencyCommonVal);
        Double actualRate1 = actualRate;
        actualRate1 = DecimalUtils.round(actualRate1, 2);
        strDividePrice = String.valueOf(actualRate1);
        return strDividePrice;
    }

    private void callUSDCurrencyValue() {
        // Detaches any previous currency listener before attaching a new one.
        if (currencyDatabaseBRef != null) {
            currencyDatabaseBRef.removeEventListener(currencyValueEventListener);
        }

        // The listener sits on the database root, so a change anywhere in the tree triggers a
        // callback with a snapshot of the whole tree, of which only the currency node is read.
        currencyDatabaseBRef = FirebaseDatabase.getInstance().getReference();
        currencyValueEventListener = currencyDatabaseBRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Prefers currency/USD, then currency/usd; if neither exists, or there is no
                // currency node, the rate falls back to "1" and the payable amount equals the
                // converted entry.
                if (dataSnapshot.child("currency").getValue() != null) {
                    if (dataSnapshot.child("currency").child("USD").getValue() != null) {

                        strUsdValue = dataSnapshot.child("currency").child("USD").getValue().toString();

                    } else if (dataSnapshot.child("currency").child("usd").getValue() != null) {

                        strUsdValue = dataSnapshot.child("currency").child("usd").getValue().toString();

                    } else {

                        strUsdValue = "1";
                    }
                } else {

                    strUsdValue = "1";
                }
                System.out.println("onDataChange: ~~~~~~~USD currency~~~~" + strUsdValue);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.i("", "onCancelled: error occur " + databaseError);
                // A cancelled read also falls back to rate "1", which lets the add-money check
                // run.
                strUsdValue = "1";
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches both listeners when the view is destroyed, since their callbacks write into
        // views and fields of this layout.
        if (driverAvailableDatabaseBRef != null)
            driverAvailableDatabaseBRef.removeEventListener(driverAvailableValueEventListener);
        if (currencyDatabaseBRef != null)
            currencyDatabaseBRef.removeEventListener(currencyValueEventListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
