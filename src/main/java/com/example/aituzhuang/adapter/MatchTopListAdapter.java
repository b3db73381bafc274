/*
 * Shows colour-card rows, each with an original code and an edited code held in MatchTopBean as
 * comma-separated strings. Binding splits each code into three numeric fields plus a fourth
 * string, fills three preview images and a dotted label, and tints the swatches with the RGB that
 * ColorConverterUtils.LCH2RGB returns for the three numbers. The bean's isShowNewCode flag picks
 * which info panel is visible. Taps on add and reset go to MatchTopListListener, and reset also
 * copies the original code into the edited one and rebinds every row.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.entity.MatchTopBean;
import com.example.aituzhuang.utils.ColorConverterUtils;
import com.example.aituzhuang.utils.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * 色卡 Adapter
 */
public class MatchTopListAdapter extends RecyclerView.Adapter<MatchTopListAdapter.MainViewHolder> {

    /**
     * Must be an Activity, because onBindViewHolder casts it to read the screen size; any other
     * Context fails with ClassCastException.
     */
    private Context mContext;
    /**
     * Held by reference, not copied, so the reset handler's writes into these beans are seen by
     * whoever owns the list.
     */
    private List<MatchTopBean> mList;
    /**
     * Must be non-null before an add tap, which calls it directly; reset taps skip it when it is
     * null.
     */
    private MatchTopListListener mListener;

    public MatchTopListAdapter(Context mContext, List<MatchTopBean> mList, MatchTopListListener mListener) {
        this.mContext = mContext;
        this.mList = mList;
        this.mListener = mListener;
    }

    /**
     * Replaces the list and rebinds every row; a null list shows zero rows because getItemCount
     * checks for it.
     */
    public void setData(List<MatchTopBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_match_top, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final MatchTopBean modelBean = mList.get(position);

        // Row width is half of what remains after subtracting the Utils.Dp2Px value for 113 from
        // the screen width, using integer division: a 1080 px screen where that value is 339 gives
        // (1080 - 339) / 2 = 370 px.
        int screenWidth = Utils.getScreenSize((Activity) mContext)[0];
        ViewGroup.LayoutParams params = holder.rl_layout.getLayoutParams();
        params.width = (screenWidth - Utils.Dp2Px(mContext, 113)) / 2;
        holder.rl_layout.setLayoutParams(params);

        // Equal horizontal padding on both sides and none vertically.
        int margin = Utils.Dp2Px(mContext, 5);
        holder.rl_layout.setPadding(margin, 0, margin, 0);

        // The code needs at least four comma-separated fields, and the first three must parse both
        // as int and as double. Fewer fields throw IndexOutOfBoundsException and non-numeric ones
        // throw NumberFormatException during the bind. An empty code, or one with no comma, skips
        // this block, so the holder keeps whatever it last showed.
        if (!TextUtils.isEmpty(modelBean.getColorCode()) && modelBean.getColorCode().contains(",")) {
            List<String> list = Arrays.asList(modelBean.getColorCode().split(","));
            //垂直
            Utils.setUImage(mContext, list.get(3), holder.iv_left_info_image1);
            //渐变
            Utils.setLCHImage(mContext, Integer.parseInt(list.get(0)), Integer.parseInt(list.get(1)), Integer.parseInt(list.get(2)), holder.iv_left_info_image2);
            //色阶
            Utils.setColorBoard(mContext, Integer.parseInt(list.get(2)), holder.iv_left_info_image3);

            // Every comma becomes a dot, e.g. "50,30,120,A" is shown as "50.30.120.A".
            holder.tv_left_info_code.setText(modelBean.getColorCode().replace(",", "."));

            // The three leading fields become RGB, and each channel is truncated to int by the
            // cast rather than rounded.
            double[] rgb = ColorConverterUtils.LCH2RGB(new double[]{Double.parseDouble(list.get(0)), Double.parseDouble(list.get(1)), Double.parseDouble(list.get(2))});
            // mutate() gives this view its own drawable state, so the tint does not spread to
            // other views built from the same background resource.
            GradientDrawable gradientDrawable = (GradientDrawable) holder.iv_left_image_normal.getBackground().mutate();
            gradientDrawable.setColor(Color.rgb((int) (rgb[0]), (int) (rgb[1]), (int) (rgb[2])));
        }

        // Applies the same parsing and rules to the edited code, filling its own set of views.
        if (!TextUtils.isEmpty(modelBean.getNewColorCode()) && modelBean.getNewColorCode().contains(",")) {
            List<String> list = Arrays.asList(modelBean.getNewColorCode().split(","));
            //垂直
            Utils.setUImage(mContext, list.get(3), holder.iv_left_info_image1_new);
            //渐变
            Utils.setLCHImage(mContext, Integer.parseInt(list.get(0)), Integer.parseInt(list.get(1)), Integer.parseInt(list.get(2)), holder.iv_left_info_image2_new);
            //色阶
            Utils.setColorBoard(mContext, Integer.parseInt(list.get(2)), holder.iv_left_info_image3_new);

            holder.tv_left_info_code_new.setText(modelBean.getNewColorCode().replace(",", "."));

            double[] rgb = ColorConverterUtils.LCH2RGB(new double[]{Double.parseDouble(list.get(0)), Double.parseDouble(list.get(1)), Double.parseDouble(list.get(2))});
            GradientDrawable gradientDrawable = (GradientDrawable) holder.iv_left_image_new.getBackground().mutate();
            gradientDrawable.setColor(Color.rgb((int) (rgb[0]), (int) (rgb[1]), (int) (rgb[2])));
            // The full-size swatch gets the same colour as the small edited swatch, so the two
            // match when it is shown.
            gradientDrawable = (GradientDrawable) holder.iv_left_image_new_full.getBackground().mutate();
            gradientDrawable.setColor(Color.rgb((int) (rgb[0]), (int) (rgb[1]), (int) (rgb[2])));
        }

        // Both branches set all three views, because holders are reused across rows with different
        // flags.
        if (modelBean.isShowNewCode()) {
            holder.ll_left_info.setVisibility(View.GONE);
            holder.ll_left_info_new.setVisibility(View.VISIBLE);
            holder.iv_left_image_new_full.setVisibility(View.VISIBLE);
        } else {
            holder.ll_left_info.setVisibility(View.VISIBLE);
            holder.ll_left_info_new.setVisibility(View.GONE);
            holder.iv_left_image_new_full.setVisibility(View.GONE);
        }

        holder.iv_left_image_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, not re-read on tap.
                mListener.itemAdd(v, modelBean, position);
            }
        });

        holder.iv_left_image_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.itemReset(v, modelBean, position);
                }
                // Undoes the edit by copying the original code. The listener runs first, so it
                // still sees the old edited code on the bean.
                modelBean.setNewColorCode(modelBean.getColorCode());
                // Rebinds all rows, so the edited panel's label and swatches redraw from the
                // copied code.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_layout;

        ImageView iv_left_image_normal, iv_left_image_new, iv_left_image_new_full, iv_left_image_reset, iv_left_image_add;
        LinearLayout ll_left_info;
        ImageView iv_left_info_image1, iv_left_info_image2, iv_left_info_image3;
        TextView tv_left_info_code;

        LinearLayout ll_left_info_new;
        ImageView iv_left_info_image1_new, iv_left_info_image2_new, iv_left_info_image3_new;
        TextView tv_left_info_code_new;

        MainViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_layout = itemView.findViewById(R.id.item_match_top_layout);
            iv_left_image_normal = itemView.findViewById(R.id.item_match_top_left_img_normal);
            iv_left_image_new = itemView.findViewById(R.id.item_match_top_left_img_new);
            iv_left_image_new_full = itemView.findViewById(R.id.item_match_top_left_img_new_full);
            iv_left_image_reset = itemView.findViewById(R.id.item_match_top_left_info_reset);
            iv_left_image_add = itemView.findViewById(R.id.item_match_top_left_info_add);
            ll_left_info = itemView.findViewById(R.id.item_match_top_left_info);
            iv_left_info_image1 = itemView.findViewById(R.id.item_match_top_left_info_image1);
            iv_left_info_image2 = itemView.findViewById(R.id.item_match_top_left_info_image2);
            iv_left_info_image3 = itemView.findViewById(R.id.item_match_top_left_info_image3);
            tv_left_info_code = itemView.findViewById(R.id.item_match_top_left_info_code);
            ll_left_info_new = itemView.findViewById(R.id.item_match_top_left_info_new);
            iv_left_info_image1_new = itemView.findViewById(R.id.item_match_top_left_info_image1_new);
            iv_left_info_image2_new = itemView.findViewById(R.id.item_match_top_left_info_image2_new);
            iv_left_info_image3_new = itemView.findViewById(R.id.item_match_top_left_info_image3_new);
            tv_left_info_code_new = itemView.findViewById(R.id.item_match_top_left_info_code_new);
        }
    }

    /**
     * Callbacks for the two per-row buttons; both receive the tapped view, the row's bean and its
     * bound position.
     */
    public interface MatchTopListListener {
        void itemAdd(View v, MatchTopBean bean, int position);

        void itemReset(View v, MatchTopBean bean, int position);
    }
}
