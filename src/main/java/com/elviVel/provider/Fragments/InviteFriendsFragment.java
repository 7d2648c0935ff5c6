/*
 * Shows the driver's stored invite code and lets the driver share it as plain text through the
 * system share chooser. onCreateView reads the driver values from the app's shared preferences
 * once, finds the views, fills the code field and then wires the listeners. Both the back button
 * and the hardware Back key lead to backButtonFunction, which clears Utils.CURRENT_TAG and removes
 * the fragment registered under the tag "InviteFriendsFragment". That tag therefore has to match
 * the tag the fragment was added with.
 */
package com.elviVel.provider.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.androidadvance.topsnackbar.TSnackbar;
import com.elviVel.provider.CustomViews.CustomButton;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.R;

/**
 * Holds the views and the preference values it needs as fields, because the click listeners
 * created in OnClick read them after onCreateView returns.
 */
public class InviteFriendsFragment extends Fragment {
    View view;
    ImageButton imgbtnBack;
    SharedPreferences spUpdate;
    SharedPreferences.Editor prefsEditor;
    /**
     * strInvitecode is null when the preference was never stored; userId and strReferralcode are
     * read but not otherwise used in this class.
     */
    String userId, strInvitecode,strReferralcode;
    CustomTextView txtInviteCode,txtInviteCodeShare;
    CustomButton btnInviteFriends;
    public InviteFriendsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view =  inflater.inflate(R.layout.fragment_invite_friends, container, false);
        prefsEditor = getActivity().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        spUpdate = getActivity().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        // The values are read only when the view is created, so a preference change made while
        // this screen is open shows up only after the view is rebuilt.
        userId = spUpdate.getString(Utils.SP_DRIVERID, null);
        strReferralcode = spUpdate.getString(Utils.SP_DRIVER_REFERAL_CODE, null);
        strInvitecode = spUpdate.getString(Utils.SP_DRIVER_INVITE_CODE, null);
        System.out.println("Invitecode~~" + strInvitecode);
        imgbtnBack = view.findViewById(R.id.imgbtn_back);
        btnInviteFriends = view.findViewById(R.id.btn_invitefriends);
        txtInviteCodeShare = view.findViewById(R.id.txt_invitecode_share);
        txtInviteCode = view.findViewById(R.id.txt_invitecode);
        try {

            // A missing code is shown as an empty field.
            if (strInvitecode != null) {
                txtInviteCode.setText(strInvitecode);
            } else {
                txtInviteCode.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This has to run after the findViewById calls above, because the listeners are attached
        // to the buttons held in those fields.
        OnClick();
        onBackButton(view);
        return view;
    }

    private void OnClick(){
        imgbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the fragment is removed, so it does not stay open
                // over the screen underneath.
                hideKeyBoard();
                backButtonFunction();
            }
        });
        btnInviteFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two greeting strings and the code are joined by single spaces, and the code
                // is trimmed. A code of " AB12 " gives "<hello> <amazing> AB12"; a null code
                // leaves the message ending in a space.
                String strMessage = getResources().getString(R.string.invite_friends_Hello_I_am_using) + " "+ getResources().getString(R.string.invite_friends_its_an_amazing_app) + " " + (strInvitecode != null ? strInvitecode.trim() : "");

                //Creating share intent
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.invite_friends_share_subject));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, strMessage);
                // The chooser lets the user pick a target app each time, instead of sending to a
                // default handler.
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
            }
        });
    }
    /**
     * Shows a full-width top snackbar for a long duration. isType must be non-null; "warning" in
     * any letter case gives a red background and any other value gives gray. The text is white and
     * bold in the app font, with a 30-pixel top margin.
     */
    private void showSnackbar(String msg, String isType) {


        TSnackbar snackbar=TSnackbar.make(getActivity().findViewById(android.R.id.content),msg,TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.RED);
        final View snackbarView = snackbar.getView();
        ViewGroup.LayoutParams params=snackbar.getView().getLayoutParams();
        params.width=ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        if (isType.equalsIgnoreCase("warning")) {
            snackbarView.setBackgroundColor(Color.RED);
        } else {
            snackbarView.setBackgroundColor(Color.GRAY);
        }
        TextView txtv=snackbarView.findViewById(R.id.snackbar_text);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.App_Font));
        txtv.setTextColor(Color.WHITE);
        txtv.setTypeface(tf, Typeface.BOLD);
        // The LinearLayout params are built by copying wrap-content RelativeLayout params, and the
        // margin value is in raw pixels.
        LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        params1.setMargins(0, 30, 0, 0);
        txtv.setLayoutParams(params1);
        snackbar.show();

    }
    /**
     * The root view is made focusable and given focus so that its key listener receives hardware
     * key events.
     */
    public void onBackButton(View view) {

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP runs the removal once per press. Both branches return
                // true, so every key delivered to this view is consumed.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    backButtonFunction();
                    return true;
                } else {
                    return true;
                }
            }
        });
    }

    public void backButtonFunction() {
        removeFragment("InviteFriendsFragment");
    }

    /**
     * findFragmentByTag looks the fragment up by the tag it was added with. Utils.CURRENT_TAG is
     * set to null before the removal is committed.
     */
    public void removeFragment(String tag) {
        Utils.CURRENT_TAG = null;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        fragmentManager.beginTransaction().remove(fragment).commit();
    }

    public void hideKeyBoard() {
        // getCurrentFocus is null when no view in the window has focus, and in that case there is
        // no keyboard token to hide.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
