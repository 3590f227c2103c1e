/*
 * Lists report reasons as single-choice check rows. lastSelected holds the adapter position of the
 * one checked row, or -1 for none, and convert checks a row only when its position equals it. A
 * tap clears or sets that row and passes the row's position and new checked state to the listener.
 */
package cn.drarovia.news.adapter;

import android.view.View;
import android.widget.CheckBox;

import api.entity.ReportTypeEntity;

import cn.drarovia.news.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class NewsReportListAdapter extends BaseQuickAdapter<ReportTypeEntity, BaseViewHolder> {
    private int lastSelected = -1;
    private OnCheckedChangeListener listener;


    public NewsReportListAdapter() {
        super(R.layout.item_news_report_list);
    }

    /**
     * Redraws the stored row and the given one, and convert then sets their checkboxes from
     * lastSelected; passing the stored position does nothing.
     */
    public void refreshCheckedPosition(int position) {
        if (lastSelected != position) {
            notifyItemChanged(lastSelected);
            notifyItemChanged(position);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, ReportTypeEntity item) {
        holder.setText(R.id.tv_content, item.getName());
        final CheckBox checkBox = holder.getView(R.id.iv_checked);
        checkBox.setChecked(lastSelected == holder.getAdapterPosition());
        holder.itemView.setOnClickListener(v -> {
            if (lastSelected != -1) {
                final int lastSeleted = lastSelected;
                // The redraw of the previously checked row is posted to run after this click, so
                // convert sees lastSelected already updated below and clears that row.
                holder.itemView.post(() -> notifyItemChanged(lastSeleted));
            }
            if (checkBox.isChecked()) {
                lastSelected = -1;
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
                lastSelected = holder.getAdapterPosition();
            }
            if (null != listener) {
                listener.onCheckedChanged(holder.getAdapterPosition(), checkBox.isChecked());
            }
        });
    }


    public interface OnCheckedChangeListener {
        void onCheckedChanged(int position, boolean isChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
