package android.databinding;

/**
 * The app's data-binding component, which the data-binding compiler normally writes. It is empty:
 * every @BindingAdapter of the app (mvvm.DataBinder) is static.
 */
public interface DataBindingComponent {
}
