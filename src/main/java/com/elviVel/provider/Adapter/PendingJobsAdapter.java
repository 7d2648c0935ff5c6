/*
 * Binds pending job bookings into rows that show a localized date, the booking id, category and
 * service names, the location, and accept, decline and special-instruction controls. The language
 * short name is read from the currency preferences each time a holder is created, and at every
 * bind it decides whether the Arabic or the default names are shown. Accept and decline clicks do
 * no work here: they build a map with the action and the booking id and pass it to the static
 * successResponse listener, which the hosting screen must set first or the click does nothing.
 * Tapping the instruction label opens a dialog with that row's instruction text.
 */
package com.elviVel.provider.Adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elviVel.provider.CustomViews.CustomButton;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.CustomDialog.DialogUtils;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.PendingJobsData;
import com.elviVel.provider.R;

import java.util.HashMap;
import java.util.List;

public class PendingJobsAdapter extends RecyclerView.Adapter<PendingJobsAdapter.MyViewHolder> {


    private final Context mContext;
    private final List<PendingJobsData> orderListModel;
    /**
     * Holds the instruction dialog most recently built, so its own button callbacks can dismiss
     * it; each call to showInstructionDialog replaces it.
     */
    Dialog myDialog;
    /**
     * Points at the item of the latest bind only; the click handlers look their item up again
     * through the view tag, because this field changes on every bind.
     */
    PendingJobsData listModel;
    /**
     * Filled in onCreateViewHolder, which always runs before the first bind, and falls back to
     * "en" when no value is stored.
     */
    private String strLanguageShortName;

    public PendingJobsAdapter(Context context, List<PendingJobsData> orderListModel) {

        mContext = context;
        this.orderListModel = orderListModel;

    }

    @NonNull
    @Override
    public PendingJobsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pendingjobs, parent, false);

        // The language is read again for every new holder, so a changed preference takes effect
        // once new holders are created; the value in effect is the short name read second.
        SharedPreferences getspCommonCurrency = mContext.getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE);

        strLanguageShortName = getspCommonCurrency.getString(Utils.SP_LANGUAGE, null);
        strLanguageShortName = getspCommonCurrency.getString(Utils.SP_LANGUAGE_SHORT_NAME, null);

        if (strLanguageShortName == null)
            strLanguageShortName = "en";


        return new MyViewHolder(view);


    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final PendingJobsAdapter.MyViewHolder holder, final int position) {

        listModel = orderListModel.get(position);

        // The date is expected as "Day,Mon DD,YYYY": "Sun,Jan 05,2020" splits on commas into
        // "Sun", "Jan 05" and "2020", and the middle part splits on the space into "Jan" and "05".
        // A null date, too few parts, or a space after a comma (" Jan 05" yields an empty month
        // token) throws, and the catch leaves localizedDate null.
        String strDate = listModel.getJobDate();

        String localizedDate = null;
        try {
            String dayName;
            String monthName;

            String[] separated_Date = strDate.split(",");
            String day = separated_Date[0];
            String date_month = separated_Date[1];
            String year = separated_Date[2];


            String[] separated_Datemonth = date_month.split(" ");
            String month = separated_Datemonth[0];
            String dayOfMonth = separated_Datemonth[1];

            // Only three-letter names that are either capitalized or all lowercase match; any
            // other value throws, which the catch below turns into showing the stored date
            // unchanged.
            switch (day) {

                case "Sun":
                case "sun":
                    dayName = mContext.getResources().getString(R.string.Sunday_3);
                    break;
                case "Mon":
                case "mon":
                    dayName = mContext.getResources().getString(R.string.Monday_3);
                    break;
                case "Tue":
                case "tue":
                    dayName = mContext.getResources().getString(R.string.Tuesday_3);
                    break;
                case "Wed":
                case "wed":
                    dayName = mContext.getResources().getString(R.string.Wednesday_3);
                    break;
                case "Thu":
                case "thu":
                    dayName = mContext.getResources().getString(R.string.Thursday_3);
                    break;
                case "Fri":
                case "fri":
                    dayName = mContext.getResources().getString(R.string.Friday_3);
                    break;
                case "Sat":
                case "sat":
                    dayName = mContext.getResources().getString(R.string.Saterday_3);
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + day);
            }

            switch (month) {

                case "Jan":
                case "jan":
                    monthName = mContext.getResources().getString(R.string.January_3);
                    break;
                case "Feb":
                case "feb":
                    monthName = mContext.getResources().getString(R.string.February_3);
                    break;
                case "Mar":
                case "mar":
                    monthName = mContext.getResources().getString(R.string.March_3);
                    break;
                case "Apr":
                case "apr":
                    monthName = mContext.getResources().getString(R.string.April_3);
                    break;
                case "May":
                case "may":
                    monthName = mContext.getResources().getString(R.string.May_3);
                    break;
                case "Jun":
                case "jun":
                    monthName = mContext.getResources().getString(R.string.June_3);
                    break;
                case "Jul":
                case "jul":
                    monthName = mContext.getResources().getString(R.string.July_3);
                    break;
                case "Aug":
                case "aug":
                    monthName = mContext.getResources().getString(R.string.August_3);
                    break;
                case "Sep":
                case "sep":
                    monthName = mContext.getResources().getString(R.string.September_3);
                    break;
                case "Oct":
                case "oct":
                    monthName = mContext.getResources().getString(R.string.October_3);
                    break;
                case "Nov":
                case "nov":
                    monthName = mContext.getResources().getString(R.string.November_3);
                    break;
                case "Dec":
                case "dec":
                    monthName = mContext.getResources().getString(R.string.December_3);
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + month);
            }
            // The result keeps the input's comma layout, with the day and month names swapped for
            // localized strings, e.g. the localized names for "Sun" and "Jan" followed by "
            // 05,2020".
            localizedDate = dayName + "," + monthName + " " + dayOfMonth + "," + year;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // localizedDate is still null if any step above threw, so the raw stored string is shown
        // instead.
        if (localizedDate != null) {

            holder.txtBookingDate.setText(localizedDate);

        } else {

            holder.txtBookingDate.setText(strDate);

        }

        Log.i("bind--", "onBindViewHolder-->: " + listModel.getBookingId());
        holder.txtBookingId.setText(String.valueOf(listModel.getBookingId()));

        // The instruction label and its separator are shown only when the text is non-null, not
        // the literal "null" and not empty; both branches set visibility because recycled holders
        // keep the previous row's state.
        if (listModel.getSpecialInstruction() != null) {
            if (!listModel.getSpecialInstruction().equals("null")) {
                if (!listModel.getSpecialInstruction().equals("")) {
                    holder.txtSpecialInstruction.setVisibility(View.VISIBLE);
                    holder.viewSpecialInstruction.setVisibility(View.VISIBLE);
                } else {
                    holder.txtSpecialInstruction.setVisibility(View.GONE);
                    holder.viewSpecialInstruction.setVisibility(View.GONE);
                }
            } else {
                holder.txtSpecialInstruction.setVisibility(View.GONE);
                holder.viewSpecialInstruction.setVisibility(View.GONE);
            }
        } else {
            holder.txtSpecialInstruction.setVisibility(View.GONE);
            holder.viewSpecialInstruction.setVisibility(View.GONE);
        }

        // "en" shows the default category and service names; any other language shows the Arabic
        // pair, unless either Arabic name is a single space, in which case it uses the default
        // pair.
        if (strLanguageShortName.equals("en")) {

            holder.txtBookingCategory.setText(listModel.getCategoryName() + " - " + listModel.getServiceName());
        } else {

            if (!listModel.getCategoryAr().equals(" ")) {

                if (!listModel.getServiceAr().equals(" ")) {


                    holder.txtBookingCategory.setText(listModel.getCategoryAr() + " - " + listModel.getServiceAr());

                } else {

                    holder.txtBookingCategory.setText(listModel.getCategoryName() + " - " + listModel.getServiceName());
                }
            } else {

                holder.txtBookingCategory.setText(listModel.getCategoryName() + " - " + listModel.getServiceName());

            }
        }

        int serviceStatus = listModel.getServiceStatus();

        holder.txtJobLocation.setText(String.valueOf(listModel.getCustomerLocation()));


        // The position is stored as the button's tag and read back on click; each bind overwrites
        // the tag, so a recycled button reports the row it was last bound to.
        holder.btnAcceptJobsUpcoming.setTag(position);

        holder.btnAcceptJobsUpcoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();

                PendingJobsData newItem = orderListModel.get(pos);

                // The "job" entry tells the listener which action was taken, "acceptjob" here or
                // "declinejob" below, and "book_id" carries the booking to act on.
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("id", "hai");
                hashMap.put("job", "acceptjob");
                hashMap.put("book_id", newItem.getBookingId());

                if (successResponse != null) {

                    successResponse.onSuccess(hashMap);
                }

            }
        });

        holder.btnDeclineJobsUpcoming.setTag(position);

        holder.btnDeclineJobsUpcoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int pos = (int) view.getTag();

                PendingJobsData newItem = orderListModel.get(pos);

                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("id", "hai");
                hashMap.put("job", "declinejob");
                hashMap.put("book_id", newItem.getBookingId());

                if (successResponse != null) {

                    successResponse.onSuccess(hashMap);
                }

            }
        });

        holder.txtSpecialInstruction.setTag(position);

        holder.txtSpecialInstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int pos = (int) view.getTag();

                PendingJobsData newItem = orderListModel.get(pos);

                // The label is visible only when an instruction is present, so the dialog normally
                // receives real text rather than "null".
                showInstructionDialog(mContext, String.valueOf(newItem.getSpecialInstruction()));

            }
        });

    }

    /**
     * Builds the dialog through DialogUtils with the instruction title, the given text and an OK
     * label; both callbacks just dismiss the stored dialog. It is made cancelable and shown only
     * if it is not already showing.
     */
    public void showInstructionDialog(Context mContext, String specialInstruction) {

        myDialog = DialogUtils.createDialogMessage(mContext, mContext.getResources().getString(R.string.special_instruction), specialInstruction, null, mContext.getResources().getString(R.string.ok), false, new DialogUtils.DialogListener() {
            @Override
            public void onPositiveButton() {
                myDialog.dismiss();
            }

            @Override
            public void onNegativeButton() {
                myDialog.dismiss();

            }
        });

        myDialog.setCancelable(true);

        if (null != myDialog && !myDialog.isShowing()) {
            myDialog.show();
        }

    }

    @Override
    public int getItemCount() {
        return orderListModel.size();
    }

    /**
     * The host receives accept and decline requests as a map and does the actual work.
     */
    public interface SuccessResponse {

        void onSuccess(HashMap<String, Object> hashMap);


    }

    /**
     * Static, so one listener is shared by every instance of this adapter; the last one assigned
     * receives the events from all of them.
     */
    public static SuccessResponse successResponse;

    /**
     * Caches the row's views once, so binding does no view lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout llPastjobsParent;
        View viewSpecialInstruction;
        public CustomButton btnViewDetails, btnAcceptJobsUpcoming, btnDeclineJobsUpcoming;
        public CustomTextView txtBookingId, txtBookingDate, txtBookingCategory, txtJobLocation,txtStatus,txtSpecialInstruction;


        public MyViewHolder(View view) {
            super(view);

            txtBookingId = view.findViewById(R.id.txt_bookingid);
            txtBookingDate = view.findViewById(R.id.txt_booking_date);
            txtBookingCategory = view.findViewById(R.id.txt_booking_category);
            txtJobLocation = view.findViewById(R.id.txt_job_location);
            llPastjobsParent = view.findViewById(R.id.ll_pastjobs_parent);
            btnAcceptJobsUpcoming = view.findViewById(R.id.btn_acceptjobs_pending);
            btnDeclineJobsUpcoming = view.findViewById(R.id.btn_declinejobs_pending);
            txtSpecialInstruction = view.findViewById(R.id.txt_special_instruction_label);
            viewSpecialInstruction = view.findViewById(R.id.txt_special_instruction_label_view);


        }


    }

}
