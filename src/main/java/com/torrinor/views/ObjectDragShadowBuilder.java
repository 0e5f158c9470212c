package com.torrinor.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ObjectDragShadowBuilder extends View.DragShadowBuilder { 

    private static Drawable shadow;  

    public ObjectDragShadowBuilder(View v) {
        // Store the View parameter passed to  
        // ObjectDragShadowBuilder.  
        super(v);  

        // Creates a draggable image that will fill the Canvas provided by the system.  
        shadow = new ColorDrawable(Color.LTGRAY);  
    }  
    // Defines a callback that sends the drag shadow dimensions and touch point back to the  
    // system.  
    @Override  
    public void onProvideShadowMetrics (Point size, Point touch){  
        // Defines local variables  
        int width, height;  

        // Sets the width of the shadow to half the width of the original View  
        width = getView().getWidth() / 2;  

        // Sets the height of the shadow to half the height of the original View  
        height = getView().getHeight() / 2;  

        // Sets the size parameter's width and height values. These get back to the system  
        // through the size parameter.  
        size.set(width, height);  

        // Sizes the shadow drawable to match.  
        shadow.setBounds(0, 0, width, height);  

        // Sets the touch point's position to be in the middle of the drag shadow  
        touch.set(width / 2, height / 2);  
    }  

    // Defines a callback that draws the drag shadow in a Canvas that the system constructs  
    // from the dimensions passed in onProvideShadowMetrics().  
    @Override  
    public void onDrawShadow(Canvas canvas) {  

        // Draws the ColorDrawable in the Canvas passed in from the system.  
        shadow.draw(canvas);  
    }  
}
