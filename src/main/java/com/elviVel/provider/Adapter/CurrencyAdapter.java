/*
 * RecyclerView adapter that lists currencies as rows reading "currency  (short name)". It shows a
 * check icon on the row whose currency equals the one stored under SP_CURRENCY. The stored
 * currency, symbol and language are read whenever a view holder is created; a missing currency
 * defaults to "USD" and a missing language to "English". The static SuccessResponse callback type
 * is declared here with its field.
 */
package com.elviVel.provider.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.AppSettingCurrencyModel;
import com.elviVel.provider.R;

import java.util.HashMap;
import java.util.List;

public class CurrencyAdapter extends RecyclerView.Adapter<CurrencyAdapter.MyViewHolder> {

    private static SuccessResponse successResponse;
    private Context mContext;
    SharedPreferences spCurrency;
    SharedPreferences prefs;
    String strLanguage, strCurrency, strCurrencySymbol;


    int i = 1;
    private List<AppSettingCurrencyModel> currencyList;

    public CurrencyAdapter(Context mContext, List<AppSettingCurrencyModel> currencyList) {
        this.mContext = mContext;
        this.currencyList = currencyList;
    }

    @Override
    public CurrencyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_currency, parent, false);
        // Preferences are re-read only when a new holder is inflated, so a rebind of an existing
        // holder compares against the values read at the latest inflation.
        spCurrency = mContext.getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE);
        strCurrency = spCurrency.getString(Utils.SP_CURRENCY, null);
        strCurrencySymbol = spCurrency.getString(Utils.SP_CURRENCY_SYMBOL, null);
        strLanguage = spCurrency.getString(Utils.SP_LANGUAGE, null);
        if (strLanguage == null) {
            strLanguage = "English";
        }
        if (strCurrency == null) {
            // This default means the null branch in onBindViewHolder is reached only if binding
            // happens before any holder has been created.
            strCurrency = "USD";
        }
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CurrencyAdapter.MyViewHolder holder, int position) {
        AppSettingCurrencyModel bean = currencyList.get(position);
        // For example, a currency "LKR" with the short name "Rs" is shown as "LKR  (Rs)".
        holder.txtCurrency.setText(bean.getCurrency() + "  (" + bean.getShortName() + ")");

        if (strCurrency != null) {
            // Visibility is set in both branches because recycled views keep the state of the row
            // they showed before.
            if (strCurrency.equals(String.valueOf(bean.getCurrency()))) {
                holder.imgActive.setVisibility(View.VISIBLE);
            } else {
                holder.imgActive.setVisibility(View.GONE);
            }
        } else {
            if (String.valueOf(bean.getCurrency()).equals("USD")) {
                holder.imgActive.setVisibility(View.VISIBLE);
            } else {
                holder.imgActive.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return currencyList.size();
    }

    public interface SuccessResponse {
        void onSuccess(HashMap<String, Object> Success_response);

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtCurrency;
        LinearLayout llPastjobsParent;
        ImageView imgActive;


        /**
         * Looks up the row's views once so that binding does not search the layout again.
         */
        MyViewHolder(View view) {
            super(view);
            txtCurrency = view.findViewById(R.id.txt_Currency);
            imgActive = view.findViewById(R.id.img_active);

            llPastjobsParent = view.findViewById(R.id.ll_pastjobs_parent);
        }
    }

}
