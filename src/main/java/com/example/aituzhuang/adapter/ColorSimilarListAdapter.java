/*
 * Lists colours near a reference colour. Each row shows a swatch built from RGB, or a rounded
 * thumbnail when RGB is empty. It also shows the item's L, C, H, U and V codes with matching
 * indicator images, and a delta-E distance to the reference. setData supplies the list together
 * with the reference in Lab and in RGB; the Lab values feed the distance and the RGB values tint
 * the distance text. Taps on either image call itemClick, and the add button calls itemAddClick.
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

import com.example.aituzhuang.R;
import com.example.aituzhuang.entity.MatchBean.ListBean;
import com.example.aituzhuang.utils.ColorConverterUtils;
import com.example.aituzhuang.utils.Utils;

import java.util.Arrays;
import java.util.List;

public class ColorSimilarListAdapter extends RecyclerView.Adapter<ColorSimilarListAdapter.MyViewHolder> {

    private List<ListBean> mList;
    private Context mContext;
    private String mTitle;
    private ColorFrontAndBackListListener mListener;
    /**
     * Reference colour from setData; binding reads indexes 0 to 2 of each, so both must hold three
     * values before rows are bound.
     */
    private double[] labNormal, rgbNormal;

    public ColorSimilarListAdapter(Context mContext, String title, List<ListBean> list, ColorFrontAndBackListListener listener) {
        this.mContext = mContext;
        this.mTitle = title;
        this.mList = list;
        this.mListener = listener;
    }

    /**
     * All four values change together and every row is redrawn, since each row's delta depends on
     * the reference.
     */
    public void setData(List<ListBean> list, String title, double[] lab, double[] rgb) {
        mList = list;
        mTitle = title;
        labNormal = lab;
        rgbNormal = rgb;
        notifyDataSetChanged();
    }

    /**
     * Two callbacks: itemClick for the swatch or thumbnail, itemAddClick for the add button.
     */
    public interface ColorFrontAndBackListListener {
        void itemClick(View v, ListBean item);

        void itemAddClick(View v, ListBean item);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_color_similar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final ListBean item = mList.get(position);
        // mutate() gives this row's swatch its own drawable state before it is recoloured.
        GradientDrawable tempDrawable = (GradientDrawable) holder.iv_image.getBackground().mutate();
        // Exactly one of the two image views is visible per row: iv_image for an RGB swatch,
        // iv_image2 for a thumbnail.
        if (!TextUtils.isEmpty(item.getRgb())) {
            holder.iv_image2.setVisibility(View.GONE);
            holder.iv_image.setVisibility(View.VISIBLE);
            // For "12,34,56" the swatch becomes Color.rgb(12, 34, 56).
            List<String> rgbList = Arrays.asList(item.getRgb().split(","));
            int R = Integer.parseInt(rgbList.get(0));
            int G = Integer.parseInt(rgbList.get(1));
            int B = Integer.parseInt(rgbList.get(2));
            tempDrawable.setColor(Color.rgb(R, G, B));
        } else {
            holder.iv_image2.setVisibility(View.VISIBLE);
            holder.iv_image.setVisibility(View.GONE);
            // Alpha 1 of 255 makes the hidden swatch background almost fully transparent.
            tempDrawable.setColor(Color.argb(1, 255, 255, 255));
            Utils.setRoundAndCenterCropImage(mContext, item.getThumbnail(), holder.iv_image2, 5.0F);
        }
        // L, C and H must be whole-number strings here, and a value such as "52.5" throws
        // NumberFormatException; the delta below parses the same strings as doubles.
        int L = Integer.parseInt(item.getL());
        int C = Integer.parseInt(item.getC());
        int H = Integer.parseInt(item.getH());
        String U = item.getU();
        String V = item.getV();
        // With L=52, C=30 and H=120, the text starts "52,30,120," and is followed by U and V as
        // given.
        holder.tv_info_code.setText(L + "," + C + "," + H + "," + U + "," + V);
        Utils.setUImage(mContext, U, holder.iv_info_image1);
        Utils.setLCHImage(mContext, L, C, H, holder.iv_info_image2);
        Utils.setColorBoard(mContext, H, holder.iv_info_image3);

        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.itemClick(v, item);
            }
        });
        holder.iv_image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.itemClick(v, item);
            }
        });
        holder.iv_image_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.itemAddClick(v, item);
            }
        });
        // The item's LCH values are converted to Lab so that they can be compared with the
        // reference Lab values.
        double[] labCurrent = ColorConverterUtils.LCH2LAB(new double[]{
                Double.parseDouble(item.getL()), Double.parseDouble(item.getC()), Double.parseDouble(item.getH())
        });
        double delta = Utils.getDeltaE(labNormal[0], labNormal[1], labNormal[2],
                labCurrent[0], labCurrent[1], labCurrent[2]);
        String deltaString;
        // Below 10 one decimal is kept, so 3.14 shows as 3.1; from 10 up the value is truncated,
        // so 23.9 shows as 23.
        if (delta < 10) {
            deltaString = String.format("%.1f", delta);
        } else {
            deltaString = (int) delta + "";
        }
        holder.tv_delta.setText("△" + deltaString);
        // The reference RGB doubles are truncated to ints, so the delta text takes the reference
        // colour.
        Utils.setTextViewColor((int) (rgbNormal[0]), (int) (rgbNormal[1]), (int) (rgbNormal[2]), holder.tv_delta);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_info_code;
        TextView tv_delta;
        ImageView iv_image;
        ImageView iv_image2;
        ImageView iv_info_image1;
        ImageView iv_info_image2;
        ImageView iv_info_image3;
        ImageView iv_image_add;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.item_color_similar_image);
            iv_image2 = itemView.findViewById(R.id.item_color_similar_image2);
            iv_info_image1 = itemView.findViewById(R.id.color_info_image1);
            iv_info_image2 = itemView.findViewById(R.id.color_info_image2);
            iv_info_image3 = itemView.findViewById(R.id.color_info_image3);
            tv_info_code = itemView.findViewById(R.id.color_info_code);
            iv_image_add = itemView.findViewById(R.id.item_color_similar_add);
            tv_delta = itemView.findViewById(R.id.item_color_similar_delta);
        }
    }
}
