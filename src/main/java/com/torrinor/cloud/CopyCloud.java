package com.torrinor.cloud;

public class CopyCloud {

	private CopyCloud() {
	}
}
