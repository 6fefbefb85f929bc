// Stand-in for androidx.databinding:databinding-runtime (not served): the component that a binding is created with.
// The app declares no instance binding adapters, so the component has no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
