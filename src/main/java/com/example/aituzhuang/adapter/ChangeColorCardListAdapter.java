/*
 * Shows similar colour cards, each either a plain rgb colour or a textured thumbnail, using two
 * image views per row. When the bean has an rgb, the pure view's background takes that colour and
 * any texture image is cleared. Otherwise the pure view is made almost fully transparent and the
 * thumbnail is loaded into the texture view with rounded corners. A tap on either view reports the
 * same bean to the listener.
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

import com.bumptech.glide.Glide;
import com.example.aituzhuang.R;
import com.example.aituzhuang.entity.MainDetailBean;
import com.example.aituzhuang.utils.Utils;

import java.util.Arrays;
import java.util.List;

public class ChangeColorCardListAdapter extends RecyclerView.Adapter<ChangeColorCardListAdapter.MyViewHolder>
{
    private Context mContext;
    private List<MainDetailBean.SimilarBean> mList;
    private ChangeColorCardListListener mListener;

    public ChangeColorCardListAdapter(Context context, List<MainDetailBean.SimilarBean> list, ChangeColorCardListListener listener)
    {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    /**
     * Swaps the list reference and redraws all rows; null shows nothing.
     */
    public void setData(List<MainDetailBean.SimilarBean> list)
    {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_frame_change_color_card, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position)
    {
        final MainDetailBean.SimilarBean bean = mList.get(position);
        // The cast requires the pure view's background to be a GradientDrawable. It is mutated so
        // that each card keeps its own colour.
        GradientDrawable drawable = (GradientDrawable)myViewHolder.iv_image_pure.getBackground().mutate();
        if (!TextUtils.isEmpty(bean.getRgb()))
        {
            // For "255,0,0" the card is coloured Color.rgb(255, 0, 0). Glide's clear removes any
            // texture that a recycled holder may still show from an earlier thumbnail bind.
            List<String> listRgb = Arrays.asList(bean.getRgb().split(","));
            String r = listRgb.get(0);
            String g = listRgb.get(1);
            String b = listRgb.get(2);
            drawable.setColor(Color.rgb(Integer.parseInt(r), Integer.parseInt(g), Integer.parseInt(b)));
            Glide.with(mContext).clear(myViewHolder.iv_image_texture);
        }
        else
        {
            // Alpha 1 out of 255 leaves the pure view nearly invisible so the texture shows
            // through. Setting it here also overwrites a colour left by an earlier rgb bind.
            drawable.setColor(Color.argb(1, 255,255,255));
            Utils.setRoundImage(mContext, bean.getThumbnail(), myViewHolder.iv_image_texture, 5f);
        }

        // Both views report the same bean. The listener is called without a check, so it must not
        // be null.
        myViewHolder.iv_image_texture.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mListener.itemClick(v, bean);
            }
        });

        myViewHolder.iv_image_pure.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mListener.itemClick(v, bean);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return mList == null ? 0:mList.size();
    }

    public interface ChangeColorCardListListener
    {
        void itemClick(View view, MainDetailBean.SimilarBean bean);
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        ImageView iv_image_texture;
        ImageView iv_image_pure;

        MyViewHolder(@NonNull View itemView)
        {
            super(itemView);
            iv_image_texture = itemView.findViewById(R.id.item_act_main_image_texture);
            iv_image_pure = itemView.findViewById(R.id.item_act_main_image_pure);
        }
    }
}
