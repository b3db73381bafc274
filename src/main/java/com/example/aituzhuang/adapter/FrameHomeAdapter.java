/*
 * Shows home-screen swatches sized from the screen width, in one of two modes set by the flag.
 * "zg" shows each item's thumbnail as a rounded texture image, and any other flag fills a plain
 * swatch from the item's RGB string. setData supplies the list and the flag together and redraws.
 * Taps reach the listener with the position, except under "zg" for items without a thumbnail and
 * under "pt" for items without an RGB value.
 */
package com.example.aituzhuang.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.entity.MainListBean;
import com.example.aituzhuang.utils.Utils;

import java.util.Arrays;
import java.util.List;

public class FrameHomeAdapter extends RecyclerView.Adapter<FrameHomeAdapter.MenuViewHolder> {

    private List<MainListBean> mList;
    private Context mContext;
    private FrameHomeListener mListener;
    /**
     * Mode switch: "zg" selects texture images, and "pt" additionally gates clicks on the RGB
     * value.
     */
    private String mFlag;

    /**
     * The list starts null, so zero rows show until setData is called.
     */
    public FrameHomeAdapter(Context ctx, FrameHomeListener listener) {
        mContext = ctx;
        mListener = listener;
    }

    public void setData(List<MainListBean> list, String flag) {
        mList = list;
        mFlag = flag;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_frame_home, parent, false));
    }

    /**
     * Ids are the positions, so they name slots, not items.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One view type per position, so a holder is only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final MenuViewHolder holder, final int position) {
        // mContext must be an Activity here, or the cast throws.
        int[] screenSize = Utils.getScreenSize((Activity) mContext);
        // The width left after 131 dp (88 + 20 + 23) is split into tenths: with 900 px left,
        // itemWidth is 900 / 5 / 2 = 90 px, and integer division drops any remainder.
        int bgWidth = (screenSize[0] - Utils.Dp2Px(mContext, 88 + 20 + 23));
        int itemWidth = (bgWidth / 5) / 2;

        ViewGroup.LayoutParams params = holder.iv_image_pure.getLayoutParams();
        // The plain swatch gets 1 dp more width than the texture image and 1 dp bottom padding;
        // the texture image gets 2 dp. Both are 2 dp taller than wide.
        params.width = itemWidth + Utils.Dp2Px(mContext, 1);
        params.height = itemWidth + Utils.Dp2Px(mContext, 2);
        holder.iv_image_pure.setLayoutParams(params);
        holder.iv_image_pure.setPadding(0, 0, 0, Utils.Dp2Px(mContext, 1));

        ViewGroup.LayoutParams params2 = holder.iv_image_texture.getLayoutParams();
        params2.width = itemWidth;
        params2.height = itemWidth + Utils.Dp2Px(mContext, 2);
        holder.iv_image_texture.setLayoutParams(params2);
        holder.iv_image_texture.setPadding(0, 0, 0, Utils.Dp2Px(mContext, 2));

        final MainListBean item = mList.get(position);
        // Only one of the two image views is visible per row, picked by the flag.
        if ("zg".equals(mFlag)) {
            holder.iv_image_pure.setVisibility(View.GONE);
            holder.iv_image_texture.setVisibility(View.VISIBLE);
            Utils.setRoundImage(mContext, item.getThumbnail(), holder.iv_image_texture, 5.0F);
        } else {
            holder.iv_image_texture.setVisibility(View.GONE);
            holder.iv_image_pure.setVisibility(View.VISIBLE);
            // mutate() keeps the colour change on this row's background only.
            GradientDrawable tempDrawable = (GradientDrawable) holder.iv_image_pure.getBackground().mutate();
            if (!TextUtils.isEmpty(item.getRgb())) {
                // For "12,34,56" the swatch becomes Color.rgb(12, 34, 56); fewer than three
                // numeric parts throw during binding.
                List<String> rgbList = Arrays.asList(item.getRgb().split(","));
                int R = Integer.parseInt(rgbList.get(0));
                int G = Integer.parseInt(rgbList.get(1));
                int B = Integer.parseInt(rgbList.get(2));
                tempDrawable.setColor(Color.rgb(R, G, B));
            } else {
                tempDrawable.setColor(Color.WHITE);
            }
        }
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items without a texture image or colour value are not clickable
                if ("zg".equals(mFlag) && TextUtils.isEmpty(item.getThumbnail())) {
                } else if ("pt".equals(mFlag) && TextUtils.isEmpty(item.getRgb())) {
                } else {
                    mListener.itemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout ll_item;
        ImageView iv_image_texture;
        ImageView iv_image_pure;

        MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.item_frame_main_image);
            iv_image_texture = itemView.findViewById(R.id.item_frame_main_image_texture);
            iv_image_pure = itemView.findViewById(R.id.item_frame_main_image_pure);
        }
    }

    public interface FrameHomeListener {
        void itemClick(View v, int position);
    }
}
