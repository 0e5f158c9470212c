/*
 * Base for the share dialogs. It reads the objects to share and the option bits from the fragment
 * arguments. It inflates a shared layout whose ViewSwitcher shows the public page (child 0) or the
 * private page (child 1), and it sends the Done button to the subclass's submit(). Subclasses
 * choose the page through isPublic() and build their upload task with buildLinkTask, which either
 * creates a new link or updates an existing one. Fields set in onCreate are read in onViewCreated,
 * so the arguments must be supplied before the fragment is added.
 */
package com.torrinor.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.CloudObjCollection;
import com.torrinor.copyswig.LinkObjTask;
import com.torrinor.copyswig.LinkRecipientVector;
import com.torrinor.copyswig.UpdateLinkParam;
import com.torrinor.core.CopyApplication;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.menu.CloudObjCollectionUtils;
import com.torrinor.widgets.ExtensionImageView;

public abstract class BaseActivity extends DialogFragment implements android.view.View.OnClickListener {

    /**
     * Returns the page the switcher is showing. It only works after onViewCreated here has run, so
     * subclasses call it after super.onViewCreated.
     */
    protected View currentView() {
        return switcher.getCurrentView();
    }

    /**
     * Gets the outcome when a subclass hands control to another dialog. It is only set through
     * setListener, so callers must set it before those buttons are pressed.
     */
    protected BooleanCallback listener;

    public void setListener(BooleanCallback callback) {
        listener = callback;
    }

    /**
     * Objects to share. This stays null in referral mode, so every access needs a referral check
     * first; buildLinkTask replaces it with the resolved collection.
     */
    protected CloudObjCollection objects;

    /**
     * Option bits from the arguments; only bit 0 is read, through isFlagSet.
     */
    protected int flags;

    private ViewSwitcher switcher;

    private Button doneButton;

    protected boolean referral = false;

    /**
     * True only for exactly one object that is already a link; an empty collection gives false.
     */
    protected boolean isSingleLink() {
        return objects.Size() == 1 && objects.At(0).IsLink();
    }

    /**
     * Either condition sends buildLinkTask down the update path instead of creating a link.
     */
    protected boolean isUpdate() {
        return isSingleLink() || isFlagSet();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        setCancelable(true);
        // A retained instance keeps objects and flags across configuration changes, which is why
        // the arguments are only read when there is no saved state.
        setRetainInstance(true);
        if(savedInstanceState == null) {
            Bundle args = getArguments();
            if(args == null) {
                throw new IllegalStateException("Must pass bundle with some args");
            }
            // process bundle args
            referral = args.getBoolean("com.torrinor.dialogs.ShareDialogPublic.KEY_REF", false);
            // Referral dialogs share the user's referral address rather than files, so no object
            // pointers are decoded.
            if(!referral) {
                objects = CloudObjCollectionUtils.fromPointers(args.getLongArray("com.torrinor.dialogs.ShareDialogPublic.KEY_PATHS"));
            }
            flags = args.getInt("com.torrinor.dialogs.ShareDialogPublic.KEY_FLAGS", 0);
            
        }
    }

    /**
     * Tests bit 0 only: flags 3 gives true, flags 2 gives false.
     */
    protected boolean isFlagSet() {
        return (flags & 1) == 1;
    }

    protected abstract boolean isPublic();

    protected abstract void submit();

    protected LinkObjTask buildLinkTask(boolean privateLink, LinkRecipientVector vector) {
        // The link name comes from the objects as passed in, before search and favorite entries
        // are resolved below. With three objects named A, B and C it becomes "A & 2 others".
        String name = objects.At(0).GetDisplayName();
        if(objects.Size() > 1) {
            name += " & " + (objects.Size() - 1) + " others";
        }

        CloudObjCollection iterateObjects = new CloudObjCollection();
        for(int i = 0; i < objects.Size(); i ++) {
            CloudObj obj = objects.At(i);
            // Search and favorite view entries are replaced by the root objects at their real
            // paths. Entries whose path fails to load are dropped, so the collection sent to the
            // server can be shorter than the one shown.
            if(obj.IsViewSearch()) {
                CloudObj localObj = CloudObjChecks.loadRootObj(obj.GetLinkedPath().AsNativePath());
                if(localObj != null) { iterateObjects.Add(localObj); }
            } else if(obj.IsViewFavorite()) {
                CloudObj localObj = CloudObjChecks.loadRootObj(obj.GetFavorite().getFileObj().getPath().AsNativePath());
                if(localObj != null) { iterateObjects.Add(CloudObjChecks.loadRootObj(obj.GetFavorite().getFileObj().getPath().AsNativePath()));}
            } else {
                iterateObjects.Add(obj);
            }
        }
        // Because the field is replaced, isUpdate and all later callers see the resolved objects.
        objects = iterateObjects;

        LinkObjTask task;
        if(isUpdate()) {
            UpdateLinkParam urlParams = new UpdateLinkParam();
            urlParams.SetNewLinkName(name);
            urlParams.SetRecipients(vector);
            // The value is inverted because the parameter means private, while the API takes a
            // public flag.
            urlParams.SetPublic(!privateLink);

            task = CopyApplication.getApiSession().getSyncInstance().UpdateLink_Async(objects, urlParams);
        } else {
            task = CopyApplication.getApiSession().getSyncInstance().CreateLink_Async(objects, !privateLink, vector, name);
        }
        return task;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_share_general, container);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ExtensionImageView imageView = (ExtensionImageView)view.findViewById(R.id.shareTypeIcon);
        imageView.setIconColor(getResources().getColor(R.color.primaryTextColorLight));
        TextView title = (TextView)view.findViewById(R.id.share_document_name);
        title.setSelected(true);
        switcher = (ViewSwitcher)view.findViewById(R.id.shareContainer);
        doneButton = (Button)view.findViewById(R.id.shareDone);

        imageView.setImageBitmap(null);
        if(referral) {
            imageView.setIconToDraw(R.string.icon_group);
        } else if(isPublic()) {
            imageView.setIconToDraw(R.string.icon_public);
        } else {
            imageView.setIconToDraw(R.string.icon_secure);
        }

        if(referral) {
            title.setText("Refer a friend to Copy");
        } else {
            // For two objects the title differs from the link name: A and B give "A & B" here. A
            // single object gives just its name.
            String name = objects.At(0).GetDisplayName();
            if(objects.Size() == 2) {
                name += " & " + objects.At(1).GetDisplayName();
            } else {
                name += (objects.Size() > 1) ? " & " + (objects.Size() - 1) + " others" : "";   
            }
            title.setText(name);
        }
        // Must match isPublic, because subclasses look up their widgets in currentView().
        switcher.setDisplayedChild(isPublic() ? 0 : 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are attached only while resumed and removed in onPause, so a tap while paused
        // cannot trigger submit.
        doneButton.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        doneButton.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.shareDone:
            submit();
            break;
        }
    }

}
