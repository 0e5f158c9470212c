package com.torrinor.models;

/**
 * A member of a share as list_shares returns it; pending marks one who has not accepted yet.
 */
public class Member2 {
	private long userId;
	private String firstName;
	private String lastName;
	private String email;
	private boolean pending;

	public long getUserId() {
		return userId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmail() {
		return email;
	}

	public boolean isPending() {
		return pending;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}
}
