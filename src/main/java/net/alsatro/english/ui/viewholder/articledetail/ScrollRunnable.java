/*
 * Scrolls the holder's horizontal scroll view to an x offset equal to its first child's width;
 * that width is only known once layout has run.
 */
package net.alsatro.english.ui.viewholder.articledetail;

class ScrollRunnable implements Runnable{
    final SuggestedArticleHolder holder;

    ScrollRunnable(SuggestedArticleHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.mSuggestArticleScroll.setScrollX(holder.mSuggestArticleScroll.getChildAt(0).getWidth());
    }
}
