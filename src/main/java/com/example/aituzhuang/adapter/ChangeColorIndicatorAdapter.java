/*
 * Draws a row of indicator cells, one per room in the list. The cell at the selected position gets
 * the darker gray background and the rest get the lighter one. selectedItem stores the new
 * position and redraws every cell; the room beans themselves are only counted, never read.
 */
package com.example.aituzhuang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.entity.RoomAllBean;

import java.util.List;

public class ChangeColorIndicatorAdapter extends RecyclerView.Adapter<ChangeColorIndicatorAdapter.MyViewHolder>
{
    private Context mContext;
    private List<RoomAllBean.RoomListBean> mList;
    /**
     * Starts at 0, so the first cell is highlighted before any selectedItem call; a value outside
     * 0 to size-1 highlights none.
     */
    private int mPosition;

    public ChangeColorIndicatorAdapter(Context context, List<RoomAllBean.RoomListBean> list)
    {
        mPosition = 0;
        mContext = context;
        mList = list;
    }

    /**
     * A full refresh is used because both the old and the new selected cells must change colour.
     */
    public void selectedItem(int pos)
    {
        mPosition = pos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_change_color_indicator, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position)
    {
        if (mPosition == position)
        {
            myViewHolder.tv_indicator.setBackgroundColor(mContext.getResources().getColor(R.color.colorGray8D));
        }
        else
        {
            myViewHolder.tv_indicator.setBackgroundColor(mContext.getResources().getColor(R.color.colorGrayDE));
        }

        // The separator after the last cell is hidden, so with three rooms positions 0 and 1 show
        // it and position 2 does not.
        if (position == mList.size() - 1)
        {
            myViewHolder.tv_line.setVisibility(View.GONE);
        }
        else
        {
            myViewHolder.tv_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount()
    {
        return mList == null ? 0:mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_indicator;
        TextView tv_line;

        MyViewHolder(@NonNull View itemView)
        {
            super(itemView);
            tv_indicator = itemView.findViewById(R.id.item_change_color_indicator);
            tv_line = itemView.findViewById(R.id.item_change_color_line);
        }
    }
}
