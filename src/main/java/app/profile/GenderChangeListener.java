/*
 * Radio group listener with an empty checked-change handler; the constructor keeps no reference to
 * the fragment.
 */
package app.profile;

import android.widget.RadioGroup;

public class GenderChangeListener implements RadioGroup.OnCheckedChangeListener {
    public GenderChangeListener(ProfileFragment profileFragment) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }
}
