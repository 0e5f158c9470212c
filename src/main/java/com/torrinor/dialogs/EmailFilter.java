/*
 * Filters email suggestions by typed text. performFiltering runs on the Filter's worker thread;
 * publishResults then stores the list in the adapter.
 */
package com.torrinor.dialogs;

import android.widget.Filter;

import java.util.ArrayList;

class EmailFilter extends Filter {
    final ContactAutoCompleteAdapter adapter;

    EmailFilter(ContactAutoCompleteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence subsequence) {
        FilterResults results = new FilterResults();
        if (subsequence != null) {
            // Starts from the host's own lookup, then adds each model email containing the text
            // that is not yet listed; if the lookup gives A and the model holds A and B, both
            // containing the text, the result is A then B.
            ArrayList<String> found = adapter.host.fetchContacts(subsequence.toString());
            for (int i = 0; i < adapter.contactModel.GetCount(); ++i) {
                String email = adapter.contactModel.At(i).GetContact().getEmail();
                // The match is case-sensitive and may fall anywhere in the address.
                if (email.contains(subsequence) && !found.contains(email)) {
                    found.add(email);
                }
            }
            results.values = found;
            results.count = found.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // A null constraint leaves values null, so the previous matches are kept, and the zero
        // count invalidates the list.
        if ((filterResults != null) && (filterResults.values != null)) {
            adapter.matches = (ArrayList) filterResults.values;
        }
        if ((filterResults != null) && (filterResults.count > 0)) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
