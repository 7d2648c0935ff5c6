/*
 * Loads the profile into the form on open. Each button then sends one call through send, which
 * raises the shared progress dialog, together with an Answer subclass that lowers it and sorts the
 * reply by its message text. Saving the profile returns to SettingsFragment on success, while the
 * photo and password calls keep the form open. The photo comes back through onActivityResult,
 * matched by PICK_PHOTO. The root view catches the Back key, so Back also leads to
 * SettingsFragment.
 */
package com.elviVel.provider.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.elviVel.provider.Activities.BaseActivity;
import com.elviVel.provider.CustomViews.CustomButton;
import com.elviVel.provider.CustomViews.CustomEditText;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.ChangePasswordModel;
import com.elviVel.provider.Models.ProfileModel;
import com.elviVel.provider.Models.ProfilePicModel;
import com.elviVel.provider.Models.ProfileUpdateModel;
import com.elviVel.provider.Models.RegisterData;
import com.elviVel.provider.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits what SettingsFragment shows: name, e-mail, mobile and service description (saved with
 * doGetprofileUpdateDetails), the photo (doGetprofilePhotoDetails, the picked image as Base64) and the
 * password (doUpdateChangePassword). Back returns to the profile, which loads the saved values again.
 */
public class EditSettingsFragment extends Fragment {
    /**
     * The request code of the gallery pick, checked in onActivityResult.
     */
    private static final int PICK_PHOTO = 3131;
    View view;
    ImageButton imgbtnBack;
    CustomEditText edtFname, edtLname, edtEmail, edtCountryCode, edtMobile, edtServiceDesc, edtOldPassword, edtNewPassword;
    CustomButton btnSave, btnChangePhoto, btnChangePassword;
    SharedPreferences spPrefs;
    /**
     * The id may be null when none is stored, and it is sent as it is.
     */
    String userId;
    APIInterface apiInterface;

    /**
     * The fragment manager re-creates the fragment through this constructor.
     */
    public EditSettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_editsettings, container, false);
        spPrefs = requireActivity().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        userId = spPrefs.getString(Utils.SP_DRIVERID, null);
        // The prefs, id and API client are read once each time the view is created, and every call
        // here shares them.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        imgbtnBack = view.findViewById(R.id.imgbtn_back);
        edtFname = view.findViewById(R.id.edt_firstname);
        edtLname = view.findViewById(R.id.edt_lastname);
        edtEmail = view.findViewById(R.id.edt_email);
        edtCountryCode = view.findViewById(R.id.edt_country_code);
        edtMobile = view.findViewById(R.id.edt_mobile);
        edtServiceDesc = view.findViewById(R.id.edt_service_desc);
        edtOldPassword = view.findViewById(R.id.edt_old_password);
        edtNewPassword = view.findViewById(R.id.edt_new_password);
        btnSave = view.findViewById(R.id.btn_save);
        btnChangePhoto = view.findViewById(R.id.btn_change_photo);
        btnChangePassword = view.findViewById(R.id.btn_change_password);

        imgbtnBack.setOnClickListener(v -> backButtonFunction());
        btnSave.setOnClickListener(v -> callUpdateProfile());
        btnChangePhoto.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(intent, PICK_PHOTO);
        });
        btnChangePassword.setOnClickListener(v -> {
            // Only the new password is checked here, after trimming, so a value of only spaces
            // counts as empty; the old password is left for the server to check.
            if (edtNewPassword.getText().toString().trim().length() == 0) {
                edtNewPassword.setError(getString(R.string.error_required));
            } else {
                callChangePassword();
            }
        });
        // The root view takes focus so that its key listener receives Back.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Back acts on ACTION_UP, yet both its down and up events are consumed so the activity
        // does not handle Back as well; other keys pass on.
        view.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                backButtonFunction();
            }
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
        // The form is filled again every time the view is created.
        callViewProfile();
        return view;
    }

    /** The fields with the provider's id and token, as the profile calls send them. */
    private HashMap<String, String> idAndToken() {
        // The profile load and update send the token in the form fields; the photo and password
        // calls send it as a Bearer header instead.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", userId);
        map.put("token", spPrefs.getString("accessToken", null));
        return map;
    }

    private String bearer() {
        return "Bearer " + spPrefs.getString("accessToken", null);
    }

    /** Fills the form with the stored profile. */
    private void callViewProfile() {
        send(apiInterface.doGetprofileDetails(idAndToken()), new Answer<ProfileModel>("Profile listed successfully.") {
            String message(ProfileModel body) {
                return body.getMessage();
            }

            void onAnswer(ProfileModel body) {
                // Fills six fields; the password fields stay empty.
                RegisterData profile = body.getProfileData();
                edtFname.setText(profile.getFirstName());
                edtLname.setText(profile.getLastName());
                edtEmail.setText(profile.getEmail());
                edtCountryCode.setText(profile.getCountryCode());
                edtMobile.setText(profile.getPhoneNumber());
                edtServiceDesc.setText(profile.getServiceDescription());
            }
        });
    }

    private void callUpdateProfile() {
        HashMap<String, String> map = idAndToken();
        // Every field is trimmed and sent, even when empty.
        map.put("first_name", edtFname.getText().toString().trim());
        map.put("last_name", edtLname.getText().toString().trim());
        map.put("email", edtEmail.getText().toString().trim());
        map.put("country_code", edtCountryCode.getText().toString().trim());
        map.put("phone_number", edtMobile.getText().toString().trim());
        map.put("service_description", edtServiceDesc.getText().toString().trim());
        send(apiInterface.doGetprofileUpdateDetails(map), new Answer<ProfileUpdateModel>("Profile updated successfully.") {
            String message(ProfileUpdateModel body) {
                return body.getMessage();
            }

            void onAnswer(ProfileUpdateModel body) {
                Toast.makeText(getActivity(), R.string.editsettings_update_successfully, Toast.LENGTH_SHORT).show();
                // SettingsFragment then loads the saved values.
                backButtonFunction();
            }
        });
    }

    private void callUpdatePhoto(String image) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", userId);
        map.put("image", image);
        send(apiInterface.doGetprofilePhotoDetails(bearer(), map), new Answer<ProfilePicModel>("Profile picture updated successfully.") {
            String message(ProfilePicModel body) {
                return body.getMessage();
            }

            void onAnswer(ProfilePicModel body) {
                Toast.makeText(getActivity(), R.string.editsettings_photo_changed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void callChangePassword() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", userId);
        // The old password is sent untrimmed and the new one trimmed: " abc " goes as " abc " and
        // as "abc" respectively.
        map.put("old_password", edtOldPassword.getText().toString());
        map.put("password", edtNewPassword.getText().toString().trim());
        send(apiInterface.doUpdateChangePassword(bearer(), map), new Answer<ChangePasswordModel>("Password changed successfully.") {
            String message(ChangePasswordModel body) {
                return body.getMessage();
            }

            void onAnswer(ChangePasswordModel body) {
                // The password fields are emptied only on success.
                edtOldPassword.setText("");
                edtNewPassword.setText("");
                Toast.makeText(getActivity(), R.string.editsettings_password_changed, Toast.LENGTH_SHORT).show();
            }

            void onOther(ChangePasswordModel body) {
                // This message marks the old-password field; anything else, including the null
                // body of a failed call, gets the default toast.
                if (body != null && "Old password is incorrect.".equalsIgnoreCase(body.getMessage())) {
                    edtOldPassword.setError(getString(R.string.editsettings_wrong_old_password));
                } else {
                    super.onOther(body);
                }
            }
        });
    }

    /** The picked photo's bytes go up as Base64, as documents are sent. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // try-with-resources closes the input stream on every path.
            try (InputStream in = requireActivity().getContentResolver().openInputStream(data.getData())) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies in 8 KB blocks until read returns -1; a 20,000-byte image is read as
                // 8192, 8192 and 3616 bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                // Base64.DEFAULT breaks the encoded text into lines of 76 characters.
                callUpdatePhoto(Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
            } catch (IOException e) {
                // A read error shows the retry toast and sends nothing.
                Toast.makeText(getActivity(), R.string.try_again, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private <T> void send(Call<T> call, Answer<T> answer) {
        // Every Answer path hides the dialog again, both on a response and on a failure.
        BaseActivity.showProgressDialog(getActivity());
        call.enqueue(answer);
    }

    /** One call's answer: the expected message runs onAnswer; any other answer, or none, onOther. */
    private abstract class Answer<T> implements Callback<T> {
        /**
         * Compared with the reply's message while ignoring case.
         */
        private final String expected;

        Answer(String expected) {
            this.expected = expected;
        }

        abstract String message(T body);

        abstract void onAnswer(T body);

        /**
         * The default for an unexpected answer; the password call overrides it.
         */
        void onOther(T body) {
            Toast.makeText(getActivity(), R.string.try_again, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
            // The dialog is hidden first, so it is gone before any toast or screen switch.
            BaseActivity.hideProgressDialog();
            T body = response.body();
            // "profile updated successfully." matches "Profile updated successfully."; an HTTP
            // error has a null body and goes to onOther(null).
            if (body != null && expected.equalsIgnoreCase(message(body))) {
                onAnswer(body);
            } else {
                onOther(body);
            }
        }

        @Override
        public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
            BaseActivity.hideProgressDialog();
            // A failure passes null, so an onOther override has to allow a null body.
            onOther(null);
        }
    }

    /** Back to the profile, which fetches the saved values. */
    public void backButtonFunction() {
        Utils.switchContent(R.id.frame_mainactivity, "SettingsFragment", getActivity(), null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT_RIGHT);
    }
}
