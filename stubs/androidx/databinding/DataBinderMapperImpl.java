// Stand-in for the class that the data-binding compiler generates in the app (androidx.databinding.DataBinderMapperImpl):
// the merged mapper of the app module, which brings in the mappers of its dependencies. The app's mapper is loaded by
// name, so that this stand-in also builds while the app's mapper is still out of the build.
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    private static final String APP_MAPPER = "com.quavorio.bar.app.DataBinderMapperImpl";

    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            android.util.Log.w("DataBinding", "No app binding mapper: " + e);
        }
    }
}
