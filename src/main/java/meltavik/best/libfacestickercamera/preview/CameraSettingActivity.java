/*
 * Settings screen that reads and writes four camera preferences in the "setting" group. These are
 * a timestamp format index under "time_format", plus shutter_sound, frontmirror and time_stamp
 * switches stored as "open" or "close". onCreate renders the current moment in five formats, shows
 * the saved choice, and opens a single-choice dialog that stores a new index. Each switch listener
 * is attached before the saved value is applied, so applying it may write the same value back
 * through the listener.
 */
package meltavik.best.libfacestickercamera.preview;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import meltavik.best.libfacestickercamera.R;

import org.obvivex.lib.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CameraSettingActivity extends AppCompatActivity {
    private SwitchCompat soundSwitch;
    private SwitchCompat frontMirrorSwitch;
    private SwitchCompat timeSwitch;
    private TextView timestampView;
    private String formatShortDash;
    private String formatIsoDate;
    private String formatShortSlash;
    private String formatLongSlash;
    private String formatDot;
    private String selectedTimestamp = "";
    private String timeFormatPref;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_template_camera_setting);

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().hide();
        }

        // Makes the activity full screen; the support action bar is hidden just above.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        // The back control just finishes the activity, because every change has already been
        // written when it was made.
        findViewById(R.id.camera_setting_back).setOnClickListener(view -> {
            finish();
        });

        timestampView = (TextView) findViewById(R.id.select_timestamp);
        // All five previews format this one instant, so they differ only in layout.
        long now = System.currentTimeMillis();
        // The "hh" patterns give a 12-hour hour with no AM/PM field, so a marker is appended by
        // hand; for example 14:05 shows as "02:05 PM".
        SimpleDateFormat dateFormatShortDash = new SimpleDateFormat("MM-dd-yy hh:mm");
        SimpleDateFormat dateFormatIsoDate = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        SimpleDateFormat dateFormatShortSlash = new SimpleDateFormat("MM/dd/yy hh:mm");
        SimpleDateFormat dateFormatLongSlash = new SimpleDateFormat("MM/dd/yyyy hh:mm");
        SimpleDateFormat dateFormatDot = new SimpleDateFormat("MM.dd.yyyy hh:mm");
        GregorianCalendar calendar = new GregorianCalendar();
        String amPmMarker;
        // The AM/PM half comes from a new GregorianCalendar for the current time in the default
        // time zone.
        if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
            amPmMarker =  " AM";
        } else {
            amPmMarker = " PM";
        }
        formatShortDash = dateFormatShortDash.format(new Date(now)) + amPmMarker;
        formatIsoDate = dateFormatIsoDate.format(new Date(now)) + amPmMarker;
        formatShortSlash = dateFormatShortSlash.format(new Date(now)) + amPmMarker;
        formatLongSlash = dateFormatLongSlash.format(new Date(now)) + amPmMarker;
        formatDot = dateFormatDot.format(new Date(now)) + amPmMarker;

        // A null result means no format was ever saved.
        timeFormatPref = PreferenceUtil.get(
                getApplicationContext(), "setting", "time_format"
        );
        if (timeFormatPref == null) {
            // With nothing saved, index "0" and the first format are used in memory only; the
            // preference is written once the user picks from the dialog.
            timeFormatPref = "0";
            selectedTimestamp = formatShortDash;
        } else {
            // resolveFormat also assigns selectedTimestamp as a side effect.
            selectedTimestamp = resolveFormat(timeFormatPref);
        }
        timestampView.setText(selectedTimestamp);
        findViewById(R.id.select_timestamp).setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Date Format");
            // The order of these items must match the case numbers in resolveFormat, because the
            // picked position is stored as the index. Integer.valueOf(timeFormatPref) sets the
            // checked item and throws NumberFormatException if the stored value is not numeric.
            builder.setSingleChoiceItems(
                    new String[]{
                            formatShortDash,
                            formatIsoDate,
                            formatShortSlash,
                            formatLongSlash,
                            formatDot
                    },
                    Integer.valueOf(timeFormatPref), (dialogInterface, i) -> {
                        // Saves the picked position as a string such as "2", updates the label,
                        // and updates timeFormatPref so the dialog checks the new item the next
                        // time it opens.
                        PreferenceUtil.put(
                                getApplicationContext(), "setting", "time_format", String.valueOf(i)
                        );
                        timestampView.setText(resolveFormat(String.valueOf(i)));
                        timeFormatPref = String.valueOf(i);
                        dialogInterface.dismiss();
                    });
            // Cancel closes the dialog and leaves the saved index and the label unchanged.
            builder.setNegativeButton("Cancel", null);
            builder.show();
        });

        soundSwitch = (SwitchCompat) findViewById(R.id.mSlideSwitchView_sound);
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // The switches store the strings "open" and "close" rather than booleans, and
                    // the reads below compare against "open".
                    PreferenceUtil.put(getApplicationContext(), "setting", "shutter_sound", "open");
                } else {
                    PreferenceUtil.put(getApplicationContext(), "setting", "shutter_sound", "close");
                }
            }
        });
        String soundString = PreferenceUtil.get(getApplicationContext(), "setting", "shutter_sound");
        // If the shutter sound was never saved, it starts off and "close" is written right away,
        // so later reads find a value.
        if (soundString == null) {
            soundSwitch.setChecked(false);
            PreferenceUtil.put(getApplicationContext(), "setting", "shutter_sound", "close");
        } else {
            // Any stored value other than "open" shows the switch as off.
            soundSwitch.setChecked("open".equals(soundString));
        }

        frontMirrorSwitch = (SwitchCompat) findViewById(R.id.mSlideSwitchView_frontmirror);
        frontMirrorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    PreferenceUtil.put(getApplicationContext(), "setting", "frontmirror", "open");
                } else {
                    PreferenceUtil.put(getApplicationContext(), "setting", "frontmirror", "close");
                }
            }
        });
        String frontMirrorString = PreferenceUtil.get(getApplicationContext(), "setting", "frontmirror");
        if (frontMirrorString == null) {
            // Unlike the other two switches, front mirroring defaults to on, and "open" is written
            // on first use.
            frontMirrorSwitch.setChecked(true);
            PreferenceUtil.put(getApplicationContext(), "setting", "frontmirror", "open");
        } else {
            frontMirrorSwitch.setChecked("open".equals(frontMirrorString));
        }

        timeSwitch = (SwitchCompat) findViewById(R.id.mSlideSwitchView_time);
        timeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                if (z) {
                    PreferenceUtil.put(getApplicationContext(), "setting", "time_stamp", "open");
                } else {
                    PreferenceUtil.put(getApplicationContext(), "setting", "time_stamp", "close");
                }
            }
        });
        String timeStampString = PreferenceUtil.get(getApplicationContext(), "setting", "time_stamp");
        if (timeStampString == null) {
            // The timestamp switch defaults to off, and "close" is written on first use.
            timeSwitch.setChecked(false);
            PreferenceUtil.put(getApplicationContext(), "setting", "time_stamp", "close");
        } else {
            timeSwitch.setChecked("open".equals(timeStampString));
        }
    }

    // Maps a stored format index to its formatted timestamp; unknown indexes fall back to the first format.
    private String resolveFormat(String str) {
        // Integer.valueOf throws NumberFormatException for text that is not a number. For example,
        // "3" gives formatLongSlash.
        switch (Integer.valueOf(str)) {
            case 0:
                selectedTimestamp = formatShortDash;
                break;
            case 1:
                selectedTimestamp = formatIsoDate;
                break;
            case 2:
                selectedTimestamp = formatShortSlash;
                break;
            case 3:
                selectedTimestamp = formatLongSlash;
                break;
            case 4:
                selectedTimestamp = formatDot;
                break;
            default:
                selectedTimestamp = formatShortDash;
                break;
        }
        return selectedTimestamp;
    }
}
