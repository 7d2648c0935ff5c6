/*
 * Runs the provider sign-up screen: it reads the form, checks it locally, asks the server whether
 * the email or phone number is already taken, and posts the registration when neither is. A
 * successful registration stores the returned driver id in shared preferences, writes a provider
 * record to the Firebase Realtime Database and shows a dialog that moves on to
 * ManageServiceFragment. The confirm button is disabled on each press and re-enabled wherever an
 * attempt ends without registering, so only one request chain runs at a time. A Firebase
 * phone-verification path (send a code, type it in a dialog, sign in, then register) shares the
 * verificationID, resend, strCountyCode, strMobile and strEmail fields with the form path.
 */
package com.elviVel.provider.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.os.ConfigurationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.elviVel.provider.Activities.BaseActivity;
import com.elviVel.provider.Activities.MainActivity;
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
import com.elviVel.provider.Models.EmailMobileCheckingModel;
import com.elviVel.provider.Models.RegisterModel;
import com.elviVel.provider.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All screen state lives in fields, because the Retrofit and Firebase callbacks run later and read
 * what validation stored, for example strCountyCode, strMobile and strEmail in verifyOTP.
 */
public class RegisterFragment extends Fragment {
    Utility utility;
    View view;
    public String TAG = "RegisterFragment";
    CustomEditText edtFirstName, edtLastName, edtEmail, edtCountryCode, edtMobile, edtPassword, edtReferralcode;
    ImageButton imgbtnBack, imgbtnClearFirstName, imgbtnClearLastName, imgbtnClearEmail, imgbtnClearMobile, imgbtnClearPassword, imgbtnClearReflCode;
    CountryCodePicker ccp;
    CustomButton btnConfirmSignup;
    CustomTextView txtAlreadySignin;
    CheckBox cbIAgree;
    private AwesomeValidation Validation;
    String strMobile, strEmail;
    String strCountyCode;
    String deviceId;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences sprefsGlobalDeviceId;
    Dialog dialogBuilder;
    Dialog OTPDialog;
    String OTP_msg, WEB_OTP, OTP_message, OTP_Status, OTP_mobilenum, StrEmail;
    /**
     * Written by onCodeSent and paired with the typed code when the OTP dialog is submitted, so a
     * resent code replaces the id the next submit uses.
     */
    String verificationID = "";
    /**
     * Set by the resend button so the next onCodeSent only updates verificationID instead of
     * opening a second OTP dialog; a successful sign-in in verifyOTP clears it again.
     */
    boolean resend = false;

    private FirebaseAuth auth;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;

    private String strLanguage, strLanguageShortName;
    private SharedPreferences getspCommonCurrency;
    private SharedPreferences.Editor currencyEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in the view field because onBackButton is re-armed on it after
        // a failed validation.
        view = inflater.inflate(R.layout.fragment_register, container, false);

        // auth is used only by verifyOTP to sign in with the phone credential.
        auth = FirebaseAuth.getInstance();
        utility = new Utility();

        // This throws when the fragment is not attached. prefsEditor is the shared editor for every
        // preference this screen writes.
        prefsEditor = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        //Getting FirebaseDeviceID
        sprefsGlobalDeviceId = getActivity().getSharedPreferences(Utils.GLOBAL_STORED_ID, Context.MODE_PRIVATE);
        // The token stored under "regid" is sent as device_token in the register request.
        deviceId = sprefsGlobalDeviceId.getString("regid", null);
        Log.e(TAG, "token in RegisterFragment--> " + deviceId);
        // With no stored token, deviceId becomes the fixed string "123", so the register request
        // always carries a non-null device_token.
        if (deviceId == null)
            deviceId = "123";
        currencyEditor = getActivity().getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE).edit();
        getspCommonCurrency = getActivity().getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE);
        // strLanguage decides the picker language in OnClick; both values fall back to English
        // when nothing is stored.
        strLanguage = getspCommonCurrency.getString(Utils.SP_LANGUAGE, null);
        strLanguageShortName = getspCommonCurrency.getString(Utils.SP_LANGUAGE_SHORT_NAME, null);
        if (strLanguageShortName == null) {
            strLanguageShortName = "en";
        }
        if (strLanguage == null) {
            strLanguage = "English";
        }

        edtFirstName = view.findViewById(R.id.edt_firstname);
        edtLastName = view.findViewById(R.id.edt_lastname);
        edtEmail = view.findViewById(R.id.edt_email);
        edtCountryCode = view.findViewById(R.id.edt_country_code);
        edtMobile = view.findViewById(R.id.edt_mobile);
        edtPassword = view.findViewById(R.id.edt_password);
        edtReferralcode = view.findViewById(R.id.edt_referralcode);
        cbIAgree = view.findViewById(R.id.cb_i_agree);
        ccp = view.findViewById(R.id.ccp);
        txtAlreadySignin = view.findViewById(R.id.txt_alreadysignin);
        imgbtnBack = view.findViewById(R.id.imgbtn_back);
        btnConfirmSignup = view.findViewById(R.id.btn_confirmsignup);

        imgbtnClearFirstName = view.findViewById(R.id.imgbtn_clear_first_name);
        imgbtnClearLastName = view.findViewById(R.id.imgbtn_clear_last_name);
        imgbtnClearEmail = view.findViewById(R.id.imgbtn_clear_email);
        imgbtnClearPassword = view.findViewById(R.id.imgbtn_clear_pwd);
        imgbtnClearMobile = view.findViewById(R.id.imgbtn_clear_mobile);
        imgbtnClearReflCode = view.findViewById(R.id.imgbtn_clear_referralcode);

        //initializing validation
        Validation = new AwesomeValidation(ValidationStyle.BASIC);
        // OnClick must run after the findViewById calls above and after strLanguage is set,
        // because it reads ccp, strLanguage and every button it wires.
        OnClick();
        //click events to clear the EditText views
        onClearViews(edtFirstName, imgbtnClearFirstName);
        onClearViews(edtLastName, imgbtnClearLastName);
        onClearViews(edtEmail, imgbtnClearEmail);
        onClearViews(edtMobile, imgbtnClearMobile);
        onClearViews(edtPassword, imgbtnClearPassword);
        onClearViews(edtReferralcode, imgbtnClearReflCode);

        // Runs after the country change listener is set, so the initial value comes from the
        // device locale and later picks from the picker overwrite it.
        GetCountryZipCode();
        // back button on press using this
        onBackButton(view);
        return view;
    }

    private void GetCountryZipCode() {

        // Resources.getSystem() gives the device's system locale rather than any locale the app
        // may have applied to its own resources.
        Locale locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);

        Log.e(TAG, "onCreateView: ~~~~~~6~~~~~~~~" + locale.getCountry());
        Log.e(TAG, "onCreateView: ~~~~~~7~~~~~~~~" + locale.getDisplayCountry());

        String CountryID = locale.getCountry();
        String CountryZipCode = "";

        // Each array entry is split on commas: the second field is compared with the locale's
        // country and the first is written to the field. For example, an entry "44,GB" with locale
        // country "GB" sets the field to "44". With no match the field is set to an empty string.
        String[] countryCodes = getActivity().getResources().getStringArray(R.array.CountryCodes);
        for (String s : countryCodes) {
            String[] parts = s.split(",");
            if (parts[1].trim().equals(CountryID.trim())) {
                CountryZipCode = parts[0];
                break;
            }
        }
        // This path writes the code without a plus sign, while the picker listener writes it with
        // one; validateUsing_libphonenumber accepts both because Integer.parseInt takes a leading
        // plus.
        edtCountryCode.setText(CountryZipCode);
        Log.e(TAG, "GetCountryZipCode: ~~~~~CountryZipCode~~~~~~" + CountryZipCode);

    }

    private void OnClick() {

        // Only the exact value "Sinhala" switches the picker to Sinhala; any other value, or null,
        // uses English.
        if (strLanguage != null) {
            if (strLanguage.equals("Sinhala")) {
                ccp.changeLanguage(CountryCodePicker.Language.SINHALA);
            } else {
                ccp.changeLanguage(CountryCodePicker.Language.ENGLISH);
            }
        } else {
            ccp.changeLanguage(CountryCodePicker.Language.ENGLISH);
        }

        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                // The picker's selection is copied into the text field, which is what validation
                // and the requests read.
                edtCountryCode.setText(ccp.getSelectedCountryCodeWithPlus());
            }
        });
        // Tapping the country code field opens the picker dialog instead of taking typed input.
        edtCountryCode.setOnClickListener(view -> CountryCodeDialog.openCountryCodeDialog(ccp));

        // Disabling first blocks a second tap while the checks and network calls run; every
        // rejection path in ValidationForEditText and the callbacks turns it back on.
        btnConfirmSignup.setOnClickListener(view -> {
            btnConfirmSignup.setEnabled(false);
            hideKeyBoard();
            ValidationForEditText();
        });

        // Switches the launch container to LoginFragment without removing this fragment through
        // removeFragment.
        txtAlreadySignin.setOnClickListener(view -> Utils.switchContent(R.id.frame_launch_container, "LoginFragment", getActivity(), null,
                Utils.AnimationType.SLIDE_IN_SLIDE_OUT));

        imgbtnBack.setOnClickListener(view -> {
            hideKeyBoard();
            backButtonFunction();
        });

    }

    // click events to clear the EditText views
    private void onClearViews(CustomEditText edtTxt, ImageButton imgBtnClear) {
        // beforeTextChanged sees the old text and onTextChanged the new one, so after any edit the
        // clear button ends up visible exactly when the field holds text.
        edtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (s.length() == 0) {
                    imgBtnClear.setVisibility(View.GONE);
                } else {
                    imgBtnClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    imgBtnClear.setVisibility(View.GONE);
                } else {
                    imgBtnClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clearing sets the text to "", which fires the watcher and hides the button again.
        imgBtnClear.setOnClickListener(view -> edtTxt.setText(""));

        // Focus overrides the text rule: a focused field shows its clear button even when empty,
        // and losing focus always hides it.
        edtTxt.setOnFocusChangeListener((v, hasFocus) -> {
            Log.e(TAG, "onFocusChange: ~~~~" + hasFocus);
            if (!hasFocus) {
                imgBtnClear.setVisibility(View.GONE);
            } else {
                imgBtnClear.setVisibility(View.VISIBLE);
            }
        });
    }


    //Validating the  Edit texts-------------------------
    private void ValidationForEditText() {
        // The rules are added on every confirm press, before validate() runs. Names allow only
        // ASCII letters and whitespace, so "Anne Marie" passes and "Zoë" fails.
        Validation.addValidation(getActivity(), R.id.edt_firstname, "[a-zA-Z\\s]+", R.string.register_error_firstname);
        Validation.addValidation(getActivity(), R.id.edt_lastname, "[a-zA-Z\\s]+", R.string.register_error_lastname);
        // Allows an optional leading + with digits, then digits, spaces, parentheses and hyphens.
        Validation.addValidation(getActivity(), R.id.edt_mobile, "(^\\+\\d+)?[0-9\\s()-]*", R.string.register_error_enter_validnum);
        Validation.addValidation(getActivity(), R.id.edt_email, Patterns.EMAIL_ADDRESS, R.string.register_error_email);
        // Needs at least one lowercase letter, at least one digit and eight or more characters:
        // "abc12345" passes, "ABC12345" fails for lack of a lowercase letter.
        Validation.addValidation(getActivity(), R.id.edt_password, "(?=.*[a-z])(?=.*[0-9]).{8,}", R.string.log_in_error_password);
        if (Validation.validate()) {
            // The checks run in a fixed order (non-empty phone, country code present, then the
            // number against its region), and each failure re-enables the button so the user can
            // correct the form and retry.
            if (!validatePhone()) {
                showSnackbar(getString(R.string.error_all_fields_required), "Field");
                btnConfirmSignup.setEnabled(true);
            } else if (!validateCountryCode()) {
                showSnackbar(getString(R.string.error_all_fields_required), "Field");
                btnConfirmSignup.setEnabled(true);
            } else if (!validateUsing_libphonenumber()) {
                edtMobile.setError(getString(R.string.register_error_invalid_mobile_number));
                btnConfirmSignup.setEnabled(true);
            } else {
                // These fields are stored before any network call because the later callbacks and
                // verifyOTP read them from here.
                strEmail = edtEmail.getText().toString();
                strCountyCode = edtCountryCode.getText().toString().trim();
                strMobile = edtMobile.getText().toString().trim();

                // Removes literal "%40" and "%20" sequences from the typed email, so "ab%40c.com"
                // becomes "abc.com".
                strEmail = strEmail.replaceAll("%40", "");
                strEmail = strEmail.replaceAll("%20", "");

                // The terms box is checked last, so the server is contacted only when every field
                // passed and the box is ticked.
                if (cbIAgree.isChecked()) {
                    callMobileEmailChecking(strCountyCode, strMobile, strEmail);
                } else {
                    btnConfirmSignup.setEnabled(true);
                    showSnackbar(getString(R.string.register_accept_terms_conditions), "warning");
                }
            }

        } else {
            btnConfirmSignup.setEnabled(true);
            // Requests focus on the root view again so its key listener keeps receiving the back
            // key after the error markers took focus.
            onBackButton(view);
        }
    }

    private boolean validateUsing_libphonenumber() {
        // A number of one character or less fails without setting an error, and a leading 0 fails
        // with an error.
        if (edtMobile.getText().toString().length() <= 1) {
            return false;
        } else if (edtMobile.getText().toString().substring(0, 1).matches("0")) {
            edtMobile.setError(getString(R.string.register_error_enter_validnum));
            return false;
        }
        strCountyCode = edtCountryCode.getText().toString();
        strMobile = edtMobile.getText().toString();
        if (!validatePhone() || !validateCountryCode()) {
            return true;
        } else {
            System.out.println("CountryCode==>" + strCountyCode);

            // Below Lollipop the plus sign is stripped before parsing; on newer versions
            // Integer.parseInt accepts the leading plus, so "+44" and "44" both give 44.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                strCountyCode = strCountyCode.replace("+", "");
            }
            System.out.println("SDK_VERSION==>" + Build.VERSION.SDK_INT);
            System.out.println("SDK_VERSION_RELEASE" + Build.VERSION.RELEASE);
            System.out.println("CountryCode1==>" + strCountyCode);

            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // Maps the numeric calling code to libphonenumber's region code, which is the default
            // region used to parse the local number on the next line.
            String countryCode = phoneUtil.getRegionCodeForCountryCode(Integer.parseInt(strCountyCode));
            try {
                // A NumberParseException is printed and the method still returns true; only a
                // parsed number that libphonenumber reports as invalid sets the error and returns
                // false.
                Phonenumber.PhoneNumber phone = phoneUtil.parse(strMobile, countryCode);
                boolean isValid = phoneUtil.isValidNumber(phone);
                if (isValid) {
                    // The formatted result is discarded; the number sent to the server is the
                    // trimmed text from edtMobile.
                    phoneUtil.format(phone, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                } else {
                    edtMobile.setError(getString(R.string.register_error_enter_a_valid_mobile_number));
                    return false;
                }
            } catch (NumberParseException e) {
                System.err.println(e);
            }
        }
        return true;
    }

    private boolean validateCountryCode() {
        // A blank code and the literal text "Country" are both rejected with the same error;
        // anything else clears the field's error marker.
        if (edtCountryCode.getText().toString().trim().isEmpty()) {
            edtCountryCode.setError(getString(R.string.register_error_enter_country_code));
            return false;
        } else if (edtCountryCode.getText().toString().equals("Country")) {
            edtCountryCode.setError(getString(R.string.register_error_enter_country_code));
            return false;
        } else {
            edtCountryCode.setError(null);
        }
        return true;
    }

    private boolean validatePhone() {
        // An empty country code returns false without setting an error on either field; the caller
        // then shows the generic all-fields snackbar.
        if (edtMobile.getText().toString().trim().isEmpty()) {
            edtMobile.setError(getString(R.string.register_error_enter_mobile_number));
            return false;
        } else if (edtCountryCode.getText().toString().trim().isEmpty()) {
            return false;
        } else if (!edtMobile.getText().toString().trim().isEmpty()) {
            // "0123" is rejected here, while "123" passes and also caps the field at 15 characters
            // from then on.
            if (edtMobile.getText().toString().substring(0, 1).matches("0")) {
                edtMobile.setError(getString(R.string.register_error_enter_validnum));
                return false;
            } else {
                edtMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                edtMobile.setError(null);
            }
        }
        return true;
    }

    /*---------------------------- Email / Mobile Checking Web service --------------------------------*/

    private void callMobileEmailChecking(String StrcountryCode, String mobile, String email) {

        HashMap<String, String> postParam = new HashMap<>();
        // Only phone, email and the fixed mode "driver" are sent; the country code parameter is
        // not part of this check.
        postParam.put("phone_number",  mobile);
        postParam.put("email",  email);
        postParam.put("mode",   "driver");

        Log.i("callMobileEmailChecking", "~~~~" + postParam);

        APIInterface apiService =  APIClient.getClient().create(APIInterface.class);

        Call<EmailMobileCheckingModel> call = apiService.doGetEmailMobileChecking(postParam);
        // The progress dialog is shown before enqueueing, and each branch of both callbacks hides
        // it, except the not-exists branch, which hands it on to CallRegisterDetails.
        BaseActivity.showProgressDialog(getActivity());
        call.enqueue(new Callback<EmailMobileCheckingModel>() {
            @Override
            public void onResponse(Call<EmailMobileCheckingModel> call, Response<EmailMobileCheckingModel> response) {
                BaseActivity.hideProgressDialog();
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    // The server's message text is the contract. Each known string is matched
                    // ignoring case, and any other text falls through to the "both already exist"
                    // snackbar. Any other status lets the user try again.
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Email or Phone Number not exists in our db.")) {

                        // When neither value exists, registration is posted straight away with the
                        // same country code, mobile and email; the button stays disabled through
                        // that second request.
                        CallRegisterDetails(StrcountryCode, mobile, email);

                    } else if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Phone Number already exists.")) {
                        btnConfirmSignup.setEnabled(true);
                        showSnackbar(getString(R.string.register_mobile_already_exist), "warning");
                    } else if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Email already exists.")) {
                        btnConfirmSignup.setEnabled(true);
                        showSnackbar(getString(R.string.register_email_already_exist), "warning");
                    } else {
                        btnConfirmSignup.setEnabled(true);
                        showSnackbar(getString(R.string.register_email_mobile_already_exist), "warning");
                    }

                } else {
                    btnConfirmSignup.setEnabled(true);
                    showSnackbar(getString(R.string.try_again), "warning");
                }
            }

            @Override
            public void onFailure(Call<EmailMobileCheckingModel> call, Throwable t) {
                // Cancelling the failed call, hiding the dialog and re-enabling the button lets
                // the next press start a fresh request.
                call.cancel();
                BaseActivity.hideProgressDialog();
                btnConfirmSignup.setEnabled(true);
                showSnackbar(getString(R.string.try_again), "warning");
            }
        });
    }

    /*---------------------------- OTP Verification firebase--------------------------------*/
    private void sentVerificationCode(String strCcode, String mobile, String strEmail) {
        Log.e("sentVerificationCode~~", strCcode + mobile);

        // The number is the plain concatenation of code and local number, so "+44" and "123456"
        // give "+44123456"; a code without a plus yields a string with no plus sign.
        String phoneNumber = strCcode + mobile;

        Logger.printDebug("codeeee___" + phoneNumber);
        // The callbacks must be built before verifyPhoneNumber runs, because mCallbacks is read as
        // an argument on the next line. Each call also rebinds strCcode, mobile and strEmail for
        // onCodeSent.
        callbackVerification(strCcode, mobile, strEmail);
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber, 60, TimeUnit.SECONDS, Objects.requireNonNull(getActivity()), mCallbacks);
    }

    private void callbackVerification(String strCcode, String mobile, String strEmail) {
        // A new callback object is created on each send, so onCodeSent opens the dialog with the
        // values of the latest call.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                Logger.printDebug("Verification_complete");
                // Automatic verification only shows a toast and re-enables the button; it does not
                // sign in or register.
                Toast.makeText(getActivity(), "Your mobile number already verified", Toast.LENGTH_SHORT).show();
                BaseActivity.hideProgressDialog();
                btnConfirmSignup.setEnabled(true);

            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                Logger.printDebug(e.getMessage());
                System.out.println("enter the exeption otp verfication" + e.getMessage());

                // Each failure type shows its own toast, and all three re-enable the confirm
                // button so the user can submit again.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    Utility.showToastMessage(getContext(), "failed Sending OTP_InvalidRequest");
                    btnConfirmSignup.setEnabled(true);
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    Utility.showToastMessage(getContext(), "failed Sending OTP_ManyRequest");
                    btnConfirmSignup.setEnabled(true);
                } else {
                    Utility.showToastMessage(getContext(), "verification message Sending failed..");
                    btnConfirmSignup.setEnabled(true);
                }
            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                Logger.printDebug("code send");
                Logger.printDebug(verificationId);
                // The latest id always replaces the old one, including on a resend, so the
                // dialog's next submit uses the newest code request.
                verificationID = verificationId;
                if (!resend) {
                    showVerifyOTPDialog(strCcode, mobile, strEmail);
                }

            }
        };
    }

    private void showVerifyOTPDialog(String strCcode, String mMobile, String strEmail) {
        // Uses the app theme instead of a dialog theme, so the verification layout fills the
        // screen.
        dialogBuilder = new Dialog(Objects.requireNonNull(getActivity()), R.style.AppTheme);
        dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogBuilder.setContentView(R.layout.layout_account_verification);
        dialogBuilder.setCancelable(true);
        Objects.requireNonNull(dialogBuilder.getWindow()).setWindowAnimations(R.style.DialogAnimationLR);

        final CustomEditText etOTP = dialogBuilder.findViewById(R.id.edt_otp);
        final CustomTextView tvSubmit = dialogBuilder.findViewById(R.id.btn_confirmsignupotp);
        ImageView tvCancel = dialogBuilder.findViewById(R.id.imgbtn_back);
        final TextView etResend = dialogBuilder.findViewById(R.id.txt_resendotp);

        TextView txt_mobilenum = dialogBuilder.findViewById(R.id.txt_mobilenum);
        txt_mobilenum.setText(strCcode + mMobile);

        // With a 30-second countdown and 1-second ticks, 29000 ms left gives seconds 29 and
        // minutes 0, shown as "00:29"; the resend link stays disabled until onFinish.
        CountDownTimer timer = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;

                etResend.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                etResend.setEnabled(false);

            }

            public void onFinish() {
                etResend.setText("RESEND CODE");
                etResend.setEnabled(true);
            }
        }.start();

        // This overrides the setCancelable(true) above, so the back key cannot dismiss the dialog
        // and the cancel icon is the only way out without submitting.
        dialogBuilder.setCancelable(false);

        // Cancelling re-enables the confirm button because no registration follows from this
        // dialog.
        tvCancel.setOnClickListener(view -> {
            btnConfirmSignup.setEnabled(true);
            dialogBuilder.dismiss();
        });

        // Sets resend before sending so the resulting onCodeSent does not stack a second dialog on
        // this one; a fresh timer locks the link for another 30 seconds.
        etResend.setOnClickListener(v -> {
            resend = true;
            new CountDownTimer(30000, 1000) {

                public void onTick(long millisUntilFinished) {
                    int seconds = (int) (millisUntilFinished / 1000);
                    int minutes = seconds / 60;
                    seconds = seconds % 60;

                    etResend.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                    etResend.setEnabled(false);

                }

                public void onFinish() {
                    etResend.setText("RESEND CODE");
                    etResend.setEnabled(true);
                }
            }.start();
            sentVerificationCode(strCcode, mMobile, strEmail);
        });

        tvSubmit.setOnClickListener(view -> {
            System.out.println("verificationID--" + verificationID);
            System.out.println("etOTP--" + etOTP.getText().toString().trim());
            // An empty code only shows a toast and keeps the dialog open; otherwise the dialog
            // closes before sign-in starts, so a failed sign-in needs a new send to get the dialog
            // back.
            if (etOTP.getText().toString().isEmpty()) {
                Toast.makeText(getActivity(), "Please Enter Verification Code", Toast.LENGTH_SHORT).show();

            } else {
                dialogBuilder.dismiss();
                // Pairs the stored verificationID with the trimmed typed code; the credential is
                // only checked by signInWithCredential in verifyOTP.
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationID, etOTP.getText().toString().trim());
                System.out.println("credential--" + credential);
                verifyOTP(credential);
            }

        });
        // Hides any progress dialog still showing before the verification dialog appears.
        BaseActivity.hideProgressDialog();
        dialogBuilder.show();
    }

    private void verifyOTP(PhoneAuthCredential credential) {
        System.out.println("credential----" + credential);
        // The listener is bound to the activity, so it is dropped if the activity stops before the
        // task completes.
        auth.signInWithCredential(credential).addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    Logger.printDebug("signInWithCredential:success");
                    resend = false;
                    // After a successful sign-in, registration uses the values that
                    // ValidationForEditText stored in the fields, not the arguments given to the
                    // dialog.
                    CallRegisterDetails(strCountyCode, strMobile, strEmail);
                } else {
                    btnConfirmSignup.setEnabled(true);
                    Logger.printDebug(Objects.requireNonNull(task.getException()).toString());
                    // Only invalid-credential errors show a toast with the Firebase message; other
                    // failures are just logged after the button is re-enabled.
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                        Logger.printDebug("Invalid");
                        System.out.println("signInError" + task.getException().getMessage());
                        Utility.showToastMessage(getActivity(), task.getException().getMessage());

                    }

                }
            }
        });
    }

    /*---------------------------- Register Web service --------------------------------*/

    private void CallRegisterDetails(String StrcountryCode, String mobile, String email) {

        HashMap<String, String> postParam = new HashMap<>();
        // Names, password and referral code are read from the views at call time, while email,
        // mobile and country code come from the arguments.
        postParam.put("first_name", edtFirstName.getText().toString());
        postParam.put("last_name", edtLastName.getText().toString());
        postParam.put("email", email);
        postParam.put("phone_number",  mobile);
        postParam.put("country_code", StrcountryCode);
        postParam.put("password", edtPassword.getText().toString());
        postParam.put("device_token", "" + deviceId);
        postParam.put("referral_code", edtReferralcode.getText().toString());

        // the password is left out of the log
        HashMap<String, String> logParam = new HashMap<>(postParam);
        logParam.remove("password");
        Log.i("CallRegisterDetails", "~~~~" + logParam);

        APIInterface apiService =  APIClient.getClient().create(APIInterface.class);

        Call<RegisterModel> call = apiService.doGetRegisterDetails(postParam);
        BaseActivity.showProgressDialog(getActivity());
        call.enqueue(new Callback<RegisterModel>() {
            @Override
            public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    // Only the exact message "Registered Successfully", ignoring case, counts as
                    // success; any other message from a 200 or 201 response is shown to the user
                    // as a warning.
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Registered Successfully")) {
                        String driver_id = String.valueOf(Objects.requireNonNull(response.body()).getRegisterData().getId());
                        String first_name = response.body().getRegisterData().getFirstName();
                        String last_name = response.body().getRegisterData().getLastName();
                        String email = response.body().getRegisterData().getEmail();
                        String pro_pic = String.valueOf(response.body().getRegisterData().getAvatar());
                        String mobile = String.valueOf(response.body().getRegisterData().getPhoneNumber());
                        String country_code = String.valueOf(response.body().getRegisterData().getCountryCode());

                        prefsEditor.putString(Utils.SP_DRIVERID, driver_id);
                        // The driver id is stored and the login flag is set to false, so
                        // registering does not mark the provider as logged in.
                        prefsEditor.putBoolean(Utils.SP_DRIVER_LOGIN, false);
                        prefsEditor.apply();

                        BaseActivity.hideProgressDialog();
                        // The Firebase write and the dialog both use the server's returned values;
                        // the confirm button stays disabled, since the dialog leads off this
                        // screen.
                        saveInFirebase(driver_id, first_name, last_name, email, country_code, mobile, pro_pic);

                        showProfileUpdateAlertDialog(getActivity(), getResources().getString(R.string.register_successfully));

                    } else {
                        BaseActivity.hideProgressDialog();
                        btnConfirmSignup.setEnabled(true);
                        showSnackbar(response.body().getMessage(), "warning");
                    }
                } else {
                    BaseActivity.hideProgressDialog();
                    btnConfirmSignup.setEnabled(true);
                    showSnackbar(getString(R.string.try_again), "warning");
                }
            }

            @Override
            public void onFailure(Call<RegisterModel> call, Throwable t) {
                call.cancel();
                BaseActivity.hideProgressDialog();
                btnConfirmSignup.setEnabled(true);
                showSnackbar(getString(R.string.try_again), "warning");
            }
        });
    }

    /* ----------------------------- ON Profile Update Sucess Dialog ---------------------- */
    private void showProfileUpdateAlertDialog(Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Non-cancellable, so the OK button is the only way forward and always switches to
        // ManageServiceFragment.
        builder.setCancelable(false);
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), getString(R.string.App_Font));
        // Both the message and the OK label get the app font through the same span covering their
        // full length.
        BaseActivity.CustomTFSpan tf_span = new BaseActivity.CustomTFSpan(typeface);
        SpannableString spannable_msg = new SpannableString(message);
        spannable_msg.setSpan(tf_span, 0, spannable_msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spannable_ok = new SpannableString(getString(R.string.ok));
        spannable_ok.setSpan(tf_span, 0, spannable_ok.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(spannable_msg).setPositiveButton(spannable_ok, (dialog, id) -> {
            dialog.dismiss();

            Bundle args = new Bundle();
            // The "register" value under "key" is passed so ManageServiceFragment receives it in
            // its arguments.
            args.putString("key", "register");
            Utils.switchContent(R.id.frame_launch_container, "ManageServiceFragment", getActivity(), args,
                    Utils.AnimationType.SLIDE_IN_SLIDE_OUT);

        }).show();
    }

    /**
     * Writes the login session and profile through the shared prefsEditor in one apply, then
     * starts MainActivity and finishes this activity so back does not return to sign-up.
     */
    private void savesharedpreference(String accessToken, String tokenType, String tokenExpTime, String driver_id,
            String first_name, String last_name, String email, String pro_pic, String dob, String state,
            String country, String address, String currency, String mobile, String country_code) {
        prefsEditor.putString("accessToken", accessToken);
        prefsEditor.putString("tokenType", tokenType);
        prefsEditor.putString("tokenExpTime", tokenExpTime);
        prefsEditor.putString(Utils.SP_DRIVERID, driver_id);
        prefsEditor.putString(Utils.SP_DRIVER_FNAME, first_name);
        prefsEditor.putString(Utils.SP_DRIVER_LNAME, last_name);
        prefsEditor.putString(Utils.SP_DRIVER_EMAIL, email);
        prefsEditor.putString(Utils.SP_DRIVER_PRO_PIC, pro_pic);
        prefsEditor.putString(Utils.SP_DRIVER_DOB, dob);
        prefsEditor.putString(Utils.SP_DRIVER_STATE, state);
        prefsEditor.putString(Utils.SP_DRIVER_COUNTRY, country);
        prefsEditor.putString(Utils.SP_DRIVER_ADDRESS, address);
        prefsEditor.putString(Utils.SP_DRIVER_MOBILE, mobile);
        prefsEditor.putString(Utils.SP_DRIVER_COUNTRY_CODE, country_code);
        prefsEditor.putString(Utils.SP_CURRENCY, currency);
        prefsEditor.apply();
        startActivity(new Intent(getActivity(), MainActivity.class));
        Objects.requireNonNull(getActivity()).finish();
    }

    private void saveInFirebase(String driver_id, String first_name, String last_name, String email, String countryCode, String mobile, String pro_pic) {
        String driver_val;
        // Both writes below go under the provider header, keyed by the driver id returned by the
        // server.
        DatabaseReference mDrivers = FirebaseDatabase.getInstance().getReference().child(Utils.FIREBASE_PROVIDER_HEADER).child(driver_id);
        //  for setting up the details
        driver_val = driver_id;
        // All values are strings; counters and flags start at "0", and language and currency start
        // empty.
        Map<String, String> mapvalues = new HashMap<>();
        mapvalues.put(Utils.FIREBASE_PROVIDER_FNAME, first_name);
        mapvalues.put(Utils.FIREBASE_PROVIDER_LNAME, last_name);
        mapvalues.put(Utils.FIREBASE_PROVIDER_EMAIL, email);
        mapvalues.put(Utils.FIREBASE_PROVIDER_CC, countryCode);
        mapvalues.put(Utils.FIREBASE_PROVIDER_MOBILE, mobile);
        mapvalues.put(Utils.FIREBASE_PROVIDER_PRO_PIC, pro_pic);
        mapvalues.put("language", "");
        mapvalues.put("currency", "");
        mapvalues.put("wallet", "0");
        mapvalues.put("category", "0");
        mapvalues.put("status", "0");
        mapvalues.put("approved", "0");
        mapvalues.put("pending", "0");
        mapvalues.put("upcoming", "0");
        mapvalues.put("est_distance", "0");
        mapvalues.put("est_duration", "0");
        mapvalues.put("distance", "0");

        // setValue replaces the whole node, including any children already under it.
        mDrivers.setValue(mapvalues, (databaseError, databaseReference) -> {
            System.out.println("DATA SAVED SUCCESSFULLY");
            if (databaseError != null) {
                System.out.println("DATA SAVED SUCCESSFULLY");
            }
        });

        // This second write goes to a child of the node just replaced, so it has to follow the
        // first: in the reverse order the first setValue would remove the trip child.
        DatabaseReference mtripsdriver = FirebaseDatabase.getInstance().getReference().child(Utils.FIREBASE_PROVIDER_HEADER).child(driver_val).child(Utils.FIREBASE_TRIP_HEADER);
        Map<String, String> mapvalue = new HashMap<>();
        mapvalue.put(Utils.FIREBASE_SERVICE_STATUS, "0");
        mtripsdriver.setValue(mapvalue, (databaseError1, databaseReference1) -> {
            System.out.println("DATA SAVED SUCCESSFULLY");
            if (databaseError1 != null) {
                System.out.println("DATA SAVED SUCCESSFULLY");
            }
        });
    }


    /*-------------------------------------SHOW SNACK BAR--------------------------------*/
    private void showSnackbar(String strMessage, String strType) {
        // The snackbar is attached to the activity content view, so this needs the fragment to be
        // attached to an activity.
        TSnackbar snackbar = TSnackbar.make(getActivity().findViewById(android.R.id.content), strMessage, TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Only the type "warning", ignoring case, gives a red background; any other type, such as
        // "Field", gives grey.
        if (strType.equalsIgnoreCase("warning")) {
            snackbarView.setBackgroundColor(Color.RED);
        } else
            snackbarView.setBackgroundColor(Color.GRAY);

        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.App_Font));
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(font, Typeface.BOLD);
        // The 30-pixel top margin on the message text pushes it down inside the snackbar, which
        // TSnackbar shows at the top of the screen.
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parms.setMargins(0, 30, 0, 0);
        textView.setLayoutParams(parms);
        snackbar.show();
    }

    //Fragment on Navigation-------------------

    public void onBackButton(View v) {
        // The root view must be focusable and focused, or its key listener never receives the back
        // key.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener((v1, keyCode, event) -> {
            Log.e("Onbackpressed", String.valueOf(event));
            // Back is handled on key-up only, so one press removes the fragment once.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                Log.e("Onbackpressed~~~", String.valueOf(event));
                backButtonFunction();
            }
            // Returning true for every key, not just back, means the root view consumes all key
            // events while it holds focus.
            return true;
        });
    }

    public void backButtonFunction() {
        removeFragment("RegisterFragment");
    }

    public void removeFragment(String fragName) {
        // CURRENT_TAG is cleared before removal, so Utils no longer reports a current fragment.
        Utils.CURRENT_TAG = null;
        FragmentManager fragMgr = getActivity().getSupportFragmentManager();
        // The fragment is found by the tag "RegisterFragment", so it must have been added under
        // that exact tag for this lookup to return it.
        fragMgr.beginTransaction().remove(fragMgr.findFragmentByTag(fragName)).commit();
    }

    public void hideKeyBoard() {
        // Uses the activity's focused view for its window token; with nothing focused there is no
        // keyboard to hide and the call is skipped.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
