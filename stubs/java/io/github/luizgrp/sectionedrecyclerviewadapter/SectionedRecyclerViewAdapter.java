// Stand-in for SectionedRecyclerViewAdapter (not served by any registry): only the members this app calls.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its sections one after another. A row's view type is sectionIndex * 3 + its kind
 * (0 header, 1 footer, 2 item), so each row is inflated from its own section's layout.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_FOOTER = 1;
    private static final int VIEW_TYPE_ITEM = 2;
    private static final int KINDS = 3;

    private final List<Section> sections = new ArrayList<>();

    /**
     * Nothing is returned here; the library's addSection returns the tag it generates for the
     * section.
     */
    public void addSection(Section section) {
        sections.add(section);
    }

    public void removeAllSections() {
        sections.clear();
    }

    /** 0 for a header row, 1 for a footer row, 2 for an item row. */
    public int getSectionItemViewType(int position) {
        return getItemViewType(position) % KINDS;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            int offset = position - start;
            if (offset < section.getSectionItemsTotal()) {
                int kind;
                if (section.hasHeader() && offset == 0) {
                    kind = VIEW_TYPE_HEADER;
                } else if (section.hasFooter() && offset == section.getSectionItemsTotal() - 1) {
                    kind = VIEW_TYPE_FOOTER;
                } else {
                    kind = VIEW_TYPE_ITEM;
                }
                return i * KINDS + kind;
            }
            start += section.getSectionItemsTotal();
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + getItemCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / KINDS);
        switch (viewType % KINDS) {
            case VIEW_TYPE_HEADER:
                return section.getHeaderViewHolder(inflate(parent, section.parameters.headerResourceId));
            case VIEW_TYPE_FOOTER:
                return section.getFooterViewHolder(inflate(parent, section.parameters.footerResourceId));
            default:
                return section.getItemViewHolder(inflate(parent, section.parameters.itemResourceId));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section section : sections) {
            int offset = position - start;
            if (offset < section.getSectionItemsTotal()) {
                if (section.hasHeader() && offset == 0) {
                    section.onBindHeaderViewHolder(holder);
                } else if (section.hasFooter() && offset == section.getSectionItemsTotal() - 1) {
                    section.onBindFooterViewHolder(holder);
                } else {
                    section.onBindItemViewHolder(holder, offset - (section.hasHeader() ? 1 : 0));
                }
                return;
            }
            start += section.getSectionItemsTotal();
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + getItemCount());
    }

    private static View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }
}
