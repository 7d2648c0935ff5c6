/*
 * Shows subcategories as rows with an image, a name and a check box whose state comes from each
 * item's selected flag. The adapter never changes that flag itself. A tap on the check box parses
 * the item's id to an int and hands it to the static successResponse listener. That listener must
 * update the data and refresh the list if the box is to stay in step with the model. selected and
 * the static selected_pos store a position and redraw every row.
 */
package com.elviVel.provider.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.CategorySubModel;
import com.elviVel.provider.R;

import java.util.ArrayList;

public class MapCategorySubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String TAG = "MapCategorySubAdapter";

    private ArrayList<CategorySubModel> categoryArrayList;
    private static int selected_pos = -1;
    private Context context;

    public MapCategorySubAdapter(Context context, ArrayList<CategorySubModel> categoryArrayList) {
        this.categoryArrayList = categoryArrayList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mapsubcategory, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder vh = (MyViewHolder) holder;
        Log.e("current position   " + position, "selected position   " + selected_pos);
        // Null, the text "null", and an empty name all skip the image load, leaving whatever image
        // the recycled view already had.
        if (categoryArrayList.get(position).getSubCategoryImage() != null && !categoryArrayList.get(position).getSubCategoryImage().equals("null") && !categoryArrayList.get(position).getSubCategoryImage().equals("")) {
            vh.imgCategory.setImageURI(Utils.BASE_URL_CATEGORY_IMAGE + categoryArrayList.get(position).getSubCategoryImage());
        }
        // Underscores in the name are shown as spaces; a null name throws here.
        String strCat = categoryArrayList.get(position).getSubCategoryName().replaceAll("_", " ");
        vh.txtCategoryName.setText(strCat);
        // Setting the box from the model on every bind keeps a recycled row from showing another
        // item's tick.
        vh.chkSubCategory.setChecked(categoryArrayList.get(position).getIsSelected());

        // This is a click listener, not a change listener, so the setChecked call above does not
        // trigger it.
        vh.chkSubCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "onClick: " + categoryArrayList.get(position).getSubCategoryId());
                if (successResponse != null) {
                    // parseInt turns an id such as "12" into 12, but throws NumberFormatException
                    // for text that is not a whole number, such as "12a".
                    successResponse.onSuccess(Integer.parseInt(categoryArrayList.get(position).getSubCategoryId()));
                }
            }
        });

    }

    /**
     * Static, so one listener serves every instance; while none is set, a tap only changes the box
     * on screen.
     */
    public static SuccessResponse successResponse;

    public interface SuccessResponse {
        void onSuccess(int subCategoryId);
    }

    public void selected(int position) {
        Log.i("selected", "selected: ");
        selected_pos = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categoryArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imgCategory;
        ImageView imgCategory1;
        CustomTextView txtCategoryName;
        CheckBox chkSubCategory;

        MyViewHolder(View itemView) {
            super(itemView);
            imgCategory = itemView.findViewById(R.id.img_category);
            imgCategory1 = itemView.findViewById(R.id.img_category1);
            txtCategoryName = itemView.findViewById(R.id.txt_category_name);
            chkSubCategory = itemView.findViewById(R.id.chk_sub_category);

        }
    }
}
