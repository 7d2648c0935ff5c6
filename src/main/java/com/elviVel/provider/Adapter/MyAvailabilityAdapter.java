/*
 * Shows the days of the week as checkable buttons, one per AvailabilityDataExtra, taking each
 * button's label and checked state from its item. onCreateViewHolder reads the saved language
 * short name from the currency preferences, falling back to "en". onBindViewHolder uses that name
 * to choose each label. For "si", each known English day name is replaced by a string resource;
 * for any other language, the item text is shown unchanged. The checked state follows the item's
 * size field rather than anything kept in the adapter, so every bind rebuilds the tick from the
 * data.
 */
package com.elviVel.provider.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elviVel.provider.Helpers.CustomCheckButton.CheckableButton;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.AvailabilityDataExtra;
import com.elviVel.provider.R;

import java.util.HashMap;
import java.util.List;

public class MyAvailabilityAdapter extends RecyclerView.Adapter<MyAvailabilityAdapter.MyViewHolder> {

    private HashMap<Integer, Boolean> isChecked = new HashMap<Integer, Boolean>();
    private List<AvailabilityDataExtra> dayList;
    private LayoutInflater inflater;
    private String userId, userAccessToken, strLanguageShortName,strCurrencySymbol;
    private SharedPreferences getspCommonCurrency, getspCommonState;
    private FragmentActivity mContext;

    public MyAvailabilityAdapter(FragmentActivity context, List<AvailabilityDataExtra> dayList) {
        this.mContext = context;
        this.dayList = dayList;
        // The inflater is built once from the activity passed in and reused for every row, instead
        // of being taken from the parent on each creation.
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public MyAvailabilityAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType) {
        View view = inflater.inflate(R.layout.adapter_myavailability, viewgroup, false);
        // Preferences are read when a holder is created, so binding uses the language short name
        // stored at the most recent creation.
        getspCommonState = mContext.getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        getspCommonCurrency = mContext.getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE);
        strCurrencySymbol = getspCommonCurrency.getString(Utils.SP_CURRENCY_SYMBOL, null);
        strLanguageShortName = getspCommonCurrency.getString(Utils.SP_LANGUAGE_SHORT_NAME, null);
        // Without this default, the equals calls in onBindViewHolder would throw on a null
        // language name.
        if (strLanguageShortName == null) {
            strLanguageShortName = "en";
        }

        return new MyAvailabilityAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyAvailabilityAdapter.MyViewHolder holder, int position) {
        // The case labels must equal the list text (Utils.dayArray) exactly; any text that matches
        // no label goes to default and is shown as it stands.
        switch (dayList.get(position).text) {

            // For "Saturday" with language "si", the label comes from R.string.Saterday_3; with
            // "en" or any other code, the stored text "Saturday" is shown.
            case "Saturday":
                // The "en" branch and the final else set the same text, so only "si" changes the
                // label.
                if (strLanguageShortName.equals("en")) {
                    holder.checkableBtn.setText(dayList.get(position).text);
                } else if (strLanguageShortName.equals("si")) {
                    holder.checkableBtn.setText(mContext.getResources().getString(R.string.Saterday_3));
                } else {
                    holder.checkableBtn.setText(dayList.get(position).text);
                }

                break;

            // Each day case follows the same pattern as Saturday and differs only in the resource
            // used for "si".
            case "Monday":
                if (strLanguageShortName.equals("en")) {
                    holder.checkableBtn.setText(dayList.get(position).text);
                } else if (strLanguageShortName.equals("si")) {
                    holder.checkableBtn.setText(mContext.getResources().getString(R.string.Monday_3));
                } else {
                    holder.checkableBtn.setText(dayList.get(position).text);
                }
                break;

            case "Sunday":
                if (strLanguageShortName.equals("en")) {
                    holder.checkableBtn.setText(dayList.get(position).text);
                } else if (strLanguageShortName.equals("si")) {
                    holder.checkableBtn.setText(mContext.getResources().getString(R.string.Sunday_3));
                } else {
                    holder.checkableBtn.setText(dayList.get(position).text);
                }
                break;
            case "Wednesday":
                if (strLanguageShortName.equals("en")) {
                    holder.checkableBtn.setText(dayList.get(position).text);
                } else if (strLanguageShortName.equals("si")) {
                    holder.checkableBtn.setText(mContext.getResources().getString(R.string.Wednesday_3));
                } else {
                    holder.checkableBtn.setText(dayList.get(position).text);
                }
                break;
            case "Tuesday":
                if (strLanguageShortName.equals("en")) {
                    holder.checkableBtn.setText(dayList.get(position).text);
                } else if (strLanguageShortName.equals("si")) {
                    holder.checkableBtn.setText(mContext.getResources().getString(R.string.Tuesday_3));
                } else {
                    holder.checkableBtn.setText(dayList.get(position).text);
                }
                break;
            case "Thursday":
                if (strLanguageShortName.equals("en")) {
                    holder.checkableBtn.setText(dayList.get(position).text);
                } else if (strLanguageShortName.equals("si")) {
                    holder.checkableBtn.setText(mContext.getResources().getString(R.string.Thursday_3));
                } else {
                    holder.checkableBtn.setText(dayList.get(position).text);
                }
                break;
            case "Friday":
                if (strLanguageShortName.equals("en")) {
                    holder.checkableBtn.setText(dayList.get(position).text);
                } else if (strLanguageShortName.equals("si")) {
                    holder.checkableBtn.setText(mContext.getResources().getString(R.string.Friday_3));
                } else {
                    holder.checkableBtn.setText(dayList.get(position).text);
                }
                break;
            // Reached by any text that matches no day label exactly; for example, "monday" in
            // lower case is shown as it stands, even for "si".
            default:
                holder.checkableBtn.setText(dayList.get(position).text);
                break;
        }

        // A size above zero marks the day as checked; a size of zero or less unchecks it (a recycled
        // holder may come from a checked day).
        if (dayList.get(position).size > 0) {
            holder.checkableBtn.setChecked(true);
        } else {
            holder.checkableBtn.setChecked(false);
        }
        isChecked.containsKey(position);
    }

    @Override
    public int getItemCount() {
        return dayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * One button serves as both the day's label and its checked indicator.
         */
        CheckableButton checkableBtn;

        public MyViewHolder(View itemView) {
            super(itemView);
            checkableBtn = itemView.findViewById(R.id.myavailability_checkablebutton);
            // The listener is attached once per holder, not on every bind. It only logs and writes
            // nothing back to dayList, so after a rebind the checked state again comes from size.
            checkableBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("on", "onClick:-->checkableBtn ");
                }
            });
        }
    }
}
