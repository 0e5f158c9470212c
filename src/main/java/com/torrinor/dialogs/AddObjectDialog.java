/*
 * Picker that offers "File" or "Folder" under the title "New...". A tap is turned into an integer
 * type code and passed to the registered listener before the dialog closes.
 */
package com.torrinor.dialogs;

import android.view.View;
import android.widget.AdapterView;

public class AddObjectDialog extends AbsHoloListDialogFragment {
    private static final String DEFAULT_TITLE = "New...";
    
    private static final String[] DEFAULT_OPTIONS = { "File", "Folder" };
    
    private OnObjectTypeChosenListener mListener;
    
    public void setOnObjectTypeChosenListener(OnObjectTypeChosenListener listener) {
        mListener = listener;
    }
    
    @Override
    protected String getTitle() {
        return DEFAULT_TITLE;
    }
    
    @Override
    protected String[] getOptions() {
        return DEFAULT_OPTIONS;
    }
    
    /**
     * The position indexes mOptions, the same array the list shows, so "File" gives 2, "Folder"
     * gives 1 and any other string gives -1. With no listener the choice is dropped but the dialog
     * still closes; if mOptions is null nothing happens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(mOptions!=null) {
            int objType = -1;
            String option = mOptions[position];
            if( "File".equals(option) ) {
                objType = 2;
            } else if ( "Folder".equals(option) ) {
                objType = 1;
            }
            if(mListener!=null) {
                mListener.onObjectTypeChosen(objType);
            }
            dismiss();
        }
    }
    
    public interface OnObjectTypeChosenListener {
        void onObjectTypeChosen(final int type);
    }
}
