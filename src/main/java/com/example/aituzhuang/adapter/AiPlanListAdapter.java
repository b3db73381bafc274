/*
 * Shows a list of plans, each row holding four parts taken from the bean: furniture, wall, carpet
 * and embellish. Every part goes through initView, which shows either a solid rgb swatch or a
 * thumbnail image. Wall and carpet thumbnails get corners rounded by 15, while furniture and
 * embellish are only centre-cropped. The row's search icon reports the bean and its position to
 * the listener.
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

import com.example.aituzhuang.R;
import com.example.aituzhuang.entity.AiPlanBean;
import com.example.aituzhuang.utils.Utils;

import java.util.Arrays;
import java.util.List;

public class AiPlanListAdapter extends RecyclerView.Adapter<AiPlanListAdapter.MyViewHolder>
{
    private Context mContext;
    private List<AiPlanBean.ListBean> mList;
    private PlanClickListener mListener;

    public interface PlanClickListener
    {
        void itemClick(View view, AiPlanBean.ListBean bean, int pos);
    }

    public AiPlanListAdapter(Context context, List<AiPlanBean.ListBean> list, PlanClickListener listener)
    {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    /**
     * Replaces the list reference and redraws every row; passing null empties the list, since
     * getItemCount then returns 0.
     */
    public void setData(List<AiPlanBean.ListBean> list)
    {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ai_plan, viewGroup, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position)
    {
        // The four part getters are used without null checks, so each bean must carry all four
        // parts, each with a non-null type.
        final AiPlanBean.ListBean bean = mList.get(position);
        AiPlanBean.PlanBean furniture = bean.getFurniture();
        AiPlanBean.PlanBean wall = bean.getWall();
        AiPlanBean.PlanBean carpet = bean.getCarpet();
        AiPlanBean.PlanBean embellish = bean.getEmbellish();

        initView(myViewHolder.iv_furniture_img, myViewHolder.iv_furniture_rgb, furniture, 0);
        initView(myViewHolder.iv_wall_img, myViewHolder.iv_wall_rgb, wall, 15);
        initView(myViewHolder.iv_carpet_img, myViewHolder.iv_carpet_rgb, carpet, 15);
        initView(myViewHolder.iv_embellish_img, myViewHolder.iv_embellish_rgb, embellish, 0);

        // The position passed on is the one captured at bind time; setData triggers a full rebind,
        // which refreshes it.
        myViewHolder.iv_search.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mListener.itemClick(v, bean, position);
            }
        });
    }

    /**
     * Picks the view by type. "0" with an rgb such as "200,200,180" hides the image and colours
     * the swatch with Color.rgb(200, 200, 180). "1" hides the swatch and loads the thumbnail,
     * centre-cropped when round is 0 and rounded by round otherwise. Other types, or type "0" with
     * an empty rgb, leave the holder's visibility as an earlier bind left it.
     */
    private void initView(ImageView iv_img, ImageView iv_rgb, AiPlanBean.PlanBean bean, int round)
    {
        if (bean.getType().equals("0") && !TextUtils.isEmpty(bean.getRgb()))
        {
            iv_img.setVisibility(View.GONE);
            iv_rgb.setVisibility(View.VISIBLE);
            // The rgb string must hold at least three comma-separated integers. mutate keeps the
            // colour change on this swatch only, and the cast needs a GradientDrawable background.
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

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        ImageView iv_furniture_img;
        ImageView iv_furniture_rgb;
        ImageView iv_wall_img;
        ImageView iv_wall_rgb;
        ImageView iv_carpet_img;
        ImageView iv_carpet_rgb;
        ImageView iv_embellish_img;
        ImageView iv_embellish_rgb;
        ImageView iv_search;

        MyViewHolder(@NonNull View itemView)
        {
            super(itemView);
            iv_furniture_img = itemView.findViewById(R.id.ai_plan_furniture_img);
            iv_furniture_rgb = itemView.findViewById(R.id.ai_plan_furniture_rgb);
            iv_wall_img = itemView.findViewById(R.id.ai_plan_wall_img);
            iv_wall_rgb = itemView.findViewById(R.id.ai_plan_wall_rgb);
            iv_carpet_img = itemView.findViewById(R.id.ai_plan_carpet_img);
            iv_carpet_rgb = itemView.findViewById(R.id.ai_plan_carpet_rgb);
            iv_embellish_img = itemView.findViewById(R.id.ai_plan_embellish_img);
            iv_embellish_rgb = itemView.findViewById(R.id.ai_plan_embellish_rgb);
            iv_search = itemView.findViewById(R.id.ai_plan_search);
        }
    }
}
