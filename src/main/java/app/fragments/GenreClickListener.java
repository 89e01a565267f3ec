/*
 * Opens a single-choice genre dialog when its view is clicked and hands the pick to
 * GenreDialogListener, together with the fragment, the name array and the genre list.
 */
package app.fragments;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

class GenreClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    final String[] genreNames;

    final List genres;

    GenreClickListener(SearchFragment searchFragment, String[] names, List list) {
        this.fragment = searchFragment;
        this.genreNames = names;
        this.genres = list;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.mainActivity);
        builder.setTitle("انتخاب ژانر");
        // A new dialog is built on each click, and -1 means it opens with nothing checked.
        builder.setSingleChoiceItems(this.genreNames, -1, new GenreDialogListener(this, view));
        builder.show();
    }
}
