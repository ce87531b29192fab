/*
 * Feeds a RecyclerView a fixed list of fifteen app entries, each shown as an image, a title and a
 * line of text from resources. The constructor takes the caller's list, clears it, refills it and
 * keeps that same list, so the caller and the adapter see the same entries. Each row's holder
 * passes its adapter position to the click listener given to the constructor, and the caller maps
 * that position back to an entry.
 */
package apps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import model.AppItem;
import elvotor.vikkynsnorth.noticias.MAplication;
import elvotor.vikkynsnorth.noticias.R;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppViewHolder> {
    /**
     * The constructor replaces this initial empty list with the caller's list, kept by reference.
     */
    private List<AppItem> items = new ArrayList<>();
    private OnItemClickListener itemListener;

    /**
     * Looks up its three views once and registers itself as the click handler for the whole row.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;
        public TextView title;
        public TextView text;
        OnItemClickListener listener;

        public AppViewHolder(View view, OnItemClickListener listener) {
            super(view);
            this.image = view.findViewById(R.id.imageview);
            this.title = view.findViewById(R.id.tituloapps);
            this.text = view.findViewById(R.id.textoapps);
            this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Forwards getAdapterPosition() to the listener given to the adapter. If that listener is null, this
            // throws on the first click.
            listener.onItemClick(getAdapterPosition());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int i);
    }

    /**
     * list must be non-null and mutable: clear and add throw on an unmodifiable list. Any entries
     * the caller put in are lost.
     */
    public AppsAdapter(List<AppItem> list, OnItemClickListener itemClick) {
        this.items = list;
        this.itemListener = itemClick;

        // Replaces the list contents with the fixed app entries
        list.clear();
        // Text comes from the application instance, so MAplication must be set up before this
        // adapter is created.
        AppItem item00 = new AppItem(R.drawable.im_link_00, MAplication.getInstance().getString(R.string.maisapps00), MAplication.getInstance().getString(R.string.maisappstexto00));
        AppItem item01 = new AppItem(R.drawable.im_link_01, MAplication.getInstance().getString(R.string.maisapps01), MAplication.getInstance().getString(R.string.maisappstexto01));
        AppItem item02 = new AppItem(R.drawable.im_link_02, MAplication.getInstance().getString(R.string.maisapps02), MAplication.getInstance().getString(R.string.maisappstexto02));
        AppItem item03 = new AppItem(R.drawable.im_link_03, MAplication.getInstance().getString(R.string.maisapps03), MAplication.getInstance().getString(R.string.maisappstexto03));
        AppItem item04 = new AppItem(R.drawable.im_link_04, MAplication.getInstance().getString(R.string.maisapps04), MAplication.getInstance().getString(R.string.maisappstexto04));
        AppItem item05 = new AppItem(R.drawable.im_link_05, MAplication.getInstance().getString(R.string.maisapps05), MAplication.getInstance().getString(R.string.maisappstexto05));
        AppItem item06 = new AppItem(R.drawable.im_link_06, MAplication.getInstance().getString(R.string.maisapps06), MAplication.getInstance().getString(R.string.maisappstexto06));
        AppItem item07 = new AppItem(R.drawable.im_link_07, MAplication.getInstance().getString(R.string.maisapps07), MAplication.getInstance().getString(R.string.maisappstexto07));
        AppItem item08 = new AppItem(R.drawable.im_link_08, MAplication.getInstance().getString(R.string.maisapps08), MAplication.getInstance().getString(R.string.maisappstexto08));
        AppItem item09 = new AppItem(R.drawable.im_link_09, MAplication.getInstance().getString(R.string.maisapps09), MAplication.getInstance().getString(R.string.maisappstexto09));
        AppItem item10 = new AppItem(R.drawable.im_link_10, MAplication.getInstance().getString(R.string.maisapps10), MAplication.getInstance().getString(R.string.maisappstexto10));
        AppItem item11 = new AppItem(R.drawable.im_link_11, MAplication.getInstance().getString(R.string.maisapps11), MAplication.getInstance().getString(R.string.maisappstexto11));
        AppItem item12 = new AppItem(R.drawable.im_link_12, MAplication.getInstance().getString(R.string.maisapps12), MAplication.getInstance().getString(R.string.maisappstexto12));
        AppItem item13 = new AppItem(R.drawable.im_link_13, MAplication.getInstance().getString(R.string.maisapps13), MAplication.getInstance().getString(R.string.maisappstexto13));
        AppItem item14 = new AppItem(R.drawable.im_link_14, MAplication.getInstance().getString(R.string.maisapps14), MAplication.getInstance().getString(R.string.maisappstexto14));

        // The add order fixes positions 0 to 14, which are the numbers the click listener
        // receives.
        list.add(item00);
        list.add(item01);
        list.add(item02);
        list.add(item03);
        list.add(item04);
        list.add(item05);
        list.add(item06);
        list.add(item07);
        list.add(item08);
        list.add(item09);
        list.add(item10);
        list.add(item11);
        list.add(item12);
        list.add(item13);
        list.add(item14);


    }



    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        if (this.items.isEmpty()) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public AppsAdapter.AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed for layout params while attachToRoot is false, since RecyclerView
        // adds the view itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list, viewGroup, false);
        return new AppsAdapter.AppViewHolder(inflate, this.itemListener);
    }

    @Override
    public void onBindViewHolder(AppsAdapter.AppViewHolder appViewHolder, int i) {
        // Fills a new or reused holder from the entry at position i.
        AppItem item = this.items.get(i);
        appViewHolder.image.setImageResource(item.getImageRes());
        appViewHolder.title.setText(item.getTitle());
        appViewHolder.text.setText(item.getText());
    }
}
