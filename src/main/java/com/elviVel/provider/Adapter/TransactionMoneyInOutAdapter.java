/*
 * Binds a list of wallet transactions to RecyclerView rows. Each row shows the transaction's note
 * in the chosen language, its date, its amount converted by a stored currency rate, a credit or
 * debit icon, and its mode. onCreateViewHolder reads the currency symbol, language and preference
 * handles into fields. onBindViewHolder and convertCurrencyPrice then use those fields, so binding
 * depends on a holder having been created first, which RecyclerView does before it binds a new
 * holder. selected records a position in a static field shared by every instance and redraws all
 * rows.
 */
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

public class TransactionMoneyInOutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<TransactionModel> transactionList;
    /**
     * Static, so one selected position is shared by every instance of this adapter; -1 means
     * nothing has been selected yet.
     */
    private static int selected_pos = -1;
    private Context context;

    /**
     * These preference fields and the two strings below are filled in onCreateViewHolder, not in
     * the constructor, and stay null until the first holder is created.
     */
    private SharedPreferences getspCommonState;
    private SharedPreferences.Editor putSpState;
    private SharedPreferences getspCommonCurrency;
    private String strCurrencySymbol;
    private String strLanguageShortName;

    private String userId;
    private String userAccessToken;

    public TransactionMoneyInOutAdapter(Context context, ArrayList<TransactionModel> transactionList) {
        this.transactionList = transactionList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_wallet_history, parent, false);
        // The preferences are read again on every holder creation, so a currency or language
        // change stored later reaches rows created after it.
        putSpState = context.getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        getspCommonState = context.getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        getspCommonCurrency = context.getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE);
        strCurrencySymbol = getspCommonCurrency.getString(Utils.SP_CURRENCY_SYMBOL, null);
        strLanguageShortName = getspCommonCurrency.getString(Utils.SP_LANGUAGE_SHORT_NAME, null);
        // Falling back to "en" keeps strLanguageShortName non-null, so the equals calls in
        // onBindViewHolder never run on null.
        if (strLanguageShortName == null) {
            strLanguageShortName = "en";
        }

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        /// transaction notes, English and Arabic

        String strTransactionNotes = "--";
        String strArabicTransactionNotes = "--";

        // A note counts as missing when it is null, the literal text "null", empty, or a single
        // space, and then "--" stays. Otherwise only its first character is uppercased, e.g. "paid
        // order" becomes "Paid order".
        if (transactionList.get(position).getTransactionNotes() != null && !transactionList.get(position).getTransactionNotes().equals("null") && !transactionList.get(position).getTransactionNotes().equals("") && !transactionList.get(position).getTransactionNotes().equals(" ")) {
            strTransactionNotes = transactionList.get(position).getTransactionNotes().substring(0, 1).toUpperCase() + transactionList.get(position).getTransactionNotes().substring(1);
        }

        if (transactionList.get(position).getTransactionNotesAr() != null && !transactionList.get(position).getTransactionNotesAr().equals("null") && !transactionList.get(position).getTransactionNotesAr().equals("") && !transactionList.get(position).getTransactionNotesAr().equals(" ")) {
            strArabicTransactionNotes = transactionList.get(position).getTransactionNotesAr().substring(0, 1).toUpperCase() + transactionList.get(position).getTransactionNotesAr().substring(1);
        }

        // Arabic notes are used only for "ar"; "en" and any other language code show the English
        // note.
        if (strLanguageShortName.equals("en")) {
            myViewHolder.txtTransactionBookingid.setText(strTransactionNotes);
        } else if (strLanguageShortName.equals("ar")) {
            myViewHolder.txtTransactionBookingid.setText(strArabicTransactionNotes);
        } else {
            myViewHolder.txtTransactionBookingid.setText(strTransactionNotes);
        }


        /// date
        String strDate = transactionList.get(position).getTransactionDate();
        myViewHolder.txtTransactionDate.setText(strDate);

        //// price
        myViewHolder.txtTransactionBalance.setText(strCurrencySymbol + " " + convertCurrencyPrice(String.valueOf(transactionList.get(position).getTransactionAmount())));

        String strTransactionType = transactionList.get(position).getTransactionType();
        // The match is case-sensitive: only "credit" gets the credit icon, both "debit" and
        // "Debit" get the debit icon, and anything else, such as "Credit", gets the close icon.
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
        if (transactionList.get(position).getTransactionMode() != null && !transactionList.get(position).getTransactionMode().equals("null") && !transactionList.get(position).getTransactionMode().equals("") && !transactionList.get(position).getTransactionMode().equals(" ")) {
            myViewHolder.txtTransactionMode.setText(String.valueOf(transactionList.get(position).getTransactionMode()));
        } else {
            myViewHolder.txtTransactionMode.setText("");
        }

    }

    /**
     * Stores the position in the shared static field and redraws every row, not just the changed
     * ones.
     */
    public void selected(int position) {
        Log.i("selected", "selected: ");
        selected_pos = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return transactionList.size();
    }


    /**
     * Looks up the row's views once per inflated layout so binding can reuse them.
     */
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
        // Double.parseDouble throws NumberFormatException if either the stored rate or the price
        // is not a number.
        Double currencyCommonValues = Double.parseDouble(getspCommonCurrency.getString(Utils.SP_CURRENCY_COMMON_VALUES, "1"));
        Double userAmount = currencyCommonValues * Double.parseDouble(price);
        return String.valueOf(DecimalUtils.round(userAmount, 2));
    }


}
