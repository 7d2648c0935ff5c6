/*
 * Shows one weekday's availability slots for a driver as a three-column grid and sends the whole
 * week back to the server. onCreateView reads the driver id and access token from shared
 * preferences and the day code from the arguments. CallViewAvailableDetails then loads every day's
 * slot ids into per-day int arrays with matching strings, and fills the grid for the chosen day.
 * Taps come from the adapter through onSuccess and toggleSlot, which change only that day's array
 * and string. The update button joins the seven strings into a JSON object for
 * CallUpdateAvailableDetails, and a 401 on either call goes through callRefreshToken, which saves
 * a new token and repeats the call.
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
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.elviVel.provider.Activities.BaseActivity;
import com.elviVel.provider.Activities.HomeActivity;
import com.elviVel.provider.Adapter.MyAvailabilitySubAdapter;
import com.elviVel.provider.CustomViews.CustomButton;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.AvailabilityDataTimeExtra;
import com.elviVel.provider.Models.AvailabilityModel;
import com.elviVel.provider.Models.AvailbleSlots;
import com.elviVel.provider.Models.RefreshTokenModel;
import com.elviVel.provider.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MyAvailabilitySubFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyAvailabilitySubFragment extends Fragment implements MyAvailabilitySubAdapter.SuccessResponse {
    /**
     * Argument keys used by newInstance; onCreateView reads the separate keys "time_list" and
     * "day_list".
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Driver id and access token from the MY_PREFS_NAME preferences; both network calls read the
     * token again before sending, so a refreshed one is used.
     */
    String userAccessToken, userId;
    RecyclerView rvMyAvailablity;
    /**
     * Grid width: adapter position p sits in row p / 3 and column p % 3, so position 4 is row 1,
     * column 1.
     */
    int numberOfColumns = 3;
    public String TAG = "MyAvailabilitySubFragment";
    ImageButton imgbtnBack;
    CustomTextView txtMyavailabilitySub;
    CustomButton btnUpdateAvailable;
    View view;
    String strTimeArrayList;
    /**
     * Day code from the "day_list" argument: "1" to "6" select Monday to Saturday and "0" selects
     * Sunday, both in the load handler and in toggleSlot. Any other code leaves the grid without
     * an adapter and changes nothing.
     */
    String strDayArrayList;
    String userProfPic;
    /**
     * One entry per time label for the shown day, each with a flag for whether its slot id is
     * selected; rebuilt on each successful load.
     */
    public List<AvailabilityDataTimeExtra> availabilityDataTimeExtra;
    private List<String> timeArray;
    private List<Integer> Monday;
    private List<Integer> Tuesday;
    private List<Integer> Wednesday;
    private List<Integer> Thursday;
    private List<Integer> Friday;
    private List<Integer> Saterday;
    private List<Integer> Sunday;
    /**
     * Replaced on each load; the adapter reports taps back through the static successResponse set
     * in onCreateView.
     */
    MyAvailabilitySubAdapter adapter;
    SharedPreferences.Editor prefsEditor;
    String deviceId;
    SharedPreferences spPrefs;
    /**
     * Selected slot ids per day, in the order they were loaded or tapped. toggleSlot adds an id
     * only when it is absent, and removeIntArr drops every copy of an id.
     */
    int[] arrayMonday;
    int[] arrayTuesday;
    int[] arrayWednesday;
    int[] arrayThursday;
    int[] arrayFriday;
    int[] arraySaterday;
    int[] arraySunday;
    /**
     * JSON body built by the update button and read by CallUpdateAvailableDetails; because it is a
     * field, a retry after a token refresh sends the same body.
     */
    public String availableSlots;
    /**
     * Arrays.toString form of each day's array, such as "[1, 4]", which is also valid JSON list
     * text. Null means no list was loaded or tapped for that day; the update button replaces null
     * with "[]".
     */
    String strMondaySelectedIds, strTuesdaySelectedIds, strWednesdaySelectedIds, strThursdaySelectedIds, strFridaySelectedIds,
            strSaterdaySelectedIds, strSundaySelectedIds;


    /**
     * Stores the two strings under ARG_PARAM1 and ARG_PARAM2 as the fragment's arguments.
     */
    public static MyAvailabilitySubFragment newInstance(String param1, String param2) {
        MyAvailabilitySubFragment fragment = new MyAvailabilitySubFragment();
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
        view = inflater.inflate(R.layout.fragment_myavailabilitysub, container, false);
        // The editor and spPrefs refer to the same preferences file, so a token written through
        // the editor is read back through spPrefs.
        prefsEditor = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        // The device registration id comes from a separate preferences file and is only logged
        // here.
        deviceId = getActivity().getSharedPreferences(Utils.GLOBAL_STORED_ID, Context.MODE_PRIVATE).getString("regid", null);
        // Registers this fragment to receive grid taps through onSuccess. The adapter holds it in
        // a static field, so the instance of this fragment created most recently gets the taps.
        MyAvailabilitySubAdapter.successResponse = this;
        spPrefs = getActivity().getSharedPreferences(
                Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        userId = spPrefs.getString(Utils.SP_DRIVERID, null);
        userAccessToken = spPrefs.getString("accessToken", null);
        // A caller must supply "day_list": the load handler and toggleSlot call equals on it
        // without a null check.
        if (getArguments() != null) {
            strTimeArrayList = getArguments().getString("time_list");
            strDayArrayList = getArguments().getString("day_list");
            Log.i(TAG, "strArrayList inMyAvailabilitySubFragment--> " + strTimeArrayList + "~~~" + strDayArrayList);
        }
        Log.i(TAG, "token inMyAvailabilitySubFragment--> " + deviceId);
        txtMyavailabilitySub = view.findViewById(R.id.txt_myavailabilitysub);
        btnUpdateAvailable = view.findViewById(R.id.btn_updateavailable);
        imgbtnBack = view.findViewById(R.id.imgbtn_back);
        rvMyAvailablity = view.findViewById(R.id.rv_myavailablity);
        rvMyAvailablity.setLayoutManager(new GridLayoutManager(getActivity(), numberOfColumns));
        timeArray = new ArrayList<>();
        Monday = new ArrayList<>();
        Tuesday = new ArrayList<>();
        Wednesday = new ArrayList<>();
        Thursday = new ArrayList<>();
        Friday = new ArrayList<>();
        Saterday = new ArrayList<>();
        Sunday = new ArrayList<>();
        timeArray.clear();
        // The size of timeArray sets how many grid cells are built. Each index i is looked up in
        // both Utils.timeArray and Utils.timeSlotArray, so both must be at least this long.
        timeArray.addAll(Arrays.asList(Utils.timeArray));
        // Starts the asynchronous load; the grid has no adapter until the response arrives.
        CallViewAvailableDetails();
        imgbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                backButtonFunction();
            }
        });

        btnUpdateAvailable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The results are written back to the fields. A day with no list then holds "[]"
                // but still has a null array, and toggleSlot's second branch starts a new array
                // for it.
                strMondaySelectedIds = returnWithBoxes(strMondaySelectedIds);
                strTuesdaySelectedIds = returnWithBoxes(strTuesdaySelectedIds);
                strWednesdaySelectedIds = returnWithBoxes(strWednesdaySelectedIds);
                strThursdaySelectedIds = returnWithBoxes(strThursdaySelectedIds);
                strFridaySelectedIds = returnWithBoxes(strFridaySelectedIds);
                strSaterdaySelectedIds = returnWithBoxes(strSaterdaySelectedIds);
                strSundaySelectedIds = returnWithBoxes(strSundaySelectedIds);
                // Worked example: Monday [1, 4] and every other day null gives {"Monday":[1,
                // 4],"Tuesday":[],...,"Sunday":[]}.
                availableSlots = "{\"Monday\":" + strMondaySelectedIds + ",\"Tuesday\":" + strTuesdaySelectedIds + ",\"Wednesday\":" + strWednesdaySelectedIds + ","
                        + "\"Thursday\":" + strThursdaySelectedIds + ",\"Friday\":" + strFridaySelectedIds + "," + "\"Saturday\":" + strSaterdaySelectedIds + "," +
                        "\"Sunday\":" + strSundaySelectedIds + "}";
                Log.i(TAG, "onClick: btnUpdateAvailable--" + availableSlots);
                // Sends all seven days, not only the one shown, so days loaded earlier are written
                // back as they came.
                CallUpdateAvailableDetails();
            }
        });
        onBackButton(view);

        return view;
    }

    /**
     * Posts the driver id, the availableSlots JSON and the current token; the update button builds
     * availableSlots before calling this.
     */
    private void CallUpdateAvailableDetails() {
        // Read again so that a token saved by callRefreshToken before a retry is the one sent.
        userAccessToken = spPrefs.getString("accessToken", null);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", userId);
        params.put("availble_slots", availableSlots);
        params.put("token", userAccessToken);
        Log.i(TAG, "CallViewAvailableDetails" + params.keySet());
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);

        final Call<AvailabilityModel> updateCall = apiService.doUpdateAvailable(params);
        // Every path of the callback below that passes the attachment check hides this dialog.
        BaseActivity.showProgressDialog(getActivity());
        updateCall.enqueue(new Callback<AvailabilityModel>() {


            @Override
            public void onResponse(@NonNull Call<AvailabilityModel> call, @NonNull Response<AvailabilityModel> response) {
                // Once the fragment is detached, getActivity and getString can no longer be used,
                // so the response is dropped.
                if (!isAdded()) {
                    return;
                }

                // Success is recognised only by this exact message, compared without regard to
                // case. Any other 200/201 message is no expired token: the token is refreshed, but
                // the update is not sent again.
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {

                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Driver Services updated successfully.")) {
                        AvailbleSlots data = response.body().getAvailabilityData().getAvailbleSlots();
                        if (data != null) {
                            Toast.makeText(getActivity(), getString(R.string.myavailablitysub_update_success), Toast.LENGTH_SHORT).show();
                            String str_response = String.valueOf(response.body().getAvailabilityData().getAvailbleSlots());
                            // Returns to the MyAvailabilityFragment screen before the response is
                            // parsed, so a parse failure below cannot keep the user here.
                            backButtonFunction();

                            try {
                                // The slots object is turned into text with String.valueOf and
                                // parsed as JSON only for logging. Any Throwable, including a
                                // missing "Monday" key, is caught and logged.
                                JSONObject jsonObject = new JSONObject(str_response);

                                Log.d("My App", jsonObject.toString());
                                Log.d("phonetype value ", jsonObject.getString("Monday"));

                                Iterator<String> iterator = jsonObject.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                }
                            } catch (Throwable t) {
                                Log.e("My App", "Could not parse malformed JSON: \"" + str_response + "\"");
                            }




                        } else {
                            // Shown when the success message arrives without a slots object; the
                            // screen stays open.
                            Toast.makeText(getActivity(), "null", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        callRefreshToken("token");
                    }
                    BaseActivity.hideProgressDialog();
                } else {
                    BaseActivity.hideProgressDialog();
                    // A 401 refreshes the token and, if that succeeds, resends the same
                    // availableSlots body; any other code ends with no message.
                    if (response.code() == Utils.RESPONSECODE_401) {
                        callRefreshToken("update");
                    }
                }


            }

            @Override
            public void onFailure(@NonNull Call<AvailabilityModel> call, @NonNull Throwable t) {
                BaseActivity.hideProgressDialog();
                // A network failure ends with no message and no retry.
                call.cancel();
            }
        });
    }

    /**
     * Loads every day's slot ids, then builds the grid only for the day in strDayArrayList.
     * callRefreshToken also calls this again after a 401.
     */
    private void CallViewAvailableDetails() {
        userAccessToken = spPrefs.getString("accessToken", null);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", userId);
        params.put("token", userAccessToken);
        Log.i(TAG, "CallViewAvailableDetails" + params.keySet());
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);

        final Call<AvailabilityModel> availabilityCall = apiService.doGetAvailable(params);
        BaseActivity.showProgressDialog(getActivity());
        availabilityCall.enqueue(new Callback<AvailabilityModel>() {


            @Override
            public void onResponse(@NonNull Call<AvailabilityModel> call, @NonNull Response<AvailabilityModel> response) {
                if (!isAdded()) {
                    return;
                }

                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {

                    // This path runs only when the message matches exactly. A 200/201 with any
                    // other message, or any other status code, leaves the grid empty; a 401
                    // refreshes the token and loads again.
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Driver Services listed successfully.")) {
                        AvailbleSlots data = response.body().getAvailabilityData().getAvailbleSlots();
                        // A response without a slots object takes the else branch, which shows
                        // every cell unselected.
                        if (data != null) {
                            availabilityDataTimeExtra = new ArrayList<>();
                            // Each day is copied from a List<Integer> into an int[] so that
                            // contains, removeIntArr and addOneIntToArray can work on it. The
                            // string form is saved too, because toggleSlot treats a null string
                            // as "nothing loaded yet". A day missing from the response keeps both
                            // fields null.
                            if (response.body().getAvailabilityData().getAvailbleSlots().getMonday() != null) {
                                List<Integer> strmonArray = response.body().getAvailabilityData().getAvailbleSlots().getMonday();
                                arrayMonday = new int[strmonArray.size()];
                                for (int i = 0; i < strmonArray.size(); i++) {
                                    arrayMonday[i] = strmonArray.get(i);
                                }
                                strMondaySelectedIds = Arrays.toString(arrayMonday);
                            }
                            if (response.body().getAvailabilityData().getAvailbleSlots().getTuesday() != null) {
                                List<Integer> strtueArray = response.body().getAvailabilityData().getAvailbleSlots().getTuesday();
                                arrayTuesday = new int[strtueArray.size()];
                                for (int i = 0; i < strtueArray.size(); i++) {
                                    arrayTuesday[i] = strtueArray.get(i);
                                }
                                strTuesdaySelectedIds = Arrays.toString(arrayTuesday);
                            }
                            if (response.body().getAvailabilityData().getAvailbleSlots().getWednesday() != null) {
                                Log.i(TAG, "onResponse: getWednesday-->");
                                List<Integer> strWedArray = response.body().getAvailabilityData().getAvailbleSlots().getWednesday();
                                arrayWednesday = new int[strWedArray.size()];
                                for (int i = 0; i < strWedArray.size(); i++) {
                                    arrayWednesday[i] = strWedArray.get(i);

                                }
                                strWednesdaySelectedIds = Arrays.toString(arrayWednesday);
                            }
                            if (response.body().getAvailabilityData().getAvailbleSlots().getThursday() != null) {
                                List<Integer> strthurArray = response.body().getAvailabilityData().getAvailbleSlots().getThursday();
                                arrayThursday = new int[strthurArray.size()];
                                for (int i = 0; i < strthurArray.size(); i++) {
                                    arrayThursday[i] = strthurArray.get(i);
                                }
                                strThursdaySelectedIds = Arrays.toString(arrayThursday);
                            }
                            if (response.body().getAvailabilityData().getAvailbleSlots().getFriday() != null) {
                                List<Integer> strfriArray = response.body().getAvailabilityData().getAvailbleSlots().getFriday();
                                arrayFriday = new int[strfriArray.size()];
                                for (int i = 0; i < strfriArray.size(); i++) {
                                    arrayFriday[i] = strfriArray.get(i);
                                }
                                strFridaySelectedIds = Arrays.toString(arrayFriday);
                            }

                            if (response.body().getAvailabilityData().getAvailbleSlots().getSaturday() != null) {
                                List<Integer> strsaturArray = response.body().getAvailabilityData().getAvailbleSlots().getSaturday();
                                arraySaterday = new int[strsaturArray.size()];
                                for (int i = 0; i < strsaturArray.size(); i++) {
                                    arraySaterday[i] = strsaturArray.get(i);
                                }

                                strSaterdaySelectedIds = Arrays.toString(arraySaterday);
                            }

                            if (response.body().getAvailabilityData().getAvailbleSlots().getSunday() != null) {
                                List<Integer> strsunArray = response.body().getAvailabilityData().getAvailbleSlots().getSunday();
                                arraySunday = new int[strsunArray.size()];
                                for (int i = 0; i < strsunArray.size(); i++) {
                                    arraySunday[i] = strsunArray.get(i);
                                }
                                strSundaySelectedIds = Arrays.toString(arraySunday);
                            }


                            // Worked example for Monday: arrayMonday is {2, 5} and
                            // Utils.timeSlotArray[i] is "5", so contains gets 5 and the cell is
                            // flagged selected. A value of "2" would flag it too; any other value
                            // leaves it unselected. A day with no list keeps a null array, so
                            // contains returns false for every cell.
                            if (strDayArrayList.equals("1")) {
                                for (int i = 0; i < timeArray.size(); i++) {
                                    // Each entry of Utils.timeSlotArray must parse as an int for
                                    // Integer.parseInt to return here.
                                    if (contains(arrayMonday, Integer.parseInt(Utils.timeSlotArray[i]))) {
                                        availabilityDataTimeExtra.add(new AvailabilityDataTimeExtra(Utils.timeArray[i], true));
                                    } else {
                                        availabilityDataTimeExtra.add(new AvailabilityDataTimeExtra(Utils.timeArray[i], false));
                                    }
                                    adapter = new MyAvailabilitySubAdapter(getActivity(), availabilityDataTimeExtra);
                                    rvMyAvailablity.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            if (strDayArrayList.equals("2")) {
                                for (int i = 0; i < timeArray.size(); i++) {
                                    if (contains(arrayTuesday, Integer.parseInt(Utils.timeSlotArray[i]))) {
                                        availabilityDataTimeExtra.add(new AvailabilityDataTimeExtra(Utils.timeArray[i], true));
                                    } else {
                                        availabilityDataTimeExtra.add(new AvailabilityDataTimeExtra(Utils.timeArray[i], false));
                                    }
                                    adapter = new MyAvailabilitySubAdapter(getActivity(), availabilityDataTimeExtra);
                                    rvMyAvailablity.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            if (strDayArrayList.equals("3")) {
                                for (int i = 0; i < timeArray.size(); i++) {
                                    if (contains(arrayWednesday, Integer.parseInt(Utils.timeSlotArray[i]))) {
                                        availabilityDataTimeExtra.add(new AvailabilityDataTimeExtra(Utils.timeArray[i], true));
                                    } else {
                                        availabilityDataTimeExtra.add(new AvailabilityDataTimeExtra(Utils.timeArray[i], false));
                                    }
                                    adapter = new MyAvailabilitySubAdapter(getActivity(), availabilityDataTimeExtra);
                                    rvMyAvailablity.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            if (strDayArrayList.equals("4")) {
                                for (int i = 0; i < timeArray.size(); i++) {
                                    if (contains(arrayThursday, Integer.parseInt(Utils.timeSlotArray[i]))) {
                                        availabilityDataTimeExtra.add(new AvailabilityDataTimeExtra(Utils.timeArray[i], true));
                                    } else {
                                        availabilityDataTimeExtra.add(new AvailabilityDataTimeExtra(Utils.timeArray[i], false));
                                    }
                                    adapter = new MyAvailabilitySubAdapter(getActivity(), availabilityDataTimeExtra);
                                    rvMyAvailablity.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            if (strDayArrayList.equals("5")) {
                                for (int i = 0; i < timeArray.size(); i++) {
                                    if (contains(arrayFriday, Integer.parseInt(Utils.timeSlotArray[i]))) {
                                        availabilityDataTimeExtra.add(new AvailabilityDataTimeExtra(Utils.timeArray[i], true));
                                    } else {
                                        availabilityDataTimeExtra.add(new AvailabilityDataTimeExtra(Utils.timeArray[i], false));
                                    }
                                    adapter = new MyAvailabilitySubAdapter(getActivity(), availabilityDataTimeExtra);
                                    rvMyAvailablity.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            if (strDayArrayList.equals("6")) {
                                for (int i = 0; i < timeArray.size(); i++) {
                                    if (contains(arraySaterday, Integer.parseInt(Utils.timeSlotArray[i]))) {
                                        availabilityDataTimeExtra.add(new AvailabilityDataTimeExtra(Utils.timeArray[i], true));
                                    } else {
                                        availabilityDataTimeExtra.add(new AvailabilityDataTimeExtra(Utils.timeArray[i], false));
                                    }
                                    adapter = new MyAvailabilitySubAdapter(getActivity(), availabilityDataTimeExtra);
                                    rvMyAvailablity.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            // Sunday is code "0", not "7".
                            if (strDayArrayList.equals("0")) {
                                for (int i = 0; i < timeArray.size(); i++) {
                                    if (contains(arraySunday, Integer.parseInt(Utils.timeSlotArray[i]))) {
                                        availabilityDataTimeExtra.add(new AvailabilityDataTimeExtra(Utils.timeArray[i], true));
                                    } else {
                                        availabilityDataTimeExtra.add(new AvailabilityDataTimeExtra(Utils.timeArray[i], false));
                                    }
                                    adapter = new MyAvailabilitySubAdapter(getActivity(), availabilityDataTimeExtra);
                                    rvMyAvailablity.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        } else {
                            Log.e(TAG, "onResponse: ~~~~~~~~~~~~~~~~~~~~~Else~~~~");
                            // With no slots, every label is shown unselected, and the day arrays
                            // and strings keep whatever they held.
                            availabilityDataTimeExtra = new ArrayList<>();
                            for (int i = 0; i < timeArray.size(); i++) {
                                availabilityDataTimeExtra.add(new AvailabilityDataTimeExtra(Utils.timeArray[i], false));
                            }
                            adapter = new MyAvailabilitySubAdapter(getActivity(), availabilityDataTimeExtra);
                            rvMyAvailablity.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }

                    }
                    BaseActivity.hideProgressDialog();
                } else {
                    BaseActivity.hideProgressDialog();
                    if (response.code() == Utils.RESPONSECODE_401) {
                        callRefreshToken("view");
                    }
                }


            }

            @Override
            public void onFailure(@NonNull Call<AvailabilityModel> call, @NonNull Throwable t) {
                BaseActivity.hideProgressDialog();
                // The failure is only logged; the grid keeps whatever adapter it had, or none.
                Log.e(TAG, "onFailure: AvailabilityModel~~~~~>Sub" + t.toString());
                call.cancel();
            }
        });
    }

    /**
     * Returns a new array without any copy of element, keeping the others in order; counting first
     * gives the result its exact size. Example: {2, 5, 2} with element 2 counts 2 matches, so the
     * result has length 1 and holds {5}. When nothing matches, the same array object is returned,
     * not a copy.
     */
    public static int[] removeIntArr(final int[] arr, final int element) {

        int count = 0;

        for (final int ele : arr) {
            if (ele == element) {
                count++;
            }
        }

        if (count == 0) {
            // No element match, return to original array directly
            return arr;
        }

        int ii = 0;
        // Total element count: length of arr - count
        final int[] newarr = new int[arr.length - count];

        for (final int v : arr) {
            if (v != element) {
                newarr[ii] = v;
                ii++;
            }
        }

        return newarr;
    }

    // Checking a specific int value is in the IntArray or not (a day the server sent no list for holds none)
    public static boolean contains(final int[] arr, final int key) {
        if (arr == null) {
            return false;
        }
        for (final int ele : arr) {
            if (key == ele) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends e by copying into an array one longer. Arrays.copyOf fills the new last slot with 0,
     * which is then overwritten. Example: {} and 3 gives {3}.
     */
    static int[] addElement(int[] a, int e) {
        a = Arrays.copyOf(a, a.length + 1);
        a[a.length - 1] = e;
        return a;
    }

    /**
     * Gives the same result as addElement, using a copy loop that logs each element. Example: {1,
     * 4} and 2 gives {1, 4, 2}; the new id always goes last, so the array is not kept sorted.
     */
    public static int[] addOneIntToArray(final int[] original, final int addition) {
        final int[] result = new int[original.length + 1];

        for (int i = 0; i < original.length; i++) {
            Log.i("hai", "addOneIntToArray: arrray" + original[i]);
            result[i] = original[i];
        }

        result[result.length - 1] = addition;
        Log.i("jao", "addOneIntToArray: --" + Arrays.toString(result));
        return result;
    }

    /**
     * Asks for a new access token using the current driver id and token. On success it saves the
     * token and repeats the call named by retryCall: "update" or "view", compared without regard
     * to case. Any other value only saves the token.
     */
    private void callRefreshToken(String retryCall) {
        // Sends the old token, taken from the field that the last load or update call read from
        // preferences.
        HashMap<String, String> paramsRefr = new HashMap<>();
        paramsRefr.put("id", userId);
        paramsRefr.put("token", userAccessToken);
        Log.e("Logout~~Refresh~~~", "Refresh~~~" + paramsRefr.keySet());
        APIInterface apiService =
                APIClient.getClient().create(APIInterface.class);

        // Utils.POST_ACCEPT_CONTENT_TYPE is passed for both header arguments of doGetRefreshToken.
        final Call<RefreshTokenModel> refreshCall = apiService.doGetRefreshToken(Utils.POST_ACCEPT_CONTENT_TYPE, Utils.POST_ACCEPT_CONTENT_TYPE, paramsRefr);
        refreshCall.enqueue(new Callback<RefreshTokenModel>() {

            @Override
            public void onResponse(@NonNull Call<RefreshTokenModel> call, @NonNull Response<RefreshTokenModel> response) {

                // On 200 or 201, the token, its type and its expiry (converted with
                // String.valueOf) are saved before the retry, so the repeated call reads the new
                // token.
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {

                    String access_token = Objects.requireNonNull(response.body()).getAccessToken();

                    String tokenType = Objects.requireNonNull(response.body()).getTokenType();

                    String tokenExpTime = String.valueOf(Objects.requireNonNull(response.body()).getExpiresIn());
                    savesharedpreference(access_token, tokenType, tokenExpTime);

                    if (retryCall.equalsIgnoreCase("update")) {
                        CallUpdateAvailableDetails();
                    } else if (retryCall.equalsIgnoreCase("view")) {
                        CallViewAvailableDetails();
                    }


                } else if (response.code() == Utils.RESPONSECODE_401) {
                    // A 401 from the refresh itself ends the session through the timeout dialog;
                    // any other code does nothing.
                    showTimeOut();
                }

            }

            @Override
            public void onFailure(@NonNull Call<RefreshTokenModel> call, @NonNull Throwable t) {
                // A failed refresh neither retries nor ends the session.
                call.cancel();

            }
        });

    }

    /**
     * apply writes to disk in the background but updates the in-memory preferences at once, so
     * spPrefs sees the new token right away.
     */
    private void savesharedpreference(String accessToken, String tokenType, String expiresIn) {
        prefsEditor.putString("accessToken", accessToken);
        prefsEditor.putString("tokenType", tokenType);
        prefsEditor.putString("tokenExpTime", expiresIn);
        prefsEditor.apply();
    }


    /**
     * Makes the root view focusable and focused so that its key listener receives hardware key
     * events.
     */
    public void onBackButton(View v) {

        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Navigates only when the key is released, so one press moves once. Returning true
                // for every event consumes them all, including the press, so the activity's own
                // back handling does not run.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    backButtonFunction();
                }
                return true;
            }
        });
    }

    /**
     * Passes the container R.id.frame_mainactivity, the tag "MyAvailabilityFragment" and a slide
     * animation type to Utils.switchContent. The back button, the back key and a successful update
     * all come here.
     */
    public void backButtonFunction() {

        Utils.switchContent(R.id.frame_mainactivity, "MyAvailabilityFragment",
                getActivity(), null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
    }

    public void removeFragment(String fragmentTag) {

        // Clears Utils.CURRENT_TAG before removing the fragment found under fragmentTag; a
        // fragment with that tag must exist.
        Utils.CURRENT_TAG = null;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
        fragmentManager.beginTransaction().remove(fragment).commit();
    }


    /**
     * Shows a long top snackbar across the full width. The background is red when strFrom is
     * "warning" in any case, and grey otherwise. The text is white and bold in the app font, with
     * a 30-pixel top margin.
     */
    private void showSnackbar(String strError, String strFrom) {

        TSnackbar snackbar = TSnackbar.make(getActivity().findViewById(android.R.id.content), strError, TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        if (strFrom.equalsIgnoreCase("warning")) {
            snackbarView.setBackgroundColor(Color.RED);
        } else {
            snackbarView.setBackgroundColor(Color.GRAY);
        }
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        Typeface app_font = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.App_Font));
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(app_font, Typeface.BOLD);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        params.setMargins(0, 30, 0, 0);
        textView.setLayoutParams(params);
        snackbar.show();
    }

    public void hideKeyBoard() {

        // Only the view that has focus can supply the window token for the keyboard; with no
        // focus, nothing is hidden.
        View view = getActivity().getCurrentFocus();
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
     * Builds a session-timeout dialog that back and outside taps cannot dismiss, so OK is the only
     * way out. One font span is applied to the message and to the OK label.
     */
    public void showTimeOut() {


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setCancelable(false);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.App_Font));
        BaseActivity.CustomTFSpan fontSpan = new BaseActivity.CustomTFSpan(typeface);

        SpannableString titleSpan = new SpannableString(getString(R.string.timeout_title));
        titleSpan.setSpan(fontSpan, 0, titleSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString messageSpan = new SpannableString(getString(R.string.your_session_time_out_content));
        messageSpan.setSpan(fontSpan, 0, messageSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString okSpan = new SpannableString(getString(R.string.ok));
        okSpan.setSpan(fontSpan, 0, okSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        alertDialogBuilder.setMessage(messageSpan);

        alertDialogBuilder.setPositiveButton(okSpan, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int id) {
                // OK wipes the stored data and returns to HomeActivity.
                clearSPmodePrivate();


            }
        });


        alertDialogBuilder.show();
    }

    /**
     * Clears every key in MY_PREFS_NAME, including the access token and driver id, then starts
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

    @Override
    public void onSuccess(int position) {
        Log.i(TAG, "onSuccess: interface called in myavailability sub fragment-->" + position);
        toggleSlot(position);
    }

    /**
     * Toggles slot id position + 1 in the shown day's array and refreshes that day's string, which
     * the update button reads. Example on Monday: with arrayMonday {1, 4}, position 3 gives id 4,
     * which is removed, leaving "[1]"; position 1 gives id 2, which is appended as "[1, 4, 2]".
     * The loaded grid flags cells by Utils.timeSlotArray[i], so that table and position + 1 must
     * name the same id for each cell.
     */
    public void toggleSlot(int position) {
        if (strDayArrayList.equals("1")) {
            int slotId = position + 1;
            Log.i(TAG, "onSuccess: position-->" + slotId + "~~~");
            // A null string means the day was neither loaded nor sent, so a new one-element array
            // is started. A non-null string with a null array occurs after the update button
            // filled in "[]".
            if (strMondaySelectedIds != null) {
                if (arrayMonday != null) {
                    // A present id is removed and an absent one appended, so two taps on the same
                    // cell restore the same set of ids.
                    if (contains(arrayMonday, slotId)) {
                        Log.i(TAG, "onSuccess: if");
                        arrayMonday = removeIntArr(arrayMonday, slotId);
                        Log.i(TAG, "onSuccess: " + Arrays.toString(arrayMonday));
                    } else {
                        Log.i(TAG, "onSuccess: else arrayMonday.length--" + arrayMonday.length);
                        arrayMonday = addOneIntToArray(arrayMonday, slotId);
                    }
                } else {
                    Log.i(TAG, "onSuccess: else else");
                    int[] newArr = new int[0];
                    arrayMonday = addElement(newArr, slotId);
                }
            } else {
                Log.i(TAG, "onSuccess: else else else");
                int[] newArr = new int[0];
                arrayMonday = addElement(newArr, slotId);
            }
            // The string must follow every change, since the update button reads only the strings
            // and never the arrays.
            strMondaySelectedIds = Arrays.toString(arrayMonday);
            Log.i(TAG, "onSuccess: in the onsuccess-->" + Arrays.toString(arrayMonday));


        } else if (strDayArrayList.equals("2")) {
            // Same steps as Monday for each other day code, each using only its own array and
            // string.
            int slotId = position + 1;
            Log.i(TAG, "onSuccess: position-->" + slotId + "~~~");
            if (strTuesdaySelectedIds != null) {
                if (arrayTuesday != null) {
                    if (contains(arrayTuesday, slotId)) {
                        Log.i(TAG, "onSuccess: if");
                        arrayTuesday = removeIntArr(arrayTuesday, slotId);
                        Log.i(TAG, "onSuccess: " + Arrays.toString(arrayTuesday));
                    } else {
                        Log.i(TAG, "onSuccess: else arrayTuesday.length--" + arrayTuesday.length);
                        arrayTuesday = addOneIntToArray(arrayTuesday, slotId);
                    }
                } else {
                    Log.i(TAG, "onSuccess: else else");
                    int[] newArr = new int[0];
                    arrayTuesday = addElement(newArr, slotId);
                }
            } else {
                Log.i(TAG, "onSuccess: else else else");
                int[] newArr = new int[0];
                arrayTuesday = addElement(newArr, slotId);
            }
            strTuesdaySelectedIds = Arrays.toString(arrayTuesday);
            Log.i(TAG, "onSuccess: in the onsuccess-->" + Arrays.toString(arrayTuesday));


        } else if (strDayArrayList.equals("3")) {
            int slotId = position + 1;
            Log.i(TAG, "onSuccess: position-->" + slotId + "~~~");
            if (strWednesdaySelectedIds != null) {
                if (arrayWednesday != null) {
                    if (contains(arrayWednesday, slotId)) {
                        Log.i(TAG, "onSuccess: if");
                        arrayWednesday = removeIntArr(arrayWednesday, slotId);
                        Log.i(TAG, "onSuccess: " + Arrays.toString(arrayWednesday));
                    } else {
                        Log.i(TAG, "onSuccess: else arrayWednesday.length--" + arrayWednesday.length);
                        arrayWednesday = addOneIntToArray(arrayWednesday, slotId);
                    }
                } else {
                    Log.i(TAG, "onSuccess: else else");
                    int[] newArr = new int[0];
                    arrayWednesday = addElement(newArr, slotId);
                }
            } else {
                Log.i(TAG, "onSuccess: else else else");
                int[] newArr = new int[0];
                arrayWednesday = addElement(newArr, slotId);
            }
            strWednesdaySelectedIds = Arrays.toString(arrayWednesday);
            Log.i(TAG, "onSuccess: in the onsuccess-->" + Arrays.toString(arrayWednesday));


        } else if (strDayArrayList.equals("4")) {
            int slotId = position + 1;
            Log.i(TAG, "onSuccess: position-->" + slotId + "~~~");
            if (strThursdaySelectedIds != null) {
                if (arrayThursday != null) {
                    if (contains(arrayThursday, slotId)) {
                        Log.i(TAG, "onSuccess: if");
                        arrayThursday = removeIntArr(arrayThursday, slotId);
                        Log.i(TAG, "onSuccess: " + Arrays.toString(arrayThursday));
                    } else {
                        Log.i(TAG, "onSuccess: else arrayThursday.length--" + arrayThursday.length);
                        arrayThursday = addOneIntToArray(arrayThursday, slotId);
                    }
                } else {
                    Log.i(TAG, "onSuccess: else else");
                    int[] newArr = new int[0];
                    arrayThursday = addElement(newArr, slotId);
                }
            } else {
                Log.i(TAG, "onSuccess: else else else");
                int[] newArr = new int[0];
                arrayThursday = addElement(newArr, slotId);
            }
            strThursdaySelectedIds = Arrays.toString(arrayThursday);
            Log.i(TAG, "onSuccess: in the onsuccess-->" + Arrays.toString(arrayThursday));


        } else if (strDayArrayList.equals("5")) {
            int slotId = position + 1;
            Log.i(TAG, "onSuccess: position-->" + slotId + "~~~");
            if (strFridaySelectedIds != null) {
                if (arrayFriday != null) {
                    if (contains(arrayFriday, slotId)) {
                        Log.i(TAG, "onSuccess: if");
                        arrayFriday = removeIntArr(arrayFriday, slotId);
                        Log.i(TAG, "onSuccess: " + Arrays.toString(arrayFriday));
                    } else {
                        Log.i(TAG, "onSuccess: else arrayFriday.length--" + arrayFriday.length);
                        arrayFriday = addOneIntToArray(arrayFriday, slotId);
                    }
                } else {
                    Log.i(TAG, "onSuccess: else else");
                    int[] newArr = new int[0];
                    arrayFriday = addElement(newArr, slotId);
                }
            } else {
                Log.i(TAG, "onSuccess: else else else");
                int[] newArr = new int[0];
                arrayFriday = addElement(newArr, slotId);
            }
            strFridaySelectedIds = Arrays.toString(arrayFriday);
            Log.i(TAG, "onSuccess: in the onsuccess-->" + Arrays.toString(arrayFriday));


        } else if (strDayArrayList.equals("6")) {
            int slotId = position + 1;
            Log.i(TAG, "onSuccess: position-->" + slotId + "~~~");
            if (strSaterdaySelectedIds != null) {
                if (arraySaterday != null) {
                    if (contains(arraySaterday, slotId)) {
                        Log.i(TAG, "onSuccess: if");
                        arraySaterday = removeIntArr(arraySaterday, slotId);
                        Log.i(TAG, "onSuccess: " + Arrays.toString(arraySaterday));
                    } else {
                        Log.i(TAG, "onSuccess: else arraySaterday.length--" + arraySaterday.length);
                        arraySaterday = addOneIntToArray(arraySaterday, slotId);
                    }
                } else {
                    Log.i(TAG, "onSuccess: else else");
                    int[] newArr = new int[0];
                    arraySaterday = addElement(newArr, slotId);
                }
            } else {
                Log.i(TAG, "onSuccess: else else else");
                int[] newArr = new int[0];
                arraySaterday = addElement(newArr, slotId);
            }
            strSaterdaySelectedIds = Arrays.toString(arraySaterday);
            Log.i(TAG, "onSuccess: in the onsuccess-->" + Arrays.toString(arraySaterday));


        } else if (strDayArrayList.equals("0")) {
            int slotId = position + 1;
            Log.i(TAG, "onSuccess: position-->" + slotId + "~~~");
            if (strSundaySelectedIds != null) {
                if (arraySunday != null) {
                    if (contains(arraySunday, slotId)) {
                        Log.i(TAG, "onSuccess: if");
                        arraySunday = removeIntArr(arraySunday, slotId);
                        Log.i(TAG, "onSuccess: " + Arrays.toString(arraySunday));
                    } else {
                        Log.i(TAG, "onSuccess: else arraySunday.length--" + arraySunday.length);
                        arraySunday = addOneIntToArray(arraySunday, slotId);
                    }
                } else {
                    Log.i(TAG, "onSuccess: else else");
                    int[] newArr = new int[0];
                    arraySunday = addElement(newArr, slotId);
                }
            } else {
                Log.i(TAG, "onSuccess: else else else");
                int[] newArr = new int[0];
                arraySunday = addElement(newArr, slotId);
            }
            strSundaySelectedIds = Arrays.toString(arraySunday);
            Log.i(TAG, "onSuccess: in the onsuccess-->" + Arrays.toString(arraySunday));


        }
    }

    /**
     * Returns "[]" for a day with no ids so the concatenated JSON stays a list. Any other value is
     * returned unchanged.
     */
    public String returnWithBoxes(String selectedIds) {
        if (selectedIds == null) {
            selectedIds = "[]";
        }
        return selectedIds;
    }
}
