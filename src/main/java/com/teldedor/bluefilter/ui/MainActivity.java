/*
 * Hosts MainFragment as the whole content view.
 */
package com.teldedor.bluefilter.ui;

import android.app.Activity;
import android.os.Bundle;

import com.teldedor.bluefilter.ui.fragment.MainFragment;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the existing MainFragment, and adding
        // it again would stack a second one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new MainFragment()).commit();
        }
    }
}
