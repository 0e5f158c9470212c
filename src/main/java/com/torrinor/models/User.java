package com.torrinor.models;

/**
 * The signed-in account as the navigation list shows it: its name, id, counts and icon.
 */
public class User {
	public long userId;
	public String firstName;
	public String lastName;
	public long notificationCount;
	public long newLinkCount;
	public int iconValue;

	public User(long userId, String firstName, String lastName) {
		this.userId = userId;
		this.firstName = firstName;
		this.lastName = lastName;
	}
}
