/*
 * Shows a provider's upcoming jobs in a RecyclerView. For each row it rewrites the job date with
 * localized day and month names, picks category and service names by language, shows customer
 * details, and sets the status views from the job's service status. The start and cancel buttons
 * do not act themselves: they build a map carrying a "job" action and the "book_id", and hand it
 * to the static successResponse listener, which a caller must assign beforehand. The phone and
 * message icons open dialer and SMS screens, and the special-instruction label opens a dialog. The
 * language code is read in onCreateViewHolder and used while binding.
 */
package com.elviVel.provider.Adapter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.elviVel.provider.CustomViews.CustomButton;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.CustomDialog.DialogUtils;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.UpcomingJobsData;
import com.elviVel.provider.R;

import java.util.HashMap;
import java.util.List;

public class UpcomingJobsAdapter extends RecyclerView.Adapter<UpcomingJobsAdapter.MyViewHolder> {

    /**
     * Reassigned on every bind, so it only describes the row currently being bound. The click
     * handlers therefore look the job up again by the position stored in the view's tag.
     */
    UpcomingJobsData listModel;
    int defaultIndex = 1;
    private final Context mContext;
    private final List<UpcomingJobsData> orderListModel;

    /**
     * Static, so one listener serves every instance of this adapter and the last assignment wins;
     * while it is null, start and cancel clicks do nothing.
     */
    public static SuccessResponse successResponse;
    /**
     * Holds the instruction dialog most recently built by showInstructionDialog, so its button
     * callbacks can dismiss it.
     */
    Dialog myDialog;
    private String strLanguageShortName;

    public UpcomingJobsAdapter(Context context, List<UpcomingJobsData> orderJobsModelList) {
        this.mContext = context;
        this.orderListModel = orderJobsModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_upcomingjobs, parent, false);
        SharedPreferences getspCommonCurrency = mContext.getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE);
        getspCommonCurrency.getString(Utils.SP_LANGUAGE, null);
        strLanguageShortName = getspCommonCurrency.getString(Utils.SP_LANGUAGE_SHORT_NAME, null);
        if (strLanguageShortName == null) {
            // Defaulting to "en" keeps the language checks in onBindViewHolder from running equals
            // on null.
            strLanguageShortName = "en";
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        listModel = orderListModel.get(position);

        String strBookingDate = orderListModel.get(position).getJobDate();
        String finalDate = null;
        try {
            // Expects the form day,month dayOfMonth,year with no space after the commas: "Sun,Jan
            // 05" plus a year part splits into "Sun", "Jan 05" and the year. With a space after a
            // comma, " Jan 05" splits into "", "Jan", "05", so month is "" and the month switch
            // throws.
            String[] dateParts = strBookingDate.split(",");
            String day = dateParts[0];
            String monthAndDate = dateParts[1];
            String dateYear = dateParts[2];

            String[] monthParts = monthAndDate.split(" ");
            String month = monthParts[0];
            String dayOfMonth = monthParts[1];

            String finalDay;
            // Only title-case or all-lowercase abbreviations match; any other form, such as "SUN",
            // throws here and is caught below.
            switch (day) {
                case "sun":
                case "Sun":
                    finalDay = mContext.getResources().getString(R.string.Sunday_3);
                    break;
                case "Mon":
                case "mon":
                    finalDay = mContext.getResources().getString(R.string.Monday_3);
                    break;
                case "Tue":
                case "tue":
                    finalDay = mContext.getResources().getString(R.string.Tuesday_3);
                    break;
                case "Wed":
                case "wed":
                    finalDay = mContext.getResources().getString(R.string.Wednesday_3);
                    break;
                case "Thu":
                case "thu":
                    finalDay = mContext.getResources().getString(R.string.Thursday_3);
                    break;
                case "Fri":
                case "fri":
                    finalDay = mContext.getResources().getString(R.string.Friday_3);
                    break;
                case "Sat":
                case "sat":
                    finalDay = mContext.getResources().getString(R.string.Saterday_3);
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + day);

            }

            // Month names follow the same rule as the day names: only forms like "Jan" or "jan"
            // match, and anything else throws.
            String finalMonth;
            switch (month) {
                case "jan":
                case "Jan":
                    finalMonth = mContext.getResources().getString(R.string.January_3);
                    break;
                case "Feb":
                case "feb":
                    finalMonth = mContext.getResources().getString(R.string.February_3);
                    break;
                case "Mar":
                case "mar":
                    finalMonth = mContext.getResources().getString(R.string.March_3);
                    break;
                case "apr":
                case "Apr":
                    finalMonth = mContext.getResources().getString(R.string.April_3);
                    break;
                case "may":
                case "May":
                    finalMonth = mContext.getResources().getString(R.string.May_3);
                    break;
                case "jun":
                case "Jun":
                    finalMonth = mContext.getResources().getString(R.string.June_3);
                    break;
                case "jul":
                case "Jul":
                    finalMonth = mContext.getResources().getString(R.string.July_3);
                    break;
                case "aug":
                case "Aug":
                    finalMonth = mContext.getResources().getString(R.string.August_3);
                    break;
                case "sep":
                case "Sep":
                    finalMonth = mContext.getResources().getString(R.string.September_3);
                    break;
                case "oct":
                case "Oct":
                    finalMonth = mContext.getResources().getString(R.string.October_3);
                    break;
                case "nov":
                case "Nov":
                    finalMonth = mContext.getResources().getString(R.string.November_3);
                    break;
                case "dec":
                case "Dec":
                    finalMonth = mContext.getResources().getString(R.string.December_3);
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + month);
            }
            // The date is rebuilt with the original separators, swapping in the localized day and
            // month names and keeping the day of month and year text as they were.
            finalDate = finalDay + "," + finalMonth + " " + dayOfMonth + "," + dateYear;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When conversion failed, the raw date from the job is shown unchanged.
        if (finalDate != null) {
            holder.txtBookingDate.setText(finalDate);
        } else {
            holder.txtBookingDate.setText(strBookingDate);
        }

        Log.i("bind--", "onBindViewHolder-->: " + listModel.getBookingId());

        holder.txtBookingId.setText(String.valueOf(listModel.getBookingId()));

        // The instruction label and its divider are shown only when the instruction is not null,
        // not the literal "null", and not empty. Both views are set in every branch so a recycled
        // row never keeps the last job's state.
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

        // For any language other than "en", the Arabic names are used only if neither the category
        // nor the service Arabic name is a single space. Otherwise the English names are shown.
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


        //// Customer Details

        holder.txtCustomerName.setText(mContext.getResources().getString(R.string.provider_name) + ":-" + listModel.getCustomerName());
        holder.txtCustomerPhone.setText(mContext.getResources().getString(R.string.provider_phone) + ":-" + listModel.getCustomerPhoneNumber());

        // Statuses 14 and 15 hide the button row and the cancel button and show the status text.
        // Status 13 shows the button row and the cancel button and hides the status row. Other
        // values show the status text and the cancel button and hide the button row. Each branch
        // sets every one of these views, since a recycled row keeps what its last job set.
        if (listModel.getServiceStatus().intValue() == 14) {
            holder.txtStatus.setText(R.string.upcoming_job_cancelled);
            holder.llStatusBtnJob.setVisibility(View.GONE);
            holder.llStatusJob.setVisibility(View.VISIBLE);
            holder.btnCancelJobsUpcoming.setVisibility(View.GONE);
        } else if (listModel.getServiceStatus().intValue() == 15) {
            holder.llStatusBtnJob.setVisibility(View.GONE);
            holder.llStatusJob.setVisibility(View.VISIBLE);
            holder.txtStatus.setText(R.string.upcoming_job_cancelled_driver);
            holder.btnCancelJobsUpcoming.setVisibility(View.GONE);
        } else if (listModel.getServiceStatus().intValue() == 13) {
            holder.llStatusBtnJob.setVisibility(View.VISIBLE);
            holder.llStatusJob.setVisibility(View.GONE);
            holder.txtStatus.setText(R.string.upcoming_job_accepted_driver);
            holder.btnCancelJobsUpcoming.setVisibility(View.VISIBLE);
        } else {
            holder.llStatusBtnJob.setVisibility(View.GONE);
            holder.llStatusJob.setVisibility(View.VISIBLE);
            holder.txtStatus.setText(R.string.upcoming_job_not_complete);
            holder.btnCancelJobsUpcoming.setVisibility(View.VISIBLE);
        }

        // String.valueOf turns a null location into the text "null".
        holder.txtJobLocation.setText(String.valueOf(listModel.getCustomerLocation()));

        // The row position is stored in the button's tag and read back when clicked. Because the
        // tag is reset on every bind, a recycled row's button reports the position of the job it
        // currently shows.
        holder.btnStartJobsUpcoming.setTag(position);
        holder.btnStartJobsUpcoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tagpos = (int) v.getTag();
                UpcomingJobsData listModelTag = orderListModel.get(tagpos);

                // The listener tells start from cancel by the "job" value, "startjob" here;
                // "book_id" carries the job's booking id.
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("job", "startjob");
                hashMap.put("book_id", listModelTag.getBookingId());

                if (successResponse != null) {
                    successResponse.onSuccess(hashMap);
                }
            }
        });

        holder.btnCancelJobsUpcoming.setTag(position);
        holder.btnCancelJobsUpcoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tagpos = (int) v.getTag();
                UpcomingJobsData listModelTag = orderListModel.get(tagpos);

                HashMap<String, Object> hashMap = new HashMap<>();
                // Same map shape as the start button, with "canceljob" as the action.
                hashMap.put("book_id", listModelTag.getBookingId());
                hashMap.put("job", "canceljob");
                if (successResponse != null) {
                    successResponse.onSuccess(hashMap);
                }
            }
        });

        holder.imgCustomerPhone.setTag(position);
        holder.imgCustomerPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tagpos = (int) v.getTag();
                UpcomingJobsData listModelTag = orderListModel.get(tagpos);
                // The phone number is passed as text and then checked for null or empty before the
                // dialer opens.
                callCustomerTelephonyManager(String.valueOf(listModelTag.getCustomerPhoneNumber()));
            }
        });

        holder.imgCustomerMessage.setTag(position);
        holder.imgCustomerMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tagpos = (int) v.getTag();
                UpcomingJobsData listModelTag = orderListModel.get(tagpos);
                callCustomerMessageManager(String.valueOf(listModelTag.getCustomerName()), String.valueOf(listModelTag.getCustomerPhoneNumber()));
            }
        });

        holder.txtSpecialInstruction.setTag(position);
        holder.txtSpecialInstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tagpos = (int) v.getTag();
                UpcomingJobsData listModelTag = orderListModel.get(tagpos);
                // The label can only be clicked while it is visible, which the check above allows
                // only for a real, non-empty instruction.
                String strSpecialInstruction = String.valueOf(listModelTag.getSpecialInstruction());

                showInstructionDialog(mContext, strSpecialInstruction);
            }
        });

    }

    //// Special Instruction
    public void showInstructionDialog(final Context context, String strSpecialInstruction) {
        // Builds a message dialog titled with the special-instruction string, with the instruction
        // as its message, no negative label and an OK button. Both button callbacks dismiss the
        // dialog.
        myDialog = DialogUtils.createDialogMessage(context,
                context.getResources().getString(R.string.special_instruction),
                strSpecialInstruction, null,
                context.getResources().getString(R.string.ok),
                false, new DialogUtils.DialogListener() {

                    @Override
                    public void onPositiveButton() {
                        myDialog.dismiss();

                    }

                    @Override
                    public void onNegativeButton() {
                        myDialog.dismiss();
                    }
                });
        // Lets the back key close the dialog too. It is shown only if it is not already on screen.
        myDialog.setCancelable(true);
        if (myDialog != null && !myDialog.isShowing()) {
            myDialog.show();
        }
    }

    @Override
    public int getItemCount() {
        return orderListModel.size();
    }

    /**
     * Receives start and cancel requests as a map whose "job" key is "startjob" or "canceljob" and
     * whose "book_id" key holds the booking id.
     */
    public interface SuccessResponse {
        void onSuccess(HashMap<String, Object> hashMap);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView txtBookingId;
        public CustomTextView txtBookingDate;
        public CustomTextView txtBookingCategory;

        public CustomTextView txtJobLocation;
        public CustomTextView txtStatus;

        public LinearLayout llPastjobsParent;

        public LinearLayout llStatusJob;
        public LinearLayout llStatusBtnJob;
        public CustomButton btnStartJobsUpcoming;
        public CustomButton btnCancelJobsUpcoming;

        /// Customer Details View
        RelativeLayout rlCustomerDetailsLyt;
        public CustomTextView txtCustomerName;
        public CustomTextView txtCustomerPhone;
        ImageButton imgCustomerPhone;
        ImageButton imgCustomerMessage;

        /// special Instruction
        public CustomTextView txtSpecialInstruction;
        View viewSpecialInstruction;

        public MyViewHolder(View v) {
            super(v);
            txtBookingId = v.findViewById(R.id.txt_bookingid);
            txtBookingDate = v.findViewById(R.id.txt_booking_date);
            txtBookingCategory = v.findViewById(R.id.txt_booking_category);

            txtJobLocation = v.findViewById(R.id.txt_job_location);
            txtStatus = v.findViewById(R.id.txt_status);

            llPastjobsParent = v.findViewById(R.id.ll_pastjobs_parent);

            llStatusJob = v.findViewById(R.id.ll_status);
            llStatusBtnJob = v.findViewById(R.id.ll_status_btnjob);
            btnStartJobsUpcoming = v.findViewById(R.id.btn_startjobs_upcoming);
            btnCancelJobsUpcoming = v.findViewById(R.id.btn_canceljobs_upcoming);

            /// Customer details View
            rlCustomerDetailsLyt = v.findViewById(R.id.rl_parent_lyt_provider_details);
            txtCustomerName = v.findViewById(R.id.txt_Driver_name_label);
            txtCustomerPhone = v.findViewById(R.id.txt_Driver_ph_label);
            imgCustomerPhone = v.findViewById(R.id.img_phone);
            imgCustomerMessage = v.findViewById(R.id.img_message);

            txtSpecialInstruction = v.findViewById(R.id.txt_special_instruction_label);
            viewSpecialInstruction = v.findViewById(R.id.txt_special_instruction_label_view);
        }
    }


//// Phone message

    private void callCustomerTelephonyManager(String strCustomerPhnNumber) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. A
        // missing or empty number shows one toast, and having no dialer app shows another.
        if (strCustomerPhnNumber != null && !strCustomerPhnNumber.isEmpty()) {
            try {
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                phoneIntent.setData(Uri.parse("tel:" + strCustomerPhnNumber));
                mContext.startActivity(phoneIntent);
            } catch (ActivityNotFoundException activityException) {
                Toast.makeText(mContext, R.string.no_is_not_found, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, R.string.no_mobile_num, Toast.LENGTH_SHORT).show();
        }
    }

    private void callCustomerMessageManager(String customerName, String customerPhoneNumber) {
        if (customerPhoneNumber != null && !customerPhoneNumber.isEmpty()) {
            try {
                // The smsto: URI opens a message screen to the number, and the "sms_body" extra
                // pre-fills a greeting with the customer's name. If no app handles it, nothing is
                // shown.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + customerPhoneNumber));
                intent.putExtra("sms_body", "Hi " + customerName);
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        } else {
            Toast.makeText(mContext, R.string.no_mobile_num, Toast.LENGTH_SHORT).show();
        }

    }

}
