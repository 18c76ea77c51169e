// Stand-in for the Facebook SDK's ShareOpenGraphContent: the action to share and its preview property.
package com.facebook.share.model;

public final class ShareOpenGraphContent {
    /**
     * Only toString reads these fields here; the real class offers getters for both.
     */
    private final String previewPropertyName;
    private final ShareOpenGraphAction action;

    private ShareOpenGraphContent(Builder builder) {
        previewPropertyName = builder.previewPropertyName;
        action = builder.action;
    }

    @Override
    public String toString() {
        return "ShareOpenGraphContent{previewPropertyName=" + previewPropertyName + ", action=" + action + "}";
    }

    public static class Builder {
        private String previewPropertyName;
        private ShareOpenGraphAction action;

        public Builder setPreviewPropertyName(String previewPropertyName) {
            this.previewPropertyName = previewPropertyName;
            return this;
        }

        public Builder setAction(ShareOpenGraphAction action) {
            this.action = action;
            return this;
        }

        public ShareOpenGraphContent build() {
            return new ShareOpenGraphContent(this);
        }
    }
}
