/*
 * A picture or video waiting in the photo store: its local path and the folder it goes to.
 */
package com.torrinor.photos;

public class PhotoEntry
{
	private final String path;
	private final String directory;

	public PhotoEntry(String path, String directory)
	{
		this.path = path;
		this.directory = directory;
	}

	public String getPath()
	{
		return path;
	}

	public String getDirectory()
	{
		return directory;
	}
}
