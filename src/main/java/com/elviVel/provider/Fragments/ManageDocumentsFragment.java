/*
 * Fetches the provider's documents into a list shared with the adapter and handles the adapter's
 * taps through the static successResponse hook set in onCreateView. A re-upload takes three steps:
 * the tap stores the document id in strReUploadId, the gallery result is copied to a cache file
 * and shrunk, and reUploadDocument sends it under that id and reloads the list on success. Each
 * call raises the shared progress dialog, and each outcome lowers it again.
 */
package com.elviVel.provider.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elviVel.provider.Activities.BaseActivity;
import com.elviVel.provider.Activities.DocumentActivity;
import com.elviVel.provider.Adapter.ManageDocumentAdapter;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Helpers.imagezipper.ImageZipper;
import com.elviVel.provider.Models.DocumentViewData_;
import com.elviVel.provider.Models.DocumentViewModel_;
import com.elviVel.provider.Models.ReUploadModel_;
import com.elviVel.provider.R;
import com.google.android.gms.common.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The provider's documents with their approval state. Tapping a document's image shows it in
 * ManageViewDocumentsFragment; a rejected document's row takes a new photo from the gallery and
 * sends it again.
 */
public class ManageDocumentsFragment extends Fragment {
    /**
     * The request code of the gallery pick, checked in onActivityResult.
     */
    private static final int PICK_IMAGE_REQUEST = 1;
    /**
     * The adapter holds this list itself, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final ArrayList<DocumentViewData_> documents = new ArrayList<>();
    private ManageDocumentAdapter adapter;
    /**
     * strReUploadId carries the tapped document's id from the tap to the picker's result.
     */
    private String driverId, driverAccessToken, strReUploadId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_documents, container, false);
        SharedPreferences spCommon = requireActivity().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        driverId = spCommon.getString(Utils.SP_DRIVERID, null);
        driverAccessToken = spCommon.getString("accessToken", null);

        RecyclerView rvManageDocuments = view.findViewById(R.id.rv_manage_documents);
        rvManageDocuments.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ManageDocumentAdapter(getActivity(), documents);
        rvManageDocuments.setAdapter(adapter);
        // "view" opens the image, "imageUpload" (a rejected document) picks a new one
        ManageDocumentAdapter.successResponse = hashMap -> {
            // The map's values pass through String.valueOf, so a missing key becomes "null"; any
            // click other than "view" is handled as an upload.
            if (String.valueOf(hashMap.get("click")).equals("view")) {
                Bundle bundle = new Bundle();
                bundle.putString(ManageViewDocumentsFragment.ARG_PARAM1, String.valueOf(hashMap.get("doc_proof")));
                bundle.putString(ManageViewDocumentsFragment.ARG_PARAM2, String.valueOf(hashMap.get("doc_name")));
                Utils.switchContent(R.id.frame_mainactivity, "ManageViewDocumentsFragment", requireActivity(), bundle, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
            } else {
                strReUploadId = String.valueOf(hashMap.get("doc_id"));
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE_REQUEST);
            }
        };
        view.findViewById(R.id.imgbtn_back_manage_documents).setOnClickListener(v -> {
            // Back clears Utils.CURRENT_TAG and removes this fragment directly instead of
            // switching to another screen.
            Utils.CURRENT_TAG = null;
            getParentFragmentManager().beginTransaction().remove(this).commit();
        });
        getDocuments();
        return view;
    }

    private void getDocuments() {
        HashMap<String, String> map = new HashMap<>();
        map.put("driver_id", driverId);
        Call<DocumentViewModel_> call = APIClient.getClient().create(APIInterface.class)
                .doGetDocumentsviewDetails("Bearer " + driverAccessToken, map);
        BaseActivity.showProgressDialog(getActivity());
        call.enqueue(new Callback<DocumentViewModel_>() {
            @Override
            public void onResponse(Call<DocumentViewModel_> call, Response<DocumentViewModel_> response) {
                BaseActivity.hideProgressDialog();
                // The request succeeds on code 200 or 201 and the exact message "success"; unlike
                // the re-upload check, this one is case-sensitive.
                if ((response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201)
                        && Objects.requireNonNull(response.body()).getMessage().equals("success")) {
                    // The list is replaced, not appended to, so a reload after a re-upload shows
                    // no duplicate rows.
                    documents.clear();
                    documents.addAll(response.body().getResult());
                    adapter.notifyDataSetChanged();
                } else {
                    tryAgain();
                }
            }

            @Override
            public void onFailure(Call<DocumentViewModel_> call, Throwable t) {
                tryAgain();
            }
        });
    }

    /** The picked photo, made small the way DocumentActivity makes it, goes to the server as Base64. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Another request, a cancelled pick or a result without a Uri is ignored.
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            // One cache file, "document", which each pick overwrites.
            File file = new File(requireActivity().getCacheDir(), "document");
            // The true argument closes both streams once the copy finishes; the copy uses a
            // 1024-byte buffer.
            IOUtils.copyStream(requireActivity().getContentResolver().openInputStream(data.getData()), new FileOutputStream(file), true, 1024);
            // The image is limited to 200 by 200 pixels at quality 10.
            Bitmap bitmap = new ImageZipper(getActivity()).setQuality(10).setMaxWidth(200).setMaxHeight(200).compressToBitmap(file);
            reUploadDocument(DocumentActivity.getStringImage(bitmap));
        } catch (IOException e) {
            tryAgain();
        }
    }

    private void reUploadDocument(String strImage) {
        HashMap<String, String> map = new HashMap<>();
        // The id comes from the tapped row's doc_id.
        map.put("id", strReUploadId);
        map.put("image", strImage);
        Call<ReUploadModel_> call = APIClient.getClient().create(APIInterface.class)
                .doReupdateDocumentDetails("Bearer " + driverAccessToken, map);
        BaseActivity.showProgressDialog(getActivity());
        call.enqueue(new Callback<ReUploadModel_>() {
            @Override
            public void onResponse(Call<ReUploadModel_> call, Response<ReUploadModel_> response) {
                BaseActivity.hideProgressDialog();
                if ((response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201)
                        && Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Successfully updated.")) {
                    // The list reloads so that the row shows its new state.
                    getDocuments();
                } else {
                    tryAgain();
                }
            }

            @Override
            public void onFailure(Call<ReUploadModel_> call, Throwable t) {
                tryAgain();
            }
        });
    }

    /**
     * Also hides the dialog, because the failure callbacks do not hide it themselves.
     */
    private void tryAgain() {
        BaseActivity.hideProgressDialog();
        Toast.makeText(getActivity(), R.string.try_again, Toast.LENGTH_SHORT).show();
    }
}
