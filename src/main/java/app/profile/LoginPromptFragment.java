/*
 * Screen shown when signing in is needed: it installs its toolbar as the activity's action bar and
 * wires a button that hands off to the main fragment's navigation. The click path relies on the
 * hosting activity already holding a MainFragment added under its class name as tag.
 */
package app.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.main.MainFragment;

import com.google.android.material.button.MaterialButton;
import com.welnerio.R;

public class LoginPromptFragment extends Fragment {
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_go_to_login, container, false);

        Toolbar toolbar = fragmentView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.sign_in);

        // prepare toolbar
        ((AppCompatActivity) getActivity()).getDelegate().setSupportActionBar(toolbar);

        MaterialButton btnLogin = fragmentView.findViewById(R.id.btn_go_to_login);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                new MainFragment();
                // Looks up the existing main fragment by a tag equal to its class name; a fragment
                // added under another tag is not found and this returns null.
                MainFragment mainFragment = (MainFragment) fragmentManager
                        .findFragmentByTag(MainFragment.class.getName());

                // Delegates to the main fragment's onNavigationItemSelected with item 4 instead of
                // starting any screen from here.
                mainFragment.onNavigationItemSelected(4);
            }
        });
        return fragmentView;
    }
}
