package com.bralania.batterysaver.controller.fragment;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.bralania.batterysaver.R;
import com.bralania.batterysaver.controller.dialog.ConfirmDialog;

/**
 * Base of the app's fragments: the accessibility service that power optimizing needs.
 */
public class BaseFragment extends Fragment {

    /**
     * Whether the system's list of enabled accessibility services names a service of this app.
     */
    protected boolean isEnableAccessibilityService() {
        // The setting holds component names such as package/service, separated by colons. It is
        // null when no service has been enabled.
        String services = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // The check matches any enabled component whose name contains this package followed by a
        // slash. It does not look at which service it is.
        return services != null && services.contains(getActivity().getPackageName() + "/");
    }

    /**
     * Asks the user to turn the service on; the positive button opens the accessibility settings.
     */
    protected void showAccessibilitySettingsDialog() {
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.accessibility_dialog_message));
        confirmDialog.setCallbackListener(new ConfirmDialog.DialogCallbackListener() {
            @Override
            public void onPositiveButtonClicked(String tag) {
                // Only opens the system list. Whether the user turned the service on has to be
                // checked again afterwards.
                startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            }

            @Override
            public void onNegativeButtonClicked(String tag) {
            }

            @Override
            public void onCanceled(String tag) {
            }
        });
        confirmDialog.setPositiveButtonText(getString(R.string.accessibility_dialog_settings));
        confirmDialog.setNegativeButtonText(getString(R.string.accessibility_dialog_cancel));
        // The empty tag comes back to the listener, which ignores it here.
        confirmDialog.show(getFragmentManager(), "");
    }
}
