// Stand-in for com.tangxiaolv.telegramgallery.GalleryConfig (TelegramGallery, not served): what the
// gallery may pick (one photo or up to a limit, of which MIME types) and the hint shown past the limit.
package com.tangxiaolv.telegramgallery;

import java.io.Serializable;

public class GalleryConfig implements Serializable {

    final boolean singlePhoto;
    final int limitPickPhoto;
    final String hintOfPick;
    final String[] filterMimeTypes;

    private GalleryConfig(Build build) {
        singlePhoto = build.singlePhoto;
        limitPickPhoto = build.limitPickPhoto;
        hintOfPick = build.hintOfPick;
        filterMimeTypes = build.filterMimeTypes;
    }

    public static class Build {

        private boolean singlePhoto;
        private int limitPickPhoto = 9;
        private String hintOfPick;
        private String[] filterMimeTypes;

        public Build singlePhoto(boolean singlePhoto) {
            this.singlePhoto = singlePhoto;
            return this;
        }

        public Build limitPickPhoto(int limit) {
            this.limitPickPhoto = limit;
            return this;
        }

        public Build hintOfPick(String hint) {
            this.hintOfPick = hint;
            return this;
        }

        public Build filterMimeTypes(String[] mimeTypes) {
            this.filterMimeTypes = mimeTypes;
            return this;
        }

        public GalleryConfig build() {
            return new GalleryConfig(this);
        }
    }
}
