package com.torrinor.models;

/**
 * What every REST reply may carry: an error.
 */
public class BaseResponse {
	public String error;
}
