/*
 * Runs the driver password reset as a chain of Retrofit calls and dialogs that all share this
 * fragment's fields. In the email path, a valid address is posted to the forgot-password endpoint,
 * a code dialog opens, and a confirmed code stores the account id in userId and swaps llMobilelyt
 * for llResetPasswordLyt. In the phone path, the server checks the number, Firebase sends an SMS
 * code, and a successful sign-in with that code leads to the same reset layout. The reset button
 * posts the new password together with userId, and OK on the success alert replaces this screen
 * with LoginFragment. Each request shows BaseActivity's progress dialog before it is enqueued and
 * hides it in its callbacks.
 */
package com.elviVel.provider.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.androidadvance.topsnackbar.TSnackbar;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.elviVel.provider.Activities.BaseActivity;
import com.elviVel.provider.CustomViews.CustomButton;
import com.elviVel.provider.CustomViews.CustomEditText;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.CountryCode.CountryCodeDialog;
import com.elviVel.provider.Helpers.CountryCode.CountryCodePicker;
import com.elviVel.provider.Helpers.Logger;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utility;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.ForgetPassModel;
import com.elviVel.provider.Models.ResetPasswordModel;
import com.elviVel.provider.Models.VerifyMobileModel;
import com.elviVel.provider.Models.VerifyOtpModel;
import com.elviVel.provider.R;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordFragment extends Fragment {
    private static final String TAG = "ForgotPasswordFragment";
    /**
     * View references are null until onCreateView binds them, so every listener and callback below
     * depends on onCreateView having run first.
     */
    ImageButton imgbtnBack;
    ImageButton imgbtnClearEmail;
    ImageButton imgbtnClearPassword;
    ImageButton imgbtnClearCnfPassword;
    RelativeLayout rlEmailVerification;
    LinearLayout llMobilelyt;
    LinearLayout llResetPasswordLyt;
    CustomButton btnResetForgot;
    CustomButton btnConfirmForgot;
    View view;
    /**
     * Points at whichever code dialog showVerifyOTPDialog or showVerifyOTPDialog1 built most
     * recently. callConfirmOtpDetail and verifyOTP dismiss the dialog through this field, so
     * building a new dialog replaces the reference to the old one.
     */
    Dialog dialogBuilder;
    /**
     * Server id of the account being reset. It is filled from the verify-mobile or verify-otp
     * response and sent as "id" by callResetPasswordUpdate, and it stays null until one of those
     * responses succeeds.
     */
    String userId;
    /**
     * Created once in onCreateView. The reset button registers its password rules on this instance
     * when it is clicked.
     */
    private AwesomeValidation Validation;
    private boolean boolSignupBtnClick = false;
    private FirebaseAuth auth;
    /**
     * Rebuilt by callbackVerification before every verifyPhoneNumber call, so each send gets
     * callbacks that capture the current country code and number.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    /**
     * Set in onCodeSent and combined with the typed code in PhoneAuthProvider.getCredential. It
     * stays empty until Firebase reports the first code as sent.
     */
    String verificationID = "";
    /**
     * Set to true by the resend link so that onCodeSent only refreshes verificationID instead of
     * opening a second dialog. It goes back to false after a successful sign-in.
     */
    boolean resend = false;
    Utility utility;
    CountryCodePicker ccp;
    CustomEditText edtCountryCode;
    CustomEditText edtMobile;
    CustomEditText edtEmail;
    CustomEditText edtResetpwd;
    CustomEditText edtCnfResetpwd;
    /**
     * strMobile and strCountyCode are filled by validateUsing_libphonenumber from the mobile and
     * country code fields.
     */
    String strMobile;
    String strCountyCode;
    SharedPreferences OTP_shared_status;
    String OTP_STATUS;
    String WEB_OTP;
    Dialog OTPDialog;
    /**
     * Trimmed email captured when confirm is clicked. It is passed on to the code dialog and the
     * verify call.
     */
    String edtemail;
    String UserId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the layout, obtains FirebaseAuth, binds every view, then wires the clear buttons,
     * the click handlers and the hardware back key. The listener setup must come after the
     * findViewById calls because the handlers dereference those fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_forgot_password, container, false);

        // Used only by verifyOTP to sign in with the SMS credential.
        auth = FirebaseAuth.getInstance();
        utility = new Utility();

        //find by ids
        imgbtnBack = view.findViewById(R.id.imgbtn_back);
        btnConfirmForgot = view.findViewById(R.id.btn_confirmforgot);
        btnResetForgot = view.findViewById(R.id.btn_resetforgot);
        ccp = view.findViewById(R.id.ccp);
        edtCountryCode = view.findViewById(R.id.edt_country_code);
        edtMobile = view.findViewById(R.id.edt_mobile);
        edtEmail = view.findViewById(R.id.edt_email);
        edtResetpwd = view.findViewById(R.id.edt_resetpwd);
        edtCnfResetpwd = view.findViewById(R.id.edt_confirepwd);
        llMobilelyt = view.findViewById(R.id.ll_mobile_lyt);
        llResetPasswordLyt = view.findViewById(R.id.ll_reset_password);
        rlEmailVerification = view.findViewById(R.id.rl_email_verification);
        imgbtnClearEmail = view.findViewById(R.id.imgbtn_clear_email);
        imgbtnClearPassword = view.findViewById(R.id.imgbtn_clear_pwd);
        imgbtnClearCnfPassword = view.findViewById(R.id.imgbtn_clear_cnf_pwd);


        // BASIC style reports rule failures as errors on the edit texts themselves.
        Validation = new AwesomeValidation(ValidationStyle.BASIC);
        // Gives the email field and both password fields a clear button whose visibility follows
        // the field's text and focus.
        onClearViews(edtEmail, imgbtnClearEmail);
        onClearViews(edtResetpwd, imgbtnClearPassword);
        onClearViews(edtCnfResetpwd, imgbtnClearCnfPassword);
        OnClick();
        // Registers the back-key handler on the root view; see onBackButton.
        onBackButton(view);
        return view;
    }

    /**
     * Keeps imgBtnClear in step with editText. beforeTextChanged looks at the old text and
     * onTextChanged at the new text, so typing the first character hides the button (old length 0)
     * and then shows it (new length 1). Deleting the last character ends with the button hidden.
     * The focus listener then overrides both: losing focus hides the button, and gaining focus
     * shows it even when the field is empty.
     */
    private void onClearViews(final CustomEditText editText, final ImageButton imgBtnClear) {
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                if (s.length() == 0) {
                    imgBtnClear.setVisibility(View.GONE);
                } else {
                    imgBtnClear.setVisibility(View.VISIBLE);
                }
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.length() == 0) {
                    imgBtnClear.setVisibility(View.GONE);
                } else {
                    imgBtnClear.setVisibility(View.VISIBLE);
                }

            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Setting the text to "" fires the watcher above with length 0, which hides the button
        // again.
        imgBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        // A view holds one focus listener, so this replaces any focus listener set on the field
        // earlier.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e(TAG, "onFocusChange: ~~~~" + hasFocus);
                if (!hasFocus) {
                    imgBtnClear.setVisibility(View.GONE);
                } else {
                    imgBtnClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void OnClick() {
        // Copies the picked country code, with its plus sign, into edtCountryCode. That field is
        // what validateCountryCode, validateUsing_libphonenumber and the phone path read.
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                edtCountryCode.setText(ccp.getSelectedCountryCodeWithPlus());
            }
        });
        // Tapping the code field opens the picker dialog, and the choice comes back through the
        // listener above.
        edtCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountryCodeDialog.openCountryCodeDialog(ccp);
            }
        });
        imgbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                backButtonFunction();
            }
        });
        // Checks the email format first. Only a matching address triggers the forgot-password
        // request, and an invalid one only puts an error on the field.
        btnConfirmForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                edtemail = edtEmail.getText().toString().trim();
                edtMobile.getText().toString().trim();
                edtCountryCode.getText().toString().trim();
                if (!isEmailValid(edtEmail.getText().toString())) {
                    edtEmail.setError(getString(R.string.register_error_email));
                } else {
                    callForgotPasswordDetail(edtemail);
                }
            }
        });
        // Both password fields must pass the pattern: at least one lowercase letter, at least one
        // digit, and eight or more characters. For example, "abcd1234" passes, while "abcdefgh"
        // fails because it has no digit. If validation passes, the two values must also be equal
        // before anything is sent.
        btnResetForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = edtResetpwd.getText().toString().trim();
                String confirmPassword = edtCnfResetpwd.getText().toString().trim();
                    Validation.addValidation(edtResetpwd,"(?=.*[a-z])(?=.*[0-9]).{8,}", getResources().getString(R.string.log_in_error_password));
                    Validation.addValidation(edtCnfResetpwd,"(?=.*[a-z])(?=.*[0-9]).{8,}", getResources().getString(R.string.log_in_error_password));
                if (Validation.validate()) {
                    // The comparison uses the trimmed strings, so "abcd1234 " and "abcd1234" count
                    // as equal, and the trimmed value is the one posted.
                    if (password.equals(confirmPassword)) {
                        callResetPasswordUpdate(confirmPassword);
                    } else {
                        showSnackbar(getString(R.string.forgoet_password_reset_missmatch), "warning");
                    }
                } else {
                    // Any rule failure on either field ends here with the generic required
                    // message, while the field errors come from AwesomeValidation.
                    showSnackbar(getString(R.string.error_required), "warning");
                }
            }
        });
    }

    /**
     * Posts id, password and mode to the reset endpoint. Success means status 200 or 201 and a
     * body message equal to the expected text, ignoring case. Any other message shows the
     * try-again snackbar, any other status code only hides the progress dialog, and a network
     * failure shows the try-again snackbar.
     */
    private void callResetPasswordUpdate(final String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", userId);
        map.put("password", password);
        // Every request in this fragment sends mode "driver" together with its own fields.
        map.put("mode", "driver");
        Log.i("callResetPasswordUpdate~~", "~~~~" + userId);
        BaseActivity.showProgressDialog(getActivity());
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<ResetPasswordModel> call = apiService.doUpdateResetPassword(map);
        call.enqueue(new Callback<ResetPasswordModel>() {
            @Override
            public void onResponse(Call<ResetPasswordModel> call, Response<ResetPasswordModel> response) {
                BaseActivity.hideProgressDialog();
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    if (response.body().getMessage().equalsIgnoreCase("Driver password updated successfuly.")) {
                        // The alert cannot be cancelled, so its OK button is the only way on, and
                        // it leads to LoginFragment.
                        showProfileUpdateAlertDialog(getActivity(), getString(R.string.editsettings_update_successfully));
                    } else {
                        showSnackbar(getString(R.string.try_again), "warning");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResetPasswordModel> call, Throwable t) {
                call.cancel();
                BaseActivity.hideProgressDialog();
                showSnackbar(getString(R.string.try_again), "warning");
            }
        });
    }

    /**
     * Asks the server whether a driver exists with this number. Only the bare mobile number is
     * sent, while the country code is joined to it later for the Firebase SMS request. Any answer
     * other than the expected message keeps the entry layout showing with a warning.
     */
    private void callMobileNumberVerification(final String strcc, final String strmobile) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone_number", strmobile);
        map.put("mode", "driver");
        Log.i("callForgotPasswordDetail~~", "~~~~" + map);
        BaseActivity.showProgressDialog(getActivity());
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<VerifyMobileModel> call = apiService.doUpdateverifyMobile(map);
        call.enqueue(new Callback<VerifyMobileModel>() {
            @Override
            public void onResponse(Call<VerifyMobileModel> call, Response<VerifyMobileModel> response) {
                BaseActivity.hideProgressDialog();
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    if (response.body().getMessage().equalsIgnoreCase("Driver available with the given phone number.")) {
                        // The id comes from the top level of this response. The email path reads
                        // it from a nested result object instead.
                        userId = String.valueOf(response.body().getId());
                        // Shows the progress dialog again to cover the wait until Firebase reports
                        // the code as sent. At that point showVerifyOTPDialog hides it before
                        // showing itself.
                        BaseActivity.showProgressDialog(getActivity());
                        sentVerificationCode(strcc, strmobile);
                    } else {
                        llMobilelyt.setVisibility(View.VISIBLE);
                        llResetPasswordLyt.setVisibility(View.GONE);
                        showSnackbar(getString(R.string.forgot_password_enter_register_mobile), "warning");
                    }
                } else {
                    llMobilelyt.setVisibility(View.VISIBLE);
                    llResetPasswordLyt.setVisibility(View.GONE);
                    showSnackbar(getString(R.string.forgot_password_Internet), "warning");
                }
            }

            @Override
            public void onFailure(Call<VerifyMobileModel> call, Throwable t) {
                call.cancel();
                BaseActivity.hideProgressDialog();
                showSnackbar(getString(R.string.forgot_password_Internet), "warning");
            }
        });
    }

    /*forgot password api call for check valid email*/
    private void callForgotPasswordDetail(String edtemail) {
        // Starts the email path. If the message says the mail was sent, the code dialog opens for
        // this address. "Invalid mail id" or status 401 shows the email error, and other messages
        // or status codes produce no visible feedback beyond hiding the progress dialog.
        HashMap<String, String> map = new HashMap<>();
        map.put("email", edtemail);
        map.put("mode", "driver");
        Log.i(TAG, "forgetpass~~~~" + map);
        BaseActivity.showProgressDialog(getActivity());
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<ForgetPassModel> call = apiService.doForgotPassword(map);
        call.enqueue(new Callback<ForgetPassModel>() {
            @Override
            public void onResponse(Call<ForgetPassModel> call, Response<ForgetPassModel> response) {
                BaseActivity.hideProgressDialog();
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    if (response.body().getMessage().equalsIgnoreCase("Mail sent successfully")) {
                        // Opens the code dialog that shows the address and sends the typed code to
                        // callConfirmOtpDetail.
                        showVerifyOTPDialog1(edtemail);
                    } else if (response.body().getMessage().equalsIgnoreCase("Invalid mail id")) {
                        showSnackbar(getString(R.string.log_in_error_email), "warning");
                    }
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    showSnackbar(getString(R.string.log_in_error_email), "warning");
                }
            }

            @Override
            public void onFailure(Call<ForgetPassModel> call, Throwable t) {
                call.cancel();
                BaseActivity.hideProgressDialog();
                showSnackbar(getString(R.string.try_again), "warning");
            }
        });
    }

    /**
     * Asks the server to send the email code again through the same endpoint as
     * callForgotPasswordDetail. On success it only shows the server's message in a snackbar and
     * leaves the open code dialog as it is. A network failure is reported with a Toast here, not a
     * snackbar.
     */
    private void callResendEmailDetail(String edtemail) {
        HashMap<String, String> map = new HashMap<>();
        map.put("email", edtemail);
        map.put("mode", "driver");
        Log.i(TAG, "forgetpass~~~~" + map);
        BaseActivity.showProgressDialog(getActivity());
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<ForgetPassModel> call = apiService.doForgotPassword(map);
        call.enqueue(new Callback<ForgetPassModel>() {
            @Override
            public void onResponse(Call<ForgetPassModel> call, Response<ForgetPassModel> response) {
                BaseActivity.hideProgressDialog();
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    if (response.body().getMessage().equalsIgnoreCase("Mail sent successfully")) {
                        showSnackbar(response.body().getMessage(), "warning");
                    } else if (response.body().getMessage().equalsIgnoreCase("Invalid Mail id")) {
                        showSnackbar(getString(R.string.log_in_error_email), "warning");
                    }
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    showSnackbar(getString(R.string.log_in_error_email), "warning");
                }
            }

            @Override
            public void onFailure(Call<ForgetPassModel> call, Throwable t) {
                call.cancel();
                BaseActivity.hideProgressDialog();
                Toast.makeText(getActivity(), R.string.try_again, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*check with valid email and otp verification*/
    private void callConfirmOtpDetail(String edtemail, String otp) {
        // Sends the email and typed code for verification. On the expected success message it
        // stores the id from the nested result, dismisses the code dialog and shows the reset
        // layout. On "Invalid OTP Code" or status 401 it shows a Toast and does not dismiss the
        // dialog, so the user can type the code again.
        HashMap<String, String> map = new HashMap<>();
        map.put("email", edtemail);
        map.put("mode", "driver");
        map.put("otp", otp);

        Log.i("callForgotPasswordDetail~~", "~~~~" + edtemail);
        BaseActivity.showProgressDialog(getActivity());
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<VerifyOtpModel> call = apiService.doVerifyOtp(map);
        call.enqueue(new Callback<VerifyOtpModel>() {
            @Override
            public void onResponse(Call<VerifyOtpModel> call, Response<VerifyOtpModel> response) {
                BaseActivity.hideProgressDialog();
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    if (response.body().getMessage().equalsIgnoreCase("Code verified successfuly")) {
                        userId = String.valueOf(response.body().getResult().getId());
                        System.out.println("inside successfully" +userId);
                        // Dismisses through the shared field, which at this point refers to the
                        // dialog opened by showVerifyOTPDialog1.
                        dialogBuilder.dismiss();
                        llMobilelyt.setVisibility(View.GONE);
                        llResetPasswordLyt.setVisibility(View.VISIBLE);
                    } else if (response.body().getMessage().equalsIgnoreCase("Invalid OTP Code")) {
                        Toast.makeText(getActivity(),response.body().getMessage(),Toast.LENGTH_SHORT).show();
                        llMobilelyt.setVisibility(View.VISIBLE);
                        llResetPasswordLyt.setVisibility(View.GONE);
                    }
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    Toast.makeText(getActivity(),"Invalid OTP Code",Toast.LENGTH_SHORT).show();
                    llMobilelyt.setVisibility(View.VISIBLE);
                    llResetPasswordLyt.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(Call<VerifyOtpModel> call, Throwable t) {
                call.cancel();
                BaseActivity.hideProgressDialog();
                Toast.makeText(getActivity(), R.string.try_again, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*Password update alert dialog*/
    private void showProfileUpdateAlertDialog(final Activity activity, String text) {
        // Builds a non-cancellable alert whose message and OK button both use the app font.
        // Objects.requireNonNull(getActivity()) inside the OK handler throws if the fragment is no
        // longer attached when OK is tapped.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        // The font file name is read from a string resource and loaded from assets each time the
        // alert is built.
        Typeface tfhuge = Typeface.createFromAsset(activity.getAssets(), this.getString(R.string.App_Font));
        BaseActivity.CustomTFSpan tfSpan = new BaseActivity.CustomTFSpan(tfhuge);
        final SpannableString spanString = new SpannableString(text);
        // The same span object is applied over the full length of both the message and the button
        // label.
        spanString.setSpan(tfSpan, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final SpannableString spanString1 = new SpannableString(this.getString(R.string.ok));
        spanString1.setSpan(tfSpan, 0, spanString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(spanString)
                .setPositiveButton(spanString1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Utils.switchContent(R.id.frame_launch_container,
                                "LoginFragment", Objects.requireNonNull(getActivity()),
                                null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
                    }
                }).show();
    }

    /*validate edittext*/
    private boolean validateUsing_libphonenumber() {
        // Returns false when the mobile field has zero or one character, or when it starts with
        // '0'. Otherwise it runs validatePhone and validateCountryCode and, if both succeed,
        // checks the number with libphonenumber for the region of the typed country code. For
        // example, "+44" is parsed to 44, which maps to region "GB", and the number is then parsed
        // and validated as a GB number.
        if (edtMobile.getText().toString().length() <= 1) {
            return false;
        } else {
            // Compares the first character with "0", so a number such as "0770..." is rejected
            // with the valid-number error.
            if (edtMobile.getText().toString().substring(0, 1).matches("0")) {
                edtMobile.setError(getString(R.string.register_error_enter_validnum));
                return false;
            }
            strCountyCode = edtCountryCode.getText().toString();
            strMobile = edtMobile.getText().toString();
            if (validatePhone() && validateCountryCode()) {
                System.out.println("CountryCode==>" + strCountyCode);
                // Below Lollipop the plus sign is removed from the code before Integer.parseInt
                // reads it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    strCountyCode = strCountyCode.replace("+", "");
                }
                System.out.println("SDK_VERSION==>" + Build.VERSION.SDK_INT);
                System.out.println("SDK_VERSION_RELEASE" + Build.VERSION.RELEASE);
                System.out.println("CountryCode1==>" + strCountyCode);
                String isoCode;
                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                // validateCountryCode has already rejected an empty field and the "CC"
                // placeholder, so this parse sees whatever the picker wrote into the field.
                isoCode = phoneUtil.getRegionCodeForCountryCode(Integer.parseInt(strCountyCode));
                try {
                    Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(strMobile, isoCode);
                    if (phoneUtil.isValidNumber(phoneNumber)) {
                        phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                        return true;
                    } else {
                        edtMobile.setError(getString(R.string.register_error_enter_a_valid_mobile_number));
                        return false;
                    }

                } catch (NumberParseException e) {
                    System.err.println(e);
                    return true;
                }
            } else {
                return true;
            }
        }
    }

    /**
     * Treats an empty field and the literal "CC" as no country chosen, setting the same error for
     * both. Any other value clears the field's error and passes.
     */
    private boolean validateCountryCode() {
        if (edtCountryCode.getText().toString().trim().isEmpty()) {
            edtCountryCode.setError(getString(R.string.register_error_enter_country_code));
            return false;
        } else if (edtCountryCode.getText().toString().equals("CC")) {
            edtCountryCode.setError(getString(R.string.register_error_enter_country_code));
            return false;
        } else {
            edtCountryCode.setError(null);
        }
        return true;
    }

    /**
     * An empty mobile field gets an error. An empty country code returns false with no error on
     * this field, leaving that message to validateCountryCode. A leading '0' is rejected. When the
     * number passes, the field is limited to 15 characters and its error is cleared.
     */
    private boolean validatePhone() {
        if (edtMobile.getText().toString().trim().isEmpty()) {
            edtMobile.setError(getString(R.string.register_error_enter_mobile_number));
            return false;
        } else if (edtCountryCode.getText().toString().trim().isEmpty()) {
            return false;
        } else {
            if (!edtMobile.getText().toString().trim().isEmpty()) {
                if (edtMobile.getText().toString().substring(0, 1).matches("0")) {
                    edtMobile.setError(getString(R.string.register_error_enter_validnum));
                    return false;
                }
                // setFilters replaces the field's whole filter array, so any filters set earlier
                // are dropped in favour of this single length limit.
                edtMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                edtMobile.setError(null);
            }
        }
        return true;
    }

    /*********
     * Call the sentVerificationCode function for Phone Number Verification
     **********/
    private void sentVerificationCode(String countryCode, String mobile) {
        // Joins code and number into one string, for example "+44" and "7700900123" give
        // "+447700900123", then asks Firebase to send an SMS with a 60-second timeout tied to the
        // activity.
        Log.e("sentVerificationCode~~", countryCode + mobile);
        String code = countryCode + mobile;
        Logger.printDebug("codeeee___" + code);
        // Must run before verifyPhoneNumber, because that call is handed the mCallbacks instance
        // that exists at that moment.
        callbackVerification(countryCode, mobile);
        PhoneAuthProvider.getInstance()
                .verifyPhoneNumber(code, 60, TimeUnit.SECONDS, Objects.requireNonNull(getActivity()), mCallbacks);
    }

    /**
     * Builds the Firebase callbacks and captures the code and number so that onCodeSent can show
     * them in the dialog.
     */
    private void callbackVerification(final String strCCode, final String phone) {
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                Logger.printDebug("Verification_complete");
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                Logger.printDebug(e.getMessage());
                System.out.println("enter the exeption otp verfication"+e.getMessage());

                // Chooses the toast text by exception type: malformed request, too many requests,
                // or anything else.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {

                    Utility.showToastMessage(getContext(), "failed Sending OTP_InvalidRequest");
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    Utility.showToastMessage(getContext(), "failed Sending OTP_ManyRequest");
                } else
                    Utility.showToastMessage(getContext(), "verification message Sending failed..");
                boolSignupBtnClick = false;
            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                Logger.printDebug("code send");
                Logger.printDebug(verificationId);
                verificationID = verificationId;
                if (!resend) {
                    showVerifyOTPDialog(strCCode, phone);
                }
            }
        };

    }

    /**********
     * OTP verification dialog, shown once the SMS code has been sent
     **********/
    private void showVerifyOTPDialog(String strCCode, String phone) {
        // Builds the full-screen SMS code dialog. A 30-second countdown keeps the resend link
        // disabled. For example, with 29500 ms left, minutes is 29500/60000 = 0, shown as "00",
        // and seconds is (29500 % 60000)/1000 = 29, so the link reads "00:29".
        dialogBuilder = new Dialog(getActivity(), R.style.AppTheme);
        dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogBuilder.setContentView(R.layout.layout_account_verification);
        dialogBuilder.setCancelable(true);
        dialogBuilder.getWindow().setWindowAnimations(R.style.DialogAnimationLR);
        final CustomEditText etOTP = dialogBuilder.findViewById(R.id.edt_otp);
        final CustomTextView btnConfirm = dialogBuilder.findViewById(R.id.btn_confirmsignupotp);
        final ImageView imgBtnBack = dialogBuilder.findViewById(R.id.imgbtn_back);
        final TextView txtResend = dialogBuilder.findViewById(R.id.txt_resendotp);
        final TextView txtMobile = dialogBuilder.findViewById(R.id.txt_mobilenum);
        txtMobile.setText(strCCode + phone);
        new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String minutes = String.format("%02d", millisUntilFinished / 60000);
                int seconds = (int) ((millisUntilFinished % 60000) / 1000);
                txtResend.setText(minutes + ":" + String.format("%02d", seconds));
                txtResend.setEnabled(false);
            }

            @Override
            public void onFinish() {
                txtResend.setText("RESEND CODE");
                txtResend.setEnabled(true);
            }
        }.start();
        // This overrides the earlier setCancelable(true), so only the back image or the confirm
        // button closes the dialog.
        dialogBuilder.setCancelable(false);
        imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });
        // Sets resend before sending so that onCodeSent does not open a second dialog, and
        // restarts the same 30-second lock on the link.
        txtResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resend = true;
                new CountDownTimer(30 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String minutes = String.format("%02d", millisUntilFinished / 60000);
                        int seconds = (int) ((millisUntilFinished % 60000) / 1000);
                        txtResend.setText(minutes + ":" + String.format("%02d", seconds));
                        txtResend.setEnabled(false);
                    }

                    @Override
                    public void onFinish() {
                        txtResend.setText("RESEND CODE");
                        txtResend.setEnabled(true);
                    }
                }.start();
                sentVerificationCode(strCCode, phone);
            }
        });
        // An empty code only shows a Toast. Otherwise the dialog is closed and the progress dialog
        // shown before the sign-in in verifyOTP, which hides the progress dialog when the sign-in
        // succeeds.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("verificationID--" + verificationID);
                if (etOTP.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please Enter Verification Code", Toast.LENGTH_SHORT).show();
                } else {
                    dialogBuilder.dismiss();
                    BaseActivity.showProgressDialog(getActivity());
                    // Combines the latest verificationID from onCodeSent with the trimmed code the
                    // user typed.
                    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationID, etOTP.getText().toString().trim());
                    System.out.println("credential--" + credential);
                    verifyOTP(credential);
                }
            }
        });
        // Removes the progress dialog that callMobileNumberVerification left showing while the
        // code was being sent.
        BaseActivity.hideProgressDialog();
        dialogBuilder.show();
    }

    /**
     * Email version of the code dialog: it shows the address, has no countdown, and its resend
     * link calls callResendEmailDetail on every tap. Confirm does not close the dialog itself,
     * because callConfirmOtpDetail dismisses it only when the server accepts the code.
     */
    private void showVerifyOTPDialog1(String edtemail) {
        dialogBuilder = new Dialog(getActivity(), R.style.AppTheme);
        dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogBuilder.setContentView(R.layout.layout_account_verification1);
        dialogBuilder.setCancelable(true);
        dialogBuilder.getWindow().setWindowAnimations(R.style.DialogAnimationLR);
        final CustomEditText etOTP = dialogBuilder.findViewById(R.id.edt_otp);
        final CustomTextView btnConfirm = dialogBuilder.findViewById(R.id.btn_confirmsignupotp);
        final ImageView imgBtnBack = dialogBuilder.findViewById(R.id.imgbtn_back);
        final TextView txtResend = dialogBuilder.findViewById(R.id.txt_resendotp);
        final TextView txtMobile = dialogBuilder.findViewById(R.id.txt_mobilenum);
        final ImageButton imgBtnClearOtp = dialogBuilder.findViewById(R.id.imgbtn_clear_otp);
        txtMobile.setText(edtemail);
        // Gives the code field the same clear button and visibility rules as the main form fields.
        onClearViews(etOTP, imgBtnClearOtp);
        dialogBuilder.setCancelable(false);
        imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });
        txtResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callResendEmailDetail(edtemail);
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etOTP.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please Enter Verification Code", Toast.LENGTH_SHORT).show();
                } else {
                        callConfirmOtpDetail(edtemail, etOTP.getText().toString());
                }
            }
        });
        BaseActivity.hideProgressDialog();
        dialogBuilder.show();
    }

    /**
     * Signs in to Firebase with the SMS credential. The listener is tied to the activity, so it is
     * dropped if that activity stops first. Success clears resend, hides the progress dialog and
     * shows the reset layout. Failure shows the entry layout again and shows a Toast only for
     * invalid-credential errors.
     */
    private void verifyOTP(PhoneAuthCredential credential) {
        System.out.println("credential----" + credential);
        auth.signInWithCredential(credential).addOnCompleteListener(Objects.requireNonNull(getActivity()), new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    Logger.printDebug("signInWithCredential:success");
                    resend = false;
                    BaseActivity.hideProgressDialog();
                    llMobilelyt.setVisibility(View.GONE);
                    llResetPasswordLyt.setVisibility(View.VISIBLE);
                } else {
                    dialogBuilder.dismiss();
                    llMobilelyt.setVisibility(View.VISIBLE);
                    llResetPasswordLyt.setVisibility(View.GONE);
                    Logger.printDebug(Objects.requireNonNull(task.getException()).toString());
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                        Logger.printDebug("Invalid");
                        System.out.println("yayini"+task.getException().getMessage());
                        Utility.showToastMessage(getActivity(), task.getException().getMessage());
                    }
                }
            }
        });
    }

    /*Error message*/
    private void showSnackbar(String msg, String errortype) {
        // Shows a long top snackbar over the activity's content view, stretched to full width. The
        // type "warning" gives a red background and any other type a gray one. The text is white,
        // bold, in the app font, with a 30-pixel top margin.
        TSnackbar snackbar = TSnackbar.make(getActivity().findViewById(android.R.id.content), msg, TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        if (errortype.equalsIgnoreCase("warning")) {
            snackbarView.setBackgroundColor(Color.RED);
        } else {
            snackbarView.setBackgroundColor(Color.GRAY);
        }
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        Typeface tfWedgeRegular = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.App_Font));
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(tfWedgeRegular, Typeface.BOLD);
        // The text view's layout params are built by copying a wrap-content
        // RelativeLayout.LayoutParams into LinearLayout.LayoutParams, and only the top margin is
        // set.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        params.setMargins(0, 30, 0, 0);
        textView.setLayoutParams(params);
        snackbar.show();
    }

    /**
     * Makes the root view focusable and focuses it so that it receives hardware key events. Back
     * on key release goes to LoginFragment. The listener returns true for every key and action, so
     * all key events reaching this view are consumed, including the key-down half of back.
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
     * Replaces this screen with LoginFragment using the slide-out-right animation. Unlike the OK
     * button in the success alert, it passes getActivity() without a null check.
     */
    public void backButtonFunction() {
        Utils.switchContent(R.id.frame_launch_container,
                "LoginFragment", getActivity(),
                null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT_RIGHT);
    }

    /**
     * Uses the window token of the activity's currently focused view. If no view has focus,
     * nothing is hidden.
     */
    public void hideKeyBoard() {
        // Hide the keyboard only if a view has focus
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isEmailValid(String email) {
        String expression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
}
