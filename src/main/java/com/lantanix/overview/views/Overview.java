/*
 * Keeps one card view per adapter item in holders, in the same order as the adapter positions and
 * the child views. Each card is placed by translation from one scroll offset, scrollY.
 * setTaskStack must come first: it registers this view as the adapter's host, builds the cards and
 * arms the enter animation for the next layout. onMeasure derives the card box from the view size,
 * and onLayout either runs that animation or clamps scrollY and places the cards. Touches drive
 * scrollY directly, or through the OverScroller after a release, or slide one card sideways. The
 * animating flag swallows touches and blocks openCard and closeAllCards while an animation runs.
 */
package com.lantanix.overview.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.app.core.BaseListAdapter;
import com.app.core.CardViewHolder;
import com.lantanix.overview.misc.OverviewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The card stack of the tab switcher. Shows one OverviewCard per adapter item, top to bottom,
 * each card overlapping the one before and cards scrolled past the top piling up there. The stack
 * scrolls and flings vertically, a card swiped sideways is dismissed, and an opened card zooms
 * over the whole view. Sizes and timings come from OverviewConfiguration.
 */
public class Overview extends FrameLayout implements BaseListAdapter.Host {

    /** Callbacks of the stack. */
    public interface Callbacks {
        /** The card at index was dismissed and its item removed. */
        void onCardDismissed(int index);

        /** The cards changed after a dismissal. */
        void onCardsChanged();

        /** All cards were closed. */
        void onAllCardsClosed();

        /** A dismiss animation started (true) or ended (false). */
        void onDismissAnimating(boolean drag);
    }

    /** Card height as a part of the stack's height, and the visible part of a covered card. */
    private static final float CARD_HEIGHT_RATIO = 0.75f;
    /**
     * For example, a 1000 px stack gives 750 px cards, and each next card starts 262 px lower,
     * since cardStep truncates 262.5.
     */
    private static final float CARD_PEEK_RATIO = 0.35f;

    private final OverviewConfiguration config;
    private final OverScroller scroller;
    /**
     * These values are scaled to the display. touchSlop is how far a finger must move before
     * decideGesture picks a gesture, and the fling limits are in pixels per second, as
     * releaseGesture computes them.
     */
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private BaseListAdapter adapter;
    private Callbacks callbacks;
    /**
     * Index i holds the card for adapter position i. syncCards, removeCard and removeAllCards keep
     * it so. Later cards are added as later children with higher elevation, so they draw over
     * earlier ones.
     */
    private final List<CardViewHolder> holders = new ArrayList<>();

    /**
     * These fields set the card box and stack area, and onMeasure fills them. Cards are laid out
     * at y 0, and only translationY moves them down, so cardY adds stackTop rather than onLayout.
     */
    private int cardLeft;
    private int cardWidth;
    private int cardHeight;
    private int stackTop;
    private int stackHeight;
    /**
     * scrollY is the number of pixels the stack is scrolled up, and 0 shows the first card at
     * stackTop. Outside touch drags and scroller runs it stays within 0..maxScroll. A drag can
     * carry it past either end by stackOverscrollPercentage of stackHeight.
     */
    private float scrollY;

    /**
     * setTaskStack sets enterPending, and the first layout with a non-zero height consumes it by
     * running the enter animation instead of a plain layout.
     */
    private boolean enterPending;
    /**
     * While animating is true, onLayout leaves the card translations to the running animators.
     */
    private boolean animating;
    private boolean ignoreItemChanges;

    /**
     * This is the state of the current gesture. startGesture and endGesture reset it, and once
     * scrolling or swipedHolder is chosen, onTouchEvent stops trying to decide.
     */
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastY;
    private boolean scrolling;
    private CardViewHolder swipedHolder;

    public Overview(Context context) {
        this(context, null);
    }

    public Overview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Overview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        config = new OverviewConfiguration(context);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    /**
     * Callbacks may stay null, and every place that calls them checks for null first.
     */
    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Shows the adapter's items; the cards come in with the enter animation at the next layout. */
    public void setTaskStack(BaseListAdapter stack) {
        adapter = stack;
        adapter.setHost(this);
        syncCards();
        // enterPending is set after syncCards has placed the cards, so the first real layout
        // replaces those places with the rise-in animation.
        enterPending = true;
        requestLayout();
    }

    // ---- cards and geometry

    /** Makes the cards match the adapter's items and binds every card to its position. */
    private void syncCards() {
        int count = adapter.getItemCount();
        // Surplus cards are dropped from the end, so the cards that stay keep their views and are
        // only rebound below. For example, 5 cards and 3 items remove cards 4 and then 3.
        while (holders.size() > count) {
            CardViewHolder holder = holders.remove(holders.size() - 1);
            removeView(holder.getCard());
        }
        // Missing cards are appended. The adapter wraps each new card in a holder before the card
        // becomes the last child.
        while (holders.size() < count) {
            OverviewCard card = new OverviewCard(getContext());
            CardViewHolder holder = adapter.createHolder(getContext(), card);
            addView(card);
            holders.add(holder);
        }
        // Every card is rebound, not only the new ones, because a position may now hold a
        // different item.
        for (int i = 0; i < holders.size(); i++) {
            adapter.bindHolder(holders.get(i), i);
        }
        // Fewer cards lower maxScroll, so scrollY is clamped before the cards are placed.
        scrollY = clampScroll(scrollY);
        layoutCards();
    }

    @Override
    public void onItemsChanged() {
        // Changes are skipped while removeCard and removeAllCards remove items. removeAllCards has
        // already cleared holders, so a sync after each single removal would build new cards for
        // the items still left. In removeCard, a sync would snap the cards into place instead of
        // animating them.
        if (!ignoreItemChanges) {
            syncCards();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The view takes the size it is offered, whatever the spec mode.
        setMeasuredDimension(width, height);
        // Side padding is a fixed part plus a share of the width. For example, with 16 and 0.05 on
        // a 1080 px view, the padding is 16 + 54 = 70 and cards are 940 px wide.
        int padding = config.stackLeftRightPadding + (int) (width * config.stackWidthPaddingPercentage);
        cardLeft = padding;
        cardWidth = Math.max(0, width - 2 * padding);
        stackTop = config.stackTopPadding;
        // The value is clamped at 0, so a view smaller than its paddings gives empty cards rather
        // than negative sizes.
        stackHeight = Math.max(0, height - config.stackTopPadding - config.stackBottomPadding);
        cardHeight = (int) (stackHeight * CARD_HEIGHT_RATIO);
        int cardWidthSpec = MeasureSpec.makeMeasureSpec(cardWidth, MeasureSpec.EXACTLY);
        int cardHeightSpec = MeasureSpec.makeMeasureSpec(cardHeight, MeasureSpec.EXACTLY);
        // All children are measured exactly to the card box.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cardWidthSpec, cardHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every card gets the same frame at the card box with y 0. Its place in the stack comes
        // only from the translation that layoutCards or the animators set.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(cardLeft, 0, cardLeft + cardWidth, cardHeight);
        }
        // Layout waits for a real height, because the enter animation starts each card at
        // getHeight() and uses stackHeight to scroll the selected card in.
        if (enterPending && getHeight() > 0) {
            enterPending = false;
            startEnterAnimation();
        } else if (!animating) {
            scrollY = clampScroll(scrollY);
            layoutCards();
        }
    }

    private int cardStep() {
        return (int) (cardHeight * CARD_PEEK_RATIO);
    }

    /**
     * Scrolling stops when the last card's bottom meets the stack's bottom. With 5 cards, step
     * 262, card 750 and stack 1000, the limit is 4 × 262 + 750 − 1000 = 798. A single card gives
     * 750 − 1000, which is clamped to 0, so it does not scroll.
     */
    private int maxScroll() {
        return Math.max(0, (holders.size() - 1) * cardStep() + cardHeight - stackHeight);
    }

    private float clampScroll(float scroll) {
        return Math.max(0, Math.min(scroll, maxScroll()));
    }

    /** The top of card index at the current scroll; cards scrolled past the top stay there. */
    private float cardY(int index) {
        // For example, with stackTop 100, step 262 and scrollY 400, card 0 gets max(100 − 400,
        // 100) = 100, and card 2 gets 100 + 524 − 400 = 224.
        return Math.max(stackTop + index * cardStep() - scrollY, stackTop);
    }

    /** Puts every card at its place in the stack, with its depth, dim and elevation. */
    private void layoutCards() {
        int count = holders.size();
        for (int i = 0; i < count; i++) {
            CardViewHolder holder = holders.get(i);
            View card = holder.getCard();
            float y = cardY(i);
            card.setTranslationY(y);
            // Elevation rises linearly with index, from taskViewZMin on the first card to
            // taskViewZMax on the last, so later cards shadow earlier ones. A lone card gets
            // taskViewZMax, which also avoids dividing by zero.
            card.setTranslationZ(count > 1 ? config.taskViewZMin
                    + (config.taskViewZMax - config.taskViewZMin) * i / (float) (count - 1) : config.taskViewZMax);
            adapter.setItemAlpha(holder, dimFor(y));
        }
    }

    /** Cards higher in the stack lie further back and are dimmed more, up to maxStackViewDim. */
    private float dimFor(float y) {
        // An unmeasured stack has no depth scale, so nothing is dimmed and the division below is
        // avoided.
        if (stackHeight <= 0) {
            return 0;
        }
        // depth is 1 at stackTop and falls to 0 one stackHeight lower. For example, a card 500 px
        // down a 1000 px stack gets 0.5, and with maxStackViewDim 102 that gives 102 / 255 × 0.5 =
        // 0.2.
        float depth = 1f - Math.min(1f, Math.max(0f, (y - stackTop) / stackHeight));
        return config.maxStackViewDim / 255f * depth;
    }

    // ---- animations

    /** Scrolls the selected card into view and lets the cards rise in from the bottom. */
    private void startEnterAnimation() {
        int selected = adapter.getSelectedPosition();
        // This scroll lines the selected card's bottom up with the stack's bottom. For example,
        // selected 3, step 262, stack 1000 and card 750 give 786 − 250 = 536. Early selections go
        // negative and clamp to 0.
        scrollY = clampScroll(selected * cardStep() - (stackHeight - cardHeight));
        layoutCards();
        int count = holders.size();
        // With no cards there is nothing to animate, so the adapter is told at once that the list
        // is ready.
        if (count == 0) {
            adapter.notifyListReady();
            return;
        }
        animating = true;
        for (int i = 0; i < count; i++) {
            // Index 0 gets the longest start delay with the same duration, so it finishes last,
            // and only its listener ends the animation.
            final boolean last = i == 0;
            View card = holders.get(i).getCard();
            // The target is the place layoutCards has just set, and the card then starts from the
            // view's bottom edge to rise into it.
            float target = card.getTranslationY();
            card.setTranslationY(getHeight());
            card.animate().translationY(target)
                    .setStartDelay(config.enterFromHomeDelay + (long) (count - 1 - i) * config.enterFromHomeStaggerDelay)
                    .setDuration(config.enterFromHomeDuration)
                    .setInterpolator(config.decelerateQuintInterpolator)
                    .setListener(!last ? null : new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animating = false;
                            layoutCards();
                            adapter.notifyListReady();
                        }
                    });
        }
    }

    /** Moves the cards to their places after one was removed. */
    private void animateToLayout() {
        for (int i = 0; i < holders.size(); i++) {
            View card = holders.get(i).getCard();
            // setListener(null) clears any listener that an earlier animation, such as the enter
            // or dismiss one, left on this card's animator.
            card.animate().translationY(cardY(i)).setStartDelay(0)
                    .setDuration(config.stackScrollDuration)
                    .setInterpolator(config.accelerateDecelerateInterpolator1)
                    .setListener(null);
        }
    }

    @Override
    public void openCard(final int position) {
        if (position < 0 || position >= holders.size() || animating) {
            return;
        }
        animating = true;
        CardViewHolder holder = holders.get(position);
        adapter.hideTab(holder);
        View card = holder.getCard();
        // bringToFront makes the card the last child so it draws over the others. holders keeps
        // its order, so later layouts still pair cards by index.
        card.bringToFront();
        card.setTranslationZ(config.taskViewZMax);
        // With the pivot at the card's top centre and translationY 0, the scaled card grows from
        // the view's top edge and covers the view's full width and height.
        card.setPivotX(cardWidth / 2f);
        card.setPivotY(0);
        // The call passes 0, the value dimFor gives for no dimming, so the opened card shows
        // undimmed while it grows.
        adapter.setItemAlpha(holder, 0);
        for (CardViewHolder other : holders) {
            if (other != holder) {
                other.getCard().animate().alpha(0).setStartDelay(0)
                        .setDuration(config.enterFromHomeDuration).setListener(null);
            }
        }
        card.animate().translationY(0)
                .scaleX(cardWidth > 0 ? getWidth() / (float) cardWidth : 1f)
                .scaleY(cardHeight > 0 ? getHeight() / (float) cardHeight : 1f)
                .setStartDelay(0)
                .setDuration(config.enterFromHomeDuration)
                .setInterpolator(config.decelerateQuintInterpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                        // The adapter hears of the selection only after the zoom ends, when
                        // animating is already false again.
                        adapter.onTabSelected(position);
                    }
                });
    }

    @Override
    public void closeCard(int position) {
        if (position < 0 || position >= holders.size()) {
            return;
        }
        // A close request slides the card by the configured distance, while a swipe passes the
        // view width on the swipe's side.
        dismiss(holders.get(position), config.taskViewRemoveAnimTranslationX);
    }

    /** Slides the card out sideways by distance, then removes it and its item. */
    private void dismiss(final CardViewHolder holder, float distance) {
        animating = true;
        if (callbacks != null) {
            callbacks.onDismissAnimating(true);
        }
        View card = holder.getCard();
        // The slide is added to the current translationX, so a card already dragged sideways
        // carries on from where the finger left it.
        card.animate().translationX(card.getTranslationX() + distance).alpha(0)
                .setStartDelay(0)
                .setDuration(config.taskViewRemoveDuration)
                .setInterpolator(config.accelerateDecelerateInterpolator2)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeCard(holder);
                    }
                });
    }

    private void removeCard(CardViewHolder holder) {
        // The holder is looked up again by identity when the animation ends. A holder no longer in
        // the list only clears the animating state.
        int index = holders.indexOf(holder);
        if (index < 0) {
            animating = false;
            return;
        }
        holders.remove(index);
        removeView(holder.getCard());
        ignoreItemChanges = true;
        // index is both the card's place in holders and its item's position in the adapter, so
        // removing it keeps the two lists in step.
        adapter.removeItemAt(index);
        ignoreItemChanges = false;
        // Cards after the removed one moved up one position, so all cards are rebound with their
        // new index.
        for (int i = 0; i < holders.size(); i++) {
            adapter.bindHolder(holders.get(i), i);
        }
        // Clamping first lets animateToLayout move the cards to places within the new, shorter
        // scroll range.
        scrollY = clampScroll(scrollY);
        animateToLayout();
        animating = false;
        if (callbacks != null) {
            callbacks.onDismissAnimating(false);
            // Callbacks get the index the card had before it was removed.
            callbacks.onCardDismissed(index);
            callbacks.onCardsChanged();
        }
        // The selection may have moved with the removal.
        for (CardViewHolder left : holders) {
            adapter.refreshTab(left);
        }
    }

    @Override
    public void closeAllCards() {
        int count = holders.size();
        if (count == 0 || animating) {
            return;
        }
        animating = true;
        if (callbacks != null) {
            callbacks.onDismissAnimating(true);
        }
        for (int i = 0; i < count; i++) {
            // As in the enter animation, index 0 starts last and ends last, so only its listener
            // finishes the close.
            final boolean last = i == 0;
            View card = holders.get(i).getCard();
            card.animate().translationX(getWidth()).alpha(0)
                    .setStartDelay((long) (count - 1 - i) * config.enterFromHomeStaggerDelay)
                    .setDuration(config.taskViewRemoveDuration)
                    .setInterpolator(config.accelerateDecelerateInterpolator3)
                    .setListener(!last ? null : new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            removeAllCards();
                        }
                    });
        }
    }

    private void removeAllCards() {
        holders.clear();
        removeAllViews();
        ignoreItemChanges = true;
        // Items are removed from the end so each index stays valid as the list shrinks. For
        // example, 3 items are removed as 2, then 1, then 0.
        for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
            adapter.removeItemAt(i);
        }
        ignoreItemChanges = false;
        scrollY = 0;
        animating = false;
        if (callbacks != null) {
            callbacks.onDismissAnimating(false);
            callbacks.onAllCardsClosed();
        }
        adapter.setSwitching(true);
    }

    // ---- touch: vertical scroll and fling, sideways swipe to dismiss

    private CardViewHolder holderAt(float x, float y) {
        // The last card drawn is the one on top.
        for (int i = holders.size() - 1; i >= 0; i--) {
            View card = holders.get(i).getCard();
            float top = card.getTranslationY();
            // The hit test uses each card's translated top and its unscaled box, so a card is hit
            // where it shows in the stack.
            if (x >= cardLeft && x < cardLeft + cardWidth && y >= top && y < top + cardHeight) {
                return holders.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During an animation every touch is taken here, and onTouchEvent then drops it, so cards
        // under an animation cannot be tapped.
        if (animating) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                // A running fling is stopped by the touch, which is then ours.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    scrolling = true;
                    return true;
                }
                // A plain down is left to the cards so that taps still reach them. The gesture is
                // claimed later, only when a move turns into a scroll or a swipe.
                return false;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                return decideGesture(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endGesture();
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (animating) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This is reached when no child took the down, such as a touch between cards.
                // Returning true keeps the following moves here.
                startGesture(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (!scrolling && swipedHolder == null) {
                    decideGesture(ev);
                }
                if (scrolling) {
                    // A drag may pull the stack past either end by this share of its height. For
                    // example, 0.1 of 1000 px lets scrollY run from −100 to maxScroll + 100.
                    float overscroll = config.stackOverscrollPercentage * stackHeight;
                    // A finger moving up lowers ev.getY(), which raises scrollY and moves the
                    // cards up.
                    scrollY = Math.max(-overscroll, Math.min(scrollY + lastY - ev.getY(), maxScroll() + overscroll));
                    lastY = ev.getY();
                    layoutCards();
                } else if (swipedHolder != null) {
                    View card = swipedHolder.getCard();
                    float dx = ev.getX() - downX;
                    card.setTranslationX(dx);
                    // The card fades with the drag, so half a card width sideways leaves alpha
                    // 0.5. Math.max keeps the division defined before the first measure.
                    card.setAlpha(1f - Math.min(1f, Math.abs(dx) / Math.max(1, cardWidth)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                trackVelocity(ev);
                releaseGesture(ev);
                endGesture();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never dismisses a card: the swiped card slides back, and an
                // overscrolled stack springs into range.
                if (swipedHolder != null) {
                    settleBack(swipedHolder);
                }
                if (scrolling) {
                    springBack();
                }
                endGesture();
                return true;
            default:
                return true;
        }
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        lastY = downY;
        scrolling = false;
        swipedHolder = null;
        // One tracker is kept until endGesture recycles it, and a leftover tracker is cleared for
        // reuse here.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(ev);
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
    }

    /** Returns true once the move is a vertical scroll or a sideways swipe of a card. */
    private boolean decideGesture(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // A gesture needs more than touchSlop along the dominant axis. For example, dx 20 and dy 5
        // with a slop of 16 start a swipe.
        if (dy > touchSlop && dy > dx) {
            scrolling = true;
            lastY = ev.getY();
            return true;
        }
        if (dx > touchSlop && dx > dy) {
            // The swiped card is the one under the down point. With no card there, the gesture
            // stays undecided and can still become a scroll.
            swipedHolder = holderAt(downX, downY);
            return swipedHolder != null;
        }
        return false;
    }

    private void releaseGesture(MotionEvent ev) {
        float vx = 0;
        float vy = 0;
        if (velocityTracker != null) {
            // The factor 1000 gives pixels per second, and velocities are capped at
            // maxFlingVelocity.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            vx = velocityTracker.getXVelocity();
            vy = velocityTracker.getYVelocity();
        }
        if (scrolling) {
            // A fling starts only from within range, and a release while overscrolled springs back
            // instead.
            if (Math.abs(vy) > minFlingVelocity && scrollY >= 0 && scrollY <= maxScroll()) {
                int overscroll = (int) (config.stackOverscrollPercentage * stackHeight);
                // The velocity is negated because scrollY grows as the finger moves up. The last
                // argument lets the fling run past the end by that many pixels before the scroller
                // returns it.
                scroller.fling(0, (int) scrollY, 0, (int) -vy, 0, 0, 0, maxScroll(), 0, overscroll);
                postInvalidateOnAnimation();
            } else {
                springBack();
            }
        } else if (swipedHolder != null) {
            float dx = ev.getX() - downX;
            // A fast release counts only when it goes the same way as the drag.
            boolean flung = Math.abs(vx) > minFlingVelocity && Math.signum(vx) == Math.signum(dx);
            // For example, a 900 px card needs a drag of over 300 px, or a matching fling. The
            // card then leaves by the full view width on the drag's side.
            if (Math.abs(dx) > cardWidth / 3f || flung) {
                dismiss(swipedHolder, Math.signum(dx) * getWidth());
            } else {
                settleBack(swipedHolder);
            }
        }
    }

    private void endGesture() {
        scrolling = false;
        swipedHolder = null;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void settleBack(CardViewHolder holder) {
        holder.getCard().animate().translationX(0).alpha(1).setStartDelay(0)
                .setDuration(config.stackScrollDuration).setListener(null);
    }

    private void springBack() {
        // springBack returns true only when scrollY lies outside 0..maxScroll, and it then
        // animates scrollY back into range through computeScroll.
        if (scroller.springBack(0, (int) scrollY, 0, 0, 0, maxScroll())) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void computeScroll() {
        // This runs during drawing. Each step copies the scroller's position into scrollY, places
        // the cards and asks for another frame until the fling or spring-back ends.
        if (scroller.computeScrollOffset()) {
            scrollY = scroller.getCurrY();
            layoutCards();
            postInvalidateOnAnimation();
        }
    }
}
