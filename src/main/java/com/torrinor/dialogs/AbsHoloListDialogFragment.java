/*
 * Base class for a list-picker dialog: a subclass supplies a title and an array of option strings,
 * and this class shows them in a ListView with a Cancel button. Taps go to the subclass's
 * onItemClick. The view reuses the progress_dialog layout with its progress-specific parts hidden
 * and a list layout inserted into its content frame. Click listeners are set in onResume and
 * cleared in onPause, so they exist only while the dialog is in the foreground.
 */
package com.torrinor.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.torrinor.R;

public abstract class AbsHoloListDialogFragment extends SherlockDialogFragment implements AdapterView.OnItemClickListener {
    private String mTitle;
    /**
     * Filled from getOptions() in onCreateView and kept protected so subclasses can map a clicked
     * position back to its option string; it is the same array the adapter displays.
     */
    protected String[] mOptions;
    private ListView mListView;
    private Button mCancelButton;
    
    private static final String TXT_CANCEL = "Cancel";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout draws its own title, so the window title is suppressed.
        setStyle(STYLE_NO_TITLE,0);
        setCancelable(true);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.progress_dialog, container, false);
        mTitle = getTitle();
        mOptions = getOptions();
        mCancelButton = (Button)view.findViewById(R.id.funky_progress_cancel_button);
        view.findViewById(R.id.funky_progress_button_container).setVisibility(View.GONE);
        view.findViewById(R.id.funky_progress_positive).setVisibility(View.GONE);
        view.findViewById(R.id.holo_addtolist_header_container).setVisibility(View.GONE);
        
        mCancelButton.setText(TXT_CANCEL);
        
        ((TextView)view.findViewById(R.id.holo_edit_dialog_title)).setText(mTitle==null?"Choose":mTitle);
        // Inflated with no parent, then added to the funky_progress_container frame further down.
        View firstitem = inflater.inflate(R.layout.holo_addtolist_item_one, null);
        mListView = (ListView)firstitem.findViewById(R.id.holo_addtolist_list);
        // A null options array becomes an empty list instead of being passed to the adapter.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getSherlockActivity(), android.R.layout.simple_list_item_1, mOptions==null?new String[0]:mOptions);
        mListView.setAdapter(adapter);
        
        ((FrameLayout)view.findViewById(R.id.funky_progress_container)).addView(firstitem);
        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        // Item taps reach the subclass through this fragment's own onItemClick.
        mListView.setOnItemClickListener(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        mCancelButton.setOnClickListener(null);
        
        mListView.setOnItemClickListener(null);
    }
    
    protected abstract String getTitle();
    
    protected abstract String[] getOptions();
}
