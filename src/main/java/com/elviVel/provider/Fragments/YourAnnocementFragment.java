/*
 * Shows active announcements in a list, reading them from a Firebase Realtime Database query on a
 * node built from three Utils header constants and keeping only records whose "status" child
 * equals "1". The same filter is opened twice: a ValueEventListener only switches between the list
 * and an empty-state layout by child count, while a FirebaseRecyclerAdapter binds each record into
 * a row. Tapping a row's top layout opens a full-screen dialog with the same title, message and
 * date. Both listeners are attached in onCreateView and released in onDestroyView. The back key
 * removes the tabbed parent fragment, not this page alone.
 */
package com.elviVel.provider.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.FirebaseModel;
import com.elviVel.provider.R;

import java.util.Objects;

public class YourAnnocementFragment extends Fragment {

    public String TAG = "YourAnnocementFragment";
    View view;
    View lytProgressBar;
    RecyclerView rcvAnnocements;
    RelativeLayout rlEmptyview;
    /**
     * Query watched only to learn whether any matching records exist; kept so its listener can be
     * detached later.
     */
    Query offersDatabase;
    /**
     * Handle returned by addValueEventListener, needed by removeEventListener in
     * callFirebaseStatusListoners and onDestroyView.
     */
    ValueEventListener offersValueEventListener;
    /**
     * Same path and filter as offersQuery's twin above, but this one feeds the recycler adapter.
     */
    Query offersQuery;
    ImageButton imgbtnBack;
    SharedPreferences.Editor putSpState;
    SharedPreferences SP_Prefs;
    SharedPreferences spCommon;
    public FirebaseRecyclerAdapter<FirebaseModel, MainCategoryViewHolder> firebaseRecyclerAdapter;

    String userId;
    String userAccessToken;

    public YourAnnocementFragment() {
    }

    /**
     * Both parameters are ignored and the arguments bundle stays empty.
     */
    public static YourAnnocementFragment newInstance(String param1, String param2) {
        YourAnnocementFragment fragment = new YourAnnocementFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_annocements, container, false);

        SP_Prefs = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        // Null when no driver id was stored; the value is only logged here.
        userId = SP_Prefs.getString(Utils.SP_DRIVERID, null);
        Log.e("userId~~OnGoingJobsFragment~~", String.valueOf(userId));

        // spCommon and putSpState open the same preferences file as SP_Prefs.
        spCommon = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        putSpState = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();

        rcvAnnocements = view.findViewById(R.id.rv_annoc);
        rlEmptyview = view.findViewById(R.id.rl_emptyview);

        // Reverse layout combined with stackFromEnd puts the last record in query order at the top
        // of the list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        rcvAnnocements.setLayoutManager(layoutManager);

        // Both listeners need rcvAnnocements and rlEmptyview, so they are attached only after the
        // views are looked up.
        callFirebaseStatusListoners();

        getDataFromFirebaseListoner();

        onBackButton(view);
        return view;
    }

    /**
     * Detaches any earlier listener before building a new query, so calling this again does not
     * stack duplicate visibility callbacks.
     */
    public void callFirebaseStatusListoners() {
        if (offersDatabase != null)
            offersDatabase.removeEventListener(offersValueEventListener);

        // equalTo("1") matches the string "1" only; Firebase compares by type, so a numeric status
        // of 1 would not match.
        offersDatabase = FirebaseDatabase.getInstance().
                getReference().child(Utils.FIREBASE_NOTIFICATIONS_HEADER).child(Utils.FIREBASE_ANNOUNCEMENTS_HEADER).
                child(Utils.FIREBASE_OFFER_PROVIDER_HEADER).orderByChild("status").
                equalTo("1");

        offersValueEventListener = offersDatabase.
                addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // No matching records hides the list and shows the empty view; the
                        // visibility checks skip calls that would change nothing.
                        if (dataSnapshot.getChildrenCount() == 0) {
                            if (rcvAnnocements.getVisibility() == View.VISIBLE)
                                rcvAnnocements.setVisibility(View.GONE);
                            if (rlEmptyview.getVisibility() == View.GONE)
                                rlEmptyview.setVisibility(View.VISIBLE);
                        } else if (dataSnapshot.getChildrenCount() > 0) {
                            if (rcvAnnocements.getVisibility() == View.GONE)
                                rcvAnnocements.setVisibility(View.VISIBLE);
                            if (rlEmptyview.getVisibility() == View.VISIBLE)
                                rlEmptyview.setVisibility(View.GONE);
                        }
                    }

                    // Errors are ignored, leaving both views at their last visibility.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    private void getDataFromFirebaseListoner() {

        offersQuery = FirebaseDatabase.getInstance().getReference().child(Utils.FIREBASE_NOTIFICATIONS_HEADER).child(Utils.FIREBASE_ANNOUNCEMENTS_HEADER).child(Utils.FIREBASE_OFFER_PROVIDER_HEADER)
                .orderByChild("status").equalTo("1");

        // keepSynced keeps this query's local cache updated even when no listener is active.
        offersQuery.keepSynced(true);

        FirebaseRecyclerOptions<FirebaseModel> options =
                new FirebaseRecyclerOptions.Builder<FirebaseModel>().
                        setQuery(offersQuery, FirebaseModel.class).
                        build();

        // The adapter creates one row layout per visible record and hands each deserialized
        // FirebaseModel to the holder's bind.
        firebaseRecyclerAdapter =  new FirebaseRecyclerAdapter<FirebaseModel, MainCategoryViewHolder>(options) {

            @Override
            public MainCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_annocements, parent, false);
                return new MainCategoryViewHolder(view);
            }

            @Override
            protected void onBindViewHolder(MainCategoryViewHolder holder, final int position, final FirebaseModel model) {
                holder.bind(model);
            }
        };

        // The adapter shows nothing until startListening; it is stopped again when the view or
        // fragment is destroyed.
        firebaseRecyclerAdapter.startListening();
        rcvAnnocements.setAdapter(firebaseRecyclerAdapter);
        firebaseRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the row views; only the top layout, date, title and message views are looked up.
     */
    public class MainCategoryViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlTopAnnocLyt,llRideHistoryHeader;
        CustomTextView txtDate, txtTitle, txtMessage;
        ImageView ivPaymentMethod;

        MainCategoryViewHolder(View itemView) {
            super(itemView);
            rlTopAnnocLyt = itemView.findViewById(R.id.rl_top_annoc_lyt);
            txtDate = itemView.findViewById(R.id.txt_date);
            txtTitle = itemView.findViewById(R.id.txt_title);
            txtMessage = itemView.findViewById(R.id.txt_message);
        }

        /**
         * String.valueOf turns a missing field into the text "null", so a record with no title
         * shows "null" as its title.
         */
        void bind(final FirebaseModel announcement) {

            String id = String.valueOf(announcement.getId());
            final String title = String.valueOf(announcement.getTitle());
            final String message = String.valueOf(announcement.getMessage());
            final String status = String.valueOf(announcement.getStatus());
            final String date = String.valueOf(announcement.getDate());

            txtTitle.setText(title);
            // The message is rendered as HTML, then Linkify turns recognised URLs, email addresses
            // and phone numbers into clickable spans.
            txtMessage.setText(Html.fromHtml(message));
            Linkify.addLinks(txtMessage, Linkify.ALL);
            txtDate.setText(date);

            // The strings captured at bind time are passed on, so the dialog shows the raw HTML
            // message re-rendered the same way.
            rlTopAnnocLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(title, message, date);
                }
            });
        }
        private void showDialog(String title, String message, String date) {
            // Built with the app theme, so the dialog fills the screen; being cancelable, the back
            // key also dismisses it.
            final Dialog dialog = new Dialog(getActivity(), R.style.AppTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_offer_annoc_view);
            dialog.setCancelable(true);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimationFadeINOUT);

            CustomTextView textView = dialog.findViewById(R.id.textView);
            CustomTextView txt_title = dialog.findViewById(R.id.txt_title);
            CustomTextView txt_message = dialog.findViewById(R.id.txt_message);
            CustomTextView txt_date = dialog.findViewById(R.id.txt_date);
            ImageView imgbtn_back = dialog.findViewById(R.id.imgbtn_back);

            // Header text reuses the announcement tab title string.
            textView.setText(getResources().getString(R.string.yourjobs_annocement));
            txt_title.setText(title);
            txt_message.setText(Html.fromHtml(message));
            Linkify.addLinks(txt_message, Linkify.ALL);
            txt_date.setText(date);

            imgbtn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    /**
     * Stops the adapter and detaches the status listener so database callbacks no longer reach
     * views of a destroyed layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (firebaseRecyclerAdapter != null) {
            firebaseRecyclerAdapter.stopListening();
        }
        if (offersDatabase != null) {
            offersDatabase.removeEventListener(offersValueEventListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (firebaseRecyclerAdapter != null) {
            firebaseRecyclerAdapter.stopListening();
        }
    }

    /**
     * The root view must be focusable in touch mode and focused to get key events; the listener
     * returns true, consuming every key, and acts on back only when it is released.
     */
    public void onBackButton(View view) {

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

    /**
     * Removes the parent tab container by its tag, which also takes this page with it.
     */
    public void backButtonFunction() {
        removeFragment("YourAnnocementsOffersFragment");
    }

    /**
     * Clears Utils.CURRENT_TAG first; the lookup relies on a fragment having been added to the
     * activity under that tag.
     */
    public void removeFragment(String tag) {
        Utils.CURRENT_TAG = null;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        fragmentManager.beginTransaction().remove(fragment).commit();
    }
}
