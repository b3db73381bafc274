/*
 * Shows guide entries, each with an image taken from a drawable resource id, a title and a content
 * text, and reports clicks on the whole row to a listener. The list can be given at construction
 * and later replaced by setData, which rebinds every row; a null list counts as empty.
 */
package com.example.aituzhuang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.entity.GuideBean;

import java.util.List;

public class GuideListAdapter extends RecyclerView.Adapter<GuideListAdapter.MyViewHolder> {
    private Context mContext;
    private List<GuideBean> mList;
    /**
     * Optional; row clicks are ignored while it is null.
     */
    private GuideListListener guideListListener;

    public interface GuideListListener{
        void itemClick(View v,GuideBean bean,int postion);
    }

    public GuideListAdapter(Context mContext, List<GuideBean> mList,GuideListListener guideListListener) {
        this.mContext = mContext;
        this.mList = mList;
        this.guideListListener=guideListListener;
    }

    /**
     * Keeps the passed list reference itself, so later changes to that list appear after the next
     * notify.
     */
    public void setData(List<GuideBean> dataList) {
        mList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_guide, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final GuideBean guideBean = mList.get(position);
        // getImage must return a drawable resource id; an unknown id makes getDrawable throw
        // Resources.NotFoundException.
        holder.iv_image.setImageDrawable(mContext.getResources().getDrawable(guideBean.getImage()));
        holder.tv_title.setText(guideBean.getTitle());
        holder.tv_content.setText(guideBean.getContent());
        //item点击事件
        holder.ll_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the clicked row view, the bean and the position captured at
                // bind time.
                if (guideListListener!=null){
                    guideListListener.itemClick(v,guideBean,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_view;
        ImageView iv_image;
        TextView tv_title,tv_content;
        public MyViewHolder(View itemView) {
            super(itemView);
            ll_view = itemView.findViewById(R.id.item_guide_view);
            iv_image = itemView.findViewById(R.id.item_guide_img);
            tv_title = itemView.findViewById(R.id.item_guide_title);
            tv_content = itemView.findViewById(R.id.item_guide_content);
        }
    }
}
