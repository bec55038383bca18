package androidx.databinding;

/**
 * The mapper DataBindingUtil creates, which the data-binding compiler would generate: it merges the
 * mappers of the modules whose layouts bind (com.drasavik.lib_history and, through its
 * dependencies, the base adapters).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.drasavik.lib_history.DataBinderMapperImpl());
  }
}
