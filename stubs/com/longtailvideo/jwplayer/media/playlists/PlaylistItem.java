// Stand-in for the JW Player Android SDK's playlist item: a title, media file and poster image,
// made with a Builder.
package com.longtailvideo.jwplayer.media.playlists;

/**
 * Keeps only title, file and image; the JW Player SDK item also has description, sources and
 * tracks.
 */
public class PlaylistItem {

    private final String title;
    private final String file;
    private final String image;

    private PlaylistItem(Builder builder) {
        title = builder.title;
        file = builder.file;
        image = builder.image;
    }

    public String getTitle() {
        return title;
    }

    public String getFile() {
        return file;
    }

    public String getImage() {
        return image;
    }

    public static class Builder {
        private String title;
        private String file;
        private String image;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public Builder image(String image) {
            this.image = image;
            return this;
        }

        public PlaylistItem build() {
            return new PlaylistItem(this);
        }
    }
}
