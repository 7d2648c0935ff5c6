/*
 * Shows a provider's weekly availability as a three-column grid of seven days, each with its slot
 * count, loaded by a Retrofit call that sends the user id and access token read from shared
 * preferences. A Firebase listener on the provider's node watches its "approved" value and decides
 * whether tapping a day opens the sub screen with that day's number and slot list, or shows a
 * dialog that closes this fragment. A 401 on the availability call triggers a token refresh that
 * saves the new token and repeats the call. A 401 on the refresh instead clears the saved
 * preferences and starts HomeActivity. The on-screen back button and the hardware back key both
 * remove this fragment by its tag.
 */
package com.elviVel.provider.Fragments;

import android.app.Activity;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.elviVel.provider.Activities.BaseActivity;
import com.elviVel.provider.Activities.HomeActivity;
import com.elviVel.provider.Adapter.MyAvailabilityAdapter;
import com.elviVel.provider.Helpers.RecyclerTouchListener;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.AvailabilityDataExtra;
import com.elviVel.provider.Models.AvailabilityModel;
import com.elviVel.provider.Models.AvailbleSlots_Sub;
import com.elviVel.provider.Models.RefreshTokenModel;
import com.elviVel.provider.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAvailabilityFragment extends Fragment {

    /**
     * Keys under which newInstance stores its two strings in the arguments bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ImageButton imgbtnBack;
    RecyclerView rvMyAvailablity;
    View view;
    /**
     * Span count for the grid layout manager, so the seven day entries fill rows of 3, 3 and 1.
     */
    int numberOfColumns = 3;
    /**
     * Filled from Utils.dayArray; the response handler treats index 0 as Sunday and indexes 1 to 6
     * as Monday to Saturday, so it needs at least seven entries in that order.
     */
    private List<String> dayList;
    /**
     * Grid data, one entry per day, appended only by the availability response handler and read by
     * position in the tap handler.
     */
    public List<AvailabilityDataExtra> availabilityDataExtra;
    /**
     * Holds the entry of the day tapped most recently.
     */
    public AvailabilityDataExtra availabilityListField;

    List<AvailbleSlots_Sub> results;
    public String TAG = "MyAvailabilityFragment";
    MyAvailabilityAdapter adapter;
    /**
     * userId keys both API requests and the Firebase path watched for the approval status.
     */
    String userId, deviceId;
    String userAccessToken,strApproveStatus;
    SharedPreferences spPrefs;
    /**
     * Editor on the same preferences file as spPrefs, so tokens it saves are read back by
     * CallViewAvailableDetails.
     */
    SharedPreferences.Editor prefsEditor ;


    String userProfPic;
    ImageView ivMenuProfile;
    /**
     * The reference and listener are kept so an earlier listener can be detached before a new one
     * is added, and again when the view or fragment is destroyed.
     */
    DatabaseReference providerApproveStatusDatabaseBRef;
    ValueEventListener providerApproveStatusValueEventListener;
    /**
     * Kept so the next approval change can remove it before adding a fresh one.
     */
    RecyclerTouchListener dayTouchListener;

    public MyAvailabilityFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the fragment with both strings stored in its arguments under ARG_PARAM1 and
     * ARG_PARAM2.
     */
    public static MyAvailabilityFragment newInstance(String param1, String param2) {
        MyAvailabilityFragment fragment = new MyAvailabilityFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_myavailability, container, false);

        // requireNonNull throws if the fragment is not attached to an activity when its view is
        // created.
        prefsEditor = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();

        SharedPreferences spPrefsDeviceId = getActivity().getSharedPreferences(Utils.GLOBAL_STORED_ID, Context.MODE_PRIVATE);
        // Read with a null default when no "regid" has been stored.
        deviceId = spPrefsDeviceId.getString("regid", null);

        spPrefs = getActivity().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        userId = spPrefs.getString(Utils.SP_DRIVERID, null);
        // Read here once, and again before every availability request, so a token saved by a
        // refresh is the one sent on the retry.
        userAccessToken = spPrefs.getString("accessToken", null);
        userProfPic = spPrefs.getString(Utils.SP_DRIVER_PRO_PIC, null);
        Log.i(TAG, "token in My Availability Fragment--> " + deviceId);

        imgbtnBack = view.findViewById(R.id.imgbtn_back);

        rvMyAvailablity = view.findViewById(R.id.rv_myavailablity);

        // The listener may report approval before the grid has data; taps can only land once the
        // adapter is set in the response handler, so the list is filled by then.
        getProviderApproveStatusAmount();

        // set up the RecyclerView

        dayList = new ArrayList<>();
        availabilityDataExtra = new ArrayList<>();

        // Copies the day names in Utils order; the list is never reordered, only indexed.
        for (int i=0; i<Utils.dayArray.length; i++){
            dayList.add(Utils.dayArray[i]);
        }

        rvMyAvailablity.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This grid manager replaces the linear one set on the line before, so the days appear in
        // three columns.
        rvMyAvailablity.setLayoutManager(new GridLayoutManager(getActivity(), numberOfColumns));

        // Hides any open keyboard before the fragment is removed.
        imgbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyBoard();
                backButtonFunction();
            }
        });

        // Starts the load, then sets up the hardware back key on the root view.
        CallViewAvailableDetails();
        onBackButton(view);
        return view;
    }

    /**
     * Sends id and token, shows a progress dialog, and on a success response whose message matches
     * builds the seven day entries and sets a new adapter over them; each branch of the callback
     * hides the dialog.
     */
    private void CallViewAvailableDetails() {

        userAccessToken = spPrefs.getString("accessToken", null);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", userId);
        params.put("token", userAccessToken);

        Log.i(TAG, "CallViewAvailableDetails" + userId);

        Call<AvailabilityModel> call = APIClient.getClient().create(APIInterface.class).doGetAvailable(params);

        BaseActivity.showProgressDialog(getActivity());

        call.enqueue(new Callback<AvailabilityModel>() {
            @Override
            public void onResponse(Call<AvailabilityModel> call, Response<AvailabilityModel> response) {
                // Stops if the fragment has been detached while the request was in flight, since
                // getActivity and the views would no longer be usable.
                if (!isAdded()) {
                    return;
                }

                // Both 200 and 201 count as success; any other code goes to the else branch.
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {

                    Log.e(TAG, "onResponse:CallViewAvailableDetails------------------>>>>>>>> " + response.body().getMessage());

                    // Compared without case; a success code with any other message leaves the grid
                    // empty and only hides the dialog.
                    if (response.body().getMessage().equalsIgnoreCase("Driver Services listed successfully.")) {

                        // With a slot object, each day gets its list size as the count, for
                        // example two Monday slots and no Tuesday list give counts 2 and 0.
                        if (response.body().getAvailabilityData().getAvailbleSlots() != null) {

                                Log.i(TAG, "onResponse: in the list-->" + dayList.get(0).toString());
                                // The list order must be Monday to Saturday, then Sunday, because
                                // the tap handler turns the grid position into a day number. A day
                                // the server sent no list for counts 0 and keeps a null list.
                                availabilityDataExtra.add(new AvailabilityDataExtra(dayList.get(1), response.body().getAvailabilityData().getAvailbleSlots().getMonday() == null ? 0 : response.body().getAvailabilityData().getAvailbleSlots().getMonday().size(), response.body().getAvailabilityData().getAvailbleSlots().getMonday()));

                                availabilityDataExtra.add(new AvailabilityDataExtra(dayList.get(2), response.body().getAvailabilityData().getAvailbleSlots().getTuesday() == null ? 0 : response.body().getAvailabilityData().getAvailbleSlots().getTuesday().size(), response.body().getAvailabilityData().getAvailbleSlots().getTuesday()));

                                availabilityDataExtra.add(new AvailabilityDataExtra(dayList.get(3), response.body().getAvailabilityData().getAvailbleSlots().getWednesday() == null ? 0 : response.body().getAvailabilityData().getAvailbleSlots().getWednesday().size(), response.body().getAvailabilityData().getAvailbleSlots().getWednesday()));

                                availabilityDataExtra.add(new AvailabilityDataExtra(dayList.get(4), response.body().getAvailabilityData().getAvailbleSlots().getThursday() == null ? 0 : response.body().getAvailabilityData().getAvailbleSlots().getThursday().size(), response.body().getAvailabilityData().getAvailbleSlots().getThursday()));

                                availabilityDataExtra.add(new AvailabilityDataExtra(dayList.get(5), response.body().getAvailabilityData().getAvailbleSlots().getFriday() == null ? 0 : response.body().getAvailabilityData().getAvailbleSlots().getFriday().size(), response.body().getAvailabilityData().getAvailbleSlots().getFriday()));

                                availabilityDataExtra.add(new AvailabilityDataExtra(dayList.get(6), response.body().getAvailabilityData().getAvailbleSlots().getSaturday() == null ? 0 : response.body().getAvailabilityData().getAvailbleSlots().getSaturday().size(), response.body().getAvailabilityData().getAvailbleSlots().getSaturday()));

                                availabilityDataExtra.add(new AvailabilityDataExtra(dayList.get(0), response.body().getAvailabilityData().getAvailbleSlots().getSunday() == null ? 0 : response.body().getAvailabilityData().getAvailbleSlots().getSunday().size(), response.body().getAvailabilityData().getAvailbleSlots().getSunday()));


                            // A new adapter is built over the same list object each time a
                            // response arrives.
                            adapter = new MyAvailabilityAdapter(getActivity(), availabilityDataExtra);
                            rvMyAvailablity.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        } else {
                                Log.i(TAG, "onResponse: in the list-->" + dayList.get(0).toString());
                                // Without any slot object all seven days are still shown, each
                                // with count 0 and a null list, so a tap later sends a null
                                // time_list.
                                availabilityDataExtra.add(new AvailabilityDataExtra(dayList.get(1), 0, null));
                                availabilityDataExtra.add(new AvailabilityDataExtra(dayList.get(2), 0, null));
                                availabilityDataExtra.add(new AvailabilityDataExtra(dayList.get(3), 0, null));
                                availabilityDataExtra.add(new AvailabilityDataExtra(dayList.get(4), 0, null));
                                availabilityDataExtra.add(new AvailabilityDataExtra(dayList.get(5), 0, null));
                                availabilityDataExtra.add(new AvailabilityDataExtra(dayList.get(6), 0, null));
                                availabilityDataExtra.add(new AvailabilityDataExtra(dayList.get(0), 0, null));


                            adapter = new MyAvailabilityAdapter(getActivity(), availabilityDataExtra);
                            rvMyAvailablity.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        }
                    }
                    BaseActivity.hideProgressDialog();

                } else {
                    BaseActivity.hideProgressDialog();
                    // Only a 401 starts a refresh, with "viewprofile" so the availability request
                    // runs again; other error codes just leave the grid empty.
                    if (response.code() == Utils.RESPONSECODE_401) {
                        callRefreshToken("viewprofile");
                    }
                }

            }

            @Override
            public void onFailure(Call<AvailabilityModel> call, Throwable t) {
                // A network failure only hides the dialog and logs; nothing is retried.
                BaseActivity.hideProgressDialog();
                Log.e(TAG, "onFailure: AvailabilityModel--Main```--->>" + t.toString());
                call.cancel();
            }

        });
    }

    /**
     * Fetches a new access token and saves it. If retryCall is "viewprofile", the availability
     * request is sent again with the new token. A 401 ends the session through showTimeOut.
     */
    private void callRefreshToken(final String retryCall) {
        // Sends the current, possibly expired, token together with the user id.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", userId);
        params.put("token", userAccessToken);

        Log.e("Logout~~Refresh~~~", "Refresh~~~" + userId);

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<RefreshTokenModel> call = apiService.doGetRefreshToken(Utils.POST_ACCEPT_CONTENT_TYPE, Utils.POST_ACCEPT_CONTENT_TYPE, params);
        call.enqueue(new Callback<RefreshTokenModel>() {
            @Override
            public void onResponse(Call<RefreshTokenModel> call, Response<RefreshTokenModel> response) {
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {

                    String strAccessToken = response.body().getAccessToken();
                    String strTokenType = response.body().getTokenType();
                    // The expiry is stored as its string form via String.valueOf.
                    String str_expires_in = String.valueOf(response.body().getExpiresIn());
                    // Saved before the retry so that CallViewAvailableDetails reads the new token
                    // from preferences.
                    savesharedpreference(strAccessToken, strTokenType, str_expires_in);

                    if (retryCall.equalsIgnoreCase("viewprofile")) {
                        CallViewAvailableDetails();
                    }
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    // Any other code, and a network failure below, ends the refresh silently.
                    showTimeOut();
                }
            }

            @Override
            public void onFailure(Call<RefreshTokenModel> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * apply writes to disk in the background but updates the in-memory preferences at once, so the
     * read on the retry already sees the new token.
     */
    private void savesharedpreference(String strAccessToken, String strTokenType, String str_expires_in) {
        prefsEditor.putString("accessToken", strAccessToken);
        prefsEditor.putString("tokenType", strTokenType);
        prefsEditor.putString("tokenExpTime", str_expires_in);
        prefsEditor.apply();
    }

    /**
     * Detaches the previous listener first, so repeated calls keep a single listener on the node.
     */
    private void getProviderApproveStatusAmount() {
        if (providerApproveStatusDatabaseBRef != null)
            providerApproveStatusDatabaseBRef.removeEventListener(providerApproveStatusValueEventListener);

        // Watches the node FIREBASE_PROVIDER_HEADER/userId and fires once with current data and
        // again on every change.
        providerApproveStatusDatabaseBRef = FirebaseDatabase.getInstance().getReference()
                .child(Utils.FIREBASE_PROVIDER_HEADER)
                .child(userId);

        providerApproveStatusValueEventListener = providerApproveStatusDatabaseBRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // A missing node does nothing: taps stay disabled and no dialog appears.
                if (dataSnapshot.getValue() != null) {
                    // requireNonNull throws if the node exists without an "approved" child; the
                    // value is compared as text, so a stored number 1 also gives "1".
                    strApproveStatus = Objects.requireNonNull(dataSnapshot.child("approved").getValue()).toString();

                    // Only the exact string "1" enables taps. Any other value shows a dialog whose
                    // OK button closes this fragment.
                    // Each change of the node replaces the previous tap listener, so one tap opens the day once.
                    if (strApproveStatus.equals("1")) {
                        rvMyAvailablity.removeOnItemTouchListener(dayTouchListener);
                        rvMyAvailablity.addOnItemTouchListener(dayTouchListener = new RecyclerTouchListener(getActivity(), rvMyAvailablity,
                                new RecyclerTouchListener.OnTouchActionListener() {

                                    // Swipes on a day are ignored.
                                    @Override
                                    public void onLeftSwipe(View view, int position) {

                                    }

                                    @Override
                                    public void onRightSwipe(View view, int position) {

                                    }

                                    @Override
                                    public void onClick(View view, final int position) {
                                        Log.i("rvCategory", "onClick: rvCategory-> ");
                                        // Guards against a tap that the listener could not map to
                                        // an item.
                                        if (position != RecyclerView.NO_POSITION) {
                                            availabilityListField = availabilityDataExtra.get(position);
                                            Log.e("text",availabilityDataExtra.get(position).text);
                                            Log.e("name list-->", String.valueOf(availabilityDataExtra.get(position).list));
                                            Bundle bundle = new Bundle();

                                            String strList = null;
                                            if (availabilityDataExtra.get(position).list != null){
                                                // Arrays.toString turns the slots into one string of
                                                // the form "[a, b]", using each slot's own toString;
                                                // a day with a null list sends null instead.
                                                strList = Arrays.toString(availabilityDataExtra.get(position).list.toArray());
                                            }


                                            Log.i(TAG, "onClick: array in str-->"+strList);

                                            // Sunday is the last item in the grid but day "0" for the sub screen
                                            String str_position = String.valueOf(position+1);

                                            // Worked example: Monday at position 0 sends "1",
                                            // Saturday at position 5 sends "6", and Sunday at
                                            // position 6 becomes "7" and is turned into "0".
                                            if (str_position.equals("7")){
                                                str_position = "0";
                                            }

                                            Log.i(TAG, "onClick: array in position-->"+str_position);
                                            bundle.putString("day_list", str_position);
                                            bundle.putString("time_list", strList);
                                            // Hands the bundle to Utils.switchContent with the
                                            // main frame container, the tag
                                            // "MyAvailabilitySubFragment" and the slide animation.
                                            Utils.switchContent(R.id.frame_mainactivity, "MyAvailabilitySubFragment", getActivity(), bundle, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
                                        }
                                    }
                                }));
                    }else {
                        // An existing dialog is not dismissed first, so each change to a value
                        // other than "1" opens another dialog.
                        showNormalAlertDialog(getActivity(),getString(R.string.oops_sorry_msg_choose_availabilty));
                    }
                }
            }
            // A cancelled read is ignored, leaving the current tap state as it was.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Detaching here stops approval callbacks from touching the recycler view after the view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (providerApproveStatusDatabaseBRef != null)
            providerApproveStatusDatabaseBRef.removeEventListener(providerApproveStatusValueEventListener);
    }

    /**
     * Repeats the detach for the case where the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (providerApproveStatusDatabaseBRef != null)
            providerApproveStatusDatabaseBRef.removeEventListener(providerApproveStatusValueEventListener);
    }


    /**
     * The root view must be focusable and focused for key events to reach this listener.
     */
    public void onBackButton(View view) {
        /** HANDLING BACK BUTTON OF HARDWARE */
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key up only, so one press removes the fragment once.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    backButtonFunction();
                }
                // Returning true consumes every key, down events included, so the activity does
                // not also handle the back press.
                return true;
            }
        });
    }

    public void backButtonFunction() {
        removeFragment("MyAvailabilityFragment");
    }

    /**
     * Clears Utils.CURRENT_TAG, then removes whichever fragment the manager holds under the given
     * tag; this works only when this fragment was added under "MyAvailabilityFragment".
     */
    public void removeFragment(String tag) {
        Utils.CURRENT_TAG = null;
        FragmentManager fm = getActivity().getSupportFragmentManager();
        fm.beginTransaction().remove(fm.findFragmentByTag(tag)).commit();

    }

    /**
     * Shows a long top snackbar across the full width, red when flag is "warning" (any case) and
     * gray otherwise, in white bold text.
     */
    private void showSnackbar(String message, String flag) {
        TSnackbar snackbar = TSnackbar.make(getActivity().findViewById(android.R.id.content), message, TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        if (flag.equalsIgnoreCase("warning")) {
            snackbarView.setBackgroundColor(Color.RED);
        } else {
            snackbarView.setBackgroundColor(Color.GRAY);
        }

        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        // The font file path comes from the App_Font string resource and is loaded from the app
        // assets.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), this.getString(R.string.App_Font));
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(font, Typeface.BOLD);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(params);
        // Pushes the text down by 30 pixels from the top of the snackbar.
        lp.setMargins(0, 30, 0, 0);
        textView.setLayoutParams(lp);
        snackbar.show();

    }

    /**
     * Does nothing when no view in the activity has focus; otherwise closes the soft keyboard for
     * that view's window.
     */
    public void hideKeyBoard() {
        View view = Objects.requireNonNull(getActivity()).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Not cancelable, so the only way out is OK, which dismisses the dialog and removes this
     * fragment.
     */
    private void showNormalAlertDialog(final Activity activity, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setCancelable(false);
        Typeface font = Typeface.createFromAsset(activity.getAssets(), getString(R.string.App_Font));

        // One span object styles both the message and the OK label with the app font.
        BaseActivity.CustomTFSpan font_style = new BaseActivity.CustomTFSpan(font);

        SpannableString spannableString_context = new SpannableString(msg);
        spannableString_context.setSpan(font_style, 0, spannableString_context.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spannableString_ok = new SpannableString(getString(R.string.ok));
        spannableString_ok.setSpan(font_style, 0, spannableString_ok.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setMessage(spannableString_context)
                .setPositiveButton(spannableString_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        backButtonFunction();
                    }
                })
                .show();
    }

    /**
     * Not cancelable, so the user must press OK, which logs the session out through
     * clearSPmodePrivate.
     */
    public void showTimeOut() {
        FragmentActivity activity;
        activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setCancelable(false);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), this.getString(R.string.App_Font));
        BaseActivity.CustomTFSpan font_style = new BaseActivity.CustomTFSpan(font);

        SpannableString spannableString_title = new SpannableString(getString(R.string.timeout_title));
        spannableString_title.setSpan(font_style, 0, spannableString_title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spannableString_context = new SpannableString(getString(R.string.your_session_time_out_content));
        spannableString_context.setSpan(font_style, 0, spannableString_context.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spannableString_ok = new SpannableString(getString(R.string.ok));
        spannableString_ok.setSpan(font_style, 0, spannableString_ok.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setMessage(spannableString_context)
                .setPositiveButton(spannableString_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        clearSPmodePrivate();
                    }
                })
                .show();
    }

    /**
     * Clears every entry in the MY_PREFS_NAME file, including the user id and tokens, then starts
     * HomeActivity and finishes the current activity.
     */
    private void clearSPmodePrivate() {
        SharedPreferences.Editor editor = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();

        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }
}
