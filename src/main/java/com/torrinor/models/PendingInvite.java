package com.torrinor.models;

/**
 * An invite to a share that its recipient has not answered.
 */
public class PendingInvite {
	private Member2 recipient;

	public Member2 getRecipient() {
		return recipient;
	}
}
