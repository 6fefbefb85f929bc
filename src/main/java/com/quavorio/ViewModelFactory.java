/*
 * One shared factory that builds any ViewModel class by reflection.
 */
package com.quavorio;

import android.util.Log;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ViewModelFactory implements ViewModelProvider.Factory {
    private static ViewModelFactory instance = new ViewModelFactory();
    private ViewModelFactory() {}
    public static ViewModelFactory getInstance() {
        return  instance;
    }
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        try {
            // Class.newInstance needs an accessible no-argument constructor. Any failure is logged
            // and rethrown as IllegalArgumentException, without the original exception as its
            // cause.
            return modelClass.newInstance();
        } catch (Exception e) {
            Log.e("BaseViewModelFactory",e.toString());
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
