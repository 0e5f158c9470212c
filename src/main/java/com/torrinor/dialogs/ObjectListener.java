/*
 * Declares a callback notified with a cloud object once it has changed.
 */
package com.torrinor.dialogs;

import com.torrinor.copyswig.CloudObj;

public interface ObjectListener {
    public void onObjectChanged(CloudObj target);
}
