/*
 * Reads the category, its name and the provider's current selection from the arguments, lists that
 * category's services, and keeps the ticks in step with selectedIds, a set that also holds ids
 * from other categories. Save sends the whole set as one comma-separated list, so the ids of
 * services not shown here are kept. On success the same list goes to Firebase, and goOn picks the
 * next screen from the key argument. The adapter's static successResponse hook is set here, so the
 * adapter reports taps to whichever instance set it last.
 */
package com.elviVel.provider.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.elviVel.provider.Adapter.MapCategorySubAdapter;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.AvailabilityModel;
import com.elviVel.provider.Models.CategorySubModel;
import com.elviVel.provider.Models.VehicleSubCategoryData;
import com.elviVel.provider.Models.VehicleSubCategoryModel;
import com.elviVel.provider.R;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The services of the category tapped in ManageServiceFragment, ticked where the provider offers
 * them. Save stores the provider's whole selection (every category's), writes it to the provider's
 * Firebase "category" node, and goes on: to the documents in the sign-up flows ("register",
 * "login"), back to the categories otherwise.
 */
public class SubCategoryFragment extends Fragment {
    /**
     * The adapter holds this list; each entry's isSelected flag drives its tick.
     */
    private final ArrayList<CategorySubModel> services = new ArrayList<>();
    /** The ids of the services the provider offers, in all categories. */
    private final LinkedHashSet<String> selectedIds = new LinkedHashSet<>();
    private MapCategorySubAdapter adapter;
    private String strPageKey, driverId, driverAccessToken;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_category, container, false);
        Bundle bundle = requireArguments();
        // The flow this screen belongs to, such as "register", "login" or the "main" that
        // MainActivity passes.
        strPageKey = bundle.getString("key");
        // B_SELECTED_CATEGORY is null when the categories screen had not got the selection yet
        String strSelected = bundle.getString(Utils.B_SELECTED_CATEGORY);
        if (strSelected != null) {
            // "4,,9" splits into "4", "" and "9", and removing "" leaves 4 and 9; the set drops
            // duplicates and keeps the first order seen.
            selectedIds.addAll(Arrays.asList(strSelected.split(",")));
            selectedIds.remove("");
        }
        SharedPreferences spCommon = requireActivity().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        driverId = spCommon.getString(Utils.SP_DRIVERID, null);
        driverAccessToken = spCommon.getString("accessToken", null);

        ((CustomTextView) view.findViewById(R.id.txt_sub_category_title)).setText(bundle.getString(Utils.B_CATEGORY_NAME));
        RecyclerView rvSubCategory = view.findViewById(R.id.rv_sub_category);
        rvSubCategory.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MapCategorySubAdapter(getActivity(), services);
        rvSubCategory.setAdapter(adapter);
        // a tapped box adds its service to the selection or takes it out
        MapCategorySubAdapter.successResponse = id -> {
            // remove returns false when the id was absent, and then it is added: with {4, 9},
            // tapping 9 gives {4}, and tapping 12 then gives {4, 12}.
            if (!selectedIds.remove(String.valueOf(id))) {
                selectedIds.add(String.valueOf(id));
            }
            // Every row is re-ticked from the set rather than just the tapped one.
            for (CategorySubModel service : services) {
                service.setIsSelected(selectedIds.contains(service.getSubCategoryId()));
            }
            adapter.notifyDataSetChanged();
        };
        view.findViewById(R.id.btn_save_sub_category).setOnClickListener(v -> saveServices());
        getServices(bundle.getString(Utils.B_CATEGORY_ID));
        return view;
    }

    private void getServices(String categoryId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("category_id", categoryId);
        Call<VehicleSubCategoryModel> call = APIClient.getClient().create(APIInterface.class)
                .doGetVehiclecategoryServicesDriver("Bearer " + driverAccessToken, map);
        BaseActivity.showProgressDialog(getActivity());
        call.enqueue(new Callback<VehicleSubCategoryModel>() {
            @Override
            public void onResponse(Call<VehicleSubCategoryModel> call, Response<VehicleSubCategoryModel> response) {
                BaseActivity.hideProgressDialog();
                if ((response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201)
                        && Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("services listed successfully.")) {
                    // The language code is read from the currency prefs and defaults to "en".
                    String strLanguageShortName = requireActivity().getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE)
                            .getString(Utils.SP_LANGUAGE_SHORT_NAME, "en");
                    for (VehicleSubCategoryData data : response.body().getVehicleSubCategoryData()) {
                        CategorySubModel service = new CategorySubModel();
                        // Ids are stored as strings so that they compare with the set's entries.
                        service.setSubCategoryId(String.valueOf(data.getId()));
                        // the categories screen's rule: "si" takes the Spanish name field
                        service.setSubCategoryName(strLanguageShortName.equals("si") ? data.getServiceNameSpanish() : data.getServiceName());
                        service.setSubCategoryImage(data.getServiceImage());
                        service.setSubMainCategoryId(String.valueOf(data.getCategoryId()));
                        // A row starts ticked when its id is already in the selection.
                        service.setIsSelected(selectedIds.contains(service.getSubCategoryId()));
                        services.add(service);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    tryAgain();
                }
            }

            @Override
            public void onFailure(Call<VehicleSubCategoryModel> call, Throwable t) {
                tryAgain();
            }
        });
    }

    private void saveServices() {
        // Joined in the set's order, so {4, 12} gives "4,12" and an empty set gives "".
        String strServiceIds = String.join(",", selectedIds);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", driverId);
        map.put("service_ids", strServiceIds);
        Call<AvailabilityModel> call = APIClient.getClient().create(APIInterface.class)
                .doUpdateVehicleCategory("Bearer " + driverAccessToken, map);
        BaseActivity.showProgressDialog(getActivity());
        call.enqueue(new Callback<AvailabilityModel>() {
            @Override
            public void onResponse(Call<AvailabilityModel> call, Response<AvailabilityModel> response) {
                BaseActivity.hideProgressDialog();
                if ((response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201)
                        && Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("Driver Services updated successfully.")) {
                    // ManageServiceFragment lets the sign-up flows leave once this is not "0"
                    FirebaseDatabase.getInstance().getReference().child(Utils.FIREBASE_PROVIDER_HEADER).child(driverId)
                            .child("category").setValue(strServiceIds.isEmpty() ? "0" : strServiceIds);
                    // goOn runs right after the Firebase write is started, without waiting for it.
                    goOn();
                } else {
                    tryAgain();
                }
            }

            @Override
            public void onFailure(Call<AvailabilityModel> call, Throwable t) {
                tryAgain();
            }
        });
    }

    /** A provider signing up uploads the documents next (DocumentActivity's "login" flow). */
    private void goOn() {
        // Both sign-up keys are matched ignoring case; every other key returns to the categories.
        if (strPageKey.equalsIgnoreCase("register") || strPageKey.equalsIgnoreCase("login")) {
            startActivity(new Intent(getActivity(), DocumentActivity.class).putExtra("from", "login"));
        } else {
            Bundle bundle = new Bundle();
            // The key is passed back, so the categories screen stays in the same flow.
            bundle.putString("key", strPageKey);
            Utils.switchContent(R.id.frame_mainactivity, "ManageServiceFragment", requireActivity(), bundle, Utils.AnimationType.SLIDE_IN_SLIDE_OUT_RIGHT);
        }
    }

    /**
     * Also hides the dialog, because the failure callbacks do not hide it themselves.
     */
    private void tryAgain() {
        BaseActivity.hideProgressDialog();
        Toast.makeText(getActivity(), R.string.try_again, Toast.LENGTH_SHORT).show();
    }
}
