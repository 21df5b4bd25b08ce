/*
 * Base activity that builds its view binding by reflection from the concrete subclass's generic
 * type argument, shows the binding's root, then calls initData and then afterInitView.
 */
package com.drabetro.client.base;

import android.os.Bundle;
import android.view.*;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.ParameterizedType;

public abstract class BaseActivity<VB> extends AppCompatActivity {
    protected AppCompatActivity activity;
    protected VB viewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The runtime class must directly extend BaseActivity with a concrete binding class;
        // otherwise the generic superclass is not a ParameterizedType and this cast fails.
        Class<?> type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            // The binding class needs a static inflate(LayoutInflater) and a getRoot(); any lookup
            // or invocation failure is rethrown as IllegalStateException.
            viewBinding = (VB) type.getMethod("inflate", LayoutInflater.class).invoke(null, getLayoutInflater());
            setContentView((View) type.getMethod("getRoot").invoke(viewBinding));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        initData();
        afterInitView();
    }

    protected abstract void initData();

    protected abstract void afterInitView();
}
