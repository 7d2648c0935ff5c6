/*
 * Shows the wallet terms text. It posts page_name "Terms" with the stored bearer token to the
 * app-support endpoint and writes each returned item's description into one text view, so the last
 * item's text stays. A 401, or a 200/201 whose message is not the expected one, calls the refresh
 * endpoint with the driver id and current token. A refreshed token is saved through the shared
 * editor, and only in the 401 case is the page fetched again. A 401 from the refresh opens a
 * timeout dialog whose OK button clears the main preferences file and restarts at HomeActivity.
 * The back button and the back key both switch the container to the wallet screen through
 * Utils.switchContent.
 */
package com.elviVel.provider.Fragments;

import android.app.ActionBar;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.androidadvance.topsnackbar.TSnackbar;
import com.elviVel.provider.Activities.BaseActivity;
import com.elviVel.provider.Activities.HomeActivity;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.AppSupportDataModel;
import com.elviVel.provider.Models.AppSupportModel;
import com.elviVel.provider.Models.RefreshTokenModel;
import com.elviVel.provider.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public class WalletTermsFragment extends Fragment {
    View view;
    /**
     * spCommon and prefsEditor both point at the main preferences file, while requestStateEditor
     * points at the request-state file.
     */
    SharedPreferences spCommon;
    SharedPreferences.Editor prefsEditor, requestStateEditor;
    /**
     * id and descrip keep the values of the last item a fetch returned.
     */
    String driverId, id, descrip, categoryId, categoryName, userAccessToken;
    ImageButton imgbtnBack;
    CustomTextView txtDescription,txtSupportSub;
    LinearLayout llContactUs,llDescription;
    public WalletTermsFragment() {// Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_walletterms, container, false);
        // The editor is created once here and reused by every savesharedpreference call for the
        // life of this view.
        prefsEditor = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        requestStateEditor = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_REQUEST_STATE, Context.MODE_PRIVATE).edit();
        spCommon = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        // callRefreshToken sends the driver id as the id.
        driverId = spCommon.getString(Utils.SP_DRIVERID, null);
        // The token is read here and again before each fetch. callRefreshToken sends the value
        // from the latest read.
        userAccessToken = spCommon.getString("accessToken", null);
        imgbtnBack = view.findViewById(R.id.imgbtn_back);
        txtDescription = view.findViewById(R.id.txt_description);
        llDescription = view.findViewById(R.id.ll_description);
        // Views are looked up first, because OnClick attaches a listener to the back button and
        // the fetch callback writes into txtDescription.
        OnClick();
        getAppSupportPage();
        onBackButton(view);
        return view;
    }



    private void getAppSupportPage() {
        // Rereading lets a fetch repeated after a refresh send the newly saved token, not the one
        // read in onCreateView.
        userAccessToken = spCommon.getString("accessToken", null);
        HashMap<String, String> rootMap = new HashMap<>();
        rootMap.put("page_name", "Terms");

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<AppSupportModel> call = apiInterface.doGetAppSupportDetails("Bearer " + userAccessToken, rootMap);
        // The dialog is shown before enqueue. The 200/201 path, other codes and network failures
        // hide it, while a 401 leaves it shown and hands control to callRefreshToken.
        BaseActivity.showProgressDialog(getActivity());
        call.enqueue(new Callback<AppSupportModel>() {
            @Override
            public void onResponse(@NonNull Call<AppSupportModel> call, @NonNull Response<AppSupportModel> response) {
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    BaseActivity.hideProgressDialog();
                    // A 200 or 201 whose message differs from this text only refreshes the token: it
                    // is no expired token, so the page is not fetched again.
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Pages listed successfully.")) {
                        List<AppSupportDataModel> items = Objects.requireNonNull(response.body()).getAppSupportDataModel();

                        // new String[items.size()] holds only nulls, so the log reveals just how
                        // many items came back. For example, two items log [null, null].
                        Log.i("itemsitems", "" + Arrays.toString(new String[items.size()]));
                        // Each pass overwrites the text. With three items the view ends with the
                        // third description, and an empty list leaves the text as it was.
                        for (int i = 0; i < items.size(); i++) {
                            descrip = items.get(i).getDescription();
                            id = String.valueOf(items.get(i).getId());
                            txtDescription.setText(descrip);
                        }
                    }else {
                        callRefreshToken("Token");
                    }
                }else if (response.code() == Utils.RESPONSECODE_401){
                    callRefreshToken("Category");
                }else {
                    BaseActivity.hideProgressDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<AppSupportModel> call, Throwable t) {
                Log.i("errror", "errr" + t);
                BaseActivity.hideProgressDialog();
                // A network failure hides the dialog and leaves the text unchanged, with no
                // message to the user.
                call.cancel();
            }
        });
    }

    private void OnClick() {
        imgbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button hides any open keyboard before leaving; the back key goes straight to
                // backButtonFunction.
                hideKeyBoard();
                backButtonFunction();
            }
        });

    }
    /**
     * After a successful refresh the new token is stored and, for "Category", the page is fetched
     * again while the screen is still there. That fetch rereads the token from preferences, and
     * apply() updates the in-memory preferences at once, so the retry sends the new token. A 401
     * here shows the timeout dialog. Another code or a network failure closes the progress dialog.
     */
    private void callRefreshToken(String retryCall) {
        HashMap<String, String> rootMap = new HashMap<>();
        rootMap.put("id", driverId);
        rootMap.put("token", userAccessToken);
        Log.e("Logout~~Refresh~~~", "Refresh~~~" + driverId);
        APIClient.getClient().create(APIInterface.class)
                .doGetRefreshToken(Utils.POST_ACCEPT_CONTENT_TYPE, Utils.POST_ACCEPT_CONTENT_TYPE, rootMap)
                .enqueue(new Callback<RefreshTokenModel>() {
                    @Override
                    public void onResponse(Call<RefreshTokenModel> call, Response<RefreshTokenModel> response) {
                        if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                            String accessToken = Objects.requireNonNull(response.body()).getAccessToken();
                            String token_type = Objects.requireNonNull(response.body()).getTokenType();
                            String expires_in = String.valueOf(Objects.requireNonNull(response.body()).getExpiresIn());
                            // The token is saved before the isAdded check, so a refresh that
                            // finishes after the screen is gone still keeps the new token; only
                            // the repeated fetch is skipped.
                            savesharedpreference(accessToken, token_type, expires_in);
                            if (!isAdded()) {
                                return;
                            }
                            if (retryCall.equalsIgnoreCase("Category")) {
                                getAppSupportPage();
                            }
                        } else if (response.code() == Utils.RESPONSECODE_401 && isAdded()) {
                            showTimeOut();
                        } else {
                            BaseActivity.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<RefreshTokenModel> call, Throwable t) {
                        BaseActivity.hideProgressDialog();
                        call.cancel();
                    }
                });
    }
    private void savesharedpreference(String access_token, String token_type, String expires_in) {
        // Each call writes the three token keys through the editor created in onCreateView and
        // applies them together.
        prefsEditor.putString("accessToken", access_token);
        prefsEditor.putString("tokenType", token_type);
        prefsEditor.putString("tokenExpTime", expires_in);

        prefsEditor.apply();
    }
    /**
     * The dialog uses the default dialog theme and cannot be cancelled, so OK, which clears the
     * preferences, is the only way to close it. The message and button text carry the app font
     * over their full length.
     */
    public void showTimeOut(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setCancelable(false);
        Typeface font = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), getString(R.string.App_Font));
        BaseActivity.CustomTFSpan fontStyle = new BaseActivity.CustomTFSpan(font);

        SpannableString titleSS = new SpannableString(getString(R.string.timeout_title));
        titleSS.setSpan(fontStyle, 0, titleSS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString message= new SpannableString(getString(R.string.your_session_time_out_content));
        message.setSpan(fontStyle, 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString okBtn = new SpannableString(getString(R.string.ok));
        okBtn.setSpan(fontStyle, 0, okBtn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(okBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearSPmodePrivate();
            }
        });

        alertDialogBuilder.show();
    }
    /**
     * Only the main preferences file is cleared; the request-state file keeps its values. The
     * current activity is then replaced by HomeActivity.
     */
    private void clearSPmodePrivate() {
        SharedPreferences.Editor prefer = Objects.requireNonNull(this.getActivity()). getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefer.clear();
        prefer.apply();
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        Objects.requireNonNull(getActivity()).finish();
    }
    /**
     * Shows a long snackbar at the top of the activity's content root, stretched to full width. A
     * type of "warning", in any case, gives a red background, and anything else gives gray. The
     * text is white and bold in the app font, sized to wrap its content, with a 30-pixel top
     * margin.
     */
    private void showSnackbar(String s, String warning) {
        TSnackbar snackbar = TSnackbar.make(getActivity().findViewById(android.R.id.content), s, TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        snackbar.getView().getLayoutParams().width = WindowManager.LayoutParams.MATCH_PARENT;
        snackbar.setMaxWidth(WindowManager.LayoutParams.MATCH_PARENT);
        if(warning.equalsIgnoreCase("warning")){
            snackbarView.setBackgroundColor(Color.RED);
        }else {
            snackbarView.setBackgroundColor(Color.GRAY);
        }
        TextView textViewTop = snackbarView.findViewById(R.id.snackbar_text);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.App_Font));
        textViewTop.setTextColor(Color.WHITE);
        textViewTop.setTypeface(font, Typeface.BOLD);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
        layoutParams.setMargins(0, 30, 0, 0);
        textViewTop.setLayoutParams(layoutParams);
        snackbar.show();
    }
    public void onBackButton(View v) {
        // Focus on the root view lets its key listener receive the back key. Back acts on key up
        // only, and true is returned for every key, so all keys are consumed while the view has
        // focus.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
                if (arg2.getAction() == KeyEvent.ACTION_UP) {
                    if (arg1 == KeyEvent.KEYCODE_BACK) {
                        backButtonFunction();
                    }
                }
                return true;
            }
        });
    }
    public void backButtonFunction() {
        // Instead of removing itself, this calls Utils.switchContent with the frame_mainactivity
        // container, the "MyWalletFragment" tag and the slide animation. requireNonNull throws if
        // the fragment is detached.
        Utils.switchContent(R.id.frame_mainactivity, "MyWalletFragment", Objects.requireNonNull(this.getActivity()), null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
    }
    public void removeFragment(String tag) {
        // Clears the shared current tag, then removes the fragment found under the given tag in
        // one committed transaction.
        Utils.CURRENT_TAG = null;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().remove(fragmentManager.findFragmentByTag(tag)).commit();
    }
    public void hideKeyBoard() {
        // Uses the window token of whichever view in the activity has focus. With no focused view
        // there is nothing to hide, and the call is skipped.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }

}
