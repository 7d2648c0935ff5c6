/*
 * Lists the app's languages as rows and shows a marker image on the row whose name matches the
 * language saved in the currency preferences. Each time a row view is created, onCreateViewHolder
 * reads the saved currency, currency symbol and language into fields. When nothing is stored it
 * falls back to English and USD. onBindViewHolder compares each row's name against that stored
 * language. The values a bind sees are therefore the ones read at the most recent holder creation.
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
import com.elviVel.provider.Models.AppSettingLanguageModel;
import com.elviVel.provider.R;

import java.util.HashMap;
import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.MyViewHolder> {
    private static SuccessResponse successResponse;
    private Context mContext;
    int i = 1;
    private List<AppSettingLanguageModel> languageList;
    SharedPreferences prefs, spCurrency;
    String strCurrency, strCurrencySymbol, strLanguage;

    public LanguageAdapter(Context context, List<AppSettingLanguageModel> languageList) {
        this.mContext = context;
        this.languageList = languageList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_currency, parent, false);
        // Preferences are read here rather than in the constructor, so each new row view refreshes
        // the shared fields that every later bind uses.
        spCurrency = mContext.getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE);
        strCurrency = spCurrency.getString(Utils.SP_CURRENCY, null);
        strCurrencySymbol = spCurrency.getString(Utils.SP_CURRENCY_SYMBOL, null);
        strLanguage = spCurrency.getString(Utils.SP_LANGUAGE, null);
        // The English default lets the English row show the marker when no language has been saved
        // yet.
        if (strLanguage == null) {
            strLanguage = "English";
        }
        if (strCurrency == null) {
            strCurrency = "USD";
        }
        return new MyViewHolder(itemView);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtCurrency;
        ImageView imgActive;
        LinearLayout llPastjobsParent;

        MyViewHolder(View view) {
            super(view);
            txtCurrency = view.findViewById(R.id.txt_Currency);
            imgActive = view.findViewById(R.id.img_active);
            llPastjobsParent = view.findViewById(R.id.ll_pastjobs_parent);

        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        AppSettingLanguageModel listModel = languageList.get(position);
        holder.txtCurrency.setText(String.valueOf(listModel.getLanguageName()));

        // The comparison is exact and case-sensitive on the language name; for example, a saved
        // value of "english" marks no row, while "English" marks the English row.
        if (strLanguage != null) {
            if (strLanguage.equals(String.valueOf(listModel.getLanguageName()))) {
                // Both branches set the visibility, so a recycled holder does not keep the marker
                // from a row it showed before.
                holder.imgActive.setVisibility(View.VISIBLE);
            } else {
                holder.imgActive.setVisibility(View.GONE);
            }
        } else {
            if (String.valueOf(listModel.getLanguageName()).equals("English")) {
                holder.imgActive.setVisibility(View.VISIBLE);
            } else {
                holder.imgActive.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return languageList.size();
    }

    /**
     * Callback shape for passing a result map to a listener; the static successResponse field
     * holds an implementation of it.
     */
    public interface SuccessResponse {
        void onSuccess(HashMap<String, Object> hashMap);
    }

}
