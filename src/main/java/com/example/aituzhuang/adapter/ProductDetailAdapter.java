/*
 * Draws a product's colour cards as small tiles, one per CardBean.ListBean. The card whose x,y
 * matches the model is shown wider and pulsing. The constructor sorts the list by y then x, so
 * adapter positions run row by row. Tile size comes from the model's maxX, and each tile is filled
 * with a parsed RGB colour, a rounded thumbnail, or black.
 */
package com.example.aituzhuang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.entity.CardBean;
import com.example.aituzhuang.utils.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 产品图 Adapter
 */
public class ProductDetailAdapter extends RecyclerView.Adapter<ProductDetailAdapter.ProductDetailViewHolder> {

    private Context mContext;
    /**
     * The constructor sorts this list in place, so the caller's list is reordered too.
     */
    private List<CardBean.ListBean> mList;
    /**
     * Supplies the highlighted x,y and maxX; when it is null, onBindViewHolder returns before
     * touching the views.
     */
    private CardBean.ModelBean modelBean;

    public ProductDetailAdapter(Context mContext, CardBean bean) {
        this.mContext = mContext;
        this.mList = bean.getList();
        this.modelBean = bean.getModel();
        // Must run after mList is assigned; a null list from bean.getList() makes Collections.sort
        // throw.
        resetList();
    }

    /**
     * The new list is shown in the order given, because only the constructor sorts.
     */
    public void setData(List<CardBean.ListBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProductDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductDetailViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_product_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductDetailViewHolder holder, int position) {
        CardBean.ListBean bean = mList.get(position);
        // Holds pixels: the value Utils.Dp2Px returns for 110, divided among maxX + 2 tiles below.
        int totalWidthDp = Utils.Dp2Px(mContext, 110);
        int width = 0;
        int height = 0;

        if (modelBean == null) {
            return;
        }

        // The card at the model's position gets a wider tile. With totalWidthDp 330 px and maxX 9,
        // height is 330 / 11 = 30 px, and width is (int)(30 * 1.6) = 48 px here versus (int)(30 *
        // 1.5) = 45 px for other tiles.
        if (modelBean.getX() == bean.getX() && modelBean.getY() == bean.getY()) {
            height = totalWidthDp / (modelBean.getMaxX() + 2);
            width = (int) (height * 1.6);
            // A new drawable is set on each bind, so the later mutate and setColor act on this
            // tile only.
            holder.iv_image_pure.setBackground(mContext.getDrawable(R.drawable.rectangle_white_radius2));
            initAlphaAnim(holder.iv_image_pure);

            holder.iv_image_texture.setBackground(mContext.getDrawable(R.drawable.rectangle_white_radius2));
            initAlphaAnim(holder.iv_image_texture);

        } else {
            height = totalWidthDp / (modelBean.getMaxX() + 2);
            width = (int) (height * 1.5);
            holder.iv_image_pure.setBackground(mContext.getDrawable(R.drawable.rectangle_black_radius2));
            holder.iv_image_texture.setBackground(mContext.getDrawable(R.drawable.rectangle_black_radius2));
            // A recycled holder of the highlighted cell stops pulsing.
            holder.iv_image_pure.clearAnimation();
            holder.iv_image_texture.clearAnimation();
        }

        int marginBottom = Utils.Dp2Px(mContext, 0.2f);
        int marginMin = Utils.Dp2Px(mContext, 1);
        int margin = Utils.Dp2Px(mContext, 2);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // Up to 6 columns get the larger margin on both sides and the bottom; denser grids use
        // smaller side margins and a thinner bottom gap.
        if (modelBean.getMaxX() <= 6) {
            params.setMargins(margin, 0, margin, margin);
        } else {
            params.setMargins(marginMin, 0, marginMin, marginBottom);
        }
        holder.iv_image_texture.setLayoutParams(params);
        // One params object serves both views, since only one of them is visible at a time.
        holder.iv_image_pure.setLayoutParams(params);

        // rgb takes priority over the thumbnail. It must hold at least three comma-separated
        // integers, e.g. "255,0,0" fills the tile red.
        if (!TextUtils.isEmpty(bean.getRgb())) {
            holder.iv_image_texture.setVisibility(View.GONE);
            holder.iv_image_pure.setVisibility(View.VISIBLE);
            List<String> list = Arrays.asList(bean.getRgb().split(","));
            GradientDrawable gradientDrawable = (GradientDrawable) holder.iv_image_pure.getBackground().mutate();
            gradientDrawable.setColor(Color.rgb(Integer.parseInt(list.get(0)), Integer.parseInt(list.get(1)), Integer.parseInt(list.get(2))));
        } else if (!TextUtils.isEmpty(bean.getThumbnail())) {
            holder.iv_image_texture.setVisibility(View.VISIBLE);
            holder.iv_image_pure.setVisibility(View.GONE);
            Utils.setRoundImage(mContext, bean.getThumbnail(), holder.iv_image_texture, 2);
        } else {
            holder.iv_image_texture.setVisibility(View.GONE);
            holder.iv_image_pure.setVisibility(View.VISIBLE);
            GradientDrawable gradientDrawable = (GradientDrawable) holder.iv_image_pure.getBackground().mutate();
            gradientDrawable.setColor(Color.BLACK);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class ProductDetailViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image_texture;
        ImageView iv_image_pure;

        ProductDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_image_texture = itemView.findViewById(R.id.item_product_detail_image_texture);
            iv_image_pure = itemView.findViewById(R.id.item_product_detail_image_pure);
        }
    }

    private void resetList() {
        // Orders by y, then x, so cells in the same row sit left to right: (2,0), (0,1), (1,0)
        // becomes (1,0), (2,0), (0,1).
        Collections.sort(mList, new Comparator<CardBean.ListBean>() {
            @Override
            public int compare(CardBean.ListBean o1, CardBean.ListBean o2) {
                int cp = o1.getY() - o2.getY();
                if (cp == 0) {
                    return o1.getX() - o2.getX();
                } else {
                    return cp;
                }
            }
        });
    }

    /**
     * setAnimation attaches the endless pulse so it runs while the view draws; clearAnimation in
     * the non-highlighted branch of onBindViewHolder stops it on reused holders.
     */
    private void initAlphaAnim(View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f); //定义透明度从0.5至1.0以实现渐变
        alphaAnimation.setDuration(1000); //持续时间1000毫秒，即1秒
        alphaAnimation.setRepeatCount(Animation.INFINITE); //无限循环
        alphaAnimation.setRepeatMode(Animation.REVERSE); //重复方式为反方向重复
        alphaAnimation.start();
        view.setAnimation(alphaAnimation); //添加动画
    }
}
