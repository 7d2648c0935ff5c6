/*
 * Binds a list of UserFeedbackDataModel entries to rows inflated from adapter_userfeedback, each
 * showing a name, a read-only star rating, the feedback text and a circular avatar. RecyclerView
 * calls onCreateViewHolder to inflate a row and look up its views once, then onBindViewHolder for
 * each position to fill them from feedbackList. The constructor keeps the caller's list by
 * reference, so getItemCount follows that list as it is. listModel is a field overwritten on every
 * bind, so it only ever holds the most recently bound entry.
 */
package com.elviVel.provider.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.RatingBar.SimpleRatingBar;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.UserFeedbackDataModel;
import com.elviVel.provider.R;

import java.util.HashMap;
import java.util.List;

public class UserFeedbackAdapter extends RecyclerView.Adapter<UserFeedbackAdapter.MyViewHolder> {

    public static SuccessResponse successResponse;
    SharedPreferences prefs;
    int i = 1;
    private Context mContext;
    private List<UserFeedbackDataModel> feedbackList;
    private UserFeedbackDataModel listModel;

    /**
     * Caches the row's views so binding does not repeat findViewById; one holder is made per
     * inflated row and reused as rows scroll.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView txt_customer_name_info, txt_time;
        public SimpleDraweeView img_customer_info_pro_pic;
        public SimpleRatingBar ratingbar_userfeedback ;
        public LinearLayout ll_feedback_parent;

        MyViewHolder(View view) {

            super(view);
            txt_customer_name_info = view.findViewById(R.id.txt_customer_name_info);
            txt_time = view.findViewById(R.id.txt_time);
            img_customer_info_pro_pic = view.findViewById(R.id.img_customer_info_pro_pic);
            ratingbar_userfeedback = view.findViewById(R.id.ratingbar_userfeedback);
            ll_feedback_parent = view.findViewById(R.id.ll_feedback_parent);

            // Disables only the direct children of ll_feedback_parent, once per holder; because
            // holders are recycled, that state carries over to every later bind of the row.
            for (int i = 0; i < ll_feedback_parent.getChildCount(); i++) {
                ll_feedback_parent.getChildAt(i).setEnabled(false);
            }
        }
    }

    public UserFeedbackAdapter(Context mContext, List<UserFeedbackDataModel> feedbackList) {
        this.mContext = mContext;
        this.feedbackList = feedbackList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_userfeedback, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Kept in the shared field rather than a local, so after binding position 3 listModel
        // refers to entry 3 until the next bind.
        listModel = feedbackList.get(position);

        holder.txt_customer_name_info.setText(listModel.getName());

        holder.ratingbar_userfeedback.setRating(listModel.getRating());
        // consume touches so the rating stays read-only
        holder.ratingbar_userfeedback .setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Together with the consuming touch listener, this stops key or focus navigation from
        // reaching the bar, so the shown rating cannot be changed.
        holder.ratingbar_userfeedback.setFocusable(false);
        // The feedback text goes into the view named txt_time; no time value is bound here.
        holder.txt_time.setText(listModel.getFeedback());
        try {
            // The avatar path is appended directly to Utils.BASE_URL with no separator added, so
            // an avatar of "a.png" loads from BASE_URL followed by a.png.
            holder.img_customer_info_pro_pic.setImageURI(Utils.BASE_URL + listModel.getAvatar());
            int color = mContext.getResources().getColor(R.color.colorPrimary);
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
            roundingParams.setBorder(color, 1.0f);
            // With round-as-circle set, Fresco draws the image as a circle with the 1-pixel
            // colorPrimary border around it, rather than using the 5f corner radius.
            roundingParams.setRoundAsCircle(true);
            holder.img_customer_info_pro_pic.getHierarchy().setRoundingParams(roundingParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return feedbackList.size();
    }

    public interface SuccessResponse {
        void onSuccess(HashMap<String, Object> hashMap);
    }

}
