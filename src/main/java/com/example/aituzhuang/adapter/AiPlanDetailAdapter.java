/*
 * Shows the product entries of a plan, each row expanded or collapsed according to the bean's
 * selected flag. onBindViewHolder parses the comma-separated rgb string into three ints and builds
 * a dot-joined code from getL, getC, getH and getU plus an LRV figure from Utils. It then fills
 * whichever half of the row is visible, and the same rgb values tint the text views of both
 * halves. initView chooses between a solid colour swatch and a thumbnail. Taps on the row and on
 * its add icon go to the listener together with the type string given at construction.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.entity.AiPlanBean;
import com.example.aituzhuang.utils.Utils;

import java.util.Arrays;
import java.util.List;

public class AiPlanDetailAdapter extends RecyclerView.Adapter<AiPlanDetailAdapter.MyViewHolder>
{
    private Context mContext;
    private List<AiPlanBean.PlanBean> mList;
    private PlanClickListener mListener;
    /**
     * Fixed at construction and handed back unchanged with every click callback.
     */
    private String type;

    public interface PlanClickListener
    {
        void itemClick(AiPlanBean.PlanBean bean, String type);
        void itemAddClick(AiPlanBean.PlanBean bean, String type);
    }

    public AiPlanDetailAdapter(Context context, List<AiPlanBean.PlanBean> list, String type, PlanClickListener listener)
    {
        mContext = context;
        mList = list;
        mListener = listener;
        this.type = type;
    }

    /**
     * Swaps the backing list reference and redraws all rows; a null list shows no rows because
     * getItemCount then returns 0.
     */
    public void setData(List<AiPlanBean.PlanBean> list)
    {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ai_plan_detail, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position)
    {
        AiPlanBean.PlanBean bean = mList.get(position);
        initView(myViewHolder.iv_img, myViewHolder.iv_rgb, bean, 15);

        String name = bean.getProductName();
        String code = "";
        String rgb = bean.getRgb();

        // -1 marks a channel as unparsed. Later steps check that all three are above -1 before
        // using them, so an empty rgb skips the CMYK text and the text tinting.
        int intR = -1;
        int intG = -1;
        int intB = -1;
        if (rgb != null && !TextUtils.isEmpty(bean.getRgb()))
        {
            // Expects at least three comma-separated integers, so "120,80,40" gives 120, 80 and
            // 40. Fewer parts throw an index error, and non-numbers throw NumberFormatException.
            List<String> listRgb = Arrays.asList(bean.getRgb().split(","));
            String r = listRgb.get(0);
            String g = listRgb.get(1);
            String b = listRgb.get(2);
            intR = Integer.parseInt(r);
            intG = Integer.parseInt(g);
            intB = Integer.parseInt(b);
            // With getL "50", getC "20", getH "30" and getU "2", code becomes "50.20.30.2."
            // followed by this number. With an empty rgb, code stays empty even when those values
            // are set.
            String lrv = "" + Utils.getLRVFromR(intR, intG, intB);
            // colour code: L.C.H.U.LRV
            code = bean.getL() + "." + bean.getC() + "." + bean.getH() + "." + bean.getU() + "." + lrv;
        }

        // Each of l, c and h stays -1 when its string is empty and is passed that way to the image
        // helpers below; a non-numeric value throws here.
        int l = -1;
        if (!TextUtils.isEmpty(bean.getL())) l = Integer.parseInt(bean.getL());

        int c = -1;
        if (!TextUtils.isEmpty(bean.getC())) c = Integer.parseInt(bean.getC());

        int h = -1;
        if (!TextUtils.isEmpty(bean.getH())) h = Integer.parseInt(bean.getH());

        // Only one of ll_big and rl_small is shown per bind. Both visibilities are set on every
        // bind so that a recycled holder does not keep the previous row's layout.
        if (bean.isSelected())
        {
            myViewHolder.ll_big.setVisibility(View.VISIBLE);
            myViewHolder.rl_small.setVisibility(View.GONE);
            myViewHolder.tv_name.setText(name);
            myViewHolder.tv_code.setText(code);
            Utils.setUImage(mContext, bean.getU(), myViewHolder.iv_image1);
            Utils.setLCHImage(mContext, l, c, h, myViewHolder.iv_image2);
            Utils.setColorBoard(mContext, h, myViewHolder.iv_image3);

            myViewHolder.tv_title.setText(bean.getSubtitle());
            myViewHolder.tv_desc.setText(bean.getIntroduction());
            // Turns "120,80,40" into "120.80.40" for display.
            myViewHolder.tv_rgb.setText(bean.getRgb().replace(",","."));
            // CMYK text is set only when all three channels parsed, and cleared otherwise.
            if (intR > -1 && intG > -1 && intB > -1)
            {
                String cmyk = Utils.RGB2CMYK(intR, intG, intB);
                myViewHolder.tv_cmyk.setText(cmyk.replace(",","."));
            }
            else
            {
                myViewHolder.tv_cmyk.setText("");
            }
        }
        else
        {
            // The collapsed half sets only name, code and the three images; the expanded half's
            // texts keep whatever an earlier bind put there while they are hidden.
            myViewHolder.ll_big.setVisibility(View.GONE);
            myViewHolder.rl_small.setVisibility(View.VISIBLE);
            myViewHolder.tv_name_small.setText(name);
            myViewHolder.tv_code_small.setText(code);
            Utils.setUImage(mContext, bean.getU(), myViewHolder.iv_image1_small);
            Utils.setLCHImage(mContext, l, c, h, myViewHolder.iv_image2_small);
            Utils.setColorBoard(mContext, h, myViewHolder.iv_image3_small);
        }

        // Tinting covers both halves whether or not they are visible. When rgb is empty no tint is
        // set, so the text views keep the colours of their last tinted bind.
        if (intR > -1 && intG > -1 && intB > -1)
        {
            Utils.setTextViewColor(intR, intG, intB, myViewHolder.tv_name);
            Utils.setTextViewColor(intR, intG, intB, myViewHolder.tv_name_small);
            Utils.setTextViewColor(intR, intG, intB, myViewHolder.tv_code);
            Utils.setTextViewColor(intR, intG, intB, myViewHolder.tv_code_small);
            Utils.setTextViewColor(intR, intG, intB, myViewHolder.tv_title);
            Utils.setTextViewColor(intR, intG, intB, myViewHolder.tv_desc);
            Utils.setTextViewColor(intR, intG, intB, myViewHolder.tv_rgb_name);
            Utils.setTextViewColor(intR, intG, intB, myViewHolder.tv_rgb);
            Utils.setTextViewColor(intR, intG, intB, myViewHolder.tv_cmyk_name);
            Utils.setTextViewColor(intR, intG, intB, myViewHolder.tv_cmyk);
        }

        // Listeners are attached on each bind and capture this bind's bean, replacing those set
        // for the holder's previous item; a null listener makes taps do nothing.
        myViewHolder.rl_detail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mListener != null)
                {
                    mListener.itemClick(bean, type);
                }
            }
        });

        myViewHolder.iv_add.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mListener != null)
                {
                    mListener.itemAddClick(bean, type);
                }
            }
        });
    }

    /**
     * Shows a colour swatch for type "0" with a non-empty rgb, and the thumbnail for type "1". The
     * thumbnail is centre-cropped when round is 0 and otherwise also given corners rounded by
     * round; this adapter always passes 15. Any other case leaves both views' visibility
     * untouched.
     */
    private void initView(ImageView iv_img, ImageView iv_rgb, AiPlanBean.PlanBean bean, int round)
    {
        if (bean.getType().equals("0") && !TextUtils.isEmpty(bean.getRgb()))
        {
            iv_img.setVisibility(View.GONE);
            iv_rgb.setVisibility(View.VISIBLE);
            // The swatch drawable is mutated before colouring so that the change stays on this
            // view rather than on every view sharing that background. The cast needs the
            // background to be a GradientDrawable.
            List<String> listRgb = Arrays.asList(bean.getRgb().split(","));
            String r = listRgb.get(0);
            String g = listRgb.get(1);
            String b = listRgb.get(2);
            ((GradientDrawable)iv_rgb.getBackground().mutate()).setColor(Color.rgb(Integer.parseInt(r), Integer.parseInt(g), Integer.parseInt(b)));
        }
        if (bean.getType().equals("1"))
        {
            iv_rgb.setVisibility(View.GONE);
            iv_img.setVisibility(View.VISIBLE);
            if (round == 0)
            {
                Utils.setCenterCropImage(mContext, bean.getThumbnail(), iv_img);
            }
            else
            {
                Utils.setRoundAndCenterCropImage(mContext, bean.getThumbnail(), iv_img, round);
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return mList == null ? 0:mList.size();
    }

    /**
     * Caches every view of the row once, so binds only set values. It holds the shared image and
     * swatch, the collapsed rl_small group and the expanded ll_big group.
     */
    class MyViewHolder extends RecyclerView.ViewHolder
    {
        RelativeLayout rl_detail;
        ImageView iv_img;
        ImageView iv_rgb;

        LinearLayout rl_small;
        TextView tv_name_small;
        ImageView iv_image1_small;
        ImageView iv_image2_small;
        ImageView iv_image3_small;
        TextView tv_code_small;

        LinearLayout ll_big;
        TextView tv_name;
        TextView tv_title;
        TextView tv_desc;
        ImageView iv_image1;
        ImageView iv_image2;
        ImageView iv_image3;
        TextView tv_code;
        TextView tv_rgb_name;
        TextView tv_rgb;
        TextView tv_cmyk_name;
        TextView tv_cmyk;
        ImageView iv_add;

        MyViewHolder(@NonNull View itemView)
        {
            super(itemView);
            rl_detail = itemView.findViewById(R.id.item_ai_plan_detail);
            iv_img = itemView.findViewById(R.id.item_ai_plan_detail_img);
            iv_rgb = itemView.findViewById(R.id.item_ai_plan_detail_rgb);

            rl_small = itemView.findViewById(R.id.item_ai_plan_detail_small);
            tv_name_small = itemView.findViewById(R.id.item_ai_plan_detail_small_name);
            iv_image1_small = itemView.findViewById(R.id.item_ai_plan_detail_info_image1_small);
            iv_image2_small = itemView.findViewById(R.id.item_ai_plan_detail_info_image2_small);
            iv_image3_small = itemView.findViewById(R.id.item_ai_plan_detail_info_image3_small);
            tv_code_small = itemView.findViewById(R.id.item_ai_plan_detail_info_code_small);

            ll_big = itemView.findViewById(R.id.item_ai_plan_detail_big);
            tv_name = itemView.findViewById(R.id.item_ai_plan_detail_name);
            tv_title = itemView.findViewById(R.id.item_ai_plan_detail_title);
            tv_desc = itemView.findViewById(R.id.item_ai_plan_detail_desc);
            iv_image1 = itemView.findViewById(R.id.item_ai_plan_detail_info_image1);
            iv_image2 = itemView.findViewById(R.id.item_ai_plan_detail_info_image2);
            iv_image3 = itemView.findViewById(R.id.item_ai_plan_detail_info_image3);
            tv_code = itemView.findViewById(R.id.item_ai_plan_detail_info_code);
            tv_rgb_name = itemView.findViewById(R.id.item_ai_plan_detail_info_rgb_name);
            tv_rgb = itemView.findViewById(R.id.item_ai_plan_detail_info_rgb);
            tv_cmyk_name = itemView.findViewById(R.id.item_ai_plan_detail_info_cmyk_name);
            tv_cmyk = itemView.findViewById(R.id.item_ai_plan_detail_info_cmyk);

            iv_add = itemView.findViewById(R.id.item_ai_plan_detail_add);
        }
    }
}
