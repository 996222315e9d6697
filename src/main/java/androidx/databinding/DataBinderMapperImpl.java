package androidx.databinding;

/**
 * The mapper that the Android Gradle plugin generates and DataBindingUtil creates by name: it
 * merges the app module's mapper (and, through its dependencies, the base adapters mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // The only mapper added here; a layout it does not know gets no binding.
        addMapper(new com.app.ezeepay.DataBinderMapperImpl());
    }
}
