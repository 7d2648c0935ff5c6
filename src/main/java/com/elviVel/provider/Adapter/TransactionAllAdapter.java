/*
 * Binds wallet transactions into rows: a note in the current language, the date, an amount
 * converted by a stored rate, an icon for credit or debit, and the payment mode. Preferences are
 * read into fields in onCreateViewHolder, which always runs before a holder is bound, so binding
 * can rely on the language and currency values being set. Each bind resets every text it may leave
 * blank, because holders are recycled between rows.
 */
package com.elviVel.provider.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.DecimalUtils;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.WalletAllData;
import com.elviVel.provider.R;

import java.util.HashMap;
import java.util.List;

public class TransactionAllAdapter extends RecyclerView.Adapter<TransactionAllAdapter.MyViewHolder> {


    private SharedPreferences getspCommonState;
    private SharedPreferences getspCommonCurrency;
    /**
     * Both are set in onCreateViewHolder; the language falls back to "en", while the currency
     * symbol has no default.
     */
    private String strLanguageShortName, strCurrencySymbol;
    public interface SuccessResponse {

        void onSuccess(HashMap<String, Object> hashMap);

    }

    /**
     * Static, so one listener is shared by every instance of this adapter.
     */
    public static SuccessResponse successResponse;
    private Context mContext;
    private List<WalletAllData> transactionList;
    private WalletAllData listModel;
    private SharedPreferences.Editor putSpState;
    private String userId;
    private String userAccessToken;
    SharedPreferences prefs;

    int i = 1;


    public TransactionAllAdapter(Context context, List<WalletAllData> transactionList) {

        mContext = context;
        this.transactionList = transactionList;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_wallet_history, parent, false);

        // These preferences are read again for every new holder, so changed settings show up in
        // holders created afterwards.
        putSpState = mContext.getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        getspCommonState = mContext.getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        getspCommonCurrency = mContext.getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE);

        userId = getspCommonState.getString(Utils.SP_DRIVERID, null);
        userAccessToken = getspCommonState.getString("accessToken", null);
        strCurrencySymbol = getspCommonCurrency.getString(Utils.SP_CURRENCY_SYMBOL, null);
        strLanguageShortName = getspCommonCurrency.getString(Utils.SP_LANGUAGE_SHORT_NAME, null);

        if (strLanguageShortName == null)
            strLanguageShortName = "en";


        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        listModel = transactionList.get(position);

        // Both notes default to "--" and are replaced only when the stored text is non-null, not
        // "null", not empty and not a single space.
        String transationNotes = listModel.getTransactionNotes();
        String transationNotesEN = "--";
        String transationNotesAR = "--";

        if ((transationNotes != null) && !listModel.getTransactionNotes().equals("null")
                && !listModel.getTransactionNotes().equals("") && !listModel.getTransactionNotes().equals(" ")) {
            // Only the first character is upper-cased: "refund for booking" becomes "Refund for
            // booking".
            transationNotesEN = listModel.getTransactionNotes().substring(0, 1).toUpperCase() + listModel.getTransactionNotes().substring(1);
        } else {
            transationNotesEN = "--";

        }

        if ((listModel.getTransactionNotesAr() != null) && !listModel.getTransactionNotesAr().equals("null")
                && !listModel.getTransactionNotesAr().equals("") && !listModel.getTransactionNotesAr().equals(" ")) {
            transationNotesAR = listModel.getTransactionNotesAr().substring(0, 1).toUpperCase() + listModel.getTransactionNotesAr().substring(1);
        }

        // "ar" shows the Arabic note; "en" and any other language show the English one.
        if (strLanguageShortName.equals("en")) {
            holder.txtTransactionBookingid.setText(transationNotesEN);
        } else if (strLanguageShortName.equals("ar")) {
            holder.txtTransactionBookingid.setText(transationNotesAR);
        } else {
            holder.txtTransactionBookingid.setText(transationNotesEN);
        }

        String strDate = listModel.getTransactionDate();
        holder.txtTransactionDate.setText(strDate);

        // The amount is passed as text to convertCurrencyPrice and printed after the symbol and a
        // space, e.g. a rate of 3.75 and an amount of 10 give 37.5.
        holder.txtTransactionBalance.setText(strCurrencySymbol + " " + convertCurrencyPrice(String.valueOf(listModel.getTransactionAmount())));

        // Matching is exact: only lowercase "credit" gets the credit icon; "Debit", "debit" and
        // "debit" with a trailing space get the debit icon; anything else gets the close icon.
        switch (listModel.getTransactionType()) {
            case "credit":
                holder.iv_credit_debit_img.setImageResource(R.mipmap.ic_credit);
                break;
            case "Debit":
            case "debit ":
            case "debit":
                holder.iv_credit_debit_img.setImageResource(R.mipmap.ic_debit);

                break;
            default:
                holder.iv_credit_debit_img.setImageResource(R.mipmap.ic_close_detail);
        }

        // The mode is shown only when it is non-null, not "null", not empty and not a single space;
        // otherwise the row, which may be recycled, shows none.
        holder.txtTransactionMode.setText("");
        if (listModel.getTransactionMode() != null) {
            if (!listModel.getTransactionMode().equals("null")) {
                if (!listModel.getTransactionMode().equals("")) {
                    if (!listModel.getTransactionMode().equals(" ")) {
                        holder.txtTransactionMode.setText(String.valueOf(listModel.getTransactionMode()));
                    }
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return transactionList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_credit_debit_img;
        CustomTextView txtTransactionBookingid, txtTransactionDate, txtTransactionBalance, txtTransactionMode;
        LinearLayout ll_adapter_wallet;


        public MyViewHolder(View view) {
            super(view);
            ll_adapter_wallet = view.findViewById(R.id.ll_adapter_wallet);
            iv_credit_debit_img = view.findViewById(R.id.iv_credit_debit_img);
            txtTransactionBalance = view.findViewById(R.id.txt_transaction_balance);
            txtTransactionBookingid = view.findViewById(R.id.txt_transaction_bookingid);
            txtTransactionDate = view.findViewById(R.id.txt_transaction_date);
            txtTransactionMode = view.findViewById(R.id.txt_transaction_mode);
        }


    }

    /**
     * Multiplies the amount by the stored common rate and rounds with 2 decimal places; with no
     * stored rate the default "1" keeps the amount unchanged, and a rate or amount that is not
     * numeric throws NumberFormatException.
     */
    public String convertCurrencyPrice(String amount) {
        return String.valueOf(DecimalUtils.round(Double.parseDouble(getspCommonCurrency.getString(Utils.SP_CURRENCY_COMMON_VALUES, "1")) * Double.parseDouble(amount), 2));
    }

}
