package android.databinding;

/**
 * The merged mapper that DataBindingUtil instantiates, which the data-binding compiler normally
 * writes: it hands each layout to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.draritor.ownNgobrol2.DataBinderMapperImpl());
  }
}
