/*
 * Calls lazyLoad() once per view lifetime, at the first moment when the view exists, the
 * user-visible hint is true and the fragment is not hidden. Each of the three callbacks re-checks
 * that condition, and onDestroyView clears both flags so that a recreated view loads again.
 */
package com.ralvatix.frame.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 延时加载：页面的view创建后，第一次可见时调用一次lazyLoad()
 */
public abstract class FrameLazyLoadFragment extends FrameFragment {
    /**
     * Set in onActivityCreated; until then a setUserVisibleHint call, which can arrive before the
     * view exists, cannot trigger a load.
     */
    private boolean isViewCreated = false;
    private boolean isLoaded = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        // Clearing this lets the next created view run lazyLoad() again.
        isLoaded = false;
    }

    private void tryLazyLoad() {
        if (isViewCreated && !isLoaded && getUserVisibleHint() && !isHidden()) {
            // The flag is set before lazyLoad() runs, so a visibility callback fired during
            // lazyLoad() does not start it a second time.
            isLoaded = true;
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
