/*
 * Shows the signed-in user's profile in read-only fields and keeps the stored access token fresh
 * enough to load it. onCreateView reads the cached id, token, picture path, language and currency
 * from shared preferences and fills the views with them or with defaults. It then calls
 * CallViewProfileDetails, which posts the id and token and overwrites the fields from the reply. A
 * 401 from that call goes through callRefreshToken, which saves a new token and repeats the fetch.
 * A 401 from the refresh shows a session dialog that wipes the preferences and restarts
 * HomeActivity. The network methods rely on fields that onCreateView sets, so they must not run
 * before it.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.androidadvance.topsnackbar.TSnackbar;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elviVel.provider.Activities.BaseActivity;
import com.elviVel.provider.Activities.HomeActivity;
import com.elviVel.provider.CustomViews.CustomEditText;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.CustomViews.CustomTypefaceSpan;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.ProfileModel;
import com.elviVel.provider.Models.RefreshTokenModel;
import com.elviVel.provider.R;

import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Profile screen hosted in frame_mainactivity; its overflow menu leads to EditSettingsFragment,
 * and the back key or back button removes it by tag.
 */
public class SettingsFragment extends Fragment {
    /**
     * Text fields filled from cached preferences at first, then from the profile response.
     */
    CustomEditText edtFname;
    CustomEditText edtLname;
    CustomEditText edtEmail;
    CustomEditText edtMobile;
    CustomEditText edtLanguage;
    CustomEditText edtCurrency;
    CustomEditText edtServiceDesc;
    /**
     * ivUserPro shows the avatar as a bordered circle; ivBackcoverUserPro shows the same image
     * with no rounding.
     */
    SimpleDraweeView ivUserPro, ivBackcoverUserPro;
    ImageView ivMenuProfile;
    /**
     * Bundle keys under which newInstance stores its two strings.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    View view;
    Toolbar toolbarSignin;
    public String TAG = "LoginFragment";
    CustomTextView txtForgotpassword, txtSignup;
    private AwesomeValidation Validation;
    /**
     * Read from the separate GLOBAL_STORED_ID preferences under "regid"; here it is only logged.
     */
    String deviceId;
    RoundingParams roundingParams;
    /**
     * Both prefsEditor and spPrefs open the MY_PREFS_NAME file, so tokens written through the
     * editor are read back through spPrefs.
     */
    SharedPreferences.Editor prefsEditor;

    /**
     * Read again at the start of each profile fetch, so a token saved by a refresh is the one sent
     * next; callRefreshToken sends whatever value this field holds.
     */
    String userAccessToken;
    SharedPreferences spPrefs;
    String userId;
    String userProfPic;
    ImageButton imgbtnBack;
    /**
     * Cached language and currency, shown until the server's values arrive.
     */
    String strLanguage, strCurrency;
    public SettingsFragment() {
        // Required empty public constructor
    }

    /**
     * Factory that stores param1 and param2 under ARG_PARAM1 and ARG_PARAM2 as the fragment's
     * arguments.
     */
    public static SettingsFragment newInstance(String param1, String param2) {
        SettingsFragment fragment = new SettingsFragment();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view =inflater.inflate(R.layout.fragment_settings, container, false);
        // requireNonNull throws if the fragment is not attached to an activity when the view is
        // built.
        prefsEditor = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        deviceId = getActivity().getSharedPreferences(Utils.GLOBAL_STORED_ID, Context.MODE_PRIVATE).getString("regid", null);
        spPrefs = getActivity().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        userId = spPrefs.getString(Utils.SP_DRIVERID, null);
        userAccessToken = spPrefs.getString("accessToken", null);
        userProfPic = spPrefs.getString(Utils.SP_DRIVER_PRO_PIC, null);
        strLanguage = spPrefs.getString(Utils.SP_LANGUAGE, null);
        strCurrency = spPrefs.getString(Utils.SP_CURRENCY, null);
        // Logs the stored "regid" value, not the access token.
        Log.i(TAG, "token in singinpage--> " + deviceId);
        ///init View
        toolbarSignin = view.findViewById(R.id.toolbar_setting);
        imgbtnBack = view.findViewById(R.id.imgbtn_back);
        ivBackcoverUserPro = view.findViewById(R.id.iv_backcover_user_profile);
        ivUserPro = view.findViewById(R.id.iv_user_profile);
        edtFname = view.findViewById(R.id.edt_firstname);
        edtLname = view.findViewById(R.id.edt_lastname);
        edtEmail = view.findViewById(R.id.edt_email);
        edtMobile = view.findViewById(R.id.edt_mobile);
        edtLanguage = view.findViewById(R.id.edt_language);
        edtCurrency = view.findViewById(R.id.edt_currency);
        edtServiceDesc = view.findViewById(R.id.edt_service_desc);
        ivMenuProfile = view.findViewById(R.id.iv_menu_profile);
        int roundBorderColor = getResources().getColor(R.color.colorPrimary);
        // Circle rounding with a 1px colorPrimary border; the same params are reused for every
        // avatar load below.
        roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setBorder(roundBorderColor, 1.0f);
        roundingParams.setRoundAsCircle(true);
        // A cached picture path is joined to Utils.BASE_URL; the server reply later uses
        // Utils.BASE_URL_IMAGE instead.
        if (userProfPic!=null){
            ivUserPro.setImageURI(Utils.BASE_URL+userProfPic);
            ivUserPro.getHierarchy().setRoundingParams(roundingParams);
        }
        else {
            String avatarImgUrl = "http://demo.example/uberx/admin/images/driver/61128183_w640_h640_rabota_voditelem_spb1.png";
            ivUserPro.setImageURI(avatarImgUrl);
            ivUserPro.getHierarchy().setRoundingParams(roundingParams);
        }
///Listener
        ivMenuProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup needs an attached activity as its context; requireNonNull throws
                // otherwise.
                Context context = Objects.requireNonNull(getActivity());
                PopupMenu popup = new PopupMenu(context, ivMenuProfile);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.profile_menu, popup.getMenu());
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Only the edit item does anything: Utils.switchContent swaps
                        // frame_mainactivity to EditSettingsFragment with the slide animation.
                        if (item.getItemId()==R.id.upcoming_edit)
                        {
                            Utils.switchContent(R.id.frame_mainactivity, "EditSettingsFragment", getActivity(), null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
                        }
                        return false;
                    }
                });

                popup.show(); //showing popup menu

                // Fonts are applied to each item after show, walking every item of the inflated
                // menu.
                Menu m = popup.getMenu();
                for (int i = 0; i < m.size(); i++) {
                    MenuItem mi = m.getItem(i);
                    applyFontToMenuItem(mi);
                }
            }
        });

        // Defaults "USD" and "ENGLISH" stand in when nothing is cached; the fetch response
        // overwrites both fields either way.
        if (strCurrency!=null){
            edtCurrency.setText(strCurrency);
        }else {
            edtCurrency.setText("USD");
        }
        if (strLanguage!=null){
            edtLanguage.setText(strLanguage);
        }else {
            edtLanguage.setText("ENGLISH");
        }


        Validation = new AwesomeValidation(ValidationStyle.BASIC);
        imgbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the fragment is removed, so it does not stay open
                // over the screen below.
                hideKeyBoard();
                backButtonFunction();
            }
        });


        ///Call ViewProfile_details
        CallViewProfileDetails();


        // Takes key focus on the root view so the hardware back key reaches this fragment.
        onBackButton(view);
        return view;
    }


    ///CustomFont in MenuItem PopUp
    private void applyFontToMenuItem(MenuItem mi) {
        // Builds the typeface from the asset path in R.string.App_Font on each call and spans it
        // over the whole title, so every item shares one font.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.App_Font));
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }


    ///Method CallViewProfile_details
    private void CallViewProfileDetails() {
        // Re-read on every call so the token saved by callRefreshToken is used. apply() updates
        // the shared in-memory preferences at once, so the new value is already visible here.
        userAccessToken = spPrefs.getString("accessToken", null);
        HashMap<String, String> params = new HashMap<>();
        // Both values come from preferences and are null if nothing is stored under their keys.
        params.put("id", userId);
        params.put("token", userAccessToken);
        Log.i("CallViewProfileDetails", "~~~~" + userId);

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ProfileModel> userCall = apiInterface.doGetprofileDetails(params);

        // The dialog is hidden on every outcome except a 401, where it stays up until the refresh
        // call answers.
        BaseActivity.showProgressDialog(getActivity());
        userCall.enqueue(new Callback<ProfileModel>() {
            @Override
            public void onResponse(Call<ProfileModel> call, Response<ProfileModel> response) {
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    BaseActivity.hideProgressDialog();
                    // Success needs both a 200 or 201 code and this exact message, compared
                    // ignoring case. Any other message only refreshes the token; the profile is not
                    // fetched again, as the same answer would repeat the refresh without end.
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Profile listed successfully.")) {
                        edtFname.setText(Objects.requireNonNull(response.body()).getProfileData().getFirstName());
                        edtLname.setText(Objects.requireNonNull(response.body()).getProfileData().getLastName());
                        edtEmail.setText(Objects.requireNonNull(response.body()).getProfileData().getEmail());

                        // Country code and number are joined with no separator, e.g. "+44" and
                        // "7700900123" give "+447700900123"; a null part is added as the text
                        // "null".
                        edtMobile.setText(Objects.requireNonNull(response.body()).getProfileData().getCountryCode() + Objects.requireNonNull(response.body()).getProfileData().getPhoneNumber());
                        // A null service description, language or currency leaves its field empty.
                        edtServiceDesc.setText(Objects.requireNonNull(response.body()).getProfileData().getServiceDescription());
                        edtLanguage.setText(Objects.requireNonNull(response.body()).getProfileData().getLanguage());
                        edtCurrency.setText(Objects.requireNonNull(response.body()).getProfileData().getCurrency());

                        // A null avatar makes replaceAll throw a NullPointerException, which is
                        // caught here, so both images keep whatever they showed before.
                        try {
                            String avatarImgUrl = Objects.requireNonNull(response.body()).getProfileData().getAvatar();
                            // Spaces are URL-encoded, e.g. "my pic.png" becomes "my%20pic.png".
                            avatarImgUrl = avatarImgUrl.replaceAll(" ", "%20");
                            ivUserPro.setImageURI(Utils.BASE_URL_IMAGE + avatarImgUrl);
                            ivUserPro.getHierarchy().setRoundingParams(roundingParams);
                            // The back cover gets the same URL but no rounding params, so it stays
                            // rectangular.
                            ivBackcoverUserPro.setImageURI(Utils.BASE_URL_IMAGE + avatarImgUrl);

                            BaseActivity.hideProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        BaseActivity.hideProgressDialog();
                    } else {

                        // "token" makes callRefreshToken save the new token without fetching the
                        // profile again.
                        callRefreshToken("token");
                        BaseActivity.hideProgressDialog();
                    }

                    BaseActivity.hideProgressDialog();

                } else {
                    // A 401 starts a token refresh, which then fetches the profile again. Any
                    // other code, such as a 500, ends the wait and says the load failed.
                    if (response.code() == Utils.RESPONSECODE_401) {
                        callRefreshToken("viewprofile");
                    } else {
                        BaseActivity.hideProgressDialog();
                        showSnackbar(getString(R.string.try_again), "warning");
                    }
                }
            }

            @Override
            public void onFailure(Call<ProfileModel> call, Throwable t) {
                // Network or parse errors end the wait without a message to the user.
                Log.i(TAG, "onFailure: profile details ---->" + t.toString());
                BaseActivity.hideProgressDialog();
                call.cancel();
            }
        });
    }

    ///call refresh_token
    private void callRefreshToken(final String type) {
        //refresh_token
        HashMap<String, String> params = new HashMap<>();
        // The refresh request carries the id and the current access token, which is the one just
        // rejected.
        params.put("id", userId);
        params.put("token", userAccessToken);
        Log.e("Logout~~Refresh~~~", "Refresh~~~" + userId);
        APIInterface apiInterfaceUser = APIClient.getClient().create(APIInterface.class);
        // Utils.POST_ACCEPT_CONTENT_TYPE is passed for both of the interface's header arguments.
        Call<RefreshTokenModel> refreshCall = apiInterfaceUser.doGetRefreshToken(Utils.POST_ACCEPT_CONTENT_TYPE, Utils.POST_ACCEPT_CONTENT_TYPE, params);
        refreshCall.enqueue(new Callback<RefreshTokenModel>() {
            @Override
            public void onResponse(Call<RefreshTokenModel> call, Response<RefreshTokenModel> response) {
                // The profile's progress dialog ends here; a repeated fetch shows its own.
                BaseActivity.hideProgressDialog();
                // A 200 or 201 saves the new token details; expires_in is turned into text with
                // String.valueOf before it is stored.
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String access_token = Objects.requireNonNull(response.body()).getAccessToken();
                    String token_type = Objects.requireNonNull(response.body()).getTokenType();
                    String expires_in = String.valueOf(Objects.requireNonNull(response.body()).getExpiresIn());
                    ///Sharedpreference
                    savesharedpreference(access_token, token_type, expires_in);
                    // Only the "viewprofile" caller gets a repeat fetch, which reads the token
                    // just saved.
                    if (type.equalsIgnoreCase("viewprofile")) {
                        CallViewProfileDetails();
                    }
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    showTimeOut();
                }
            }

            @Override
            public void onFailure(Call<RefreshTokenModel> call, Throwable t) {
                // A failed refresh call warns the user and does not retry.
                BaseActivity.hideProgressDialog();
                showSnackbar(getString(R.string.try_again), "warning");
                call.cancel();
            }
        });
    }

    ///SharedPreference
    private void savesharedpreference(String access_token, String token_type, String expires_in) {
        // Key names must match the reads in onCreateView and CallViewProfileDetails, which look up
        // "accessToken".
        prefsEditor.putString("accessToken", access_token);
        prefsEditor.putString("tokenType", token_type);
        prefsEditor.putString("tokenExpTime", expires_in);
        // apply() writes to disk in the background but changes the in-memory preferences at once,
        // which is what the repeat fetch depends on.
        prefsEditor.apply();
    }

    ///method OnbackButton
    public void onBackButton(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acts only on ACTION_UP so one press removes the fragment once. Returning true
                // for every key, down events included, keeps the activity from handling back a
                // second time.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // handle back button
                    backButtonFunction();
                }
                return true;
            }
        });
    }

    ///method  BackButtonFuction
    public void backButtonFunction() {
        // Expects this fragment to have been added under the tag "SettingsFragment", since removal
        // looks it up by that tag.
        removeFragment("SettingsFragment");
    }

    ///Method removeFragment
    public void removeFragment(String tag) {
        Fragment fragment = null;
        // Clears the shared current-tag marker before the fragment leaves the container.
        Utils.CURRENT_TAG = null;
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        fragment = fm.findFragmentByTag(tag);
        transaction.remove(fragment);
        transaction.commit();
    }

    ///Method Snackbar
    private void showSnackbar(String text, String color) {
        TSnackbar snackbar = null;
        // Shown on the activity's content view, so it needs an attached activity.
        snackbar = TSnackbar.make(getActivity().findViewById(android.R.id.content), text, TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        ViewGroup.LayoutParams params = snackbar.getView().getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // "warning" gives a red bar and any other value a gray one; the text is white bold in the
        // app font.
        if (color.equalsIgnoreCase("warning")) {
            snackbarView.setBackgroundColor(Color.RED);
        } else {
            snackbarView.setBackgroundColor(Color.GRAY);
        }
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.App_Font));
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(typeface, Typeface.BOLD);

        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Pushes the text 30px down from the top of the bar.
        textViewParams.setMargins(0, 30, 0, 0);
        textView.setLayoutParams(textViewParams);

        snackbar.show();
    }


    ///method HideKeyboard
    public void hideKeyBoard() {
        // With no focused view there is no window token, so nothing is hidden.
        View v = getActivity().getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    ///Method time_out
    public void showTimeOut() {
        // Not cancelable, so the only way out is OK, which always logs the user out through
        // clearSPmodePrivate.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.App_Font));
        // One span instance is set on each of the three strings, all in the app font.
        BaseActivity.CustomTFSpan typefaceSpan = new BaseActivity.CustomTFSpan(font);

        SpannableString title = new SpannableString(getString(R.string.timeout_title));
        title.setSpan(typefaceSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString titleMessage = new SpannableString(getString(R.string.your_session_time_out_content));
        titleMessage.setSpan(typefaceSpan, 0, titleMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString positiveButton = new SpannableString(getString(R.string.ok));
        positiveButton.setSpan(typefaceSpan, 0, positiveButton.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setMessage(titleMessage);
        builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                clearSPmodePrivate();
            }
        });
        builder.show();
    }

    ///method clear_internal_Storage
    private void clearSPmodePrivate() {
        // Wipes every key in MY_PREFS_NAME, including the id and tokens; the "regid" value in
        // GLOBAL_STORED_ID is not touched.
        SharedPreferences.Editor editor = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();

        // Starts HomeActivity and finishes the current activity, so back cannot return to this
        // screen.
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

}
