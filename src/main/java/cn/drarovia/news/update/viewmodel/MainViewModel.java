/*
 * AndroidViewModel with no state of its own; it only hands the Application to its superclass.
 */
package cn.drarovia.news.update.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class MainViewModel extends AndroidViewModel {

    public MainViewModel(Application application) {
        super(application);
    }
}
