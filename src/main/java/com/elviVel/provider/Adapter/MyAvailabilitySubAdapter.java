package com.elviVel.provider.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elviVel.provider.Helpers.CustomCheckButton.CheckableButton;
import com.elviVel.provider.Models.AvailabilityDataTimeExtra;
import com.elviVel.provider.R;

import java.util.HashMap;
import java.util.List;

/**
 * Shows one button per time slot in a list and reports which slot was clicked through the static
 * callback.
 */
public class MyAvailabilitySubAdapter extends RecyclerView.Adapter<MyAvailabilitySubAdapter.MyViewHolder> {

    private List<AvailabilityDataTimeExtra> slotList;
    private LayoutInflater inflater;
    private Context mContext;
    private HashMap<Integer, Boolean> isChecked = new HashMap<>();

    public interface SuccessResponse{
        void onSuccess(int selectedTime);
    }

    /**
     * This is static, so every instance shares it and the last assignment wins. Clicks are dropped
     * while it is null.
     */
    public static SuccessResponse successResponse;

    public MyAvailabilitySubAdapter(Context context, List<AvailabilityDataTimeExtra> slotList) {
        mContext = context;
        this.slotList = slotList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_myavailabilitysub, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Each slot's button shows its text, and it is drawn checked when the slot is marked
        // selected and unchecked otherwise (a recycled holder may come from a selected slot).
        holder.checkableBtn.setText(slotList.get(position).text);

        if (slotList.get(position).selected){
            holder.checkableBtn.setChecked(true);
        } else {
            holder.checkableBtn.setChecked(false);
        }

        // The listener is replaced on every bind, so a click reports the position from the
        // holder's most recent bind. The slot keeps the tick the click gave it, for the next bind.
        holder.checkableBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slotList.get(position).selected = holder.checkableBtn.isChecked();
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("slected_time",position);

                if (successResponse != null) {
                    successResponse.onSuccess(position);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return slotList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public CheckableButton checkableBtn;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            //List Element
            checkableBtn = itemView.findViewById(R.id.myavailability_checkablebutton);

        }
    }

}
