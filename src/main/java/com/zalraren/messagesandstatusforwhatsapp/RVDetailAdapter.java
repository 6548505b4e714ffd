/*
 * Shows quote rows, each with like, copy and share buttons. Likes are kept in the "favouriteList"
 * string of LANG_PREFS as ids each followed by "-". isliked reads it through MainActivity.pref,
 * while the like button writes it through an editor opened on the same named preferences. The
 * context and likeIcon fields are shared by all rows: context is set in onCreateViewHolder, so
 * clicks and binds rely on a holder having been created first.
 */
package com.zalraren.messagesandstatusforwhatsapp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class RVDetailAdapter extends RecyclerView.Adapter<RVDetailAdapter.DetailViewHolder>{

    List<Quoteslist> quotesArray;
    String msg;
    Context context;
    Drawable likeIcon;

    RVDetailAdapter(List<Quoteslist> quotes){
        this.quotesArray = quotes;
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tvQuotesID,tvQuotesText;
        ImageButton btnLike,btnCopy,btnShare;
        public DetailViewHolder(View itemView) {
            super(itemView);
            tvQuotesID = (TextView)itemView.findViewById(R.id.tvQuoteID);
            tvQuotesText = (TextView)itemView.findViewById(R.id.tvQuoteText);
            btnLike = (ImageButton) itemView.findViewById(R.id.btnLike);
            btnCopy = (ImageButton) itemView.findViewById(R.id.btnCopy);
            btnShare = (ImageButton) itemView.findViewById(R.id.btnShare);

            tvQuotesText.setTypeface(MainActivity.tf);

            btnLike.setOnClickListener(this);
            btnCopy.setOnClickListener(this);
            btnShare.setOnClickListener(this);

        }
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.btnLike:
                    ImageView imagebtn = (ImageView) v;
                    SharedPreferences.Editor editor = v.getContext().getSharedPreferences("LANG_PREFS",Context.MODE_PRIVATE).edit();
                    // The like button toggles: the current state, read from the stored list,
                    // decides whether the id is removed or added.
                    if (isliked(tvQuotesID.getText().toString())){
                        String oldList = MainActivity.pref.getString("favouriteList","");
                        // favouriteList is a series of ids, each followed by "-". For example,
                        // "12-5-" holds 12 and 5, and removing 12 leaves "5-". A leading "-" makes
                        // the match a whole id, so removing 2 from "2-12-" leaves "12-".
                        String newList = ("-" + oldList).replace("-" + tvQuotesID.getText().toString() + "-", "-").substring(1);
                        editor.putString("favouriteList", newList);
                        // The icon shows the state after the toggle, so removal shows the unlike
                        // image.
                        likeIcon = context.getResources().getDrawable(R.drawable.unlike);
                        editor.commit();
                        msg = "Removed from favourite";
                    }else{
                        // New ids go at the front: adding 12 to "5-" gives "12-5-".
                        String favList = tvQuotesID.getText().toString()+"-" + MainActivity.pref.getString("favouriteList","");
                        editor.putString("favouriteList", favList);
                        likeIcon = context.getResources().getDrawable(R.drawable.like);
                        editor.commit();
                        msg = "Added to favourite";
                    }
                    Toast.makeText(v.getContext(), msg, Toast.LENGTH_SHORT).show();
                    imagebtn.setImageDrawable(likeIcon);
                    break;
                case R.id.btnCopy:
                    Toast.makeText(v.getContext(), "Copy Succesfully", Toast.LENGTH_SHORT).show();
                    // From API 11 the content ClipboardManager with ClipData is used. Older
                    // devices fall back to the text-only android.text.ClipboardManager. The toast
                    // is shown before either path runs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager clipboard =
                                (ClipboardManager) context
                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip =
                                ClipData.newPlainText("Quote", tvQuotesText.getText().toString());
                        clipboard.setPrimaryClip(clip);
                    } else {
                        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(tvQuotesText.getText().toString());
                    }
                    break;
                case R.id.btnShare:
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareBody = tvQuotesText.getText().toString();
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Quotes");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    // A chooser wraps the send intent, so the user always picks the target app.
                    context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
                    break;
            }
        }
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_detailed, parent, false);
        DetailViewHolder qvh = new DetailViewHolder(v);
        // The context is stored from the inflated view and reused by bind and by every click
        // handler for resources, the clipboard and starting activities.
        context = v.getContext();
        return qvh;
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        // Here itemPosition is the quote's msg_id filled in by StatusDisplay, so the id shown and
        // stored in favourites is the database value.
        String itemID = quotesArray.get(position).itemPosition.toString();
        // Only &#39; is turned back into an apostrophe; any other entity is shown as stored.
        String itemText = quotesArray.get(position).itemText.replaceAll("&#39;","'");

        holder.tvQuotesID.setText(itemID);
        holder.tvQuotesText.setText(itemText);

        // The icon is chosen on every bind because holders are reused; a recycled row would
        // otherwise keep the previous quote's like state.
        if (isliked(itemID)){
            likeIcon = context.getResources().getDrawable(R.drawable.like);
        }else likeIcon = context.getResources().getDrawable(R.drawable.unlike);

        holder.btnLike.setImageDrawable(likeIcon);
    }

    /**
     * Splits the stored list on "-" and compares whole strings. "12-5-" gives ["12","5"], so id
     * "2" does not match "12".
     */
    private boolean isliked(String itemID) {
        boolean like = false;
        String[] likeItem = MainActivity.pref.getString("favouriteList","").split("-");
        for(int i=0 ; i < likeItem.length ; i++){
            if (likeItem[i].equals(itemID)){
                like = true;
                break;
            }
        }
        return like;
    }

    @Override
    public int getItemCount() {
        return quotesArray.size();
    }
}
