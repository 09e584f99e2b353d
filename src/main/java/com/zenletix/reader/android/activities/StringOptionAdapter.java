/*
 * List adapter for the orientation option dialog. Each row shows one label and takes the selected
 * colour when the stored string equals the value at that index in the activity's
 * orientationValues.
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

class StringOptionAdapter extends BaseAdapter {
    final SettingActivity settingActivity;

    private String[] optionLabels;

    /**
     * Compared with equals, so it must be non-null whenever a row is drawn.
     */
    private String selectedValue;

    public StringOptionAdapter(SettingActivity activity, String[] labels,
            String selected) {
        settingActivity = activity;
        optionLabels = labels;
        selectedValue = selected;
    }

    /**
     * Calls notifyDataSetChanged so that visible rows redraw with the new highlight at once.
     */
    public void setSelectedValue(String selected) {
        selectedValue = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return optionLabels.length;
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
        // Recycled rows are reused as they are, and the layout's root must be a TextView for the
        // cast below.
        if (optionItem == null)
            optionItem = LayoutInflater.from(settingActivity).inflate(
                R.layout.setting_option_item, null);
        TextView optionText = (TextView)optionItem;
        optionText.setText(optionLabels[position]);
        // One of the branches below always replaces the black.
        optionText.setTextColor(Color.BLACK);
        // Example: with selectedValue equal to orientationValues[1], only row 1 gets the selected
        // colour. Labels and values must therefore line up by index.
        if (selectedValue
            .equals(settingActivity.orientationValues[position])) {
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
