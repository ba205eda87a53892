package androidx.databinding;

/**
 * The app's data-binding component, which the data-binding compiler generates for each app: it
 * gives the bindings the app's binding-adapter instances. The app declares no instance binding
 * adapters, so it has no members.
 */
public interface DataBindingComponent {
}
