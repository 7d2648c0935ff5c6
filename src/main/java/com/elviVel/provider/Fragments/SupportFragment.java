/*
 * Shows the support screen and picks, from a server response, whether its pages are listed
 * dynamically or as fixed static rows. On view creation it reads the access token from shared
 * preferences and calls getSupportPage. A non-empty page list fills the RecyclerView and sets key
 * to "dynamic". Every other successful reply shows the static rows and sets key to "static".
 * Tapping a row or a static entry puts key and a page identifier in a Bundle and opens the
 * fragment tagged "SupportSubFragment" through Utils.switchContent. Pull-to-refresh repeats the
 * fetch, and back removes the fragment tagged "SupportFragment".
 */
package com.elviVel.provider.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elviVel.provider.Activities.BaseActivity;
import com.elviVel.provider.Adapter.SupportPagesAdapter;
import com.elviVel.provider.Helpers.RecyclerTouchListener;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.AppSupportPagesData;
import com.elviVel.provider.Models.AppSupportPagesModel;
import com.elviVel.provider.R;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnRefreshListener so the SwipeRefreshLayout can call onRefresh on this fragment.
 */
public class SupportFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    SharedPreferences.Editor updateProfileEditor;
    SharedPreferences.Editor requestStateEditor;
    SharedPreferences spCommon;
    String driverId;
    String userAccessToken;
    View view;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView rcvPages;
    LinearLayout llStaticPages, llAboutUs, llPrivacy, llTermsAndCondition, llContactUs, llFaq;
    ImageButton imgbtnBack;

    /**
     * The list from the last successful listing. The row click handler indexes it by adapter
     * position, so it must be the same list that was given to the adapter.
     */
    List<AppSupportPagesData> supportPages;
    /**
     * Holds "dynamic" or "static" as set by the last handled response, and is null before any
     * response arrives. It is forwarded to the sub page, which uses it to decide how to build its
     * request.
     */
    String key;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_support, container, false);
        // The editors and spCommon all come from shared preferences. spCommon uses the same file
        // as updateProfileEditor.
        updateProfileEditor = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        requestStateEditor = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_REQUEST_STATE, Context.MODE_PRIVATE).edit();
        spCommon = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        driverId = spCommon.getString(Utils.SP_DRIVERID, null);
        // The token is read again in getSupportPage, so this value matters only until the first
        // fetch.
        userAccessToken = spCommon.getString("accessToken", null);
        Log.e("driverId~~SupportSubFragment~~", String.valueOf(driverId));

        llStaticPages = view.findViewById(R.id.ll_static_pages);
        rcvPages = view.findViewById(R.id.rcv_pages);
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout_page);
        swipeRefresh.setOnRefreshListener(this);
        imgbtnBack = view.findViewById(R.id.imgbtn_back);
        llAboutUs = view.findViewById(R.id.ll_aboutus);
        llPrivacy = view.findViewById(R.id.ll_privacy);
        llTermsAndCondition = view.findViewById(R.id.ll_termsandcondition);
        llContactUs = view.findViewById(R.id.ll_contactus);
        llFaq = view.findViewById(R.id.ll_faq);


        // Row taps come through RecyclerTouchListener rather than through the adapter, so position
        // is the touched adapter position. The two swipe callbacks do nothing.
        rcvPages.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rcvPages, new RecyclerTouchListener.OnTouchActionListener() {
            @Override
            public void onClick(View view, int position) {
                Log.i("rcvPages", "onClick: rcvPages-> ");
                // Guards against a touch that has no adapter position, which would otherwise make
                // supportPages.get throw.
                if (position != RecyclerView.NO_POSITION) {

                    AppSupportPagesData appSupportPagesData = supportPages.get(position);

                    Log.e("getPageName~~~~~", appSupportPagesData.getPageName());

                    Bundle mbundle = new Bundle();
                    // For dynamic rows "_support" is always "_aboutus". SupportSubFragment reads
                    // it only when the page name equals the literal "key", so normally the page
                    // name below decides what loads.
                    mbundle.putString("_support", "_aboutus");
                    mbundle.putString("_support_static_dynamic", key);
                    // The server's page name becomes both the sub page title and its page_name
                    // request parameter.
                    mbundle.putString("_support_static_dynamic_page", appSupportPagesData.getPageName()); //dynamic page_name
                    Utils.switchContent(R.id.frame_mainactivity, "SupportSubFragment", getActivity(), mbundle, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);

                }
            }

            @Override
            public void onLeftSwipe(View view, int position) { }

            @Override
            public void onRightSwipe(View view, int position) {

            }
        }));


        // Listeners are attached before the fetch, so the static rows can be tapped while key is
        // still null.
        OnClick();


        /* API Calling */
        getSupportPage();

        // Lets the root view catch the hardware back key; this only works once the view has focus.
        onBackButton(view);

        return view;
    }

    /**
     * Sends an empty parameter map with a Bearer token and switches the screen between list and
     * static mode from the reply. A progress dialog is shown before enqueue, and every branch of
     * onResponse and onFailure hides it. Some branches hide it more than once.
     */
    private void getSupportPage() {

        // Re-reading the token here lets a refresh use a token stored after the view was created.
        userAccessToken = spCommon.getString("accessToken", null);
        HashMap<String, String> map = new HashMap<>();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<AppSupportPagesModel> call = apiInterface.doGetSupportDetails("Bearer " + userAccessToken, map);
        BaseActivity.showProgressDialog(getActivity());
        call.enqueue(new Callback<AppSupportPagesModel>() {
            @Override
            public void onResponse(Call<AppSupportPagesModel> call, Response<AppSupportPagesModel> response) {
                // HTTP 200 and 201 are both treated as success. The mode is then chosen from the
                // body's message text, not from the status code.
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    BaseActivity.hideProgressDialog();
                    // The success message is matched ignoring case, while "No records Found."
                    // below must match exactly. Any other message also falls through to static
                    // mode.
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Pages listed successfully.")) {
                        supportPages = Objects.requireNonNull(response.body()).getData();
                        if (supportPages != null) {
                            // For example, three pages give the list view with key "dynamic". An
                            // empty or null list shows the static rows with key "static".
                            if (supportPages.size() > 0) {
                                rcvPages.setVisibility(View.VISIBLE);
                                llStaticPages.setVisibility(View.GONE);
                                key = "dynamic";
                                // A new adapter is built on each fetch, so a refresh replaces the
                                // previous list.
                                SupportPagesAdapter adapter = new SupportPagesAdapter(supportPages);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                                rcvPages.setLayoutManager(layoutManager);
                                rcvPages.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                BaseActivity.hideProgressDialog();
                            } else {
                                rcvPages.setVisibility(View.GONE);
                                llStaticPages.setVisibility(View.VISIBLE);
                                key = "static";

                            }
                        } else {
                            rcvPages.setVisibility(View.GONE);
                            llStaticPages.setVisibility(View.VISIBLE);
                            key = "static";
                        }

                        BaseActivity.hideProgressDialog();
                    } else if (Objects.requireNonNull(response.body()).getMessage().equals("No records Found.")) {
                        rcvPages.setVisibility(View.GONE);
                        llStaticPages.setVisibility(View.VISIBLE);
                        key = "static";

                    } else {
                        rcvPages.setVisibility(View.GONE);
                        llStaticPages.setVisibility(View.VISIBLE);
                        key = "static";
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
            public void onFailure(Call<AppSupportPagesModel> call, Throwable t) {
                // Network or parsing failures only log and hide the dialog, which leaves the
                // screen in its current mode.
                Log.i("errror", "errr" + t);
                call.cancel();
                BaseActivity.hideProgressDialog();
            }
        });
    }

    /**
     * Each static row sends its own "_support" code and the literal page name "key".
     * SupportSubFragment treats "key" as the sign to map the code to a fixed page.
     */
    private void OnClick() {

        imgbtnBack.setOnClickListener(v -> {
            hideKeyBoard();
            backButtonFunction();
        });

        llAboutUs.setOnClickListener(v -> {

            Bundle mbundle = new Bundle();
            mbundle.putString("_support", "_aboutus");
            mbundle.putString("_support_static_dynamic", key);
            mbundle.putString("_support_static_dynamic_page", "key");
            Utils.switchContent(R.id.frame_mainactivity, "SupportSubFragment", getActivity(), mbundle, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
        });

        llTermsAndCondition.setOnClickListener(v -> {

            Bundle mbundle = new Bundle();
            mbundle.putString("_support", "_terms");
            mbundle.putString("_support_static_dynamic", key);
            mbundle.putString("_support_static_dynamic_page", "key");
            Utils.switchContent(R.id.frame_mainactivity, "SupportSubFragment", getActivity(), mbundle, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
        });

        llPrivacy.setOnClickListener(v -> {

            Bundle mbundle = new Bundle();
            mbundle.putString("_support", "_privacy");
            mbundle.putString("_support_static_dynamic", key);
            mbundle.putString("_support_static_dynamic_page", "key");
            Utils.switchContent(R.id.frame_mainactivity, "SupportSubFragment", getActivity(), mbundle, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
        });
        llContactUs.setOnClickListener(v -> {

            Bundle mbundle = new Bundle();
            mbundle.putString("_support", "_contactus");
            mbundle.putString("_support_static_dynamic", key);
            mbundle.putString("_support_static_dynamic_page", "key");
            Utils.switchContent(R.id.frame_mainactivity, "SupportSubFragment", getActivity(), mbundle, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
        });
        llFaq.setOnClickListener(v -> {

            Bundle mbundle = new Bundle();
            mbundle.putString("_support", "_faq");
            mbundle.putString("_support_static_dynamic", key);
            mbundle.putString("_support_static_dynamic_page", "key");
            Utils.switchContent(R.id.frame_mainactivity, "SupportSubFragment", getActivity(), mbundle, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
        });


    }

    /**
     * The view is made focusable and focused because key events reach its OnKeyListener only when
     * it holds focus.
     */
    public void onBackButton(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // The listener returns true for every key and action, so it consumes all key events the
        // focused view receives, not just back.
        view.setOnKeyListener((v, keyCode, event) -> {
            // Acting only on ACTION_UP makes a single back press trigger once rather than on both
            // down and up.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    backButtonFunction();
                }
            }
            return true;
        });

    }

    /**
     * Back here removes this fragment by its tag instead of popping a back stack.
     */
    public void backButtonFunction() {

        removeFragment("SupportFragment");
    }

    /**
     * Clears Utils.CURRENT_TAG first, then finds the fragment by tag and commits a removal
     * transaction for it.
     */
    public void removeFragment(String tagName) {
        Utils.CURRENT_TAG = null;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tagName);
        fragmentManager.beginTransaction().remove(fragment).commit();
    }

    /**
     * Hides the soft keyboard only when some view in the activity currently has focus, since the
     * window token comes from that view.
     */
    public void hideKeyBoard() {
        View view1 = getActivity().getCurrentFocus();
        if (view1 != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
        }
    }


    /**
     * The swipe spinner is stopped at once; the progress dialog shown by getSupportPage then
     * signals loading.
     */
    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(false);
        getSupportPage();
    }

}
