/*
 * Shows a vertical list of images, one per string passed to setData, each sized to nearly the full
 * screen height and drawn rounded and center-cropped through Utils. The list stays null until
 * setData is called, and until then the item count is zero.
 */
package com.example.aituzhuang.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.utils.Utils;

import java.util.List;

public class FrameImagesDetailAdapter extends RecyclerView.Adapter<FrameImagesDetailAdapter.MyViewHolder> {
    private Context mContext;
    private List<String> mList;

    public FrameImagesDetailAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<String> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_frame_images_detail,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //设置高度为屏幕高度减去85dp
        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        // The context must be an Activity, or this cast throws ClassCastException. Element 1 of
        // the returned array is used as the height, so on a 2000 px screen where 85dp comes to 255
        // px the image is 1745 px tall.
        layoutParams.height = Utils.getScreenSize((Activity) mContext)[1] - Utils.Dp2Px(mContext,85);
        holder.imageView.setLayoutParams(layoutParams);

        Utils.setRoundAndCenterCropImage(mContext, mList.get(position), holder.imageView,Utils.Dp2Px(mContext,5));
    }

    @Override
    public int getItemCount() {
        return mList==null?0:mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the
        // position it was created for.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_image_detail);
        }
    }
}
