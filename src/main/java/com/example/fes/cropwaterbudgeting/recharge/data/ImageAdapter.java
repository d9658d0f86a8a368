/*
 * Supplies grid cells for a list of MyImage held by the ArrayAdapter. getView either reuses a
 * recycled cell's ViewHolder from its tag, or inflates image_item and caches its two views. It
 * then decodes the photo and sets the description on every call.
 */
package com.example.fes.cropwaterbudgeting.recharge.data;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fes.cropwaterbudgeting.R;

import java.util.ArrayList;

/**
 * Grid cells for photos: the image decoded from its file path, with its description below.
 */
public class ImageAdapter extends ArrayAdapter<MyImage> {

    private static class ViewHolder {
        ImageView imgIcon;
        TextView txtDescription;
    }

    public ImageAdapter(Context context, ArrayList<MyImage> images) {
        super(context, R.layout.image_item, images);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyImage image = getItem(position);
        ViewHolder viewHolder;

        // A new cell stores its holder as the view's tag, so a recycled cell skips the
        // findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.image_item, parent, false);
            viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.item_img_icon);
            viewHolder.txtDescription = (TextView) convertView.findViewById(R.id.item_img_description);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Decoded at 1/8 of each side, as on the description screen, to keep the grid light.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Each side is divided by 8, so a 4000×3000 photo decodes to about 500×375.
        options.inSampleSize = 8;
        // The file is decoded again on every bind, recycled cells included. decodeFile returns
        // null for a path it cannot read, which leaves the cell's image empty.
        viewHolder.imgIcon.setImageBitmap(BitmapFactory.decodeFile(image.getPath(), options));
        viewHolder.txtDescription.setText(image.getDescription());
        return convertView;
    }
}
