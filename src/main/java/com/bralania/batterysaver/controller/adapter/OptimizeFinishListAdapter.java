/*
 * Supplies the rows of the list shown when an optimization finishes: one card per enabled
 * suggestion, plus a view obtained from AdsManager. Each time the list asks for its count or a
 * row's type, the row order is rebuilt from ViewType.getDefaultList(). Types whose show flag is
 * false are dropped, and a position maps to the matching type's ordinal. getView branches on that
 * ordinal to a per-type builder that fills the shared card layout and wires a tap to one
 * OptimizeFinishListener callback. The flags and the saved time are plain fields read on every
 * call, so setters only take effect when the list next queries the adapter.
 */
package com.bralania.batterysaver.controller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bralania.batterysaver.R;
import com.bralania.batterysaver.model.utils.AdsManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OptimizeFinishListAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to resolve string resources, so it must stay valid for as long
     * as the list may request views.
     */
    private final Context context;
    /**
     * Built once in the constructor and returned unchanged for the ADS_VIEW position, so that row
     * always gets this same View instance and ignores convertView.
     */
    View adsView;
    private OptimizeFinishListener optimizeFinishListener;
    /**
     * Read as minutes by the review row, which shows it as whole hours. It stays 0 until
     * setOptimizeTotalSavedTime is called.
     */
    private int optimizeTotalSavedTime;

    /**
     * All show flags start true. Each false flag removes one type from the order that getCount and
     * getItemViewType compute.
     */
    private boolean isShowPowerOptimize = true;
    private boolean isShowReview = true;
    private boolean isShowEnableBatteryMode = true;
    private boolean isShowBoostChargingSpeed = true;
    private boolean isShowSmartBatterySchedule = true;
    private boolean isShowAppMonitor = true;
    private boolean isShowTurnOffGps = true;
    private boolean isShowCleaner = true;
    private boolean isShowIgnisGroup = true;

    public OptimizeFinishListAdapter(Context context) {
        this.context = context;
        // Obtains the ad view immediately, passing this adapter to AdsManager, so it exists before
        // the list first calls getView.
        initAdsView();
    }

    private void initAdsView() {
        adsView = AdsManager.get().getRowAdsMedium(this);
    }

    @Override
    public int getViewTypeCount() {
        // Reports one type per enum constant (ten), not one per visible row. Every ordinal from
        // getItemViewType therefore lies in 0 to 9, as ListView recycling requires, whatever the
        // flags are.
        return ViewType.getDefaultList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // A fresh mutable list on each call, so removing hidden types here never affects getCount
        // or later calls.
        List<ViewType> viewTypeList = ViewType.getDefaultList();
        if (!isShowPowerOptimize) {
            viewTypeList.remove(ViewType.POWER_OPTIMIZE);
        }
        if (!isShowReview) {
            viewTypeList.remove(ViewType.REVIEW);
        }
        if (!isShowEnableBatteryMode) {
            viewTypeList.remove(ViewType.ENABLE_BATTERY_MODE);
        }
        if (!isShowBoostChargingSpeed) {
            viewTypeList.remove(ViewType.BOOST_CHARGING_SPEED);
        }
        if (!isShowSmartBatterySchedule) {
            viewTypeList.remove(ViewType.SMART_BATTERY_SCHEDULE);
        }
        if (!isShowAppMonitor) {
            viewTypeList.remove(ViewType.APP_MONITOR);
        }
        if (!isShowTurnOffGps) {
            viewTypeList.remove(ViewType.TURN_OFF_GPS);
        }
        if (!isShowCleaner) {
            viewTypeList.remove(ViewType.CLEANER);
        }
        if (!isShowIgnisGroup) {
            viewTypeList.remove(ViewType.IGNIS_GROUP);
        }
        // Positions index the filtered order, so they shift when types are hidden. Example: with
        // review and app monitor hidden, the order starts POWER_OPTIMIZE, ENABLE_BATTERY_MODE,
        // BOOST_CHARGING_SPEED, ADS_VIEW, SMART_BATTERY_SCHEDULE, TURN_OFF_GPS. Position 3 then
        // gives ADS_VIEW, ordinal 4. The removals must match those in getCount, or positions would
        // resolve to the wrong rows.
        return viewTypeList.get(position).ordinal();
    }

    @Override
    public int getCount() {
        // Repeats the removal steps of getItemViewType, so both methods see the same order up to
        // the count. ADS_VIEW is never removed, so at least one row always remains; with every
        // flag on, the count is eight.
        List<ViewType> viewTypeList = ViewType.getDefaultList();
        if (!isShowPowerOptimize) {
            viewTypeList.remove(ViewType.POWER_OPTIMIZE);
        }
        if (!isShowReview) {
            viewTypeList.remove(ViewType.REVIEW);
        }
        if (!isShowEnableBatteryMode) {
            viewTypeList.remove(ViewType.ENABLE_BATTERY_MODE);
        }
        if (!isShowBoostChargingSpeed) {
            viewTypeList.remove(ViewType.BOOST_CHARGING_SPEED);
        }
        if (!isShowSmartBatterySchedule) {
            viewTypeList.remove(ViewType.SMART_BATTERY_SCHEDULE);
        }
        if (!isShowAppMonitor) {
            viewTypeList.remove(ViewType.APP_MONITOR);
        }
        if (!isShowTurnOffGps) {
            viewTypeList.remove(ViewType.TURN_OFF_GPS);
        }
        // Cleaner and Ignis rows are never counted, regardless of their flags
        viewTypeList.remove(ViewType.CLEANER);
        viewTypeList.remove(ViewType.IGNIS_GROUP);
        // CLEANER and IGNIS_GROUP sit last in the default list, so dropping them only shortens the
        // tail. Positions below this count resolve to the same types in getItemViewType and never
        // reach those two.
        return viewTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer; rows carry no data object, and the id
        // below is the position too.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is recomputed from the current flags on each call rather than taken from a
        // stored order.
        int viewType = getItemViewType(position);

        if (viewType == ViewType.POWER_OPTIMIZE.ordinal()) {
            return getPowerOptimizeView(position, convertView, parent);
        } else if (viewType == ViewType.REVIEW.ordinal()) {
            return getReviewView(position, convertView, parent);
        } else if (viewType == ViewType.ENABLE_BATTERY_MODE.ordinal()) {
            return getEnableBatteryModeView(position, convertView, parent);
        } else if (viewType == ViewType.BOOST_CHARGING_SPEED.ordinal()) {
            return getBoostChargingSpeedView(position, convertView, parent);
        } else if (viewType == ViewType.SMART_BATTERY_SCHEDULE.ordinal()) {
            return getSmartBatteryScheduleView(position, convertView, parent);
        } else if (viewType == ViewType.APP_MONITOR.ordinal()) {
            return getAppMonitorView(position, convertView, parent);
        } else if (viewType == ViewType.TURN_OFF_GPS.ordinal()) {
            return getTurnOffGpsView(position, convertView, parent);
        } else if (viewType == ViewType.ADS_VIEW.ordinal()) {
            // Skips convertView and returns the single shared view built in the constructor.
            return adsView;
        } else
            return null;
    }

    private View getPowerOptimizeView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is reused. ListView hands back only views of the same type, so
        // the ids looked up below exist in it. Inflating with a null root means the parent's
        // layout params are not applied to the row's root view.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_content_list_optimize_finish, null);
        }
        View cardLayout = convertView.findViewById(R.id.layout_card);
        // The listener is fetched when the card is tapped, not when it is bound. A listener set
        // after the row is drawn still receives the tap, and a null listener makes the tap do
        // nothing.
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOptimizeFinishListener() != null) {
                    getOptimizeFinishListener().onClickPowerOptimize();
                }
            }
        });
        CircleImageView iconImageView = (CircleImageView) convertView.findViewById(R.id.image_icon);
        // Fill colour behind the icon. Every other card repeats this pattern with its own colour,
        // drawable and texts.
        iconImageView.setFillColor(Color.parseColor("#1C7CE4"));
        iconImageView.setImageResource(R.drawable.icon_complete_poweroptimize);
        AppCompatTextView titleTextView = (AppCompatTextView) convertView.findViewById(R.id.text_title);
        titleTextView.setText(R.string.power_optimize_title);
        AppCompatTextView messageTextView = (AppCompatTextView) convertView.findViewById(R.id.text_message);
        messageTextView.setText(R.string.power_optimize_message);
        AppCompatTextView actionTextView = (AppCompatTextView) convertView.findViewById(R.id.text_action);
        actionTextView.setText(R.string.power_optimize_action);
        return convertView;
    }

    private View getReviewView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_content_list_optimize_finish, null);
        }
        View cardLayout = convertView.findViewById(R.id.layout_card);
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOptimizeFinishListener() != null) {
                    getOptimizeFinishListener().onClickReview();
                }
            }
        });
        CircleImageView iconImageView = (CircleImageView) convertView.findViewById(R.id.image_icon);
        iconImageView.setFillColor(Color.parseColor("#ea6d74"));
        iconImageView.setImageResource(R.drawable.icon_complete_review);
        AppCompatTextView titleTextView = (AppCompatTextView) convertView.findViewById(R.id.text_title);
        // The app name is formatted into the placeholder of the title string.
        titleTextView.setText(context.getString(R.string.row_review_title, context.getString(R.string.app_name)));
        AppCompatTextView messageTextView = (AppCompatTextView) convertView.findViewById(R.id.text_message);
        // Converts the saved minutes to hours with truncation: 150 gives 2 and 59 gives 0. The
        // result is formatted into the message and parsed as HTML, so markup in the string
        // resource is rendered.
        messageTextView.setText(Html.fromHtml(context.getString(R.string.row_review_message, TimeUnit.MINUTES.toHours(optimizeTotalSavedTime))));
        AppCompatImageView imageUnder = (AppCompatImageView) convertView.findViewById(R.id.image_under);
        // Only the review card sets image_under; the other builders leave that view as the layout
        // defines it.
        imageUnder.setImageResource(R.drawable.review_stars_img);
        AppCompatTextView actionTextView = (AppCompatTextView) convertView.findViewById(R.id.text_action);
        actionTextView.setText(R.string.row_review);
        return convertView;
    }

    private View getEnableBatteryModeView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_content_list_optimize_finish, null);
        }
        View cardLayout = convertView.findViewById(R.id.layout_card);
        // Same bind steps as the power-optimize card; only the callback, colour, drawable and
        // texts differ.
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOptimizeFinishListener() != null) {
                    getOptimizeFinishListener().onClickEnableBatteryMode();
                }
            }
        });
        CircleImageView iconImageView = (CircleImageView) convertView.findViewById(R.id.image_icon);
        iconImageView.setFillColor(Color.parseColor("#1C7CE4"));
        iconImageView.setImageResource(R.drawable.icon_complete_batterymode);
        AppCompatTextView titleTextView = (AppCompatTextView) convertView.findViewById(R.id.text_title);
        titleTextView.setText(R.string.enable_battery_mode_title);
        AppCompatTextView messageTextView = (AppCompatTextView) convertView.findViewById(R.id.text_message);
        messageTextView.setText(R.string.enable_battery_mode_message);
        AppCompatTextView actionTextView = (AppCompatTextView) convertView.findViewById(R.id.text_action);
        actionTextView.setText(R.string.enable_battery_mode_action);
        return convertView;
    }

    private View getBoostChargingSpeedView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_content_list_optimize_finish, null);
        }
        View cardLayout = convertView.findViewById(R.id.layout_card);
        // Forwards taps to onClickBoostChargingSpeed, re-checking for a listener on each tap.
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOptimizeFinishListener() != null) {
                    getOptimizeFinishListener().onClickBoostChargingSpeed();
                }
            }
        });
        CircleImageView iconImageView = (CircleImageView) convertView.findViewById(R.id.image_icon);
        iconImageView.setFillColor(Color.parseColor("#1C7CE4"));
        iconImageView.setImageResource(R.drawable.icon_complete_boostcharge);
        AppCompatTextView titleTextView = (AppCompatTextView) convertView.findViewById(R.id.text_title);
        titleTextView.setText(R.string.boost_charging_speed_title);
        AppCompatTextView messageTextView = (AppCompatTextView) convertView.findViewById(R.id.text_message);
        messageTextView.setText(R.string.boost_charging_speed_message);
        AppCompatTextView actionTextView = (AppCompatTextView) convertView.findViewById(R.id.text_action);
        actionTextView.setText(R.string.boost_charging_speed_action);
        return convertView;
    }

    private View getSmartBatteryScheduleView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_content_list_optimize_finish, null);
        }
        View cardLayout = convertView.findViewById(R.id.layout_card);
        // Forwards taps to onClickSmartBatterySchedule; the handler is replaced on every bind,
        // including on recycled views.
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOptimizeFinishListener() != null) {
                    getOptimizeFinishListener().onClickSmartBatterySchedule();
                }
            }
        });

        // Every text on this card comes from resources, so its content changes only with locale or
        // resource edits.
        CircleImageView iconImageView = (CircleImageView) convertView.findViewById(R.id.image_icon);
        iconImageView.setFillColor(Color.parseColor("#1C7CE4"));
        iconImageView.setImageResource(R.drawable.icon_complete_batteryschedule);
        AppCompatTextView titleTextView = (AppCompatTextView) convertView.findViewById(R.id.text_title);
        titleTextView.setText(R.string.smart_battery_schedule_title);
        AppCompatTextView messageTextView = (AppCompatTextView) convertView.findViewById(R.id.text_message);
        messageTextView.setText(R.string.smart_battery_schedule_message);
        AppCompatTextView actionTextView = (AppCompatTextView) convertView.findViewById(R.id.text_action);
        actionTextView.setText(R.string.smart_battery_schedule_action);

        return convertView;
    }

    private View getAppMonitorView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_content_list_optimize_finish, null);
        }
        View cardLayout = convertView.findViewById(R.id.layout_card);
        // Forwards taps to onClickAppMonitor when a listener is present at tap time.
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOptimizeFinishListener() != null) {
                    getOptimizeFinishListener().onClickAppMonitor();
                }
            }
        });
        CircleImageView iconImageView = (CircleImageView) convertView.findViewById(R.id.image_icon);
        iconImageView.setFillColor(Color.parseColor("#1C7CE4"));
        iconImageView.setImageResource(R.drawable.icon_complete_appmonitor);
        AppCompatTextView titleTextView = (AppCompatTextView) convertView.findViewById(R.id.text_title);
        titleTextView.setText(R.string.app_monitor_title);
        AppCompatTextView messageTextView = (AppCompatTextView) convertView.findViewById(R.id.text_message);
        messageTextView.setText(R.string.app_monitor_message);
        AppCompatTextView actionTextView = (AppCompatTextView) convertView.findViewById(R.id.text_action);
        actionTextView.setText(R.string.app_monitor_action);

        return convertView;
    }

    private View getTurnOffGpsView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_content_list_optimize_finish, null);
        }
        View cardLayout = convertView.findViewById(R.id.layout_card);
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOptimizeFinishListener() != null) {
                    getOptimizeFinishListener().onClickTurnOffGps();
                }
            }
        });
        CircleImageView iconImageView = (CircleImageView) convertView.findViewById(R.id.image_icon);
        // This card uses its own fill colour, unlike the blue shared by most other suggestion
        // cards.
        iconImageView.setFillColor(Color.parseColor("#24b9a2"));
        iconImageView.setImageResource(R.drawable.icon_complete_gps);
        AppCompatTextView titleTextView = (AppCompatTextView) convertView.findViewById(R.id.text_title);
        titleTextView.setText(R.string.turn_off_gps_to_save_title);
        AppCompatTextView messageTextView = (AppCompatTextView) convertView.findViewById(R.id.text_message);
        messageTextView.setText(R.string.turn_off_gps_to_save_message);
        AppCompatTextView actionTextView = (AppCompatTextView) convertView.findViewById(R.id.text_action);
        actionTextView.setText(R.string.turn_off_gps_to_save_action);
        return convertView;
    }

    private View getCleanerView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_native_ad_cleaner, null);
        }
        View cardLayout = convertView.findViewById(R.id.layout_card);
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOptimizeFinishListener() != null) {
                    getOptimizeFinishListener().onClickCleanerLink();
                }
            }
        });
        return convertView;
    }

    private View getIgnisGroupView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_content_list_optimize_finish_ignis, null);
        }
        View cardLayout = convertView.findViewById(R.id.layout_card);
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOptimizeFinishListener() != null) {
                    getOptimizeFinishListener().onClickIgnisGroup();
                }
            }
        });
        return convertView;
    }

    /**
     * May be called before or after rows are bound, because the tap handlers read the listener at
     * tap time. Passing null silences every card.
     */
    public void setOptimizeFinishListener(OptimizeFinishListener optimizeFinishListener) {
        this.optimizeFinishListener = optimizeFinishListener;
    }

    public OptimizeFinishListener getOptimizeFinishListener() {
        return optimizeFinishListener;
    }

    /**
     * Value in minutes. The setter does not notify the list, so visible rows keep the old figure
     * until the adapter is refreshed, for example with notifyDataSetChanged.
     */
    public void setOptimizeTotalSavedTime(int optimizeTotalSavedTime) {
        this.optimizeTotalSavedTime = optimizeTotalSavedTime;
    }

    /**
     * Like the other show setters, this only stores the flag. The row order changes the next time
     * getCount and getItemViewType run, so the list must be notified for the change to appear.
     */
    public void setShowPowerOptimize(boolean showPowerOptimize) {
        isShowPowerOptimize = showPowerOptimize;
    }

    public void setShowReview(boolean showReview) {
        isShowReview = showReview;
    }

    public void setShowEnableBatteryMode(boolean showEnableBatteryMode) {
        isShowEnableBatteryMode = showEnableBatteryMode;
    }

    public void setShowBoostChargingSpeed(boolean showBoostChargingSpeed) {
        isShowBoostChargingSpeed = showBoostChargingSpeed;
    }

    public void setShowSmartBatterySchedule(boolean showSmartBatterySchedule) {
        isShowSmartBatterySchedule = showSmartBatterySchedule;
    }

    public void setShowAppMonitor(boolean showAppMonitor) {
        isShowAppMonitor = showAppMonitor;
    }

    public void setShowTurnOffGps(boolean showTurnOffGps) {
        isShowTurnOffGps = showTurnOffGps;
    }

    public void setShowCleaner(boolean showCleaner) {
        isShowCleaner = showCleaner;
    }

    public void setShowIgnisGroup(boolean showIgnisGroup) {
        isShowIgnisGroup = showIgnisGroup;
    }

    /**
     * Receives one call per tapped card; each row builder invokes exactly one of these methods,
     * and only when a listener is set.
     */
    public interface OptimizeFinishListener {
        void onClickPowerOptimize();

        void onClickReview();

        void onClickEnableBatteryMode();

        void onClickBoostChargingSpeed();

        void onClickSmartBatterySchedule();

        void onClickAppMonitor();

        void onClickTurnOffGps();

        void onClickCleanerLink();

        void onClickIgnisGroup();
    }

    /**
     * Declaration order fixes the ordinals used as view type ids, and getDefaultList fixes the
     * on-screen order; both place ADS_VIEW fifth. CLEANER and IGNIS_GROUP must stay at the end of
     * the default list, so getCount's unconditional removal of them keeps positions aligned.
     */
    private enum ViewType {
        POWER_OPTIMIZE,
        REVIEW,
        ENABLE_BATTERY_MODE,
        BOOST_CHARGING_SPEED,
        ADS_VIEW,
        SMART_BATTERY_SCHEDULE,
        APP_MONITOR,
        TURN_OFF_GPS,
        CLEANER,
        IGNIS_GROUP;

        public static List<ViewType> getDefaultList() {
            List<ViewType> viewTypeList = new ArrayList<>();
            // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and
            // calling remove on it would throw UnsupportedOperationException.
            viewTypeList.addAll(Arrays.asList(POWER_OPTIMIZE, REVIEW, ENABLE_BATTERY_MODE, BOOST_CHARGING_SPEED, ADS_VIEW, SMART_BATTERY_SCHEDULE, APP_MONITOR, TURN_OFF_GPS, CLEANER, IGNIS_GROUP));
            return viewTypeList;
        }
    }
}
