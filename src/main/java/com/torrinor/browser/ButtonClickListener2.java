package com.torrinor.browser;

import android.view.View;

class ButtonClickListener2 implements View.OnClickListener {
    final CloudObjListFragment owner;

    ButtonClickListener2(CloudObjListFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.navigateUp();
    }
}
