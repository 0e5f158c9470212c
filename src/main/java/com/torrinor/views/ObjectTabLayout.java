package com.torrinor.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.torrinor.R;

public class ObjectTabLayout extends LinearLayout {
	private TabListener mTabListener;
	private OnClickListener mTabClickListener;
	private View mSelectedTab;
	private int mSelectedId = -1;

	public ObjectTabLayout(Context context) {
		super(context);
		mTabClickListener = new TabClickListener(this);
		init();
	}

	public ObjectTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTabClickListener = new TabClickListener(this);
		init();
	}

	public ObjectTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTabClickListener = new TabClickListener(this);
        init();
    }

    private void init() {
    	// Defeat any parent orientation setting and force horizontal
        super.setOrientation(LinearLayout.HORIZONTAL);
	}

	@Override
    public void setOrientation(int orientation) {
        // No-op
    }

    /**
     * We have to intercept addView() calls on the fly to set the click listeners for the 
     * buttons (i.e. the tabs).
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setOnClickListener(mTabClickListener);        
    }

    // Select new Tab and notify listeners if 'notify' flag set
	private void setSelectedTab(View v, boolean notify) {    	
    	if (mSelectedId != v.getId()) {
    		mSelectedTab = v;
			mSelectedId = v.getId();
			updateTabs();
			if (notify && mTabListener != null) {
				mTabListener.onNewTabSelected(mSelectedId);
			}    		
    	}
    }
    
    public void updateTabs() {
		for (int i=0; i<getChildCount(); i++) {
			View tab = getChildAt(i);
			boolean checkedState = (mSelectedTab == tab); 
			
			if (tab instanceof Checkable) {
				((Checkable)tab).setChecked(checkedState);
			} else {
				tab.setSelected(checkedState);
			}
		}
    }
    
    // Retrieve currently selected Tab id.
    public int getSelectedTabId() {
    	return mSelectedId;
    }    
    
    // Set current tab from external code
    public void setSelectedTab(int id, boolean notify) {    	
    	mSelectedTab = findViewById(id);
    	mSelectedId = id;
    	updateTabs();
    			
		if (notify && mTabListener != null) {
			mTabListener.onNewTabSelected(mSelectedId);
		}
    }
    
	public void setTabListener(TabListener listener) {
		this.mTabListener = listener;
	}

	// Just set the text and image for the tab.
	// The background and other attributes can be set in the layout.
	// This also sets the matching 'hint' text.
	public View createTab(int id, int iconId, String labelStr) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View newTab = inflater.inflate(R.layout.view_tab_button, this, false);
		newTab.setId(id);

		Button newTabButton = (Button)newTab.findViewById(R.id.tabbuttonBtn);
		newTabButton.setText(labelStr);  // sets main tab label

		Button newTabHint = (Button)newTab.findViewById(R.id.tabbuttonBtnHint);
		newTabHint.setText(labelStr);    // sets tab hint text

		if (iconId > 0) {			
			Resources res = getContext().getResources();
		    Drawable icon = res.getDrawable(iconId);
		    newTabButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		    newTabHint.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		}

		addView(newTab);
		return newTab;
	}
	
	public class TabClickListener implements OnClickListener {
		private ObjectTabLayout parent;

		public TabClickListener(ObjectTabLayout parent) {
			this.parent = parent;
		}

		public void onClick(View v) {
			parent.setSelectedTab(v, true);
		}

	}

	public interface TabListener {
		public void onNewTabSelected(int id);
	}
}
