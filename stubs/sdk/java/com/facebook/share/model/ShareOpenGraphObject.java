// Stand-in for the Facebook SDK's ShareOpenGraphObject: named string properties of a shared object.
package com.facebook.share.model;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ShareOpenGraphObject {
    /**
     * Only toString reads the properties; the real class has getters such as getString.
     */
    private final Map<String, String> properties;

    private ShareOpenGraphObject(Builder builder) {
        properties = new LinkedHashMap<>(builder.properties);
    }

    @Override
    public String toString() {
        return "ShareOpenGraphObject" + properties;
    }

    public static class Builder {
        private final Map<String, String> properties = new LinkedHashMap<>();

        public Builder putString(String key, String value) {
            properties.put(key, value);
            return this;
        }

        public ShareOpenGraphObject build() {
            return new ShareOpenGraphObject(this);
        }
    }
}
