/*
 * Binds news items to cards showing title, featured image, a tag-stripped description and the
 * date. Tapping a card opens NewsDetailsActivity with that item's title, image path, date and full
 * description. newsList is the caller's list and is read on every bind and click.
 */
package com.quameza.bdtaskhms.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.activities.NewsDetailsActivity;
import com.quameza.bdtaskhms.news.NewsItem;
import com.quameza.bdtaskhms.utils.PrefUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    private Context context;
    private List<NewsItem> newsList;

    public NewsAdapter(Context context, List<NewsItem> newsList){
        this.context=context;
        this.newsList=newsList;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.design_news, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {

        holder.titleView.setText(newsList.get(position).getTitle());
        // The image URL is the BASEURL preference followed by the item's featured image path, with
        // no placeholder or error image.
        Picasso.with(context).load(PrefUtils.getString("BASEURL","")+newsList.get(position).getFeaturedImage()).into(holder.imageView);
        // strip HTML tags for the preview text
        holder.descriptionView.setText(newsList.get(position).getDescription().replaceAll("\\<.*?\\>",""));
        // A leading tab character indents the date text.
        holder.dateView.setText("\t"+newsList.get(position).getCreateDate());

        // The listener captures the position from bind time, so a tap reads newsList at the index
        // the row had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, NewsDetailsActivity.class);
                intent.putExtra("TITLE",newsList.get(position).getTitle());
                intent.putExtra("IMAGE",newsList.get(position).getFeaturedImage());
                intent.putExtra("DATE",newsList.get(position).getCreateDate());
                // DESC carries the raw description with its tags, unlike the preview, so
                // "<p>Hi</p>" shows as "Hi" in the list but is sent unchanged.
                intent.putExtra("DESC",newsList.get(position).getDescription());
                // No NEW_TASK flag is added here, so the context is expected to be one that can
                // start activities directly, such as an Activity.
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount(){
        return newsList.size();
    }

    class NewsViewHolder extends RecyclerView.ViewHolder{
        TextView titleView,descriptionView,dateView;
        ImageView imageView;
        NewsViewHolder(View view){
            super(view);

            titleView=view.findViewById(R.id.title);
            imageView=view.findViewById(R.id.image);
            descriptionView=view.findViewById(R.id.description);
            dateView=view.findViewById(R.id.date);
        }

    }
}
