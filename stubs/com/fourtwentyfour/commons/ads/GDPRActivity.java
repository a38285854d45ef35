// Stand-in for the maker's commons library (not served here): a plain consent screen that offers
// personalised and non-personalised ads, saves the choice and closes.
package com.fourtwentyfour.commons.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import ads.banner.AdManager;
import ads.banner.ConsentManager;

public class GDPRActivity extends Activity {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public void start(Context context) {
            context.startActivity(new Intent(context, GDPRActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(choice("Personalised ads", ConsentManager.UserConsentStatus.RELEVANT));
        layout.addView(choice("Non-personalised ads", ConsentManager.UserConsentStatus.NON_RELEVANT));
        setContentView(layout);
    }

    private Button choice(String label, final ConsentManager.UserConsentStatus status) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.Companion.getGdprManager().setConsentStatus(status);
                finish();
            }
        });
        return button;
    }
}
