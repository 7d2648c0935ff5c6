/*
 * Shows the content of one support page, chosen by the Bundle that SupportFragment passes in.
 * "_support_static_dynamic" gives the mode, and "_support_static_dynamic_page" gives either a
 * server page name or the literal "key". For "key", the "_support" value picks a title and a
 * numeric page code from 1 to 5. Otherwise the page name becomes the title and the code is "0".
 * getAppSupportPage turns the mode and code into a page_name request parameter, fetches the page
 * and renders its HTML description. Back reopens SupportFragment through Utils.switchContent.
 */
package com.elviVel.provider.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elviVel.provider.Activities.BaseActivity;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.AppSupportDataModel;
import com.elviVel.provider.Models.AppSupportModel;
import com.elviVel.provider.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupportSubFragment extends Fragment {
    SharedPreferences.Editor updateProfileEditor;
    SharedPreferences.Editor requestStateEditor;
    SharedPreferences spCommon;
    String driverId;
    String userAccessToken;
    View view;
    CustomTextView txtSupportSub;
    LinearLayout llContactUs, llDescription;
    CustomTextView txtDescription;
    ImageButton imgbtnBack;
    /**
     * pageKey is the "static"/"dynamic" mode and pageName is the page name or "key". id is set to
     * the id of the last item in a successful response.
     */
    String pageKey, pageName, id;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_supportsub, container, false);
        updateProfileEditor = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        requestStateEditor = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_REQUEST_STATE, Context.MODE_PRIVATE).edit();
        spCommon = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        driverId = spCommon.getString(Utils.SP_DRIVERID, null);
        userAccessToken = spCommon.getString("accessToken", null);
        Log.e("driverId~~SupportSubFragment~~", String.valueOf(driverId));
        imgbtnBack = view.findViewById(R.id.imgbtn_back);
        txtDescription = view.findViewById(R.id.txt_description);
        llDescription = view.findViewById(R.id.ll_description);
        llContactUs = view.findViewById(R.id.ll_contactus);
        txtSupportSub = view.findViewById(R.id.txt_supportsub);


        // Without arguments no request is made and the layout keeps its default text.
        if (getArguments() != null) {
            // Both values must be present in the Bundle; Objects.requireNonNull throws if either
            // is missing.
            pageKey = Objects.requireNonNull(getArguments().getString("_support_static_dynamic"));        //static_dynamic_key
            pageName = Objects.requireNonNull(getArguments().getString("_support_static_dynamic_page"));      //page_name

            // "key" is the page name SupportFragment sends for its static rows, so here the
            // "_support" code decides the page.
            if (pageName.equals("key")) {
                String support = Objects.requireNonNull(getArguments().getString("_support"));
                // The codes map about us to 1, privacy to 2, terms to 3, contact us to 4 and FAQ
                // to 5. The case order differs from the numeric order. An unknown "_support" value
                // matches no case, so no request is made.
                switch (support) {
                    case "_aboutus":
                        // Every case shows llDescription and hides llContactUs, the contact us
                        // case included. All pages therefore render as description text.
                        llDescription.setVisibility(View.VISIBLE);
                        llContactUs.setVisibility(View.GONE);
                        txtSupportSub.setText(getResources().getString(R.string.support_title_about_us));
                        getAppSupportPage("1");
                        break;
                    case "_terms":
                        llDescription.setVisibility(View.VISIBLE);
                        llContactUs.setVisibility(View.GONE);
                        txtSupportSub.setText(getResources().getString(R.string.support_title_terms_conditions));
                        getAppSupportPage("3");
                        break;
                    case "_privacy":
                        llDescription.setVisibility(View.VISIBLE);
                        llContactUs.setVisibility(View.GONE);
                        txtSupportSub.setText(getResources().getString(R.string.support_title_privacy_policy));
                        getAppSupportPage("2");
                        break;
                    case "_contactus":
                        llDescription.setVisibility(View.VISIBLE);
                        llContactUs.setVisibility(View.GONE);
                        txtSupportSub.setText(getResources().getString(R.string.support_contact_us));
                        getAppSupportPage("4");
                        break;
                    case "_faq":
                        llDescription.setVisibility(View.VISIBLE);
                        llContactUs.setVisibility(View.GONE);
                        txtSupportSub.setText(getResources().getString(R.string.faq));
                        getAppSupportPage("5");
                        break;
                }
            } else {
                llDescription.setVisibility(View.VISIBLE);
                llContactUs.setVisibility(View.GONE);
                txtSupportSub.setText(pageName);
                // Code "0" tells getAppSupportPage to send pageName itself as page_name.
                getAppSupportPage("0");
            }

        }

        OnClick();
        onBackButton(view);

        return view;
    }

    /**
     * Overwritten for each item in a successful response, so it ends as the last item's
     * description.
     */
    String description;

    /**
     * pageCode is the numeric code, while the field pageKey is the "static" or "dynamic" mode. In
     * static mode the code selects a fixed page_name. Otherwise only code "0" sends pageName, and
     * any other code sends an empty map.
     */
    private void getAppSupportPage(String pageCode) {

        // The token is re-read at call time rather than taken from onCreateView.
        userAccessToken = spCommon.getString("accessToken", null);
        HashMap<String, String> map = new HashMap<>();
        // For example, static mode with code "3" sends page_name "Terms and Conditions". Codes
        // outside 1 to 5 in static mode send an empty map.
        if (pageKey.equals("static")) {
            if (pageCode.equalsIgnoreCase("1")) {
                map.put("page_name", "About Us");
            } else if (pageCode.equalsIgnoreCase("2")) {
                map.put("page_name", "Privacy Policy");
            } else if (pageCode.equalsIgnoreCase("3")) {
                map.put("page_name", "Terms and Conditions");
            } else if (pageCode.equalsIgnoreCase("4")) {
                map.put("page_name", "Contact Us");
            } else if (pageCode.equalsIgnoreCase("5")) {
                map.put("page_name", "FAQ's");
            }

        } else {
            if (pageCode.equalsIgnoreCase("0")) {
                map.put("page_name", pageName);
            }
        }


        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<AppSupportModel> call = apiInterface.doGetAppSupportDetails("Bearer " + userAccessToken, map);
        // The dialog shown here is hidden in every onResponse branch and in onFailure.
        BaseActivity.showProgressDialog(getActivity());
        call.enqueue(new Callback<AppSupportModel>() {
            @Override
            public void onResponse(Call<AppSupportModel> call, Response<AppSupportModel> response) {
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    BaseActivity.hideProgressDialog();

                    // The same success text as the list request, matched ignoring case. "No
                    // records Found." must match exactly.
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Pages listed successfully.")) {

                        List<AppSupportDataModel> items = Objects.requireNonNull(response.body()).getAppSupportDataModel();

                        // Arrays.toString of a new String array prints only nulls, for example
                        // "[null, null]" for two items, so this log reveals just the item count.
                        Log.i("itemsitems", "" + Arrays.toString(new String[items.size()]));
                        // Each pass replaces the text, so with several items only the last item's
                        // description stays on screen.
                        for (int i = 0; i < items.size(); i++) {
                            description = items.get(i).getDescription();
                            id = String.valueOf(items.get(i).getId());

                            // First renders with Html.fromHtml, turns URLs, emails and phone
                            // numbers into links and colors them. If any step throws, it falls
                            // back to HtmlCompat in legacy mode without linkifying.
                            try {
                                txtDescription.setText(Html.fromHtml(description));
                                Linkify.addLinks(txtDescription, Linkify.ALL);
                                txtDescription.setLinkTextColor(Color.parseColor("#FF0000"));
                            } catch (Exception e) {
                                e.printStackTrace();
                                txtDescription.setText(HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY));
                            }

                        }

                        BaseActivity.hideProgressDialog();
                    } else if (Objects.requireNonNull(response.body()).getMessage().equals("No records Found.")) {
                        Toast.makeText(getActivity(), R.string.no_record_found, Toast.LENGTH_SHORT).show();
                    }

                    BaseActivity.hideProgressDialog();

                } else if (response.code() == Utils.RESPONSECODE_401) {
                    BaseActivity.hideProgressDialog();
                    Toast.makeText(getActivity(), R.string.no_record_found, Toast.LENGTH_SHORT).show();
                } else if (response.code() == Utils.RESPONSECODE_500) {
                    BaseActivity.hideProgressDialog();
                    Toast.makeText(getActivity(), "Error 500", Toast.LENGTH_SHORT).show();
                } else {
                    BaseActivity.hideProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<AppSupportModel> call, Throwable t) {
                // Failures are only logged; the screen keeps whatever text it had.
                Log.i("errror", "errr" + t);
                call.cancel();
                BaseActivity.hideProgressDialog();
            }
        });
    }

    private void OnClick() {

        imgbtnBack.setOnClickListener(v -> {
            hideKeyBoard();
            backButtonFunction();
        });
    }

    /**
     * Same focus and key handling as SupportFragment. Every key event is consumed, and only a back
     * key on ACTION_UP acts.
     */
    public void onBackButton(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    backButtonFunction();
                }
            }
            return true;
        });

    }

    /**
     * Back switches to the fragment tagged "SupportFragment" instead of removing this one. The
     * Bundle is null because SupportFragment reads no arguments.
     */
    public void backButtonFunction() {
        Utils.switchContent(R.id.frame_mainactivity, "SupportFragment", Objects.requireNonNull(getActivity()), null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
    }

    /**
     * Clears Utils.CURRENT_TAG and removes the fragment found by tag. Objects.requireNonNull
     * throws if no fragment has that tag.
     */
    public void removeFragment(String tagName) {
        Utils.CURRENT_TAG = null;
        FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment currentFragment = fragmentManager.findFragmentByTag(tagName);
        ft.remove(Objects.requireNonNull(currentFragment)).commit();
    }

    /**
     * Only a focused view provides the window token needed to hide the soft keyboard.
     */
    public void hideKeyBoard() {
        View view1 = Objects.requireNonNull(getActivity()).getCurrentFocus();
        if (view1 != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
        }
    }
}
