/*
 * Drives OptimizeFinishFragmentActivity under Robolectric and checks which cards its list shows
 * and where each card leads. Every test starts the activity through launch, which also drains the
 * main looper. Cards are read straight from the list's wrapped adapter and found by their title
 * text, and rows without a title are named AD. Preferences, Settings, the database and the
 * location shadow are written before launch, because the cards depend on that state. Dialog
 * buttons are pressed through clickDialogButton, which drains the looper so the button's effect
 * has run before the asserts.
 */
package com.bralania.batterysaver.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralania.batterysaver.R;
import com.bralania.batterysaver.controller.activity.AppsFragmentActivity;
import com.bralania.batterysaver.controller.activity.ModeFragmentActivity;
import com.bralania.batterysaver.controller.activity.OptimizeFinishFragmentActivity;
import com.bralania.batterysaver.controller.activity.ScheduleFragmentActivity;
import com.bralania.batterysaver.controller.activity.ScreenSaverActivity;
import com.bralania.batterysaver.model.manager.BatteryPrefManager;
import com.bralania.batterysaver.model.manager.BatterySQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptimizeFinishFragmentTest {

    /**
     * Name given in titles to a row with no text_title view, which is the ad row.
     */
    private static final String AD = "ad";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The app's own preference file; the tests and the activity both read and write it through
     * BatteryPrefManager.
     */
    private final SharedPreferences pref = BatteryPrefManager.getSharedPreferences(context);

    private ActivityController<OptimizeFinishFragmentActivity> launch(Intent intent) {
        // setup() takes the activity through create, start and resume. Draining the main looper
        // afterwards runs whatever the activity posted, so the list is filled before any assert.
        ActivityController<OptimizeFinishFragmentActivity> controller = Robolectric.buildActivity(OptimizeFinishFragmentActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private OptimizeFinishFragmentActivity launch(int extendedTime) {
        // Builds the start Intent with newInstance, carrying the extended minutes. A value of -1
        // is used below for a run that is counted but adds no saved time.
        return launch(OptimizeFinishFragmentActivity.newInstance(context, extendedTime)).get();
    }

    /** The card views in list order; the ad row is the one without a title. */
    private static List<View> cards(OptimizeFinishFragmentActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list_optimize);
        // The ListView's adapter is a HeaderViewListAdapter, so the card adapter is unwrapped to
        // keep positions free of header offsets.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<View> cards = new ArrayList<>();
        for (int position = 0; position < adapter.getCount(); position++) {
            // Asking the adapter with no recycled view covers every position, including rows that
            // are not laid out on screen.
            cards.add(adapter.getView(position, null, list));
        }
        return cards;
    }

    private static List<String> titles(OptimizeFinishFragmentActivity activity) {
        List<String> titles = new ArrayList<>();
        for (View card : cards(activity)) {
            TextView title = (TextView) card.findViewById(R.id.text_title);
            titles.add(title == null ? AD : title.getText().toString());
        }
        return titles;
    }

    private View card(OptimizeFinishFragmentActivity activity, String title) {
        // indexOf gives -1 for a title that is not shown, and get(-1) then throws, which fails the
        // test. The inner layout_card view is the one the tests click.
        return cards(activity).get(titles(activity).indexOf(title)).findViewById(R.id.layout_card);
    }

    private View card(OptimizeFinishFragmentActivity activity, int titleId) {
        // Resolves the title from resources, so lookups follow the app's strings.
        return card(activity, context.getString(titleId));
    }

    private static void clickDialogButton(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs what the button click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(OptimizeFinishFragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheTimeBreakdownAfterTheApplication() {
        OptimizeFinishFragmentActivity activity = launch(135);

        // 135 minutes show as 2 hours and 15 minutes.
        assertEquals("2", text(activity, R.id.text_timeextended_hour));
        assertEquals("15", text(activity, R.id.text_timeextended_min));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_time_extended).getVisibility());
        // the Application started first and set the battery check alarm
        assertNotNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void startWithoutTimeShowsAlreadyOptimized() {
        // An Intent with no extended-time extra gives the already-optimized text and hides the
        // time breakdown.
        OptimizeFinishFragmentActivity activity = launch(new Intent(context, OptimizeFinishFragmentActivity.class)).get();

        assertEquals(context.getString(R.string.already_optimized), text(activity, R.id.text_time_extended));
        assertEquals(View.GONE, activity.findViewById(R.id.view_time_extended).getVisibility());
    }

    @Test
    public void runStatisticsAreAddedOnceForEachFreshCreation() {
        ActivityController<OptimizeFinishFragmentActivity> controller = launch(OptimizeFinishFragmentActivity.newInstance(context, 135));
        // recreate() builds a new instance from saved state. The count staying at 1 shows that a
        // recreated activity adds nothing.
        controller.recreate();
        assertEquals(1, BatteryPrefManager.getOptimizeCount(pref));
        assertEquals(135, BatteryPrefManager.getOptimizeTotalSavedTime(pref));

        launch(-1);
        assertEquals(2, BatteryPrefManager.getOptimizeCount(pref));
        // A run with -1 minutes is counted but leaves the saved total at 135.
        assertEquals(135, BatteryPrefManager.getOptimizeTotalSavedTime(pref));
    }

    @Test
    public void cardsFollowTheDeviceAndDatabaseState() {
        // the third run: the review card waits for more runs than the delay count (3)
        pref.edit().putInt("key_optimize_count", 2).apply();
        // With default state, every card except the review card shows, and the ad row comes
        // fourth, after three cards.
        assertEquals(Arrays.asList("Power Optimize", "Battery Mode", "Boost Charging Speed", AD, "Smart Battery Schedule",
                "App Monitor", "Turn Off GPS"), titles(launch(135)));

        // The steps up to the location shadow enable the accessibility service, choose mode 1,
        // turn on the screen saver flag, enable the battery schedule and turn off GPS. After them,
        // only the review card, the ad row and App Monitor remain.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.bralania.batterysaver/.Service");
        pref.edit().putString("key_selected_mode", "1").putBoolean("key_is_enable_screen_saver", true).apply();
        BatterySQLiteHelper helper = new BatterySQLiteHelper(context);
        helper.getWritableDatabase().execSQL("UPDATE schedule_battery SET is_enable = 1");
        // Closing the helper releases its connection before the activity opens the database
        // itself.
        helper.close();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        OptimizeFinishFragmentActivity activity = launch(45);  // the fourth run; 135 + 45 minutes saved
        assertEquals(Arrays.asList("Enjoying Battery Saver?", AD, "App Monitor"), titles(activity));
        // 135 plus 45 minutes gives 180, shown as 3 hours. The review card is now first because
        // Power Optimize, normally above it, is hidden.
        assertEquals("You have saved 3 hours of battery so far. Please rate us!",
                ((TextView) cards(activity).get(0).findViewById(R.id.text_message)).getText().toString());
    }

    @Test
    public void powerOptimizeOpensTheAccessibilitySettings() {
        OptimizeFinishFragmentActivity activity = launch(135);
        card(activity, R.string.power_optimize_title).performClick();
        // The click opens a dialog through the main looper. Idling shows it, so clickDialogButton
        // finds it as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();

        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void reviewOpensTheStorePage() {
        // A stored count of 3 makes this launch the fourth run, past the delay count, so the
        // review card is shown.
        pref.edit().putInt("key_optimize_count", 3).apply();
        OptimizeFinishFragmentActivity activity = launch(135);
        card(activity, "Enjoying Battery Saver?").performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Play Store details link for the app's package.
        assertEquals("market://details?id=com.bralania.batterysaver", intent.getDataString());
    }

    @Test
    public void boostChargingStoresTheFlagAndOffersThePreview() {
        OptimizeFinishFragmentActivity activity = launch(135);
        card(activity, R.string.boost_charging_speed_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen saver flag is stored on the click itself, before any dialog button is
        // pressed.
        assertTrue(BatteryPrefManager.isEnableScreenSaver(pref));

        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity shadowActivity = shadowOf(activity);
        assertEquals(ScreenSaverActivity.class.getName(), shadowActivity.getNextStartedActivity().getComponent().getClassName());
        // The preview opens with the fade_in and fade_out transition.
        assertEquals(R.anim.fade_in, shadowActivity.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.fade_out, shadowActivity.getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void boostChargingOkOrBackRefreshesTheListWithoutTheCard() {
        String boost = context.getString(R.string.boost_charging_speed_title);
        // The negative button and 0 are each tried in turn; 0 stands for a back press, done
        // through cancel(). Either one must dismiss the dialog and refresh the list.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, 0}) {
            // Clearing preferences undoes the screen saver flag stored by the previous round's
            // click, so the boost card is shown again.
            pref.edit().clear().apply();
            OptimizeFinishFragmentActivity activity = launch(135);
            card(activity, R.string.boost_charging_speed_title).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            if (button == 0) {
                ShadowDialog.getLatestDialog().cancel();  // back
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                clickDialogButton(button);
            }
            // After dismissal the boost card is gone, while the rest of the list, such as App
            // Monitor, is still there.
            assertTrue(titles(activity).contains("App Monitor"));
            assertFalse(titles(activity).contains(boost));
        }
    }

    @Test
    public void cardsOpenTheirScreens() {
        OptimizeFinishFragmentActivity activity = launch(135);
        ShadowActivity shadowActivity = shadowOf(activity);

        card(activity, R.string.app_monitor_title).performClick();
        assertEquals(AppsFragmentActivity.class.getName(), shadowActivity.getNextStartedActivity().getComponent().getClassName());
        card(activity, R.string.enable_battery_mode_title).performClick();
        assertEquals(ModeFragmentActivity.class.getName(), shadowActivity.getNextStartedActivity().getComponent().getClassName());
        card(activity, R.string.smart_battery_schedule_title).performClick();
        assertEquals(ScheduleFragmentActivity.class.getName(), shadowActivity.getNextStartedActivity().getComponent().getClassName());

        card(activity, R.string.turn_off_gps_to_save_title).performClick();
        // The GPS card starts the location settings for a result, so its Intent is read from the
        // started-for-result queue.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowActivity.getNextStartedActivityForResult().intent.getAction());
    }
}
