/*
 * Applies a pick from the genre dialog: it shows the chosen name in the clicked view and sets the
 * fragment's genreId, which the search requests send.
 */
package app.fragments;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.dravinor.plus.models.single_details.Genre;

class GenreDialogListener implements DialogInterface.OnClickListener {
    final GenreClickListener clickListener;

    final View view;

    GenreDialogListener(GenreClickListener genreClickListener, View view) {
        this.clickListener = genreClickListener;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((TextView) this.view).setText(this.clickListener.genreNames[i]);
        // Index 0 is the all-genres label and maps to 0. Index i reads genres.get(i - 1), so
        // picking 2 reads genres.get(1); the id string must parse as an int.
        if (i != 0) {
            this.clickListener.fragment.genreId = Integer.parseInt(((Genre) this.clickListener.genres.get(i - 1)).getGenreId());
        } else {
            this.clickListener.fragment.genreId = 0;
        }
        dialogInterface.dismiss();
    }
}
