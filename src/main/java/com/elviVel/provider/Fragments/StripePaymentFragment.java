/*
 * Lets a driver top up a wallet by card: the recharge amount comes from the fragment arguments,
 * the card typed into the Stripe card widget becomes a one-time token, and that token is posted
 * with the amount to the server. On a success reply the rounded balance is saved in shared
 * preferences and written to the driver's wallet node in Firebase, then a dialog leads back to the
 * wallet screen. A 401 reply triggers a token refresh that resends the top-up once the new access
 * token is saved, and a 401 from the refresh itself ends the session. The pay button is disabled
 * while an attempt runs and re-enabled when it fails while the screen is still shown. The
 * publishable key comes from preferences, or from a bundled constant plus an app-settings request
 * when none is stored.
 */
package com.elviVel.provider.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.database.FirebaseDatabase;
import com.elviVel.provider.Activities.BaseActivity.CustomTFSpan;
import com.elviVel.provider.Activities.HomeActivity;
import com.elviVel.provider.CustomViews.CustomButton;
import com.elviVel.provider.Helpers.Creditcard.fields.CreditCardModule;
import com.elviVel.provider.Helpers.DecimalUtils;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.AppSettingWebModel;
import com.elviVel.provider.Models.RefreshTokenModel;
import com.elviVel.provider.Models.WalletAddMoneyModel;
import com.elviVel.provider.R;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.Stripe;
import com.stripe.android.model.CardParams;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardInputWidget;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.Context.MODE_PRIVATE;
import static com.elviVel.provider.Activities.BaseActivity.hideProgressDialog;
import static com.elviVel.provider.Activities.BaseActivity.showProgressDialog;
import static com.elviVel.provider.Helpers.Utils.*;

public class StripePaymentFragment extends Fragment {
    CreditCardModule creditCardModule;
    /**
     * Stripe card entry widget; its getCardParams returns null while the entered card is
     * incomplete or invalid, which stripePayment treats as bad input.
     */
    CardInputWidget creditCardModuleStripe;
    CustomButton btnPayStripe;
    String creditCardNumber, creditCardCvv, creditCardYear, creditCardMonth;
    ImageView backButton;
    View view;
    ImageButton imgbtnBack;
    /**
     * Editor over the same MY_PREFS_NAME file that spPrefs reads, used for the wallet balance, the
     * refreshed tokens and the fetched publishable key.
     */
    SharedPreferences.Editor putUpdateStripeWallet;
    SharedPreferences spPrefs;
    /**
     * driverId and userAccessToken are read from preferences in onCreateView; strWalletRechargeAmt
     * is taken from the arguments and sent unchanged as transaction_amount.
     */
    String driverId, userAccessToken, message, status, strWalletPage, strWalletRechargeAmt, stripeKey;
    private int STRIPE_REQUEST_CODE = 5;
    CardParams cardToSave;
    /**
     * Key used to build the Stripe client on each pay attempt; it can be replaced by
     * callAppSettings at any time after the view is created.
     */
    String STRIPE_PUBLISHKEY;
    /**
     * Id of the token from the last successful createCardToken, kept in a field so a resend after
     * a token refresh reuses the same card token.
     */
    String stripeTokenID;
    private String TAG = "StripePaymentFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them the recharge amount and page stay null.
        if (getArguments() != null) {
            strWalletRechargeAmt = getArguments().getString(B_WALLET_RECHARGE_AMOUNT);
            strWalletPage = getArguments().getString(B_WALLET_PAGE);
            Log.e(TAG, "Recharge Amount & page: " + strWalletRechargeAmt + " " + strWalletPage);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_stripe_payment, container, false);
        // requireNonNull throws here if the fragment is not attached to an activity when its view
        // is built.
        putUpdateStripeWallet = Objects.requireNonNull(getActivity()).getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        spPrefs = getActivity().getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        driverId = spPrefs.getString(SP_DRIVERID, null);
        userAccessToken = spPrefs.getString("accessToken", null);
        // A key saved by an earlier callAppSettings run is picked up here on the next view
        // creation, which skips the settings request.
        STRIPE_PUBLISHKEY = spPrefs.getString(SP_COMMON_STRIPE_PUBLISH_KEY, null);
        Log.e("driverId~~StripePaymentFragment~~", String.valueOf(driverId));
        initView(view);
        onBackButton(view);
        return view;
    }

    void initView(View view) {
        imgbtnBack = view.findViewById(R.id.imgbtn_back);
        imgbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonFunction();
            }
        });
        // With no stored key, the bundled constant is assigned at once so a payment can start
        // immediately, and callAppSettings then fetches the server's key to replace it in memory
        // and in preferences.
        if (STRIPE_PUBLISHKEY == null) {
            if (BASE_CODE.equals("_Demo")) {
                STRIPE_PUBLISHKEY = com_stripe_publishable_key;
            } else if (BASE_CODE.equals("_Live")) {
                STRIPE_PUBLISHKEY = com_stripe_publishable_key;
            } else {
                STRIPE_PUBLISHKEY = com_stripe_publishable_key;
            }
            callAppSettings();
        }
        creditCardModule = view.findViewById(R.id.credit_card_module);
        creditCardModuleStripe = view.findViewById(R.id.credit_card_module_stripe);
        // Hides the postal code field so the widget asks only for number, expiry and CVC.
        creditCardModuleStripe.setPostalCodeEnabled(false);
        btnPayStripe = view.findViewById(R.id.pay_button);
        btnPayStripe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled before the token request so repeated taps cannot create
                // several tokens or top-ups; stripePayment and its callbacks re-enable it on
                // failure.
                callClickAction(btnPayStripe, false);
                stripePayment();
            }
        });
    }

    // Enables or disables the given view
    private void callClickAction(View clickView, Boolean action) {
        clickView.setEnabled(action);
        clickView.setFocusableInTouchMode(action);
        clickView.setFocusable(action);
        clickView.setClickable(action);
    }

    // Creates a Stripe card token from the entered card
    private void stripePayment() {
        // The progress dialog is shown before the card is checked, so the invalid-card branch must
        // hide it again.
        showProgressDialog(getActivity());
        cardToSave = creditCardModuleStripe.getCardParams();
        if (cardToSave == null) {
            hideProgressDialog();
            Toast.makeText(getActivity(), R.string.invalid_card_details, Toast.LENGTH_SHORT).show();
            callClickAction(btnPayStripe, true);
        } else {
            // A new client is built per attempt with the current STRIPE_PUBLISHKEY, so a key that
            // arrived from callAppSettings after the view was built is used.
            Stripe stripe = new Stripe(requireActivity(), STRIPE_PUBLISHKEY);

            stripe.createCardToken(cardToSave, null, null, new ApiResultCallback<Token>() {
                @Override
                public void onSuccess(Token token) {
                    // The callback arrives asynchronously; if the fragment has been detached
                    // meanwhile nothing further is done, since activity-bound calls would fail.
                    if (!isAdded()) {
                        return;
                    }
                    stripeTokenID = token.getId();
                    // The token dialog is closed before callWalletupdatewithStripe opens its own.
                    hideProgressDialog();
                    callWalletupdatewithStripe();
                }

                @Override
                public void onError(Exception e) {
                    if (!isAdded()) {
                        return;
                    }
                    Log.d("Stripe error", e.getLocalizedMessage());
                    hideProgressDialog();
                    callClickAction(btnPayStripe, true);
                    Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    // Sends the Stripe token to the server to recharge the wallet
    private void callWalletupdatewithStripe() {
        Log.i(TAG, "callWalletupdatewithStripe: stripeTokenID-->" + stripeTokenID);
        // Read again on every call so a resend after callRefreshToken uses the new token;
        // SharedPreferences apply updates the in-memory values at once, so the saved token is
        // visible here immediately.
        userAccessToken = spPrefs.getString("accessToken", null);
        String strLanguageCode =
                Objects.requireNonNull(getActivity())
                        .getSharedPreferences(PREFS_NAME_CURRENCY, MODE_PRIVATE)
                        .getString(SP_LANGUAGE_SHORT_NAME, null);
        // A missing language preference falls back to "en".
        if (strLanguageCode == null) {
            strLanguageCode = "en";
        }
        // Form of five fields, for example driver_id from preferences, transaction_amount "25",
        // the token id, transaction_mode "card" and language "en".
        Map<String, String> updateAddwallet = new HashMap<>();
        updateAddwallet.put("driver_id", driverId);
        updateAddwallet.put("transaction_amount", strWalletRechargeAmt);
        updateAddwallet.put("transaction_token", stripeTokenID);
        updateAddwallet.put("transaction_mode", "card");
        updateAddwallet.put("language", strLanguageCode);
        Log.i("callWalletupdatewithStripe", "~~~~" + updateAddwallet.keySet());
        showProgressDialog(getActivity());
        APIClient.getClient()
                .create(APIInterface.class)
                .doUpdateWalletAmount("Bearer " + userAccessToken, updateAddwallet)
                .enqueue(new Callback<WalletAddMoneyModel>() {
                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public void onResponse(Call<WalletAddMoneyModel> call, Response<WalletAddMoneyModel> response) {
                        // Within a 200 or 201 reply the body's message decides the outcome: only a
                        // case-insensitive match of the success text counts as a top-up.
                        if (response.code() == RESPONSECODE_200 || response.code() == RESPONSECODE_201) {
                            if (response.body().getMessage().equalsIgnoreCase("Money added in wallet successfully."))
                             {
                                callClickAction(btnPayStripe, true);
                                 // responseWallet keeps the unrounded balance for the success
                                 // dialog, while preferences and Firebase receive the value
                                 // rounded to two decimals.
                                 String responseWallet = String.valueOf(response.body().getWalletBalance());
                                double driverWallet = DecimalUtils.round(response.body().getWalletBalance(), 2);
                                putUpdateStripeWallet.putString(SP_DRIVER_WALLET_AMT, String.valueOf(driverWallet));
                                putUpdateStripeWallet.apply();
                                hideProgressDialog();
                                // Writes the rounded balance under FIREBASE_PROVIDER_HEADER, then
                                // the driver id, then "wallet", as a number.
                                FirebaseDatabase.getInstance()
                                        .getReference()
                                        .child(FIREBASE_PROVIDER_HEADER)
                                        .child(driverId)
                                        .child("wallet")
                                        .setValue(driverWallet);
                                hideProgressDialog();
                                // The new balance is kept even when the screen has gone meanwhile; the rest needs the screen.
                                if (!isAdded()) {
                                    return;
                                }
                                // The keyboard is hidden before the modal dialog so it does not
                                // stay over it.
                                hideKeyBoard();
                                showAlertSuccess(responseWallet);

                            } else if (!isAdded()) {
                                // The screen has gone meanwhile: only the progress dialog below is left to close.
                            }else if (response.body().getMessage().equalsIgnoreCase("Credit Amount should be grater than 50Cents")) {
                                // Server messages about a minimum amount are replaced by one
                                // localized hint; any other message is shown verbatim by the final
                                // branch.
                                callClickAction(btnPayStripe, true);
                                Toast.makeText(getActivity(), getResources().getString(R.string.please_recharge_valid_amount), Toast.LENGTH_SHORT).show();
                            }else if (response.body().getMessage().equalsIgnoreCase("Amount must be at least $0.50 usd")) {
                                callClickAction(btnPayStripe, true);
                                Toast.makeText(getActivity(), getResources().getString(R.string.please_recharge_valid_amount), Toast.LENGTH_SHORT).show();
                            }else if (response.body().getMessage().equalsIgnoreCase("Amount must be at least $0.50 USD")) {
                                callClickAction(btnPayStripe, true);
                                Toast.makeText(getActivity(), getResources().getString(R.string.please_recharge_valid_amount), Toast.LENGTH_SHORT).show();
                            } else {
                                callClickAction(btnPayStripe, true);
                                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            // Runs after every branch of a 200 or 201 reply, including the
                            // detached one, so the progress dialog is always closed there.
                            hideProgressDialog();
                        } else if (!isAdded()) {
                            // For non-success codes after the screen has gone, only the dialog is
                            // closed and no toast or refresh is attempted.
                            hideProgressDialog();
                        } else if (response.code() == RESPONSECODE_401) {
                            hideProgressDialog();
                            callClickAction(btnPayStripe, true);
                            // The button is re-enabled before refreshing; a successful refresh
                            // calls this method again with the stored token id.
                            callRefreshToken();
                        } else if (response.code() == RESPONSECODE_500) {
                            hideProgressDialog();
                            Log.i(TAG, "onResponse: success");
                            callClickAction(btnPayStripe, true);
                            Toast.makeText(getActivity(), "Response Error 500", Toast.LENGTH_SHORT).show();
                        } else {
                            // Other status codes end the attempt silently, only restoring the
                            // button.
                            hideProgressDialog();
                            callClickAction(btnPayStripe, true);
                        }
                    }

                    @Override
                    public void onFailure(Call<WalletAddMoneyModel> call, Throwable t) {
                        // Network or parsing failures re-enable the button and log the error
                        // without a message to the user.
                        call.cancel();
                        callClickAction(btnPayStripe, true);
                        Log.e(TAG, "onFailure: ~~~~~" + t.toString());
                        hideProgressDialog();
                    }

                });
    }

    // Call Refresh Token
    private void callRefreshToken() {
        // Sends the driver id and the expired access token; only a 200 or 201 reply yields a new
        // token.
        Map<String, String> params = new HashMap<>();
        params.put("id", driverId);
        params.put("token", userAccessToken);
        Log.e("Logout~~Refresh~~~", "Refresh~~~" + driverId);
        APIClient.getClient()
                .create(APIInterface.class)
                .doGetRefreshToken(POST_ACCEPT_CONTENT_TYPE, POST_ACCEPT_CONTENT_TYPE, params)
                .enqueue(new Callback<RefreshTokenModel>() {
                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public void onResponse(Call<RefreshTokenModel> call, Response<RefreshTokenModel> response) {
                        if (response.code() == RESPONSECODE_200 || response.code() == RESPONSECODE_201) {
                            String accessToken = response.body().getAccessToken();
                            String tokenType = response.body().getTokenType();
                            String expiresIn = String.valueOf(response.body().getExpiresIn());
                            savesharedpreference(accessToken, tokenType, expiresIn);
                            // The new token is kept even when the screen has gone meanwhile; the top-up is not sent again then.
                            if (!isAdded()) {
                                return;
                            }
                            callWalletupdatewithStripe();
                        } else if (response.code() == RESPONSECODE_401 && isAdded()) {
                            // A 401 from the refresh means the session cannot be renewed, so the
                            // timeout dialog forces a sign-out; other codes and failures do
                            // nothing, the button having been re-enabled by the caller.
                            showTimeOut();
                        }
                    }

                    @Override
                    public void onFailure(Call<RefreshTokenModel> call, Throwable t) {
                        call.cancel();
                    }

                });
    }

    // Save Shared Preferences
    private void savesharedpreference(String accessToken, String tokenType, String expiresIn) {
        // Stores the token under "accessToken", the same key that onCreateView and
        // callWalletupdatewithStripe read, plus its type and lifetime as strings.
        putUpdateStripeWallet.putString("accessToken", accessToken);
        putUpdateStripeWallet.putString("tokenType", tokenType);
        putUpdateStripeWallet.putString("tokenExpTime", expiresIn);
        putUpdateStripeWallet.apply();
    }

    // Shows the session timeout dialog
    public void showTimeOut() {
        // Not cancelable, so the only way out is the OK button, which clears the stored session.
        AlertDialog.Builder confirmdialog = new AlertDialog.Builder(getActivity());
        confirmdialog.setCancelable(false);
        // The app font is loaded from assets and applied through a span so the dialog text matches
        // the rest of the app.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.App_Font));
        CustomTFSpan fontSpan = new CustomTFSpan(font);
        SpannableString dialog_title = new SpannableString(getString(R.string.timeout_title));
        dialog_title.setSpan(fontSpan, 0, dialog_title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString dialog_content = new SpannableString(getString(R.string.your_session_time_out_content));
        dialog_content.setSpan(fontSpan, 0, dialog_content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString dialog_ok = new SpannableString(getString(R.string.ok));
        dialog_ok.setSpan(fontSpan, 0, dialog_ok.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        confirmdialog.setMessage(dialog_content);
        confirmdialog.setPositiveButton(dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearSPmodePrivate();
            }
        });
        confirmdialog.show();
    }

    // Clear Shared Preferences
    private void clearSPmodePrivate() {
        // Clears the whole MY_PREFS_NAME file, including driver id, tokens, wallet amount and
        // Stripe key, before the home screen is started and this activity finished.
        SharedPreferences.Editor clearvalues = Objects.requireNonNull(getActivity()).getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        clearvalues.clear();
        clearvalues.apply();
        Intent mainIntent = new Intent(getActivity(), HomeActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Key Press Check
    public void onBackButton(View view) {
        // The root view must be focusable and focused to receive key events at all.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on the key release keeps one press from firing twice; the listener
                // returns true for every key, so all key events reaching this view are consumed.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    backButtonFunction();
                }
                return true;
            }
        });
    }

    // To Back page Navigation
    public void backButtonFunction() {
        hideKeyBoard();
        // Replaces the content of frame_mainactivity with the wallet screen, passing no bundle.
        Utils.switchContent(R.id.frame_mainactivity, "MyWalletFragment", Objects.requireNonNull(getActivity()), null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
    }

    // Hide Keyboard
    public void hideKeyBoard() {
        // Only acts when some view has focus; without one there is no window token to hide the
        // keyboard from.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void removeFragment(String tag) {
        // Clears the shared current tag before removing the fragment registered under the given
        // tag.
        Utils.CURRENT_TAG = null;
        FragmentManager fragManager = getActivity().getSupportFragmentManager();
        Fragment currentFrag = fragManager.findFragmentByTag(tag);
        fragManager.beginTransaction().remove(currentFrag).commit();
    }

    // Loads the Stripe keys from the app settings
    private void callAppSettings() {
        APIClient.getClient()
                .create(APIInterface.class)
                .doGetAppSettings()
                .enqueue(new Callback<AppSettingWebModel>() {
                    @Override
                    public void onResponse(Call<AppSettingWebModel> call, Response<AppSettingWebModel> response) {
                        // Each reply closes the progress dialog; only 200 or 201 change the key.
                        hideProgressDialog();
                        if (response.code() == RESPONSECODE_200 || response.code() == RESPONSECODE_201) {
                            // Replaces the in-memory key so the next pay attempt uses the server's
                            // key, and stores it for later views; a failed request leaves the
                            // bundled key in use.
                            STRIPE_PUBLISHKEY = response.body().getAppSetting().getPaymentPublisherKey();
                            Log.e(TAG, "onResponse: StripeKeys Admin" + STRIPE_PUBLISHKEY);
                            putUpdateStripeWallet.putString(SP_COMMON_STRIPE_PUBLISH_KEY, STRIPE_PUBLISHKEY);
                            // The secret key stays on the server; one an earlier version stored is dropped.
                            putUpdateStripeWallet.remove(SP_COMMON_STRIPE_SECRET_KEY);
                            putUpdateStripeWallet.apply();
                        }
                    }

                    @Override
                    public void onFailure(Call<AppSettingWebModel> call, Throwable t) {
                        call.cancel();
                    }

                });
    }

    // Show Alert Success
    public void showAlertSuccess(String responseAmount) {
        // requireActivity throws if the fragment is detached, which is why the caller checks
        // isAdded before showing this dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setCancelable(false);
        Typeface font = Typeface.createFromAsset(requireActivity().getAssets(), getString(R.string.App_Font));
        CustomTFSpan customfont = new CustomTFSpan(font);
        SpannableString add_money = new SpannableString(getString(R.string.my_wallet_add_money_btn_text));
        add_money.setSpan(customfont, 0, add_money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString dialog_content = new SpannableString(getString(R.string.add_money_description));
        dialog_content.setSpan(customfont, 0, dialog_content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString dialog_ok = new SpannableString(getString(R.string.ok));
        dialog_ok.setSpan(customfont, 0, dialog_ok.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        alertDialogBuilder.setMessage(dialog_content);
        // OK returns to the wallet screen with the unrounded balance string as the recharge amount
        // and the page set to "wallet".
        alertDialogBuilder.setPositiveButton(dialog_ok, (dialog, which) -> {
            Bundle bundle = new Bundle();
            bundle.putString(B_WALLET_RECHARGE_AMOUNT, responseAmount);
            bundle.putString(B_WALLET_PAGE, "wallet");
            Utils.switchContent(R.id.frame_mainactivity, "MyWalletFragment", Objects.requireNonNull(getActivity()), bundle, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
        });
        alertDialogBuilder.show();
    }
}
