/*
 * Holds one load result for the shares screen: either three share lists, with joined and
 * not-joined sorted by name, or an error message with every list null. onLoadFinished tells the
 * two apart by checking whether errorMessage is null. joined must be non-null, since it is sorted
 * without a check.
 */
package com.torrinor.fragments;

import com.torrinor.models.Share;

import java.util.ArrayList;
import java.util.Collections;

public class ManageSharesFragment$ShareResult
	{
		public ArrayList<Share> 	joined;
		public ArrayList<Share>	invited;
		public ArrayList<Share> 	notJoined;
		public String			errorMessage;


		ManageSharesFragment$ShareResult(ArrayList<Share> joined2, ArrayList<Share> notJoined2, ArrayList<Share> invited2)
		{
			this.joined = 		joined2;
			Collections.sort(joined, new SortByName());

			this.notJoined =		notJoined2;
			if (notJoined != null)
				Collections.sort(notJoined, new SortByName());

			this.invited = 		invited2;
		}

		ManageSharesFragment$ShareResult(String errString)
		{
			errorMessage = errString;
		}
	}
