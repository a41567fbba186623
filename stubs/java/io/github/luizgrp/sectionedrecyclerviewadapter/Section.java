// Stand-in for SectionedRecyclerViewAdapter (not served by any registry): only the members this app calls.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One section of a {@link SectionedRecyclerViewAdapter}: an optional header, its content items and
 * an optional footer, each with the layout its {@link SectionParameters} name.
 */
public abstract class Section {
    final SectionParameters parameters;

    public Section(SectionParameters sectionParameters) {
        this.parameters = sectionParameters;
    }

    final boolean hasHeader() {
        return parameters.headerResourceId != null;
    }

    final boolean hasFooter() {
        return parameters.footerResourceId != null;
    }

    /** Rows this section takes in the list: header, items and footer. */
    final int getSectionItemsTotal() {
        return (hasHeader() ? 1 : 0) + getContentItemsTotal() + (hasFooter() ? 1 : 0);
    }

    public abstract int getContentItemsTotal();

    /**
     * This gives a plain holder by default; the library's Section throws
     * UnsupportedOperationException unless this is overridden.
     */
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    /** @param position the item's position among this section's content items */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
    }
}
