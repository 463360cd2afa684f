/*
 * BaseAdapter whose data is the activity's items list, read afresh on each call, so adding to that
 * list and calling notifyDataSetChanged is enough to show a new row.
 */
package com.leo.browser.detector;

import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cool.coolbrowser.R;

/**
 * Rows of the detector screen: file name, page and size of each video, and its download button.
 */
public final class DetectorController extends BaseAdapter {
    final DetectorActivity activity;

    DetectorController(DetectorActivity detectorActivity) {
        this.activity = detectorActivity;
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.detector_item, parent, false);
            // The holder keeps the two text views so recycled rows skip looking them up; the
            // download button is still found on every call.
            holder = new ViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.detector_item_title);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.detector_item_subtitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SniffItem item = activity.items.get(position);
        holder.titleView.setText(item.fileName);
        // Without a page title, the video url is shown instead.
        String page = item.pageTitle != null ? item.pageTitle : item.url;
        // A size of 0 shows the page alone; a positive size adds two spaces and the size as
        // formatted by Formatter.
        holder.subtitleView.setText(item.size > 0 ? page + "  " + Formatter.formatFileSize(activity, item.size) : page);
        // A new listener is set on every bind, so a recycled row's button acts on the item now at
        // that position.
        convertView.findViewById(R.id.detector_item_download).setOnClickListener(new SniffClickListener(this, item));
        return convertView;
    }
}
