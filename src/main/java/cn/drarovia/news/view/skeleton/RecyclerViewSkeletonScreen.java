/*
 * Swaps a RecyclerView's adapter for a placeholder adapter while data loads, and swaps it back on
 * hide. The Builder gathers the list, real adapter, row layout, count and shimmer settings; its
 * show builds the screen and shows it at once. SkeletonAdapter serves count copies of the row and
 * starts the shimmer on each bound row, and when frozen a touch listener blocks the list until
 * hide.
 */
package cn.drarovia.news.view.skeleton;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * 列表骨架屏: while shown, the list holds count placeholder rows of the loaded layout instead of
 * its real adapter; hide gives the real adapter back.
 */
public class RecyclerViewSkeletonScreen implements SkeletonScreen {

    private final RecyclerView mRecyclerView;
    private final RecyclerView.Adapter mActualAdapter;
    private final SkeletonAdapter mSkeletonAdapter;
    private final boolean mFrozen;

    /**
     * Swallows every touch, so a frozen list does not scroll while the placeholders show.
     */
    private final RecyclerView.OnItemTouchListener mFreezeListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // Intercepting every event routes it to this listener, whose touch handling does
            // nothing, so neither the rows nor the list itself react.
            return true;
        }
    };

    /**
     * The Builder's settings are copied once here, so changing the Builder afterwards leaves this
     * screen alone.
     */
    private RecyclerViewSkeletonScreen(Builder builder) {
        mRecyclerView = builder.mRecyclerView;
        mActualAdapter = builder.mActualAdapter;
        mFrozen = builder.mFrozen;
        mSkeletonAdapter = new SkeletonAdapter(builder.mItemResID, builder.mItemCount, builder.mShimmer,
                builder.mShimmerColor, builder.mShimmerAngle, builder.mShimmerDuration);
    }

    @Override
    public void show() {
        // Replacing the adapter drops the real rows from view; the real adapter stays in
        // mActualAdapter for hide.
        mRecyclerView.setAdapter(mSkeletonAdapter);
        if (mFrozen) {
            mRecyclerView.addOnItemTouchListener(mFreezeListener);
        }
    }

    @Override
    public void hide() {
        // This runs even when the list was not frozen; removing a listener that was never added
        // does nothing, so hide needs no check of mFrozen.
        mRecyclerView.removeOnItemTouchListener(mFreezeListener);
        // If adapter was never called this sets null and the list shows nothing.
        mRecyclerView.setAdapter(mActualAdapter);
    }

    public static class Builder {
        private final RecyclerView mRecyclerView;
        private RecyclerView.Adapter mActualAdapter;
        /**
         * Defaults: 10 rows, shimmer on for 1000 ms at 20 degrees, list frozen; the layout id and
         * colour stay 0 until load and color set them, and colour 0 is fully transparent.
         */
        private boolean mShimmer = true;
        private int mItemCount = 10;
        private int mItemResID;
        private int mShimmerColor;
        private int mShimmerDuration = 1000;
        private int mShimmerAngle = 20;
        private boolean mFrozen = true;

        public Builder(RecyclerView recyclerView) {
            this.mRecyclerView = recyclerView;
        }

        /**
         * The list's real adapter, put back by hide.
         */
        public Builder adapter(RecyclerView.Adapter adapter) {
            this.mActualAdapter = adapter;
            return this;
        }

        public Builder count(int itemCount) {
            this.mItemCount = itemCount;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            this.mShimmer = shimmer;
            return this;
        }

        public Builder duration(int shimmerDuration) {
            this.mShimmerDuration = shimmerDuration;
            return this;
        }

        /**
         * @param shimmerColor a colour resource
         */
        public Builder color(int shimmerColor) {
            // Resolves the resource to an ARGB value right away with the list's context, so a
            // missing colour fails here rather than on show.
            this.mShimmerColor = ContextCompat.getColor(mRecyclerView.getContext(), shimmerColor);
            return this;
        }

        /**
         * @param shimmerAngle -45 to 45 degrees
         */
        public Builder angle(int shimmerAngle) {
            this.mShimmerAngle = shimmerAngle;
            return this;
        }

        /**
         * @param skeletonLayoutResID the placeholder row's layout
         */
        public Builder load(int skeletonLayoutResID) {
            this.mItemResID = skeletonLayoutResID;
            return this;
        }

        public Builder frozen(boolean frozen) {
            this.mFrozen = frozen;
            return this;
        }

        /**
         * The returned screen is already displaying; callers keep it to call hide later.
         */
        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }

    private static class SkeletonAdapter extends RecyclerView.Adapter<ShimmerViewHolder> {
        private final int mLayoutReference;
        private final int mItemCount;
        private final boolean mShimmer;
        private final int mColor;
        private final int mAngle;
        private final int mDuration;

        SkeletonAdapter(int layoutReference, int itemCount, boolean shimmer, int color, int angle, int duration) {
            mLayoutReference = layoutReference;
            mItemCount = itemCount;
            mShimmer = shimmer;
            mColor = color;
            mAngle = angle;
            mDuration = duration;
        }

        @NonNull
        @Override
        public ShimmerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ShimmerViewHolder(LayoutInflater.from(parent.getContext()), parent, mLayoutReference);
        }

        @Override
        public void onBindViewHolder(@NonNull ShimmerViewHolder holder, int position) {
            if (mShimmer) {
                // The cast needs the holder's item view to be a ShimmerLayout whenever shimmer is
                // on; with shimmer off any layout will do.
                ShimmerLayout layout = (ShimmerLayout) holder.itemView;
                layout.setShimmerAnimationDuration(mDuration);
                layout.setShimmerAngle(mAngle);
                layout.setShimmerColor(mColor);
                layout.startShimmerAnimation();
            }
        }

        @Override
        public int getItemCount() {
            // A fixed count independent of any data, e.g. 10 rows by default; every row is bound
            // the same way, so position goes unused.
            return mItemCount;
        }
    }
}
