package android.databinding;

/**
 * Stand-in for the interface the data-binding compiler generates in every app (the library calls it but
 * does not ship it); empty, as no binding adapter here is an instance method. It lies here beside the
 * stand-in ViewDataBinding, whose constructor takes it.
 */
public interface DataBindingComponent {
}
