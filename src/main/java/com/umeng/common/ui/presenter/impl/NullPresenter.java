package com.umeng.common.ui.presenter.impl;

import com.umeng.common.ui.presenter.BasePresenter;

/** Presenter of screens that load nothing themselves. */
public class NullPresenter extends BasePresenter {
}
