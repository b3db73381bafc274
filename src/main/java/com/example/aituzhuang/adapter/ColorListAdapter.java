/*
 * Renders colour swatches from comma-separated RGB strings, each with a check mark whose colour is
 * picked to stay visible on the swatch. Tapping a swatch flips that item's selected flag in the
 * caller's list, redraws every row so the mark follows the flag, and then reports the position and
 * item to the listener. Each position gets its own view type, so a holder is only reused for the
 * same position.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.entity.ColorListBean.ListBean;

import java.util.Arrays;
import java.util.List;

public class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.MenuViewHolder> {
    private List<ListBean> mList;
    private Context mContext;
    private ColorListListener mListener;

    public ColorListAdapter(Context ctx, List<ListBean> mlist, ColorListListener listener) {
        mContext = ctx;
        mList = mlist;
        mListener = listener;
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_color_list, parent, false));
    }

    /**
     * Ids are the positions, so they identify slots rather than items.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView keeps a separate
     * holder pool per position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final MenuViewHolder holder, final int position) {
        final ListBean item = mList.get(position);
        // mutate() keeps this colour change on this row's background only, not on other views
        // sharing the drawable resource.
        GradientDrawable tempDrawable = (GradientDrawable) holder.iv_image_color.getBackground().mutate();
        // For "12,34,56" the swatch becomes Color.rgb(12, 34, 56); fewer than three numeric parts
        // throw during binding.
        if (!TextUtils.isEmpty(item.getRgb())) {
            List<String> rgbList = Arrays.asList(item.getRgb().split(","));
            int R = Integer.parseInt(rgbList.get(0));
            int G = Integer.parseInt(rgbList.get(1));
            int B = Integer.parseInt(rgbList.get(2));
            tempDrawable.setColor(Color.rgb(R, G, B));
        } else {
            tempDrawable.setColor(Color.WHITE);
        }
        // A white swatch, also the white fill of an empty value, gets the gray check mark so the
        // mark stays visible. Any other value gets the white mark.
        if ("255,255,255".equals(item.getRgb()) || TextUtils.isEmpty(item.getRgb())) {
            holder.iv_image_selected.setImageResource(R.mipmap.selected_gray);
        } else {
            holder.iv_image_selected.setImageResource(R.mipmap.selected_white);
        }
        // Visibility is set both ways so a reused holder never keeps a stale mark.
        if (item.isSelected()) {
            holder.iv_image_selected.setVisibility(View.VISIBLE);
        } else {
            holder.iv_image_selected.setVisibility(View.GONE);
        }
        holder.iv_image_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this item's flag is flipped here; other items keep theirs. The flip comes
                // before the redraw and the callback, so both already see the new state.
                item.setSelected(!item.isSelected());
                notifyDataSetChanged();
                mListener.colorListClick(v, position, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image_color;
        ImageView iv_image_selected;

        MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_image_color = itemView.findViewById(R.id.item_color_img);
            iv_image_selected = itemView.findViewById(R.id.item_color_selected);
        }
    }

    public interface ColorListListener {
        void colorListClick(View v, int position, ListBean item);
    }
}
