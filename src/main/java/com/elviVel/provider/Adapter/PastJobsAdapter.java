/*
 * Lists a driver's past jobs in a RecyclerView and opens a full-screen detail dialog with a fare
 * breakdown and a customer-rating form when a row is tapped. onCreateViewHolder inflates each row
 * and also builds the detail dialog, storing its views in adapter fields that
 * showDialogTripDetails later fills, so a holder must be created before any detail can be shown.
 * onBindViewHolder localizes the job date, category and status text, and a row click passes the
 * job to showDialogTripDetails, which also loads the customer's stored rating from Firebase.
 * Submitting a rating goes through callUpdateRating; on HTTP 401 it calls callRefreshToken, which
 * saves a new token to shared preferences and resends the rating. Amounts pass through
 * convertCurrencyPrice and distances through convertDistanceUnit and convertKmsToMiles, all driven
 * by values kept in shared preferences.
 */
package com.elviVel.provider.Adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.elviVel.provider.Activities.BaseActivity;
import com.elviVel.provider.Activities.HomeActivity;
import com.elviVel.provider.CustomViews.CustomButton;
import com.elviVel.provider.CustomViews.CustomEditText;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.DecimalUtils;
import com.elviVel.provider.Helpers.RatingBar.SimpleRatingBar;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.PastJobsData;
import com.elviVel.provider.Models.RatingUserModel;
import com.elviVel.provider.Models.RefreshTokenModel;
import com.elviVel.provider.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one detail dialog for all rows rather than one per row; every dialog view field below
 * points into the dialog most recently built by onCreateViewHolder.
 */
public class PastJobsAdapter extends RecyclerView.Adapter<PastJobsAdapter.MyViewHolder> {
    /**
     * Item of the latest onBindViewHolder call, overwritten on each bind; the click handler looks
     * the job up by the row's tag instead of reading this field.
     */
    PastJobsData listModel;
    int i = 1;
    /**
     * Stored by reference from the constructor; getItemCount and the click handler read it, so
     * changes the caller makes to this list appear after a notify call.
     */
    private List<PastJobsData> orderListModel;
    private Context mContext;
    /**
     * Main preference file (Utils.MY_PREFS_NAME) holding driver id, access token and distance
     * unit; it is opened in onCreateViewHolder, so convertDistanceUnit needs a holder to exist
     * first.
     */
    private SharedPreferences getspCommonState;
    /**
     * Currency preference file supplying the symbol, the conversion rate and the language values.
     */
    private SharedPreferences getspCommonCurrency;
    /**
     * Editor on the main preference file, reused by savesharedpreference to store refreshed
     * tokens.
     */
    private SharedPreferences.Editor putSpState;
    /**
     * Prefixed to every amount shown in the dialog; read again on each holder creation.
     */
    private String strCurrencySymbol;
    private CustomTextView txt_booking_pastjob_detail, txt_drivername_pastjob_detail,
            txt_job_request_date_time, txt_pickup_pastjob_detail, txt_paymentmode,txt_category_past_job_detail, txt_trip_status,
            txt_current_charge_label;
    private CustomEditText txt_current_charge, txt_material_fee, txt_misc_fee, txt_discount_driver, txt_final_total, edt_comment_pastjob_detail
            , txt_promo_code, txtDistance;
    private CustomButton btn_rating_payment;
    private SimpleRatingBar ratingBar_pastjob_detail,ratingBar_Driver_pastjob_detail,ratingBar_Trip_pastjob_detail;
    private SimpleDraweeView ivprofpicPastjobdetail;
    private CardView cv_rating_lyt;
    private LinearLayout ll_current_charge_lyt, ll_material_fee_lyt, ll_misc_fee_lyt, ll_discount_lyt, ll_final_total_lyt, ll_promo_lyt
            , ll_distance_lyt;
    private String userId, userAccessToken;
    private ImageView imgbtn_back;
    /**
     * Reused for every job; with setCancelable(false) the Back key does not close it, so only
     * imgbtn_back dismisses it.
     */
    private Dialog dialogShowTripDetail;
    /**
     * strLanguageShortName selects the English names when it is "en" and the localized names
     * otherwise.
     */
    private String strLanguageShortName, strLanguage;
    /**
     * Reference and listener of the current customer-rating lookup, kept so that the next lookup,
     * or the first result, can detach the listener.
     */
    private DatabaseReference customerRatingRef;
    private ValueEventListener customerRatingListener;
    CardView cardViewParentVehicleLyt;
    CustomTextView txtVehicleDetailsId,txtVehicleModelLabel, txtVehicleModel,txtInsuranceIdLabel, txtInsuranceId, txtVehicleColorLabel,
            txtVehicleColor,txtVehicleNumberLabel, txtVehicleNumber,txtVehicleYearLabel, txtVehicleYear;

    /**
     * Only stores its arguments; preferences and the detail dialog are set up lazily in
     * onCreateViewHolder.
     */
    public PastJobsAdapter(Context mContext, List<PastJobsData> orderListModel){
        this.mContext = mContext;
        this.orderListModel = orderListModel;
    }
    @Override
    public PastJobsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_pastjobs, parent, false);

        // Editor and reader both open Utils.MY_PREFS_NAME, so tokens written through the editor
        // are what the reader returns later.
        putSpState = mContext.getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        getspCommonState = mContext.getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        getspCommonCurrency = mContext.getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE);
        strCurrencySymbol = getspCommonCurrency.getString(Utils.SP_CURRENCY_SYMBOL, null);
        userId = getspCommonState.getString(Utils.SP_DRIVERID, null);
        // Read under the literal key "accessToken", the same key savesharedpreference writes.
        userAccessToken = getspCommonState.getString("accessToken", null);

        strLanguage = getspCommonCurrency.getString(Utils.SP_LANGUAGE, null);
        strLanguageShortName = getspCommonCurrency.getString(Utils.SP_LANGUAGE_SHORT_NAME, null);
        // Any stored language other than the exact string "en" takes the localized branches in
        // binding and in the dialog.
        if (strLanguageShortName == null) {
            strLanguageShortName = "en";
        }

        dialogShowTripDetail = new Dialog(mContext, R.style.AppTheme);
        dialogShowTripDetail.setContentView(R.layout.layout_pastjob_details);
        dialogShowTripDetail.setCancelable(false);

        imgbtn_back = dialogShowTripDetail.findViewById(R.id.imgbtn_back);
        ivprofpicPastjobdetail = dialogShowTripDetail.findViewById(R.id.iv_prof_pic_pastjob_detail);
        txt_drivername_pastjob_detail = dialogShowTripDetail.findViewById(R.id.txt_drivername_pastjob_detail);
        txt_booking_pastjob_detail = dialogShowTripDetail.findViewById(R.id.txt_booking_pastjob_detail);
        txt_job_request_date_time = dialogShowTripDetail.findViewById(R.id.txt_job_request_date_time);
        txt_pickup_pastjob_detail = dialogShowTripDetail.findViewById(R.id.txt_pickup_pastjob_detail);
        txt_category_past_job_detail = dialogShowTripDetail.findViewById(R.id.category_past_job_detail);
        txt_paymentmode = dialogShowTripDetail.findViewById(R.id.txt_paymentmode);
        txt_trip_status = dialogShowTripDetail.findViewById(R.id.txt_trip_status);
        txt_current_charge_label = dialogShowTripDetail.findViewById(R.id.txt_current_charge_label);
        txt_current_charge = dialogShowTripDetail.findViewById(R.id.txt_current_charge);
        txt_material_fee = dialogShowTripDetail.findViewById(R.id.edt_material_fee);
        txt_misc_fee = dialogShowTripDetail.findViewById(R.id.edt_misc_fee);
        txt_discount_driver = dialogShowTripDetail.findViewById(R.id.edt_discount_driver);
        txt_final_total = dialogShowTripDetail.findViewById(R.id.txt_final_total);
        edt_comment_pastjob_detail = dialogShowTripDetail.findViewById(R.id.edt_comment_pastjob_detail);
        txt_promo_code = dialogShowTripDetail.findViewById(R.id.edt_promo_driver);

        btn_rating_payment = dialogShowTripDetail.findViewById(R.id.btn_rating_payment);

        cv_rating_lyt = dialogShowTripDetail.findViewById(R.id.cv_rating_lyt);

        ll_current_charge_lyt = dialogShowTripDetail.findViewById(R.id.ll_current_charge_lyt);
        ll_material_fee_lyt = dialogShowTripDetail.findViewById(R.id.ll_material_fee_lyt);
        ll_misc_fee_lyt = dialogShowTripDetail.findViewById(R.id.ll_misc_fee_lyt);
        ll_discount_lyt = dialogShowTripDetail.findViewById(R.id.ll_discount_lyt);
        ll_promo_lyt = dialogShowTripDetail.findViewById(R.id.ll_promo_lyt);
        ll_final_total_lyt = dialogShowTripDetail.findViewById(R.id.ll_final_total_lyt);
        ll_distance_lyt = dialogShowTripDetail.findViewById(R.id.ll_distance_lyt);

        txtDistance = dialogShowTripDetail.findViewById(R.id.edt_distance_driver);

        // Three bars: ratingBar_pastjob_detail is the input for a new rating, the Driver bar shows
        // the customer's rating from Firebase, and the Trip bar shows the job's own rating.
        ratingBar_pastjob_detail = dialogShowTripDetail.findViewById(R.id.ratingBar_pastjob_detail);
        ratingBar_Driver_pastjob_detail = dialogShowTripDetail.findViewById(R.id.ratingBar);
        ratingBar_Trip_pastjob_detail = dialogShowTripDetail.findViewById(R.id.ratingBar_trip);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PastJobsAdapter.MyViewHolder holder, int position) {

        listModel = orderListModel.get(position);

        String strjobDate = listModel.getJobDate();

        // Translate weekday and month abbreviations of the job date
        String strBookingDate = null;
        // The job date must be a weekday, a comma, the month and day split by one space, a comma,
        // then the rest; a value with a space after the first comma leaves an empty month token,
        // hits the default case, and the raw date is shown instead.
        try {
            String[] separated = strjobDate.split(",");
            String strWeekDay = separated[0];
            String strMonthDay = separated[1];
            String strDate = separated[2];

            String strMonth = "", strDay = "";

            String[] separated1 = strMonthDay.split(" ");
            strMonth = separated1[0];
            strDay = separated1[1];

            String strBookingWeekDay = null;
            String strBookingMonth = null;


            // Only three-letter names in capitalized or lower case match; any other form,
            // including all upper case, throws and is caught below.
            switch (strWeekDay) {
                case "Sun":
                case "sun":
                    strBookingWeekDay = mContext.getResources().getString(R.string.Sunday_3);
                    break;
                case "Mon":
                case "mon":
                    strBookingWeekDay = mContext.getResources().getString(R.string.Monday_3);
                    break;
                case "Tue":
                case "tue":
                    strBookingWeekDay = mContext.getResources().getString(R.string.Tuesday_3);
                    break;
                case "Wed":
                case "wed":
                    strBookingWeekDay = mContext.getResources().getString(R.string.Wednesday_3);
                    break;
                case "Thu":
                case "thu":
                    strBookingWeekDay = mContext.getResources().getString(R.string.Thursday_3);
                    break;
                case "Fri":
                case "fri":
                    strBookingWeekDay = mContext.getResources().getString(R.string.Friday_3);
                    break;
                case "Sat":
                case "sat":
                    strBookingWeekDay = mContext.getResources().getString(R.string.Saterday_3);
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + strWeekDay);
            }

            // Same matching rule for months; an unknown month also throws into the catch.
            switch (strMonth) {
                case "Jan":
                case "jan":
                    strBookingMonth = mContext.getResources().getString(R.string.January_3);
                    break;
                case "Feb":
                case "feb":
                    strBookingMonth = mContext.getResources().getString(R.string.February_3);
                    break;
                case "Mar":
                case "mar":
                    strBookingMonth = mContext.getResources().getString(R.string.March_3);
                    break;
                case "Apr":
                case "apr":
                    strBookingMonth = mContext.getResources().getString(R.string.April_3);
                    break;
                case "May":
                case "may":
                    strBookingMonth = mContext.getResources().getString(R.string.May_3);
                    break;
                case "Jun":
                case "jun":
                    strBookingMonth = mContext.getResources().getString(R.string.June_3);
                    break;
                case "Jul":
                case "jul":
                    strBookingMonth = mContext.getResources().getString(R.string.July_3);
                    break;
                case "Aug":
                case "aug":
                    strBookingMonth = mContext.getResources().getString(R.string.August_3);
                    break;
                case "Sep":
                case "sep":
                    strBookingMonth = mContext.getResources().getString(R.string.September_3);
                    break;
                case "Oct":
                case "oct":
                    strBookingMonth = mContext.getResources().getString(R.string.October_3);
                    break;
                case "Nov":
                case "nov":
                    strBookingMonth = mContext.getResources().getString(R.string.November_3);
                    break;
                case "Dec":
                case "dec":
                    strBookingMonth = mContext.getResources().getString(R.string.December_3);
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + strMonth);
            }

            // Rebuilt with the same separators, so only the weekday and month words change; the
            // day and the third comma-separated piece pass through unchanged, and any further
            // comma pieces are dropped.
            strBookingDate = strBookingWeekDay + "," +strBookingMonth + " "+strDay + "," + strDate ;

        } catch (Exception e) {
            // Any failure, such as an index error from too few pieces, leaves strBookingDate null
            // so the raw job date is shown below.
            e.printStackTrace();
        }

        if (strBookingDate != null) {
            holder.txtBookingDate.setText(strBookingDate);
        } else {
            holder.txtBookingDate.setText(strjobDate);
        }

        Log.i("bind--", "onBindViewHolder-->: " + listModel.getBookingId());
        holder.txtBookingId.setText(String.valueOf(listModel.getBookingId()));
        // Localized category and service names are used only when neither equals a single space;
        // otherwise the English pair is shown.
        if (strLanguageShortName.equals("en")) {
            holder.txtBookingCategory.setText(listModel.getCategoryName()+" - "+listModel.getServiceName());
        } else {
            if (!listModel.getCategoryAr().equals(" ")) {
                if (!listModel.getServiceAr().equals(" ")) {
                    holder.txtBookingCategory.setText(listModel.getCategoryAr()+" - "+listModel.getServiceAr());
                } else {
                    holder.txtBookingCategory.setText(listModel.getCategoryName()+" - "+listModel.getServiceName());
                }
            } else {
                holder.txtBookingCategory.setText(listModel.getCategoryName()+" - "+listModel.getServiceName());
            }
        }
        // Status 6 shows the finished text in green and enables the card; 8, 9, 14 and 15 show
        // their own cancellation texts, and any other value a not-completed text, all in the error
        // color with the card disabled.
        if ((listModel.getServiceStatus()) == 6) {
            holder.txtStatus.setText(R.string.past_job_finished);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.holo_green_dark));
            holder.cvPastjobsParent.setEnabled(true);
        } else if ((listModel.getServiceStatus()) == 8) {
            holder.txtStatus.setText(R.string.upcoming_job_cancelled);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.field_text_color_error));
            holder.cvPastjobsParent.setEnabled(false);
        } else if ((listModel.getServiceStatus()) == 9) {
            holder.txtStatus.setText(R.string.upcoming_job_cancelled_driver);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.field_text_color_error));
            holder.cvPastjobsParent.setEnabled(false);
        } else if ((listModel.getServiceStatus()) == 14) {
            holder.txtStatus.setText(R.string.upcoming_scheduled_cancel_user);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.field_text_color_error));
            holder.cvPastjobsParent.setEnabled(false);
        } else if ((listModel.getServiceStatus()) == 15) {
            holder.txtStatus.setText(R.string.upcoming_scheduled_cancel_driver);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.field_text_color_error));
            holder.cvPastjobsParent.setEnabled(false);
        } else {
            holder.txtStatus.setText(R.string.upcoming_job_not_complete);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.field_text_color_error));
            holder.cvPastjobsParent.setEnabled(false);
        }
        // String.valueOf turns a null location into the text "null" rather than throwing.
        holder.txtJobLocation.setText(String.valueOf(listModel.getCustomerLocation()));

        // The position is stored in the tag and read back on click, so a recycled row always opens
        // the job it was last bound to.
        holder.llPastjobsParent.setTag(position);
        holder.llPastjobsParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                PastJobsData listModel = orderListModel.get(pos);
                // The dialog opens before the callback runs, so the details show whatever the
                // listener does with the result.
                showDialogTripDetails(listModel);

                HashMap<String, Object> result = new HashMap<>();
                result.put("id","hai");

                // successResponse is static, so it is shared by every adapter instance and the
                // last assignment receives all clicks. When it is unset, only the details open.
                if (successResponse != null)
                    successResponse.onSuccess(result);

            }
        });
    }
    /**
     * Caches the row's views once per holder so each bind only sets text and state.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llPastjobsParent;
        CustomTextView txtProviderAddress;
        CustomTextView txtBookingId,txtBookingDate,txtBookingCategory,txtJobLocation,txtStatus;
        CardView cvPastjobsParent;
        CustomButton btnViewDetails;

        public MyViewHolder(View view) {
            super(view);

            txtBookingId = view.findViewById(R.id.txt_bookingid);
            txtBookingDate=view.findViewById(R.id.txt_booking_date);
            txtBookingCategory=view.findViewById(R.id.txt_booking_category);
            txtJobLocation=view.findViewById(R.id.txt_job_location);
            txtStatus=view.findViewById(R.id.txt_status);
            llPastjobsParent=view.findViewById(R.id.ll_pastjobs_parent);
            cvPastjobsParent=view.findViewById(R.id.cv_pastjobs_parent);

        }
    }
    /**
     * Fills the shared dialog's views from one job, wires its buttons for that job, starts the
     * Firebase rating lookup and shows the dialog. Row visibility is set again on each call
     * because the same views still hold the previous job's state.
     */
    private void showDialogTripDetails(PastJobsData job) {

        String bookingId = String.valueOf(job.getBookingId());
        job.getAcceptTime();
        String categoryName = job.getCategoryName();
        String customerLocation = job.getCustomerLocation();
        job.getCustomerName();
        String driverDiscount = String.valueOf(job.getDriverDiscount());
        String driverName = job.getDriverName();
        String extraCharge = String.valueOf(job.getExtraCharge());
        String jobDate = job.getJobDate();
        job.getJobNumber();
        job.getJobType();
        String miscCharge = String.valueOf(job.getMiscCharge());
        String paymentType = job.getPaymentType();
        Float rating = job.getRating();
        String serviceName = job.getServiceName();
        Integer serviceStatus = job.getServiceStatus();
        String.valueOf(job.getSiteCommission());
        String totalAmount = String.valueOf(job.getTotalAmount());
        String unitPrice = String.valueOf(job.getUnitPrice());
        // driverid and customerId are captured by the submit listener below and sent as from_id
        // and to_id.
        String driverid=String.valueOf(job.getDriverId());
        String customerId=String.valueOf(job.getCustomerId());
        String ratingStatus=job.getRatingStatus();
        job.getDriverAvatar();
        String promo_discount=String.valueOf(job.getPromoDiscount());
        String totalPromoCode=String.valueOf(job.getPromocode());
        String levelType=String.valueOf(job.getLevelType());
        String.valueOf(job.getMainLevelAmount());
        String sub_level_amount=String.valueOf(job.getSubLevelAmount());
        String visit_fee=String.valueOf(job.getVisitFare());
        String categoryAr=String.valueOf(job.getCategoryAr());
        String serviceAr=String.valueOf(job.getServiceAr());
        String strTotalDistance = String.valueOf(job.getTotalDistance());
        String strPricePerKm = String.valueOf(job.getPricePerKm());
        // levelType and strAmountType together decide which fare layout is used further down.
        String strAmountType = job.getAmountType();


        txt_drivername_pastjob_detail.setText(driverName);
        // Shows the job's own rating; the Float is unboxed when passed to the bar.
        ratingBar_Trip_pastjob_detail.setRating(rating);
        txt_booking_pastjob_detail.setText(bookingId);

        String strBookingDateTime =null;
        // Same date localization as in onBindViewHolder, with the raw job date as the fallback.
        try {
            String[] separated = jobDate.split(",");
            String strWeekDay = separated[0];
            String strMonthDay = separated[1];
            String strDate = separated[2];

            String strMonth = "", strDay = "";

            String[] separated1 = strMonthDay.split(" ");
            strMonth = separated1[0];
            strDay = separated1[1];

            String strBookingWeekDay = null;
            String strBookingMonth = null;


            switch (strWeekDay) {
                case "Sun":
                case "sun":
                    strBookingWeekDay = mContext.getResources().getString(R.string.Sunday_3);
                    break;
                case "Mon":
                case "mon":
                    strBookingWeekDay = mContext.getResources().getString(R.string.Monday_3);
                    break;
                case "Tue":
                case "tue":
                    strBookingWeekDay = mContext.getResources().getString(R.string.Tuesday_3);
                    break;
                case "Wed":
                case "wed":
                    strBookingWeekDay = mContext.getResources().getString(R.string.Wednesday_3);
                    break;
                case "Thu":
                case "thu":
                    strBookingWeekDay = mContext.getResources().getString(R.string.Thursday_3);
                    break;
                case "Fri":
                case "fri":
                    strBookingWeekDay = mContext.getResources().getString(R.string.Friday_3);
                    break;
                case "Sat":
                case "sat":
                    strBookingWeekDay = mContext.getResources().getString(R.string.Saterday_3);
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + strWeekDay);
            }

            switch (strMonth) {
                case "Jan":
                case "jan":
                    strBookingMonth = mContext.getResources().getString(R.string.January_3);
                    break;
                case "Feb":
                case "feb":
                    strBookingMonth = mContext.getResources().getString(R.string.February_3);
                    break;
                case "Mar":
                case "mar":
                    strBookingMonth = mContext.getResources().getString(R.string.March_3);
                    break;
                case "Apr":
                case "apr":
                    strBookingMonth = mContext.getResources().getString(R.string.April_3);
                    break;
                case "May":
                case "may":
                    strBookingMonth = mContext.getResources().getString(R.string.May_3);
                    break;
                case "Jun":
                case "jun":
                    strBookingMonth = mContext.getResources().getString(R.string.June_3);
                    break;
                case "Jul":
                case "jul":
                    strBookingMonth = mContext.getResources().getString(R.string.July_3);
                    break;
                case "Aug":
                case "aug":
                    strBookingMonth = mContext.getResources().getString(R.string.August_3);
                    break;
                case "Sep":
                case "sep":
                    strBookingMonth = mContext.getResources().getString(R.string.September_3);
                    break;
                case "Oct":
                case "oct":
                    strBookingMonth = mContext.getResources().getString(R.string.October_3);
                    break;
                case "Nov":
                case "nov":
                    strBookingMonth = mContext.getResources().getString(R.string.November_3);
                    break;
                case "Dec":
                case "dec":
                    strBookingMonth = mContext.getResources().getString(R.string.December_3);
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + strMonth);
            }

            strBookingDateTime = strBookingWeekDay + "," + strBookingMonth + " " +
                    strDay + "," + strDate;

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (strBookingDateTime != null) {
            txt_job_request_date_time.setText(strBookingDateTime);
        } else {
            txt_job_request_date_time.setText(jobDate);
        }

        // Same localized-name rule as the list row, but the names are joined with "-" and no
        // spaces.
        if (strLanguageShortName.equals("en")) {
            txt_category_past_job_detail.setText(categoryName+"-"+serviceName);
        } else {
                if (!categoryAr.equals(" ")) {
                    if (!serviceAr.equals(" ")) {
                        txt_category_past_job_detail.setText(categoryAr+"-"+serviceAr);
                    } else {
                        txt_category_past_job_detail.setText(categoryName+"-"+serviceName);
                    }
                } else {
                    txt_category_past_job_detail.setText(categoryName+"-"+serviceName);
                }
        }
        txt_pickup_pastjob_detail.setText(customerLocation);
        txt_paymentmode.setText(paymentType);
        // Same status mapping as the list, using the dialog's own strings for finished and
        // not-finished jobs.
        if (serviceStatus==6) {
            txt_trip_status.setText(mContext.getString(R.string.dialog_pastjob_finish_trip));
        } else if (serviceStatus==8) {
            txt_trip_status.setText(mContext.getString(R.string.upcoming_job_cancelled));
        } else if (serviceStatus==9) {
            txt_trip_status.setText(mContext.getString(R.string.upcoming_job_cancelled_driver));
        } else if (serviceStatus==14) {
            txt_trip_status.setText(mContext.getString(R.string.upcoming_scheduled_cancel_user));
        } else if (serviceStatus==15) {
            txt_trip_status.setText(mContext.getString(R.string.upcoming_scheduled_cancel_driver));
        } else {
            txt_trip_status.setText(mContext.getString(R.string.dialog_pastjob_not_finish_trip));
        }

        // The promo row appears whenever the promo code's string form is anything but "0"; the
        // amount shown is the promo discount, not the code.
        if(totalPromoCode.equals("0")){
            ll_promo_lyt.setVisibility(View.GONE);
        }else{
            ll_promo_lyt.setVisibility(View.VISIBLE);
            txt_promo_code.setText(strCurrencySymbol+ " "+ convertCurrencyPrice(promo_discount));
        }

        // Zero checks compare string forms, so both "0" and "0.0" count as zero; a misc charge of
        // 0.0 hides the row, while 0.5 shows it after currency conversion.
        if (miscCharge.equalsIgnoreCase("0") || miscCharge.equalsIgnoreCase("0.0")) {
            ll_misc_fee_lyt.setVisibility(View.GONE);
        } else {
            ll_misc_fee_lyt.setVisibility(View.VISIBLE);
            txt_misc_fee.setText(strCurrencySymbol + " " + convertCurrencyPrice(miscCharge));
        }
        if (extraCharge.equalsIgnoreCase("0") || extraCharge.equalsIgnoreCase("0.0")) {
            ll_material_fee_lyt.setVisibility(View.GONE);
        } else {
            ll_material_fee_lyt.setVisibility(View.VISIBLE);
            txt_material_fee.setText(strCurrencySymbol + " " + convertCurrencyPrice(extraCharge));
        }
        if (driverDiscount != null) {
            if (driverDiscount.equalsIgnoreCase("0") || driverDiscount.equalsIgnoreCase("0.0")) {
                ll_discount_lyt.setVisibility(View.GONE);
            } else {
                ll_discount_lyt.setVisibility(View.VISIBLE);
                // The discount is shown with a leading minus sign before the currency symbol.
                txt_discount_driver.setText("-" + strCurrencySymbol + " " + convertCurrencyPrice(driverDiscount));
            }
        }
        // With a non-zero visit fee the current charge is the converted sum of sub-level amount
        // and visit fee, labelled with both parts; otherwise it is the converted unit price. Only
        // level type "0" with amount type "3" can also show the distance row.
        if(levelType.equals("0")){
            if(strAmountType.equals("3")){
                if(!visit_fee.equals("0")){
                    txt_current_charge_label.setText(mContext.getResources().getString(R.string.additional_charge_current_charger)+"("+convertCurrencyPrice(sub_level_amount)+")"+"+"+mContext.getResources().
                            getString(R.string.additional_charge_visit_price)+"("+ visit_fee+")");
                    // With a sub-level amount of 20 and a visit fee of 5, fares is 25.0, shown as
                    // the symbol plus convertCurrencyPrice("25.0"), which is 25.0 at a rate of 1.
                    // Both strings must parse as doubles here.
                    double fares=Double.parseDouble(sub_level_amount)+Double.parseDouble(visit_fee);
                    txt_current_charge.setText(strCurrencySymbol + " " + convertCurrencyPrice(String.valueOf(fares)));

                } else{
                    txt_current_charge.setText(strCurrencySymbol + " " + convertCurrencyPrice(unitPrice));
                }

                // The distance row shows the price per unit times the distance, with the distance
                // given in the stored unit.
                if (!strTotalDistance.equals("0") && !strTotalDistance.equals("0.0")) {
                    ll_distance_lyt.setVisibility(View.VISIBLE);
                    // With unit mile, 10 km at a price of 2 becomes 2 times
                    // convertKmsToMiles(10.0), about 2 times 6.214, roughly 12.43 before currency
                    // conversion.
                    if (convertDistanceUnit().equals("mile")) {
                        DecimalFormat df = new DecimalFormat("##.##");
                        double distance_price = Double.parseDouble(strPricePerKm) * convertKmsToMiles(Double.valueOf(strTotalDistance));
                        txtDistance.setText("( "+mContext.getResources().getString(R.string.price_per_mile)+strCurrencySymbol + " " + convertCurrencyPrice(strPricePerKm)+" * " +convertKmsToMiles(Double.valueOf(strTotalDistance)) + " Mile"+" ) ="+
                                strCurrencySymbol + " " + convertCurrencyPrice(String.valueOf(distance_price)));
                    }else if (convertDistanceUnit().equals("km")) {
                        DecimalFormat df = new DecimalFormat("##.##");
                        // With unit km, a price of 2 and a distance of 10 give 20.0, shown after
                        // currency conversion.
                        double distance_price = Double.parseDouble(strPricePerKm) * Double.parseDouble(strTotalDistance);
                        txtDistance.setText("( "+mContext.getResources().getString(R.string.price_per_km)+strCurrencySymbol + " " + convertCurrencyPrice(strPricePerKm)+" * " + strTotalDistance +" KM"+" ) ="+strCurrencySymbol + " " +
                                convertCurrencyPrice(String.valueOf(distance_price)));
                    }
                    txtDistance.setTextSize(14);
                } else {
                    ll_distance_lyt.setVisibility(View.GONE);
                }
            }else{
                ll_distance_lyt.setVisibility(View.GONE);

                if(!visit_fee.equals("0")){
                    txt_current_charge_label.setText(mContext.getResources().getString(R.string.additional_charge_current_charger)+"("+convertCurrencyPrice(sub_level_amount)+")"+"+"+mContext.getResources().
                            getString(R.string.additional_charge_visit_price)+"("+ visit_fee+")");
                    double fares=Double.parseDouble(sub_level_amount)+Double.parseDouble(visit_fee);
                    Log.e("TAG", "callEndJobServices:fares~~ ~~~"+fares);
                    txt_current_charge.setText(strCurrencySymbol + " " + convertCurrencyPrice(String.valueOf(fares)));

                } else{
                    txt_current_charge.setText(strCurrencySymbol + " " + convertCurrencyPrice(unitPrice));
                }

            }
        }else{
            ll_distance_lyt.setVisibility(View.GONE);
            if(!visit_fee.equals("0")){
                txt_current_charge_label.setText(mContext.getResources().getString(R.string.additional_charge_current_charger)+"("+convertCurrencyPrice(sub_level_amount)+")"+"+"+mContext.getResources().
                        getString(R.string.additional_charge_visit_price)+"("+ visit_fee+")");
                double fares=Double.parseDouble(sub_level_amount)+Double.parseDouble(visit_fee);
                Log.e("TAG", "callEndJobServices:fares~~ ~~~"+fares);
                txt_current_charge.setText(strCurrencySymbol + " " + convertCurrencyPrice(String.valueOf(fares)));

            } else{
                txt_current_charge.setText(strCurrencySymbol + " " + convertCurrencyPrice(unitPrice));
            }
        }
        // The current-charge row is hidden only when the unit price string is exactly "0"; this
        // check does not look at the sub-level amount or the visit fee.
        if (unitPrice.equalsIgnoreCase("0")) {
            ll_current_charge_lyt.setVisibility(View.GONE);
        } else {
            ll_current_charge_lyt.setVisibility(View.VISIBLE);
        }
        // The total row is hidden only for an exact "0"; otherwise it shows the converted total.
        if (totalAmount.equalsIgnoreCase("0")) {
            ll_final_total_lyt.setVisibility(View.GONE);
        } else {
            ll_final_total_lyt.setVisibility(View.VISIBLE);
            txt_final_total.setText(strCurrencySymbol + " " + convertCurrencyPrice(totalAmount));
        }

        // A job already rated ("Yes", in any case) hides the form; otherwise the input bar is
        // reset to 0 so the previous job's choice does not carry over.
        if (ratingStatus.equalsIgnoreCase("Yes")) {
            cv_rating_lyt.setVisibility(View.GONE);
        } else {
            edt_comment_pastjob_detail.setHint(mContext.getString(R.string.dialog_enter_your_reason_hint));
            ratingBar_pastjob_detail.setRating(0);
            cv_rating_lyt.setVisibility(View.VISIBLE);
        }

        // Replaces any earlier listener, so the button submits for the job now shown; an empty or
        // blank comment only marks the field with an error and sends nothing.
        btn_rating_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_comment_pastjob_detail.getText().toString().trim().length() == 0) {
                    edt_comment_pastjob_detail.setError((mContext.getString(R.string.error_required)));

                } else {
                    // A rating of 0 is accepted; only the comment is required.
                    callUpdateRating(edt_comment_pastjob_detail.getText().toString().trim(), ratingBar_pastjob_detail.getRating(), bookingId,
                            driverid, customerId);
                }
            }
        });

        // Dismissing only hides the dialog, so its views remain for the next job that is opened.
        imgbtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShowTripDetail.dismiss();
            }
        });

        // The lookup is asynchronous; the customer bar updates whenever Firebase answers, which
        // can be after the dialog is already shown.
        getCustomerRating(customerId);

        dialogShowTripDetail.show();

    }
    /**
     * Reads the customer's node under Utils.FIREBASE_USER_HEADER and puts its "rating" child into
     * the customer rating bar. Any listener from a previous lookup is removed first, so an answer
     * for an earlier customer cannot overwrite the bar.
     */
    private void  getCustomerRating(String customerId){
        if (customerRatingRef != null)
            customerRatingRef.removeEventListener(customerRatingListener);
        customerRatingRef = FirebaseDatabase.getInstance().getReference()
                .child(Utils.FIREBASE_USER_HEADER).child(customerId);
        customerRatingListener = customerRatingRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // When the node is missing the listener stays attached and waits; once data
                // arrives it detaches itself, making this a one-time read.
                if (dataSnapshot.getValue() != null) {
                    Object customerRating = dataSnapshot.child("rating").getValue();
                    if (customerRating != null) {
                        // The value's string form must parse as a float, as 4 or "4.5" do.
                        ratingBar_Driver_pastjob_detail.setRating(Float.parseFloat(customerRating.toString()));
                    } else {
                        ratingBar_Driver_pastjob_detail.setRating(0);
                    }

                    if (customerRatingRef != null)
                        customerRatingRef.removeEventListener(customerRatingListener);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Errors are only logged; the bar keeps whatever value it had.
                Log.e("onCancelled: ~~~~", databaseError.toString() );
            }
        });

    }
    /**
     * Posts the rating with the bearer token. A 401 passes every argument to callRefreshToken, so
     * the same rating is resent after the token is renewed.
     */
    private void callUpdateRating(String commentFromUser, float ratingFromUser, String strBookingId
            ,String driverid,String customerId) {
        // Read again on each call because callRefreshToken stores a new token before calling back
        // here; apply updates the in-memory preferences at once, so this read sees the new token.
        userAccessToken = getspCommonState.getString("accessToken", null);

        String rating = String.valueOf(ratingFromUser);
        HashMap<String, String> jsonParams = new HashMap<>();
        jsonParams.put("from_id", driverid);
        jsonParams.put("job_id", strBookingId);
        jsonParams.put("to_id", customerId);
        jsonParams.put("rating", rating);
        // status is always sent as "0"; from_id is the driver and to_id the customer of this job.
        jsonParams.put("status", "0");
        jsonParams.put("feedback", commentFromUser);

        Log.e("callUpdateRating adapter", "~~~~" + jsonParams);

        Call<RatingUserModel> call = APIClient.getClient().create(APIInterface.class).
                doUpdateRatingUser("Bearer " + userAccessToken, Utils.POST_ACCEPT_CONTENT_TYPE, jsonParams);

        // Shown before the request is queued and hidden in both callbacks; on the 401 path the
        // retried call shows it again.
        BaseActivity.showProgressDialog(mContext);

        call.enqueue(new Callback<RatingUserModel>() {
            @Override
            public void onResponse(Call<RatingUserModel> call, Response<RatingUserModel> response) {
                BaseActivity.hideProgressDialog();

                if (response.code() == Utils.RESPONSECODE_200 ||
                        response.code() == Utils.RESPONSECODE_201) {

                    BaseActivity.hideProgressDialog();
                    Objects.requireNonNull(response.body());
                    // Only the message "Feedback received" (any case) counts as success; any other
                    // 200 or 201 body shows a try-again toast.
                    if (response.body().getMessage().equalsIgnoreCase("Feedback received")) {
                        Toast.makeText(mContext, R.string.updated, Toast.LENGTH_SHORT).show();
                        // Hides the form at once; notifyDataSetChanged then rebinds the list rows
                        // from the existing list data.
                        cv_rating_lyt.setVisibility(View.GONE);

                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, R.string.try_again, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    // The flag "rating" tells callRefreshToken to resend this rating once a new
                    // token is saved; any other status code ends with the progress hidden and no
                    // message.
                    callRefreshToken("rating", commentFromUser, ratingFromUser, strBookingId,
                            driverid, customerId);
                }
            }

            @Override
            public void onFailure(Call<RatingUserModel> call, Throwable t) {
                BaseActivity.hideProgressDialog();
                // A network failure only hides the progress; nothing is retried.
                call.cancel();
            }
        });
    }
    /*Call Refresh Token */
    private void callRefreshToken(String strFlag,String commentFromUser, float ratingFromUser, String strBookingId
            ,String driverid,String customerId) {

        // Sends the driver id and the token that was just rejected; the response supplies the new
        // access token, its type and its expiry.
        HashMap<String, String> jsonAuthParams = new HashMap<>();
        jsonAuthParams.put("id", userId);
        jsonAuthParams.put("token", userAccessToken);
        Log.e("Logout~~Refresh~~~","Refresh~~~"+userId);

        Call<RefreshTokenModel> callAuth = APIClient.getClient().create(APIInterface.class).
                doGetRefreshToken(Utils.POST_ACCEPT_CONTENT_TYPE, Utils.POST_ACCEPT_CONTENT_TYPE, jsonAuthParams);

        callAuth.enqueue(new Callback<RefreshTokenModel>() {
            @Override
            public void onResponse(Call<RefreshTokenModel> call, Response<RefreshTokenModel> response) {

                if (response.code() == Utils.RESPONSECODE_200 ||
                        response.code() == Utils.RESPONSECODE_201) {
                    Objects.requireNonNull(response.body());
                    String accessToken = response.body().getAccessToken();
                    String tokenType = response.body().getTokenType();
                    String tokenExp = String.valueOf(response.body().getExpiresIn());
                    // Stored before the retry so that callUpdateRating reads the new token from
                    // preferences.
                    savesharedpreference(accessToken, tokenType, tokenExp);

                    // strFlag selects which request to resend; "rating" is the only flag handled,
                    // and any other value only saves the token.
                    if (strFlag.equalsIgnoreCase("rating")) {
                        callUpdateRating(commentFromUser, ratingFromUser, strBookingId,
                                driverid, customerId);
                    }

                } else if (response.code() == Utils.RESPONSECODE_401) {
                    // A refresh rejected with 401 ends the session through showTimeOut; other
                    // codes and network failures do nothing further.
                    showTimeOut();
                }
            }

            @Override
            public void onFailure(Call<RefreshTokenModel> call, Throwable t) {
                call.cancel();
            }
        });

    }

    /**
     * Writes the token fields through the editor opened in onCreateViewHolder, under the same keys
     * this class reads back.
     */
    private void savesharedpreference(String strAccessToken, String tokenType, String expire_in) {

        putSpState.putString("accessToken", strAccessToken);
        putSpState.putString("tokenType", tokenType);
        putSpState.putString("tokenExpTime", expire_in);
        putSpState.apply();


    }

    @Override
    public int getItemCount() {
        return orderListModel.size();
    }
    /* for display timeout */
    public void showTimeOut() {
        // Builds a non-cancelable alert whose only exit is its OK button, which clears the
        // session.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);


        // Loads the app font from assets by the name in R.string.App_Font; one CustomTFSpan is
        // applied over the full length of each text.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.App_Font));
        BaseActivity.CustomTFSpan cts = new BaseActivity.CustomTFSpan(tf);

        SpannableString title_spannable = new SpannableString(mContext.getString(R.string.timeout_title));
        title_spannable.setSpan(cts, 0, title_spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        SpannableString content_spannable = new SpannableString(mContext.getString(R.string.your_session_time_out_content));
        content_spannable.setSpan(cts, 0, content_spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString ok_spannable = new SpannableString(mContext.getString(R.string.ok));
        ok_spannable.setSpan(cts, 0, ok_spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setMessage(content_spannable);
        builder.setPositiveButton(ok_spannable, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs only when OK is pressed, since the alert cannot be dismissed any other way.
                clearSPmodePrivate();
            }
        });
        builder.show();

    }

    private void clearSPmodePrivate() {
        // Clears the whole main preference file, including token, driver id and distance unit, so
        // convertDistanceUnit falls back to km afterwards; HomeActivity is then started.
        SharedPreferences.Editor putSpState = mContext.getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        putSpState.clear();
        putSpState.apply();

        Intent intent = new Intent(mContext, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    /**
     * Returns the distance in the stored unit: multiplied by 0.621371 for mile, unchanged for km,
     * then passed to DecimalUtils.round with 3. convertDistanceUnit only returns "mile" or "km",
     * so one of the branches always applies; 10.0 with unit mile gives 6.21371 before rounding.
     */
    public Double convertKmsToMiles(Double distance) {
        double distanceValue = 0.0;
        if (convertDistanceUnit().equals("mile")) {
            distanceValue = (distance * 0.621371);
        } else if (convertDistanceUnit().equals("km")) {

            distanceValue = distance;
        }
        return DecimalUtils.round(distanceValue, 3);
    }
    /**
     * Maps the stored unit spelling to "mile" or "km"; null, "null", empty or unrecognized
     * spellings all give "km".
     */
    public String convertDistanceUnit() {
        String strDistanceUnit = "km";
        String strCommonDistanceUnit = getspCommonState.getString(Utils.SP_COMMON_DISTANCE_UNIT, null);

        if (strCommonDistanceUnit != null && !strCommonDistanceUnit.equals("null") && !strCommonDistanceUnit.equals("")) {
            switch (strCommonDistanceUnit) {
                case "miles":
                case "Miles":
                case "mile":
                case "Mile":
                    strDistanceUnit = "mile";
                    break;
                case "km":
                case "KM":
                case "Kilometers":
                case "Kilometer":
                case "kilometer":
                case "kilometers":
                    strDistanceUnit = "km";
                    break;
            }
        }
        return strDistanceUnit;
    }

    /**
     * Multiplies an amount by the stored currency rate (default "1") and passes the product to
     * DecimalUtils.round with 2. Null, "null" or empty amounts count as 0; a rate of "2" and an
     * amount of "12.5" give "25.0". A non-numeric amount or rate throws NumberFormatException.
     */
    public String convertCurrencyPrice(String strVal) {
        double dblValue;
        String strCurrencyValue = getspCommonCurrency.getString(Utils.SP_CURRENCY_COMMON_VALUES, "1");
        System.out.println("~~~~~" + strCurrencyValue + "~~~~~" + strVal);
        if (strVal == null || strVal.equals("null") || strVal.equals("") ) {
            strVal = "0";
        }

        dblValue = DecimalUtils.round((Double.parseDouble(strCurrencyValue) * Double.parseDouble(strVal)), 2);

        return String.valueOf(dblValue);

    }
    /**
     * Normalizes a value for display: null, "null", empty or a single space become "", and
     * anything else is returned unchanged.
     */
    public String setTextView(String strVal) {
        String strValue = "";
        if (strVal == null || strVal.equals("null") || strVal.equals("") || strVal.equals(" ")) {
            strValue = "";
        } else {
            strValue = strVal;
        }
        return strValue;
    }

    /**
     * Listener told after a row tap has opened the detail dialog; the map it receives holds only
     * the key "id".
     */
    public interface SuccessResponse {
        void onSuccess(HashMap<String,Object> result);
    }

    public static SuccessResponse successResponse;
}
