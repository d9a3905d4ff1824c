/*
 * Shows the result screen after a battery optimization: an entrance animation of a completion
 * circle, check icon and gained time, followed by a list of suggestion cards. The gained time
 * arrives as a fragment argument, split into hours and minutes by /60 and %60, or as a negative
 * value when nothing was gained. On first creation only, onCreateView adds that time to the
 * optimize count and total saved time kept in preferences. Every onResume calls refreshView, which
 * chooses the visible cards from preferences, the schedule database, installed packages and GPS
 * state. Card taps reach the adapter's listener, which logs events and opens dialogs, settings or
 * other activities.
 */
package com.bralania.batterysaver.controller.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import apps.ignisamerica.ignisamerica_about_page.model.util.AboutUtil;

import com.bralania.batterysaver.R;
import com.bralania.batterysaver.controller.activity.AppsFragmentActivity;
import com.bralania.batterysaver.controller.activity.CleanerPromotionActivity;
import com.bralania.batterysaver.controller.activity.ModeFragmentActivity;
import com.bralania.batterysaver.controller.activity.ScheduleFragmentActivity;
import com.bralania.batterysaver.controller.activity.ScreenSaverActivity;
import com.bralania.batterysaver.controller.adapter.OptimizeFinishListAdapter;
import com.bralania.batterysaver.controller.app.BatteryApplication;
import com.bralania.batterysaver.controller.dialog.ConfirmDialog;
import com.bralania.batterysaver.model.database.ScheduleBatteryDao;
import com.bralania.batterysaver.model.database.ScheduleTimeDao;
import com.bralania.batterysaver.model.entity.ScheduleBatteryEntity;
import com.bralania.batterysaver.model.entity.ScheduleTimeEntity;
import com.bralania.batterysaver.model.manager.BatteryPrefManager;
import com.bralania.batterysaver.model.manager.BatterySQLiteHelper;
import com.bralania.batterysaver.model.manager.TrackManager;
import com.bralania.batterysaver.model.utils.DeviceSetting;
import com.bralania.batterysaver.view.control.CircleView2;

import java.util.ArrayList;
import java.util.List;

public class OptimizeFinishFragment extends BaseFragment {

    /**
     * Bundle key for the extended time; newInstance writes it and onCreateView reads it back, so
     * both must use this constant.
     */
    private static final String KEY_EXTENDED_TIME = "key_extended_time";

    private CircleView2 completeCircleView1;
    private CircleView2 completeCircleView2;
    private ImageView completeImageView;
    private TextView plusTextView;
    private TextView timeExtendedTextView;
    private TextView timeExtendedHourTextView;
    private TextView timeExtendedHourUnitTextView;
    private TextView timeExtendedMinTextView;
    private TextView timeExtendedMinUnitTextView;
    private ListView optimizeFinishListView;
    private OptimizeFinishListAdapter adapter;
    private View timeExtendedView;

    /**
     * Gained time from the arguments; a negative value selects the "already optimized" branch in
     * startAnimation.
     */
    private int extendedTime;
    /**
     * Copies of the stored counters, loaded in onCreateView; refreshView passes them to the
     * adapter and uses the count for the review card.
     */
    private int optimizeCount;
    private int optimizeTotalSavedTime;
    private boolean isLoadAds;

    /**
     * Uses -1 as the extended time, so the screen shows the "already optimized" text and hides the
     * hour and minute view.
     */
    public static OptimizeFinishFragment newInstance() {
        return newInstance(-1);
    }

    public static OptimizeFinishFragment newInstance(int extendedTime) {
        OptimizeFinishFragment fragment = new OptimizeFinishFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_EXTENDED_TIME, extendedTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_optimize_finish, container, false);
        timeExtendedView = rootView.findViewById(R.id.view_time_extended);

        // Read before startAnimation runs, because the animation branches on its sign. Example:
        // 135 shows hour 2 and minute 15; the default -1 would show 0 and -1, but that view is
        // hidden.
        extendedTime = getArguments().getInt(KEY_EXTENDED_TIME);

        timeExtendedTextView = (TextView)rootView.findViewById(R.id.text_time_extended);
        plusTextView = (TextView)rootView.findViewById(R.id.text_plus);

        completeCircleView1 = (CircleView2)rootView.findViewById(R.id.circle);
        completeCircleView2 = (CircleView2)rootView.findViewById(R.id.circle_complete_2);
        completeImageView = (ImageView)rootView.findViewById(R.id.image_complete);

        timeExtendedHourTextView = (TextView)rootView.findViewById(R.id.text_timeextended_hour);
        timeExtendedHourTextView.setText(String.valueOf(extendedTime / 60));
        timeExtendedMinTextView = (TextView)rootView.findViewById(R.id.text_timeextended_min);
        timeExtendedMinTextView.setText(String.valueOf(extendedTime % 60));

        timeExtendedHourUnitTextView = (TextView)rootView.findViewById(R.id.text_timeextended_hour_unit);
        timeExtendedMinUnitTextView = (TextView)rootView.findViewById(R.id.text_timeextended_min_unit);

        optimizeFinishListView = (ListView)rootView.findViewById(R.id.list_optimize);

        // 上下のマージン
        optimizeFinishListView.addHeaderView(inflater.inflate(R.layout.view_space_list_optimize, null), null, false);
        // Header and footer are spacer views added as non-selectable items; they count as list
        // positions, which the scroll restore in refreshView accounts for.
        optimizeFinishListView.addFooterView(inflater.inflate(R.layout.view_space_list_optimize, null), null, false);

        adapter = new OptimizeFinishListAdapter(getActivity());
        adapter.setOptimizeFinishListener(new OptimizeFinishListAdapter.OptimizeFinishListener() {
            @Override
            public void onClickPowerOptimize() {
                new TrackManager(getActivity()
                        , BatteryApplication.getInstance(getActivity()).getAwsTracker()
                        , BatteryApplication.getInstance(getActivity()).getGaTracker()).trackEvent("OptimizeComplete", "Tapped", "Card_PowerOptimzie_Enable");
                showAccessibilitySettingsDialog();
            }

            @Override
            public void onClickReview() {
                new TrackManager(getActivity()
                        , BatteryApplication.getInstance(getActivity()).getAwsTracker()
                        , BatteryApplication.getInstance(getActivity()).getGaTracker()).trackEvent("OptimizeComplete", "Tapped", "Card_Review_Review");
                toPlayStore();
            }

            @Override
            public void onClickBoostChargingSpeed() {
                new TrackManager(getActivity()
                        , BatteryApplication.getInstance(getActivity()).getAwsTracker()
                        , BatteryApplication.getInstance(getActivity()).getGaTracker()).trackEvent("OptimizeComplete", "Tapped", "Card_BoostCharge_Enable");
                // The screen-saver flag is saved before the dialog opens, so whichever button is
                // chosen, the next refreshView hides this card.
                SharedPreferences pref = BatteryPrefManager.getSharedPreferences(getActivity());
                SharedPreferences.Editor edit = pref.edit();
                BatteryPrefManager.putIsEnableScreenSaver(edit, true);
                edit.apply();

                ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.boost_charging_speed_dialog_message));
                confirmDialog.setCallbackListener(new ConfirmDialog.DialogCallbackListener() {

                    @Override
                    public void onPositiveButtonClicked(String tag) {
                        new TrackManager(getActivity()
                                , BatteryApplication.getInstance(getActivity()).getAwsTracker()
                                , BatteryApplication.getInstance(getActivity()).getGaTracker()).trackEvent("OptimizeComplete", "Tapped", "Card_BoostChargePrompt_Check");
                        // Only the positive button opens the screen saver activity; the negative
                        // button and cancel both log the same label and just refresh the cards.
                        Intent intent = ScreenSaverActivity.newInstance(getActivity(), false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }

                    @Override
                    public void onNegativeButtonClicked(String tag) {
                        new TrackManager(getActivity()
                                , BatteryApplication.getInstance(getActivity()).getAwsTracker()
                                , BatteryApplication.getInstance(getActivity()).getGaTracker()).trackEvent("OptimizeComplete", "Tapped", "Card_BoostChargePrompt_OK");
                        refreshView();
                    }

                    @Override
                    public void onCanceled(String tag) {
                        new TrackManager(getActivity()
                                , BatteryApplication.getInstance(getActivity()).getAwsTracker()
                                , BatteryApplication.getInstance(getActivity()).getGaTracker()).trackEvent("OptimizeComplete", "Tapped", "Card_BoostChargePrompt_OK");
                        refreshView();
                    }
                });
                confirmDialog.setPositiveButtonText(getString(R.string.boost_charging_speed_dialog_preview));
                confirmDialog.setNegativeButtonText(getString(R.string.boost_charging_speed_dialog_ok));
                confirmDialog.show(getFragmentManager(), "");
            }

            @Override
            public void onClickAppMonitor() {
                Intent intent = new Intent(getActivity(), AppsFragmentActivity.class);
                startActivity(intent);
            }

            @Override
            public void onClickEnableBatteryMode() {
                Intent intent = new Intent(getActivity(), ModeFragmentActivity.class);
                startActivity(intent);
            }

            @Override
            public void onClickSmartBatterySchedule() {
                Intent intent = new Intent(getActivity(), ScheduleFragmentActivity.class);
                startActivity(intent);
            }

            @Override
            public void onClickTurnOffGps() {
                new TrackManager(getActivity()
                        , BatteryApplication.getInstance(getActivity()).getAwsTracker()
                        , BatteryApplication.getInstance(getActivity()).getGaTracker()).trackEvent("OptimizeComplete", "Tapped", "Card_TurnOFFGPS_OFF");
                // Hands this fragment to DeviceSetting so that helper can work from the fragment;
                // the GPS card is re-evaluated in refreshView on the next resume.
                DeviceSetting.setGpsEnabled(getActivity(), OptimizeFinishFragment.this);
            }

            @Override
            public void onClickCleanerLink() {
            }

            @Override
            public void onClickIgnisGroup() {
                // no implement
            }
        });

        SharedPreferences sharedPreferences = BatteryPrefManager.getSharedPreferences(getActivity());
        optimizeFinishListView.setAdapter(adapter);
        // Starts the entrance animation before the counters are updated; it depends only on
        // extendedTime and the views bound above.
        startAnimation();

        optimizeCount = BatteryPrefManager.getOptimizeCount(sharedPreferences);
        optimizeTotalSavedTime = BatteryPrefManager.getOptimizeTotalSavedTime(sharedPreferences);

        // Only on first creation, so recreating the fragment after a configuration change does not
        // count the same optimization twice. Example: stored count 4 and total 100 with
        // extendedTime 30 become 5 and 130.
        if (savedInstanceState == null) {
            optimizeCount++;
            // a negative extended time means "already optimized" and adds nothing
            optimizeTotalSavedTime += Math.max(extendedTime, 0);

            SharedPreferences.Editor edit = sharedPreferences.edit();
            BatteryPrefManager.putOptimizeCount(edit, optimizeCount);
            BatteryPrefManager.putOptimizeTotalSavedTime(edit, optimizeTotalSavedTime);
            edit.apply();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so cards whose condition changed while another screen was open,
        // such as accessibility, GPS or schedules, are shown or hidden on return.
        refreshView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Recomputes every card flag from current state, then rebuilds the list without moving the
     * scroll position the user had.
     */
    private void refreshView() {
        SharedPreferences pref = BatteryPrefManager.getSharedPreferences(getActivity());
        adapter.setOptimizeTotalSavedTime(optimizeTotalSavedTime);
        adapter.setShowPowerOptimize(!isEnableAccessibilityService());
        adapter.setShowEnableBatteryMode(BatteryPrefManager.getSelectedMode(pref) == null);
        adapter.setShowBoostChargingSpeed(!BatteryPrefManager.isEnableScreenSaver(pref));
        adapter.setShowSmartBatterySchedule(getEnableScheduleCount() == 0);
        // The review card appears only after more optimizations than the application's configured
        // delay count; with a delay of 3 it first appears on the fourth visit.
        adapter.setShowReview(BatteryApplication.getInstance(getActivity()).getControl().reviewDelayCount < optimizeCount);
        adapter.setShowTurnOffGps(DeviceSetting.getGpsEnabled(getContext()));
        adapter.setShowCleaner(!isCleanerInstalled());

        // Saves the first visible position and its pixel offset; with no child yet the offset
        // falls back to 0.
        int position = optimizeFinishListView.getFirstVisiblePosition();
        int y = optimizeFinishListView.getChildAt(0) != null
                ? optimizeFinishListView.getChildAt(0).getTop()
                : 0;

        // Invalidation makes the list rebuild its rows, which could reset the scroll;
        // setSelectionFromTop puts the saved position and offset back.
        adapter.notifyDataSetInvalidated();

        optimizeFinishListView.setSelectionFromTop(position, y);
    }

    /**
     * Collects independent animators and plays them together; ordering comes only from each start
     * delay plus the set's own 500 ms delay.
     */
    public void startAnimation() {
        List<Animator> animList = new ArrayList<>();

        {
            // The first circle sweeps from 0 to 360 degrees in 300 ms; invalidate on each update
            // redraws it, since drawAngle is a custom property. With the set delay it runs from
            // 500 to 800 ms.
            ObjectAnimator completeCircleAnimator = ObjectAnimator.ofFloat(completeCircleView1, "drawAngle", 0f, 360f);
            completeCircleAnimator.setInterpolator(new LinearInterpolator());
            completeCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    completeCircleView1.invalidate();
                }
            });
            completeCircleAnimator.setStartDelay(0);
            completeCircleAnimator.setDuration(300);
            animList.add(completeCircleAnimator);

            // The second circle fades in from 400 ms, after the sweep has ended, so it starts at
            // 900 ms on screen.
            ObjectAnimator completeCircleAnimator2 = ObjectAnimator.ofFloat(completeCircleView2, "alpha", 0f, 1f);
            completeCircleAnimator2.setStartDelay(400);
            completeCircleAnimator2.setDuration(250);
            animList.add(completeCircleAnimator2);
        }

        {
            // The check icon scales from zero with overshoot on both axes; the separate scaleX and
            // scaleY animators share the same delay and duration, so they stay in step.
            ObjectAnimator completeIconAnimator = ObjectAnimator.ofFloat(completeImageView, "scaleX", 0f, 1f);
            completeIconAnimator.setInterpolator(new OvershootInterpolator());
            completeIconAnimator.setStartDelay(1000);
            completeIconAnimator.setDuration(500);
            animList.add(completeIconAnimator);
        }

        {
            ObjectAnimator completeIconAnimator = ObjectAnimator.ofFloat(completeImageView, "scaleY", 0f, 1f);
            completeIconAnimator.setInterpolator(new OvershootInterpolator());
            completeIconAnimator.setStartDelay(1000);
            completeIconAnimator.setDuration(500);
            animList.add(completeIconAnimator);
        }

        {
            // The list fades in and slides up 200 pixels at the same time, starting once the icon
            // is nearly done.
            ObjectAnimator optimiezeFinishListViewAnim = ObjectAnimator.ofFloat(optimizeFinishListView, "alpha", 0f, 1f);
            optimiezeFinishListViewAnim.setStartDelay(1300);
            optimiezeFinishListViewAnim.setDuration(500);
            animList.add(optimiezeFinishListViewAnim);

            optimiezeFinishListViewAnim = ObjectAnimator.ofFloat(optimizeFinishListView, "translationY", 200, 0);
            optimiezeFinishListViewAnim.setStartDelay(1300);
            optimiezeFinishListViewAnim.setDuration(500);
            animList.add(optimiezeFinishListViewAnim);
        }

        {
            ObjectAnimator anim = ObjectAnimator.ofFloat(timeExtendedTextView, "alpha", 0f, 1f);
            anim.setStartDelay(1300);
            anim.setDuration(500);
            animList.add(anim);
        }

        // Each label fades in 100 ms after the previous one, from 1400 to 1800 ms; the last one
        // ends at 500 + 1800 + 500 = 2800 ms after start.
        if (extendedTime >= 0) {
            {
                ObjectAnimator anim = ObjectAnimator.ofFloat(plusTextView, "alpha", 0f, 1f);
                anim.setStartDelay(1400);
                anim.setDuration(500);
                animList.add(anim);
            }

            {
                ObjectAnimator anim = ObjectAnimator.ofFloat(timeExtendedHourTextView, "alpha", 0f, 1f);
                anim.setStartDelay(1500);
                anim.setDuration(500);
                animList.add(anim);
            }

            {
                ObjectAnimator anim = ObjectAnimator.ofFloat(timeExtendedHourUnitTextView, "alpha", 0f, 1f);
                anim.setStartDelay(1600);
                anim.setDuration(500);
                animList.add(anim);
            }

            {
                ObjectAnimator anim = ObjectAnimator.ofFloat(timeExtendedMinTextView, "alpha", 0f, 1f);
                anim.setStartDelay(1700);
                anim.setDuration(500);
                animList.add(anim);
            }

            {
                ObjectAnimator anim = ObjectAnimator.ofFloat(timeExtendedMinUnitTextView, "alpha", 0f, 1f);
                anim.setStartDelay(1800);
                anim.setDuration(500);
                animList.add(anim);
            }
        } else {
            // For a negative time the hour and minute labels are not animated and their container
            // is hidden, leaving only the "already optimized" text.
            timeExtendedTextView.setText(R.string.already_optimized);
            timeExtendedView.setVisibility(View.GONE);
        }

        AnimatorSet startAnimatorSet = new AnimatorSet();
        startAnimatorSet.setStartDelay(500);
        startAnimatorSet.playTogether(animList);
        startAnimatorSet.start();
    }

    /**
     * Tries each configured package ID and stops at the first one the package manager knows; an
     * empty array, or no match, returns false.
     */
    private boolean isCleanerInstalled() {
        boolean hasInstalled = false;
        for (String cleanerApplicationId : getResources().getStringArray(R.array.cleaner_application_ids)) {
            try {
                // The lookup throws NameNotFoundException when the package is absent, which is how
                // a missing package is detected.
                getActivity().getPackageManager().getApplicationInfo(cleanerApplicationId, PackageManager.GET_META_DATA);
                hasInstalled = true;
                break;
            } catch (PackageManager.NameNotFoundException e) {
                //nop
            }
        }

        return hasInstalled;
    }

    /**
     * Adds enabled time-based and enabled battery-based schedules; refreshView shows the schedule
     * card only when this sum is 0.
     */
    private int getEnableScheduleCount() {
        List<ScheduleTimeEntity> scheduleTimeList;
        List<ScheduleBatteryEntity> scheduleBatteryList;
        SQLiteDatabase db = null;
        try {
            SQLiteOpenHelper helper = new BatterySQLiteHelper(getActivity());
            db = helper.getReadableDatabase();
            ScheduleTimeDao scheduleTimeDao = new ScheduleTimeDao(db);
            scheduleTimeList = scheduleTimeDao.selectEnable();

            ScheduleBatteryDao scheduleBatteryDao = new ScheduleBatteryDao(db);
            scheduleBatteryList = scheduleBatteryDao.selectEnable();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return scheduleTimeList.size() + scheduleBatteryList.size();
    }

    private void toCleanerStoreLink() {
        Intent intent = CleanerPromotionActivity.newInstance(getActivity());
        startActivity(intent);
    }

    /**
     * Opens the store page built by AboutUtil; if that lookup fails the trace is printed and
     * nothing opens.
     */
    private void toPlayStore() {
        try {
            Intent intent = AboutUtil.getToPlayStoreIntent(getActivity());
            startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
