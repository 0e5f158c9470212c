/*
 * Exposes the signed-in user's cloud files to the system document picker as a DocumentsProvider.
 * Document IDs are native cloud paths, and addRow turns each CloudObj into a cursor row. Each
 * query or open that needs remote work blocks the calling thread on a Semaphore whose only permit
 * is taken first, so the next acquire waits until a callback object such as SessionWaiter,
 * RefreshWaiter, TransferWaiter or ThumbnailCallback releases it. Opening for write attaches a
 * FileCloseListener, which uploads the local copy after the caller closes it.
 */
package com.torrinor.providers;

import android.annotation.SuppressLint;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MatrixCursor.RowBuilder;
import android.graphics.Point;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;

import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.CopySwig;
import com.torrinor.copyswig.LoginInfo;
import com.torrinor.copyswig.TransferFlags;
import com.torrinor.copyswig.YCloudObjModel;
import com.torrinor.copyswig.YCloudObjModelCallback;
import com.torrinor.copyswig.YPathTask;
import com.torrinor.core.CopyApplication;
import com.torrinor.menu.CloudObjChecks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.Semaphore;

@SuppressLint("NewApi")
public class CloudStorageProvider extends DocumentsProvider
{
    /**
     * Root columns used when the caller passes a null projection; queryRoots fills only some of
     * them.
     */
    private static final String[] ROOT_COLUMNS = new String[] {Root.COLUMN_ROOT_ID, Root.COLUMN_MIME_TYPES, 
    	Root.COLUMN_FLAGS, Root.COLUMN_ICON, Root.COLUMN_TITLE, Root.COLUMN_SUMMARY,
    	Root.COLUMN_DOCUMENT_ID, Root.COLUMN_AVAILABLE_BYTES};
    /**
     * Default document columns. addRow also adds an icon value, which is dropped unless the
     * caller's projection asks for it, because RowBuilder.add by column name skips columns the
     * cursor lacks.
     */
    private static final String[] DOCUMENT_COLUMNS = new String[] {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE,
    	Document.COLUMN_DISPLAY_NAME, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS, Document.COLUMN_SIZE};

    /**
     * Folders get the standard directory MIME type; files get a type worked out from their display
     * name.
     */
    private static String getMimeType(CloudObj obj)
    {        
        return obj.IsDir() ? Document.MIME_TYPE_DIR : CloudObjChecks.getMimeType(obj.GetDisplayName());
    }

    private static String[] rootColumnsOrDefault(String[] projection) 
    {
    	return projection == null ? ROOT_COLUMNS : projection;
    }

    private static String[] documentColumnsOrDefault(String[] projection) 
    {
        return projection == null ? DOCUMENT_COLUMNS : projection;
    }

    @Override
    public boolean onCreate()
    {
    	// Nothing is set up here; every query reads the session from the application when it runs.
    	return true;
    }

    @Override
    public Cursor queryRoots(String[] projection)
    {
    	// Returns one root when login info exists, and an empty cursor when no user is signed in.
    	final MatrixCursor result = new MatrixCursor(rootColumnsOrDefault(projection));
    	LoginInfo info = CopyApplication.getLoginInfo();

    	if (info != null) {
	    	final RowBuilder row = result.newRow();
	    	row.add(Root.COLUMN_ROOT_ID, "root");
	    	// The summary is the first account email and is left unset when the email list is
	    	// empty.
	    	if (info.getUserEmails().size() > 0) {
	    		row.add(Root.COLUMN_SUMMARY, info.getUserEmails().get(0));
	    	}
	    	row.add(Root.COLUMN_TITLE, getContext().getString(R.string.app_name));
	    	// The root's document ID is the personal folder's native path, the same form addRow
	    	// uses for document IDs.
	    	row.add(Root.COLUMN_DOCUMENT_ID, CopySwig.getFilePersonal().AsNativePath());
	    	
	    	row.add(Root.COLUMN_AVAILABLE_BYTES, 9999);
	    	row.add(Root.COLUMN_ICON, R.drawable.ic_launcher);
    	}
    	return result;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection)
    {
    	// While login has not finished refreshing, wait for the login listener to report success
    	// or failure before loading the object.
    	if (!CopyApplication.isLoginRefreshed())
    	{
    		/* Block until the login attempt has finished */
	    	Semaphore semaphore = new Semaphore(1);
			try {
				// This first acquire takes the only permit, so the acquire after the listener is
				// registered blocks until SessionWaiter releases it. The release after it puts the
				// permit back.
				semaphore.acquire();
			} catch (InterruptedException e) {
			}
    		CopyApplication.setLoginListener(new SessionWaiter(this, semaphore));
    		try {
				semaphore.acquire();
	    		semaphore.release();
			} catch (InterruptedException e) {
			}
    	}

        final CloudObj obj = CloudObjChecks.loadRootObj(documentId);
        MatrixCursor result = null;
        // An ID that loads no object gives a null cursor, not an empty one.
        if (obj != null)
        {
            result = new MatrixCursor(documentColumnsOrDefault(projection));
            addRow(result, obj);
        }
        return result;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder)
    {
    	Semaphore semaphore = new Semaphore(1);
		try {
			// Same pattern as queryDocument: the permit is taken now, so the acquire below waits
			// for RefreshWaiter to see the refresh finish.
			semaphore.acquire();
		} catch (InterruptedException e) {
		}  
    	
    	YCloudObjModelCallback callback = new RefreshWaiter(this, semaphore);
    	
    	YCloudObjModel model = CopyApplication.getApiSession().pushModel(0, parentDocumentId);
    	// The callback is registered on the model pushed for the parent path before the wait
    	// begins; its refresh-finished event is what ends the wait.
    	callback.Register(model);
    	/* Block until the model has finished refreshing */
    	try {
			semaphore.acquire();
    		semaphore.release();			
		} catch (InterruptedException e) {
		}
    	
        final MatrixCursor result = new MatrixCursor(documentColumnsOrDefault(projection));
        // Each child in the refreshed model becomes one row, in the model's order.
        for (int i = 0; i < model.GetCount(); i++)
        {
            addRow(result, model.At(i));
        }
        return result;
    }
    
    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal cancellationSignal) throws FileNotFoundException
    {
       	Semaphore semaphore = new Semaphore(1);
		try {
			// The permit is taken once here, and the two waits below run one after the other on
			// it. The first waits for the open task and the second for TransferWaiter. Only the
			// last wait is followed by a release.
			semaphore.acquire();
		} catch (InterruptedException e) {
		}  
    	
        final CloudObj obj = CloudObjChecks.loadRootObj(documentId);
        String localPath = null;
        
        if(obj != null)
        {
        	YPathTask task = CopyApplication.getApiSession().getSyncInstance().EnqueueOpen_Async(obj, TransferFlags.FLAG_QUIET);
        	TaskWaiter finished = new TaskWaiter(task, semaphore);
        	task.Start();
        	/* Block until the task has finished: its result is the local folder */
        	try {
				semaphore.acquire();
			} catch (InterruptedException e) {
			}
    		// The local path is that folder plus the display name; for example, folder /data/cache
    		// and name a.pdf give /data/cache/a.pdf.
    		localPath = task.GetResult().AsNativePath() + "/" + obj.GetDisplayName();
        	
        	YCloudObjModelCallback callback = new TransferWaiter(this, semaphore);
        	YCloudObjModel model = CopyApplication.getApiSession().pushModel(0, obj);
    		model.SetRootOnly(true);
    		callback.Register(model);
    		
    		/* Block until the file has been downloaded */
    		try {
				semaphore.acquire();
	    		semaphore.release();			
			} catch (InterruptedException e) {
			}
        }
        else
        {
        	// An unknown document ID returns null rather than throwing.
        	return null;
        }

        // Any 'w' in the mode, as in "w", "rw" or "wt", means the caller may change the file, so a
        // close listener is attached to upload it.
        final boolean write = mode.indexOf('w') != -1;
        final int mode2 = ParcelFileDescriptor.parseMode(mode);
        final File file = new File(localPath);
        ParcelFileDescriptor descriptor = null;

        if (write) 
        {
            try 
            {
                // The Handler makes the close listener run on the main looper once the caller
                // closes the descriptor.
                descriptor = ParcelFileDescriptor.open(file, mode2, new Handler(getContext().getMainLooper()), new FileCloseListener(this, localPath, documentId));
            }
            catch (IOException e) 
            {
            	e.printStackTrace();
            	// Open failures surface as FileNotFoundException, the only checked exception this
            	// method declares.
            	throw new FileNotFoundException(e.getMessage());
            }
        } 
        else 
        {
            // A read-only open needs no close listener, since there is nothing to upload.
            descriptor = ParcelFileDescriptor.open(file, mode2);
        }
        
        return descriptor;
    }

    private void addRow(MatrixCursor result, CloudObj obj)
    {
        // The row's document ID is the native path, which queryDocument, openDocument and
        // openDocumentThumbnail turn back into an object with loadRootObj.
        final RowBuilder row = result.newRow();
        row.add(Document.COLUMN_DOCUMENT_ID, obj.GetPath().AsNativePath());
        row.add(Document.COLUMN_DISPLAY_NAME, obj.GetDisplayName());
        row.add(Document.COLUMN_SIZE, obj.GetSize().longValue());
        row.add(Document.COLUMN_MIME_TYPE, getMimeType(obj));
        
        try {
            // If reading the time throws a runtime exception, this column stays empty and the row
            // is still added.
            row.add(Document.COLUMN_LAST_MODIFIED, obj.GetMTime().SinceEpoch().AsMilliseconds());
        } catch (RuntimeException e) {
        	/* The modification time is not available for every object */
        }
        // Only objects with a thumbnail action advertise thumbnail support; all others get no
        // flags.
        row.add(Document.COLUMN_FLAGS, CloudObjChecks.hasThumbnailAction(obj) ? Document.FLAG_SUPPORTS_THUMBNAIL : 0);
        row.add(Document.COLUMN_ICON, R.drawable.ic_launcher);
    }
    
    @Override
	public AssetFileDescriptor openDocumentThumbnail(String documentId, Point sizeHint, CancellationSignal signal) throws FileNotFoundException 
    {    
       	Semaphore semaphore = new Semaphore(1);
		try {
			// The permit is taken first, so the later acquire waits until ThumbnailCallback
			// releases it, whether the callback wrote the file, failed or saw a cancellation.
			semaphore.acquire();
		} catch (InterruptedException e) {
		}
		
    	CloudObj obj = CloudObjChecks.loadRootObj(documentId);    	
    	if (obj == null) {
    		throw new FileNotFoundException(documentId);
    	}
    	// The thumbnail goes into the app cache folder, in a file named after the object's name.
    	String filename = obj.GetName();
        File cacheDir = CopyApplication.getAppContext().getCacheDir();
    	File f = new File(cacheDir, filename);
    	
    	if(obj != null){
    		// sizeHint.x is passed as the requested thumbnail size.
    		CopyApplication.getApiSession().getLatestThumbnail(obj, sizeHint.x, new ThumbnailCallback(this, signal, semaphore, f));
    	}

    	/* Block until the thumbnail has been written to the cache file */
    	try {
			semaphore.acquire();
    		semaphore.release();			
		} catch (InterruptedException e) {
		}  
    	    		
		// The cache file is opened read-only with unknown length, so readers read to its end. If
		// the write failed and the file was deleted, open throws FileNotFoundException.
		int mode = ParcelFileDescriptor.MODE_READ_ONLY;	
		ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(f, mode);		
		AssetFileDescriptor afd = new AssetFileDescriptor(descriptor, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
		    	    	
		return afd;
	}
}
