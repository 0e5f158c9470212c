/*
 * Tracks submitted native tasks so they can be started, looked up, cancelled per owner and
 * forgotten once the sync instance signals they finished. tasksById maps a task id to a Pair of
 * task and callback. tasksByOwner maps an owner object to a set of weak references to such pairs.
 * A submission runs the access check (optional in submitTask), records the task, then starts it
 * unless it is already active. OnTaskFinished, inherited from TaskFinishedSignal, drops the id
 * entry and then the owner reference. Both maps are concurrent, while each owner's set is a plain
 * HashSet.
 */
package com.torrinor.core;

import android.util.Pair;

import com.cyroza.common.util.LogUtils;
import com.torrinor.copyswig.TaskFinishedSignal;
import com.torrinor.copyswig.YCloudTaskBase;
import com.torrinor.copyswig.YCloudTaskCallback;
import com.torrinor.copyswig.YPhoneSyncInstance;
import com.torrinor.copyswig.YTask;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("UnusedDeclaration")
public class FragmentRegistry extends TaskFinishedSignal {
    /**
     * Keys are autoboxed long ids, and values are Pair(task, callback).
     */
    private ConcurrentHashMap tasksById;
    /**
     * Owner object maps to a Set of WeakReferences to Pair(task, callback).
     */
    private ConcurrentHashMap tasksByOwner;

    public FragmentRegistry( YPhoneSyncInstance inst ) {
        super( inst );
        tasksById = new ConcurrentHashMap();
        tasksByOwner = new ConcurrentHashMap();
    }

    public void submit( YCloudTaskBase task, YCloudTaskCallback callback ) throws CopyException {
        // Always starts the task, and the CopyException from the access check propagates to the
        // caller.
        submit( task, callback, true );
    }

    /**
     * The third argument goes into submitTask's checkConn slot, and start is fixed at true. A
     * CopyException is logged and swallowed.
     */
    public void submitForOwner( Object owner, YCloudTaskBase task, boolean start ) {
        try {
            submitTask( owner, task, null, true, start );
        } catch( CopyException e ) {
            LogUtils.logThrowable( e );
        }
    }

    public void submitForOwner( Object owner, YCloudTaskBase task ) {
        try {
            // Both flags are true, so this form checks access and starts the task.
            submitTask( owner, task, null, true, true );
        } catch( CopyException e ) {
            LogUtils.logThrowable( e );
        }
    }

    public void submit( YCloudTaskBase task, YCloudTaskCallback callback, boolean start ) throws CopyException {
        // The check runs before anything is recorded, so a denied task leaves both maps unchanged.
        checkConnection();
        long taskId = task.GetIdentifier();
        if( tasksById.containsKey( taskId ) ) {
            throw new RuntimeException( "A task with this id already exists.  Did you submit this task twice?" );
        }
        tasksById.put( taskId, new Pair( task, callback ) );
        // A task that is already active is recorded but not started again.
        if( start && !task.IsActive() ) {
            try {
                task.Start();
            } catch( RuntimeException e ) {
                // Only the id entry is rolled back, and the exception is printed rather than
                // rethrown.
                tasksById.remove( taskId );
                e.printStackTrace();
            }
        }
    }

    public void submitTask( Object owner, YCloudTaskBase task, YCloudTaskCallback callback, boolean start, boolean checkConn ) throws CopyException {
        if( checkConn ) {
            checkConnection();
        }
        long taskId = task.GetIdentifier();
        if( tasksById.containsKey( taskId ) ) {
            throw new RuntimeException( "A task with this id already exists.  Did you submit this task twice?" );
        }
        Pair taskPair = new Pair( task, callback );
        tasksById.put( taskId, taskPair );
        // An owner with an existing set gets one more reference; otherwise a new set is created.
        // Each reference wraps the same Pair that is stored in tasksById.
        if( tasksByOwner.containsKey( owner ) ) {
            ( (Set) tasksByOwner.get( owner ) ).add( new WeakReference( taskPair ) );
        } else {
            Set<WeakReference> taskSet = new HashSet<WeakReference>();
            taskSet.add( new WeakReference( taskPair ) );
            tasksByOwner.put( owner,
                              taskSet );
        }
        if( start && !task.IsActive() ) {
            try {
                task.Start();
            } catch( RuntimeException e ) {
                // Only the id entry is rolled back; the owner reference added above stays.
                tasksById.remove( taskId );
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans every owner's set for a live reference whose task equals the given one, keeping the
     * last match. It removes that reference from whichever set holds it and drops an owner whose
     * set is now empty. With no match, both maps stay unchanged.
     */
    public void removeFinishedTask( YCloudTaskBase task ) {
        WeakReference finished = null;
        for( Object weakRefSet : tasksByOwner.values() ) {
            //noinspection unchecked
            for( WeakReference ref : ( (Set<WeakReference>) weakRefSet ) ) {
                // Reference can be nullified during this loop
                if( ( ref.get() != null ) && ( (YCloudTaskBase) ( ( (Pair) ( ref.get() ) ).first ) ).equals( task ) ) {
                    finished = ref;
                }
            }
        }
        Object owner = null;
        if( finished != null ) {
            for( Object key : tasksByOwner.keySet() ) {
                //noinspection SuspiciousMethodCalls
                if( ( (Set) tasksByOwner.get( key ) ).contains( finished ) ) {
                    ( (Set) tasksByOwner.get( key ) ).remove( finished );
                    owner = key;
                }
            }
        }
        //noinspection SuspiciousMethodCalls
        if( owner != null && ( (Set) tasksByOwner.get( owner ) ).size() == 0 ) {
            tasksByOwner.remove( owner );
        }
    }

    /**
     * An unknown owner is a no-op. Cleared references are pruned during iteration, and active
     * tasks are cancelled while their references remain until removeFinishedTask.
     */
    public void cancelOwnerTasks( Object owner ) {
        if( tasksByOwner.containsKey( owner ) ) {
            //noinspection unchecked
            Iterator<WeakReference> refs = ( (Set<WeakReference>) tasksByOwner.get( owner ) ).iterator();
            while( refs.hasNext() ) {
                WeakReference ref = refs.next();
                if( ref.get() == null ) {
                    refs.remove();
                } else if( ( (YCloudTaskBase) ( ( (Pair) ( ref.get() ) ).first ) ).IsActive() ) {
                    ( (YCloudTaskBase) ( ( (Pair) ( ref.get() ) ).first ) ).Cancel();
                }
            }
        }
    }

    /**
     * Linear scan over all tracked pairs, comparing each task with equals.
     */
    public boolean isTaskTracked( YCloudTaskBase task ) {
        boolean taskInSet = false;
        for( Object pair : tasksById.values() ) {
            if( ( (Pair) pair ).first.equals( task ) ) {
                taskInSet = true;
                break;
            }
        }
        return taskInSet;
    }

    @Override
    public void OnTaskFinished( YTask task ) {
        // Looks the finished task up by its pointer. An unknown key is ignored and leaves the
        // owner sets untouched.
        long taskId = task.GetPointer();
        Pair taskCallback = ( (Pair) ( tasksById.get( taskId ) ) );
        if( taskCallback != null ) {
            tasksById.remove( taskId );
            removeFinishedTask( (YCloudTaskBase) taskCallback.first );
        }
    }

    private void checkConnection() throws CopyException {
        // Any CopyException from checkAccess propagates to the submitting method.
        CopyException.checkAccess();
    }
}
