/*
 * Maps each remote model class to the provider given for it, built once from a set of entries.
 */
package remotemodel;

import com.google.firebase.inject.Provider;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RemoteModelRegistry {

  private final Map providers;

  public RemoteModelRegistry(Set<ProviderEntry> providerEntries) {
    this.providers = new HashMap<>();
    // Entries sharing a class overwrite each other, the one iterated last winning; an empty set
    // gives an empty map.
    for (ProviderEntry entry : providerEntries) {
      providers.put(entry.getModelClass(), entry.getProvider());
    }
  }

  public static class ProviderEntry {

    private final Class modelClass;

    private final Provider provider;

    /**
     * The type bound limits the class to RemoteModel subtypes.
     */
    public <RemoteT extends RemoteModel> ProviderEntry(Class<RemoteT> modelClass, Provider<Object> provider) {
      this.modelClass = modelClass;
      this.provider = provider;
    }

    final Provider getProvider() {
      return provider;
    }

    final Class getModelClass() {
      return modelClass;
    }
  }
}
