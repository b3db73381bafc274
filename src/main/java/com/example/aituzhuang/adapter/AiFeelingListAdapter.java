/*
 * Binds a list of image entries to rows that show the picture and a zan icon whose look follows
 * each bean's zan flag. Tapping a row's icon rewrites the flag on every bean in the shared list,
 * so only beans with the tapped bean's image resource stay set. It then redraws all rows and
 * reports the tap to the listener. resetData puts the flag back on the first bean alone.
 */
package com.example.aituzhuang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.entity.AiFeelingImageBean;

import java.util.List;

public class AiFeelingListAdapter extends RecyclerView.Adapter<AiFeelingListAdapter.MyViewHolder>
{
    private Context mContext;
    private List<AiFeelingImageBean> mList;
    private FeelingClickListener mListener;

    public interface FeelingClickListener
    {
        void zanClick(View view, AiFeelingImageBean bean);
    }

    public AiFeelingListAdapter(Context context, List<AiFeelingImageBean> list, FeelingClickListener listener)
    {
        mContext = context;
        mList = list;
        mListener = listener;
    }
    /**
     * Marks position 0 and clears all others, so three beans end as true, false, false. The
     * refresh is requested inside the loop, so with an empty list no refresh is requested at all.
     */
    public void resetData()
    {
        for (int i=0;i<mList.size();i++)
        {
            if (i==0)
            {
                mList.get(i).setZan(true);
            }
            else
            {
                mList.get(i).setZan(false);
            }
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ai_feeling_img, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position)
    {
        AiFeelingImageBean bean = mList.get(position);
        myViewHolder.iv_image.setImageResource(bean.getImgResource());

        if (bean.isZan())
        {
            myViewHolder.iv_zan.setImageResource(R.mipmap.zan_selected);
        }
        else
        {
            myViewHolder.iv_zan.setImageResource(R.mipmap.zan_normal);
        }
        myViewHolder.iv_zan.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Matching is by image resource id, not by object identity, so two beans sharing
                // the same resource would both end up marked.
                for (int i=0;i<mList.size();i++)
                {
                    AiFeelingImageBean item = mList.get(i);
                    if (item.getImgResource() == bean.getImgResource())
                    {
                        item.setZan(true);
                    }
                    else
                    {
                        item.setZan(false);
                    }
                }
                // A full refresh is needed because the previously marked row, wherever it sits,
                // must switch back to the normal icon.
                notifyDataSetChanged();
                mListener.zanClick(v, bean);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return mList == null ? 0:mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        ImageView iv_image;
        ImageView iv_zan;

        MyViewHolder(@NonNull View itemView)
        {
            super(itemView);
            iv_image = itemView.findViewById(R.id.ai_feeling_img);
            iv_zan = itemView.findViewById(R.id.ai_feeling_zan);

        }
    }
}
