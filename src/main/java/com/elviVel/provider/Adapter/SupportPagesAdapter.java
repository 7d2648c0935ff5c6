/*
 * Shows each support page's name as HTML-formatted text in a list row, with links detected and
 * drawn in red. Each bind converts the stored name on the spot, and the rows carry no click
 * handling of their own.
 */
package com.elviVel.provider.Adapter;

import android.graphics.Color;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Models.AppSupportPagesData;
import com.elviVel.provider.R;

import java.util.List;

public class SupportPagesAdapter extends RecyclerView.Adapter<SupportPagesAdapter.MyViewHolder> {

    private final List<AppSupportPagesData> pageList;

    public SupportPagesAdapter(List<AppSupportPagesData> pageList) {
        this.pageList = pageList;
    }

    @NonNull
    @Override
    public SupportPagesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_support_pages, parent, false);
        return new SupportPagesAdapter.MyViewHolder(view);


    }


    @Override
    public void onBindViewHolder(@NonNull final SupportPagesAdapter.MyViewHolder holder, final int position) {

        AppSupportPagesData listModel = pageList.get(position);

        // If the HTML parse or link detection throws, the catch sets the text again through
        // HtmlCompat in legacy mode, which skips link detection and the red link color.
        try {
            holder.txtTitle.setText(Html.fromHtml(listModel.getPageName()));
            Linkify.addLinks(holder.txtTitle, Linkify.ALL);
            holder.txtTitle.setLinkTextColor(Color.parseColor("#FF0000"));

        } catch (Exception ex) {
            ex.printStackTrace();
            holder.txtTitle.setText(HtmlCompat.fromHtml(listModel.getPageName(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        }

    }


    @Override
    public int getItemCount() {
        return pageList.size();
    }


    /**
     * Only txtTitle is written during binding; the layout and image views are looked up but left
     * as the layout defines them.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llParentLyt;
        ImageView ivImg;
        CustomTextView txtTitle;

        MyViewHolder(View view) {
            super(view);
            llParentLyt = view.findViewById(R.id.ll_aboutus);
            ivImg = view.findViewById(R.id.iv_img);
            txtTitle = view.findViewById(R.id.txt_aboutus_);

        }
    }
}
