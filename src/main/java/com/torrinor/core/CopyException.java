/*
 * Exception that carries a message and numeric code, built from a native YError, another
 * throwable, or a localized string. checkAccess throws one when the device is offline or the
 * account is not qualified.
 */
package com.torrinor.core;

import android.content.res.Resources;

import com.cyroza.common.util.ConnectivityHelper;
import com.torrinor.R;
import com.torrinor.copyswig.YError;

public class CopyException extends Exception {

  /**
   * Holds the YError's Ccode, 0 for the throwable and string constructors, and -1 for the
   * no-argument constructor.
   */
  private long code;
  private String message;
  private YError yError;

  public CopyException(YError yError)
  {
    super();
    String msg;
    
    try
    {
      // If GetSummary throws, the message falls back to "unknown error" while the code still comes
      // from yError.
      msg = yError.GetSummary();
    }
    catch(RuntimeException e)
    {
      msg = "unknown error";
    }

    message = msg;
    code = yError.GetCcode();
    this.yError = yError;
  }
  
  public CopyException(Throwable t)
  {
    super();
    // Only the message is copied; t is not set as the cause.
    message = t.getMessage();
    code = 0;
    yError = null;
  }
  
  public CopyException(String reason)
  {
    super(reason);
    message = reason;
    code = 0;
    yError = null;
  }

  public CopyException()
  {
    super();
    message = "unknown error";
    code = -1;
    yError = null;
  }

  public long getCode()
  {
    return code;
  }

  @Override
  public String getMessage()
  {
    return message;
  }

  // 0: no internet connection, 1: account not verified
  public static CopyException forErrorCode(int code)
  {
    final Resources res = CopyApplication.getAppContext().getResources();
    switch (code)
    {
      case 0:
        return new CopyException(res.getString(R.string.no_internet));
      case 1:
        return new CopyException(res.getString(R.string.account_not_verified));
      default:
        return new CopyException(res.getString(R.string.error_has_occured));
    }
  }

  public static void checkAccess() throws CopyException
  {
    // Connectivity is checked first, so a user who is offline and unverified sees the no-internet
    // message.
    if (!ConnectivityHelper.isOnline()) throw forErrorCode(0);
    if (!CopyApplication.isQualified()) throw forErrorCode(1);
  }
}
