/*
 * Gives the feedback screen a view model typed to the base repository, with nothing added beyond
 * the application-taking constructor.
 */
package com.mivadex.app.VM;

import android.app.Application;

import com.mivadex.app.activity.FeedbackActivity;
import com.mivadex.mylibrary.base.AbsRepository;
import com.mivadex.mylibrary.base.AbsViewModel;

public class FeedbackVM extends AbsViewModel<AbsRepository, FeedbackActivity> {
    public FeedbackVM(Application application) {
        super(application);
    }
}
