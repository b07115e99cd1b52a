package com.xuexiang.xpage.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.xuexiang.xpage.annotation.Page;

/**
 * Stand-in for XPage's XPageFragment, written for this app: a page shown by an XPageActivity.
 * onCreateView builds the root with inflateView, then calls initArgs and initPage (initViews,
 * initListeners). It has no title bar of its own: the app's base fragment makes that.
 */
public abstract class XPageFragment extends Fragment {

    private View mRootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflateView(inflater, container);
        initArgs();
        initPage();
        return mRootView;
    }

    /**
     * The page's root view.
     */
    protected abstract View inflateView(LayoutInflater inflater, ViewGroup container);

    protected void initArgs() {
    }

    protected void initPage() {
        initViews();
        initListeners();
    }

    protected abstract void initViews();

    protected abstract void initListeners();

    public <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * The @Page name, or the class name when the class carries none.
     */
    public String getPageName() {
        Page page = getClass().getAnnotation(Page.class);
        return page != null && !page.name().isEmpty() ? page.name() : getClass().getSimpleName();
    }

    public Fragment openPage(Class<? extends XPageFragment> clazz) {
        return openPage(clazz, null);
    }

    public Fragment openPage(Class<? extends XPageFragment> clazz, Bundle bundle) {
        return ((XPageActivity) requireActivity()).openPage(clazz, bundle);
    }

    /**
     * Opens the page in a new container activity.
     */
    public void openNewPage(Class<? extends XPageFragment> clazz) {
        XPageActivity.openNewPage(requireActivity(), clazz, null);
    }

    /**
     * Back to the page under the container's top page (closing the container when none is left).
     */
    public void popToBack() {
        ((XPageActivity) requireActivity()).popPage();
    }
}
