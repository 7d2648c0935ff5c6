/*
 * Shows categories as rows with an image and a name, and keeps a selected position in a static
 * field shared by every instance. A tap on either of the two image views, or a call to selected,
 * stores a position and redraws the whole list. onBindViewHolder reads each row's image and name
 * from the list on every bind. During binding, the selected position is only written to the log.
 */
package com.elviVel.provider.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.CategoryModel;
import com.elviVel.provider.R;

import java.util.ArrayList;

public class MapCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<CategoryModel> categoryArrayList;
    /**
     * -1 means nothing is selected; because the field is static, its value carries over to new
     * adapter instances.
     */
    private static int selected_pos = -1;
    private Context context;

    public MapCategoryAdapter(ArrayList<CategoryModel> categoryArrayList, Context context) {
        this.categoryArrayList = categoryArrayList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mapcategory, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder vh = (MyViewHolder) holder;
        Log.e("current position   " + position, "selected position   " + selected_pos);

        // The image is loaded only when the name is neither null, the text "null", nor empty.
        // Otherwise the view is left untouched, so a recycled row can still show the image of the
        // category it held before.
        if (categoryArrayList.get(position).getCategoryImage() != null && !categoryArrayList.get(position).getCategoryImage().equals("null") && !categoryArrayList.get(position).getCategoryImage().equals("")) {
            vh.imgCategory.setImageURI(Utils.BASE_URL_CATEGORY_IMAGE +categoryArrayList.get(position).getCategoryImage());
        }
        // Underscores become spaces for display; for example, "home_cleaning" is shown as "home
        // cleaning". A null name throws here.
        String strCat = categoryArrayList.get(position).getCategoryName().replaceAll("_"," ");
        vh.txtCategoryName.setText(strCat);
        vh.imgCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("imgCategory", "onClick: imgCategory-> ");
                // position is the value captured when this row was bound; it is stored as is, and
                // notifyDataSetChanged rebinds every row.
                selected_pos = position;
                notifyDataSetChanged();
            }
        });
        vh.imgCategory1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("imgCategory1", "onClick: imgCategory1-> ");
                selected_pos = position;
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Lets the hosting screen set the selection from outside, with the same effect as tapping
     * either image.
     */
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

        MyViewHolder(View itemView) {
            super(itemView);
            imgCategory = itemView.findViewById(R.id.img_category);
            imgCategory1 = itemView.findViewById(R.id.img_category1);
            txtCategoryName = itemView.findViewById(R.id.txt_category_name);
        }
    }
}
