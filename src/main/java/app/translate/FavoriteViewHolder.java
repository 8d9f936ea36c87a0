/*
 * Caches the two text views and the flag image of one RecyclerView row, looking each up by id once
 * in the constructor rather than on every bind.
 */
package app.translate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sami.pro.com.Translate.R;

public final class FavoriteViewHolder extends RecyclerView.ViewHolder {

    protected TextView nameView;
    protected TextView name2View;
    protected ImageView flagView;

    public FavoriteViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.Name);
        name2View = (TextView) itemView.findViewById(R.id.Name2);
        flagView = (ImageView) itemView.findViewById(R.id.list_lang);
    }
}
