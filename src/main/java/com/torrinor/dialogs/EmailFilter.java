package com.torrinor.dialogs;

import android.widget.Filter;

class EmailFilter extends Filter {
    final ContactAutoCompleteAdapter adapter;

    EmailFilter(ContactAutoCompleteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence subsequence) {
        FilterResults results = new FilterResults();
        if (subsequence != null) {
            adapter.matches = adapter.host.fetchContacts(subsequence.toString());
            for (int i = 0; i < adapter.contactModel.GetCount(); ++i) {
                String email = adapter.contactModel.At(i).GetContact().getEmail();
                if (email.contains(subsequence) && !adapter.matches.contains(email)) {
                    adapter.matches.add(email);
                }
            }
            results.values = adapter.matches;
            results.count = adapter.matches.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        if ((filterResults != null) && (filterResults.count > 0)) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
