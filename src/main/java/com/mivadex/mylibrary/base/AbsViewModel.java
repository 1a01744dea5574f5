package com.mivadex.mylibrary.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleObserver;

/**
 * Repository must be the first type argument of the direct superclass: the constructor creates it
 * from there by reflection. The view is set by the activity after the model is obtained.
 */
public class AbsViewModel<Repository extends AbsRepository, View> extends AndroidViewModel implements LifecycleObserver {

    public View mView;

    protected Repository mRepository;

    public AbsViewModel(@NonNull Application application) {
        super(application);
        // Null when the subclass does not name a concrete repository type.
        mRepository = TUtil.getNewInstance(this, 0);
    }
}
