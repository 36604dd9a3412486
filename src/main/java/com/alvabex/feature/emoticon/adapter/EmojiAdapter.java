/*
 * Binds one page of emoji cells into a grid. Each cell is inflated from an item layout on first
 * use, cached through a view tag, and shown with the model's local drawable or left blank. A click
 * listener carrying the cell's model is attached on every bind. That listener reads the listener
 * field here at click time, so a listener set later still takes effect.
 */
package com.alvabex.feature.emoticon.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.alvabex.feature.emoticon.callback.OnEmojiClickListener;
import com.alvabex.feature.emoticon.model.EmojiModel;
import com.ss.android.theme.ClickTracker;
import com.zenretor.android.R;

import java.util.List;

public class EmojiAdapter extends ArrayAdapter<EmojiModel> {
    /**
     * Package-visible so EmojiClickListener can read it when a cell is tapped; while it is null,
     * taps do nothing.
     */
    OnEmojiClickListener listener;

    public EmojiAdapter(Context context, int textViewResourceId, List<EmojiModel> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // A null convertView means there is no recycled cell, so the holder is built once and
        // stored as the tag that later binds read back.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.emoji_item, null);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
            ClickTracker.track(convertView);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        EmojiModel model = getItem(position);
        // A null model, or a drawable id of zero or below, clears the image, so a recycled cell
        // never keeps a previous emoji.
        if (model != null) {
            int resId = model.getLocalDrawableId();
            if (resId > 0) {
                Drawable drawable = getContext().getResources().getDrawable(resId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2,
                        drawable.getIntrinsicHeight() / 2);
                holder.image.setImageResource(resId);
            } else {
                holder.image.setImageDrawable(null);
            }
        } else {
            holder.image.setImageDrawable(null);
        }

        // Replaced on each bind because recycled cells move to other positions; the model may be
        // null, which the listener ignores.
        holder.layout.setOnClickListener(new EmojiClickListener(this, model));
        return convertView;
    }

    void setListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    private static class ItemHolder {
        View root, layout;
        ImageView image;

        public ItemHolder(View root) {
            this.root = root;
            this.layout = root.findViewById(R.id.layout_emoji_item);
            this.image = (ImageView) root.findViewById(R.id.iv_emoji_item);
        }
    }
}
