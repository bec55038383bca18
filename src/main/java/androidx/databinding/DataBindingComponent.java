package androidx.databinding;

/**
 * The app's binding component, which the data-binding compiler would generate: no layout of the
 * app declares a binding adapter that needs an instance, so it has no methods.
 */
public interface DataBindingComponent {
}
