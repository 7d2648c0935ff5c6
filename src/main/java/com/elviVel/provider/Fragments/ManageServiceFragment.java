/*
 * Shows a provider the vehicle categories fetched from the server and opens SubCategoryFragment
 * for the tapped one, passing along the provider's already chosen service ids. onCreateView reads
 * the driver id, access token and language from shared preferences, builds the empty list, then
 * calls onRefresh. onRefresh starts three independent asynchronous loads: a Firebase listener on
 * the provider's node that sets the category status and installs the row tap handler, the
 * selected-service request, and the category request. The category request renews the token
 * through callRefreshToken on a 401 and retries, and a 401 on the renewal itself ends the session.
 * The back key and the header button both go to backButtonFunction, which routes by the 'key'
 * argument and by the category status read from Firebase.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.elviVel.provider.Activities.BaseActivity;
import com.elviVel.provider.Activities.HomeActivity;
import com.elviVel.provider.Activities.MainActivity;
import com.elviVel.provider.Adapter.MapCategoryAdapter;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.RecyclerTouchListener;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.AvailabilityModel;
import com.elviVel.provider.Models.CategoryModel;
import com.elviVel.provider.Models.RefreshTokenModel;
import com.elviVel.provider.Models.VehicleCategoryData;
import com.elviVel.provider.Models.VehicleCategoryModel;
import com.elviVel.provider.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Swipe-to-refresh, the refresh icon and onCreateView all call onRefresh, so any of them reloads
 * every source at once.
 */
public class ManageServiceFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * driverId keys the Firebase node and the request maps and is read once in onCreateView.
     * driverAccessToken is read from preferences again before each request, so a token saved by
     * savesharedpreference is picked up.
     */
    String driverId, driverAccessToken;
    /**
     * spCommon and prefsEditor point at the same preferences file, which is what lets a renewed
     * token reach the next request.
     */
    SharedPreferences spCommon, spCurrency;
    CustomTextView txtManageServiceContent;

    ImageView ivRefresh;
    ImageButton imgbtnBack;
    RelativeLayout rlParentViewMS;
    /**
     * Taken from the 'key' argument. initView, backButtonFunction and the tap handler call
     * equalsIgnoreCase on it, so the fragment needs that argument. 'register' and 'login' put the
     * next screen in frame_launch_container, and any other value uses frame_mainactivity.
     */
    private String strPageKey;
    MapCategoryAdapter mapCategoryAdapter;

    /**
     * Kept so the listener can be detached before a new one is attached, and again in
     * onDestroyView.
     */
    private DatabaseReference providerApproveStatusDatabaseBRef;
    private ValueEventListener providerApproveStatusValueEventListener;
    /** The rows' tap listener: each Firebase change replaces it, so one tap opens one screen. */
    private RecyclerTouchListener categoryTouchListener;
    int n = 9;
    String[] strCategoryName = new String[n];
    String[] strCategoryId = new String[n];
    String[] strCategoryImage = new String[n];
    String[] strPriceKm = new String[n];
    String[] strMinFare = new String[n];


    /**
     * Shared with mapCategoryAdapter by reference. The adapter is built on this list, so rows
     * change by clearing or adding here and then notifying the adapter.
     */
    ArrayList<CategoryModel> categoryModelArray;
    RecyclerView rvCategory;
    private CategoryModel listFeed;

    /**
     * Both come from the provider node's 'category' and 'approved' children and are set to "0"
     * when a child is missing. strCategoryStatus stays null until the node first arrives with a
     * value, and backButtonFunction treats null as not ready.
     */
    private String strApproveStatus,strCategoryStatus;
    /**
     * Filled by getSelectedServices with the String.valueOf of the service ids and passed on with
     * each tap. A tap made before that answer arrives passes null.
     */
    private String strSelectedServiceIds;
    SwipeRefreshLayout swipeRefreshLayout;
    SharedPreferences.Editor prefsEditor;
    /**
     * Writes to the request-state preferences, where each tap stores the chosen category id and
     * name.
     */
    SharedPreferences.Editor requestStateEditor;
    View view;

    String strLanguage, strCurrency, strCurrencySymbol, strLanguageShortName;

    public String TAG = "ManageServiceFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            strPageKey = getArguments().getString("key");
            Log.e("Manage Service strPageKey~~",strPageKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_manage_sevice, container, false);

        prefsEditor =
                Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        requestStateEditor = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_REQUEST_STATE, Context.MODE_PRIVATE).edit();
        spCommon = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        driverId = spCommon.getString(Utils.SP_DRIVERID, null);
        driverAccessToken = spCommon.getString("accessToken", null);

        spCurrency = getActivity().getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE);
        strLanguage = spCurrency.getString(Utils.SP_LANGUAGE, null);
        strLanguageShortName = spCurrency.getString(Utils.SP_LANGUAGE_SHORT_NAME, null);
        strCurrency = spCurrency.getString(Utils.SP_CURRENCY, null);
        strCurrencySymbol = spCurrency.getString(Utils.SP_CURRENCY_SYMBOL, null);
        Log.e(TAG, "onCreateView: strLanguageShortName~~"+strLanguageShortName );
        // The category loop compares this value with "si", so it must not be null; "en" is the
        // fallback.
        if(strLanguageShortName == null){
            strLanguageShortName = "en";
        }


        Log.e("driverId~~RideHistoryFragment~~", String.valueOf(driverId));
        // initView must run before onRefresh, because onRefresh uses swipeRefreshLayout,
        // rvCategory and the adapter that initView creates.
        initView(view);
        onRefresh();
        // The key listener sits on the root view, which takes focus here so that it receives the
        // back key.
        onBackButton(view);

        return view;

    }

    /**
     * Wires the header controls and builds the empty list. The data arrives later through
     * onRefresh.
     */
    void initView(View view) {

        imgbtnBack = view.findViewById(R.id.imgbtn_back);
        rlParentViewMS = view.findViewById(R.id.rl_parent_view_manage_service);
        ivRefresh = view.findViewById(R.id.iv_menu_profile);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_manage_service);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Register and login show a home icon, and any other entry point shows a back arrow.
        // Either way the button goes to backButtonFunction.
        if (strPageKey.equalsIgnoreCase("register")) {
            imgbtnBack.setImageResource(R.drawable.ic_home_white);
        } else if (strPageKey.equalsIgnoreCase("login")) {
            imgbtnBack.setImageResource(R.drawable.ic_home_white);
        } else {
            imgbtnBack.setImageResource(R.drawable.ic_back_whitearrow);
        }

        // An empty click listener makes the root view clickable, so it consumes taps instead of
        // letting them reach views behind this fragment.
        rlParentViewMS.setOnClickListener(v -> {
            //do nothing

        });

        imgbtnBack.setOnClickListener(v -> {
            backButtonFunction();

        });

        //Refresh
        ivRefresh.setOnClickListener(v -> onRefresh());

        categoryModelArray = new ArrayList<>();

        // The adapter holds categoryModelArray itself, so the notifyDataSetChanged calls below are
        // how list changes become visible.
        mapCategoryAdapter = new MapCategoryAdapter(categoryModelArray, getActivity());
        rvCategory = view.findViewById(R.id.rv_manage_service);
        rvCategory.setVisibility(View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCategory.setLayoutManager(linearLayoutManager);
        rvCategory.setAdapter(mapCategoryAdapter);



    }


    //getOnlineCategoryInfo
    private void getOnlineCategoryInfo() {

        // Read again here, since a renewal may have replaced the token after onCreateView.
        driverAccessToken = spCommon.getString("accessToken", null);

        // The list is emptied before the request, and its rows with it. If the request fails or
        // returns another message, it stays empty.
        if (categoryModelArray != null) {
            categoryModelArray.clear();
            mapCategoryAdapter.notifyDataSetChanged();
        }

        HashMap<String, String> map = new HashMap<>();

        // The map stays empty, so only the bearer header and the two
        // Utils.POST_ACCEPT_CONTENT_TYPE values go with the request.
        Call<VehicleCategoryModel> listCall = APIClient.getClient().create(APIInterface.class)
                .doGetVehiclecategoryUpdateDetails("Bearer " + driverAccessToken,
                        Utils.POST_ACCEPT_CONTENT_TYPE, Utils.POST_ACCEPT_CONTENT_TYPE, map);

        // The dialog is hidden whatever the answer, and in onFailure.
        BaseActivity.showProgressDialog(getActivity());

        listCall.enqueue(new Callback<VehicleCategoryModel>() {
            @Override
            public void onResponse(Call<VehicleCategoryModel> call, Response<VehicleCategoryModel> response) {

                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    // Success is recognised only by this exact message, compared
                    // case-insensitively. Any other message on a 200/201 is no expired token: the
                    // token is refreshed, but this method does not run again.
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("categories listed successfully.")) {

                        List<VehicleCategoryData> categoryList = Objects.requireNonNull(response.body()).getVehicleCategoryData();

                        String[] items = new String[categoryList.size()];
                        Log.i("itemsitems", "" + Arrays.toString(items));
                        for (int i = 0; i < categoryList.size(); i++) {

                            CategoryModel categoryModel = new CategoryModel();

                         // The Spanish name is used only when the short name is exactly "si". For
                         // example, a stored "si" shows getCategoryNameSpanish(), while "en" or
                         // any other value shows getCategoryName().
                         if (strLanguageShortName.equals("si")) {
                                categoryModel.setCategoryName(categoryList.get(i).getCategoryNameSpanish());
                            } else {
                              categoryModel.setCategoryName(categoryList.get(i).getCategoryName());
                         }
                            // Ids become strings here because the tap handler and the bundles
                            // carry them as strings.
                            categoryModel.setCategoryId(String.valueOf(categoryList.get(i).getId()));
                            categoryModel.setCategoryImage(categoryList.get(i).getCategoryImage());
                            // Only the first row starts selected. With three categories the flags
                            // are true, false, false.
                            categoryModel.setIsSelected(i == 0);
                            categoryModelArray.add(categoryModel);
                            items[i] = String.valueOf(categoryList.get(i));

                        }
                    } else {
                        callRefreshToken("token");
                    }
                    BaseActivity.hideProgressDialog();

                    // Notifying after the loop redraws the adapter once, with either the whole
                    // list or the emptied list when the message did not match.
                    mapCategoryAdapter.notifyDataSetChanged();
                } else {
                    // Only 401 leads to a refresh and retry. Other status codes leave the list
                    // empty.
                    BaseActivity.hideProgressDialog();
                    if (response.code() == Utils.RESPONSECODE_401) {
                        // The 'Category' tag makes callRefreshToken run this method again after it
                        // saves the new token.
                        callRefreshToken("Category");
                    }
                }

            }

            @Override
            public void onFailure(Call<VehicleCategoryModel> call, Throwable t) {
                Log.i("errror", "errr" + t);
                BaseActivity.hideProgressDialog();
                // There is no retry here. The list stays empty until the next refresh.
                Toast.makeText(getActivity(), R.string.try_again, Toast.LENGTH_SHORT).show();
                call.cancel();

            }
        });
    }

    //getSelectedServices
    private void getSelectedServices() {
        driverAccessToken = spCommon.getString("accessToken", null);
        HashMap<String, String> map = new HashMap<>();

        // Unlike the category request, this one carries no bearer header. The map holds the driver
        // id and a fixed token field.
        map.put("id", driverId);
        map.put("token", "123");

        Log.i(TAG, "getSelectedServices" + map);

        Call<AvailabilityModel> listCall = APIClient.getClient().create(APIInterface.class)
                .doGetAvailable(map);

        listCall.enqueue(new Callback<AvailabilityModel>() {
            @Override
            public void onResponse(Call<AvailabilityModel> call, Response<AvailabilityModel> response) {

                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {


                    // strSelectedServiceIds changes only when this exact message matches and ids
                    // are present. Otherwise it keeps its earlier value, which is null on the
                    // first load.
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Driver Services listed successfully.")) {

                        if (Objects.requireNonNull(response.body()).getAvailabilityData().getServiceIds() != null) {
                            // String.valueOf gives the string form of whatever getServiceIds
                            // returns, and that string goes unchanged into each
                            // SubCategoryFragment bundle.
                            strSelectedServiceIds = String.valueOf(Objects.requireNonNull(response.body()).getAvailabilityData().getServiceIds());

                            Log.i(TAG, "onResponse: getSelectedServices-->" + strSelectedServiceIds);

                        }
                    }

                }


            }

            @Override
            public void onFailure(Call<AvailabilityModel> call, Throwable t) {
                // Failures are only logged, so strSelectedServiceIds keeps its previous value.
                Log.e(TAG, "onFailure: Mangage serivce-->>" + t.toString());
                call.cancel();

            }
        });

    }

    /**
     * Renews the token by sending the driver id and the current token, saves the new token, then
     * retries the request named by retryCall. 'Category' reruns getOnlineCategoryInfo,
     * 'viewprofile' reruns getSelectedServices, and any other value, such as the 'token' passed on
     * an unmatched category message, only saves. Within this file only 'Category' and 'token' are
     * passed.
     */
    private void callRefreshToken(String retryCall) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", driverId);
        map.put("token", driverAccessToken);
        Log.e("Logout~~Refresh~~~", "Refresh~~~" + driverId);

        Call<RefreshTokenModel> refreshCall = APIClient.getClient().create(APIInterface.class)
                .doGetRefreshToken(Utils.POST_ACCEPT_CONTENT_TYPE, Utils.POST_ACCEPT_CONTENT_TYPE, map);
        refreshCall.enqueue(new Callback<RefreshTokenModel>() {
            @Override
            public void onResponse(Call<RefreshTokenModel> call, Response<RefreshTokenModel> response) {
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {

                    String strAccessToken = Objects.requireNonNull(response.body()).getAccessToken();
                    String strTokenType = Objects.requireNonNull(response.body()).getTokenType();
                    String tokenExpTime = String.valueOf(Objects.requireNonNull(response.body()).getExpiresIn());

                    // Saved before the retry, because the retried method reads the token from
                    // preferences rather than from this response.
                    savesharedpreference(strAccessToken, strTokenType, tokenExpTime);

                    if (retryCall.equalsIgnoreCase("Category")) {
                        getOnlineCategoryInfo();
                    } else if (retryCall.equalsIgnoreCase("viewprofile")) {
                        getSelectedServices();
                    }

                } else if (response.code() == Utils.RESPONSECODE_401) {
                    // A 401 on the renewal means the session cannot be renewed. Pressing OK in the
                    // dialog clears the stored session.
                    showTimeOut();
                }
            }

            @Override
            public void onFailure(Call<RefreshTokenModel> call, Throwable t) {
                // A network failure is dropped quietly, with no retry and no message, and the
                // category list stays empty.
                call.cancel();
            }
        });
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk later, so the spCommon
     * read in the retried call already sees the new token.
     */
    private void savesharedpreference(String strAccessToken, String strTokenType, String tokenExpTime) {
        prefsEditor.putString("accessToken", strAccessToken);
        prefsEditor.putString("tokenType", strTokenType);
        prefsEditor.putString("tokenExpTime", tokenExpTime);
        prefsEditor.apply();

    }

    /** The provider node's listener works on this fragment's views, so it goes with them. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (providerApproveStatusDatabaseBRef != null) {
            providerApproveStatusDatabaseBRef.removeEventListener(providerApproveStatusValueEventListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //getProviderApproveStatusAmount
    private void getProviderApproveStatusAmount() {
        // Removing the old listener first keeps a single Firebase listener for this fragment,
        // however often refresh runs.
        if (providerApproveStatusDatabaseBRef != null) {
            providerApproveStatusDatabaseBRef.removeEventListener(providerApproveStatusValueEventListener);
        }

        providerApproveStatusDatabaseBRef = FirebaseDatabase.getInstance().getReference().child(Utils.FIREBASE_PROVIDER_HEADER).child(driverId);

        providerApproveStatusValueEventListener = providerApproveStatusDatabaseBRef

                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // When the node has no value, both statuses stay as they were (null on the
                        // first load) and no tap handler is installed, so tapping a row does
                        // nothing.
                        if (dataSnapshot.getValue() != null) {
                            try {
                                if (dataSnapshot.child("category").getValue() != null) {

                                    // Any value type is kept in its toString form, so a numeric 1
                                    // stored in Firebase compares equal to "1" below.
                                    strCategoryStatus = dataSnapshot.child("category").getValue().toString();
                                } else {
                                    strCategoryStatus = "0";
                                }

                                if (dataSnapshot.child("approved").getValue() != null) {
                                    strApproveStatus = dataSnapshot.child("approved").getValue().toString();
                                } else {
                                    strApproveStatus = "0";
                                }

                                // The previous handler is removed before a new one is added, so
                                // one row tap fires one handler even after many data changes.
                                rvCategory.removeOnItemTouchListener(categoryTouchListener);
                                // Whether 'approved' is "1" or any other value, the tap behaviour
                                // installed is the same.
                                if (strApproveStatus.equals("1")) {
                                    rvCategory.addOnItemTouchListener(categoryTouchListener = new RecyclerTouchListener(getActivity(), rvCategory, new RecyclerTouchListener.OnTouchActionListener() {
                                        @Override
                                        public void onClick(View view, int position) {
                                            Log.i("rvCategory", "onClick: rvCategory-> ");
                                            // This skips taps that land outside a bound row.
                                            if (position != RecyclerView.NO_POSITION) {

                                                // position indexes categoryModelArray directly,
                                                // which works because the adapter shows this list in
                                                // the same order.
                                                listFeed = categoryModelArray.get(position);
                                                Log.e("Category_getCategoryName~~", listFeed.getCategoryName());
                                                Log.e("Category_getId~~", listFeed.getCategoryId());

                                                // The row is marked selected in the adapter before
                                                // the screen changes.
                                                mapCategoryAdapter.selected(position);

                                                // Register and login open the next screen in
                                                // frame_launch_container, and any other key uses
                                                // frame_mainactivity. The key is passed on so the
                                                // next screen knows the entry point.
                                                if (strPageKey.equalsIgnoreCase("register")) {

                                                    Bundle bundle = new Bundle();
                                                    bundle.putString(Utils.B_CATEGORY_ID, listFeed.getCategoryId());
                                                    bundle.putString(Utils.B_CATEGORY_NAME, listFeed.getCategoryName());
                                                    bundle.putString(Utils.B_SELECTED_CATEGORY, strSelectedServiceIds);

                                                    bundle.putString("key", strPageKey);
                                                    Utils.switchContent(R.id.frame_launch_container, "SubCategoryFragment", Objects.requireNonNull(getActivity()), bundle, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
                                                } else if (strPageKey.equalsIgnoreCase("login")) {

                                                    Bundle bundle = new Bundle();
                                                    bundle.putString(Utils.B_CATEGORY_ID, listFeed.getCategoryId());
                                                    bundle.putString(Utils.B_CATEGORY_NAME, listFeed.getCategoryName());
                                                    bundle.putString(Utils.B_SELECTED_CATEGORY, strSelectedServiceIds);

                                                    bundle.putString("key", strPageKey);
                                                    Utils.switchContent(R.id.frame_launch_container, "SubCategoryFragment", Objects.requireNonNull(getActivity()), bundle, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
                                                } else {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString(Utils.B_CATEGORY_ID, listFeed.getCategoryId());
                                                    bundle.putString(Utils.B_CATEGORY_NAME, listFeed.getCategoryName());
                                                    bundle.putString(Utils.B_SELECTED_CATEGORY, strSelectedServiceIds);

                                                    bundle.putString("key", strPageKey);
                                                    Utils.switchContent(R.id.frame_mainactivity, "SubCategoryFragment", Objects.requireNonNull(getActivity()), bundle, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
                                                }

                                                // The chosen category is also stored in the
                                                // request-state preferences, apart from the bundle.
                                                requestStateEditor.putString(Utils.B_CATEGORY_ID, listFeed.getCategoryId());
                                                requestStateEditor.putString(Utils.B_CATEGORY_NAME, listFeed.getCategoryName());
                                                requestStateEditor.apply();
                                            }
                                        }

                                        @Override
                                        public void onLeftSwipe(View view, int position) {

                                        }

                                        @Override
                                        public void onRightSwipe(View view, int position) {

                                        }


                                    }));


                                } else {
                                    rvCategory.addOnItemTouchListener(categoryTouchListener = new RecyclerTouchListener(getActivity(), rvCategory, new RecyclerTouchListener.OnTouchActionListener() {
                                        @Override
                                        public void onClick(View view, int position) {
                                            Log.i("rvCategory", "onClick: rvCategory-> ");
                                            if (position != RecyclerView.NO_POSITION) {

                                                listFeed = categoryModelArray.get(position);
                                                Log.e("Category_getCategoryName~~", listFeed.getCategoryName());
                                                Log.e("Category_getId~~", listFeed.getCategoryId());

                                                mapCategoryAdapter.selected(position);

                                                if (strPageKey.equalsIgnoreCase("register")) {

                                                    Bundle bundle = new Bundle();
                                                    bundle.putString(Utils.B_CATEGORY_ID, listFeed.getCategoryId());
                                                    bundle.putString(Utils.B_CATEGORY_NAME, listFeed.getCategoryName());
                                                    bundle.putString(Utils.B_SELECTED_CATEGORY, strSelectedServiceIds);

                                                    bundle.putString("key", strPageKey);
                                                    Utils.switchContent(R.id.frame_launch_container, "SubCategoryFragment", Objects.requireNonNull(getActivity()), bundle, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
                                                } else if (strPageKey.equalsIgnoreCase("login")) {

                                                    Bundle bundle = new Bundle();
                                                    bundle.putString(Utils.B_CATEGORY_ID, listFeed.getCategoryId());
                                                    bundle.putString(Utils.B_CATEGORY_NAME, listFeed.getCategoryName());
                                                    bundle.putString(Utils.B_SELECTED_CATEGORY, strSelectedServiceIds);

                                                    bundle.putString("key", strPageKey);
                                                    Utils.switchContent(R.id.frame_launch_container, "SubCategoryFragment", Objects.requireNonNull(getActivity()), bundle, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
                                                } else {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString(Utils.B_CATEGORY_ID, listFeed.getCategoryId());
                                                    bundle.putString(Utils.B_CATEGORY_NAME, listFeed.getCategoryName());
                                                    bundle.putString(Utils.B_SELECTED_CATEGORY, strSelectedServiceIds);

                                                    bundle.putString("key", strPageKey);
                                                    Utils.switchContent(R.id.frame_mainactivity, "SubCategoryFragment", Objects.requireNonNull(getActivity()), bundle, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
                                                }

                                                requestStateEditor.putString(Utils.B_CATEGORY_ID, listFeed.getCategoryId());
                                                requestStateEditor.putString(Utils.B_CATEGORY_NAME, listFeed.getCategoryName());
                                                requestStateEditor.apply();
                                            }
                                        }

                                        @Override
                                        public void onLeftSwipe(View view, int position) {

                                        }

                                        @Override
                                        public void onRightSwipe(View view, int position) {

                                        }


                                    }));

                                }
                            } catch (Exception e) {
                                // Any exception while reading the snapshot or wiring the handler
                                // is logged and swallowed. The Firebase listener stays attached
                                // for the next change.
                                e.printStackTrace();

                                Log.e(TAG, "onDataChange: getProviderApproveStatusAmount~~~" + e.toString());
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                        // Failed to read value
                        Log.e(TAG, "onCancelled: " + error.toString());

                    }
                });
    }

    /**
     * Returns true for every key event, so all keys reaching this view are consumed. Only the back
     * key's ACTION_UP runs backButtonFunction.
     */
    public void onBackButton(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        backButtonFunction();

                        return true;
                    }
                }
                return true;
            }
        });
    }

    /**
     * From register or login, the provider may leave only once Firebase reports a category status
     * other than "0": register goes to LoginFragment, and login starts MainActivity and finishes
     * this activity. A status of "0" shows a dialog asking for a service, and null, meaning no
     * data yet, shows a try-again toast. Any other key just removes this fragment.
     */
    public void backButtonFunction() {

        if (strPageKey.equalsIgnoreCase("register")) {
            if (strCategoryStatus != null) {
                if (!strCategoryStatus.equalsIgnoreCase("0")) {
                    Utils.switchContent(R.id.frame_launch_container,
                            "LoginFragment", getActivity(),
                            null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
                } else {
                    callAlertDialog();
                }
            } else {
                Toast.makeText(getActivity(), R.string.try_again, Toast.LENGTH_SHORT).show();
            }
        } else if (strPageKey.equalsIgnoreCase("login")) {
            if (strCategoryStatus != null) {
                if (!strCategoryStatus.equalsIgnoreCase("0")) {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    // finish() ends the current activity, so pressing back in MainActivity does
                    // not return here.
                    Objects.requireNonNull(getActivity()).finish();
                } else {
                    callAlertDialog();
                }
            } else {
                Toast.makeText(getActivity(), R.string.try_again, Toast.LENGTH_SHORT).show();
            }
        } else {
            removeFragment("ManageServiceFragment");
        }
    }

    /**
     * The dialog cannot be cancelled, so only OK closes it. OK just dismisses it and the user
     * stays on this screen.
     */
    private void callAlertDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setCancelable(false);

        // The app font is loaded from assets, and one span applies it to both the message and the
        // button.
        Typeface typeface = Typeface.createFromAsset(Objects.requireNonNull(this.getActivity()).getAssets(), getString(R.string.App_Font));
        BaseActivity.CustomTFSpan tfSpan = new BaseActivity.CustomTFSpan(typeface);

        SpannableString spnMessage = new SpannableString(this.getString(R.string.oops_select_any_manage_service));
        // The span covers the whole text, from index 0 to its length.
        spnMessage.setSpan(tfSpan, 0, spnMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spnYes = new SpannableString(this.getString(R.string.ok));
        spnYes.setSpan(tfSpan, 0, spnYes.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        dialogBuilder
                .setMessage(spnMessage)
                .setPositiveButton(spnYes, (dialog, which) -> {

                    dialog.dismiss();

                })

                .show();
    }

    /**
     * Clears Utils.CURRENT_TAG, then removes the fragment found under the given tag in the
     * activity's manager. That only works if the fragment was added with that tag.
     */
    public void removeFragment(String tag) {
        Utils.CURRENT_TAG = null;
        Fragment fragment = Objects.requireNonNull(getActivity()).getSupportFragmentManager().findFragmentByTag(tag);
        getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }

    /**
     * Shown when token renewal returns 401. The dialog cannot be cancelled, so the user must press
     * OK, which logs out through clearSPmodePrivate.
     */
    public void showTimeOut() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setCancelable(false);

        Typeface typeface = Typeface.createFromAsset(Objects.requireNonNull(this.getActivity()).getAssets(), getString(R.string.App_Font));
        BaseActivity.CustomTFSpan tfSpan = new BaseActivity.CustomTFSpan(typeface);

        SpannableString spnTitle = new SpannableString(this.getString(R.string.timeout_title));
        SpannableString spnMessage = new SpannableString(this.getString(R.string.your_session_time_out_content));
        spnTitle.setSpan(tfSpan, 0, spnTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spnMessage.setSpan(tfSpan, 0, spnMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spnYes = new SpannableString(this.getString(R.string.ok));
        spnYes.setSpan(tfSpan, 0, spnYes.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        dialogBuilder.setMessage(spnMessage);
        dialogBuilder.setPositiveButton(spnYes, (dialog, which) -> clearSPmodePrivate());
        dialogBuilder.show();
    }

    /**
     * Clears the whole MY_PREFS_NAME file, driver id and token included, then starts HomeActivity
     * and finishes the current activity. The currency preferences are not touched.
     */
    private void clearSPmodePrivate() {

        SharedPreferences.Editor prefsPrivateEditor =
                Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefsPrivateEditor.clear();
        prefsPrivateEditor.apply();
        Intent intentDashboard = new Intent(getActivity(), HomeActivity.class);
        intentDashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentDashboard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentDashboard);
        Objects.requireNonNull(getActivity()).finish();
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once, and the progress dialog from getOnlineCategoryInfo
        // shows the loading instead.
        swipeRefreshLayout.setRefreshing(false);
        // The three loads run side by side and may answer in any order, so a tap can come before
        // strSelectedServiceIds or the category list is filled.
        getProviderApproveStatusAmount();
        getSelectedServices();
        getOnlineCategoryInfo();
    }
}
