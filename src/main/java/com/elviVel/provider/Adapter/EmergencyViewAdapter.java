/*
 * Shows a list of emergency contacts in a RecyclerView, one row per EmergencyModel, with the
 * contact's name and number in two text views. onCreateViewHolder inflates the row layout and
 * looks up its views once through MyViewHolder. onBindViewHolder then copies the item at the given
 * position into those views. selected stores a position in a field that every adapter instance
 * shares and asks the list to redraw all rows.
 */
package com.elviVel.provider.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Models.EmergencyModel;
import com.elviVel.provider.R;

import java.util.ArrayList;

public class EmergencyViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<EmergencyModel> emergencyArrayList;
    /**
     * Static, so one value is shared by every EmergencyViewAdapter instance; -1 means no position
     * has been stored through selected yet.
     */
    private static int selected_pos = -1;
    private Context context;

    public EmergencyViewAdapter(ArrayList<EmergencyModel> emergencyArrayList, Context context) {
        this.emergencyArrayList = emergencyArrayList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_emergencyview, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns a MyViewHolder.
        final MyViewHolder vh = (MyViewHolder) holder;
        Log.e("current position   " + emergencyArrayList.get(position).getContact_num(), "selected position   " + emergencyArrayList.get(position).getContact_name());
        vh.txtContactName.setText(emergencyArrayList.get(position).getContact_name());
        vh.txtContactNum.setText(emergencyArrayList.get(position).getContact_num());

    }

    public void selected(int position) {
        Log.i("selected", "selected: ");
        selected_pos = position;
        // notifyDataSetChanged rebinds every visible row, not only the previously and newly
        // selected ones.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // The list is kept by reference, so items the caller adds to it appear once the adapter is
        // told of the change.
        return emergencyArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivClose;
        CustomTextView txtContactName,txtContactNum;

        MyViewHolder(View itemView) {
            super(itemView);
            ivClose = itemView.findViewById(R.id.iv_close);
            txtContactName = itemView.findViewById(R.id.txt_cnt_name);
            txtContactNum = itemView.findViewById(R.id.txt_cnt_num);

        }
    }
}
