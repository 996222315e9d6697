package androidx.databinding;

/**
 * The component interface that the Android Gradle plugin generates for an app with data binding
 * on. The app's layouts declare no binding adapters, so it has no getters.
 */
public interface DataBindingComponent {
}
