/*
 * Shows cloud images in a list whose item height comes from the screen height: two thirds of it
 * less 60 dp when heightLarge is set at construction, otherwise half of it less 74 dp. setData
 * replaces the list and redraws. Each row loads its image URL with a placeholder, and a tap sends
 * the position and item to the listener when one is set.
 */
package com.example.aituzhuang.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.entity.ImageCloudListBean;
import com.example.aituzhuang.utils.Utils;

import java.util.List;

public class FrameImagesAdapter extends RecyclerView.Adapter<FrameImagesAdapter.MyViewHolder> {
    private List<ImageCloudListBean.ListBean> mList;
    /**
     * Fixed at construction; it picks the height formula for every row.
     */
    private boolean heightLarge;
    private Context mContext;
    private FrameImagesListener frameImagesListener;

    /**
     * The list starts null, so zero rows show until setData is called.
     */
    public FrameImagesAdapter(Context mContext, boolean heightLarge, FrameImagesListener frameImagesListener) {
        this.mContext = mContext;
        this.frameImagesListener = frameImagesListener;
        this.heightLarge = heightLarge;
    }

    public void setData(List<ImageCloudListBean.ListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_frame_images, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final ImageCloudListBean.ListBean item = mList.get(position);
        // mContext must be an Activity here, or the cast throws.
        int[] screenSize = Utils.getScreenSize((Activity) mContext);
        int height;
        if (heightLarge) {
            // Division comes before multiplication: a 2000 px screen with 60 dp as 180 px gives
            // 1820 / 3 = 606, then 606 * 2 = 1212 px.
            height = (screenSize[1] - Utils.Dp2Px(mContext, 60)) / 3 * 2;
        } else {
            // For example, 2000 px with 74 dp as 222 px gives 1778 / 2 = 889 px.
            height = (screenSize[1] - Utils.Dp2Px(mContext, 74)) / 2;
        }
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.height = height;
        holder.imageView.setLayoutParams(params);
        // The placeholder shows until the URL's image has loaded.
        Utils.setImage(mContext, item.getImageUrl(), R.mipmap.placeloader3, holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frameImagesListener != null) {
                    frameImagesListener.itemClick(v, position, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Ids equal positions, so they identify slots rather than images.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so holders are never shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface FrameImagesListener {
        void itemClick(View v, int position, ImageCloudListBean.ListBean item);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_image);
        }
    }
}
