/*
 * Builds CloudObjCollection values from a single object or from the checked rows of a list, and
 * converts them to and from arrays of native pointers. toPointers and fromPointers are a pair:
 * fromPointers rebuilds objects from the longs that toPointers produces. It also derives a grid
 * column count from a width.
 */
package com.torrinor.menu;

import android.widget.Adapter;

import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.CloudObjCollection;
import com.torrinor.core.CopyApplication;
import com.torrinor.view.CopyListView;

public class CloudObjCollectionUtils {

    public static CloudObjCollection toCollection(CloudObj obj) {
        CloudObjCollection objs = new CloudObjCollection();
        objs.Add(obj);
        return objs;
    }

    /**
     * Scans every adapter position; each checked item must be a CloudObj or the cast throws.
     */
    public static CloudObjCollection fromCheckedItems(CopyListView listView) {
        CloudObjCollection collection = new CloudObjCollection();
        Adapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (listView.isItemChecked(i)) {
                collection.Add((CloudObj) adapter.getItem(i));
            }
        }
        return collection;
    }

    public static long[] toPointers(CloudObjCollection collection) {
        long[] pointers = new long[(int) collection.Size()];
        for (int i = 0; i < collection.Size(); i++) {
            // Each pointer is taken with getCptrAndReleaseOwnership; fromPointers wraps such
            // pointers again with CloudObj.createFromPtr.
            pointers[i] = collection.At(i).getCptrAndReleaseOwnership();
        }
        return pointers;
    }

    public static CloudObjCollection fromPointers(long[] pointers) {
        CloudObjCollection collection = new CloudObjCollection();
        for (long pointer : pointers) {
            CloudObj obj = CloudObj.createFromPtr(pointer);
            collection.Add(obj);
        }
        return collection;
    }

    public static int getSpanCount(int width) {
        // Integer division: width 1080 with item height 360 gives 3 columns, and any width below
        // one item gives 0.
        return width / CopyApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.browser_list_item_height);
    }
}
