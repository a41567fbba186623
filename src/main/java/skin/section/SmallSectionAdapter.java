/*
 * One titled section of a sectioned RecyclerView list. It uses the small item layout, and the
 * header shows the title. Each item shows the previewImage URL of one JSON object in the array,
 * and the footer layout is left unbound. Items are square, three to a row, and a tap goes to the
 * listener with the title and two positions.
 */
package skin.section;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalsazo.HiWidgets.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.common.lib.util.ScreenUtils;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

public class SmallSectionAdapter extends Section {
    public String title;
    public JSONArray items;
    public ItemClickListener listener;
    public Context context;

    public SmallSectionAdapter(String title, JSONArray items, ItemClickListener listener, Context context) {
        // Item, header and footer layouts that the library inflates for this section.
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_section_add_widget_small)
                .headerResourceId(R.layout.header_add_widget)
                .footerResourceId(R.layout.footer_add_widget).build());

        this.title = title;
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getContentItemsTotal() {
        // items must be non-null; an empty array gives a section with no items.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new SectionHeaderHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new SectionItemHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        ((SectionHeaderHolder) holder).titleText.setText(title);
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder iholder, final int position) {
        final SectionItemHolder holder = (SectionItemHolder) iholder;
        // position counts within this section from 0, so it indexes items directly.
        JSONObject item = items.getJSONObject(position);

        // rootLayout's parent must be a RelativeLayout for this cast to hold.
        RelativeLayout.LayoutParams backgroundLayoutParams = (RelativeLayout.LayoutParams) holder.rootLayout.getLayoutParams();
        // Screen width less 40dp, split in three and truncated: at 720 px wide and density 2, (720
        // - 80) / 3.0 is 213.33, giving a 213 px square.
        int imageWidth = (int) ((ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 40)) / 3.0);
        backgroundLayoutParams.width = imageWidth;
        backgroundLayoutParams.height = imageWidth;

        //load image
        ImageLoader.getInstance().displayImage(item.getString("previewImage"), holder.coverImage);

        // The listener is replaced on each bind and keeps the position from this bind.
        holder.itemView.setOnClickListener(v -> onItemClicked(holder, position, v));
    }

    private void onItemClicked(final SectionItemHolder holder, int position, View view) {
        // The second argument is the holder's position in the whole adapter, which can be
        // RecyclerView.NO_POSITION while updates are pending; the third is the position within
        // this section.
        listener.onItemRootViewClicked(this.title, holder.getAdapterPosition(), position);
    }

    public interface ItemClickListener {
        void onItemRootViewClicked(String title, final int section, final int relativePosition);
    }

    public class SectionHeaderHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;

        public SectionHeaderHolder(View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(R.id.tvSection);
        }
    }

    public class SectionItemHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final ImageView coverImage;
        public final View rootLayout;

        public SectionItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            rootLayout = itemView.findViewById(R.id.rootLayout);
            coverImage = itemView.findViewById(R.id.ivCover);
        }
    }
}
