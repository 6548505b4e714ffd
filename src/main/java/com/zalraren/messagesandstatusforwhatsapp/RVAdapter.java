/*
 * Binds each Quoteslist to a raw row, with its number in itemid and its text in itemText, and
 * opens StatusDisplay when a row is tapped. The list is held by reference, so MainActivity can
 * refill it and call notifyDataSetChanged without building a new adapter. Row text uses
 * MainActivity.tf, which must already be set when holders are created.
 */
package com.zalraren.messagesandstatusforwhatsapp;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class RVAdapter extends RecyclerView.Adapter<RVAdapter.QuotesViewHolder>{

    public class QuotesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView itemid, itemText;
        QuotesViewHolder(View itemView) {
            super(itemView);
            itemid = (TextView)itemView.findViewById(R.id.itemid);
            itemText = (TextView)itemView.findViewById(R.id.itemText);
            itemText.setTypeface(MainActivity.tf);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent i = new Intent(v.getContext(), StatusDisplay.class);
            // The category number is read back from the row's own itemid text, which
            // onBindViewHolder fills with String.valueOf(itemPosition). For example, a row showing
            // "3" sends Category 3. In MainActivity's list this is the category's 1-based order in
            // the cursor.
            i.putExtra("Category", Integer.parseInt(itemid.getText().toString()));
            i.putExtra("CatText", itemText.getText().toString());
            v.getContext().startActivity(i);
            ((Activity) v.getContext()).overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);

        }
    }

    List<Quoteslist> quotesArray;

    RVAdapter(List<Quoteslist> quotes){
        this.quotesArray = quotes;
    }

    @Override
    public QuotesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw, parent, false);
        QuotesViewHolder qvh = new QuotesViewHolder(v);

        return qvh;
    }

    @Override
    public void onBindViewHolder(QuotesViewHolder holder, int position) {
        int itemPosition=quotesArray.get(position).itemPosition;
        String itemText=quotesArray.get(position).itemText;
        holder.itemid.setText(String.valueOf(itemPosition));
        holder.itemText.setText(itemText);
    }

    @Override
    public int getItemCount() {
        return quotesArray.size();
    }

}
