/*
 * Swaps one view for an inflated placeholder in the same parent slot and back. mSkeletonView
 * serves as the shown flag: show sets it and hide clears it, so a repeat call of either does
 * nothing. The Builder's show builds and shows in one step.
 */
package cn.drarovia.news.view.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 单个视图骨架屏: while shown, the loaded layout stands in the view's place in its parent; hide
 * puts the view back.
 */
public class ViewSkeletonScreen implements SkeletonScreen {

    private final View mActualView;
    private final int mSkeletonResID;
    private View mSkeletonView;

    private ViewSkeletonScreen(Builder builder) {
        mActualView = builder.mView;
        mSkeletonResID = builder.mSkeletonLayoutResID;
    }

    @Override
    public void show() {
        ViewGroup parent = (ViewGroup) mActualView.getParent();
        // A view with no parent has no slot to fill, and a screen already shown keeps its
        // placeholder.
        if (parent == null || mSkeletonView != null) {
            return;
        }
        // The index is read before removal so the placeholder lands in the view's old slot, e.g.
        // child 2 stays child 2.
        int index = parent.indexOfChild(mActualView);
        // Passing the parent with attach false gives layout params of the parent's type without
        // adding the view yet.
        mSkeletonView = LayoutInflater.from(mActualView.getContext()).inflate(mSkeletonResID, parent, false);
        parent.removeView(mActualView);
        // Reusing the real view's params gives the placeholder the same size and placement rules.
        parent.addView(mSkeletonView, index, mActualView.getLayoutParams());
    }

    @Override
    public void hide() {
        if (mSkeletonView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mSkeletonView.getParent();
        int index = parent.indexOfChild(mSkeletonView);
        parent.removeView(mSkeletonView);
        parent.addView(mActualView, index, mActualView.getLayoutParams());
        mSkeletonView = null;
    }

    public static class Builder {
        private final View mView;
        private int mSkeletonLayoutResID;

        public Builder(View view) {
            this.mView = view;
        }

        /**
         * @param skeletonLayoutResID the layout shown in the view's place
         */
        public Builder load(int skeletonLayoutResID) {
            this.mSkeletonLayoutResID = skeletonLayoutResID;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
