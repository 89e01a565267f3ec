/*
 * Applies a pick from the country dialog: it shows the chosen name in the clicked view and sets
 * the fragment's countryId, which both search requests send.
 */
package app.fragments;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.dravinor.plus.models.single_details.Country;

class CountryDialogListener implements DialogInterface.OnClickListener {
    final CountryClickListener clickListener;

    final View view;

    CountryDialogListener(CountryClickListener countryClickListener, View view) {
        this.clickListener = countryClickListener;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((TextView) this.view).setText(this.clickListener.countryNames[i]);
        // Entry 0 is the all-countries label and maps to 0, meaning no filter. Any other index i
        // reads countries.get(i - 1), so picking 3 reads countries.get(2).
        if (i != 0) {
            this.clickListener.fragment.countryId = Integer.parseInt(((Country) this.clickListener.countries.get(i - 1)).getCountryId());
        } else {
            this.clickListener.fragment.countryId = 0;
        }
        dialogInterface.dismiss();
    }
}
