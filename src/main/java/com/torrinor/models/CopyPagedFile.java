package com.torrinor.models;

/**
 * A page of a folder's listing that failed to load, as a failed page task hands it to the list
 * that shows the failure.
 */
public class CopyPagedFile {
}
