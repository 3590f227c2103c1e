package cn.drarovia.news.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the channel pages. The subclass builds its view in onCreate(inflater, container,
 * savedInstanceState); initData then runs once per view, as soon as the view exists and the page
 * is visible to the user. A pager calls setUserVisibleHint before or after the view is made, so
 * both places check.
 */
public abstract class BaseFragment extends Fragment {

    private boolean isViewCreated;
    private boolean isDataInitiated;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return onCreate(inflater, container, savedInstanceState);
    }

    public abstract View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        initDataIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        initDataIfVisible();
    }

    /**
     * A page whose view is destroyed off screen builds a new view, which needs its data again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isDataInitiated = false;
    }

    private void initDataIfVisible() {
        if (isViewCreated && getUserVisibleHint() && !isDataInitiated) {
            isDataInitiated = true;
            initData();
        }
    }

    protected abstract void initData();
}
