/*
 * Builds a RecyclerView adapter for picking one colour-match entry. A builder collects the data,
 * the visible row count, the offset, the line colour and the listener, and build() computes which
 * row starts selected. Rows are sized so that visibleItemNumber of them fill the parent. An item
 * decoration draws a thin bar at the top and bottom of the selected row. Tapping another row moves
 * the selection; tapping the selected row or a row's add icon reports to the listener.
 */
package com.example.aituzhuang.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.entity.MatchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择列表 for a RecyclerView: visibleItemNumber rows share its height, and the selected row
 * (the middle one moved by selectedItemOffset) sits between two divide lines.
 */
public class ScrollPickerView {

    public static class ScrollPickerAdapter extends RecyclerView.Adapter<ScrollPickerAdapter.ItemHolder> {

        private final Context context;
        private final List<MatchBean.ListBean> dataList = new ArrayList<>();
        private int selectedItemOffset;
        private int visibleItemNumber;
        private final Paint linePaint = new Paint();
        private OnClickListener listener;
        private int selected;
        /**
         * The decoration runs over the children on each draw. Only an attached child whose adapter
         * position equals selected gets the two bars, so nothing is drawn while the selected row
         * is scrolled off screen.
         */
        private final RecyclerView.ItemDecoration divideLines = new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The bar thickness is 1dp in pixels, recomputed on each draw.
                int width = Utils.Dp2Px(context, 1);
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (parent.getChildAdapterPosition(child) == selected) {
                        c.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getTop() + width, linePaint);
                        c.drawRect(child.getLeft(), child.getBottom() - width, child.getRight(), child.getBottom(), linePaint);
                    }
                }
            }
        };

        public interface OnClickListener {
            void onSelectedItemClicked(View v);

            void onItemAddClicked(MatchBean.ListBean listBean);
        }

        private ScrollPickerAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemHolder holder = new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_match, parent, false));
            // The height is set only once the parent has been laid out; before that the row keeps
            // the layout's own height. For example, a 600px list showing 5 rows gives 120px
            // backgrounds. Only tv_bg is resized, not itemView.
            if (visibleItemNumber > 0 && parent.getHeight() > 0) {
                holder.tv_bg.getLayoutParams().height = parent.getHeight() / visibleItemNumber;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull final ItemHolder holder, int position) {
            final MatchBean.ListBean bean = dataList.get(position);
            int red, green, blue;
            // rgb first, otherwise from L, C, H
            if (!TextUtils.isEmpty(bean.getRgb())) {
                // rgb must hold three comma-separated integers such as 200,180,160. Fewer parts or
                // non-numbers throw here.
                String[] rgb = bean.getRgb().split(",");
                red = Integer.parseInt(rgb[0]);
                green = Integer.parseInt(rgb[1]);
                blue = Integer.parseInt(rgb[2]);
            } else {
                // The L, C and H strings are parsed as doubles and converted. The results are
                // truncated to ints, not rounded.
                double[] rgb = ColorConverterUtils.LCH2RGB(new double[]{Double.parseDouble(bean.getL()),
                        Double.parseDouble(bean.getC()), Double.parseDouble(bean.getH())});
                red = (int) rgb[0];
                green = (int) rgb[1];
                blue = (int) rgb[2];
            }
            ((GradientDrawable) holder.tv_bg.getBackground().mutate()).setColor(Color.rgb(red, green, blue));
            holder.tv_delta.setVisibility(View.GONE);
            Utils.setUImage(context, bean.getU(), holder.iv_image1);
            // Here L, C and H are parsed as ints, so these strings must hold whole numbers even
            // though the conversion above accepts decimals.
            Utils.setLCHImage(context, Integer.parseInt(bean.getL()), Integer.parseInt(bean.getC()),
                    Integer.parseInt(bean.getH()), holder.iv_image2);
            Utils.setColorBoard(context, Integer.parseInt(bean.getH()), holder.iv_image3);
            holder.tv_code.setText(bean.getProductName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, because the position at bind
                    // time may since have moved.
                    int clicked = holder.getAdapterPosition();
                    if (clicked == selected) {
                        if (listener != null) listener.onSelectedItemClicked(v);
                    } else if (clicked != RecyclerView.NO_POSITION) {
                        int old = selected;
                        selected = clicked;
                        // Both the old and the new row are rebound, so the decoration redraws
                        // around the new selection.
                        notifyItemChanged(old);
                        notifyItemChanged(clicked);
                    }
                }
            });
            holder.iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the bean captured when this holder was last bound.
                    if (listener != null) listener.onItemAddClicked(bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            // Adding the decoration on attach and removing it on detach keeps exactly one copy on
            // whichever RecyclerView shows this adapter.
            recyclerView.addItemDecoration(divideLines);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            recyclerView.removeItemDecoration(divideLines);
        }

        static class ItemHolder extends RecyclerView.ViewHolder {
            private final TextView tv_bg, tv_code, tv_delta;
            private final ImageView iv_image1, iv_image2, iv_image3, iv_add;

            ItemHolder(View itemView) {
                super(itemView);
                tv_bg = itemView.findViewById(R.id.item_match_bg);
                tv_code = itemView.findViewById(R.id.item_match_info_code);
                tv_delta = itemView.findViewById(R.id.item_match_delta);
                iv_image1 = itemView.findViewById(R.id.item_match_info_image1);
                iv_image2 = itemView.findViewById(R.id.item_match_info_image2);
                iv_image3 = itemView.findViewById(R.id.item_match_info_image3);
                iv_add = itemView.findViewById(R.id.item_match_add);
            }
        }

        /**
         * The list is copied, so the caller's list can change afterwards.
         */
        public static class ScrollPickerAdapterBuilder<T extends MatchBean.ListBean> {
            private final ScrollPickerAdapter adapter;

            public ScrollPickerAdapterBuilder(Context context) {
                // The adapter's constructor is private, so outside code gets an adapter only
                // through this builder.
                adapter = new ScrollPickerAdapter(context);
            }

            public ScrollPickerAdapterBuilder<T> setDataList(List<T> list) {
                // The list is appended rather than replaced, so calling this twice keeps both
                // lists.
                adapter.dataList.addAll(list);
                return this;
            }

            /**
             * Rows from the middle to the selected row; 0 = the middle one.
             */
            public ScrollPickerAdapterBuilder<T> selectedItemOffset(int offset) {
                adapter.selectedItemOffset = offset;
                return this;
            }

            public ScrollPickerAdapterBuilder<T> visibleItemNumber(int number) {
                adapter.visibleItemNumber = number;
                return this;
            }

            public ScrollPickerAdapterBuilder<T> setDivideLineColor(String color) {
                // Color.parseColor accepts forms such as #RRGGBB and throws
                // IllegalArgumentException on a string it cannot read.
                adapter.linePaint.setColor(Color.parseColor(color));
                return this;
            }

            public ScrollPickerAdapterBuilder<T> setOnClickListener(OnClickListener listener) {
                adapter.listener = listener;
                return this;
            }

            public ScrollPickerAdapter build() {
                // For example, 5 visible rows and 10 items give middle = (5-1)/2 = 2, and an
                // offset of 1 selects row 3. With 2 items, middle = (2-1)/2 = 0. With no items,
                // (0-1)/2 is 0 in Java's integer division.
                int middle = (Math.min(adapter.visibleItemNumber, adapter.dataList.size()) - 1) / 2;
                // The result is clamped to 0..size-1. An empty list gives max(0, -1) = 0, and a
                // large offset on 10 items stops at 9.
                adapter.selected = Math.max(0, Math.min(adapter.dataList.size() - 1, middle + adapter.selectedItemOffset));
                return adapter;
            }
        }
    }
}
