package net.alsatro.english.ui.viewholder.articledetail;

import android.view.View;

/**
 * Holder for the blank spacer row (article_detail_break_item). It is used for "break" items and
 * for every type that has no holder of its own, and binds nothing.
 */
public class BreakViewHolder extends ViewHolderParent {

    private BreakViewHolder(View itemView) {
        super(itemView);
    }

    public static BreakViewHolder newInstance(View itemView) {
        return new BreakViewHolder(itemView);
    }
}
