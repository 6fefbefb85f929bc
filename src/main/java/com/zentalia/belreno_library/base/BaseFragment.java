package com.zentalia.belreno_library.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zentalia.utils.UiUtils;

import java.util.Observable;
import java.util.Observer;

import app.music.UpdateNotifier;

/**
 * Base of the Amazon Music library pages: inflates the page's layout, then finds its views, sets
 * its listeners and loads its data. The pages name these three steps differently (initViews,
 * initView or findViews; setupListeners, initListener or setListeners; initData or loadData): each
 * step calls all its names, and a page overrides the one it uses. While it exists, a page hears
 * UpdateNotifier's changes in update.
 */
public abstract class BaseFragment extends Fragment implements Observer {
    /**
     * The page's root view, under both names that the pages use.
     */
    protected View scope;
    protected View rootView;

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void findViews() {
    }

    protected void setupListeners() {
    }

    protected void initListener() {
    }

    protected void setListeners() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateNotifier.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UpdateNotifier.getInstance().deleteObserver(this);
    }

    /**
     * A page that shows what changes overrides this.
     */
    @Override
    public void update(Observable o, Object arg) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        scope = inflater.inflate(getLayoutId(), container, false);
        rootView = scope;
        initViews();
        initView();
        findViews();
        setupListeners();
        initListener();
        setListeners();
        initData();
        loadData();
        return scope;
    }

    /**
     * Shows the loading dialog, closed by itself after 15 s at the latest.
     */
    protected void showProgressDialog() {
        UiUtils.showLoading(getActivity(), 15000L);
    }

    protected void hideProgressDialog(Object result) {
        UiUtils.hideLoading(getActivity());
    }

    protected void showLoadingView(String message) {
        UiUtils.setLoadingDialog(getActivity(), true, 15000L, message);
    }

    protected void dismissLoadingView() {
        UiUtils.hideLoading(getActivity());
    }
}
