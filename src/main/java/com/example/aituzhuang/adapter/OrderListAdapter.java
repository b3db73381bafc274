/*
 * Renders design orders as rows of text fields read from OrderListBean.ListBean, each row tappable
 * as a whole. The list is held by reference and replaced by setData, which rebinds everything.
 * Taps hand the bound bean, not its position, to OrderListListener.
 */
package com.example.aituzhuang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.entity.OrderListBean;

import java.util.List;

/**
 * 设计订单 Adapter
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Kept as given, not copied; a null list shows no rows.
     */
    private List<OrderListBean.ListBean> mList;
    /**
     * Must be non-null once rows can be tapped, because the click handler calls it directly.
     */
    private OrderListListener mListener;

    public OrderListAdapter(Context mContext, List<OrderListBean.ListBean> mList, OrderListListener mListener) {
        this.mContext = mContext;
        this.mList = mList;
        this.mListener = mListener;
    }

    /**
     * Replaces the list reference and redraws every row; no per-item change tracking is done.
     */
    public void setData(List<OrderListBean.ListBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Declared final so the click listener can capture it; a tap therefore reports the bean
        // bound at this time, even if the list changes later without a rebind.
        final OrderListBean.ListBean bean = mList.get(position);
        // Each getter result goes straight to setText with no formatting, and a null value shows
        // as empty text.
        holder.tv_order_name.setText(bean.getOrderName());
        holder.tv_order_num.setText(bean.getOrderCode());
        holder.tv_username.setText(bean.getOwner());
        holder.tv_user_phone.setText(bean.getOwnerMobile());
        holder.tv_contact_name.setText(bean.getConfirmStaff());
        holder.tv_contact_phone.setText(bean.getConfirmMobile());
        holder.tv_address.setText(bean.getAddress());
        holder.tv_state.setText(bean.getOrderState());
        // The click target is the outer row layout, so a tap anywhere on the row reports the same
        // bean.
        holder.ll_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.itemClick(v, bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_order;
        TextView tv_order_name, tv_order_num, tv_username, tv_user_phone, tv_contact_name, tv_contact_phone, tv_address, tv_state;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_order = itemView.findViewById(R.id.item_order_layout);
            tv_order_name = itemView.findViewById(R.id.item_order_name);
            tv_order_num = itemView.findViewById(R.id.item_order_num);
            tv_username = itemView.findViewById(R.id.item_order_username);
            tv_user_phone = itemView.findViewById(R.id.item_order_user_phone);
            tv_contact_name = itemView.findViewById(R.id.item_order_contact_name);
            tv_contact_phone = itemView.findViewById(R.id.item_order_contact_phone);
            tv_address = itemView.findViewById(R.id.item_order_address);
            tv_state = itemView.findViewById(R.id.item_order_state);
        }
    }

    /**
     * Single callback for row taps; it receives the tapped view and the row's bean.
     */
    public interface OrderListListener {
        void itemClick(View v, OrderListBean.ListBean bean);
    }
}
