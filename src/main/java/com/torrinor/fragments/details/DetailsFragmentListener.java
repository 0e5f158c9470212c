package com.torrinor.fragments.details;

import com.torrinor.models.File2;

/**
 * Told by a {@link DetailsFragment} when the user opens the file, and when the details are gone.
 */
public interface DetailsFragmentListener {
    void showFile(File2 file);

    void onDetailsClosed();
}
