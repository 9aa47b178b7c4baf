package uz.xabar.app.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.TwoStatePreference;
import android.support.v7.app.AppCompatActivity;

import uz.xabar.app.R;
import uz.xabar.app.utils.Preferences;

/**
 * Language, notifications and image quality are stored by the preference screen in the default
 * SharedPreferences, where Preferences reads them. The online mode lives in the Tray store, so its
 * switch is not persisted here and goes through Preferences.changeMode instead.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public static class SettingsFragment extends PreferenceFragment
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);

            TwoStatePreference onlineMode = (TwoStatePreference) findPreference("is_online_mode");
            onlineMode.setChecked(Preferences.getInstance(getActivity()).isOnlineMode());
            onlineMode.setOnPreferenceChangeListener((preference, newValue) -> {
                Preferences.getInstance(getActivity()).changeMode((Boolean) newValue);
                return true;
            });
        }

        @Override
        public void onResume() {
            super.onResume();
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            super.onPause();
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }

        /**
         * Preferences caches every value in static fields filled by its constructor, so a new
         * instance is made to pick up the change (image quality label, notifications, language).
         * Screens still showing the old language relaunch themselves in BaseActivity.onResume.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Preferences.getForceInstance(getActivity().getApplicationContext());
        }
    }
}
