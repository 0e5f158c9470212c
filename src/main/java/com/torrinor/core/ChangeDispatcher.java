/*
 * Runs on the main thread after ModelCallback.Callback posts it, and delivers one batch of model
 * changes to its owner. When shouldDispatch allows, the transaction is committed and each
 * resulting change goes first to onEvent, then to the handler that matches its event type. Event
 * types that match no handler reach only onEvent.
 */
package com.torrinor.core;

import com.torrinor.copyswig.CallbackEvent;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.CloudObjChange;
import com.torrinor.copyswig.CloudObjChangeVector;
import com.torrinor.copyswig.CloudObjTransaction;

class ChangeDispatcher implements Runnable
{
  final ModelCallback owner;
  final CloudObjTransaction transaction;

  ChangeDispatcher(ModelCallback owner, CloudObjTransaction transaction)
  {
    this.owner = owner;
    this.transaction = transaction;
  }

  @Override
  public void run()
  {
    if (owner.shouldDispatch())
    {
      // The commit happens only when dispatching; if shouldDispatch returns false, the transaction
      // is never committed and no owner hook is called.
      CloudObjChangeVector changes = transaction.Commit();

      for (int i = 0; i < changes.size(); i++)
      {

        CloudObjChange change = changes.get(i);
        CallbackEvent event = change.getEvent();

        // size is the model count read from owner.model as each change is handled, not the count
        // at the time the change was recorded.
        owner.onEvent(event, (int) owner.model.GetCount());

        if (event.equals(CallbackEvent.EVENT_ADD))
        {
          // Each object is wrapped in a new CloudObj, and positions are narrowed from long to int.
          owner.onAdded(new CloudObj(change.getObj()), (int) change.getPos());
        }
        else
        {
          if (event.equals(CallbackEvent.EVENT_REMOVE))
          {
            owner.onRemoved(new CloudObj(change.getObj()), (int) change.getPos());
          }
          else
          {
            if (event.equals(CallbackEvent.EVENT_MODIFY))
            {
              owner.onModified(new CloudObj(change.getObj()), (int) change.getPos());
            }
            else
            {
              // A finished list and a finished page both map to onListFinished.
              if (event.equals(CallbackEvent.EVENT_LIST_FINISHED) || event.equals(CallbackEvent.EVENT_PAGE_FINISHED))
              {
                owner.onListFinished((int) owner.model.GetCount());
              }
              else
              {
                if (event.equals(CallbackEvent.EVENT_REFRESH_FINISHED))
                {
                  owner.onRefreshFinished((int) owner.model.GetCount());
                }
                else
                {
                  if (event.equals(CallbackEvent.EVENT_ROOT_UPDATED))
                  {
                    owner.onRootUpdated(new CloudObj(change.getObj()));
                  }
                  else
                  {
                    if (event.equals(CallbackEvent.EVENT_THUMBNAIL_AVAILABLE))
                    {
                      owner.onThumbnailAvailable(new CloudObj(change.getObj()), (int) change.getPos());
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

}
