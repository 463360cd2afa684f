/*
 * Shows a radio group preset from the text size stored in AppSettings, then writes the index of
 * any newly checked button back to AppSettings.
 */
package com.leo.browser.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.cool.coolbrowser.R;

/**
 * Web page text size: smaller, normal or larger, stored as 0, 1 or 2 for the web views.
 */
public class TextSizeSettingActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
    /**
     * A button's position in this array is the stored value: index 0 is small, 1 is normal and 2
     * is large.
     */
    private static final int[] SIZES = {R.id.text_size_small, R.id.text_size_normal, R.id.text_size_large};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_size_setting);
        RadioGroup group = (RadioGroup) findViewById(R.id.text_size_group);
        // The stored size is used directly as an index, so it must be 0, 1 or 2.
        group.check(SIZES[AppSettings.getInstance().getWebTextSize()]);
        // The listener is attached after the initial check, so restoring the saved choice does not
        // write it back.
        group.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked id back to its index; for example, text_size_large gives 2. An id not
        // in SIZES, such as -1 when the group is cleared, writes nothing.
        for (int i = 0; i < SIZES.length; i++) {
            if (SIZES[i] == checkedId) {
                AppSettings.getInstance().setWebTextSize(i);
            }
        }
    }
}
