package com.elviVel.provider.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.DecimalUtils;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.TransactionModel;
import com.elviVel.provider.R;

import java.util.ArrayList;

/**
 * Lists wallet transactions. Currency and language preferences are read in onCreateViewHolder, so
 * binding and price conversion depend on a holder having been created first.
 */
public class TransactionMoneyInOutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<TransactionModel> categoryArrayList;
    private static int selected_pos = -1;
    private Context context;

    private SharedPreferences getspCommonState;
    private SharedPreferences.Editor putSpState;
    private SharedPreferences getspCommonCurrency;
    private String strCurrencySymbol;
    private String strLanguageShortName;

    private String userId;
    private String userAccessToken;

    public TransactionMoneyInOutAdapter(Context context, ArrayList<TransactionModel> categoryArrayList) {
        this.categoryArrayList = categoryArrayList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_wallet_history, parent, false);
        // Preferences are re-read for every new view holder, so a changed currency or language
        // reaches rows created after the change.
        putSpState = context.getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        getspCommonState = context.getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        getspCommonCurrency = context.getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE);
        strCurrencySymbol = getspCommonCurrency.getString(Utils.SP_CURRENCY_SYMBOL, null);
        strLanguageShortName = getspCommonCurrency.getString(Utils.SP_LANGUAGE_SHORT_NAME, null);
        // Falling back to "en" keeps the language checks in onBindViewHolder from calling equals
        // on null.
        if (strLanguageShortName == null) {
            strLanguageShortName = "en";
        }

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        /// transaction notes, English and Arabic

        String strTransactionId = "--";
        String strArbicTransactionId = "--";

        // Notes count as absent when null, the literal "null", empty or a single space, and then
        // "--" is shown. Otherwise the first character is upper-cased, e.g. "refund for job"
        // becomes "Refund for job".
        if (categoryArrayList.get(position).getTransactionNotes() != null && !categoryArrayList.get(position).getTransactionNotes().equals("null") && !categoryArrayList.get(position).getTransactionNotes().equals("") && !categoryArrayList.get(position).getTransactionNotes().equals(" ")) {
            strTransactionId = categoryArrayList.get(position).getTransactionNotes().substring(0, 1).toUpperCase() + categoryArrayList.get(position).getTransactionNotes().substring(1);
        }

        if (categoryArrayList.get(position).getTransactionNotesAr() != null && !categoryArrayList.get(position).getTransactionNotesAr().equals("null") && !categoryArrayList.get(position).getTransactionNotesAr().equals("") && !categoryArrayList.get(position).getTransactionNotesAr().equals(" ")) {
            strArbicTransactionId = categoryArrayList.get(position).getTransactionNotesAr().substring(0, 1).toUpperCase() + categoryArrayList.get(position).getTransactionNotesAr().substring(1);
        }

        // Arabic notes are shown only for "ar". Every other language, including unknown ones, gets
        // the English notes.
        if (strLanguageShortName.equals("en")) {
            myViewHolder.txtTransactionBookingid.setText(strTransactionId);
        } else if (strLanguageShortName.equals("ar")) {
            myViewHolder.txtTransactionBookingid.setText(strArbicTransactionId);
        } else {
            myViewHolder.txtTransactionBookingid.setText(strTransactionId);
        }


        /// date
        String strDate = categoryArrayList.get(position).getTransactionDate();
        myViewHolder.txtTransactionDate.setText(strDate);

        //// price
        myViewHolder.txtTransactionBalance.setText(strCurrencySymbol + " " + convertCurrencyPrice(String.valueOf(categoryArrayList.get(position).getTransactionAmount())));

        String strTransactionType = categoryArrayList.get(position).getTransactionType();
        // Matching is case-sensitive: "debit" and "Debit" both get the debit icon, but only
        // lowercase "credit" gets the credit icon. Any other value shows the close icon.
        switch (strTransactionType) {
            case "credit":
                myViewHolder.iv_credit_debit_img.setImageResource(R.mipmap.ic_credit);
                break;
            case "debit":
                myViewHolder.iv_credit_debit_img.setImageResource(R.mipmap.ic_debit);
                break;
            case "Debit":
                myViewHolder.iv_credit_debit_img.setImageResource(R.mipmap.ic_debit);
                break;
            default:
                myViewHolder.iv_credit_debit_img.setImageResource(R.mipmap.ic_close_detail);
                break;
        }

        // transaction_mode
        if (categoryArrayList.get(position).getTransactionMode() != null && !categoryArrayList.get(position).getTransactionMode().equals("null") && !categoryArrayList.get(position).getTransactionMode().equals("") && !categoryArrayList.get(position).getTransactionMode().equals(" ")) {
            myViewHolder.txtTransactionMode.setText(String.valueOf(categoryArrayList.get(position).getTransactionMode()));
        } else {
            myViewHolder.txtTransactionMode.setText("");
        }

    }

    /**
     * Stores the position in a static field shared by every instance, then rebinds all rows.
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


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_adapter_wallet;

        ImageView iv_credit_debit_img;


        CustomTextView txtTransactionBalance;  //// charges
        CustomTextView txtTransactionBookingid;  //// transaction id
        CustomTextView txtTransactionDate;   //// transaction date
        CustomTextView txtTransactionMode;   //// transaction type

        MyViewHolder(View itemView) {
            super(itemView);

            ll_adapter_wallet = itemView.findViewById(R.id.ll_adapter_wallet);

            iv_credit_debit_img = itemView.findViewById(R.id.iv_credit_debit_img);

            txtTransactionBalance = itemView.findViewById(R.id.txt_transaction_balance);
            txtTransactionBookingid = itemView.findViewById(R.id.txt_transaction_bookingid);
            txtTransactionDate = itemView.findViewById(R.id.txt_transaction_date);
            txtTransactionMode = itemView.findViewById(R.id.txt_transaction_mode);
        }

    }

    /**
     * Multiplies the amount by the stored currency rate and rounds to two places. For example, a
     * rate of 3.75 and price "10" give 37.5, returned as "37.5". With no stored rate it is "1", so
     * the price is shown as it is.
     */
    public String convertCurrencyPrice(String price) {
        Double currencyCommonValues = Double.parseDouble(getspCommonCurrency.getString(Utils.SP_CURRENCY_COMMON_VALUES, "1"));
        Double userAmount = currencyCommonValues * Double.parseDouble(price);
        return String.valueOf(DecimalUtils.round(userAmount, 2));
    }


}
