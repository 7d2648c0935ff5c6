/*
 * Shows the payment screen and lets the driver leave it with either the on-screen back button or
 * the hardware back key, both of which remove the fragment registered under the "PaymentFragment"
 * tag. onCreateView reads the driver id from the MY_PREFS_NAME preferences and logs it, then wires
 * the back handling.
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
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.R;

import java.util.Objects;

public class PaymentFragment extends Fragment {

    View view;
    ImageButton imgbtnBack;
    String driverId;
    SharedPreferences SP_Prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only checked for presence; nothing is read from them.
        if (getArguments() != null) {
            Log.e("driverId~~RideHistoryFragment~~", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_payment, container, false);

        SP_Prefs = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        // A missing driver id stays null and is logged as "null".
        driverId = SP_Prefs.getString(Utils.SP_DRIVERID, null);
        Log.e("driverId~~RideHistoryFragment~~", String.valueOf(driverId));
        initView(view);
        onBackButton(view);
        return view;
    }

    void initView(View view) {
        imgbtnBack = view.findViewById(R.id.imgbtn_back);
        imgbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonFunction();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onBackButton(View view) {
        // The root view takes focus so hardware keys reach its listener, which acts on back only
        // at ACTION_UP and returns true for every key, consuming all of them.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    backButtonFunction();
                }
                return true;
            }
        });
    }

    public void backButtonFunction() {
        removeFragment("PaymentFragment");
    }

    public void removeFragment(String tag) {
        // Clears the shared current-tag marker and removes whatever fragment is registered under
        // tag; the commit runs asynchronously.
        Utils.CURRENT_TAG = null;
        FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        fragmentManager.beginTransaction().remove(fragment).commit();
    }
}
