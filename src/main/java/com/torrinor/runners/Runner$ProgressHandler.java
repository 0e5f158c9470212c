package com.torrinor.runners;

public interface Runner$ProgressHandler
{
	public void OnBeginIndeterminateProgress(boolean showMinimized, String message);
	public void OnBeginDeterminateProgress(long featureSize, boolean showMinimized, String message);
	public void OnUpdateProgress(long step, long max);
	public void OnEndProgress();
	public void OnEndProgress(String title, String error);
	public void OnFail(Exception exception);
}
