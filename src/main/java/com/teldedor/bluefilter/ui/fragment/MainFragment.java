/*
 * Main screen of a screen-filter app: it binds to MainService, mirrors the service's filter state
 * in a switch, and lets the user set filter alpha, colour and a daily reminder time. Settings are
 * kept in Prefs, and changes go to the bound service when one is connected. Control runs onCreate
 * (consent manager), onCreateView (view binding and consent check), onActivityCreated (service
 * bind and static handler), then onResume (permission check, listeners, restored settings, ad
 * request). onDestroy releases the service binding and the handler. The serviceBound and
 * mainService fields are shared between the service callbacks and the widget listeners.
 */
package com.teldedor.bluefilter.ui.fragment;

import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fourtwentyfour.commons.ads.GDPRActivity;
import com.fourtwentyfour.commons.ads.view.DefaultNativeAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.teldedor.bluefilter.R;
import com.teldedor.bluefilter.core.MainService;

import java.util.Calendar;

import ads.banner.AdManager;
import ads.banner.ConsentManager;
import analytics.Analytics;
import prefs.Prefs;
import reminder.Reminders;

public class MainFragment extends Fragment {


    @BindView(R.id.filterSwitch)
    Switch filterSwitch;
    @BindView(R.id.filterAlphaTextView)
    TextView filterAlphaTextView;
    @BindView(R.id.filterAlphaSeekbar)
    SeekBar filterAlphaSeekbar;
    @BindView(R.id.filterColorSpinner)
    Spinner filterColorSpinner;
    @BindView(R.id.permissionsView)
    LinearLayout permissionsView;
    @BindView(R.id.mainView)
    LinearLayout mainView;
    @BindView(R.id.remindMeCheckBox)
    CheckBox remindMeCheckBox;
    @BindView(R.id.remindDateButton)
    Button remindDateButton;
    @BindView(R.id.nativeAdView)
    DefaultNativeAd nativeAd;
    @BindView(R.id.privacyButton)
    Button privacyButton;
    @BindView(R.id.adContainerView)
    FrameLayout adContainerView;

    /**
     * Built in onCreate because it needs the activity; onCreateView uses it, so it relies on
     * onCreate having run first.
     */
    private ConsentManager consentManager;

    private AdManager adManager = new AdManager();




    /**
     * Static, replaced on every onActivityCreated and cleared on destroy. A message with what 0
     * turns the switch off, which fires the switch listener when listeners are set.
     */
    public static Handler handler;

    /**
     * Set only while the service is connected: null before the first connection and after a
     * disconnect.
     */
    MainService mainService;

    final private int initialValue = 0;

    /**
     * Guards every direct call on mainService from the widget listeners, so changes made before
     * the connection only reach Prefs.
     */
    boolean serviceBound = false;


    public MainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);
        // Fills the @BindView fields and click handlers; no view field may be touched before this
        // line.
        ButterKnife.bind(this, v);

        // The privacy button is made visible for any consent status except NOT_EEA; onError
        // changes nothing.
        consentManager.requestConsent(new ConsentManager.ConsentCallback() {
            @Override
            public void onStatusReady(ConsentManager.UserConsentStatus status) {
                if (status != ConsentManager.UserConsentStatus.NOT_EEA) {
                    privacyButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
            }
        });

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        consentManager = new ConsentManager(getActivity());
    }

    private void restoreSettings() {
        // Alpha range is 0 to 85, and the stored value defaults to 50 on first run.
        filterAlphaSeekbar.setMax(85);
        filterAlphaSeekbar.setProgress(Prefs.get().getInt("ALPHA", 50));
        filterAlphaTextView.setText(getString(R.string.label_alpha_progress, filterAlphaSeekbar.getProgress()));

        filterColorSpinner.setSelection(Prefs.get().getInt("FILTER_COLOR", 0));
        // Both widgets read the same key with the same default, so the button's enabled state
        // matches the checkbox.
        remindMeCheckBox.setChecked(Prefs.get().getBoolean("REMINDER_ENABLED", true));
        remindDateButton.setEnabled(Prefs.get().getBoolean("REMINDER_ENABLED", true));

        int hour = Prefs.get().getInt("REMINDER_HOUR", -1);
        int minute = Prefs.get().getInt("REMINDER_MINUTE", -1);

        // If either stored value is missing, the reminder falls back to 20:00, which is saved and
        // scheduled once; later restores find the saved values and skip this branch.
        if (hour == -1 || minute == -1) {
            hour = 20;
            minute = 0;
            Prefs.get().putInt("REMINDER_HOUR", hour);
            Prefs.get().putInt("REMINDER_MINUTE", minute);
            Reminders.schedule(getActivity(), hour, minute);
        }

        // Hour and minute are zero-padded by hand, so hour 7 and minute 5 give "07:05" and 20 and
        // 0 give "20:00".
        remindMeCheckBox.setText(getString(R.string.label_activate_reminder,
                (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute)));
    }

    private void loadBanner() {
        // An ad request may fail after the user has left; a detached fragment has no resources.
        if (!isAdded()) {
            return;
        }
        adContainerView.setVisibility(View.VISIBLE);
        adManager.requestBanner(getActivity(), getString(R.string.banner_ad_unit_id), adContainerView, "MAIN_BANNER");
    }

    private void setUpListeners() {
        // Checking sends a start action to the service by intent, even when the service is not
        // bound. Unchecking stops the filter directly only when bound, but logs the DEACTIVATE
        // event either way.
        filterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    MainService.sendServiceAction(getActivity(), "com.teldedor.bluefilter.START_FILTER");
                } else {
                    if(serviceBound)
                        mainService.stopFilter();
                    new Analytics.Builder().event("DEACTIVATE").param("ORIGIN", "APP").send();
                }

            }
        });

        filterAlphaSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Alpha is pushed to the service on every progress step, but is saved to Prefs
                // only when tracking stops.
                if(serviceBound)
                    mainService.setFilterAlpha(progress);
                filterAlphaTextView.setText(getString(R.string.label_alpha_progress, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Prefs.get().putInt("ALPHA", seekBar.getProgress());
                new Analytics.Builder().event("SET_ALPHA").param("ALPHA", "" + seekBar.getProgress()).send();
            }
        });

        filterColorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The stored value is the spinner position; it is saved before updateFilterColor,
                // which takes no argument.
                Prefs.get().putInt("FILTER_COLOR", i);
                if(serviceBound)
                    mainService.updateFilterColor();

                // color_names is indexed by the same position, so it needs one entry per spinner
                // item.
                new Analytics.Builder().event("SET_COLOR").param("COLOR",
                        getResources().getStringArray(R.array.color_names)[i]).send();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        remindMeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the flag and the button state change here; the scheduled reminder is left
                // as it is.
                Prefs.get().putBoolean("REMINDER_ENABLED", isChecked);
                remindDateButton.setEnabled(isChecked);
                new Analytics.Builder().event("SET_REMINDER_ENABLED").param("ACTIVE", isChecked).send();
            }
        });

        remindDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current time, in 24-hour mode, not at the saved reminder
                // time.
                Calendar mcurrentTime = Calendar.getInstance();
                final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                final int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        remindMeCheckBox.setText(getString(R.string.label_activate_reminder,
                                (selectedHour < 10 ? "0" + selectedHour : selectedHour) + ":" + (selectedMinute < 10 ? "0" + selectedMinute : selectedMinute)));
                        // Saved under the same keys that restoreSettings reads, then rescheduled
                        // with the chosen time.
                        Prefs.get().putInt("REMINDER_HOUR", selectedHour);
                        Prefs.get().putInt("REMINDER_MINUTE", selectedMinute);
                        Reminders.schedule(getActivity(), selectedHour, selectedMinute);

                    }
                }, hour, minute, true);
                mTimePicker.setTitle(getString(R.string.label_edit_time));
                mTimePicker.show();
            }
        });

    }

        @Override
    public void onActivityCreated(Bundle onSavedInstance) {
        super.onActivityCreated(onSavedInstance);

            // Binds through the application context with BIND_AUTO_CREATE; onDestroy must unbind
            // through that same context.
            getActivity().getApplicationContext().bindService(new Intent(getActivity(), MainService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        // The no-argument Handler uses the looper of the thread running this method, so messages
        // are handled on the UI thread where filterSwitch may be changed.
        handler = new Handler() {

            @Override
            public void handleMessage(Message message) {
                if(message.what == 0) {
                    filterSwitch.setChecked(false);
                }
            }

        };
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // The cast assumes the service returns its own LocalBinder, which holds only for an
            // in-process service.
            MainService.LocalBinder binder = (MainService.LocalBinder) service;
            mainService = binder.getService();
            serviceBound = true;
            // If listeners are already set, this setChecked can fire the switch listener and send
            // a start action or a stop.
            filterSwitch.setChecked(mainService.isFilterActive());

            // When the service reports the filter inactive, stopFilter is still called so its
            // state matches the unchecked switch.
            if(!mainService.isFilterActive()) {
                mainService.stopFilter();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            serviceBound = false;
            mainService = null;
        }
    };

    @OnClick(R.id.buttonPermissions)
    public void onButtonPermissionsClick() {
        // Opens the overlay-permission settings page for this package. The result is not read; the
        // permission is checked again in onResume when the user returns.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getActivity().getPackageName()));
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.privacyButton)
    public void onPrivacyButtonClick() {
        GDPRActivity.Companion.start(getActivity());
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case 0:
                if(grantResults.length <= 0) {
                } else {
                    switch(grantResults[0]) {
                        case PackageManager.PERMISSION_GRANTED:
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // From API 23 the overlay permission must be granted at runtime; without it the main
        // controls stay hidden and the permission view stays shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(getActivity())) {
                permissionsView.setVisibility(View.GONE);
                mainView.setVisibility(View.VISIBLE);
                if(mainService != null)
                    filterSwitch.setChecked(mainService.isFilterActive());
                // Runs on every resume and replaces the previous listeners. Because listeners come
                // first, values set by restoreSettings fire them wherever they differ from the
                // widget's current value.
                setUpListeners();
                restoreSettings();
            }
        } else {
            permissionsView.setVisibility(View.GONE);
            mainView.setVisibility(View.VISIBLE);
            if(mainService != null)
                filterSwitch.setChecked(mainService.isFilterActive());
            setUpListeners();
            restoreSettings();
        }

        // A native ad is requested on every resume. A null ad or a load failure falls back to a
        // banner in adContainerView.
        adManager.requestNativeAd(getActivity(), getString(R.string.native_ad_unit_id), new AdManager.NativeAdListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                if (nativeAd != null) {
                    MainFragment.this.nativeAd.setVisibility(View.VISIBLE);
                    MainFragment.this.nativeAd.setNativeAd(nativeAd);
                } else {
                    // Reuse banner logic as fallback
                    showBannerFallback(MainFragment.this);
                }
            }

            @Override
            public void onAdFailedToLoad() {
                // Fallback to banner
                showBannerFallback(MainFragment.this);
            }
        });
    }

    /**
     * Static entry point for the ad callbacks; it only forwards to loadBanner on the given
     * fragment.
     */
    static void showBannerFallback(MainFragment fragment) {
        fragment.loadBanner();
    }

    @Override
    public void onDestroy() {
            // Must use the application context passed to bindService, because an unbind through a
            // different context does not match the binding.
            getActivity().getApplicationContext().unbindService(serviceConnection);
        // Cleared so that no sender reaches a handler that holds this destroyed fragment's views.
        handler = null;
        super.onDestroy();
    }
}
