package com.torrinor.cloud;

import com.google.gson.reflect.TypeToken;
import com.torrinor.models.Invite;

import java.util.ArrayList;

/**
 * The type of the invites list in a list_shares reply, for Gson.
 */
class InviteListType extends TypeToken<ArrayList<Invite>> {
	InviteListType(CloudApi api) {
	}
}
