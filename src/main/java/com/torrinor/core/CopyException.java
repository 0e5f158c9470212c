package com.torrinor.core;

import com.torrinor.copyswig.YError;

public class CopyException extends Exception {

  private long code;
  private String message;
  private YError yError;

  public CopyException(YError yError)
  {
    super();
    String msg;
    
    try
    {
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
    message = t.getMessage();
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
}
