/*
 * Builds a RecyclerView row by inflating the shimmer container, then inflating the given item
 * layout inside it as its placeholder content.
 */
package cn.drarovia.news.view.skeleton;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.drarovia.news.R;

public class ShimmerViewHolder extends RecyclerView.ViewHolder {

    public ShimmerViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int shimmerItemResId) {
        super(layoutInflater.inflate(R.layout.layout_shimmer, parent, false));
        layoutInflater.inflate(shimmerItemResId, (ViewGroup) itemView, true);
    }

}
