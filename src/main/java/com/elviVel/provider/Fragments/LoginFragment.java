/*
 * Runs the driver sign-in screen, from typed credentials to a stored session. On open it reads the
 * saved device token, remember-me state and currency from SharedPreferences, pre-fills the email
 * when remember-me was on, and starts a Firebase listener for the stored currency's rate. Pressing
 * sign-in checks that the identifier is a phone number or email and that the password passes a
 * rule, then posts the credentials through Retrofit. A 200 or 201 reply is written to three
 * preference files. Control then passes either to the static SuccessResponseLogin listener with a
 * language and locale, or to a service-setup screen when the account reports no service ids.
 */
package com.elviVel.provider.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.androidadvance.topsnackbar.TSnackbar;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.elviVel.provider.Activities.BaseActivity;
import com.elviVel.provider.CustomViews.CustomButton;
import com.elviVel.provider.CustomViews.CustomEditText;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.LoginModel;
import com.elviVel.provider.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link LoginFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LoginFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public String TAG = "LoginFragment";
    /**
     * Static receiver of the post-login language choice; every call site checks for null, so when
     * it is unset a successful login only stores data and sends no callback.
     */
    public static SuccessResponseLogin SuccessResponseLogin;
    /**
     * Currency code used for the Firebase rate lookup, first read from the currency preferences
     * and replaced after login.
     */
    public String strCurrency;
    /**
     * Together with the listener below, this is the only live Firebase subscription;
     * searchCurrencyPrice detaches it before making a new one.
     */
    public DatabaseReference currencyDatabaseRef;
    public ValueEventListener currencyValueEventListener;
    Locale locale;
    private View view;
    private Toolbar toolbarSignin;
    private ImageButton imgbtnBack,imgbtnClearEmail,imgbtnClearPwd;
    private ImageView ivFacebook, ivTwitter, ivGoogle;
    private CustomEditText edtEmail, edtPassword;
    private CustomButton btnConfirmsignin;
    private CustomTextView txtForgotpassword, txtSignup;
    /**
     * Editors for the main session file, the currency file and the remember-me file; the matching
     * readers below open the same files by the same names.
     */
    private SharedPreferences.Editor prefsEditor,currencyEditor,rememberEditor;
    private SharedPreferences sprefs,sprefsGlobalDeviceId, sprefsCurrency,sprefsRemember;
    private String deviceId,strLanguage,strServiceStatus;
    private AwesomeValidation Validation;
    private CheckBox cbRememberMe;
    /**
     * Tracks the remember-me checkbox; it is set when the saved state is "true" and on every
     * toggle, and it is read only after a successful login.
     */
    private boolean boolRememberChecked = false;
    /**
     * Holds the saved remember-me flag as text ("true", "false", or the literal "null" when
     * nothing was saved).
     */
    private String spRememberChecked;
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    public LoginFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the two strings into the argument bundle under the param keys.
     */
    public static LoginFragment newInstance(String param1, String param2) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view, then loads the saved state and wires every listener before it returns. The
     * preferences are read first because the remember-me branch needs sprefsRemember before the
     * email field is filled. The click handlers only reach the network through
     * ValidationForEditText.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login, container, false);

        prefsEditor = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        // Remember-me data has its own file, so clearing the main session file does not erase the
        // remembered email.
        rememberEditor = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME_REMEMBER, Context.MODE_PRIVATE).edit();
        currencyEditor = getActivity().getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE).edit();

        sprefsGlobalDeviceId = getActivity().getSharedPreferences(Utils.GLOBAL_STORED_ID, Context.MODE_PRIVATE);
        // Token under "regid" from the global id file, which is sent as device_token with each
        // login.
        deviceId = sprefsGlobalDeviceId.getString("regid", null);

        sprefsCurrency = getActivity().getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE);
        strCurrency = sprefsCurrency.getString(Utils.SP_CURRENCY, null);

        sprefs = getActivity().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        sprefsRemember = getActivity().getSharedPreferences(Utils.MY_PREFS_NAME_REMEMBER, Context.MODE_PRIVATE);
        spRememberChecked = sprefsRemember.getString(Utils.SP_CHECKED_REMEMBERME, null);
        // A missing flag is turned into the text "null", so the equals("true") check below never
        // runs on a null string.
        if (spRememberChecked == null) {
            spRememberChecked = "null";
        } else {
            Log.i(TAG, "onCreateView: spRemeberme-->" + spRememberChecked);
        }

        Log.i(TAG, "token in singinpage--> " + deviceId);
        if (deviceId == null) {
            // A null token is replaced by a fixed literal, so the request map never carries a null
            // device_token.
            deviceId = "123";
        }

        toolbarSignin = view.findViewById(R.id.toolbar_signin);
        imgbtnBack = view.findViewById(R.id.imgbtn_back);
        imgbtnClearEmail = view.findViewById(R.id.imgbtn_clear_email);
        imgbtnClearPwd = view.findViewById(R.id.imgbtn_clear_password);

        ivFacebook = view.findViewById(R.id.iv_facebook);
        ivTwitter = view.findViewById(R.id.iv_twitter);
        ivGoogle = view.findViewById(R.id.iv_google);

        edtEmail = view.findViewById(R.id.edt_email);
        edtPassword = view.findViewById(R.id.edt_password);

        btnConfirmsignin = view.findViewById(R.id.btn_confirmsignin);

        txtForgotpassword = view.findViewById(R.id.txt_forgotpassword);
        txtSignup = view.findViewById(R.id.txt_createanewaccount);

        cbRememberMe = view.findViewById(R.id.cb_rememberme);
        // Only the exact string "true" restores the remembered email and ticks the box. Both
        // "false" and "null" fall to the else branch, which hides both clear buttons.
        if (spRememberChecked.equals("true")) {
            edtEmail.setText(sprefsRemember.getString(Utils.SP_DRIVER_EMAIL_REMEMBERME, null));
            cbRememberMe.setChecked(true);
            boolRememberChecked = true;
            imgbtnClearEmail.setVisibility(View.VISIBLE);
            // The password is never pre-filled, so its clear button stays hidden even when the
            // email is restored.
            imgbtnClearPwd.setVisibility(View.GONE);
        }else{
            imgbtnClearEmail.setVisibility(View.GONE);
            imgbtnClearPwd.setVisibility(View.GONE);
        }

        Validation = new AwesomeValidation(ValidationStyle.BASIC);

        imgbtnClearEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    edtEmail.setText("");
            }
        });
        imgbtnClearPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtPassword.setText("");
            }
        });
        // The email clear button shows only while the field has focus. Typing can make it visible
        // again through the text watcher below.
        edtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(!b){
                    imgbtnClearEmail.setVisibility(View.GONE);
                }else{
                    imgbtnClearEmail.setVisibility(View.VISIBLE);
                }
            }
        });
        edtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(!b){
                    imgbtnClearPwd.setVisibility(View.GONE);
                }else{
                    imgbtnClearPwd.setVisibility(View.VISIBLE);
                }
            }
        });
        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both callbacks set visibility from the text length. beforeTextChanged sees the
                // old text and onTextChanged the new text, so after each edit the button follows
                // the new content: clearing "ab" to "" hides it.
                if (charSequence.length() == 0) {
                    imgbtnClearEmail.setVisibility(View.GONE);
                }else {
                    imgbtnClearEmail.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    imgbtnClearEmail.setVisibility(View.GONE);
                }else {
                    imgbtnClearEmail.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same length rule for the password clear button.
                if (charSequence.length() == 0) {
                    imgbtnClearPwd.setVisibility(View.GONE);
                }else {
                    imgbtnClearPwd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    imgbtnClearPwd.setVisibility(View.GONE);
                }else {
                    imgbtnClearPwd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        btnConfirmsignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before validation, so an error message or snackbar is not
                // covered by it.
                hideKeyBoard();
                ValidationForEditText();
            }
        });

        txtForgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both links swap the launch container to a fragment named by tag, with no bundle.
                Utils.switchContent(R.id.frame_launch_container, "ForgotPasswordFragment", getActivity(), null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);

            }
        });

        txtSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.switchContent(R.id.frame_launch_container, "RegisterFragment", getActivity(), null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);

            }
        });

        // Unticking the box at once wipes the stored email and password entries and writes
        // "false". Ticking it only sets the flag, and the email is saved after the next successful
        // login.
        cbRememberMe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                boolRememberChecked = b;
                if (!b) {
                    rememberEditor.putString(Utils.SP_DRIVER_EMAIL_REMEMBERME, "");
                    rememberEditor.putString(Utils.SP_DRIVER_PASS_REMEMBERME, "");
                    rememberEditor.putString(Utils.SP_CHECKED_REMEMBERME,  "false");
                    rememberEditor.apply();
                }
            }
        });

        imgbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                backButtonFunction();
            }
        });

        // Starts the rate subscription for the stored currency before any login, so a rate may
        // already be saved when the user signs in.
        searchCurrencyPrice(strCurrency);
        // Takes focus on the root view so that the back key reaches its key listener.
        onBackButton(view);

        return view;
    }

    /**
     * Registers the password rule and then classifies the identifier: the phone check runs before
     * the email check. The rule "(?=.*[a-z]).{8,}" needs at least eight characters with at least
     * one lowercase letter, so "abcdefgh" passes and "ABCDEFG1" fails. addValidation runs on every
     * tap, before validate() is reached through callLogin.
     */
    private void ValidationForEditText() {
        Validation.addValidation(getActivity(), R.id.edt_password, "(?=.*[a-z]).{8,}", R.string.log_in_error_password);
        if (isValidMobile(edtEmail.getText().toString())) {
            Log.i(TAG, "ValidationForEditText: valid mobile");
            callLogin("mobile");
        } else if (isEmailValid(edtEmail.getText().toString())) {
            Log.i(TAG, "ValidationForEditText: valid email");
            callLogin("email");
        } else {
            Log.i(TAG, "ValidationForEditText: valid else");
            // An identifier that is neither phone nor email gets an inline error. Validate still
            // runs so that the password error can show in the same tap, but no request is sent.
            edtEmail.setError(getString(R.string.log_in_error_email));
            if (!Validation.validate()) {
                onBackButton(view);
            }
        }
    }

    /**
     * Sends the request only when every registered rule passes; otherwise it only re-arms the
     * back-key focus.
     */
    public void callLogin(final String type) {
        if (Validation.validate()) {
            CallLoginDetails(type);
        } else {
            onBackButton(view);
        }
    }

    /**
     * Sends the identifier under the "email" key in lower case, whether it was a phone number or
     * an email, together with the raw password and the device token. The progress dialog opens
     * here and is closed in both Retrofit callbacks.
     */
    private void CallLoginDetails(String type) {
        HashMap<String, String> map = new HashMap<>();
        Log.i(TAG, "CallLoginDetails: deviceid-->"+deviceId);
        map.put("email", edtEmail.getText().toString().toLowerCase());
        map.put("password", edtPassword.getText().toString());
        map.put("device_token", deviceId);

        Log.i("CallLoginDetails", "~~~~" + map.keySet());
        BaseActivity.showProgressDialog(getActivity());

        APIInterface loginService = APIClient.getClient().create(APIInterface.class);
        Call<LoginModel> call = loginService.doGetLoginDetails(map);
        call.enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                BaseActivity.hideProgressDialog();
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                // Both 200 and 201 count as success. 401 shows an invalid-credentials snackbar,
                // and any other code only closes the dialog with no message.
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String accessToken = Objects.requireNonNull(response.body()).getAccessToken();
                    String tokenType = Objects.requireNonNull(response.body()).getTokenType();
                    // String.valueOf turns a null field into the text "null", so keys filled this
                    // way receive "null" rather than being left out.
                    String tokenExpTime = String.valueOf(Objects.requireNonNull(response.body()).getExpiresIn());
                    String id = String.valueOf(Objects.requireNonNull(response.body()).getDriverData().getId());
                    String firstName = Objects.requireNonNull(response.body()).getDriverData().getFirstName();
                    String lastName = Objects.requireNonNull(response.body()).getDriverData().getLastName();
                    String email = Objects.requireNonNull(response.body()).getDriverData().getEmail();
                    String avatar = String.valueOf(Objects.requireNonNull(response.body()).getDriverData().getAvatar());
                    String birthDate = Objects.requireNonNull(response.body()).getDriverData().getBirthDate();
                    String stateId = String.valueOf(Objects.requireNonNull(response.body()).getDriverData().getStateId());
                    String countryId = String.valueOf(Objects.requireNonNull(response.body()).getDriverData().getCountryId());
                    String address = String.valueOf(Objects.requireNonNull(response.body()).getDriverData().getAddress());
                    String phoneNumber = String.valueOf(Objects.requireNonNull(response.body()).getDriverData().getPhoneNumber());
                    String countryCode = String.valueOf(Objects.requireNonNull(response.body()).getDriverData().getCountryCode());
                    String phoneVerified = String.valueOf(Objects.requireNonNull(response.body()).getDriverData().getPhoneVerified());
                    String emailVerified = String.valueOf(Objects.requireNonNull(response.body()).getDriverData().getEmailVerified());

                    String walletBalance = String.valueOf(Objects.requireNonNull(response.body()).getDriverData().getWalletBalance());
                    String referralCode = String.valueOf(Objects.requireNonNull(response.body()).getDriverData().getReferralCode());
                    String inviteCode = String.valueOf(Objects.requireNonNull(response.body()).getDriverData().getInviteCode());
                    // Stored in a field because callLanguage and the permission callback read it
                    // later. A null language becomes the text "null", which callLanguage sends to
                    // its default branch.
                    strLanguage = String.valueOf(Objects.requireNonNull(response.body()).getDriverData().getLanguage());
                    String currency = String.valueOf(Objects.requireNonNull(response.body()).getDriverData().getCurrency());
                    String currencySymbol = String.valueOf(Objects.requireNonNull(response.body()).getDriverData().getCurrencySymbol());
                    // Objects.toString maps a null service list to an empty string, which sends
                    // the account to the service-setup path in savesharedpreference.
                    strServiceStatus = Objects.toString(Objects.requireNonNull(response.body()).getDriverData().getServiceIds(), "");
                    savesharedpreference(accessToken, tokenType, tokenExpTime, id, firstName, lastName, email, avatar,
                            birthDate, stateId, countryId, address, phoneNumber, countryCode, walletBalance, referralCode, inviteCode, currency, currencySymbol);

                }else if(response.code() == Utils.RESPONSECODE_401){
                    showSnackbar(getString(R.string.login_Invalid_credentials), "warning");
                }
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.toString());
                // Cancels the call, closes the dialog, then shows a retry warning. Without the
                // hide call the progress dialog would stay on screen.
                call.cancel();
                BaseActivity.hideProgressDialog();
                showSnackbar(getString(R.string.try_again), "warning");
            }
        });
    }

    /**
     * Writes the session, then remember-me, then currency, and finally picks the next screen. The
     * currency step must come before navigation so that the rate lookup starts from this
     * fragment's listener.
     */
    private void savesharedpreference(String accessToken, String tokenType, String tokenExpTime, String id, String firstName, String lastName,
                                      String email, String avatar, String birthDate, String stateId, String countryId, String address,
                                      String phoneNumber, String countryCode, String walletBalance,
                                      String referralCode, String inviteCode, String currency, String currencySymbol) {
        prefsEditor.putString("accessToken", accessToken);
        prefsEditor.putString("tokenType", tokenType);
        prefsEditor.putString("tokenExpTime", tokenExpTime);
        prefsEditor.putString(Utils.SP_DRIVERID, id);
        prefsEditor.putString(Utils.SP_DRIVER_FNAME, firstName);
        prefsEditor.putString(Utils.SP_DRIVER_LNAME, lastName);
        prefsEditor.putString(Utils.SP_DRIVER_EMAIL, email);
        // Any previously stored password is removed from the session file; only token and profile
        // fields remain.
        prefsEditor.remove(Utils.SP_DRIVER_PASSWORD);
        prefsEditor.putString(Utils.SP_DRIVER_PRO_PIC, avatar);
        prefsEditor.putString(Utils.SP_DRIVER_DOB, birthDate);
        prefsEditor.putString(Utils.SP_DRIVER_STATE, stateId);
        prefsEditor.putString(Utils.SP_DRIVER_COUNTRY, countryId);
        prefsEditor.putString(Utils.SP_DRIVER_ADDRESS, address);
        prefsEditor.putString(Utils.SP_DRIVER_MOBILE, phoneNumber);
        prefsEditor.putString(Utils.SP_DRIVER_COUNTRY_CODE, countryCode);
        prefsEditor.putString(Utils.SP_DRIVER_WALLET_AMT, walletBalance);
        prefsEditor.putString(Utils.SP_DRIVER_REFERAL_CODE, referralCode);
        prefsEditor.putString(Utils.SP_DRIVER_INVITE_CODE, inviteCode);
        prefsEditor.apply();

        // First writes "false" and applies it, so the flag stays false when the box is unticked. A
        // ticked box then overwrites it with "true" along with the typed email.
        rememberEditor.putString(Utils.SP_CHECKED_REMEMBERME,  "false").apply();
        if (boolRememberChecked) {
            rememberEditor.putString(Utils.SP_DRIVER_EMAIL_REMEMBERME, edtEmail.getText().toString());
            rememberEditor.remove(Utils.SP_DRIVER_PASS_REMEMBERME);
            rememberEditor.putString(Utils.SP_CHECKED_REMEMBERME,  String.valueOf(boolRememberChecked));
            rememberEditor.apply();
        }

        // An empty server currency keeps the locally stored one and subscribes to it again. A
        // non-empty one is saved with its symbol, and its rate is subscribed to instead.
        if (currency.equals("")) {
            strCurrency = sprefsCurrency.getString(Utils.SP_CURRENCY, null);
            Log.i(TAG, "savesharedpreference: if currency-->" + strCurrency);
            searchCurrencyPrice(strCurrency);
        } else {
            Log.i(TAG, "savesharedpreference: else");
            currencyEditor.putString(Utils.SP_CURRENCY, currency);
            currencyEditor.putString(Utils.SP_CURRENCY_SYMBOL, currencySymbol);
            searchCurrencyPrice(currency);
            currencyEditor.apply();
        }

        // A non-empty service list leads to callLanguage on every branch; the permission check
        // only decides whether the sign-in button is re-enabled.
        if(strServiceStatus != null) {
            if (!strServiceStatus.equalsIgnoreCase("")) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        Log.e("MissingPermission~~~", "currentLocationClick~~MissingPermission");
                        callLanguage(strLanguage);
                        btnConfirmsignin.setEnabled(true);
                    } else {
                        callLanguage(strLanguage);
                    }
                }
                else{
                    callLanguage(strLanguage);
                }

            }else {
                // With no service ids and an empty language, English defaults are stored in the
                // currency file. The fragment then opens the service-setup screen with key "login"
                // and does not call callLanguage.
                if(strLanguage.equals("")) {
                    currencyEditor.putString(Utils.SP_LANGUAGE, "English");
                    currencyEditor.putString(Utils.SP_LANGUAGE_SHORT_NAME,"en");
                    currencyEditor.putString(Utils.SP_LANGUAGE_COUNTRY,"EN");
                    currencyEditor.apply();
                }

                Bundle bundle = new Bundle();
                bundle.putString("key", "login");
                Utils.switchContent(R.id.frame_launch_container, "ManageServiceFragment", getActivity(), bundle, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
            }
        }else {
            Toast.makeText(getActivity(),"Services status empty", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request code 99 continues the login through callLanguage whatever the grant results hold;
     * other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e(TAG, "onRequestPermissionsResult: ~~~~~~~~~~~~" + requestCode);

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
                callLanguage(strLanguage);
        }
    }

    /**
     * Marks the driver as logged in, then maps the language name to a locale pair for the
     * listener. "Sinhala" gives si/LK; "English", the empty string and any other value, including
     * the text "null", give en/US.
     */
    private void callLanguage(String strLanguage) {
        prefsEditor.putBoolean(Utils.SP_DRIVER_LOGIN, true);
        prefsEditor.apply();

        if (strLanguage.equals("")) {
            if (SuccessResponseLogin != null) {
                SuccessResponseLogin.SuccessResponseLogin(strLanguage,"en","US","login");
            }
        } else {
            switch (strLanguage) {
                case "Sinhala":{
                    if (SuccessResponseLogin != null) {
                        SuccessResponseLogin.SuccessResponseLogin(strLanguage, "si","LK","login");
                    }
                    break;
                }
                case "English":{
                    if (SuccessResponseLogin != null) {
                        SuccessResponseLogin.SuccessResponseLogin(strLanguage, "en","US","login");
                    }
                    break;
                }
                default:{
                    if (SuccessResponseLogin != null) {
                        SuccessResponseLogin.SuccessResponseLogin(strLanguage, "en","US","login");
                    }
                    break;
                }

            }
        }
    }

    /**
     * Makes the root view focusable and focused so that it receives key events. The listener
     * returns true for every key, so all keys reaching this view are consumed, but only the back
     * key's release removes the fragment.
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

    public void backButtonFunction() {
        removeFragment("LoginFragment");
    }

    /**
     * Clears the shared current-tag value and removes the fragment registered under the given tag,
     * here "LoginFragment", in a new transaction.
     */
    public void removeFragment(String strTag) {
        Utils.CURRENT_TAG = null;
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Fragment fragToRemove = fm.findFragmentByTag(strTag);

        FragmentTransaction transaction=fm.beginTransaction();
        transaction.remove(fragToRemove);
        transaction.commit();
    }

    /**
     * Shows a long top snackbar across the full width of the activity content. The "warning" type
     * (any case) gives a red background and every other type gray. The text is white and bold in
     * the font asset named by App_Font, with a 30-pixel top margin.
     */
    private void showSnackbar(String message, String strtype) {
        TSnackbar snackbar = TSnackbar.make(getActivity().findViewById(android.R.id.content), message, TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.RED);
        View snackbarView1 = snackbar.getView();
        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        if (strtype.equalsIgnoreCase("warning")) {
            snackbarView1.setBackgroundColor(Color.RED);
        } else {
            snackbarView1.setBackgroundColor(Color.GRAY);
        }
        TextView textView1 = snackbarView1.findViewById(R.id.snackbar_text);

        Typeface type1 = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.App_Font));
        textView1.setTextColor(Color.WHITE);
        textView1.setTypeface(type1, Typeface.BOLD);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        params1.setMargins(0, 30, 0, 0);
        textView1.setLayoutParams(params1);
        snackbar.show();
    }


    /**
     * A string made only of letters is rejected first. Otherwise the length must be 9 to 13 before
     * the platform phone pattern decides. "abc" gives false, "12345" gives false on length, and
     * "0771234567" (length 10) goes to Patterns.PHONE.
     */
    public static boolean isValidMobile(String phone) {
        if (!Pattern.matches("[a-zA-Z]+", phone)) {
            if (phone.length() < 9 || phone.length() > 13) {
                return false;
            } else {
                return Patterns.PHONE.matcher(phone).matches();

            }
        }
        return false;
    }

    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }
    /**
     * Uses the view that currently has focus in the activity; if nothing has focus, the keyboard
     * is left as it is.
     */
    public void hideKeyBoard(){
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Detaches the previous listener, then listens at currency/<code> in the database root. The
     * first non-null value is saved as text under the common-values key. A null snapshot stores
     * nothing and leaves the listener attached, and a cancelled read stores "1".
     */
    public void searchCurrencyPrice(String currency) {
        if (currencyDatabaseRef != null) {
            currencyDatabaseRef.removeEventListener(currencyValueEventListener);
        }
        currencyDatabaseRef = FirebaseDatabase.getInstance().getReference().child("currency").child(currency);
        currencyValueEventListener = currencyDatabaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    Object value = dataSnapshot.getValue();
                    if (value != null) {
                        Log.i(TAG, "onDataChange: in search currency-->" + value.toString());
                        currencyEditor.putString(Utils.SP_CURRENCY_COMMON_VALUES, value.toString());
                        currencyEditor.apply();
                    }else{
                        currencyEditor.putString(Utils.SP_CURRENCY_COMMON_VALUES, "1");
                        currencyEditor.apply();
                    }

                    // one-shot read: stop listening once the rate is stored
                    if (currencyDatabaseRef != null) {
                        currencyDatabaseRef.removeEventListener(currencyValueEventListener);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.i(TAG, "onCancelled: error occur "+databaseError);
                currencyEditor.putString(Utils.SP_CURRENCY_COMMON_VALUES, "1");
                currencyEditor.apply();
            }
        });
    }

    /**
     * Implemented outside this class and assigned to the static field. It receives the language
     * name, a language code, a country code and the origin screen, which is always "login" here.
     */
    public interface SuccessResponseLogin {

        void SuccessResponseLogin(String strLanguage, String code, String CCode, String screenFrom);
    }
}
