package android.viewbinding;

/**
 * Stand-in for com.android.databinding:viewbinding (served at no version): the one interface that
 * the data-binding runtime's ViewDataBinding implements.
 */
public interface ViewBinding {
    android.view.View getRoot();
}
