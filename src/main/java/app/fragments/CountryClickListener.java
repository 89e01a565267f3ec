/*
 * Opens a single-choice country dialog when its view is clicked. It passes the fragment, the name
 * array and the country list to CountryDialogListener, which applies the pick.
 */
package app.fragments;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

class CountryClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    final String[] countryNames;

    final List countries;

    CountryClickListener(SearchFragment searchFragment, String[] names, List list) {
        this.fragment = searchFragment;
        this.countryNames = names;
        this.countries = list;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.mainActivity);
        builder.setTitle("انتخاب کشور");
        // No item starts checked (-1). The clicked view is handed on so that the chosen name can
        // be written into it.
        builder.setSingleChoiceItems(this.countryNames, -1, new CountryDialogListener(this, view));
        builder.show();
    }
}
