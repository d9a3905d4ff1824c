/*
 * Runs the completion screen in Robolectric and prints its text to standard output. The minutes
 * system property picks the intent: a number is passed as the extended time, while "none" gives a
 * bare intent. After setup, the main looper is advanced three seconds. Then the header texts and
 * each card of the list are read and joined into one printout.
 */
package com.bralania.batterysaver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralania.batterysaver.controller.activity.OptimizeFinishFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The app's start, not a test: runs the launcher activity in Robolectric (the Application first,
 * as Android does) and prints what the completion screen shows.
 * mvn -q test -Dtest=Launch [-Dminutes=135]; -Dminutes=none starts it without an extended time.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        // Defaults to 135 minutes; any value other than "none" must parse as an int, or parseInt
        // throws NumberFormatException.
        String minutes = System.getProperty("minutes", "135");
        ActivityController<OptimizeFinishFragmentActivity> controller = "none".equals(minutes)
                ? Robolectric.buildActivity(OptimizeFinishFragmentActivity.class)
                : Robolectric.buildActivity(OptimizeFinishFragmentActivity.class,
                OptimizeFinishFragmentActivity.newInstance(RuntimeEnvironment.getApplication(), Integer.parseInt(minutes)));
        // setup drives the activity through create, start, resume and visible.
        OptimizeFinishFragmentActivity activity = controller.setup().get();
        // Advances the main looper's clock so delayed posts and animations run before the views
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));  // the animations end

        StringBuilder screen = new StringBuilder("\n=== " + activity.getString(R.string.app_name) + " ===\n");
        screen.append(text(activity.findViewById(R.id.text_time_extended))).append('\n');
        // The extended-time row is printed only when its container is visible.
        if (activity.findViewById(R.id.view_time_extended).getVisibility() == View.VISIBLE) {
            screen.append(text(activity.findViewById(R.id.text_plus)))
                    .append(text(activity.findViewById(R.id.text_timeextended_hour))).append(' ')
                    .append(text(activity.findViewById(R.id.text_timeextended_hour_unit))).append(' ')
                    .append(text(activity.findViewById(R.id.text_timeextended_min))).append(' ')
                    .append(text(activity.findViewById(R.id.text_timeextended_min_unit))).append('\n');
        }
        ListView list = (ListView) activity.findViewById(R.id.list_optimize);
        // The cast requires the list to carry header or footer views, which make its adapter a
        // HeaderViewListAdapter; the cards come from the wrapped adapter.
        ListAdapter cards = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int position = 0; position < cards.getCount(); position++) {
            // Each card is inflated fresh, with no view to reuse, only so its texts can be read.
            View card = cards.getView(position, null, list);
            View title = card.findViewById(R.id.text_title);
            // A card without text_title is taken to be an ad row.
            screen.append(title == null ? "  [ad row, shown once its ad loads]" : "  [" + text(title) + "] "
                    + text(card.findViewById(R.id.text_message)) + " (" + text(card.findViewById(R.id.text_action)) + ")").append('\n');
        }
        System.out.println(screen);
    }

    /**
     * Assumes the view exists and is a TextView; otherwise this throws.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
