/*
 * Builds a list of libphonenumber's supported regions, each row showing a name and dial code.
 * Tapping a row hands that region to the picker, which shows it and tells its listener.
 */
package com.elviVel.provider.Helpers.CountryCode;

import android.app.AlertDialog;

import com.elviVel.provider.R;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;

/** The list of countries with their dial codes (libphonenumber's regions), by name; a tap chooses one for the picker. */
public final class CountryCodeDialog {

    private CountryCodeDialog() {
    }

    public static void openCountryCodeDialog(final CountryCodePicker ccp) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        final List<String> regions = new ArrayList<>(phoneUtil.getSupportedRegions());
        // The order follows the picker's language when the dialog opens. The sorted list and the
        // row array share indexes, which the tap handler relies on.
        regions.sort((a, b) -> ccp.countryName(a).compareToIgnoreCase(ccp.countryName(b)));
        String[] rows = new String[regions.size()];
        for (int i = 0; i < rows.length; i++) {
            // For example, region "LK" in English becomes "Sri Lanka (+94)".
            rows[i] = ccp.countryName(regions.get(i)) + " (+" + phoneUtil.getCountryCodeForRegion(regions.get(i)) + ")";
        }
        new AlertDialog.Builder(ccp.getContext())
                .setTitle(R.string.country_code_dialog_title)
                .setItems(rows, (dialog, which) -> ccp.selectCountry(regions.get(which)))
                .show();
    }
}
