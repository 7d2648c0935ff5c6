/*
 * Lets a driver view and edit payout bank details through a remote API. When the view is created,
 * the stored driver id and access token are read from shared preferences, each field is wired to
 * its clear button, and a fetch fills the fields. The update button checks the email pattern, then
 * each required field in turn, and then posts all six trimmed values. Both network calls show the
 * shared progress dialog; on a 401 they ask for a refreshed token and rerun the same call by a
 * "view" or "edit" tag, and a refresh that also gets a 401 leads to a timeout dialog that wipes
 * preferences.
 */
package com.elviVel.provider.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.elviVel.provider.Activities.BaseActivity;
import com.elviVel.provider.Activities.HomeActivity;
import com.elviVel.provider.CustomViews.CustomButton;
import com.elviVel.provider.CustomViews.CustomEditText;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.BankData;
import com.elviVel.provider.Models.BankModel;
import com.elviVel.provider.Models.BankUpdateModel;
import com.elviVel.provider.Models.RefreshTokenModel;
import com.elviVel.provider.R;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankDetailFragment extends Fragment {

    View view;
    /**
     * Editor on the same private preferences file as spUpdateBank; only savesharedpreference
     * writes through it, to store a refreshed token.
     */
    SharedPreferences.Editor prefsEditor;
    SharedPreferences spUpdateBank;
    SharedPreferences SP_Prefs;
    /**
     * userAccessToken is read again at the start of each network call, so a retry after a refresh
     * picks up the newly saved token; driverId stays null if no id was ever stored, and the "id"
     * map entries are then null.
     */
    String userAccessToken, driverId;
    CustomEditText edtPaymentEmail, edtPaymentBankAcName, edtPaymentBankAcNo, edtPaymentBankAcLoc,
            edtPaymentBankName, edtPaymentBankCode;
    CustomButton btnUpdateBankdetails;
    ImageButton imgbtnClearPaymentEmail, imgbtnClearBankAcName, imgbtnClearBankAcNo, imgbtnClearBankAcLoc,
            imgbtnClearBankName, imgbtnClearBankCode, imgbtnBack;
    /**
     * One validator per created view; the email rule is registered inside the update click
     * handler, right before validate() runs.
     */
    private AwesomeValidation Validation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Log.e("driverId~~RideHistoryFragment~~", "");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bank_detail, container, false);
        // requireNonNull throws if the fragment is not attached to an activity at this point.
        prefsEditor = Objects.requireNonNull(getActivity())
                .getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        spUpdateBank = getActivity().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        driverId = spUpdateBank.getString(Utils.SP_DRIVERID, null);
        userAccessToken = spUpdateBank.getString("accessToken", null);
        Log.e("UserId~~SettingsFragment~~", String.valueOf(driverId));
        Validation = new AwesomeValidation(ValidationStyle.BASIC);
        // initView starts the fetch, so driverId and the token must already be read above, and the
        // validator must exist before any click can reach it.
        initView(view);
        // Gives the root view focus and a key listener so the hardware back key reaches this
        // fragment.
        onBackButton(view);

        return view;
    }


    /**
     * Binds the six fields, their clear buttons and the back and update buttons, then starts the
     * fetch last, so every field exists before the response writes into it.
     */
    void initView(View view) {
        imgbtnBack = view.findViewById(R.id.imgbtn_back);
        edtPaymentEmail = view.findViewById(R.id.edt_payment_email);
        edtPaymentBankAcName = view.findViewById(R.id.edt_payment_bank_ac);
        edtPaymentBankAcNo = view.findViewById(R.id.edt_payment_ac_num);
        edtPaymentBankAcLoc = view.findViewById(R.id.edt_payment_bank_location);
        edtPaymentBankName = view.findViewById(R.id.edt_payment_bank_name);
        edtPaymentBankCode = view.findViewById(R.id.edt_payment_code);
        btnUpdateBankdetails = view.findViewById(R.id.btn_updatesettings);

        imgbtnClearPaymentEmail = view.findViewById(R.id.imgbtn_clear_payment_email);
        imgbtnClearBankAcName = view.findViewById(R.id.imgbtn_clear_payment_bank_ac);
        imgbtnClearBankAcNo = view.findViewById(R.id.imgbtn_clear_payment_ac_num);
        imgbtnClearBankAcLoc = view.findViewById(R.id.imgbtn_clear_payment_bank_location);
        imgbtnClearBankName = view.findViewById(R.id.imgbtn_clear_payment_bank_name);
        imgbtnClearBankCode = view.findViewById(R.id.imgbtn_clear_payment_code);

        onClearViews(edtPaymentEmail, imgbtnClearPaymentEmail);
        onClearViews(edtPaymentBankAcName, imgbtnClearBankAcName);
        onClearViews(edtPaymentBankAcNo, imgbtnClearBankAcNo);
        onClearViews(edtPaymentBankAcLoc, imgbtnClearBankAcLoc);
        onClearViews(edtPaymentBankName, imgbtnClearBankName);
        onClearViews(edtPaymentBankCode, imgbtnClearBankCode);

        imgbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonFunction();
            }
        });

        btnUpdateBankdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Registers the email pattern rule for the payment email field with the message
                // shown when it fails.
                Validation.addValidation(getActivity(), R.id.edt_payment_email, Patterns.EMAIL_ADDRESS,
                        R.string.register_error_email);

                // The required fields are checked in a fixed order (holder name, bank name,
                // location, code, account number), and only the first empty one gets an error;
                // nothing is sent until all pass. Example: holder name filled and bank name "  "
                // trims to length 0, so the bank name field shows the error and the chain stops.
                if (Validation.validate()) {
                    if (edtPaymentBankAcName.getText().toString().trim().length() == 0) {
                        edtPaymentBankAcName.setError(getString(R.string.error_required));

                    } else if (edtPaymentBankName.getText().toString().trim().length() == 0) {
                        edtPaymentBankName.setError(getString(R.string.error_required));

                    } else if (edtPaymentBankAcLoc.getText().toString().trim().length() == 0) {
                        edtPaymentBankAcLoc.setError(getString(R.string.error_required));

                    } else if (edtPaymentBankCode.getText().toString().trim().length() == 0) {
                        edtPaymentBankCode.setError(getString(R.string.error_required));

                    } else if (edtPaymentBankAcNo.getText().toString().trim().length() == 0) {
                        edtPaymentBankAcNo.setError(getString(R.string.error_required));

                    } else {
                        callUpdateDetails();
                    }

                } else {
                    // When the email check fails, the root view is made focusable and focused
                    // again and its key listener is set anew.
                    onBackButton(view);
                }
            }
        });
        callViewBankDetails();
    }

    /**
     * Shows the clear button while a field has text or has focus and hides it when the text is
     * empty or focus is lost; whichever event comes last decides.
     */
    private void onClearViews(final CustomEditText editText, final ImageButton imgbtnClearBank) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged sees the old text and onTextChanged the new one. Example:
                // deleting the only character "a" first makes the button visible (old text "a"),
                // then hides it (new text empty).
                if (s.length() == 0) {
                    imgbtnClearBank.setVisibility(View.GONE);
                } else {
                    imgbtnClearBank.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    imgbtnClearBank.setVisibility(View.GONE);
                } else {
                    imgbtnClearBank.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        imgbtnClearBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher above, so the button hides itself.
                editText.setText("");
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e("", "onFocusChange: ~~~~" + hasFocus);
                if (!hasFocus) {
                    imgbtnClearBank.setVisibility(View.GONE);
                } else {
                    imgbtnClearBank.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Posts the driver id and the six trimmed field values under the server's field names,
     * authorised by the Bearer token.
     */
    private void callUpdateDetails() {
        userAccessToken = spUpdateBank.getString("accessToken", null);
        Map<String, String> UpdateDetails = new HashMap<>();
        UpdateDetails.put("id", driverId);

        UpdateDetails.put("bank_email", edtPaymentEmail.getText().toString().trim());
        UpdateDetails.put("account_holder_name", edtPaymentBankAcName.getText().toString().trim());
        UpdateDetails.put("bank_name", edtPaymentBankName.getText().toString().trim());
        UpdateDetails.put("bank_location", edtPaymentBankAcLoc.getText().toString().trim());
        UpdateDetails.put("bank_code", edtPaymentBankCode.getText().toString().trim());
        UpdateDetails.put("bank_account_number", edtPaymentBankAcNo.getText().toString().trim());
        Log.i("callBankUpdateDetails", "~~~~" + UpdateDetails);
        Call<BankUpdateModel> bankUpdateModelCall = APIClient.getClient().create(APIInterface.class)
                .doBankUpdateDetails("Bearer " + userAccessToken, UpdateDetails);
        // The dialog is shown before the call is queued and is hidden first thing in either
        // callback, so on a 401 it is already closed while the refresh runs.
        BaseActivity.showProgressDialog(this.getActivity());
        bankUpdateModelCall.enqueue(new Callback<BankUpdateModel>() {
            @Override
            public void onResponse(@NotNull Call<BankUpdateModel> call, @NotNull Response<BankUpdateModel> response) {
                BaseActivity.hideProgressDialog();
                // Stops after hiding the dialog when the fragment is detached, since getString and
                // getActivity need an attached fragment.
                if (!isAdded()) {
                    return;
                }
                // 200 and 201 both count as success, but the body message must still equal a fixed
                // server text, ignoring case, before the success dialog appears; any other message
                // gives the try-again toast. Codes other than these and 401 only close the dialog.
                if ((response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201)) {
                    if (Objects.requireNonNull(response.body()).getMessage().
                            equalsIgnoreCase("Driver bank details updated  successfully.")) {
                        showUpdateAlertDialog(getActivity(), getString(R.string.editsettings_update_successfully));
                    } else Toast.makeText(getActivity(), R.string.try_again, Toast.LENGTH_SHORT).show();
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    // The "edit" tag makes the refresh rerun callUpdateDetails, which reads the
                    // field texts again at that moment.
                    callRefreshToken("edit");
                }
            }

            @Override
            public void onFailure(@NotNull Call<BankUpdateModel> call, @NotNull Throwable t) {
                BaseActivity.hideProgressDialog();
                Log.e("~~~", "onFailure: ~~~~~~~" + t.toString());
                // Cancels the failed call; the fields keep what the user typed.
                call.cancel();
            }
        });
    }

    /**
     * Fetches the stored bank details, sending the token both in the Bearer header and as the
     * "token" entry of the body map.
     */
    private void callViewBankDetails() {
        userAccessToken = spUpdateBank.getString("accessToken", null);
        Map<String, String> UpdateDetails = new HashMap<>();
        UpdateDetails.put("id", driverId);
        UpdateDetails.put("token", userAccessToken);
        Log.i("callViewBankDetails", "~~~~" + driverId);
        Call<BankModel> bankUpdateModelCall = APIClient.getClient().create(APIInterface.class)
                .doGetBankDetails("Bearer " + userAccessToken, UpdateDetails);
        // Unlike the update path, this dialog is closed inside the branches below rather than at
        // the top of the callback.
        BaseActivity.showProgressDialog(this.getActivity());
        bankUpdateModelCall.enqueue(new Callback<BankModel>() {
            @Override
            public void onResponse(@NotNull Call<BankModel> call, @NotNull Response<BankModel> response) {
                if ((response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201)) {
                    if (Objects.requireNonNull(response.body()).getMessage().
                            equalsIgnoreCase("bank details listed successfully.")) {

                        // Every record in the list is written into the same six fields, so the
                        // last record wins. Example: with two records, the second one's values are
                        // shown. An empty list leaves the fields as they were.
                        List<BankData> items = Objects.requireNonNull(response.body()).getBankData();
                        // The array has the list's size but is never filled, so the log shows only
                        // null entries.
                        String[] itemsArray = new String[items.size()];
                        Log.i("itemsitems", "" + Arrays.toString(itemsArray));
                        for (int i = 0; i < items.size(); i++) {

                            // A null value keeps any text already in the field and only sets its
                            // hint; it does not clear the field.
                            if (Objects.requireNonNull(response.body()).getBankData().get(i).getAccountHolderName() != null) {
                                edtPaymentBankAcName.setText(Objects.requireNonNull(response.body()).getBankData().get(i).getAccountHolderName());
                            } else {
                                edtPaymentBankAcName.setHint(R.string.bankdetails_bank_account_holder_name_hint);
                            }
                            if (Objects.requireNonNull(response.body()).getBankData().get(i).getBankAccountNumber() != null) {
                                edtPaymentBankAcNo.setText(Objects.requireNonNull(response.body()).getBankData().get(i).getBankAccountNumber());
                            } else {
                                edtPaymentBankAcNo.setHint(R.string.bankdetails_account_number_hint);
                            }
                            if (Objects.requireNonNull(response.body()).getBankData().get(i).getBankCode() != null) {
                                edtPaymentBankCode.setText(Objects.requireNonNull(response.body()).getBankData().get(i).getBankCode());
                            } else {
                                edtPaymentBankCode.setHint(R.string.bankdetails_bic_swift_code_hint);
                            }
                            if (Objects.requireNonNull(response.body()).getBankData().get(i).getBankLocation() != null) {
                                edtPaymentBankAcLoc.setText(Objects.requireNonNull(response.body()).getBankData().get(i).getBankLocation());
                            } else {
                                edtPaymentBankAcLoc.setHint(R.string.bankdetails_bank_location_hint);
                            }
                            if (Objects.requireNonNull(response.body()).getBankData().get(i).getBankName() != null) {
                                edtPaymentBankName.setText(Objects.requireNonNull(response.body()).getBankData().get(i).getBankName());
                            } else {
                                edtPaymentBankName.setHint(R.string.bankdetails_bank_name_hint);
                            }
                            if (Objects.requireNonNull(response.body()).getBankData().get(i).getPaymentEmail() != null) {
                                edtPaymentEmail.setText(Objects.requireNonNull(response.body()).getBankData().get(i).getPaymentEmail());
                            } else {
                                edtPaymentEmail.setHint(R.string.bankdetails_payment_email_hint);
                            }

                        }
                    } else
                        Toast.makeText(getActivity(), R.string.try_again, Toast.LENGTH_SHORT).show();
                    // On 401 the dialog stays up while the token refresh runs; any other code closes
                    // it.
                    BaseActivity.hideProgressDialog();
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    // The "view" tag makes a successful refresh run this fetch again, which shows
                    // the dialog again.
                    callRefreshToken("view");
                } else {
                    // A 500 or any other code is no expired token: the fields stay as they are.
                    BaseActivity.hideProgressDialog();
                }
            }

            @Override
            public void onFailure(@NotNull Call<BankModel> call, @NotNull Throwable t) {
                // On a transport failure the dialog is closed and the fields keep their current
                // values.
                BaseActivity.hideProgressDialog();
                call.cancel();
            }
        });
    }


    /**
     * Posts the driver id and the token held when the failed call started, with the content-type
     * constant for both headers. On 200 or 201 it stores the new token and then reruns the tagged
     * call; on 401 it shows the timeout dialog; on other codes it only closes the progress dialog.
     */
    private void callRefreshToken(final String retryCall) {
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("id", driverId);
        jsonParams.put("token", userAccessToken);
        Log.e("Logout~~Refresh~~~", "Refresh~~~" + driverId);
        Call<RefreshTokenModel> refreshTokenModelCall = APIClient.getClient().create(APIInterface.class)
                .doGetRefreshToken(Utils.POST_ACCEPT_CONTENT_TYPE, Utils.POST_ACCEPT_CONTENT_TYPE, jsonParams);
        refreshTokenModelCall.enqueue(new Callback<RefreshTokenModel>() {
            @Override
            public void onResponse(@NotNull Call<RefreshTokenModel> call, @NotNull Response<RefreshTokenModel> response) {
                // The body must hold the token fields; requireNonNull throws on an empty body.
                if ((response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201)) {
                    RefreshTokenModel refreshTokenModel;
                    refreshTokenModel = response.body();
                    String accessToken = Objects.requireNonNull(refreshTokenModel).getAccessToken();
                    String token_type = Objects.requireNonNull(refreshTokenModel).getTokenType();
                    String expires_in = String.valueOf(Objects.requireNonNull(refreshTokenModel).getExpiresIn());
                    savesharedpreference(accessToken, token_type, expires_in);
                    // The new token is kept even when the screen has gone meanwhile; nothing is
                    // run again then.
                    if (!isAdded()) {
                        return;
                    }
                    // The tag is compared ignoring case; a tag other than "view" or "edit" stores
                    // the token and runs nothing.
                    if (retryCall.equalsIgnoreCase("view"))
                        callViewBankDetails();
                    else if (retryCall.equalsIgnoreCase("edit"))
                        callUpdateDetails();
                } else if (response.code() == Utils.RESPONSECODE_401 && isAdded()) {
                    showTimeOut();
                } else {
                    BaseActivity.hideProgressDialog();
                }
            }

            @Override
            public void onFailure(@NotNull Call<RefreshTokenModel> call, @NotNull Throwable t) {
                BaseActivity.hideProgressDialog();
                call.cancel();
            }
        });
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * the getString in the rerun call already sees the new token.
     */
    private void savesharedpreference(String accessToken, String token_type, String expires_in) {
        prefsEditor.putString("accessToken", accessToken);
        prefsEditor.putString("tokenType", token_type);
        prefsEditor.putString("tokenExpTime", expires_in);
        prefsEditor.apply();
    }

    /**
     * Builds a non-cancelable dialog whose message and OK button use the typeface loaded from the
     * asset named by App_Font, so OK is the only way out.
     */
    public void showTimeOut() {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getActivity(),
                R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setCancelable(false);
        final Typeface titilliumBold = Typeface.createFromAsset(getActivity().getAssets(),
                this.getString(R.string.App_Font));
        BaseActivity.CustomTFSpan tfSpan = new BaseActivity.CustomTFSpan(titilliumBold);
        SpannableString title = new SpannableString(this.getString(R.string.timeout_title));
        title.setSpan(tfSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString message = new SpannableString(this.getString(R.string.your_session_time_out_content));
        message.setSpan(tfSpan, 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString btnOk = new SpannableString(this.getString(R.string.ok));
        btnOk.setSpan(tfSpan, 0, btnOk.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        alertDialogBuilder
                .setMessage(message)
                .setPositiveButton(btnOk, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // OK wipes the stored session and sends the user to HomeActivity.
                        clearSPmodePrivate();
                    }
                });
        alertDialogBuilder.show();
    }

    /**
     * editor.clear() removes every key in the preferences file, including the driver id and token,
     * before HomeActivity starts and the host activity finishes.
     */
    private void clearSPmodePrivate() {
        SharedPreferences.Editor editor = Objects.requireNonNull(getActivity())
                .getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Shows a non-cancelable message with a styled OK button that just dismisses it; the fields
     * keep their updated values.
     */
    private void showUpdateAlertDialog(Activity activity, String msg) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(activity,
                R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setCancelable(false);
        final Typeface titilliumBold = Typeface.createFromAsset(activity.getAssets(), this.getString(R.string.App_Font));
        BaseActivity.CustomTFSpan tfSpan = new BaseActivity.CustomTFSpan(titilliumBold);
        SpannableString message = new SpannableString(msg);
        message.setSpan(tfSpan, 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString btnOk = new SpannableString(this.getString(R.string.ok));
        btnOk.setSpan(tfSpan, 0, btnOk.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        alertDialogBuilder.setMessage(message).setPositiveButton(btnOk, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The listener returns true for every key, so the root view consumes all key events that reach
     * it, and acts only on ACTION_UP of back, so one press removes the fragment once.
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
     * Hides the keyboard before removing the fragment, while the activity still has the focused
     * field to take the window token from.
     */
    public void backButtonFunction() {
        hideKeyBoard();
        removeFragment("BankDetailFragment");
    }

    /**
     * Clears Utils.CURRENT_TAG and removes the fragment found under the given tag, so this
     * fragment must have been added with the tag "BankDetailFragment".
     */
    public void removeFragment(String TAGNAME) {
        Utils.CURRENT_TAG = null;
        FragmentManager manager = getActivity().getSupportFragmentManager();
        Fragment frag = manager.findFragmentByTag(TAGNAME);
        manager.beginTransaction().remove(frag).commit();
    }

    /**
     * Uses the window token of the activity's focused view; when no view has focus, nothing is
     * done.
     */
    public void hideKeyBoard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


}
