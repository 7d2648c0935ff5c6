/*
 * Lists the provider's active offers, which are the records under the notifications, offers and
 * provider path whose status child equals "1", and opens any offer in a full-screen dialog. Two
 * queries on that same path work side by side: a value listener switches between the list and the
 * empty view by child count, while a FirebaseUI adapter fills the rows. The list is drawn in
 * reverse, last query item at the top. Leaving the view stops the adapter and detaches the value
 * listener, and the back key removes the fragment registered under a fixed tag.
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

import androidx.annotation.NonNull;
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

import java.util.ArrayList;
import java.util.Objects;

public class YourOffersFragment extends Fragment {
    public String TAG = "YourOffersFragment";
    View view;
    RecyclerView rcvOffers;
    RelativeLayout rlEmptyview;
    public FirebaseRecyclerAdapter<FirebaseModel, MainCategoryViewHolder> firebaseRecyclerAdapter;
    private ArrayList<FirebaseModel> firebaseModel = new ArrayList<>();
    /**
     * Query that owns offersValueEventListener; the two are kept as a pair so the listener can be
     * removed from the query it was added to.
     */
    Query offersDatabase;
    ValueEventListener offersValueEventListener;
    Query offersQuery;
    View lytProgressBar;
    String userId;
    ImageButton imgbtnBack;
    SharedPreferences SP_Prefs;
    SharedPreferences spCommon;
    String userAccessToken;
    SharedPreferences.Editor putSpState;

    public static YourOffersFragment newInstance(String param1, String param2) {
        YourOffersFragment fragment = new YourOffersFragment();
        Bundle args = new Bundle();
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
        view = inflater.inflate(R.layout.fragment_offers, container, false);
        SP_Prefs = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        userId = SP_Prefs.getString(Utils.SP_DRIVERID, null);
        Log.e("userId~~OnGoingJobsFragment~~", String.valueOf(userId));
        spCommon = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        putSpState = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        rcvOffers = view.findViewById(R.id.rv_offers);
        rlEmptyview = view.findViewById(R.id.rl_emptyview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Reversed and stacked from the end, the last child the query returns is drawn at the top
        // and the list opens scrolled to it.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        rcvOffers.setLayoutManager(linearLayoutManager);
        // Both calls must run after rcvOffers and rlEmptyview are found, because their callbacks
        // toggle those views.
        callFirebaseStatusListoners();
        getDataFromFirebaseListoner();
        onBackButton(view);
        return view;
    }

    public void callFirebaseStatusListoners() {
        // Detaching the previous listener first keeps repeated calls from stacking several
        // listeners on the query.
        if (offersDatabase != null) {
            offersDatabase.removeEventListener(offersValueEventListener);
        }
        offersDatabase = FirebaseDatabase.getInstance().getReference().
                child(Utils.FIREBASE_NOTIFICATIONS_HEADER).child(Utils.FIREBASE_OFFERS_HEADER).child(Utils.FIREBASE_OFFER_PROVIDER_HEADER).orderByChild("status").equalTo("1");
        offersValueEventListener = offersDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Zero matching offers hides the list and shows the empty view; the visibility
                // checks only write when the state actually changes.
                if (dataSnapshot.getChildrenCount() == 0) {
                    if (rcvOffers.getVisibility() == View.VISIBLE) {
                        rcvOffers.setVisibility(View.GONE);
                    }
                    if (rlEmptyview.getVisibility() == View.GONE) {
                        rlEmptyview.setVisibility(View.VISIBLE);
                    }
                } else if (dataSnapshot.getChildrenCount() > 0) {
                    if (rcvOffers.getVisibility() == View.GONE) {
                        rcvOffers.setVisibility(View.VISIBLE);
                    }
                    if (rlEmptyview.getVisibility() == View.VISIBLE) {
                        rlEmptyview.setVisibility(View.GONE);
                    }
                }
            }

            // Errors are ignored, so both views keep whatever visibility they had.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    private void getDataFromFirebaseListoner() {
        offersQuery = FirebaseDatabase.getInstance().getReference().child(Utils.FIREBASE_NOTIFICATIONS_HEADER).
                child(Utils.FIREBASE_OFFERS_HEADER).child(Utils.FIREBASE_OFFER_PROVIDER_HEADER).orderByChild("status").equalTo("1");
        // Keeps the local cache for this query synced, so rows can appear from cache when the
        // adapter starts listening.
        offersQuery.keepSynced(true);
        FirebaseRecyclerOptions<FirebaseModel> options =
                new FirebaseRecyclerOptions.Builder<FirebaseModel>()
                        .setQuery(offersQuery, FirebaseModel.class)
                        .build();
        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<FirebaseModel, MainCategoryViewHolder>(options) {
            @Override
            public MainCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_offers, parent, false);
                return new MainCategoryViewHolder(v);
            }

            @Override
            protected void onBindViewHolder(@NonNull MainCategoryViewHolder holder, int position, @NonNull FirebaseModel model) {
                Log.e(TAG, "onBindViewHolder~~~~~~~~~~~~: " + model.getId());
                holder.bind(model);
            }
        };
        // The adapter fills no rows until startListening is called; onDestroyView and onDestroy
        // stop it again.
        firebaseRecyclerAdapter.startListening();
        // The list is shown here unconditionally; when the status listener's callback later
        // reports zero children, it hides the list again.
        rcvOffers.setVisibility(View.VISIBLE);
        rcvOffers.setAdapter(firebaseRecyclerAdapter);
        firebaseRecyclerAdapter.notifyDataSetChanged();
    }

    public class MainCategoryViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout llRideHistoryHeader, rlTopOfferLyt;
        ImageView ivPaymentMethod;
        CustomTextView txtTitle, txtMessage, txtDate;

        MainCategoryViewHolder(View itemView) {
            super(itemView);
            rlTopOfferLyt = itemView.findViewById(R.id.rl_top_offer_lyt);
            txtTitle = itemView.findViewById(R.id.txt_title);
            txtMessage = itemView.findViewById(R.id.txt_message);
            txtDate = itemView.findViewById(R.id.txt_date);
        }

        /**
         * Each value goes through String.valueOf; id and status are read but not shown.
         */
        void bind(FirebaseModel offer) {
            String id = String.valueOf(offer.getId());
            String title = String.valueOf(offer.getTitle());
            String message = String.valueOf(offer.getMessage());
            String status = String.valueOf(offer.getStatus());
            String date = String.valueOf(offer.getDate());
            txtTitle.setText(title);
            // The message is parsed as HTML first, then URLs, emails, phone numbers and map
            // addresses in the rendered text become tappable links.
            txtMessage.setText(Html.fromHtml(message));
            Linkify.addLinks(txtMessage, Linkify.ALL);
            txtDate.setText(date);
            // The listener is set on every bind because holders are recycled, so the click always
            // opens the offer currently bound to this row.
            rlTopOfferLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the raw message string, which the dialog parses as HTML again.
                    showDialog(title, message, date);
                }
            });
        }

        private void showDialog(String title, String message, String date) {
            // Built with the app theme, the dialog takes the whole screen rather than a floating
            // box.
            final Dialog dialog = new Dialog(getActivity(), R.style.AppTheme);
            // The no-title feature has to be requested before setContentView, or Android throws.
            Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_offer_annoc_view);
            // Cancelable, so the system back key also dismisses it besides the back image.
            dialog.setCancelable(true);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimationFadeINOUT);
            CustomTextView textView = dialog.findViewById(R.id.textView);
            CustomTextView txtTitle = dialog.findViewById(R.id.txt_title);
            CustomTextView txtMessage = dialog.findViewById(R.id.txt_message);
            CustomTextView txtDate = dialog.findViewById(R.id.txt_date);
            ImageView imgbtnBack = dialog.findViewById(R.id.imgbtn_back);
            textView.setText(getResources().getString(R.string.yourjobs_offer));
            txtTitle.setText(title);
            txtMessage.setText(Html.fromHtml(message));
            Linkify.addLinks(txtMessage, Linkify.ALL);
            txtDate.setText(date);
            imgbtnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Stops the adapter and removes the status listener so that no callback touches the recycler
     * or empty view after they are gone.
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
     * The root view has to be focusable in touch mode and hold focus, or it would not receive key
     * events.
     */
    public void onBackButton(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP means one press of back triggers a single removal, not
                // one for the down and one for the up event.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        backButtonFunction();
                    }
                }
                // Returns true for every key and action, so every key event that reaches this view
                // is consumed, including the ACTION_DOWN of back.
                return true;
            }
        });
    }

    public void backButtonFunction() {
        // Removes whichever fragment was added under this exact tag string.
        removeFragment("YourAnnocementsOffersFragment");
    }

    public void removeFragment(String tag) {
        // Clears the shared current tag before the fragment is removed.
        Utils.CURRENT_TAG = null;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // commit only schedules the removal; the fragment manager runs it asynchronously.
        fragmentManager.beginTransaction().remove(fragment).commit();
    }
}
