/*
 * Adds one setup step, initBase, to BaseAdActivity; subclasses call it once their own layout has
 * been set.
 */
package com.sytator.randomtools;

/**
 * 普通页面的基类：布局里有id为back的返回按钮
 */
public class BaseActivity extends BaseAdActivity {

    /**
     * 在setContentView之后调用，点击返回按钮关闭页面
     */
    public void initBase() {
        setOnBackPressListener();
    }
}
