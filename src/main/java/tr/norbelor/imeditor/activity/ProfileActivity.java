/*
 * Screen that only inflates the profile layout after BaseActivity's creation.
 */
package tr.norbelor.imeditor.activity;

import android.os.Bundle;

import sw.mobileapp.imeditor.R;

public class ProfileActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
    }
}
