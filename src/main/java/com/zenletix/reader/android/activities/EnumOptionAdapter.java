/*
 * List adapter for the page-turn option dialog. Each row shows one label and takes the selected
 * colour when the stored AnimationType prints the same as the mode at that index in the activity's
 * pageTurnModes. Row N shows label N but is compared against mode N, so optionLabels and
 * pageTurnModes must line up index by index.
 */
package com.zenletix.reader.android.activities;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenletix.reader.android.R;
import com.zenletix.reader.library.core.options.AnimationType;

class EnumOptionAdapter extends BaseAdapter {
    final SettingActivity settingActivity;

    private String[] optionLabels;

    /**
     * Compared through toString, so it must be non-null whenever a row is drawn.
     */
    private AnimationType selectedValue;

    public EnumOptionAdapter(SettingActivity activity, String[] labels,
            AnimationType selected) {
        settingActivity = activity;
        optionLabels = labels;
        selectedValue = selected;
    }

    @Override
    public int getCount() {
        return optionLabels.length;
    }

    /**
     * Only stores the value; rows pick it up the next time they are drawn, because nothing here
     * asks the list to redraw.
     */
    public void setSelectedValue(AnimationType selected) {
        selectedValue = selected;
    }

    @Override
    public Object getItem(int position) {
        return optionLabels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View optionItem = convertView;
        Resources resource = null;
        // Recycled rows are reused as they are, and the inflated layout's root must be a TextView
        // for the cast below.
        if (optionItem == null)
            optionItem = LayoutInflater.from(settingActivity).inflate(
                R.layout.setting_option_item, null);
        TextView optionText = (TextView)optionItem;
        optionText.setText(optionLabels[position]);
        // Black is always overwritten by one of the two branches below.
        optionText.setTextColor(Color.BLACK);
        // Example: if selectedValue prints the same name as pageTurnModes[2], row 2 gets the
        // selected colour and every other row gets the plain option colour.
        if (selectedValue.toString().equals(
            settingActivity.pageTurnModes[position].toString())) {
            resource = settingActivity.getResources();
            optionText.setTextColor(resource
                .getColor(R.color.setting_selected_option_text));
        } else {
            resource = settingActivity.getResources();
            optionText.setTextColor(resource
                .getColor(R.color.setting_option_text));
        }
        return optionItem;
    }
}
