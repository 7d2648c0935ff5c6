/*
 * Shows a single document image together with its display name, both passed in as fragment
 * arguments through newInstance. onCreate copies the arguments into fields. onCreateView reads the
 * driver preferences, sets the title and loads the image with Picasso from
 * Utils.BASE_URL_IMAGE_UPLOAD followed by the document path. The back button and the hardware Back
 * key both replace the main frame with "ManageDocumentsFragment" through Utils.switchContent.
 * showTimeOut shows a dialog that cannot be dismissed without pressing OK; OK clears every stored
 * preference and restarts at HomeActivity.
 */
package com.elviVel.provider.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toolbar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.elviVel.provider.Activities.BaseActivity;
import com.elviVel.provider.Activities.HomeActivity;
import com.elviVel.provider.Adapter.ManageDocumentAdapter;
import com.elviVel.provider.CustomViews.CustomButton;
import com.elviVel.provider.CustomViews.CustomEditText;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.CountryCode.CountryCodePicker;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Objects;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ManageViewDocumentsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ManageViewDocumentsFragment extends Fragment {
    /**
     * ARG_PARAM1 carries the document image path and ARG_PARAM2 carries the name shown as the
     * title.
     */
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public static final String ARG_PARAM3 = "param3";
    public static final String ARG_PARAM4 = "param4";
    private static final int CAMERA_IMAGE_REQUEST = 101;
    private String imagee;
    private String imageName;

    View view;
    Toolbar toolbarSignin;
    RelativeLayout rlEmptyview;
    RecyclerView rvManageDocument;
    ImageButton imgbtnBack;

    DatabaseReference providerApproveStatusDatabaseBRef;
    ValueEventListener providerApproveStatusValueEventListener;
    ManageDocumentAdapter adapter;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String userId,userAccessToken,userDocuPic;
    SimpleDraweeView iv_manage_view;
    ImageView ivMenuProfile,ivViewDocuments;
    File fi;
    CountryCodePicker ccp;
    CustomEditText edtEmail, edtFname, edtLname, edtLanguage, edtCurrency, edtCountryCode, edtMobile;
    CustomTextView txtTitle;
    CustomButton btnUpdateSettings, btnSelectDocument;
    private AwesomeValidation Validation;
    String strfname, strlname, stremail, strMobile, strCountyCode, strProPic,strViewDocuments,strViewDocumentsName;
    Bitmap bitmap;
    private String userChoosenTask;
    Uri selectedImageUri;

    private Uri filePath;
    private Uri fileUri;
    private int PICK_IMAGE_REQUEST = 1;
    public String TAG = "SettingFragment";
    int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;

    String fileBinaryData;

    public ManageViewDocumentsFragment() {
        // Required empty public constructor
    }

    /**
     * The values are stored in the arguments Bundle, which the fragment manager keeps when it
     * recreates the fragment. They are read back in onCreate.
     */
    public static ManageViewDocumentsFragment newInstance(String param1, String param2) {
        ManageViewDocumentsFragment fragment = new ManageViewDocumentsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the fragment was built with the empty constructor and no arguments, both fields stay
        // null; the title is then empty and no image is requested.
        if (getArguments() != null) {
            strViewDocuments = getArguments().getString(ARG_PARAM1);
            strViewDocumentsName = getArguments().getString(ARG_PARAM2);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_manage_view_document, container, false);
        prefsEditor = getActivity().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        // Fresco is initialized with the host activity each time the view is created.
        Fresco.initialize(getActivity());
        prefs = getActivity().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        userId = prefs.getString(Utils.SP_DRIVERID, null);
        // The access token is read under the literal key "accessToken", not through a Utils
        // constant.
        userAccessToken = prefs.getString("accessToken", null);
        userDocuPic = prefs.getString(Utils.SP_DRIVER_DOC_PIC, null);

        Log.e("UserId~~ManageDocumentsFragment~~", String.valueOf(userId));
        imgbtnBack = view.findViewById(R.id.imgbtn_backs);
        ivViewDocuments = view.findViewById(R.id.iv_view_documents);

        txtTitle=view.findViewById(R.id.textView);
        // setText(null) on a text view shows empty text, so a missing name leaves the title blank.
        txtTitle.setText(strViewDocumentsName);
        // An empty path is skipped the same way as null. A path such as "docs/a.jpg" is appended
        // directly to BASE_URL_IMAGE_UPLOAD with no separator added; doc_off is shown while
        // loading and if the load fails.
        if(strViewDocuments!=null && !strViewDocuments.isEmpty()){
            Picasso.get().load(Utils.BASE_URL_IMAGE_UPLOAD +strViewDocuments)
                    .placeholder(R.mipmap.doc_off)
                    .error(R.mipmap.doc_off)
                    .into(ivViewDocuments);
        }

        imgbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backButtonFunction();
            }
        });
        onBackButton(view);
        return view;
    }
    /**
     * This works as in the invite screen: the focused root view consumes every key and acts on
     * Back only when the key is released.
     */
    public void onBackButton(View view) {

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    backButtonFunction();
                    return true;
                } else {
                    return true;
                }
            }
        });
    }

    /**
     * Instead of popping this fragment, this swaps the documents list into frame_mainactivity with
     * a slide animation. requireNonNull throws if the fragment is no longer attached to an
     * activity.
     */
    public void backButtonFunction() {
        Utils.switchContent(R.id.frame_mainactivity, "ManageDocumentsFragment", Objects.requireNonNull(getActivity()), null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
    }

    /**
     * This clears Utils.CURRENT_TAG and then removes the fragment found under the given tag, which
     * must be the tag it was added with.
     */
    public void removeFragment(String tag) {
        Utils.CURRENT_TAG = null;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        fragmentManager.beginTransaction().remove(fragment).commit();
    }

    /**
     * The dialog cannot be cancelled, so the user has to press OK. The app font is applied through
     * a CustomTFSpan over the full length of each string.
     */
    public void showTimeOut() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setCancelable(false);
        final Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.App_Font));
        final BaseActivity.CustomTFSpan tfSpan = new BaseActivity.CustomTFSpan(tf);

        SpannableString title = new SpannableString(getString(R.string.timeout_title));
        title.setSpan(tfSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString message = new SpannableString(getString(R.string.your_session_time_out_content));
        message.setSpan(tfSpan, 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString btnOk = new SpannableString(getString(R.string.ok));
        btnOk.setSpan(tfSpan, 0, btnOk.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(btnOk, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface arg0, int arg1) {
                // Pressing OK is the only way out of the dialog, and it ends the stored session.
                clearSPmodePrivate();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Wipes every key in MY_PREFS_NAME, including the driver id and the access token; apply writes
     * the change asynchronously. It then opens HomeActivity and finishes the current activity, so
     * Back does not return to this screen.
     */
    private void clearSPmodePrivate() {

        SharedPreferences.Editor putUpdate = getActivity().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        putUpdate.clear();
        putUpdate.apply();
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }
}
