/*
 * Shows a login-refresh screen with a user name and the cached user avatar. newInstance stores the
 * name in the fragment arguments, onCreate reads it back and prefers saved state, and
 * onSaveInstanceState writes it again so it survives recreation. The avatar is read from the file
 * cache once in onCreate and applied in onViewCreated.
 */
package com.torrinor.browser;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyroza.common.widgets.CircleCropImageView;
import com.torrinor.R;
import com.torrinor.core.CopyApplication;

public class RefreshLoginFragment extends BaseFragment {

    private String username;
    private Bitmap userAvatar;

    public RefreshLoginFragment() {
    }

    /**
     * The name travels in the arguments, which Android keeps when it recreates the fragment
     * through the empty constructor.
     */
    public static RefreshLoginFragment newInstance(String username) {
        final Bundle arguments = new Bundle();
        arguments.putString("com.torrinor.fragments.RefreshLoginFragment.USERNAME", username);
        final RefreshLoginFragment fragment = new RefreshLoginFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = savedInstanceState == null ? getArguments() : savedInstanceState;
        // When neither bundle holds a name, the refreshing_login string is shown instead.
        username = bundle.getString("com.torrinor.fragments.RefreshLoginFragment.USERNAME", getString(R.string.refreshing_login));
        userAvatar = CopyApplication.getFileCache().getUserAvatar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("com.torrinor.fragments.RefreshLoginFragment.USERNAME", username);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_login_refresh, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView emailText = (TextView) view.findViewById(R.id.email_field);
        emailText.setText(username);

        final CircleCropImageView imageView = (CircleCropImageView) view.findViewById(R.id.user_image);

        try {
            // A null avatar leaves whatever image the layout sets; an exception while applying the
            // bitmap is ignored.
            if (userAvatar != null) {
                imageView.setImageBitmap(userAvatar);
            }
        } catch (Exception e) {

        }
    }
}
