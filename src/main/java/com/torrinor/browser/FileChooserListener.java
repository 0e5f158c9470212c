/*
 * Receives the folder or file picked in the chooser.
 */
package com.torrinor.browser;

import com.torrinor.copyswig.CloudObj;

public interface FileChooserListener {

    public void onChosen(CloudObj pick);
}
