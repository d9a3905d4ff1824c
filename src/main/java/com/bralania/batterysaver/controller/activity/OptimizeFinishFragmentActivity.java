package com.bralania.batterysaver.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bralania.batterysaver.controller.fragment.OptimizeFinishFragment;

/**
 * Shows the completion screen of an optimization run.
 */
public class OptimizeFinishFragmentActivity extends AppCompatActivity {

    /**
     * onCreate checks whether this extra is present, not its value, to choose which fragment
     * factory to call.
     */
    private static final String KEY_EXTENDED_TIME = "key_extended_time";

    /**
     * extendedTime is in minutes; a negative value shows "already optimized".
     */
    public static Intent newInstance(Context context, int extendedTime) {
        Intent intent = new Intent(context, OptimizeFinishFragmentActivity.class);
        intent.putExtra(KEY_EXTENDED_TIME, extendedTime);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // Without the extra the fragment's no-argument factory is used. The -1 default applies
            // only to a missing extra, which hasExtra has already ruled out.
            OptimizeFinishFragment fragment = getIntent().hasExtra(KEY_EXTENDED_TIME)
                    ? OptimizeFinishFragment.newInstance(getIntent().getIntExtra(KEY_EXTENDED_TIME, -1))
                    : OptimizeFinishFragment.newInstance();
            // The fragment goes into android.R.id.content, so the activity sets no layout of its
            // own.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
