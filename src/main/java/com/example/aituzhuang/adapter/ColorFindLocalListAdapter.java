/*
 * Shows color entries as compact RecyclerView cells, each with a solid swatch parsed from an
 * "R,G,B" string or a rounded thumbnail when that string is empty. hideOrShowDeltaEView measures
 * the color difference from one reference entry to every entry, stores the formatted text and mode
 * flags on the beans, and rebinds. Binding then shows either a delete button or the delta text,
 * with "dE*" in gold on the reference. Taps on the swatch go to localItemClick, but only outside
 * delta mode.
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
import com.example.aituzhuang.entity.MainListBean;
import com.example.aituzhuang.utils.ColorConverterUtils;
import com.example.aituzhuang.utils.Utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ColorFindLocalListAdapter extends RecyclerView.Adapter<ColorFindLocalListAdapter.MainViewHolder> {

    private Context mContext;
    /**
     * Caller's list reference; delta flags and text are written into these same bean objects.
     */
    private List<MainListBean> mList;
    private MainListListener mListener;

    public ColorFindLocalListAdapter(Context context, List<MainListBean> list, MainListListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    /**
     * Unlike a list with an expanded row, there is no selected position here, only the list and a
     * full rebind.
     */
    public void setData(List<MainListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }


    /**
     * Both colors become Lab, through LCH from an "R,G,B" string or directly from the L, C and H
     * strings, before the difference is taken. Every bean, the reference included, gets the mode
     * flag and a delta string. Malformed color strings throw.
     */
    public void hideOrShowDeltaEView(boolean isDeltaE, MainListBean mainListBean) {
        double[] lab1;
        //转换为LAB色值
        if (!TextUtils.isEmpty(mainListBean.getRgb())) {
            List<String> listRGB = Arrays.asList(mainListBean.getRgb().split(","));
            double[] rgb1 = {Double.parseDouble(listRGB.get(0)),
                    Double.parseDouble(listRGB.get(1)), Double.parseDouble(listRGB.get(2))};
            double[] lch1 = ColorConverterUtils.RGB2LCH(rgb1);
            lab1 = ColorConverterUtils.LCH2LAB(lch1);
        } else {
            lab1 = ColorConverterUtils.LCH2LAB(new double[]{Double.parseDouble(mainListBean.getL()),
                    Double.parseDouble(mainListBean.getC()),
                    Double.parseDouble(mainListBean.getH())});
        }
        // Only the reference is marked; binding uses this mark to swap its number for a gold
        // "dE*".
        mainListBean.setSelected(isDeltaE);
        for (int i = 0; i < mList.size(); i++) {
            MainListBean bean = mList.get(i);
            bean.setIsDeltaE(isDeltaE);
            double[] lab2;
            //转换为LAB色值
            if (!TextUtils.isEmpty(bean.getRgb())) {
                List<String> listRGB = Arrays.asList(bean.getRgb().split(","));
                double[] rgb2 = {Double.parseDouble(listRGB.get(0)),
                        Double.parseDouble(listRGB.get(1)), Double.parseDouble(listRGB.get(2))};
                double[] lch2 = ColorConverterUtils.RGB2LCH(rgb2);
                lab2 = ColorConverterUtils.LCH2LAB(lch2);
            } else {
                lab2 = ColorConverterUtils.LCH2LAB(new double[]{Double.parseDouble(bean.getL()),
                        Double.parseDouble(bean.getC()),
                        Double.parseDouble(bean.getH())});
            }
            //获取色差值
            double delta = Utils.getDeltaE(lab1[0], lab1[1], lab1[2], lab2[0], lab2[1], lab2[2]);
            // Under 10 gets one decimal with a dot in any locale (3.456 becomes "3.5"), which the
            // bind step reads to pick the text color; otherwise it is truncated (12.8 becomes "12").
            bean.setDelta(delta < 10 ? String.format(Locale.US, "%.1f", delta) : (int) delta + "");
        }

        // Every cell may show new text, so all of them are rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_color_find_local, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {

        final MainListBean bean = mList.get(position);
        //圆形背景色
        GradientDrawable gradientDrawable = (GradientDrawable) holder.iv_image_pure.getBackground().mutate();
        if (!TextUtils.isEmpty(bean.getRgb())) {
            List<String> listRGB = Arrays.asList(bean.getRgb().split(","));
            gradientDrawable.setColor(Color.rgb(Integer.parseInt(listRGB.get(0)),
                    Integer.parseInt(listRGB.get(1)), Integer.parseInt(listRGB.get(2))));
            // Drops a thumbnail left by a recycled holder so it does not cover the swatch.
            Glide.with(mContext).clear(holder.iv_image_texture);
        } else {
            // Near-zero alpha lets the thumbnail show through the circle.
            gradientDrawable.setColor(Color.argb(1, 255, 255, 255));
            Utils.setRoundImage(mContext, bean.getThumbnail(), holder.iv_image_texture, 5f);
        }
        holder.tv_delta_num.setText(bean.getDelta());
        // A dot appears only in values under 10, so those are green while whole numbers of 10 and
        // up and null are red.
        if (bean == null || bean.getDelta() == null || !bean.getDelta().contains(".")) {
            holder.tv_delta_num.setTextColor(Color.parseColor("#ff0000"));
        } else {
            holder.tv_delta_num.setTextColor(Color.parseColor("#00ff00"));
        }
        // Applied last, so the reference's gold "dE*" overrides both the number and its color.
        if (bean.isSelected()) {
            holder.tv_delta_num.setTextColor(mContext.getResources().getColor(R.color.colorGold));
            holder.tv_delta_num.setText("dE*");
        }

        // In delta mode the delta text replaces the delete button; otherwise the delete button
        // shows and the text hides.
        if (!bean.getIsDeltaE()) {
            holder.tv_delta_num.setVisibility(View.GONE);
            holder.iv_image_delete.setVisibility(View.VISIBLE);
        } else {
            holder.tv_delta_num.setVisibility(View.VISIBLE);
            holder.iv_image_delete.setVisibility(View.GONE);
        }
        SetListener(holder, bean);
    }

    /**
     * The delete tap calls mListener without a null check, while the two image taps check it and
     * are ignored in delta mode.
     */
    private void SetListener(MainViewHolder holder, final MainListBean bean) {

        holder.iv_image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.itemDelete(view, bean);
            }
        });

        holder.iv_image_texture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swatch taps do nothing while a comparison is shown, so choosing an entry waits
                // until delta mode is cleared.
                if (mListener != null && !bean.getIsDeltaE()) {
                    mListener.localItemClick(v, bean);
                }
            }
        });

        holder.iv_image_pure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && !bean.getIsDeltaE()) {
                    mListener.localItemClick(v, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Non-static, so each holder keeps a reference to the adapter; it caches the four views it
     * uses.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image_texture;
        ImageView iv_image_pure;
        ImageView iv_image_delete;
        TextView tv_delta_num;

        MainViewHolder(final View v) {
            super(v);
            iv_image_texture = v.findViewById(R.id.item_act_main_image_texture);
            iv_image_pure = v.findViewById(R.id.item_act_main_image_pure);
            iv_image_delete = v.findViewById(R.id.item_act_main_image_delete);
            tv_delta_num = v.findViewById(R.id.item_act_main_delta_num);
        }
    }

    /**
     * Only deletion and swatch taps reach the caller; delta mode is driven by calling
     * hideOrShowDeltaEView directly.
     */
    public interface MainListListener {
        void itemDelete(View v, MainListBean bean);
        void localItemClick(View v, MainListBean bean);
    }
}
