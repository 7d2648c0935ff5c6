/*
 * Runs the launch screen a signed-out provider sees: sign-in and sign-up fragments, language and
 * currency picker dialogs, permission prompts and a social sign-in flow. onCreate reads the saved
 * currency and language, builds both dialogs, fills built-in lists and, when a network is up,
 * fetches app settings over Retrofit; a non-empty server list replaces the matching list and
 * adapter. Picking a currency writes to the currency preference file, while picking a language
 * goes through SuccessResponseLogin, which applies the locale and relaunches this activity. A
 * social sign-in response is saved to the main preference file and mirrored under a Firebase
 * provider node, and a rate lookup for the chosen currency is started.
 */
package com.elviVel.provider.Activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.elviVel.provider.Adapter.CurrencyAdapter;
import com.elviVel.provider.Adapter.LanguageAdapter;
import com.elviVel.provider.CustomViews.CustomButton;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Fragments.LoginFragment;
import com.elviVel.provider.Helpers.Localizationactivity.ui.LocalizationActivity;
import com.elviVel.provider.Helpers.NetworkManager.Tovuti;
import com.elviVel.provider.Helpers.RecyclerTouchListener;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.SocialNetworks.facebookSignIn.FacebookHelper;
import com.elviVel.provider.Helpers.SocialNetworks.googleAuthSignin.GoogleSignInHelper;
import com.elviVel.provider.Helpers.SocialNetworks.googleSignIn.GooglePlusSignInHelper;
import com.elviVel.provider.Helpers.SocialNetworks.twitterSignIn.TwitterHelper;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.AppSettingCurrencyModel;
import com.elviVel.provider.Models.AppSettingLanguageModel;
import com.elviVel.provider.Models.AppSettingWebModel;
import com.elviVel.provider.Models.SocialLoginModel;
import com.elviVel.provider.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.elviVel.provider.Helpers.Utils.FIREBASE_SERVICE_STATUS;
import static com.elviVel.provider.Helpers.Utils.FIREBASE_TRIP_HEADER;
import static com.elviVel.provider.Helpers.Utils.SP_CURRENCY;
import static com.elviVel.provider.Helpers.Utils.SP_CURRENCY_COMMON_VALUES;
import static com.elviVel.provider.Helpers.Utils.SP_CURRENCY_SYMBOL;
import static com.elviVel.provider.Helpers.Utils.SP_DRIVERID;
import static com.elviVel.provider.Helpers.Utils.SP_DRIVER_ADDRESS;
import static com.elviVel.provider.Helpers.Utils.SP_DRIVER_COUNTRY;
import static com.elviVel.provider.Helpers.Utils.SP_DRIVER_COUNTRY_CODE;
import static com.elviVel.provider.Helpers.Utils.SP_DRIVER_DOB;
import static com.elviVel.provider.Helpers.Utils.SP_DRIVER_EMAIL;
import static com.elviVel.provider.Helpers.Utils.SP_DRIVER_FNAME;
import static com.elviVel.provider.Helpers.Utils.SP_DRIVER_INVITE_CODE;
import static com.elviVel.provider.Helpers.Utils.SP_DRIVER_LNAME;
import static com.elviVel.provider.Helpers.Utils.SP_DRIVER_MOBILE;
import static com.elviVel.provider.Helpers.Utils.SP_DRIVER_PRO_PIC;
import static com.elviVel.provider.Helpers.Utils.SP_DRIVER_REFERAL_CODE;
import static com.elviVel.provider.Helpers.Utils.SP_DRIVER_STATE;
import static com.elviVel.provider.Helpers.Utils.SP_DRIVER_WALLET_AMT;
import static com.elviVel.provider.Helpers.Utils.SP_LANGUAGE;
import static com.elviVel.provider.Helpers.Utils.SP_LANGUAGE_COUNTRY;
import static com.elviVel.provider.Helpers.Utils.SP_LANGUAGE_SHORT_NAME;
import static com.elviVel.provider.Helpers.Utils.SP_USER_SOCIAL_LOGIN_TYPE;

/**
 * Also serves as LoginFragment's SuccessResponseLogin callback; onCreate puts this instance in
 * LoginFragment's static field so the fragment can send a language choice back.
 */
public class HomeActivity extends LocalizationActivity implements
        LoginFragment.SuccessResponseLogin {
    /**
     * Read from the currency preference file in onCreate; each stays null until that key has been
     * written, for example by the currency picker or the language callback.
     */
    public String strCurrency, strCurrencySymbol, strLanguage, strLanguageShortName;
    /**
     * Request code passed to ActivityCompat.requestPermissions for the location prompt and matched
     * in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    ImageView ivFacebook, ivTwitter, ivGoogle;
    CustomButton btnSignin, btnSignup, btnCurrency, btnLanguage,requestAccept;
    Dialog dialogLanguage, dialogCurrency;
    RecyclerView rcvLanguage, rcvCurrency;
    LinearLayout llStaticLanguage, llStaticCurrency;
    LanguageAdapter adapterLanguage;
    CurrencyAdapter adapterCurrency;
    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable; a second press
     * while it is true exits the app.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Built-in list from getOfflineCurrLangInfo, replaced by the server list when callAppSettings
     * gets a non-empty one; the language row touch listener indexes into it by adapter position.
     */
    private List<AppSettingLanguageModel> languageList;
    /**
     * Same life cycle as languageList; the currency row touch listener reads id, name, short name
     * and symbol from it by position.
     */
    private List<AppSettingCurrencyModel> currencyList;
    View viewlocationRequest, viewParentLocReq;
    /**
     * Last picker choices; written to the saved-state bundle, and onRestoreInstanceState refills
     * them from preferences.
     */
    private String selectedLanguage, selectedCurrency;
    RelativeLayout rlLowInternet;
    private FacebookHelper mFbHelper;
    private Tovuti tovuti;
    /**
     * spCurrency reads the currency preference file; sprefsGlobalDeviceId reads the device id
     * stored under "regid".
     */
    SharedPreferences spCurrency, sprefsGlobalDeviceId;
    /**
     * putState edits the main preference file (tokens, profile, payment key); putSpCurrency edits
     * the currency file (currency, symbol, language, rate).
     */
    SharedPreferences.Editor putState, putSpCurrency;
    private GoogleSignInHelper mGAuthHelper;
    private GooglePlusSignInHelper mGHelper;
    private TwitterHelper mTwitterHelper;

    String TAG = "HomeActivity";
    /**
     * Sent as device_token in the social sign-in request; onCreate sets it to a fixed literal when
     * no "regid" is stored, so the field is never null.
     */
    public String deviceId;
    /**
     * Paired with currencyDatabaseRef so searchCurrencyPrice can detach the listener it attached
     * earlier before it starts a new lookup.
     */
    public ValueEventListener currencyValueEventListener;
    public DatabaseReference currencyDatabaseRef;


    CustomTextView txtUSD, txtFrench, txtEnglish, txtSpanish, txtSwahili, txtNGS, txtEUR, txtCHF;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Editors are made once and reused by every listener and callback below; each batch of
        // puts ends with apply().
        putState = getSharedPreferences(Utils.MY_PREFS_NAME, MODE_PRIVATE).edit();
        putSpCurrency = getSharedPreferences(Utils.PREFS_NAME_CURRENCY, MODE_PRIVATE).edit();
        spCurrency = getSharedPreferences(Utils.PREFS_NAME_CURRENCY, MODE_PRIVATE);
        // Null here means the user has not picked or been given a currency yet; the button then
        // keeps its layout text.
        strCurrency = spCurrency.getString(Utils.SP_CURRENCY, null);
        strCurrencySymbol = spCurrency.getString(Utils.SP_CURRENCY_SYMBOL, null);
        strLanguage = spCurrency.getString(Utils.SP_LANGUAGE, null);
        strLanguageShortName = spCurrency.getString(Utils.SP_LANGUAGE_SHORT_NAME, null);
        sprefsGlobalDeviceId = getSharedPreferences(Utils.GLOBAL_STORED_ID, MODE_PRIVATE);
        // The stored device id may be missing on first launch, which the null check below covers.
        deviceId = sprefsGlobalDeviceId.getString("regid", null);


        if (deviceId == null) {
            deviceId = "123";
        }
        // Registering before any fragment is shown lets LoginFragment call back into this activity
        // as soon as it is opened.
        LoginFragment.SuccessResponseLogin = this;
        ivFacebook = findViewById(R.id.iv_facebook);
        ivTwitter = findViewById(R.id.iv_twitter);
        ivGoogle = findViewById(R.id.iv_google);
        btnSignin = findViewById(R.id.btn_signin);
        btnSignup = findViewById(R.id.btn_signup);
        btnLanguage = findViewById(R.id.btn_language);
        btnCurrency = findViewById(R.id.btn_currency);
        if (strCurrency != null) {
            btnCurrency.setText(strCurrency);
        }
        if (strLanguage != null) {
            btnLanguage.setText(strLanguage);
        }
        // Both dialogs are built once, hidden, and shown on button taps; the picker rows come from
        // their layouts and are found through the dialogs below.
        dialogCurrency = new Dialog(this);
        dialogCurrency.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCurrency.setContentView(R.layout.dialog_static_currency);
        Objects.requireNonNull(dialogCurrency.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogCurrency.setCancelable(true);
        dialogCurrency.getWindow().setWindowAnimations(R.style.DialogAnimationLR);
        // The width and height chosen here are set on a copy of the window attributes.
        WindowManager.LayoutParams lpCurrency = new WindowManager.LayoutParams();
        lpCurrency.copyFrom(dialogCurrency.getWindow().getAttributes());
        lpCurrency.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpCurrency.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogLanguage = new Dialog(this);
        dialogLanguage.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLanguage.setContentView(R.layout.dialog_static_language);
        Objects.requireNonNull(dialogLanguage.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogCurrency.setCancelable(true);
        dialogCurrency.getWindow().setWindowAnimations(R.style.DialogAnimationLR);
        WindowManager.LayoutParams lpLanguage = new WindowManager.LayoutParams();
        lpLanguage.copyFrom(dialogLanguage.getWindow().getAttributes());
        lpLanguage.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpLanguage.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The RecyclerViews live inside the dialog layouts, so they must be found through the
        // dialogs and not through the activity's own view tree.
        rcvLanguage = dialogLanguage.findViewById(R.id.rcv_language);
        llStaticLanguage = dialogLanguage.findViewById(R.id.ll_static_language);
        rcvCurrency = dialogCurrency.findViewById(R.id.rcv_currency);
        llStaticCurrency = dialogCurrency.findViewById(R.id.ll_static_currency);

        // Row positions map into languageList; callAppSettings passes the same list to the adapter
        // and to languageList, so a position and its list entry match.
        rcvLanguage.addOnItemTouchListener(new RecyclerTouchListener(HomeActivity.this, rcvLanguage, new RecyclerTouchListener.OnTouchActionListener() {
            @Override
            public void onClick(View view, final int position) {
                Log.i("rvCategory", "onClick: rvCategory-> ");

                // NO_POSITION is reported when a tap lands while the layout is still changing;
                // such taps are ignored to avoid indexing with -1.
                if (position != RecyclerView.NO_POSITION) {
                    String id = String.valueOf(languageList.get(position).getId());
                    selectedLanguage = String.valueOf(languageList.get(position).getLanguageName());
                    Log.e("Language~~Onclick~~", id + "~~" + selectedLanguage);
                    dialogLanguage.dismiss();
                    btnLanguage.setText(selectedLanguage);
                    // Maps the display name to a locale and country; for example "Sinhala" gives
                    // si/LK, and any name not listed, such as "Swahili", gives en/US. The "normal"
                    // type makes SuccessResponseLogin relaunch this activity.
                    switch (selectedLanguage) {
                        case "English":
                            SuccessResponseLogin(selectedLanguage, "en", "US", "normal");
                            break;
                        case "Sinhala":
                            SuccessResponseLogin(selectedLanguage, "si", "LK", "normal");
                            break;
                        default:
                            SuccessResponseLogin(selectedLanguage, "en", "US", "normal");
                            break;
                    }
                }
            }

            @Override
            public void onRightSwipe(View view, int position) {

            }

            @Override
            public void onLeftSwipe(View view, int position) {
            }

        }));

        // Currency rows follow the same position-to-currencyList rule as the language rows.
        rcvCurrency.addOnItemTouchListener(new RecyclerTouchListener(HomeActivity.this, rcvCurrency, new RecyclerTouchListener.OnTouchActionListener() {
            @Override
            public void onClick(View view, final int position) {
                Log.i("rvCategory", "onClick: rvCategory-> ");

                if (position != RecyclerView.NO_POSITION) {
                    String id = String.valueOf(currencyList.get(position).getId());
                    String currency = String.valueOf(currencyList.get(position).getCurrency());
                    selectedCurrency = String.valueOf(currencyList.get(position).getShortName());
                    // This local shadows the field of the same name, so the symbol is saved to
                    // preferences but the field keeps its old value.
                    String strCurrencySymbol = String.valueOf(currencyList.get(position).getSymbol());
                    Log.e("Language~~Onclick~~", id + "~~" + currency + "~" + selectedCurrency + "~~" + strCurrencySymbol);
                    dialogCurrency.dismiss();
                    btnCurrency.setText(selectedCurrency);

                    // The short name, for example "EUR", is what later screens read back through
                    // SP_CURRENCY, and it is shown on the button.
                    putSpCurrency.putString(SP_CURRENCY, selectedCurrency);
                    putSpCurrency.putString(SP_CURRENCY_SYMBOL,strCurrencySymbol);
                    putSpCurrency.apply();
                }
            }

            @Override
            public void onRightSwipe(View view, int position) {

            }

            @Override
            public void onLeftSwipe(View view, int position) {
            }

        }));

        viewlocationRequest = findViewById(R.id.location_request);
        viewParentLocReq = findViewById(R.id.rl_parent_loc_req);
        requestAccept = findViewById(R.id.loc_req_on);
        // Listeners are wired before the permission check, because checkPermissionforlocation
        // attaches its own listener to requestAccept and shows the overlay.
        OnClick();
        checkPermissions();
        printHashKey(getApplicationContext());
        // The built-in lists are filled before the async settings call, so the touch listeners
        // never meet a null list.
        getOfflineCurrLangInfo();
        if (isOnline()) {
            callAppSettings();
        }
    }

    /**
     * API 24 and above exposes a locale list and the first entry is the primary locale; older
     * versions read the single locale field.
     */
    Locale getCurrentLocale(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            locale = context.getResources().getConfiguration().getLocales().get(0);
        else
            locale = context.getResources().getConfiguration().locale;

        return locale;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Picker choices go into the bundle keyed with the same names used in the preference file.
        outState.putString(SP_LANGUAGE, selectedLanguage);
        outState.putString(SP_CURRENCY, selectedCurrency);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The bundle values are read first, but the preference reads just below overwrite them, so
        // the labels follow what is saved; a missing key gives null.
        selectedLanguage = savedInstanceState.getString(SP_LANGUAGE);
        selectedCurrency = savedInstanceState.getString(SP_CURRENCY);
        spCurrency = getSharedPreferences(Utils.PREFS_NAME_CURRENCY, MODE_PRIVATE);
        selectedLanguage = spCurrency.getString(SP_LANGUAGE, null);
        selectedCurrency = spCurrency.getString(SP_CURRENCY, null);
        // A null or single-space value falls back to the label "eng"; the currency button falls
        // back to "LKR" in the same way.
        if (selectedLanguage != null) {
            if (selectedLanguage.equalsIgnoreCase(" ")) {
                btnLanguage.setText("eng");
            } else {
                btnLanguage.setText(selectedLanguage);
            }
        } else {
            btnLanguage.setText("eng");
        }
        if (selectedCurrency != null) {
            if (selectedCurrency.equalsIgnoreCase(" ")) {
                btnCurrency.setText("LKR");
            } else {
                btnCurrency.setText(selectedCurrency);
            }
        } else {
            btnCurrency.setText("LKR");
        }

    }

    /**
     * For each signing certificate of this package, takes a digest with the "SHA" algorithm,
     * Base64-encodes it and writes it to the log. Any failure, including a missing algorithm, is
     * logged and swallowed.
     */
    public void printHashKey(Context pContext) {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT adds a trailing newline, so the logged key ends with a line
                // break.
                String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.i(TAG, "printHashKey() Hash Key: " + hashKey);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "printHashKey()", e);
        } catch (Exception e) {
            Log.e(TAG, "printHashKey()", e);
        }
    }


    /**
     * Wires the launch buttons: sign in and sign up show fragments in frame_launch_container by
     * tag, and the language and currency buttons open the prebuilt dialogs.
     */
    private void OnClick() {
        // Registering an empty listener makes the parent view clickable, so taps on it are
        // consumed and do not reach the views beneath it.
        viewParentLocReq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btnSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no currency has been picked yet, LKR with symbol "Rs" is saved before the
                // fragment opens, so the next screen always finds a currency.
                String currencyShort = spCurrency.getString(SP_CURRENCY,null);
                if (currencyShort==null){
                    putSpCurrency.putString(SP_CURRENCY,"LKR");
                    putSpCurrency.putString(SP_CURRENCY_SYMBOL,"Rs");
                    putSpCurrency.apply();
                }
                Utils.switchContent(R.id.frame_launch_container, "LoginFragment", HomeActivity.this, null, Utils.AnimationType.FADE_IN);
            }
        });

        btnSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same default seeding as the sign-in button, before the registration fragment is
                // shown.
                String currencyShort = spCurrency.getString(SP_CURRENCY,null);
                if (currencyShort==null){
                    putSpCurrency.putString(SP_CURRENCY,"LKR");
                    putSpCurrency.putString(SP_CURRENCY_SYMBOL,"Rs");
                    putSpCurrency.apply();
                }
                Utils.switchContent(R.id.frame_launch_container, "RegisterFragment", HomeActivity.this, null, Utils.AnimationType.FADE_IN);
            }
        });
        btnLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLanguage.show();
            }
        });
        btnCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCurrency.show();
            }
        });
    }

    /**
     * Reports whether an active network exists and is connected; getActiveNetworkInfo returns null
     * when there is no default network, which gives false. requireNonNull throws if the system
     * service is missing.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Objects.requireNonNull(cm);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        boolean isOnline = netInfo != null && netInfo.isConnected();
        Log.i(TAG, "isOnline: " + isOnline);
        return isOnline;
    }

    /**
     * Fills both lists from parallel arrays, where index i of each array describes one entry; the
     * loop bounds 4 and 5 must match the array lengths or the loops go out of range.
     */
    private void getOfflineCurrLangInfo() {
        languageList = new ArrayList<>();
        currencyList = new ArrayList<>();

        String[] currencyId = {"1", "2", "3", "4", "5"};
        String[] currencyName = {"BHD", "UGX", "CHF", "EUR", "NGN"};
        String[] symbol = {"BD", "UGX", "CHF", "\u20AC", "\u20A6"};
        String[] currency = {"Dollar", "Shilling", "France Currency", "Europe", "Nigerian Currency"};
        String[] selected = {"10", "Shilling", "France Currency", "Europe", "Nigerian Currency"};


        String[] langId = {"1", "2", "3", "4"};
        String[] lang = {"English", "Swahili", "French Currency", "Spanish"};

        for (int i = 0; i < 4; i++) {
            AppSettingLanguageModel languageModel = new AppSettingLanguageModel();

            // Ids are kept as strings in the arrays and parsed here; a non-numeric id would throw
            // NumberFormatException.
            languageModel.setId(Integer.valueOf(langId[i]));
            languageModel.setLanguageName(lang[i]);

            languageList.add(languageModel);
        }

        for (int j = 0; j < 5; j++) {
            AppSettingCurrencyModel currencyModel = new AppSettingCurrencyModel();
            currencyModel.setId(Integer.valueOf(currencyId[j]));
            currencyModel.setShortName(currencyName[j]);
            currencyModel.setCurrency(currency[j]);
            currencyModel.setSymbol(symbol[j]);
            currencyList.add(currencyModel);
        }

    }

    /**
     * Shows a progress dialog, then fetches app settings asynchronously; each branch of onResponse
     * and onFailure hides the dialog again.
     */
    private void callAppSettings() {
        BaseActivity.showProgressDialog(HomeActivity.this);
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);

        Call<AppSettingWebModel> call = apiService.doGetAppSettings();
        call.enqueue(new Callback<AppSettingWebModel>() {
            @Override
            public void onResponse(@NonNull Call<AppSettingWebModel> call, @NonNull Response<AppSettingWebModel> response) {
                // Both 200 and 201 count as success, but the body must also carry the exact
                // message string checked next or nothing is applied.
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    if (Objects.requireNonNull(response.body()).getMessage().equals("App settings listed successfully.")) {
                        BaseActivity.hideProgressDialog();
                        // The payment publisher key from the admin settings is saved to the main
                        // preference file for later screens.
                        String publickey = Objects.requireNonNull(response.body()).getAppSetting().getPaymentPublisherKey();
                        Log.e(TAG, "onResponse: StripeKeys Admin" + publickey);
                        putState.putString(Utils.SP_COMMON_STRIPE_PUBLISH_KEY, publickey);
                        // The secret key stays on the server; one an earlier version stored is dropped.
                        putState.remove(Utils.SP_COMMON_STRIPE_SECRET_KEY);
                        putState.apply();
                        List<AppSettingCurrencyModel> listModels = response.body().getCurrency();
                        // The whole currency list is stored as JSON even when empty, so readers of
                        // that key find "[]" and not stale data.
                        saveSharedPreferencesLogList(HomeActivity.this, listModels);
                        // A non-empty list becomes the live list and gets a fresh adapter; an
                        // empty list hides the RecyclerView and shows the static layout from the
                        // dialog.
                        if (listModels.size() > 0) {
                            currencyList = listModels;
                            rcvCurrency.setVisibility(View.VISIBLE);
                            llStaticCurrency.setVisibility(View.GONE);
                            adapterCurrency = new CurrencyAdapter(HomeActivity.this, listModels);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(HomeActivity.this, RecyclerView.VERTICAL, false);
                            rcvCurrency.setLayoutManager(layoutManager);
                            rcvCurrency.setAdapter(adapterCurrency);
                            adapterCurrency.notifyDataSetChanged();
                        } else {
                            rcvCurrency.setVisibility(View.GONE);
                            llStaticCurrency.setVisibility(View.VISIBLE);
                        }
                        List<AppSettingLanguageModel> listModel = response.body().getLanguage();

                        // Languages follow the same rule: a non-empty list replaces languageList
                        // and the adapter, an empty one shows the static layout.
                        if (listModel.size() > 0) {
                            languageList = listModel;
                            rcvLanguage.setVisibility(View.VISIBLE);
                            llStaticLanguage.setVisibility(View.GONE);
                            adapterLanguage = new LanguageAdapter(HomeActivity.this, listModel);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(HomeActivity.this, RecyclerView.VERTICAL, false);
                            rcvLanguage.setLayoutManager(layoutManager);
                            rcvLanguage.setAdapter(adapterLanguage);
                            adapterLanguage.notifyDataSetChanged();
                        } else {
                            rcvLanguage.setVisibility(View.GONE);
                            llStaticLanguage.setVisibility(View.VISIBLE);

                        }
                    } else {
                        BaseActivity.hideProgressDialog();
                    }
                } else {
                    BaseActivity.hideProgressDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<AppSettingWebModel> call, @NonNull Throwable t) {
                call.cancel();
                BaseActivity.hideProgressDialog();
                Log.e(TAG, "onFailure: ~~~~~~~~~~~" + t.toString());
            }
        });
    }

    /**
     * Two presses within 2000 ms exit. For example, presses at 0 s and 1.5 s exit; presses at 0 s
     * and 2.5 s only show the toast twice, because the flag was cleared at 2 s.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            // finishAffinity closes this task's activities and then the process is killed, so the
            // later calls do not run once killProcess succeeds.
            finishAffinity();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            finish();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, R.string.back_pressed, Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * The location request code matches a case that does nothing; results for other codes, such as
     * the bulk request with code 1, are ignored too.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {

                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static fragment tag so it does not outlive this activity.
        Utils.CURRENT_TAG = null;
    }

    /**
     * On API 23 and above, checks a fixed set of permissions and requests the ones not granted in
     * one dialog with request code 1.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int ACCESS_FINE_LOCATION = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            int ACCESS_COARSE_LOCATION = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            int GET_ACCOUNTS = checkSelfPermission(Manifest.permission.GET_ACCOUNTS);
            int Internet = checkSelfPermission(Manifest.permission.INTERNET);
            int ACCESS_NETWORK_STATE = checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
            int ACCOUNT_MANAGER = checkSelfPermission(Manifest.permission.ACCOUNT_MANAGER);
            int CAMERA = checkSelfPermission(Manifest.permission.CAMERA);
            int VIBRATE = checkSelfPermission(Manifest.permission.VIBRATE);
            int READ_CONTACTS = checkSelfPermission(Manifest.permission.READ_CONTACTS);
            int WRITE_CONTACTS = checkSelfPermission(Manifest.permission.WRITE_CONTACTS);
            int READ_EXTERNAL_STORAGE = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int WRITE_EXTERNAL_STORAGE = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int WAKE_LOCK = checkSelfPermission(Manifest.permission.WAKE_LOCK);
            int WRITE_CALENDAR = checkSelfPermission(Manifest.permission.WRITE_CALENDAR);

            int CHANGE_NETWORK_STATE = checkSelfPermission(Manifest.permission.CHANGE_NETWORK_STATE);
            int READ_PHONE_STATE = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);

            int vibrate = checkSelfPermission(Manifest.permission.VIBRATE);

            List<String> permissions = new ArrayList<String>();
            if (READ_CONTACTS != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_CONTACTS);
            }
            if (READ_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (GET_ACCOUNTS != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.GET_ACCOUNTS);
            }
            if (Internet != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.INTERNET);
            }
            if (ACCESS_NETWORK_STATE != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
            }
            if (ACCOUNT_MANAGER != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCOUNT_MANAGER);
            }
            if (CHANGE_NETWORK_STATE != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CHANGE_NETWORK_STATE);
            }
            if (WAKE_LOCK != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WAKE_LOCK);
            }
            if (WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (READ_PHONE_STATE != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (vibrate != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.VIBRATE);
            }
            if (CAMERA != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }

            // The location prompt is reached only from here, so it appears only when some
            // permission in the bulk set is also missing.
            if (!permissions.isEmpty()) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
                checkPermissionforlocation();
            }

        }
    }

    /**
     * When fine or coarse location is missing, shows an in-app overlay; tapping its button hides
     * the overlay and starts the system requests.
     */
    public void checkPermissionforlocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<String>();
            int ACCESS_FINE_LOCATION = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            int ACCESS_COARSE_LOCATION = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (ACCESS_FINE_LOCATION != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ACCESS_FINE_LOCATION != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ACCESS_COARSE_LOCATION != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (!permissions.isEmpty()) {

                viewlocationRequest.setVisibility(View.VISIBLE);
                // The listener captures the permissions list built above, which Java allows
                // because the variable is never reassigned.
                requestAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewlocationRequest.setVisibility(View.GONE);
                        // Two requests are issued back to back: the location pair with code 99,
                        // then the collected list with code 1.
                        ActivityCompat.requestPermissions(HomeActivity.this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION},
                                MY_PERMISSIONS_REQUEST_LOCATION);

                        requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
                    }
                });


            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps a currency code to the symbol string shown with prices, with "Rs" for any code not
     * listed; some symbols keep a trailing space. A null code throws, since switch on a String
     * calls hashCode.
     */
    public String getCurrencySymbol(String currencyCode) {
        String strSymbol = "Rs";
        switch (currencyCode) {
            case "BHD":
                strSymbol = "BD";
                break;
            case "NGN":
                strSymbol = "\u20A6 ";
                break;
            case "EUR":
                strSymbol = "\u20AC ";
                break;
            case "CHF":
                strSymbol = "CNF ";
                break;
            default:
                strSymbol = "Rs";
                break;
        }
        return strSymbol;
    }

    /**
     * Maps a language display name to a two-letter code, defaulting to "en". For example "French"
     * gives "fr", while the built-in name "French Currency" matches no case and gives "en".
     */
    public String getLanguage(String lang) {
        String strLang = "en";
        Log.e(TAG, "getLanguage: lang~~" + lang);
        switch (lang) {
            case "Spanish":
                strLang = "es";
                break;
            case "French":
                strLang = "fr";
                break;
            case "Swahili":
                strLang = "sw";
                break;
            default:
                strLang = "en";
                break;
        }
        return strLang;
    }

    /**
     * Sends a social sign-in or sign-up request with the profile data from the provider, then
     * branches on the server message. The phone number is sent empty and the device token comes
     * from onCreate.
     */
    private void CallLoginDetails(final String socialType, String givenName, String givenFamilyName, String email, String userId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("phone_number", "");
        map.put("social_id", userId);
        map.put("social_type", socialType);
        map.put("device_token", deviceId);
        map.put("first_name", givenName);
        map.put("last_name", givenFamilyName);
        Log.i("CallLoginDetails", "~~~~" + map);
        BaseActivity.showProgressDialog(HomeActivity.this);
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<SocialLoginModel> call = apiService.doGetSocialLoginDetails(map);
        call.enqueue(new Callback<SocialLoginModel>() {
            @Override
            public void onResponse(@NonNull Call<SocialLoginModel> call, @NonNull Response<SocialLoginModel> response) {
                BaseActivity.hideProgressDialog();
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                // On 200 or 201 the message text picks the branch: an existing email shows a toast
                // and stops, while login and registration both save the profile and go on.
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {

                    if (Objects.requireNonNull(response.body()).getMessage().equals("Email already exists.")) {
                        if (socialType.equals("google")) {
                            Log.i(TAG, "onResponse: google helps");
                        }

                        Toast.makeText(HomeActivity.this, "Your email id already in another user", Toast.LENGTH_SHORT).show();
                        return;
                    } else {

                        // Every field is read through getSocialLoginDataModel(); String.valueOf
                        // turns a null field into the text "null" and not an empty string.
                        if (Objects.requireNonNull(response.body()).getMessage().equals("driver login successful.")) {

                            String accessToken = Objects.requireNonNull(response.body()).getAccessToken();
                            String tokenType = Objects.requireNonNull(response.body()).getTokenType();
                            String tokenExpTime = String.valueOf(Objects.requireNonNull(response.body()).getExpiresIn());
                            Log.i(TAG, "onResponse: id---->" + response.body().getSocialLoginDataModel().getId());
                            String id = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getId());
                            String strFName = Objects.requireNonNull(response.body()).getSocialLoginDataModel().getFirstName();
                            String strLName = Objects.requireNonNull(response.body()).getSocialLoginDataModel().getLastName();
                            String strEmail = Objects.requireNonNull(response.body()).getSocialLoginDataModel().getEmail();
                            String strProfileImage = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getAvatar());
                            String strDob = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getBirthDate());
                            String strState = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getStateId());
                            String strCountry = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getCountryId());
                            String strAddress = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getAddress());
                            String strCurrency = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getCurrency());
                            String strMobile = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getPhoneNumber());
                            String strCC = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getCountryCode());
                            String strPhoneVeri = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getPhoneVerified());
                            String strEmailVeri = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getEmailVerified());
                            String strWalletAmount = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getWalletBalance());
                            String strRefCode = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getReferralCode());
                            String strInvitCode = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getInviteCode());
                            String walletBalance = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getWalletBalance());
                            String isOn = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getAvailbleSlots());
                            String servId = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getServiceIds());
                            String servStatus = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getStatus());
                            String lang = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getLanguage());
                            String currency = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getCurrency());
                            String pending = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getPending());
                            String upcoming = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getUpcoming());
                            // An empty server currency keeps the saved SP_CURRENCY for the rate
                            // lookup. Otherwise the server value is saved, and since currency and
                            // strCurrency come from the same getter, the symbol key also gets the
                            // code.
                            if (strCurrency.equals("")) {
                                HomeActivity.this.strCurrency = spCurrency.getString(SP_CURRENCY, null);
                                Log.i(TAG, "savesharedpreference: in currency-->"+HomeActivity.this.strCurrency);
                                searchCurrencyPrice(HomeActivity.this.strCurrency);
                            } else {
                                putSpCurrency.putString(SP_CURRENCY, strCurrency);
                                putSpCurrency.putString(SP_CURRENCY_SYMBOL,currency);
                                putSpCurrency.apply();

                                searchCurrencyPrice(strCurrency);
                            }
                            // savesharedpreference also starts MainActivity and finishes this
                            // activity, so the calls after it run while this screen is already
                            // closing.
                            savesharedpreference(accessToken, tokenType, tokenExpTime, id, strFName, strLName, strEmail, strProfileImage
                                    , strDob, strState, strCountry, strAddress, strMobile, strCC, strWalletAmount, socialType,
                                    strRefCode, strInvitCode,strCurrency,currency,lang);
                            // The literal "0" fills the status field of the Firebase node.
                            saveInFirebase(id, strFName, strLName, strEmail, strCC, strMobile, strProfileImage, walletBalance, servId,
                                    "0", servStatus, strCurrency,currency,lang, pending, upcoming);

                        } else if (Objects.requireNonNull(response.body()).getMessage().equals("Driver registraion successful.")) {
                            String accessToken = Objects.requireNonNull(response.body()).getAccessToken();
                            String tokenType = Objects.requireNonNull(response.body()).getTokenType();
                            String tokenExpTime = String.valueOf(Objects.requireNonNull(response.body()).getExpiresIn());
                            Log.i(TAG, "onResponse: id---->" + response.body().getSocialLoginDataModel().getId());
                            String id = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getId());
                            String strFName = Objects.requireNonNull(response.body()).getSocialLoginDataModel().getFirstName();
                            String strLName = Objects.requireNonNull(response.body()).getSocialLoginDataModel().getLastName();
                            String strEmail = Objects.requireNonNull(response.body()).getSocialLoginDataModel().getEmail();
                            String strProfileImage = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getAvatar());
                            String strDob = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getBirthDate());
                            String strState = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getStateId());
                            String strCountry = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getCountryId());
                            String strAddress = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getAddress());
                            String strCurrency = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getCurrency());
                            String strMobile = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getPhoneNumber());
                            String strCC = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getCountryCode());
                            String strPhoneVeri = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getPhoneVerified());
                            String strEmailVeri = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getEmailVerified());
                            String strWalletAmount = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getWalletBalance());
                            String strRefCode = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getReferralCode());
                            String strInvitCode = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getInviteCode());
                            String walletBalance = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getWalletBalance());
                            String isOn = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getAvailbleSlots());
                            String servId = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getServiceIds());
                            String servStatus = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getStatus());
                            String lang = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getLanguage());
                            String currency = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getCurrency());
                            String pending = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getPending());
                            String upcoming = String.valueOf(Objects.requireNonNull(response.body()).getSocialLoginDataModel().getUpcoming());
                            if (strCurrency.equals("")) {
                                HomeActivity.this.strCurrency = spCurrency.getString(SP_CURRENCY, null);
                                Log.i(TAG, "savesharedpreference: in currency-->"+HomeActivity.this.strCurrency);
                                searchCurrencyPrice(HomeActivity.this.strCurrency);
                            } else {
                                putSpCurrency.putString(SP_CURRENCY, strCurrency);
                                putSpCurrency.putString(SP_CURRENCY_SYMBOL,currency);
                                putSpCurrency.apply();
                                searchCurrencyPrice(strCurrency);
                            }
                            savesharedpreference(accessToken, tokenType, tokenExpTime, id, strFName, strLName, strEmail, strProfileImage
                                    , strDob, strState, strCountry, strAddress, strMobile, strCC, strWalletAmount, socialType,
                                    strRefCode, strInvitCode,strCurrency,currency,lang);
                            saveInFirebase(id, strFName, strLName, strEmail, strCC, strMobile, strProfileImage, walletBalance, servId,
                                    "0", servStatus, strCurrency,currency,lang, pending, upcoming);
                        }
                        // This runs after both branches and also when the message matches neither,
                        // so MainActivity starts even if no profile was saved.
                        Log.i(TAG, "onResponse: success");
                        Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                        startActivity(intent);
                    }


                } else if (response.code() == Utils.RESPONSECODE_401) {

                    showSnackbar(HomeActivity.this.getString(R.string.error_login_invalid_credential), "warning");
                }

            }


            @Override
            public void onFailure(@NonNull Call<SocialLoginModel> call, @NonNull Throwable t) {
                call.cancel();

            }
        });

    }

    /**
     * Writes the tokens and profile to the main preference file in a single apply(), saves a
     * non-empty language to the currency file, then opens MainActivity and closes this screen.
     */
    private void savesharedpreference(String accessToken, String tokenType, String tokenExpTime, String id,
                                      String fname, String lname, String email, String profile_pic,
                                      String dob, String state, String country, String addr,
                                      String mobile, String cc, String wallet_amount, String socialType,
                                      String refCode, String invitCode, String currency, String currencySymbol, String language) {
        putState.putString("accessToken", accessToken);
        putState.putString("tokenType", tokenType);
        putState.putString("tokenExpTime", tokenExpTime);
        putState.putString(SP_DRIVERID, id);
        putState.putString(SP_DRIVER_FNAME, fname);
        putState.putString(SP_DRIVER_LNAME, lname);
        putState.putString(SP_DRIVER_EMAIL, email);
        putState.putString(SP_DRIVER_PRO_PIC, profile_pic);
        putState.putString(SP_DRIVER_DOB, dob);
        putState.putString(SP_DRIVER_STATE, state);
        putState.putString(SP_DRIVER_COUNTRY, country);
        putState.putString(SP_DRIVER_ADDRESS, addr);
        putState.putString(SP_DRIVER_MOBILE, mobile);
        putState.putString(SP_DRIVER_COUNTRY_CODE, cc);
        // The currency code also goes into the main preference file, beside the copy kept in the
        // currency file.
        putState.putString(SP_CURRENCY, currency);

        putState.putString(SP_DRIVER_WALLET_AMT, wallet_amount);
        putState.putString(SP_USER_SOCIAL_LOGIN_TYPE, socialType);
        putState.putString(SP_DRIVER_REFERAL_CODE, refCode);
        putState.putString(SP_DRIVER_INVITE_CODE, invitCode);
        putState.apply();
        // An empty language from the server leaves the user's saved language choice in place.
        if (!language.equals("")){
            putSpCurrency.putString(SP_LANGUAGE,language);
            putSpCurrency.apply();
        }
        Intent intent = new Intent(HomeActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Mirrors the provider profile under the provider header at the driver id. Each setValue is
     * its own write, so the children are not updated atomically.
     */
    private void saveInFirebase(String driverId, String fName, String lName, String email,
                                String cc, String mobile, String profilePic, String walletBalance, String category, String isOnline, String server_status, String currency,String currencySymbol,String language,
                                String pending, String upcoming) {
        DatabaseReference driverDatabase = FirebaseDatabase.getInstance().getReference().child(Utils.FIREBASE_PROVIDER_HEADER).child(driverId);
        driverDatabase.child(Utils.FIREBASE_PROVIDER_FNAME).setValue(fName);
        driverDatabase.child(Utils.FIREBASE_PROVIDER_LNAME).setValue(lName);
        driverDatabase.child(Utils.FIREBASE_PROVIDER_EMAIL).setValue(email);
        driverDatabase.child(Utils.FIREBASE_PROVIDER_CC).setValue(cc);
        driverDatabase.child(Utils.FIREBASE_PROVIDER_MOBILE).setValue(mobile);
        driverDatabase.child(Utils.FIREBASE_PROVIDER_PRO_PIC).setValue(profilePic);
        driverDatabase.child("wallet").setValue(walletBalance);
        driverDatabase.child("status").setValue(isOnline);
        driverDatabase.child("approved").setValue(server_status);
        driverDatabase.child("language").setValue(language);
        driverDatabase.child("pending").setValue(pending);
        driverDatabase.child("upcoming").setValue(upcoming);
        // An empty service list is stored as "0" so the category field is never blank.
        if (category.equals("")) {
            driverDatabase.child("category").setValue("0");
        } else {
            driverDatabase.child("category").setValue(category);
        }
        // Currency is stored as "code:symbol", for example "LKR" and "Rs" give "LKR:Rs"; an empty
        // code gives an empty string.
        if (!currency.equals("")) {

            driverDatabase.child("currency").setValue(currency+":"+currencySymbol);
        } else {
            driverDatabase.child("currency").setValue("");
        }

        // Resets the service status inside the trip child of the same provider node to "0".
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child(Utils.FIREBASE_PROVIDER_HEADER).child(driverId);
        reference.child(FIREBASE_TRIP_HEADER).child(FIREBASE_SERVICE_STATUS).setValue("0");
    }

    /**
     * Shows a long top snackbar across the full width, red when the header is "warning" and gray
     * otherwise, with bold white text in the app font.
     */
    private void showSnackbar(String text, String header) {
        TSnackbar snackbar = TSnackbar.make(findViewById(android.R.id.content), text, TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();


        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        snackbar.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        if (header.equalsIgnoreCase("warning")) {
            snackbarView.setBackgroundColor(Color.RED);
        } else {
            snackbarView.setBackgroundColor(Color.GRAY);
        }

        TextView textView = snackbarView.findViewById(R.id.snackbar_text);

        // The font file name comes from a string resource and is loaded from assets on every call.
        Typeface mFont = Typeface.createFromAsset(getAssets(), getString(R.string.App_Font));
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(mFont, Typeface.BOLD);
        RelativeLayout.LayoutParams rlMessage = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(rlMessage);
        // setMargins takes pixels, so the 30 px top margin looks different in size across screen
        // densities.
        layoutParams.setMargins(0, 30, 0, 0);
        textView.setLayoutParams(layoutParams);
        snackbar.show();
    }

    /**
     * Serializes the currency list to JSON with Gson under the key "myJsonCurrency" in the
     * currency preference file; an empty list is saved as "[]".
     */
    public static void saveSharedPreferencesLogList(Context context, List<AppSettingCurrencyModel> currencyModel)
    {
        SharedPreferences mPrefs = context.getSharedPreferences(Utils.PREFS_NAME_CURRENCY, MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        Gson gson = new Gson();
        String jsonCurrency = gson.toJson(currencyModel);

        editor.putString("myJsonCurrency", jsonCurrency);

        editor.apply();
    }

    /**
     * Looks up the rate stored under currency/<code> in Firebase and caches it in
     * SP_CURRENCY_COMMON_VALUES; removing the previous listener first keeps only one lookup
     * attached at a time.
     */
    public void searchCurrencyPrice(String currency) {
        Log.i(TAG, "searchCurrencyPrice: in homeactivity-->"+currency);
        if (currencyDatabaseRef != null)
            currencyDatabaseRef.removeEventListener(currencyValueEventListener);
        currencyDatabaseRef = FirebaseDatabase.getInstance().getReference().child("currency").child(currency);
        currencyValueEventListener = currencyDatabaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A null snapshot means no entry yet, so nothing is saved and the listener stays
                // attached until data appears.
                if (dataSnapshot.getValue() != null) {
                    Object document = dataSnapshot.getValue();
                    if (document != null) {
                        Log.i(TAG, "onDataChange: in search currency-->" + document.toString());
                        // The value's toString() is saved as is, whether it is a number or a map.
                        putSpCurrency.putString(SP_CURRENCY_COMMON_VALUES, document.toString());
                        putSpCurrency.apply();
                    } else {
                        putSpCurrency.putString(SP_CURRENCY_COMMON_VALUES, "1");
                        putSpCurrency.apply();
                    }
                    // Detaching after the first non-null value turns the listener into a one-time
                    // read.
                    if (currencyDatabaseRef != null) {
                        currencyDatabaseRef.removeEventListener(currencyValueEventListener);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.i(TAG, "onCancelled: error occur " + databaseError);
                // When the read is cancelled, "1" is saved as the rate.
                putSpCurrency.putString(SP_CURRENCY_COMMON_VALUES, "1");
                putSpCurrency.apply();
            }
        });
    }

    /**
     * Applies the chosen locale and saves the language name and code. API levels above 26 use
     * setLanguage; older ones use setLanguageBelow23 and also save the country. "login" then opens
     * MainActivity, and any other type relaunches this activity.
     */
    @Override
    public void SuccessResponseLogin(String strSelectedLanguage, String mLocaleLang, String mLocaleCountry, String logintype) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            setLanguage(mLocaleLang);
            putSpCurrency.putString(Utils.SP_LANGUAGE, strSelectedLanguage);
            putSpCurrency.putString(SP_LANGUAGE_SHORT_NAME,mLocaleLang);
            putSpCurrency.apply();
        } else {
            setLanguageBelow23(mLocaleLang, mLocaleCountry);
            putSpCurrency.putString(Utils.SP_LANGUAGE,strSelectedLanguage);
            putSpCurrency.putString(SP_LANGUAGE_SHORT_NAME,mLocaleLang);
            putSpCurrency.putString(SP_LANGUAGE_COUNTRY,mLocaleCountry);
            putSpCurrency.apply();

        }
        if (logintype.equals("login")) {
            Intent intent = new Intent(HomeActivity.this, MainActivity.class);
            // addFlags adds to the flags already set, so the intent carries NEW_TASK, CLEAR_TASK
            // and CLEAR_TOP and the new activity starts in a cleared task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            // Relaunching this activity in a cleared task rebuilds it under the new locale; for
            // example, picking "Sinhala" comes back here with si/LK applied.
            Intent intent = new Intent(HomeActivity.this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
}
