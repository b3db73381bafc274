/*
 * Binds a list of color entries where each row has two images: a background shape filled from the
 * entry's rgb string, and a texture image loaded as a rounded thumbnail when rgb is empty. Clicks
 * on either image send the clicked view and the entry to the listener given to the constructor.
 * setData swaps in a new list and rebinds all rows, and a null list counts as empty.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.aituzhuang.R;
import com.example.aituzhuang.entity.MainListBean;
import com.example.aituzhuang.utils.Utils;

import java.util.Arrays;
import java.util.List;

public class MainListAdapter extends RecyclerView.Adapter<MainListAdapter.MainViewHolder> {
    private Context mContext;
    private List<MainListBean> mList;
    private MainListListener mListener;
    public interface MainListListener{
        void itemClick(View v,MainListBean mainListBean);
    }
    public MainListAdapter(Context context,List<MainListBean> mList,MainListListener mListener) {
        this.mContext =context;
        this.mList = mList;
        this.mListener=mListener;
    }

    public void setData(List<MainListBean> dataList){
        this.mList=dataList;
        notifyDataSetChanged();
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_activity_main,parent,false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        final MainListBean mainListBean = mList.get(position);
        //填充rgb的颜色
        //获取矩形形状
        GradientDrawable drawable = (GradientDrawable) holder.iv_image_pure.getBackground().mutate();
        // An rgb such as "0,128,255" gives Color.rgb(0,128,255); the string needs three
        // comma-separated integers, or parsing throws. In that branch the texture view is cleared
        // through Glide, which cancels any load a recycled holder began for an earlier row, so
        // that row's thumbnail does not show over this color.
        if (!TextUtils.isEmpty(mainListBean.getRgb())){//rgb字段不为空
            //转成数组
            List<String> stringList = Arrays.asList(mainListBean.getRgb().split(","));
            //设置颜色
            drawable.setColor(Color.rgb(Integer.parseInt(stringList.get(0)),Integer.parseInt(stringList.get(1)),Integer.parseInt(stringList.get(2))));
            //清除复用的缩略图
            Glide.with(mContext).clear(holder.iv_image_texture);
        }else{
            //设置背景颜色
            drawable.setColor(Color.argb(1, 255, 255, 255));
            //设置缩略图
            Utils.setRoundImage(mContext,mainListBean.getThumbnail(),holder.iv_image_texture, 5);
        }

        // Both images report the same entry, and the listener can tell them apart by the view it
        // receives.
        holder.iv_image_texture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.itemClick(view,mainListBean);
            }
        });
        holder.iv_image_pure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.itemClick(view,mainListBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList==null?0:mList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image_texture;
        ImageView iv_image_pure;
        public MainViewHolder(View itemView) {
            super(itemView);
            iv_image_texture = itemView.findViewById(R.id.item_act_main_image_texture);
            iv_image_pure = itemView.findViewById(R.id.item_act_main_image_pure);
        }
    }
}
