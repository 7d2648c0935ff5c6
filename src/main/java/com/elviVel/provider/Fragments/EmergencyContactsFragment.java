/*
 * Shows a driver's emergency contacts from a server and lets the driver add one through the
 * phone's contact picker or delete one by tapping its row. onCreateView reads the driver id and
 * access token from shared preferences, then initView binds the views, routes the add button
 * through a READ_CONTACTS check and starts the first list load. A picked contact goes from
 * onActivityResult into addContact, and a successful add or delete clears emergencyModelArray and
 * calls callViewEmergencyDetails, so the list is always refilled from the server. A 401 reply
 * starts a token refresh that saves the new token in the same preferences and may repeat the call,
 * and a 401 on the refresh opens a session timeout dialog that clears preferences and restarts
 * HomeActivity.
 */
package com.elviVel.provider.Fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elviVel.provider.Activities.BaseActivity;
import com.elviVel.provider.Activities.HomeActivity;
import com.elviVel.provider.Adapter.EmergencyViewAdapter;
import com.elviVel.provider.CustomViews.CustomButton;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.RecyclerTouchListener;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.EmergencyAddModel;
import com.elviVel.provider.Models.EmergencyDeleteModel;
import com.elviVel.provider.Models.EmergencyModel;
import com.elviVel.provider.Models.EmergencyViewDataModel;
import com.elviVel.provider.Models.EmergencyViewModel;
import com.elviVel.provider.Models.RefreshTokenModel;
import com.elviVel.provider.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists, adds and deletes the driver's emergency contacts.
 */

public class EmergencyContactsFragment extends Fragment {

    /**
     * Used by this class's Log calls only; removeFragment looks the fragment up by its own string
     * literal, not by this constant.
     */
    private static final String TAG = "EmergencyContactsFragment";
    ImageButton imgbtnBack;
    CustomButton btnAddContact;
    CustomTextView txtNotify;
    LinearLayout llBbottomAddcontact;
    LinearLayout rlContactImageArea;
    RecyclerView rcvEmergencyView;
    String contact_id, contact_name, contact_num, contact_status, driverId;
    /**
     * spGetEmergency and prefsEditor both open Utils.MY_PREFS_NAME, so a token written by
     * savesharedpreference is what the next getString on spGetEmergency returns.
     */
    SharedPreferences SP_Prefs, spGetEmergency;
    SharedPreferences.Editor prefsEditor;
    /**
     * userId is read once in onCreateView, while userAccessToken is read again at the start of
     * each API method so that a refreshed token is used.
     */
    String userId;
    String userAccessToken;
    EmergencyViewAdapter emergencyViewAdapter;
    /**
     * Given to EmergencyViewAdapter in initView and appended to in callViewEmergencyDetails, which
     * then calls notifyDataSetChanged; touch positions from the RecyclerView index into it.
     */
    ArrayList<EmergencyModel> emergencyModelArray;
    /**
     * Holds the row last tapped; its contact id is the one the delete request sends.
     */
    private EmergencyModel listFeed;
    View view;
    /**
     * Request code for the contact picker; onActivityResult uses a result only when it carries
     * this code.
     */
    int PICK_CONTACT = 2121;

    public EmergencyContactsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only checked for presence; none are read, since the driver id comes from
        // preferences in onCreateView.
        if (getArguments() != null) {
            Log.e("driverId~~RideHistoryFragment~~", "");
        }
    }

    /**
     * This cretaes the view which inflates particualr xml layout and get access to id and class.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_emergency_contact, container, false);
        // requireNonNull throws if the fragment is not attached to an activity when the view is
        // created.
        prefsEditor = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        spGetEmergency = getActivity().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        // If the key is missing, userId stays null and that null is what goes into every driver_id
        // and id request field.
        userId = spGetEmergency.getString(Utils.SP_DRIVERID, null);
        userAccessToken = spGetEmergency.getString("accessToken", null);
        Log.e("UserId~~EmergencyContactsFragment~~", String.valueOf(userId));
        // initView also starts the first list request, so loading begins before the view is
        // returned.
        initView(view);
        // The back key listener goes on the root view of this layout, not on the activity.
        onBackButton(view);
        return view;
    }

    void initView(View view) {
        imgbtnBack = view.findViewById(R.id.imgbtn_back);
        btnAddContact = view.findViewById(R.id.btn_add_contact);
        txtNotify = view.findViewById(R.id.txt_notify);
        llBbottomAddcontact = view.findViewById(R.id.rl_bottom_add_contact);
        rlContactImageArea = view.findViewById(R.id.rl_noContactArea);
        rcvEmergencyView = view.findViewById(R.id.rcv_emergency_view);
        imgbtnBack.setOnClickListener(v -> backButtonFunction());

        btnAddContact.setOnClickListener(v -> {
            // Below Android 6.0 permissions are granted at install time, so the picker opens at
            // once; from 6.0 on, READ_CONTACTS must be granted at run time first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Objects.requireNonNull(getActivity()).checkSelfPermission(Manifest.permission.READ_CONTACTS) ==
                        PackageManager.PERMISSION_GRANTED) {
                    contactIntent();
                } else {
                    // Request code 5 is the value onRequestPermissionsResult checks before it
                    // opens the picker.
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 5);
                }
            } else {
                contactIntent();
            }
        });

        //EMERGENCY ADAPTER
        emergencyModelArray = new ArrayList<>();
        // The adapter and this fragment work on the same list object, so later clear and add calls
        // here change what the adapter shows after notifyDataSetChanged.
        emergencyViewAdapter = new EmergencyViewAdapter(emergencyModelArray, getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvEmergencyView.setLayoutManager(linearLayoutManager);
        rcvEmergencyView.setAdapter(emergencyViewAdapter);
        //Tapping a contact deletes it
        rcvEmergencyView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rcvEmergencyView, new RecyclerTouchListener.OnTouchActionListener() {
            @Override
            public void onClick(View view, int position) {
                Log.i("rvCategory", "onClick: rvCategory-> ");
                // NO_POSITION is skipped; any other position indexes emergencyModelArray, whose
                // rows are in the order the server returned them.
                if (position != RecyclerView.NO_POSITION) {
                    listFeed = emergencyModelArray.get(position);
                    // A tap deletes at once, with no confirmation, by sending the row's contact id
                    // to the server.
                    callDeleteEmergencyDetails(listFeed.getContact_id());
                }
            }

            @Override
            public void onLeftSwipe(View view, int position) {
            }

            @Override
            public void onRightSwipe(View view, int position) {
            }
        }));
        // First load into an empty list; later loads are preceded by clear() in the add and delete
        // handlers, because callViewEmergencyDetails only appends.
        callViewEmergencyDetails();
    }

    //Opens the phone contact picker
    private void contactIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        // Intent.setType replaces the earlier type, so the picker is opened for phone-number rows,
        // matching the Phone columns queried in onActivityResult.
        intent.setType(Phone.CONTENT_TYPE);
        startActivityForResult(intent, PICK_CONTACT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: in Emergency contact" + requestCode + "~~" + resultCode + "~~" + data);
        // Only the request code and a non-null data Intent decide whether a result is used;
        // resultCode is logged but not tested.
        if ((requestCode == PICK_CONTACT) && (data != null)) {
            Uri contactUri = data.getData();
            Log.e("localObject~~", String.valueOf(contactUri));
            if (contactUri != null) {
                // Reads number, display name and type from the single row that the picked URI
                // points to.
                Cursor cursor = Objects.requireNonNull(getActivity()).getContentResolver().query(contactUri, new String[]{Phone.NUMBER, Phone.DISPLAY_NAME, Phone.TYPE}, null, null, null);
                if (cursor != null) {
                    // When moveToFirst returns false the URI matched no row and nothing is sent.
                    boolean hasRow = cursor.moveToFirst();
                    Log.e("localObject~~", String.valueOf(hasRow));
                    if (hasRow) {
                        String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                        String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
                        Log.e("Contact~~~" + name, number);
                        // The contact goes straight to the server; the list on screen changes only
                        // after the server confirms the insert and the list is reloaded.
                        addContact(cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME)), number);
                    }
                }
                // Closes the cursor whether or not a row was found.
                if (cursor != null) cursor.close();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array counts as a refusal and shows the toast instead of opening
        // the picker.
        if (requestCode == 5) {
            if ((grantResults.length > 0)
                    && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                contactIntent();
            } else {
                Toast.makeText(getActivity(), "Please provide permission to use content", Toast.LENGTH_SHORT).show();
            }
        }
    }


    //Addcontact API called
    public void addContact(String contactName, String number) {
        Log.i(TAG, "addContact:~" + contactName + "~~" + contactName);
        // Read again because a refresh may have saved a new token since the fragment was created.
        userAccessToken = spGetEmergency.getString("accessToken", null);
        final HashMap<String, String> emergencyAdd = new HashMap<>();
        emergencyAdd.put("driver_id", userId);
        emergencyAdd.put("phone_number", number);
        // Every new contact is sent with status "1".
        emergencyAdd.put("status", "1");
        emergencyAdd.put("contact_name", contactName);
        Log.i("EmergencyAddModel", "~~~~" + emergencyAdd);
        // The token goes in as a Bearer authorization value, so whatever string was read from
        // preferences is sent after the prefix.
        Call<EmergencyAddModel> call = APIClient.getClient().create(APIInterface.class).doAddemergencyContactCustomer("Bearer " + userAccessToken, emergencyAdd);
        // The dialog stays up until a reply; both onResponse and onFailure hide it first.
        BaseActivity.showProgressDialog(getActivity());
        call.enqueue(new Callback<EmergencyAddModel>() {
            @Override
            public void onResponse(@NonNull Call<EmergencyAddModel> call, @NonNull Response<EmergencyAddModel> response) {
                BaseActivity.hideProgressDialog();

                // Only 2xx and 401 are handled; any other status code just ends with the dialog
                // hidden.
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    // The body must be non-null here, and the message is compared ignoring case,
                    // so "INSERTED SUCCESSFULLY" also counts as success.
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Inserted successfully")) {
                        // The list is cleared and reloaded from the server rather than given a
                        // local row, so the new entry appears with the id the server gave it.
                        if (emergencyModelArray != null) {
                            emergencyModelArray.clear();
                            callViewEmergencyDetails();
                        }
                    } else if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Limit Exceeded")) {
                        // The server refused the add; a toast with
                        // R.string.emergency_remove_contact is shown and the list is left
                        // unchanged.
                        Toast.makeText(getActivity(), R.string.emergency_remove_contact, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), R.string.try_again, Toast.LENGTH_SHORT).show();
                        // A 2xx reply with any message other than the two known ones only
                        // refreshes the token. The contact is not sent again, as the same answer
                        // would repeat the refresh and the add without end.
                        callRefreshTokenAddContact("token", contactName, number);
                    }
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    // "emergency" makes callRefreshTokenAddContact resend the same name and number
                    // once the new token is saved.
                    callRefreshTokenAddContact("emergency", contactName, number);
                }
            }

            @Override
            public void onFailure(@NonNull Call<EmergencyAddModel> call, @NonNull Throwable t) {
                BaseActivity.hideProgressDialog();
                // Unlike the list and delete calls, a network failure here shows no toast; the
                // contact is simply not added.
                call.cancel();
            }
        });
    }

    //Loads the emergency contact list
    private void callViewEmergencyDetails() {
        // Read again so that a retry after a refresh sends the new token.
        userAccessToken = spGetEmergency.getString("accessToken", null);
        final HashMap<String, String> emergencyAdd = new HashMap<>();
        emergencyAdd.put("driver_id", userId);
        Log.i("CallViewProfileDetails", "~~~~" + emergencyAdd);
        // The list request carries only driver_id, with the token and
        // Utils.POST_ACCEPT_CONTENT_TYPE as headers.
        Call<EmergencyViewModel> call = APIClient.getClient().create(APIInterface.class).doGetViewEmergencyDetails("Bearer " + userAccessToken, Utils.POST_ACCEPT_CONTENT_TYPE, emergencyAdd);
        BaseActivity.showProgressDialog(getActivity());
        call.enqueue(new Callback<EmergencyViewModel>() {
            @Override
            public void onResponse(@NonNull Call<EmergencyViewModel> call, @NonNull Response<EmergencyViewModel> response) {
                // Each 2xx branch ends at the shared notifyDataSetChanged and hideProgressDialog
                // below.
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    // The message text, compared ignoring case, decides between showing rows and
                    // showing the empty state.
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("driver emergency contact listed successfully.")) {
                        BaseActivity.hideProgressDialog();
                        rcvEmergencyView.setVisibility(View.VISIBLE);
                        rlContactImageArea.setVisibility(View.GONE);
                        // Rows are read from the body a second time through requireNonNull, so a
                        // null body fails here as well.
                        List<EmergencyViewDataModel> emergencyList = Objects.requireNonNull(response.body()).getEmergencyViewDataModel();
                        Log.e(TAG, "onResponse: " + emergencyList.size());
                        // Each server row becomes an EmergencyModel; numeric ids become strings
                        // through String.valueOf, so an id of 17 becomes "17", and that string is
                        // what a later delete sends back.
                        for (int i = 0; i < emergencyList.size(); i++) {
                            EmergencyModel listFeed = new EmergencyModel();
                            listFeed.setContact_id(String.valueOf(emergencyList.get(i).getId()));
                            listFeed.setContact_name(emergencyList.get(i).getContactName());
                            listFeed.setContact_num(emergencyList.get(i).getPhoneNumber());
                            listFeed.setContact_cust_id(String.valueOf(emergencyList.get(i).getDriverId()));
                            emergencyModelArray.add(listFeed);
                        }
                        // Five or more rows hide the add area, so no further contact can be picked
                        // here; for example 5 rows hide it and 4 rows show it.
                        if (emergencyList.size() >= 5) {
                            rcvEmergencyView.setVisibility(View.VISIBLE);
                            llBbottomAddcontact.setVisibility(View.GONE);
                            rlContactImageArea.setVisibility(View.GONE);
                        } else {
                            llBbottomAddcontact.setVisibility(View.VISIBLE);
                        }
                    } else if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("No records Found.")) {
                        // Empty state: list hidden, placeholder and add area shown;
                        // emergencyModelArray is not touched, because callers clear it before each
                        // reload and it starts empty.
                        BaseActivity.hideProgressDialog();
                        rcvEmergencyView.setVisibility(View.GONE);
                        llBbottomAddcontact.setVisibility(View.VISIBLE);
                        rlContactImageArea.setVisibility(View.VISIBLE);

                    } else {
                        // An unexpected message on a 2xx reply only refreshes the token. The list
                        // is not requested again, as the same answer would repeat the refresh
                        // without end.
                        callRefreshToken("token", "");
                    }
                    // Runs for every 2xx branch, so the adapter is told to redraw even when the
                    // message was unexpected.
                    emergencyViewAdapter.notifyDataSetChanged();
                    BaseActivity.hideProgressDialog();
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    // "viewemergency" makes callRefreshToken repeat this load; the dialog stays up
                    // until the refresh replies and hides it.
                    callRefreshToken("viewemergency", "");
                } else {
                    // Other status codes leave the views as they were.
                    BaseActivity.hideProgressDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<EmergencyViewModel> call, @NonNull Throwable t) {
                BaseActivity.hideProgressDialog();
                Toast.makeText(getActivity(), R.string.try_again, Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }

    //EmergencyDelete Model for call delete API
    private void callDeleteEmergencyDetails(String contact_id) {
        // Read again so that a delete repeated after a refresh carries the new token.
        userAccessToken = spGetEmergency.getString("accessToken", null);
        final HashMap<String, String> emergencyAdd = new HashMap<>();
        // Only the contact id is sent; the driver id is not part of the delete request.
        emergencyAdd.put("contact_id", contact_id);
        Log.i("CallViewProfileDetails", "~~~~" + emergencyAdd);
        Call<EmergencyDeleteModel> call = APIClient.getClient().create(APIInterface.class).doGetDeleteEmergencyDetails("Bearer " + userAccessToken, Utils.POST_ACCEPT_CONTENT_TYPE, emergencyAdd);
        BaseActivity.showProgressDialog(getActivity());
        call.enqueue(new Callback<EmergencyDeleteModel>() {
            @Override
            public void onResponse(@NonNull Call<EmergencyDeleteModel> call, @NonNull Response<EmergencyDeleteModel> response) {
                // Only an exact "Deleted successfully." message reloads the list. Any other 2xx
                // message only refreshes the token; the delete is not retried, as the same answer
                // would repeat it without end.
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    // A case-insensitive match on this exact text, trailing period included, is
                    // the only reply that reloads the list.
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Deleted successfully.")) {
                        BaseActivity.hideProgressDialog();
                        if (emergencyModelArray != null) {
                            emergencyModelArray.clear();
                            callViewEmergencyDetails();
                        }
                    } else {
                        callRefreshToken("token", contact_id);
                    }
                    BaseActivity.hideProgressDialog();
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    // "deleteemergency" makes callRefreshToken repeat the delete for the same
                    // contact id after the new token is saved.
                    callRefreshToken("deleteemergency", contact_id);
                } else {
                    BaseActivity.hideProgressDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<EmergencyDeleteModel> call, @NonNull Throwable t) {
                BaseActivity.hideProgressDialog();
                Toast.makeText(getActivity(), R.string.try_again, Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }


    //CallRefresh Token API call
    private void callRefreshTokenAddContact(String retryCall, String contact_name, String number) {
        // The refresh body holds the driver id and the token last read from preferences, the one
        // the server has just refused.
        final HashMap<String, String> requestModel = new HashMap<>();
        requestModel.put("id", userId);
        requestModel.put("token", userAccessToken);
        Log.e("Logout~~Refresh~~~", "Refresh~~~" + userId);

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // The same Utils.POST_ACCEPT_CONTENT_TYPE value is passed for both header parameters, and
        // no Bearer token is sent with this request.
        apiInterface.doGetRefreshToken(Utils.POST_ACCEPT_CONTENT_TYPE, Utils.POST_ACCEPT_CONTENT_TYPE, requestModel)
                .enqueue(new Callback<RefreshTokenModel>() {
                    @Override
                    public void onResponse(@NonNull Call<RefreshTokenModel> call, @NonNull Response<RefreshTokenModel> response) {
                        if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {

                            // A 2xx refresh must carry a body; the expiry from getExpiresIn is
                            // stored in its string form beside the token and its type.
                            String accessToken = Objects.requireNonNull(response.body()).getAccessToken();
                            String tokenType = Objects.requireNonNull(response.body()).getTokenType();
                            String tokenExpTime = String.valueOf(Objects.requireNonNull(response.body()).getExpiresIn());
                            savesharedpreference(accessToken, tokenType, tokenExpTime);
                            // Only "emergency" resends the add; "token" stops once the new token
                            // is saved.
                            if (retryCall.equalsIgnoreCase("emergency")) {
                                addContact(contact_name, number);
                            }
                        } else if (response.code() == Utils.RESPONSECODE_401) {
                            // A 401 on the refresh itself means the token cannot be renewed, so
                            // the timeout dialog takes over.
                            showTimeOut();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<RefreshTokenModel> call, @NonNull Throwable t) {
                        // A failed refresh shows nothing and repeats nothing.
                        call.cancel();
                    }
                });
    }

    /**
     * Handles the list and delete paths; unlike the add path's refresh, it also hides the progress
     * dialog that the list or delete call left up.
     */
    private void callRefreshToken(String retryCall, String contactId) {
        final HashMap<String, String> requestModel = new HashMap<>();
        requestModel.put("id", userId);
        requestModel.put("token", userAccessToken);
        Log.e("Logout~~Refresh~~~", "Refresh~~~" + userId);

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.doGetRefreshToken(Utils.POST_ACCEPT_CONTENT_TYPE, Utils.POST_ACCEPT_CONTENT_TYPE, requestModel)
                .enqueue(new Callback<RefreshTokenModel>() {
                    @Override
                    public void onResponse(@NonNull Call<RefreshTokenModel> call, @NonNull Response<RefreshTokenModel> response) {
                        // The list's or the delete's progress dialog ends here; a repeated call
                        // shows its own.
                        BaseActivity.hideProgressDialog();
                        if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {

                            String accessToken = Objects.requireNonNull(response.body()).getAccessToken();
                            String tokenType = Objects.requireNonNull(response.body()).getTokenType();
                            String tokenExpTime = String.valueOf(Objects.requireNonNull(response.body()).getExpiresIn());
                            savesharedpreference(accessToken, tokenType, tokenExpTime);
                            // "viewemergency" reloads the list, "deleteemergency" repeats the
                            // delete with contactId, and "token", sent with an empty id, stops
                            // after saving.
                            if (retryCall.equalsIgnoreCase("viewemergency")) {
                                callViewEmergencyDetails();
                            } else if (retryCall.equalsIgnoreCase("deleteemergency")) {
                                callDeleteEmergencyDetails(contactId);
                            }
                        } else if (response.code() == Utils.RESPONSECODE_401) {
                            // Same timeout path as the add refresh when the refresh itself is
                            // refused.
                            showTimeOut();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<RefreshTokenModel> call, @NonNull Throwable t) {
                        // Hides the dialog left by the list or delete call when the refresh cannot
                        // reach the server.
                        BaseActivity.hideProgressDialog();
                        call.cancel();
                    }
                });
    }

    //SaveSharedPreference
    private void savesharedpreference(String accessToken, String tokenType, String tokenExpTime) {
        // "accessToken" is the key every API method here reads back before building its request.
        prefsEditor.putString("accessToken", accessToken);
        prefsEditor.putString("tokenType", tokenType);
        prefsEditor.putString("tokenExpTime", tokenExpTime);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a retry started right after sees the new token.
        prefsEditor.apply();
    }

    /**
     * setCancelable(false) below makes OK the only way to close the dialog, and OK always logs out
     * through clearSPmodePrivate.
     */
    public void showTimeOut() {

        //Build the dialog
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setCancelable(false);
        // The font is loaded from the asset path held in R.string.App_Font, and each string is
        // spanned with it from its first to its last character.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.App_Font));
        BaseActivity.CustomTFSpan textFont = new BaseActivity.CustomTFSpan(font);
        SpannableString title = new SpannableString(getString(R.string.timeout_title));
        title.setSpan(textFont, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString message = new SpannableString(getString(R.string.your_session_time_out_content));
        message.setSpan(textFont, 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString btnOk = new SpannableString(getString(R.string.ok));
        btnOk.setSpan(textFont, 0, btnOk.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builderSingle.setMessage(message);
        builderSingle.setPositiveButton(btnOk, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Pressing OK clears the stored session and returns to HomeActivity.
                clearSPmodePrivate();
            }
        });
        builderSingle.show();
    }

    private void clearSPmodePrivate() {
        // clear() removes every key in Utils.MY_PREFS_NAME, including the driver id and token, not
        // only the keys this fragment writes.
        SharedPreferences.Editor editor1 = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor1.clear();
        editor1.apply();
        // HomeActivity is started and the hosting activity finished, so this screen cannot be
        // reached again with the back key.
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //OnBackButton
    public void onBackButton(View backButton) {
        // The root view must be focusable in touch mode and hold focus, or key events never reach
        // the listener set below.
        backButton.setFocusableInTouchMode(true);
        backButton.requestFocus();
        backButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release acts, so one press of back removes the fragment once and
                // not twice.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        backButtonFunction();
                    }
                }
                // Returning true consumes every key event that reaches this view, not only the
                // back key.
                return true;
            }
        });
    }

    //BackButtonFunction
    public void backButtonFunction() {
        // The tag must match the one the fragment was added under, as removeFragment looks it up
        // by that tag.
        removeFragment("EmergencyContactsFragment");
    }

    public void removeFragment(String tag) {
        //removes the fragment
        Utils.CURRENT_TAG = null;
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // Removes whatever fragment the manager holds under the given tag, found through the
        // hosting activity's support fragment manager.
        Fragment fragment = manager.findFragmentByTag(tag);
        ft.remove(fragment).commit();

    }
}
