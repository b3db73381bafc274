/*
 * Shows a list of saved color entries as RecyclerView rows. A row draws a solid swatch parsed from
 * an "R,G,B" string, or a thumbnail when that string is empty. The row at mSelectedPosition
 * expands to show LCH, U, LRV, RGB and CMYK details, and every other row collapses.
 * hideOrShowDeltaEView compares one reference entry against every entry, writes the delta text and
 * mode flags onto the beans themselves, then rebinds, and onBindViewHolder only reads those flags.
 * Because the beans are mutated in place, the caller's list sees the same state. Taps and name
 * edits are forwarded to MainListListener.
 */
package com.example.aituzhuang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.aituzhuang.R;
import com.example.aituzhuang.entity.MainListBean;
import com.example.aituzhuang.utils.ColorConverterUtils;
import com.example.aituzhuang.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ColorFindListAdapter extends RecyclerView.Adapter<ColorFindListAdapter.MainViewHolder> {

    private Context mContext;
    /**
     * Holds the caller's list reference rather than a copy, so flag changes made here are visible
     * to the caller.
     */
    private List<MainListBean> mList;
    /**
     * Index of the expanded row; it stays 0 until setData is called, so the first row starts
     * expanded.
     */
    private int mSelectedPosition;
    private MainListListener mListener;

    public ColorFindListAdapter(Context context, List<MainListBean> list, MainListListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    /**
     * Replaces the list reference and the expanded index together, then rebinds every row because
     * nothing finer-grained is tracked.
     */
    public void setData(List<MainListBean> list, int selectedPosition) {
        mList = list;
        mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Leaves delta mode on every bean by clearing its three flags; the stored delta text is kept
     * but is no longer shown in delta mode. mList must not be null here.
     */
    public void resetList() {
        for (int i = 0; i < mList.size(); i++) {
            MainListBean bean = mList.get(i);
            bean.setIsDeltaE(false);
            bean.setSelected(false);
            bean.setDeltaE(false);
        }
        notifyDataSetChanged();
    }


    /**
     * Converts the reference bean to Lab, either from its "R,G,B" string through LCH or from its
     * L, C and H strings, and does the same for each list bean before taking the difference. The
     * reference gets a delta too, normally 0.0. A malformed string with fewer than three parts or
     * non-numeric text throws. Passing false still recomputes every delta but switches the mode
     * flag off.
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
        // Marks only the reference; binding later shows "dE*" in gold for it. With false, only the
        // reference's selected flag is cleared and other beans keep theirs.
        mainListBean.setSelected(isDeltaE);
        for (int i = 0; i < mList.size(); i++) {
            MainListBean bean = mList.get(i);
            // Every bean, the reference included, gets the same mode flag, so all rows switch
            // layout together on the next bind.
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
            // Below 10 keeps one decimal with a dot in any locale (3.456 becomes "3.5"); from 10 up
            // it is truncated to an integer (12.8 becomes "12"). The bind step reads the "." to
            // pick the text color.
            bean.setDelta(delta < 10 ? String.format(Locale.US, "%.1f", delta) : (int) delta + "");
        }

        // A full rebind is needed because every row's delta text may have changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so the layout params are resolved.
        return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_color_find, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, @SuppressLint("RecyclerView") int position) {

        final MainListBean bean = mList.get(position);
        //圆形背景色
        GradientDrawable gradientDrawable = (GradientDrawable) holder.iv_image_pure.getBackground().mutate();
        if (!TextUtils.isEmpty(bean.getRgb())) {
            List<String> listRGB = Arrays.asList(bean.getRgb().split(","));
            int R = Integer.parseInt(listRGB.get(0));
            int G = Integer.parseInt(listRGB.get(1));
            int B = Integer.parseInt(listRGB.get(2));
            gradientDrawable.setColor(Color.rgb(R, G, B));
            // Clears any thumbnail that a recycled holder loaded for an image row, so the solid
            // swatch is not covered.
            Glide.with(mContext).clear(holder.iv_image_texture);
            //纯色参数
            double[] rgb1 = {Double.parseDouble(listRGB.get(0)),
                    Double.parseDouble(listRGB.get(1)), Double.parseDouble(listRGB.get(2))};
            double[] lch1 = ColorConverterUtils.RGB2LCH(rgb1);
            String lrv = Utils.getLRVFromR((int) rgb1[0], (int) rgb1[1], (int) rgb1[2]) + "";
            // Joins truncated L, C and H with U and LRV; for example, LCH 52.7, 30.2, 215.9 gives
            // "52,30,215," followed by U and the LRV.
            String info_code = (int) lch1[0] + "," + (int) lch1[1] + "," + (int) lch1[2] + "," + bean.getU() + "," + lrv;
            holder.tv_info_code.setText(info_code);
            //U设置
            Utils.setUImage(mContext, bean.getU(), holder.iv_info_image1);
            //L、C、H设置
            Utils.setLCHImage(mContext, (int) lch1[0], (int) lch1[1], (int) lch1[2], holder.iv_info_image2);
            //H圆环
            Utils.setColorBoard(mContext, (int) lch1[2], holder.iv_info_image3);
            //设置RGB
            holder.tv_rgb.setText("R G B：" + R + " " + G + " " + B);
            //设置CMYK
            String CMYK = Utils.RGB2CMYK(R, G, B).replaceAll(",", " ");
            holder.tv_cmyk.setText("CMYK：" + CMYK);
            // Picks dark text on light swatches: 200+180+90 = 470 gives gray, while 100+100+100 =
            // 300 gives white.
            if (R + G + B >= 450) {
                holder.tv_date.setTextColor(0xFF4a4a4a);
                holder.tv_rgb.setTextColor(0xFF4a4a4a);
                holder.tv_cmyk.setTextColor(0xFF4a4a4a);
            } else {
                holder.tv_date.setTextColor(Color.WHITE);
                holder.tv_rgb.setTextColor(Color.WHITE);
                holder.tv_cmyk.setTextColor(Color.WHITE);
            }
        } else {
            // Alpha 1 out of 255 makes the circle almost fully transparent, so the thumbnail
            // loaded next shows through.
            gradientDrawable.setColor(Color.argb(1, 255, 255, 255));
            Utils.setRoundImage(mContext, bean.getThumbnail(), holder.iv_image_texture, 5f);
            //颜色参数置空
            holder.tv_rgb.setText("R G B：");
            holder.tv_cmyk.setText("CMYK：");
        }
        holder.tv_info_name.setText(bean.getName());
        // Pattern gives month-day hour:minute in the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        String date = sdf.format(bean.getCreateTime());
        String updateDate = bean.getDateName();
        // A non-empty dateName replaces the formatted creation time.
        holder.tv_date.setText(TextUtils.isEmpty(updateDate) ? date : updateDate);
        // The text may be null for a bean that was never compared; the color check below treats
        // null as red.
        holder.tv_delta_mun.setText(bean.getDelta());
        //item显示隐藏
        ViewGroup.LayoutParams params = holder.rl_item.getLayoutParams();
        // Expanded layout at 164dp. The name EditText is hidden in both the expanded and the
        // collapsed branch.
        if (mSelectedPosition == position) {
            params.height = Utils.Dp2Px(mContext, 164);
            holder.rl_item.setLayoutParams(params);
            holder.iv_info_image1.setVisibility(View.VISIBLE);
            holder.iv_info_image2.setVisibility(View.VISIBLE);
            holder.iv_info_image3.setVisibility(View.VISIBLE);
            holder.tv_info_code.setVisibility(View.VISIBLE);
            holder.tv_info_name.setVisibility(View.GONE);
            holder.ll_find_info.setVisibility(View.VISIBLE);
            holder.tv_rgb.setVisibility(View.VISIBLE);
            holder.tv_cmyk.setVisibility(View.VISIBLE);
            // Outside delta mode the action buttons show and the delta text hides. In delta mode
            // this swaps, and iv_delta_cancel is set GONE in every branch.
            if (!bean.getIsDeltaE()) {
                holder.tv_delta_mun.setVisibility(View.GONE);
                holder.iv_delta_cancel.setVisibility(View.GONE);
                holder.iv_image_delete.setVisibility(View.VISIBLE);
                holder.iv_image_share.setVisibility(View.VISIBLE);
                holder.tv_deltaE.setVisibility(View.VISIBLE);
                holder.iv_image_add.setVisibility(View.VISIBLE);
            } else {
                if (bean.isSelected()) {
                    holder.tv_delta_mun.setVisibility(View.VISIBLE);
                    holder.iv_delta_cancel.setVisibility(View.GONE);
                    // The reference row shows "dE*" instead of its own near-zero delta.
                    holder.tv_delta_mun.setText("dE*");
                } else {
                    holder.tv_delta_mun.setVisibility(View.VISIBLE);
                    holder.iv_delta_cancel.setVisibility(View.GONE);
                }
                holder.iv_image_delete.setVisibility(View.GONE);
                holder.iv_image_share.setVisibility(View.GONE);
                holder.tv_deltaE.setVisibility(View.GONE);
                holder.iv_image_add.setVisibility(View.GONE);
            }
        } else {
            // Collapsed layout at 54dp; only the swatch, date and either the add button or the
            // delta text stay visible.
            params.height = Utils.Dp2Px(mContext, 54);
            holder.rl_item.setLayoutParams(params);
            holder.iv_image_delete.setVisibility(View.GONE);
            holder.iv_image_share.setVisibility(View.GONE);
            holder.iv_info_image1.setVisibility(View.GONE);
            holder.iv_info_image2.setVisibility(View.GONE);
            holder.iv_info_image3.setVisibility(View.GONE);
            holder.tv_info_code.setVisibility(View.GONE);
            holder.tv_info_name.setVisibility(View.GONE);
            holder.ll_find_info.setVisibility(View.GONE);
            holder.tv_rgb.setVisibility(View.GONE);
            holder.tv_cmyk.setVisibility(View.GONE);
            holder.tv_deltaE.setVisibility(View.GONE);
            if (!bean.getIsDeltaE()) {
                holder.iv_image_add.setVisibility(View.VISIBLE);
                holder.tv_delta_mun.setVisibility(View.GONE);
                holder.iv_delta_cancel.setVisibility(View.GONE);
            } else {
                holder.iv_image_add.setVisibility(View.GONE);
                if (bean.isSelected()) {
                    holder.tv_delta_mun.setVisibility(View.VISIBLE);
                    holder.iv_delta_cancel.setVisibility(View.GONE);
                    holder.tv_delta_mun.setText("dE*");
                } else {
                    holder.tv_delta_mun.setVisibility(View.VISIBLE);
                    holder.iv_delta_cancel.setVisibility(View.GONE);
                }
            }
        }
        // Only values under 10 are formatted with a dot, so "3.5" turns green and "12" or null
        // turns red.
        if (bean == null || bean.getDelta() == null || !bean.getDelta().contains(".")) {
            holder.tv_delta_mun.setTextColor(Color.parseColor("#ff0000"));
        } else {
            holder.tv_delta_mun.setTextColor(Color.parseColor("#00ff00"));
        }
        // Runs after the red/green choice, so the reference's gold always wins.
        if (bean.isSelected()) {
            holder.tv_delta_mun.setTextColor(mContext.getResources().getColor(R.color.colorGold));
        }
        // Listeners are attached again on each bind so they capture this row's bean and position
        // instead of those of the holder's previous row.
        SetListener(holder, bean, position);
    }

    /**
     * Every listener closes over the bean and position from the latest bind. The listeners call
     * mListener without a null check, so the adapter needs a non-null listener.
     */
    private void SetListener(MainViewHolder holder, final MainListBean bean, final int position) {

        holder.tv_info_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On focus loss the edited text is written into both name and productName before
                // the listener is told.
                if (!hasFocus) {
                    String name = holder.tv_info_name.getText().toString();
                    bean.setName(name);
                    bean.setProductName(name);
                    mListener.itemUpdate(position, bean);
                }
            }
        });

        holder.tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the date reports the bean unchanged, with the same callback used for a
                // name edit.
                mListener.itemUpdate(position, bean);
            }
        });

        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.itemClick(v, bean, position);
            }
        });

        holder.iv_image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.itemDelete(view, bean);
            }
        });

        holder.iv_image_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.itemAdd(view, bean);
            }
        });

        holder.iv_image_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.itemShare(view, bean);
            }
        });

        holder.tv_deltaE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deltas are computed before the callback, so the listener already sees every bean
                // in delta mode with its delta text set.
                hideOrShowDeltaEView(true, bean);
                mListener.itemDeltaE(view, bean);
            }
        });

        holder.iv_delta_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recomputes with false, which turns delta mode off for every bean and clears the
                // reference's selected flag before the listener runs.
                hideOrShowDeltaEView(false, bean);
                mListener.itemDeltaECancel(view, bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Static holder that looks up each view once per inflated row. tv_info_name is an EditText
     * despite its prefix.
     */
    static class MainViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;
        ImageView iv_image_texture;
        ImageView iv_image_pure;
        ImageView iv_image_delete;
        ImageView iv_image_add;
        ImageView iv_image_share;
        ImageView iv_info_image1;
        ImageView iv_info_image2;
        ImageView iv_info_image3;
        TextView tv_info_code;
        EditText tv_info_name;
        TextView tv_deltaE;
        TextView tv_date;
        TextView tv_rgb;
        TextView tv_cmyk;
        LinearLayout ll_find_info;
        TextView tv_delta_mun;
        ImageView iv_delta_cancel;

        MainViewHolder(final View v) {
            super(v);
            rl_item = v.findViewById(R.id.item_color_find);
            iv_image_texture = v.findViewById(R.id.item_color_find_image_texture);
            iv_image_pure = v.findViewById(R.id.item_color_find_image_pure);
            iv_image_delete = v.findViewById(R.id.item_color_find_image_delete);
            iv_image_add = v.findViewById(R.id.item_color_find_image_add);
            iv_image_share = v.findViewById(R.id.item_color_find_image_share);
            iv_info_image1 = v.findViewById(R.id.item_color_find_info_image1);
            iv_info_image2 = v.findViewById(R.id.item_color_find_info_image2);
            iv_info_image3 = v.findViewById(R.id.item_color_find_info_image3);
            tv_info_code = v.findViewById(R.id.item_color_find_info_code);
            tv_info_name = v.findViewById(R.id.item_color_find_info_name);
            tv_deltaE = v.findViewById(R.id.item_color_find_image_delta);
            tv_date = v.findViewById(R.id.item_color_find_info_date);
            tv_rgb = v.findViewById(R.id.item_color_find_info_rgb);
            tv_cmyk = v.findViewById(R.id.item_color_find_info_cmyk);
            ll_find_info = v.findViewById(R.id.item_color_find_info);
            tv_delta_mun = v.findViewById(R.id.item_color_find_delta_num);
            iv_delta_cancel = v.findViewById(R.id.item_color_find_delta_arrow);
        }
    }

    /**
     * Callbacks for the row actions; the adapter itself changes no selection or data for
     * itemClick, itemDelete, itemAdd or itemShare.
     */
    public interface MainListListener {
        void itemClick(View v, MainListBean bean, int position);

        void itemUpdate(int position, MainListBean bean);

        void itemDelete(View v, MainListBean bean);

        void itemDeltaE(View v, MainListBean bean);

        void itemShare(View v, MainListBean bean);

        void itemAdd(View v, MainListBean bean);

        void itemDeltaECancel(View v, MainListBean bean);
    }
}
