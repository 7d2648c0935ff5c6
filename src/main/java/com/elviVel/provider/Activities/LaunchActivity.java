/*
 * Splash screen that prepares local settings and then routes a launched driver to the right
 * screen. onCreate seeds default currency preferences, stores the Firebase messaging token under
 * "regid", and after Utils.SPLASH_DISPLAY_LENGTH milliseconds picks the route. A driver who is not
 * logged in goes to HomeActivity. A logged-in driver has the "providers" node read once: if the
 * stored driver id is present there, callDistanceCheck opens MainActivity with the driver's
 * distance and an optional notification target taken from the launch intent's extras; otherwise
 * HomeActivity opens. Separately, onStart signs in anonymously to Firebase when no user is signed
 * in.
 */
package com.elviVel.provider.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.elviVel.provider.Helpers.MutedVideoView;
import com.elviVel.provider.Helpers.NetworkManager.Tovuti;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.R;

public class LaunchActivity extends AppCompatActivity {


    MutedVideoView vView;
    RelativeLayout rlLowInternet;
    String TAG = "LaunchActivity";
    private Tovuti tovuti;
    private FirebaseAuth mAuth;
    SharedPreferences.Editor putState;
    SharedPreferences getStatePref;
    /**
     * Filled from providers/<userId>/distance in callDistanceCheck and forwarded to MainActivity
     * as a string extra.
     */
    double distance;
    /**
     * Reassigned on each callApp; a listener left over from an earlier assignment is detached
     * first.
     */
    DatabaseReference driverDistanceDatabaseRef;
    ValueEventListener driverDistanceValueEventListener;
    /**
     * Read from SP_DRIVERID in onCreate; a null value sends a logged-in launch straight to
     * HomeActivity.
     */
    String userId;
    Boolean loginBoolean;
    String userAccessToken;
    SharedPreferences.Editor putSpCurrency;
    SharedPreferences spCurrency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // A reader and an editor are kept for each of the two preference files, so values can be
        // checked and written from the same handles.
        putState = getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        getStatePref = getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        spCurrency = getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE);
        putSpCurrency = getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE).edit();
        userId = getStatePref.getString(Utils.SP_DRIVERID, null);
        loginBoolean = getStatePref.getBoolean(Utils.SP_DRIVER_LOGIN, false);
        userAccessToken = getStatePref.getString(Utils.SP_DRIVERID, null);

        // Defaults are written only when no currency is stored, so a choice saved earlier survives
        // relaunches; a first launch writes "LKR" with the symbol "Rs".
        if ((spCurrency.getString(Utils.SP_CURRENCY, null)) == null) {
            putSpCurrency.putString(Utils.SP_CURRENCY, "LKR");
            putSpCurrency.putString(Utils.SP_CURRENCY_SYMBOL, "Rs");
            putSpCurrency.apply();
        }
        // The returned token is stored under "regid" as is, so later readers see whatever value it
        // had at this moment.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        System.out.println("refreshedToken ==>"+refreshedToken);
        SharedPreferences pref = getApplicationContext().getSharedPreferences(Utils.GLOBAL_STORED_ID, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regid", refreshedToken);
        editor.apply();
        mAuth = FirebaseAuth.getInstance();
        // The Handler is tied to the main looper, so the routing below runs on the UI thread once
        // the splash delay has passed, using the login flag read above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loginBoolean){
                    callApp();
                }else {
                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                    overridePendingTransition(R.anim.slide_left, R.anim.slide_out_left);
                    finish();
                }
            }
        }, Utils.SPLASH_DISPLAY_LENGTH);

    }

    /**
     * Resolves where a logged-in driver goes: no stored id, an id missing from "providers", or a
     * failed read each lead to HomeActivity, and a known id goes through callDistanceCheck.
     */
    private void callApp() {
        if (userId != null) {
            Log.e("USERId~~Splash~~~.", userId);
            if (driverDistanceDatabaseRef != null) {
                driverDistanceDatabaseRef.removeEventListener(driverDistanceValueEventListener);
            }
            // The whole "providers" node is fetched, and the driver's entry is looked up in the
            // snapshot by userId.
            driverDistanceDatabaseRef = FirebaseDatabase.getInstance().getReference().child("providers");


            // A single-value listener fires once with the current data and then detaches itself.
            driverDistanceDatabaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.child(userId).getValue() != null) {
                        Log.e("if USERId~~Splash~~~~~~~~.", userId);

                        try {
                            // "1" stands for a plain launch, which opens MainActivity without a
                            // Notify extra.
                            String notifyFlag = "1";
                            if (getIntent().getExtras() != null) {

                                // the last notification type found in the extras decides the screen
                                for (String key : getIntent().getExtras().keySet()) {
                                    Object value = getIntent().getExtras().get(key);
                                    Log.d(TAG, "Key: " + key + " Value: " + value);

                                    // Values are matched case-sensitively, and a value matching no
                                    // case leaves the flag unchanged; for example, extras {type:
                                    // "Offers"} give "2".
                                    switch (value.toString()) {
                                        case "Offers":
                                            notifyFlag = "2";
                                            Log.e(TAG, "onCreate: Inside offers~~~");
                                            break;
                                        case "Announcements":
                                            notifyFlag = "3";
                                            Log.e(TAG, "onCreate: Inside Announcements~~~");

                                            break;
                                        case "pending":
                                            notifyFlag = "4";
                                            Log.e(TAG, "onCreate: Inside pending~~~");
                                            break;

                                    }
                                }
                                // Flags "2" to "4" pass straight through, and anything else falls
                                // back to "1".
                                switch (notifyFlag) {
                                    case "2":
                                        callDistanceCheck(dataSnapshot, "2");
                                        break;
                                    case "3":
                                        callDistanceCheck(dataSnapshot, "3");
                                        break;
                                    case "4":
                                        callDistanceCheck(dataSnapshot, "4");
                                        break;
                                    default:
                                        callDistanceCheck(dataSnapshot, "1");
                                }

                            } else {
                                callDistanceCheck(dataSnapshot, "1");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "onDataChange: ~~~~~~~~~" + e.toString());
                        }
                    } else {
                        // The stored id has no entry under "providers", so the driver is treated
                        // as unregistered.
                        Log.e(" else USERId~~Splash~~~~~~~~.", userId);
                        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_out_left);
                        finish();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A cancelled or denied read still leaves the splash screen by going to
                    // HomeActivity.
                    Log.i(TAG, "onCancelled: -->" + databaseError);
                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                    overridePendingTransition(R.anim.slide_left, R.anim.slide_out_left);
                    finish();
                }
            });
        } else {

            // The login flag is set but no driver id is stored, so the launch is treated like a
            // logged-out one.
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            overridePendingTransition(R.anim.slide_left, R.anim.slide_out_left);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static tag when this screen is destroyed.
        Utils.CURRENT_TAG = null;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Ensures the driver's distance fields exist and then opens MainActivity; flags "2", "3" and
     * "4" add a Notify extra of "Offers", "Announcements" or "Pending", and "1" adds none.
     */
    private void callDistanceCheck(DataSnapshot dataSnapshot, String flag) {
        if (dataSnapshot.child(userId).child("distance").getValue() != null) {
            // The stored value may be a number or a string; going through String.valueOf handles
            // both, so 3 or "3" gives 3.0. A non-numeric value throws NumberFormatException, which
            // the try block in callApp catches.
            distance = Double.parseDouble(String.valueOf(dataSnapshot.child(userId).child("distance").getValue()));

            // Only missing estimate fields are backfilled with the string "0"; existing values are
            // left untouched.
            if (dataSnapshot.child(userId).child("est_distance").getValue() == null) {
                FirebaseDatabase.getInstance().getReference().child("providers").child(userId).child("est_distance").setValue("0");
            }
            if (dataSnapshot.child(userId).child("est_duration").getValue() == null) {
                FirebaseDatabase.getInstance().getReference().child("providers").child(userId).child("est_duration").setValue("0");
            }
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            switch (flag) {
                case "2":
                    i.putExtra("Notify", "Offers");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case "3":
                    i.putExtra("Notify", "Announcements");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case "4":
                    i.putExtra("Notify", "Pending");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
            }

            // The parsed double is sent back as text, so a stored 3 arrives as "3.0".
            i.putExtra("distance", String.valueOf(distance));
            startActivity(i);
            overridePendingTransition(R.anim.slide_left, R.anim.slide_out_left);
            finish();

        } else {
            // With no distance on record, all three fields are initialised to "0" and MainActivity
            // receives a distance of "0".
            FirebaseDatabase.getInstance().getReference().child("providers").child(userId).child("distance").setValue("0");
            FirebaseDatabase.getInstance().getReference().child("providers").child(userId).child("est_distance").setValue("0");
            FirebaseDatabase.getInstance().getReference().child("providers").child(userId).child("est_duration").setValue("0");

            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            i.putExtra("distance", "0");
            switch (flag) {
                case "2":
                    i.putExtra("Notify", "Offers");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case "3":
                    i.putExtra("Notify", "Announcements");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case "4":
                    i.putExtra("Notify", "Pending");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
            }
            startActivity(i);
            overridePendingTransition(R.anim.slide_left, R.anim.slide_out_left);
            finish();
        }
    }

    /**
     * Signs in anonymously when no Firebase user is signed in.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // mAuth is assigned in onCreate, which runs before onStart in the normal lifecycle.
        if (mAuth != null) {
            FirebaseUser currentUser = mAuth.getCurrentUser();
            if (currentUser != null) {
                System.out.println("-----not null----");
            } else {
                // Because the listener is registered with this activity, it is removed when the
                // activity stops.
                mAuth.signInAnonymously()
                        .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(Task<AuthResult> task) {
                                if (task.isSuccessful()) {

                                    Log.d(TAG, "signInAnonymously:success");
                                    mAuth.getCurrentUser();
                                } else {
                                    Log.w(TAG, "signInAnonymously:failure", task.getException());

                                }
                            }
                        });
            }
        }
    }
}
