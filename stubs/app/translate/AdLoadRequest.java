// Stand-in for the ad SDK's ad request: carries the network extras, by adapter class, to a load.
package app.translate;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class AdLoadRequest {

    /** The data an ad load carries: the network extras bundles by adapter class. */
    public final Map<Class<?>, Bundle> payload;

    public AdLoadRequest(Builder builder) {
        payload = new HashMap<>(builder.networkExtras);
    }

    public static final class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtras(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }
    }
}
