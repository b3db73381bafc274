/*
 * Shows a list of colour entries, each as a swatch filled from its comma-separated RGB value or,
 * when that value is empty, as a thumbnail image, together with its percent text and a selected
 * mark. The caller owns the list and the title, and setData swaps both and redraws every row. The
 * adapter only reads each item's selected flag. A tap on a swatch hands the item, the current
 * title and the bound position to the listener.
 */
package com.example.aituzhuang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.aituzhuang.R;
import com.example.aituzhuang.entity.ColorFrontAndBackItemBean;
import com.example.aituzhuang.utils.Utils;

import java.util.Arrays;
import java.util.List;

public class ColorFrontAndBackListAdapter extends RecyclerView.Adapter<ColorFrontAndBackListAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied, so rows reflect the caller's list as it stands at bind time;
     * a null list shows as zero rows.
     */
    private List<ColorFrontAndBackItemBean> mList;
    private Context mContext;
    /**
     * Sent to the listener with every tap; setData replaces it together with the list.
     */
    private String mTitle;
    private ColorFrontAndBackListListener mListener;


    public ColorFrontAndBackListAdapter(Context mContext, String title, List<ColorFrontAndBackItemBean> list, ColorFrontAndBackListListener listener) {
        this.mContext = mContext;
        this.mTitle = title;
        this.mList = list;
        this.mListener = listener;
    }

    /**
     * Selected marks and percent texts only change on a rebind, so this is the way to show changed
     * items.
     */
    public void setData(List<ColorFrontAndBackItemBean> list, String title) {
        mList = list;
        mTitle = title;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ColorFrontAndBackListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorFrontAndBackListAdapter.MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_color_front_and_back, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ColorFrontAndBackListAdapter.MyViewHolder holder, final int position) {
        if (position == 0) {
            holder.tv_title.setVisibility(View.GONE);
            holder.tv_title.setText(mTitle);
        } else {
            holder.tv_title.setVisibility(View.GONE);
        }
        final ColorFrontAndBackItemBean item = mList.get(position);
        holder.tv_percent.setText(item.getPercent());

        // mutate() gives this row's background its own drawable state, so setting its colour does
        // not recolour other views built from the same resource.
        GradientDrawable tempDrawable = (GradientDrawable) holder.iv_image.getBackground().mutate();
        if (!TextUtils.isEmpty(item.getRgb())) {
            // Expects at least three decimal parts, so "12,34,56" becomes Color.rgb(12, 34, 56);
            // fewer parts or non-numeric text throw while the row is bound.
            List<String> rgbList = Arrays.asList(item.getRgb().split(","));
            int R = Integer.parseInt(rgbList.get(0));
            int G = Integer.parseInt(rgbList.get(1));
            int B = Integer.parseInt(rgbList.get(2));
            tempDrawable.setColor(Color.rgb(R, G, B));
            // A recycled holder drops the thumbnail of the item it showed before.
            Glide.with(mContext).clear(holder.iv_image);
        } else {
            // Alpha 1 out of 255 leaves the swatch almost fully transparent, so the thumbnail
            // loaded next shows through it.
            tempDrawable.setColor(Color.argb(1, 255, 255, 255));
            Utils.setCenterCropImage(mContext, item.getThumbnail(), holder.iv_image);
        }
        // Both branches set visibility because holders are reused and would otherwise keep the
        // previous item's mark.
        if (item.isSelected()) {
            holder.iv_image_selected.setVisibility(View.VISIBLE);
        } else {
            holder.iv_image_selected.setVisibility(View.GONE);
        }
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound.
                mListener.itemClick(v, item, mTitle, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        ImageView iv_image;
        ImageView iv_image_selected;
        TextView tv_percent;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.front_and_back_title);
            iv_image = itemView.findViewById(R.id.front_and_back_image);
            iv_image_selected = itemView.findViewById(R.id.front_and_back_image_selected);
            tv_percent = itemView.findViewById(R.id.front_and_back_percent);
        }
    }

    public interface ColorFrontAndBackListListener {
        void itemClick(View v, ColorFrontAndBackItemBean item, String title, int position);
    }
}
