/*
 * Binds a list of swatches. Each item shows either a solid color parsed from its rgb string or,
 * when that string is empty, a rounded thumbnail image, plus an optional percent label. setData
 * replaces the list and rebinds all rows, and a null list shows nothing. Clicking either image
 * sends the clicked view, the bound position and the item to the listener given at construction,
 * if there is one.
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

import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.entity.ColorFrontAndBackItemBean;
import com.example.aituzhuang.utils.Utils;

import java.util.Arrays;
import java.util.List;

public class FrameImagesDetailLeftAdapter extends RecyclerView.Adapter<FrameImagesDetailLeftAdapter.MyViewHolder> {
    private Context mContext;
    private List<ColorFrontAndBackItemBean> mList;
    /**
     * May be null; both click handlers check for that before calling it.
     */
    private ImagesDetailLeftListener imagesDetailLeftListener;
    public interface ImagesDetailLeftListener{
        void imagesDetailLeftClick(View view, int position,ColorFrontAndBackItemBean itemBean);
    }

    public FrameImagesDetailLeftAdapter(Context context,ImagesDetailLeftListener imagesDetailLeftListener) {
        this.mContext = context;
        this.imagesDetailLeftListener=imagesDetailLeftListener;
    }

    public void setData(List<ColorFrontAndBackItemBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_frame_images_detail_left,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ColorFrontAndBackItemBean itemBean = mList.get(position);
        holder.tv_title.setText(itemBean.getTitle());
        // Only this exact title gets the 11sp size; any other title keeps whatever size the view
        // already has.
        if("墙面/地面".equals(itemBean.getTitle())){
            holder.tv_title.setTextSize(11);
        }
        if (!TextUtils.isEmpty(itemBean.getTitle())) {//title字段不为空
            holder.tv_title.setVisibility(View.GONE);
        } else {
            holder.tv_title.setVisibility(View.GONE);
        }
        //获取矩形形状
        GradientDrawable drawable = (GradientDrawable) holder.imageView.getBackground().mutate();

        if (!TextUtils.isEmpty(itemBean.getRgb())){//rgb字段不为空
            // Color path: the swatch is shown and the thumbnail is hidden. The rgb string must
            // hold at least three comma-separated integers with no spaces; for example,
            // "200,180,40" gives Color.rgb(200,180,40). Anything shorter or non-numeric throws
            // while parsing.
            holder.imageView2.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            //转成数组
            List<String> stringList = Arrays.asList(itemBean.getRgb().split(","));
            //设置颜色
            drawable.setColor(Color.rgb(Integer.parseInt(stringList.get(0)),Integer.parseInt(stringList.get(1)),Integer.parseInt(stringList.get(2))));
        }else{
            // Thumbnail path: the hidden swatch's background is still reset to white at alpha 1 of
            // 255, which is almost transparent, so it does not keep a color from an earlier bind.
            // The image goes into the second view with a 5dp corner radius converted to pixels.
            holder.imageView.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.VISIBLE);
            //设置背景颜色
            drawable.setColor(Color.argb(1, 255, 255, 255));
            //设置缩略图
            Utils.setRoundAndCenterCropImage(mContext,itemBean.getThumbnail(), holder.imageView2,Utils.Dp2Px(mContext,5));
        }
        if (!TextUtils.isEmpty(itemBean.getPercent())){//percent字段不为空
            // The percent text is shown as given, without formatting; a null or empty value hides
            // the label.
            holder.tv_percent.setText(itemBean.getPercent());
            holder.tv_percent.setVisibility(View.VISIBLE);
        }else{
            holder.tv_percent.setVisibility(View.GONE);
        }
        // Both views get the same handler because only one of them is visible for a given item.
        // The position is the one captured when this row was bound.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imagesDetailLeftListener!=null) imagesDetailLeftListener.imagesDetailLeftClick(view,position,itemBean);
            }
        });
        holder.imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imagesDetailLeftListener!=null) imagesDetailLeftListener.imagesDetailLeftClick(view,position,itemBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList==null?0:mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_percent;
        ImageView imageView;
        ImageView imageView2;
        MyViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.item_frame_images_detail_left_title);
            tv_percent = itemView.findViewById(R.id.item_frame_images_detail_left_percent);
            imageView = itemView.findViewById(R.id.item_frame_images_detail_left_img);
            imageView2 = itemView.findViewById(R.id.item_frame_images_detail_left_img2);
        }
    }
}
